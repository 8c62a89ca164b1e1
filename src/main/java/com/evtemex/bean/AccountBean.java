package com.evtemex.bean;

public class AccountBean {
}
