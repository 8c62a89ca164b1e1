package com.evtemex.bean;

public class ShopCarDataBean {
}
