package com.evtemex.bean;

public class RegPhone1Bean {
}
