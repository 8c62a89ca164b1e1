package com.evtemex.bean;

public class GetVerifyCodePayPwdResponse {

    public class GetVerifyCodePayPwdBean {
    }
}
