package com.evtemex.bean;

public class OrderDetailNewBean {

    public static class AmountProperty {
    }

    public static class Announcement {
    }

    public static class Invoice {
    }

    public static class ShowProduct {
    }

    public static class SoTracking {
    }

    public static class Sotrackings {
    }

    public static class orderinvoices {
    }
}
