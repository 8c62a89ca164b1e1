package com.evtemex.aliweex.model;

/**
 * What a weex page asks to share.
 */
public class ShareItem {
    public String content;
    public String text;
    public String pic;
    public String url;
    public String title;
}
