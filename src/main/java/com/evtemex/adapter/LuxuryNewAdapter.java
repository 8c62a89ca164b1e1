/*
 * Fills a list of luxury items, choosing for each item one of four layouts depending on which
 * message field is non-empty. Every call inflates a fresh view, binds the title, message and
 * image, and then resizes the image from windowsWidth in pixels. The public message fields are
 * overwritten on each getView call, so they only reflect the item bound most recently.
 */
package com.evtemex.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.LuxuryBean.LuxuryItem;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

/**
 * 奢品走廊的adapter
 */
public class LuxuryNewAdapter extends BaseAdapter{

	ArrayList<LuxuryItem> luxuryItems;
	private Context context = null;
	private String title = null;
	private TextView text_content;
	private TextView text_title;
	private ImageView imageView;
	private String last_name = null;
	private String show_type;
	DisplayMetrics mDisplayMetrics;
	public String topmessage;
	public String leftmessage;
	public String rootmessage;
	public String rightmessage;
	/**
	 * This is the usable width in pixels. It is combined directly with density-scaled pixel
	 * offsets in the sizing helpers.
	 */
	int windowsWidth;

	public LuxuryNewAdapter(Context ctx, ArrayList<LuxuryItem> luxuryItems,DisplayMetrics mDisplayMetrics, int w) {
		this.context = ctx;
		this.luxuryItems = luxuryItems;
		this.mDisplayMetrics = mDisplayMetrics;
		windowsWidth = w;
	}

	@Override
	public int getCount() {
		return luxuryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return luxuryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell items apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The layout is chosen by the first non-empty message, checked in the order root, right,
		// left, with the top layout used otherwise. Each branch inflates a new view rather than
		// reusing convertView.
		topmessage = luxuryItems.get(position).topmessage;
		// Each message must be non-null, because equals is called on it in the checks below.
		leftmessage = luxuryItems.get(position).leftmessage;
		rootmessage = luxuryItems.get(position).rootmessage;
		rightmessage = luxuryItems.get(position).rightmessage;
			if (rootmessage != "" && !rootmessage.equals("")) {
				convertView = View.inflate(context, R.layout.luxury_new_item1,null);
				imageView = (ImageView) convertView.findViewById(R.id.luxury_one_image);
				text_title = (TextView) convertView.findViewById(R.id.luxury_one_title);
				text_content =(TextView) convertView.findViewById(R.id.luxury_one_content);
				text_content.setText(luxuryItems.get(position).rootmessage);
				ImageLoader.getInstance().displayImage(luxuryItems.get(position).imageUrl, imageView, DisplayImageOptionsUtils.getWhiteImageOptions(context));
				text_title.setText(luxuryItems.get(position).title);
				// setLayoutParams1 casts to LinearLayout.LayoutParams, so the image in
				// luxury_new_item1 and luxury_new_item0 must sit directly inside a LinearLayout.
				setLayoutParams1(imageView, 210);
			}
			else if (rightmessage != "" && !rightmessage.equals("")) {
				convertView = View.inflate(context, R.layout.luxury_new_item2,null);
				imageView = (ImageView) convertView.findViewById(R.id.luxury_two_image);
				text_title = (TextView) convertView.findViewById(R.id.luxury_two_title);
				text_content =(TextView) convertView.findViewById(R.id.luxury_two_content);
				text_content.setText(luxuryItems.get(position).rightmessage);
				ImageLoader.getInstance().displayImage(luxuryItems.get(position).imageUrl, imageView, DisplayImageOptionsUtils.getWhiteImageOptions(context));
				text_title.setText(luxuryItems.get(position).title);
				// setLayoutParamsHalf casts to RelativeLayout.LayoutParams, so the image in
				// luxury_new_item2 must sit inside a RelativeLayout. The image in item3 must sit
				// inside a LinearLayout.
				setLayoutParamsHalf(imageView, 180);
			}
			else if (leftmessage != "" && !leftmessage.equals("")) {
				convertView = View.inflate(context, R.layout.luxury_new_item3,null);
				imageView = (ImageView) convertView.findViewById(R.id.luxury_three_image);
				text_title = (TextView) convertView.findViewById(R.id.luxury_three_title);
				text_content =(TextView) convertView.findViewById(R.id.luxury_three_content);
				text_content.setText(luxuryItems.get(position).leftmessage);
				ImageLoader.getInstance().displayImage(luxuryItems.get(position).imageUrl, imageView, DisplayImageOptionsUtils.getWhiteImageOptions(context));
				text_title.setText(luxuryItems.get(position).title);
				setLayoutParamsHalf1(imageView, 180);
			}
			else {
				convertView = View.inflate(context, R.layout.luxury_new_item0,null);
				imageView = (ImageView) convertView.findViewById(R.id.luxury_zero_image);
				text_title = (TextView) convertView.findViewById(R.id.luxury_zero_title);
				text_content =(TextView) convertView.findViewById(R.id.luxury_zero_content);
				text_content.setText(luxuryItems.get(position).topmessage);
				ImageLoader.getInstance().displayImage(luxuryItems.get(position).imageUrl, imageView, DisplayImageOptionsUtils.getWhiteImageOptions(context));
				text_title.setText(luxuryItems.get(position).title);
				setLayoutParams1(imageView, 210);
			}
		return convertView;
	}
	
	private void setLayoutParams(ImageView image,int height){
		RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		
		int nowW = windowsWidth;
		int nowH = nowW*80/height;//宽*高的比例
		
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * The height follows the fixed 640:210 ratio of the width, whatever height argument is passed.
	 * For a width of 1080, the height is 1080 * 210 / 640, which gives 354 after integer division.
	 */
	private void setLayoutParams1(ImageView image,int height){
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image.getLayoutParams();
		
		int nowW = windowsWidth;
		int nowH = nowW*210/640;//宽*高的比例
		
		// The params object is changed in place before the view is returned, so the new size
		// applies when the row is first laid out.
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.width = nowW;
		secondParams.height = nowH;
	}
	
	/**
	 * The width is reduced by 120dp converted to pixels, and the height follows a 430:280 ratio;
	 * the width param itself is left unchanged. With a width of 1080 and density 3, that is 1080 -
	 * 360 = 720, so the height is 720 * 280 / 430 = 468.
	 */
	private void setLayoutParamsHalf(ImageView image,int height){
		RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
		
		int nowW = (int) (windowsWidth-120*mDisplayMetrics.density);
		int nowH = nowW*280/430;//宽*高的比例
		
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.height = nowH;
	}
	
	/**
	 * Performs the same calculation as setLayoutParamsHalf, but for an image whose parent is a
	 * LinearLayout.
	 */
	private void setLayoutParamsHalf1(ImageView image,int height){
		LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image.getLayoutParams();
		int nowW = (int) (windowsWidth-120*mDisplayMetrics.density);
		int nowH = nowW*280/430;//宽*高的比例
		secondParams.setMargins(0, 0, 0, 0);
		secondParams.height = nowH;
	}
	
}
