package com.evtemex.bean;

public class ShopcarBean {

    public static class Announcement {
    }

    public static class Category {
    }

    public static class Fail {
    }

    public static class Item {
    }

    public static class Productgroup {
    }

    public static class ShoppingCartInfo {
    }

    public static class Success {
    }
}
