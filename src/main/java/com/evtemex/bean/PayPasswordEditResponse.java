package com.evtemex.bean;

public class PayPasswordEditResponse {
}
