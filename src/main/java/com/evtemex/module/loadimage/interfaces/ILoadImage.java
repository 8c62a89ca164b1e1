/*
 * Defines the contract that LoadImageManager delegates to: one loadImage call that carries every
 * option, plus a check of which source objects can be loaded.
 */
package com.evtemex.module.loadimage.interfaces;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;
import com.evtemex.module.loadimage.LoadImageManager;

public interface ILoadImage {

	/**
	 * Sentinel meaning "not set" for width, height and the loading and error images; as an Object
	 * argument it arrives boxed as Integer -1.
	 */
	public static final int NONE = -1;
	
	public void loadImage(Context context, ImageView iv, Object imageUrl, int width, int height, Object loadImgRes, Object errImgRes, 
			boolean isTransform, Transformation transformation, LoadImageManager.ImageLoadCallback callback);
	
	public boolean isSupportImageUrlType(Object imageUrl) ;	
}
