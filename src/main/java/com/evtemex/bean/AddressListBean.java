package com.evtemex.bean;

public class AddressListBean {
}
