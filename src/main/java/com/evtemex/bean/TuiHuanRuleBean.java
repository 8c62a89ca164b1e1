package com.evtemex.bean;

public class TuiHuanRuleBean {

    public static class ReturnBean {
    }
}
