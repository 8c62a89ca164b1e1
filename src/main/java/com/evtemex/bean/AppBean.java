package com.evtemex.bean;

public class AppBean {
}
