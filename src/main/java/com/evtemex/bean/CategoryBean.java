package com.evtemex.bean;

public class CategoryBean {
}
