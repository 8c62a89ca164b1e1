package com.evtemex.aliweex.model;

import java.util.List;

/**
 * The right side of a weex page's top bar: one icon or title, or up to two items.
 */
public class TopbarItems {
    /**
     * A drawable name when fromNative is true, otherwise an icon URL.
     */
    public String icon;
    public boolean fromNative;
    public String title;
    public List<Item> items;

    /**
     * One button of the top bar.
     */
    public static class Item {
        public String icon;
        public boolean fromNative;
        public String title;
        public String tag;
        /**
         * Text colour as hex digits without "#".
         */
        public String color;
    }
}
