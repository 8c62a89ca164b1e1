package com.evtemex.bean;

public class FavouriteBean {
}
