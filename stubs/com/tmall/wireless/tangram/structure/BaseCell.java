package com.tmall.wireless.tangram.structure;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;

import org.json.JSONObject;

/**
 * Stand-in for Tangram's cell (Tangram is a renderer whose calls here don't match any served
 * version): one item of a card, made from a JSON object with its "type", optional "url" (h) and
 * "style" (u). Every key of the object is offered to the cell view's @CellRender methods.
 */
public class BaseCell {
    public int type;
    public String h;
    public Style u;
    public JSONObject extras;
    public Card parent;

    public BaseCell(int type, String url, Style style, JSONObject extras) {
        this.type = type;
        this.h = url;
        this.u = style;
        this.extras = extras;
    }
}
