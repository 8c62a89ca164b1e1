package com.evtemex.bean;

public class ShareContentBean {
}
