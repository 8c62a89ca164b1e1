package com.evtemex.bean;

public class KillProductListBean {

    public class KillProductListItemBean {
    }
}
