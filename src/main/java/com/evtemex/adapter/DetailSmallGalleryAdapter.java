/*
 * Supplies the cells of a Gallery from a list of image URLs, one ImageView per URL, sized in
 * density-independent units and loaded asynchronously through ImageLoader. A recycled cell is
 * reused as it is and only gets the new URL.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 商品详情底部相册
 * 
 */
public class DetailSmallGalleryAdapter extends BaseAdapter {
	Context context;
	private DisplayMetrics dm;
	ImageView imageView;
	ArrayList<String> smallUrlList;

	Gallery gallery;
	String imageUrl;
	File fileDir;


	public DetailSmallGalleryAdapter(Context context,
			ArrayList<String> smallUrlList, Gallery gallery) {
		this.context = context;
		this.smallUrlList = smallUrlList;
		this.gallery = gallery;
		// Display metrics are read once here; the cast means the context must be an Activity.
		dm = Tools.getDisplayMetrics((Activity) context);
	}

	@Override
	public int getCount() {
		return smallUrlList.size();
	}

	@Override
	public Object getItem(int position) {
		return smallUrlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			imageView = new ImageView(context);

			// Each cell is 150 x 200 dp with 2 dp of padding on every side. At density 2.0 that is
			// 300 x 400 pixels with 4 pixels of padding, and the int cast truncates any fractions.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					(int) (150 * dm.density), (int) (200 * dm.density)));

			imageView.setBackgroundResource(R.mipmap.small_img_bg);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding((int) (2 * dm.density),
					(int) (2 * dm.density), (int) (2 * dm.density),
					(int) (2 * dm.density));
		} else {
			// A recycled cell keeps the size, background and padding set when it was created.
			imageView = (ImageView) convertView;
		}

		imageUrl = smallUrlList.get(position);
		YTLog.i("IMG", imageUrl);
		
		ImageLoader.getInstance().displayImage(imageUrl, imageView,
				DisplayImageOptionsUtils.getPic150ImageOptions(context));


		return imageView;
	}

}
