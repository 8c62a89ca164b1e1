/*
 * Pairs a url with a wanType; equality looks only at url and ignores wanType.
 */
package com.evtemex.html5.bean;

/**
 * url拦截数据bean
 *
 */
public class UrlInterceptBean {
    public String url;
    public String wanType;

    @Override
    public boolean equals(Object o) {
        if(o instanceof UrlInterceptBean){
            UrlInterceptBean item = (UrlInterceptBean)o;
            // This dereferences this.url, so the receiver's url must be non-null.
            return url.equals(item.url);
        }
        // Object.equals is an identity check, and o cannot be this here, so this returns false,
        // including for null.
        return super.equals(o);
    }
}
