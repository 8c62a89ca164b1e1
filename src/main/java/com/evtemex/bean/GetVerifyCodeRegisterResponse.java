package com.evtemex.bean;

public class GetVerifyCodeRegisterResponse {

    public class RegisterGetVerifyCodeBean {
    }
}
