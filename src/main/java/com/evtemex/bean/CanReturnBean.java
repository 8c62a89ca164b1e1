package com.evtemex.bean;

public class CanReturnBean {

    public static class ChangeItemsBean {
    }

    public static class ProductitemsBean {
    }

    public static class SkuPropertyBean {
    }
}
