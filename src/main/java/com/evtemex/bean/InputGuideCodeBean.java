package com.evtemex.bean;

public class InputGuideCodeBean {
}
