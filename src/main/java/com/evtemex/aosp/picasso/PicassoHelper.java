/*
 * Loads an image into an ImageView with Picasso. It picks the load overload from the runtime type
 * of the source, then adds size, placeholder, error image and transformation to that one request.
 * The caller's ImageLoadCallback is wrapped in a Picasso Callback that forwards success and error.
 * isSupportImageUrlType reports which sources this loader accepts.
 */
package com.evtemex.aosp.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.module.loadimage.interfaces.ILoadImage;

import java.io.File;

/**
 * Image loading backend on Picasso. Sources are a non-empty URL or path, a Uri, a File or a
 * drawable resource id; placeholders are a resource id or a Drawable, NONE for none.
 */
public class PicassoHelper implements ILoadImage {

	@Override
	public void loadImage(Context context, ImageView iv, Object imageUrl, int width, int height, Object loadImgRes, Object errImgRes,
			boolean isTransform, Transformation transformation, final LoadImageManager.ImageLoadCallback callback) {
		RequestCreator request;
		Picasso picasso = Picasso.with(context);
		// Uri, File and Integer are checked first; any other object goes to the String overload as
		// a path or URL.
		if (imageUrl instanceof Uri) {
			request = picasso.load((Uri) imageUrl);
		} else if (imageUrl instanceof File) {
			request = picasso.load((File) imageUrl);
		} else if (imageUrl instanceof Integer) {
			request = picasso.load((Integer) imageUrl);
		} else {
			request = picasso.load((String) imageUrl);
		}
		// Resizing needs both sizes, so a zero or negative width or height loads the image at its
		// decoded size.
		if (width > 0 && height > 0) {
			request.resize(width, height);
		}
		if (loadImgRes instanceof Drawable) {
			request.placeholder((Drawable) loadImgRes);
		} else if (loadImgRes instanceof Integer && (Integer) loadImgRes != NONE) {
			request.placeholder((Integer) loadImgRes);
		}
		if (errImgRes instanceof Drawable) {
			request.error((Drawable) errImgRes);
		} else if (errImgRes instanceof Integer && (Integer) errImgRes != NONE) {
			request.error((Integer) errImgRes);
		}
		// The transformation applies only when isTransform is also set.
		if (isTransform && transformation != null) {
			request.transform(transformation);
		}
		// A null callback passes no Picasso callback at all.
		request.into(iv, callback == null ? null : new Callback() {
			@Override
			public void onSuccess() {
				callback.onSuccess();
			}

			@Override
			public void onError() {
				callback.onError();
			}
		});
	}

	@Override
	public boolean isSupportImageUrlType(Object imageUrl) {
		if (imageUrl instanceof String) {
			// Blank strings, whitespace only included, are rejected; an Integer is accepted only
			// when nonzero, since 0 is never a valid resource id.
			return !TextUtils.isEmpty(((String) imageUrl).trim());
		}
		return imageUrl instanceof Uri || imageUrl instanceof File
				|| (imageUrl instanceof Integer && (Integer) imageUrl != 0);
	}
}
