package com.evtemex.photo.utils;

import com.evtemex.framework.Keep;
import com.evtemex.photo.model.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 封装一个图片文件夹的信息：文件夹ID，文件夹名称，以及该文件夹下的图片集合。
 */
public class ImageBucket implements Keep, Serializable {
    /**
     * 当前相册图片数量
     */
    public int count = 0;
    /**
     * 当前相册名
     */
    public String bucketName;
    /**
     * 当前相册ID
     */
    public String bucketID;
    /**
     * 当前相册图片
     */
    public ArrayList<ImageItem> imageList;
}
