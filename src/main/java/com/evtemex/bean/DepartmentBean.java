package com.evtemex.bean;

public class DepartmentBean {

    public static class activeitemBean {
    }

    public static class categoryitemBean {
    }
}
