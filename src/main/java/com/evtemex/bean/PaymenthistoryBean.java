package com.evtemex.bean;

public class PaymenthistoryBean {
}
