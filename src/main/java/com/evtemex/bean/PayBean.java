package com.evtemex.bean;

public class PayBean {
}
