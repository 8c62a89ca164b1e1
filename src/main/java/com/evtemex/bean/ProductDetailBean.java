package com.evtemex.bean;

public class ProductDetailBean {

    public static class Announcement {
    }

    public class Category {
    }

    public class Color {
    }

    public static class Gift {
    }

    public static class Promotion {
    }

    public class Property {
    }

    public class PropertyDescription {
    }

    public class PropertyDetail {
    }

    public class Size {
    }

    public class SizeObject {
    }

    public class SkuProperty {
    }
}
