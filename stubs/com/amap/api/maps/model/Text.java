package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for the AMap SDK's Text (not served by any registry): a text label held by the map.
 */
public final class Text {
    private final List<Text> owner;
    private final TextOptions options;

    public Text(List<Text> owner, TextOptions options) {
        this.owner = owner;
        this.options = options;
    }

    public String getText() {
        return options.text;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** Removes the label from its map. */
    public void a() {
        owner.remove(this);
    }

    /** Releases the label's text. */
    public void b() {
        options.text = null;
    }
}
