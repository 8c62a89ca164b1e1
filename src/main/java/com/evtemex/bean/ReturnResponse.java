package com.evtemex.bean;

public class ReturnResponse {

    public static class ProductInfo {
    }

    public static class ReturnData {
    }

    public static class ReturnOrder {
    }

    public static class SkuProperity {
    }
}
