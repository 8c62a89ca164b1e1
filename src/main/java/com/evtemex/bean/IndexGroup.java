package com.evtemex.bean;

public class IndexGroup {

    public static class IndexBean {
    }

    public static class IndexNewsBean {
    }

    public static class IndexPromotionBean {
    }
}
