/*
 * Builds the views of a promotional page from a list of banner entries. One section is a
 * full-width head banner over a row of up to four square thumbnails. The other is a thin
 * full-width strip over a two-column grid of product tiles. Images load through the shared
 * ImageLoader, and every size is derived from the screen width the caller passes. Each clickable
 * image reports to one static HaitaoListener with the clicked view, an index into the list it was
 * built from, that list, and flag 0.
 */
package com.evtemex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ActionFiveBean;
import com.evtemex.view.MyGridView;

import java.util.ArrayList;

public class HaitaoUtils {
	public ImageView banner;
	/**
	 * View ID that getHeadView sets on the head banner.
	 */
	public static int haitao_headID = 20001;// 头部大图ID

	/**
	 * IDs set on the thumbnails in the row under the head banner, in list order from entry 1 to
	 * entry 4.
	 */
	public static int haitao_secondID1 = 2009;// 第二行小图1
	public static int haitao_secondID2 = 2010;// 第二行小图2
	public static int haitao_secondID3 = 2011;// 第二行小图3
	public static int haitao_secondID4 = 2012;// 第二行小图4

	public static int haitao_otherID1 = 2013;
	public static int haitao_otherID2 = 2014;
	public static int haitao_otherID3 = 2015;

	/**
	 * getOtherHeadView1 replaces llinearout1 on each call, and getOtherThirdImageView replaces
	 * llinearout3 on each call.
	 */
	public LinearLayout llinearout1;
	public LinearLayout llinearout2;
	public LinearLayout llinearout3;
	public LinearLayout llinearout4;
	public LinearLayout llinearout5;

	public static HaitaoUtils mHaitaoUtils;

	public HaitaoUtils(Context c) {
	}

	/**
	 * Creates the shared instance lazily, without locking; the constructor does not keep the
	 * Context, so the first caller's context has no lasting effect.
	 */
	public static HaitaoUtils getInstance(Context c) {
		if (mHaitaoUtils == null) {
			mHaitaoUtils = new HaitaoUtils(c);
		}
		return mHaitaoUtils;
	}

	/**
	 * sublist must not be empty, since entry 0 is read for the head banner; the remaining entries
	 * feed the thumbnail row.
	 */
	public View getHeadView(Context context, DisplayMetrics mDisplayMetrics,
			int windowsWidth, final ArrayList<ActionFiveBean.ActionBanner1> sublist,
			int imageHeight) {
		LinearLayout llinearout1 = new LinearLayout(context);
		llinearout1.setOrientation(LinearLayout.VERTICAL);
		llinearout1.setBackgroundColor(context.getResources().getColor(
				R.color.color_ffffff));

		// Stored in the field, and the click handler reads that field when clicked, so a later
		// getHeadView call changes which view an earlier banner reports.
		banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(sublist.get(0).image_url,
				banner,
				DisplayImageOptionsUtils.gettMore03ImageOptions(context));

		int nowW = windowsWidth;
		// The height keeps the image's proportion to a 640-wide design; e.g. width 1080 and
		// imageHeight 300 give 1080*300/640 = 506 after integer division.
		int nowH = nowW * imageHeight / 640;

		LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionFiveListener != null) {
					actionFiveListener.ClickUtils(banner, 0, sublist, 0);
				}
			}
		});
		banner.setId(haitao_headID);// 视图ID
		llinearout1.addView(banner);
		llinearout1.addView(getOtherHeadView1(context, mDisplayMetrics,
				windowsWidth, sublist));
		return llinearout1;
	}

	public View getOtherHeadView1(Context context,
			DisplayMetrics mDisplayMetrics, int windowsWidth,
			ArrayList<ActionFiveBean.ActionBanner1> sublist) {

		llinearout1 = new LinearLayout(context);
		llinearout1.setOrientation(LinearLayout.HORIZONTAL);
		llinearout1.setBackgroundColor(context.getResources().getColor(
				R.color.color_ffffff));

		// A list of n entries adds thumbnails for entries 1 to n-1 when n is 2 to 5; a list of 1
		// or of more than 5 entries leaves the row empty.
		if (sublist.size() > 1) {
			if (sublist.size() == 2) {
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID1, 1));
			}
			if (sublist.size() == 3) {
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID1, 1));

				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID2, 2));
			}
			if (sublist.size() == 4) {
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID1, 1));

				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID2, 2));
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID3, 3));

			}
			if (sublist.size() == 5) {
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID1, 1));

				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID2, 2));
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID3, 3));
				llinearout1.addView(getOtherHeadImageView(context,
						mDisplayMetrics, windowsWidth, sublist, haitao_secondID4, 4));
			}
		}

		return llinearout1;
	}

	public View getOtherHeadImageView(Context context,
			DisplayMetrics mDisplayMetrics, int windowsWidth,
			final ArrayList<ActionFiveBean.ActionBanner1> sublist, int otherheadID,
			final int pos) {

		LinearLayout llinearout3 = new LinearLayout(context);
		llinearout3.setOrientation(LinearLayout.HORIZONTAL);
		llinearout3.setBackgroundColor(context.getResources().getColor(
				R.color.color_ffffff));

		final ImageView banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(sublist.get(pos).image_url,
				banner, DisplayImageOptionsUtils.getSmallImageOptions(context));

		// Each thumbnail is a square a quarter of the screen width on each side, e.g. 1080 gives
		// 270 by 270, so four fill the row.
		int nowW = windowsWidth / 4;
		int nowH = windowsWidth / 4;

		LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		nowW = windowsWidth / 4;
		// The wrapper gets the same square size, so the centered image fills it.
		nowH = nowW;

		lpLl = new LinearLayout.LayoutParams(nowW, nowH);
		llinearout3.setLayoutParams(lpLl);
		llinearout3.setGravity(Gravity.CENTER);
		banner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionFiveListener != null) {
					// pos is the thumbnail's index in the full list, so the thumbnail for entry 1
					// reports 1.
					actionFiveListener.ClickUtils(banner, pos, sublist, 0);
				}
			}
		});
		banner.setId(otherheadID);// 视图ID
		llinearout3.addView(banner);
		return llinearout3;
	}

	public View getOtherThirdImageView(Context context,
			DisplayMetrics mDisplayMetrics, int windowsWidth,
			ArrayList<ActionFiveBean.ActionBanner1> sublist, int ids) {

		// Entry 0 becomes a header strip and the remaining entries go into the grid.
		llinearout3 = new LinearLayout(context);
		llinearout3.setOrientation(LinearLayout.VERTICAL);
		llinearout3.setBackgroundColor(context.getResources().getColor(
				R.color.color_ffffff));

		ImageView banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(sublist.get(0).image_url,
				banner,
				DisplayImageOptionsUtils.gettMore03ImageOptions(context));

		int nowW = windowsWidth;
		// The strip's height is 60/640 of the width, e.g. 1080 gives 101.
		int nowH = windowsWidth * 60 / 640;

		LinearLayout.LayoutParams lpLl = new LinearLayout.LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		// Removes the header entry from the caller's own list. After this call that list holds
		// only the grid entries, so grid positions count from the former entry 1, and a second
		// call with the same list would use a different entry as the header.
		sublist.remove(0);

		llinearout3.addView(banner);

		LinearLayout llinearout2s = new LinearLayout(context);
		llinearout2s.setOrientation(LinearLayout.VERTICAL);
		llinearout2s.setBackgroundColor(context.getResources().getColor(
				R.color.color_ffffff));
		// When only the header entry was passed, no grid is added.
		if (sublist.size() > 0) {
			llinearout3.addView(getOtherSecondImageView1(context,
					mDisplayMetrics, windowsWidth, sublist, ids));
		}
		return llinearout3;
	}

	public View getOtherSecondImageView1(Context context,
			DisplayMetrics mDisplayMetrics, int windowsWidth,
			ArrayList<ActionFiveBean.ActionBanner1> sublist, int id) {
		LinearLayout llinearout = new LinearLayout(context);
		llinearout.setOrientation(LinearLayout.VERTICAL);
		llinearout.addView(getCouponsView(context, mDisplayMetrics,
				windowsWidth, sublist, id));
		return llinearout;
	}

	public View getCouponsView(Context context, DisplayMetrics mDisplayMetrics,
			int windowsWidth, final ArrayList<ActionFiveBean.ActionBanner1> sublist, int id) {
		// The context must be an Activity, since its inflater is reached through a cast; the
		// inflated layout's own image is hidden and its grid is set to two columns.
		LinearLayout llPoints = (LinearLayout)((Activity)context).getLayoutInflater().inflate(R.layout.action_grid, null);
		ImageView buttonimage = (ImageView)llPoints.findViewById(R.id.action_grid_imageView1);
		buttonimage.setVisibility(View.GONE);
		MyGridView myGridView = (MyGridView)llPoints.findViewById(R.id.action_grid_gridView);
		myGridView.setNumColumns(2);

		myGridView.setId(id);// 视图ID
		// The adapter holds the same list object, not a copy, so it sees the list as shortened
		// above.
		SAdapter adapter = new SAdapter(context, myGridView, sublist,mDisplayMetrics, windowsWidth);
		myGridView.setAdapter(adapter);
		return llPoints;
	}

	/**
	 * Turns each entry into a grid tile sized from the stored screen width; a tap on a tile's
	 * image reports the grid view and the tile's position.
	 */
	public class SAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		ArrayList<ActionFiveBean.ActionBanner1> sublist = new ArrayList<ActionFiveBean.ActionBanner1>();
		private Context context;

		DisplayMetrics mDisplayMetrics;
		int windowsWidth;
		MyGridView myGridView;

		public SAdapter(Context context, MyGridView myGridView,
				ArrayList<ActionFiveBean.ActionBanner1> lists,
				DisplayMetrics mDisplayMetrics, int windowsWidth) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			sublist = lists;
			this.mDisplayMetrics = mDisplayMetrics;
			this.windowsWidth = windowsWidth;
			this.myGridView = myGridView;
		}

		public int getCount() {
			return sublist.size();
		}

		public Object getItem(int position) {
			return sublist.get(position);
		}

		public long getItemId(int position) {
			// Every item has id 0.
			return 0;
		}

		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new tile is inflated on every call, so convertView is never reused.
			convertView = inflater.inflate(R.layout.haitao_item, null);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.action_layout1);
			LinearLayout layout1 = (LinearLayout) convertView
					.findViewById(R.id.action_layout2);
			ImageView action_item_image = (ImageView) convertView
					.findViewById(R.id.action_item_image);
			TextView action_item_title = (TextView) convertView
					.findViewById(R.id.action_item_title);
			TextView action_item_yintaiprice = (TextView) convertView
					.findViewById(R.id.action_item_yintaiprice);
			TextView action_item_price = (TextView) convertView
					.findViewById(R.id.action_item_price);

			action_item_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (actionFiveListener != null) {
						// Reports the grid rather than the tapped image, with the position in the
						// shortened list.
						actionFiveListener.ClickUtils(myGridView, position, sublist, 0);
					}
				}
			});

			// Type "200" shows the title and both price lines; "100" and any other type hide all
			// three texts, so only the image remains.
			if ((sublist.get(position).areadatatype == "200" || sublist
					.get(position).areadatatype.equals("200"))) {
				action_item_title.setText(sublist.get(position).title);
				action_item_title.setEllipsize(TextUtils.TruncateAt
						.valueOf("END"));
				action_item_title.setVisibility(View.VISIBLE);
				action_item_yintaiprice.setVisibility(View.VISIBLE);
				action_item_price.setVisibility(View.VISIBLE);
				// Each price line is filled only when its message is non-blank after trimming,
				// prefixed with a fixed character; topmessage goes into action_item_price, which
				// is drawn struck through.
				if (!sublist.get(position).leftmessage.trim().equals("")) {
					action_item_yintaiprice
							.setText("\uffe5" + sublist
									.get(position).leftmessage);
				}
				if (!sublist.get(position).topmessage.trim().equals("")) {
					action_item_price
							.setText("\uffe5" + sublist
									.get(position).topmessage);
					// setFlags replaces all of the paint's flags with the strike-through flag
					// alone.
					action_item_price.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
				}
			} else if ((sublist.get(position).areadatatype == "100" || sublist
					.get(position).areadatatype.equals("100"))) {
				action_item_title.setVisibility(View.GONE);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
			} else {
				action_item_title.setVisibility(View.GONE);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
			}

			int nowWs = 0;
			int nowHs = 0;
			LinearLayout.LayoutParams secondParams = (android.widget.LinearLayout.LayoutParams) action_item_image
					.getLayoutParams();
			ImageLoader.getInstance().displayImage(sublist.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getWhiteImageOptions(context));
			// Two tiles fill the width minus 4 pixels of gap, at a 320:426 ratio; e.g. width 1080
			// gives 538 wide and 538*426/320 = 716 tall.
			nowWs = (windowsWidth - 4) / 2;
			nowHs = nowWs * 426 / 320;
			// Changes the layout params object the image already holds rather than setting a new
			// one.
			secondParams.width = nowWs;
			secondParams.height = nowHs;
			return convertView;

		}
	}

	/**
	 * 
	 *设置点击方法回调接口
	 */
	public static HaitaoListener actionFiveListener;

	/**
	 * v is the head banner, a thumbnail, or the whole grid; every call made here passes flag 0.
	 */
	public interface HaitaoListener {
		void ClickUtils(View v, int pos, ArrayList<ActionFiveBean.ActionBanner1> sublist, int flag);
	}

	/**
	 * Sets the one static listener that every click handler here reads, replacing any earlier one;
	 * while it is null, clicks do nothing.
	 */
	public static void setHaitaoListener(HaitaoListener l) {
		actionFiveListener = l;
	}
}
