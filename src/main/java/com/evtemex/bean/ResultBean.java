package com.evtemex.bean;

public class ResultBean {
}
