package com.evtemex.bean;

public class MessageCenterBean {
}
