package com.evtemex.module.loadimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;
import com.evtemex.MyApplication;
import com.evtemex.aosp.picasso.PicassoHelper;
import com.evtemex.module.loadimage.interfaces.ILoadImage;
import com.evtemex.tools.StringUtil;

public class LoadImageManager {
	
	/**
	 * Lazily created by instance(); there is no reset, so the backend chosen in the constructor
	 * stays for the life of the process.
	 */
	private static LoadImageManager instance = null;
	
	/**
	 * Static, but assigned only in the private constructor, so it stays null until instance() has
	 * been called once.
	 */
	private static ILoadImage loadImageInstance = null;
	
	private LoadImageManager()
	{
		loadImageInstance = new PicassoHelper();
	}

	/**
	 * Creates the manager on the first call and returns the same object afterwards.
	 */
	public static LoadImageManager instance()
	{
		if (instance == null) {
			instance = new LoadImageManager();
		}
		
		return instance;
	}
	
	private Context getApplication() {
		return MyApplication.instance();
	}
	
	public void loadImage(ImageView iv, Object imageUrl)
	{
		if (this.isSupportImageUrlType(imageUrl)) {			
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, ILoadImage.NONE, ILoadImage.NONE, false, null, null);
		}			
	}
	
	/**
	 * Only this overload passes a Transformation, and it always sets isTransform to true alongside
	 * it.
	 */
	public void loadImage(ImageView iv, Object imageUrl, Transformation transformation)
	{
		if (this.isSupportImageUrlType(imageUrl)) {			
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, ILoadImage.NONE, ILoadImage.NONE, true, transformation, null);
		}			
	}
	
	public void loadImage(ImageView iv, Object imageUrl, int loadImgResId)
	{
		if (this.isSupportImageUrlType(imageUrl)) {
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, loadImgResId, ILoadImage.NONE, false, null, null);
		}
	}
	
	/**
	 * The only overload that passes Drawables instead of resource ids; ILoadImage takes both as
	 * Object.
	 */
	public void loadImage(ImageView iv, Object imageUrl, Drawable loadImgRes, Drawable errImgRes)
	{
		if (this.isSupportImageUrlType(imageUrl)) {
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, loadImgRes, errImgRes, false, null, null);
		}
	}
	
	public void loadImage(ImageView iv, Object imageUrl, int loadImgResId, boolean isTransform)
	{
		if (this.isSupportImageUrlType(imageUrl)) {
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, loadImgResId, ILoadImage.NONE, isTransform, null, null);
		}
	}
	
	public void loadImage(ImageView iv, Object imageUrl, int loadImgResId, boolean isTransform, ImageLoadCallback callback)
	{
		if (this.isSupportImageUrlType(imageUrl)) {
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, loadImgResId, ILoadImage.NONE, isTransform, null, callback);
		}
	}
	
	public void loadImage(ImageView iv, Object imageUrl, int loadImgResId, int errImgResId, ImageLoadCallback callback)
	{
		if (this.isSupportImageUrlType(imageUrl)) {
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, ILoadImage.NONE, ILoadImage.NONE, loadImgResId, errImgResId, false, null, callback);
		}
	}
	
	/**
	 * The only overload that passes a target size; all the others send NONE for width and height.
	 */
	public void loadImage(ImageView iv, Object imageUrl, int width, int height, int loadImgResId, int errImgResId, ImageLoadCallback callback)
	{
		if (this.isSupportImageUrlType(imageUrl)) {
			this.loadImageInstance.loadImage(this.getApplication(), iv, imageUrl, width, height, loadImgResId, errImgResId, false, null, callback);
		}
	}
	
	/**
	 * Every loadImage overload calls this first and silently does nothing when it returns false,
	 * so no callback fires for an unsupported source.
	 */
	public boolean isSupportImageUrlType(Object imageUrl)
	{
		return this.loadImageInstance.isSupportImageUrlType(imageUrl);
	}
	
	public String getLocaImageUrl(String sourceImageUrl) {
		return StringUtil.isNotEmpty(sourceImageUrl) ? ("file://" + sourceImageUrl.replace("\\", "/")) : sourceImageUrl ;
	}

	
	/**
	 * Passed through to the backend's loadImage; the manager itself never calls it.
	 */
	public interface ImageLoadCallback {
        public void onSuccess();

        public void onError();
    }
}
