package com.evtemex.module.search.bean;

import com.evtemex.module.category.bean.CategoryChild;

/**
 * One entry of a search group: a history or hot word, a brand or a product.
 */
public class SearchChild extends CategoryChild {

    public SearchChild() {
    }

    public SearchChild(String id, String brandid, String name, String imgUrl, String jumpUrl, int showType) {
        super(id, brandid, name, imgUrl, jumpUrl, showType);
    }
}
