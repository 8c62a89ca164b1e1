package com.taobao.weex.ui.component;

/**
 * Stand-in for the Weex SDK's WXComponent (not served by any registry): a rendered component,
 * known by its ref.
 */
public class WXComponent {
    private final String ref;

    public WXComponent(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }
}
