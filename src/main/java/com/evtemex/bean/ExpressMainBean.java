package com.evtemex.bean;

public class ExpressMainBean {
}
