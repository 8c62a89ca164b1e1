package com.evtemex.bean;

public class OrderListBean {
}
