/*
 * Holds the upload module's imgUrlList, stored as given; it is null with the no-argument
 * constructor.
 */
package com.evtemex.module.goodsreturned.view.bean;

import java.util.ArrayList;

public class UploadPictureBean extends BaseModuleViewInfo{
	public ArrayList<String> imgUrlList;
	
	public UploadPictureBean() {
    }
	
    public UploadPictureBean(ArrayList<String> urls) {
        this.imgUrlList = urls;
    }
}
