package com.evtemex.photo.model;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * One picture of a fresh feed, as the server returns it in pictureDOs: its url and its size in pixels.
 */
public class PictureDao implements Keep, Serializable {
    public String picUrl;
    public int width;
    public int height;
}
