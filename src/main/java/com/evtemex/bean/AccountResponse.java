package com.evtemex.bean;

public class AccountResponse {
}
