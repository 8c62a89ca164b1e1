package com.evtemex.bean;

public class PayPasswordUpdateResponse {
}
