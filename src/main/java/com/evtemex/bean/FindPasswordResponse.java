package com.evtemex.bean;

public class FindPasswordResponse {

    public class FindPasswordBean {
    }
}
