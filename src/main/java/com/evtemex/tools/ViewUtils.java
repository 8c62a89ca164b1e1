/*
 * Builds Android view blocks for a promotional page from lists of ActionBanner1 items: full-width
 * banners, rows of smaller images, header strips and three-column product or coupon grids backed
 * by inner BaseAdapter classes. Each builder sizes its children from the passed windowsWidth and
 * display density, loads images through the Universal Image Loader singleton, and assigns ids from
 * the static id fields. Every click handler forwards to the one static ActionFiveListener set
 * through setActionListener, passing the clicked view or its grid, an index, the source list and a
 * code of 0, productAction, productMore or moreOther. Several builders store their result in
 * instance fields such as banner, llPoints and llinearout, and the next call replaces them, while
 * getInstance hands out one shared instance. getProductView1 and getOtherFourImageView may remove
 * the first element of the list they are given, so callers see a shorter list afterwards.
 */
package com.evtemex.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.R;
import com.evtemex.bean.ActionFiveBean.ActionBanner1;
import com.evtemex.view.MyGridView;

import java.util.ArrayList;

public class ViewUtils
{
	/**
	 * Values used as view ids through setId. productAction and productMore are used only as the
	 * last argument of ClickUtils, and moreOther serves as both the more button's id and its click
	 * code.
	 */
	public static int headID = 2001;
	public static int secondID = 2002;
	public static int couponsID = 2003;
	public static int productID1 = 2004;
	public static int productMore = 2005;
	public static int moreOther = 2006;
	public static int productAction = 2007;

	/**
	 * otherheadID goes to getOtherHeadView's banner, and otherheadID1 to otherheadID4 go to the
	 * quarter-width images for list positions 1 to 4.
	 */
	public static int otherheadID = 2008;
	public static int otherheadID1 = 2009;
	public static int otherheadID2 = 2010;
	public static int otherheadID3 = 2011;
	public static int otherheadID4 = 2012;

	/**
	 * othersecondID1 goes to getOtherSecondImageView's full-width banner, and ID2 and ID3 go to
	 * the half-width images for positions 1 and 2.
	 */
	public static int othersecondID1 = 2013;
	public static int othersecondID2 = 2014;
	public static int othersecondID3 = 20141;

	/**
	 * Ids for getOtherThirdImageView's third-width images for positions 1 to 3.
	 */
	public static int otherthirdID1 = 2015;
	public static int otherthirdID2 = 2016;
	public static int otherthirdID3 = 2017;

	public static int otherfourID3 = 2018;

	/**
	 * Single static receiver for every click created here. Each handler reads this field at click
	 * time and skips the call when it is null, so clicks before setActionListener do nothing.
	 */
	public static ActionFiveListener actionFiveListener;

	/**
	 * Creates the shared instance on the first call only. The context passed on later calls is not
	 * used, and the constructor does nothing with it.
	 */
	public static ViewUtils getInstance(Context context)
	{
		if (mViewUtils == null)
		{
			mViewUtils = new ViewUtils(context);
		}
		return mViewUtils;
	}

	/**
	 * Builds one clickable full-width banner from the first item's image. A click reports index 0
	 * with code 0. Requires a non-empty sublist. The view is stored in the banner field, which
	 * replaces any earlier one.
	 */
	public View getHeadView(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist, final int height)
	{
		banner = new ImageView(context);

		banner.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(sublist.get(0).image_url, banner, DisplayImageOptionsUtils.gettMore03ImageOptions(context));
		int nowW = windowsWidth;
		// Multiplying before dividing keeps precision in integer math. For example, width 1080 and
		// height 300 give 1080*300/640 = 506 px, while 300/640 alone would truncate to 0.
		int nowH = height * nowW / 640;
		LayoutParams lpLl = new LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		banner.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (actionFiveListener != null)
				{
					actionFiveListener.ClickUtils(banner, 0, sublist, 0);
				}
			}
		});
		banner.setId(headID);
		return banner;
	}

	/**
	 * Builds a clickable RelativeLayout row from the first item: an optional image, an optional
	 * title, and a one-pixel divider pinned to the bottom. A click on the row reports index 0 with
	 * code 0. The row is stored in llPoints and gets secondID.
	 */
	public View getSecondView(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist)
	{
		llPoints = new RelativeLayout(context);
		LayoutParams lpLl = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		llPoints.setLayoutParams(lpLl);
		ImageView image = new ImageView(context);
		// The null test has to come first, because equals on a null url would throw. Any null or
		// empty url skips the image entirely.
		if (sublist.get(0).image_url != null && sublist.get(0).image_url != "" && !sublist.get(0).image_url.equals(""))
		{
			int nowW = windowsWidth;
			// The image is as wide as the screen and 130/640 of that tall, e.g. 1080 px wide gives
			// 1080*130/640 = 219 px.
			int nowH = nowW * 130 / 640;
			LayoutParams lpLlss = new LayoutParams(nowW, nowH);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setLayoutParams(lpLlss);
			ImageLoader.getInstance().displayImage(sublist.get(0).image_url, image, DisplayImageOptionsUtils.getWhiteImageOptions(context));
			llPoints.addView(image);
		}

		// The title has no RelativeLayout rules, so it is placed at the top-left of the row, on
		// top of the image when both are present.
		if (sublist.get(0).title != null && sublist.get(0).title != "" && !sublist.get(0).title.equals(""))
		{
			TextView textView = new TextView(context);
			textView.setText(sublist.get(0).title);
			LayoutParams lpLLs = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Padding is 10 dp on each side. The density is cast to int before multiplying, so a
			// density of 2.75 gives 2*10 = 20 px, not 27.
			textView.setPadding((int) mDisplayMetrics.density * 10, (int) mDisplayMetrics.density * 10, (int) mDisplayMetrics.density * 10, (int) mDisplayMetrics.density * 10);
			llPoints.addView(textView);
		}
		// one-pixel divider line at the bottom
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// This TextView is used only for its background color as the divider. Its size and bottom
		// rule come from lp4 when it is added below.
		TextView textView = new TextView(context);
		textView.setBackgroundColor(context.getResources().getColor(R.color.color_d5d5d5));
		llPoints.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (actionFiveListener != null)
				{
					actionFiveListener.ClickUtils(llPoints, 0, sublist, 0);
				}
			}
		});
		// The divider is added last, so RelativeLayout draws it above the image and title.
		llPoints.addView(textView, lp4);
		llPoints.setId(secondID);
		return llPoints;
	}

	/**
	 * Wraps a three-column MyGridView of coupon cells in a RelativeLayout with a 15 dp bottom
	 * margin and a grey background. The grid, not the wrapper, carries couponsID, and the list is
	 * handed to SAdapter without copying.
	 */
	public View getCouponsView(Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, ArrayList<ActionBanner1> list)
	{
		ArrayList<ActionBanner1> sublist = list;
		RelativeLayout llPoints = new RelativeLayout(context);
		LayoutParams lpLl = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpLl.setMargins(0, 0, 0, (int) mDisplayMetrics.density * 15);
		llPoints.setLayoutParams(lpLl);
		MyGridView myGridView = new MyGridView(context);
		myGridView.setNumColumns(3);
		myGridView.setId(couponsID);
		SAdapter adapter = new SAdapter(context, myGridView, sublist, mDisplayMetrics, windowsWidth);
		myGridView.setAdapter(adapter);
		llPoints.addView(myGridView);
		llPoints.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		return llPoints;
	}

	/**
	 * Adapter for the coupon grid: one inflated cell per list item, each with an image and a
	 * button. Only the button is clickable, and it reports the grid, the cell position, the whole
	 * list and code 0.
	 */
	public class SAdapter extends BaseAdapter
	{

		private LayoutInflater inflater;
		ArrayList<ActionBanner1> sublist = new ArrayList<ActionBanner1>();
		private Context context;
		DisplayMetrics mDisplayMetrics;
		int windowsWidth;
		MyGridView myGridView;

		public SAdapter(Context context, MyGridView myGridView, ArrayList<ActionBanner1> lists, DisplayMetrics mDisplayMetrics, int windowsWidth)
		{
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.sublist = lists;
			this.mDisplayMetrics = mDisplayMetrics;
			this.windowsWidth = windowsWidth;
			this.myGridView = myGridView;
		}

		@Override
		public int getCount()
		{
			return sublist.size();
		}

		@Override
		public Object getItem(int position)
		{
			return sublist.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every item reports id 0, so item ids cannot tell cells apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new cell is inflated on every call and convertView is ignored, so cells are not
			// recycled.
			View view = inflater.inflate(R.layout.action_coupons_item, null);
			ImageView item_image = (ImageView) view.findViewById(R.id.action_coupons_layout_imageview);
			Button item_title = (Button) view.findViewById(R.id.action_coupons_layout_button);

			item_title.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (actionFiveListener != null)
					{
						actionFiveListener.ClickUtils(myGridView, position, sublist, 0);
					}
				}
			});
			view.getParent();
			// The cast requires the image's parent in action_coupons_item to be a RelativeLayout,
			// or a ClassCastException follows.
			RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) item_image.getLayoutParams();
			ImageLoader.getInstance().displayImage(sublist.get(position).image_url, item_image, DisplayImageOptionsUtils.getWhiteImageOptions(context));
			// The image width is a third of the screen, less 15 dp on each side and 6 px. Width
			// 1080 at density 3 gives (1080 - 90 - 6) / 3 = 328 px, and the height is 328*180/200
			// = 295 px.
			int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 6 * 1) / 3);
			int nowH = nowW * 180 / 200;
			// The params object is edited in place without calling setLayoutParams. The new size
			// is read when the cell is first measured.
			secondParams.width = nowW;
			secondParams.height = nowH;

			return view;
		}
	}

	/**
	 * Builds a vertical section: a header strip with a centered title, then a three-column product
	 * grid, then a more button, each present only when its list has items. The first item becomes
	 * the header only when its areadatatype is empty or "100". The section is stored in
	 * llinearout, and the strip in llPoints1.
	 */
	public View getProductView1(Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, ArrayList<ActionBanner1> list, String checktype)
	{
		llinearout = new LinearLayout(context);
		llinearout.setOrientation(LinearLayout.VERTICAL);
		llinearout.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		llinearout.setGravity(Gravity.CENTER);
		ArrayList<ActionBanner1> headList = new ArrayList<ActionBanner1>();
		ArrayList<ActionBanner1> productList = new ArrayList<ActionBanner1>();
		ArrayList<ActionBanner1> moreList = new ArrayList<ActionBanner1>();

		if (list.size() != 0)
		{
			// areadatatype is read without a null check, so every item must carry a non-null type.
			if (list.get(0).areadatatype == "" || list.get(0).areadatatype == "100" || list.get(0).areadatatype.equals("") || list.get(0).areadatatype.equals("100"))
			{
				headList.add(list.get(0));
				// Removing index 0 shifts the rest down, so the loop below sees only non-header
				// items, and the caller's list loses that item as well.
				list.remove(0);
			}
		}
		// items of type 301 feed the "more" button, all others go into the grid
		for (int i = 0; i < list.size(); i++)
		{
			// Every type except 301 goes into productList. For example, types [100, 200, 301, 500]
			// lose the 100 header above and leave grid [200, 500] and more [301].
			if (list.get(i).areadatatype == "100" || list.get(i).areadatatype.equals("100") || list.get(i).areadatatype == "200" || list.get(i).areadatatype.equals("200")
					|| list.get(i).areadatatype == "300" || list.get(i).areadatatype.equals("300"))
			{
				productList.add(list.get(i));
			} else
			{
				if (list.get(i).areadatatype == "301" || list.get(i).areadatatype.equals("301"))
				{
					moreList.add(list.get(i));
				} else
				{
					productList.add(list.get(i));
				}
			}
		}

		// llPoints1 is added to the section even with no header, as an empty RelativeLayout.
		llPoints1 = new RelativeLayout(context);
		LayoutParams lpLlsss = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// These params go on llinearout itself, which gives the whole section full width and a 15
		// dp bottom margin.
		lpLlsss.setMargins(0, 0, 0, (int) mDisplayMetrics.density * 15);
		llinearout.setLayoutParams(lpLlsss);
		// lp4 centers the title both ways inside the strip, so it sits over the middle of the
		// header image.
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp4.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		ImageView image = new ImageView(context);

		TextView textView = new TextView(context);
		LinearLayout.LayoutParams lpLlss = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		int nowW = windowsWidth;
		// The header strip is 60/640 of the width tall, e.g. 1080 gives 1080*60/640 = 101 px.
		int nowH = nowW * 60 / 640;
		lpLlss.height = nowH;
		lpLlss.width = nowW;
		image.setLayoutParams(lpLlss);
		LinearLayout.LayoutParams lpLls = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if (headList.size() != 0)
		{
			// Without a url the strip falls back to the bundled hongtiao image, so any header
			// always shows an image.
			if (headList.get(0).image_url != null && headList.get(0).image_url != "" && !headList.get(0).image_url.equals(""))
			{
				image.setLayoutParams(lpLlss);
				image.setScaleType(ImageView.ScaleType.FIT_XY);

				ImageLoader.getInstance().displayImage(headList.get(0).image_url, image, DisplayImageOptionsUtils.gettHongTiaoImageOptions(context));
				llPoints1.addView(image);
			} else
			{
				image.setLayoutParams(lpLlss);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(R.mipmap.hongtiao);
				llPoints1.addView(image);
			}
			// A title is parsed as HTML and centered in white over the strip. Without one, an
			// empty white TextView is still added at the top-left.
			if (headList.get(0).title != null && headList.get(0).title != "" && !headList.get(0).title.equals(""))
			{
				textView.setText(Html.fromHtml(headList.get(0).title));
				textView.setTextColor(Color.WHITE);
				lpLls = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(lpLls);
				llPoints1.addView(textView, lp4);
			} else
			{
				textView.setTextColor(Color.WHITE);
				lpLls = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpLls.gravity = Gravity.CENTER;
				textView.setLayoutParams(lpLls);
				llPoints1.addView(textView);
			}
		}
		llinearout.addView(llPoints1);
		if (productList.size() != 0)
		{

			MyGridView myGridView = new MyGridView(context);

			LayoutParams lpLlssss1 = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lpLlssss1.setMargins(0, (int) mDisplayMetrics.density * 7, 0, 0);

			myGridView.setNumColumns(3);
			myGridView.setId(productID1);
			myGridView.setLayoutParams(lpLlssss1);

			// For checktype 200008 the adapter count is min(size, 3), so five products show only
			// the first three. Any other checktype shows them all. checktype must not be null.
			if (checktype == "200008" || checktype.equals("200008"))
			{
				if (productList.size() < 3)
				{
					myGridView.setAdapter(new ActioinGridViewAdapter(context, myGridView, productList, mDisplayMetrics, windowsWidth, productList.size()));
				} else
				{
					myGridView.setAdapter(new ActioinGridViewAdapter(context, myGridView, productList, mDisplayMetrics, windowsWidth, 3));
				}
			} else
			{
				myGridView.setAdapter(new ActioinGridViewAdapter(context, myGridView, productList, mDisplayMetrics, windowsWidth, productList.size()));
			}
			llinearout.addView(myGridView);
		}
		if (moreList.size() != 0)
		{
			button = new Button(context);
			// The button is the screen width less 30 dp wide, while its height uses the full width
			// nowW times 50/608. Width 1080 at density 3 gives 990 by 88 px, plus a 10 dp margin
			// on each side.
			int nowW1 = (int) (windowsWidth - 30 * mDisplayMetrics.density);
			int nowH1 = nowW * 50 / 608;
			lpLls = new LinearLayout.LayoutParams(nowW1, nowH1);
			lpLls.setMargins((int) mDisplayMetrics.density * 10, (int) mDisplayMetrics.density * 10, (int) mDisplayMetrics.density * 10, (int) mDisplayMetrics.density * 10);
			button.setLayoutParams(lpLls);
			button.setBackgroundResource(R.mipmap.gengduo1);
			button.setId(moreOther);
			button.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (actionFiveListener != null)
					{
						// A click reports only the collected 301 items, not the whole list, with
						// code moreOther.
						actionFiveListener.ClickUtils(button, 0, moreList, moreOther);
					}
				}
			});
			llinearout.addView(button);
			button.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		return llinearout;
	}

	/**
	 * Inflates one of two layouts chosen by checktype, fills it from the list, and returns null
	 * for any other checktype. For 200006 it shows three texts from the first item. For 200007 it
	 * splits the items by type, and the header texts, grid and more button are each made VISIBLE
	 * only when their group is non-empty. This method does not modify the list.
	 */
	public View getKillView(final Activity context, DisplayMetrics mDisplayMetrics, int windowsWidth, ArrayList<ActionBanner1> list, String checktype)
	{
		LinearLayout llinearout = null;
		if (checktype == "200006" || checktype.equals("200006"))
		{
			llinearout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.action_product_view, null);
			TextView action_time = (TextView) llinearout.findViewById(R.id.action_time);
			TextView action_name1 = (TextView) llinearout.findViewById(R.id.action_name1);
			TextView action_name2 = (TextView) llinearout.findViewById(R.id.action_name2);
			// The 200006 branch requires a non-empty list and shows the first item's topmessage,
			// rootmessage and leftmessage.
			action_time.setText(list.get(0).topmessage);
			action_name1.setText(list.get(0).rootmessage);
			action_name2.setText(list.get(0).leftmessage);

		} else if (checktype == "200007" || checktype.equals("200007"))
		{

			llinearout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.action_product_view1, null);
			TextView action_time = (TextView) llinearout.findViewById(R.id.action_time);
			TextView action_name3 = (TextView) llinearout.findViewById(R.id.action_name3);
			// The button is kept in the action_button field, and the click handler below reads it
			// from there.
			action_button = (Button) llinearout.findViewById(R.id.action_button);
			MyGridView myGridView = (MyGridView) llinearout.findViewById(R.id.action_gridview);
			ArrayList<ActionBanner1> headList = new ArrayList<ActionBanner1>();
			ArrayList<ActionBanner1> productList = new ArrayList<ActionBanner1>();
			ArrayList<ActionBanner1> moreList = new ArrayList<ActionBanner1>();

			for (int i = 0; i < list.size(); i++)
			{
				// Each item goes into at most one group. Types other than empty, 100, 200 and 301,
				// such as 300, are dropped, and only the first header item is shown.
				if (list.get(i).areadatatype == "100" || list.get(i).areadatatype.equals("100") || list.get(i).areadatatype == "" || list.get(i).areadatatype.equals(""))
				{
					headList.add(list.get(i));
				}
				if (list.get(i).areadatatype == "200" || list.get(i).areadatatype.equals("200"))
				{
					productList.add(list.get(i));
				}
				if (list.get(i).areadatatype == "301" || list.get(i).areadatatype.equals("301"))
				{
					moreList.add(list.get(i));
				}
			}
			if (headList.size() != 0)
			{
				action_name3.setVisibility(View.VISIBLE);
				action_time.setVisibility(View.VISIBLE);
				action_time.setText(headList.get(0).topmessage);
				action_name3.setText(headList.get(0).rootmessage);
			}

			if (productList.size() != 0)
			{
				myGridView.setVisibility(View.VISIBLE);
				myGridView.setAdapter(new ActioinGridViewAdapter1(context, myGridView, productList, mDisplayMetrics, windowsWidth));
			}
			if (moreList.size() != 0)
			{
				action_button.setVisibility(View.VISIBLE);
				// The cast requires the button to sit in a RelativeLayout within
				// action_product_view1. Its width is the screen less 41 dp, and its height is
				// 73/560 of that width: 1080 px at density 3 gives 957 by 124 px.
				RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) action_button.getLayoutParams();
				int nowW = (int) (windowsWidth - 41 * mDisplayMetrics.density);
				int nowH = nowW * 73 / 560;
				secondParams.width = nowW;
				secondParams.height = nowH;
				action_button.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(action_button, 0, moreList, moreOther);
						}
					}
				});
			}
		}
		return llinearout;

	}

	/**
	 * Grid adapter used by getKillView, with one cell per item laid out by areadatatype. Types 100
	 * and unknown show image and title and report productAction. Type 200 adds a ￥-prefixed
	 * leftmessage and a struck-through ￥-prefixed topmessage and reports 0. Type 300 shows only
	 * the image and reports productMore.
	 */
	public class ActioinGridViewAdapter1 extends BaseAdapter
	{

		private LayoutInflater inflater;
		ArrayList<ActionBanner1> YlikeList = new ArrayList<ActionBanner1>();
		private Context context;
		DisplayMetrics mDisplayMetrics;
		int windowsWidth;
		MyGridView myGridView;

		public ActioinGridViewAdapter1(Context context, MyGridView myGridView, ArrayList<ActionBanner1> YlikeList, DisplayMetrics mDisplayMetrics, int windowsWidth)
		{
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.YlikeList = YlikeList;
			this.mDisplayMetrics = mDisplayMetrics;
			this.windowsWidth = windowsWidth;
			this.myGridView = myGridView;
		}

		@Override
		public int getCount()
		{
			return YlikeList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return YlikeList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = inflater.inflate(R.layout.actionfive_product_item, null);
			LinearLayout action_layout1 = (LinearLayout) view.findViewById(R.id.action_layout1);
			LinearLayout action_layout2 = (LinearLayout) view.findViewById(R.id.action_layout2);
			ImageView action_item_image = (ImageView) view.findViewById(R.id.action_item_image);
			TextView action_item_title = (TextView) view.findViewById(R.id.action_item_title);
			TextView action_item_yintaiprice = (TextView) view.findViewById(R.id.action_item_yintaiprice);
			TextView action_item_price = (TextView) view.findViewById(R.id.action_item_price);
			// Every branch reads areadatatype with equals, so a null type throws here.
			if (YlikeList.get(position).areadatatype == "100" || YlikeList.get(position).areadatatype.equals("100"))
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setText(YlikeList.get(position).title);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
				action_layout1.setVisibility(View.GONE);
				action_layout2.setVisibility(View.GONE);
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, productAction);
						}
					}
				});
				// The cell adds 50 dp below an image of ratio 240/180. Width 1080 at density 3
				// gives nowW = (1080 - 90)/3 = 330 and a height of 330*240/180 + 150 = 590 px.
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2) / 3);
				int nowH = (int) (nowW * 240 / 180 + 50 * mDisplayMetrics.density);
				// GridView cells take AbsListView.LayoutParams, and a FILL_PARENT width lets the
				// cell span its column, so only the height is really chosen here.
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			} else if (YlikeList.get(position).areadatatype == "200" || YlikeList.get(position).areadatatype.equals("200"))
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setText(YlikeList.get(position).title);
				action_item_yintaiprice.setText("￥" + YlikeList.get(position).leftmessage);
				action_item_price.setText("￥" + YlikeList.get(position).topmessage);
				// The strike-through is set on this TextView's own paint, so it crosses out the
				// whole topmessage text.
				action_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// valueOf("END") resolves to TruncateAt.END, so a long title ends with an
				// ellipsis.
				action_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, 0);
						}
					}
				});
				// Priced cells subtract 8 dp three more times and add 70 dp. Width 1080 at density
				// 3 gives (1080 - 90 - 72)/3 = 306, and a height of 306*240/180 + 210 = 618 px.
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 8 * mDisplayMetrics.density * 3) / 3);
				int nowH = (int) (nowW * 240 / 180 + 70 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			} else if (YlikeList.get(position).areadatatype == "300" || YlikeList.get(position).areadatatype.equals("300"))
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setVisibility(View.GONE);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
				action_layout1.setVisibility(View.GONE);
				action_layout2.setVisibility(View.GONE);
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, productMore);
						}
					}
				});
				// This uses the same sizing as the 200 branch, although all text views are hidden.
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 8 * mDisplayMetrics.density * 3) / 3);
				int nowH = (int) (nowW * 240 / 180 + 70 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			} else
			{
				// Any other type, including empty, is treated like type 100, both in layout and in
				// click code.
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setText(YlikeList.get(position).title);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
				action_layout1.setVisibility(View.GONE);
				action_layout2.setVisibility(View.GONE);
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, productAction);
						}
					}
				});
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2) / 3);
				int nowH = (int) (nowW * 240 / 180 + 50 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			}

			return view;
		}

		/**
		 * Sets the image to a third of the width less 15 dp three times and 8 dp three times, at a
		 * 240/180 ratio. Width 1080 at density 3 gives (1080 - 135 - 72)/3 = 291 by 388 px. The
		 * cast requires a LinearLayout parent in actionfive_product_item.
		 */
		private void setLayoutParam(ImageView image)
		{
			LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image.getLayoutParams();
			int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 3 - 8 * mDisplayMetrics.density * 3) / 3);
			int nowH = nowW * 240 / 180;
			secondParams.width = nowW;
			secondParams.height = nowH;
		}
	}

	/**
	 * Grid adapter for getProductView1. It inflates actionfive_product_item1 and branches on type
	 * exactly like ActioinGridViewAdapter1, but subtracts 10 dp twice instead of 8 dp three times
	 * and adds 40 or 73 dp below the image.
	 */
	public class ActioinGridViewAdapter extends BaseAdapter
	{

		private LayoutInflater inflater;
		ArrayList<ActionBanner1> YlikeList = new ArrayList<ActionBanner1>();
		private Context context;
		DisplayMetrics mDisplayMetrics;
		int windowsWidth;
		MyGridView myGridView;
		/**
		 * check must not exceed the list size, or getView's get(position) throws. getProductView1
		 * passes at most the size.
		 */
		private int check;

		public ActioinGridViewAdapter(Context context, MyGridView myGridView, ArrayList<ActionBanner1> YlikeList, DisplayMetrics mDisplayMetrics, int windowsWidth, int check)
		{
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.YlikeList = YlikeList;
			this.mDisplayMetrics = mDisplayMetrics;
			this.windowsWidth = windowsWidth;
			this.myGridView = myGridView;
			this.check = check;
		}

		// number of items to show, may be fewer than the list holds
		@Override
		public int getCount()
		{
			return check;
		}

		@Override
		public Object getItem(int position)
		{
			return YlikeList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view = inflater.inflate(R.layout.actionfive_product_item1, null);
			LinearLayout action_layout1 = (LinearLayout) view.findViewById(R.id.action_layout1);
			LinearLayout action_layout2 = (LinearLayout) view.findViewById(R.id.action_layout2);
			ImageView action_item_image = (ImageView) view.findViewById(R.id.action_item_image);
			TextView action_item_title = (TextView) view.findViewById(R.id.action_item_title);
			TextView action_item_yintaiprice = (TextView) view.findViewById(R.id.action_item_yintaiprice);
			TextView action_item_price = (TextView) view.findViewById(R.id.action_item_price);
			if (YlikeList.get(position).areadatatype == "100" || YlikeList.get(position).areadatatype.equals("100"))
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setText(YlikeList.get(position).title);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
				action_layout1.setVisibility(View.GONE);
				action_layout2.setVisibility(View.GONE);
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, productAction);
						}
					}
				});
				// Type 100 cell: width 1080 at density 3 gives nowW = (1080 - 90 - 60)/3 = 310,
				// and a height of 310*240/180 + 120 = 413 + 120 = 533 px, the integer division
				// happening first.
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 10 * mDisplayMetrics.density * 2) / 3);
				int nowH = (int) (nowW * 240 / 180 + 40 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			} else if (YlikeList.get(position).areadatatype == "200" || YlikeList.get(position).areadatatype.equals("200"))
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setText(YlikeList.get(position).title);
				action_item_yintaiprice.setText("￥" + YlikeList.get(position).leftmessage);
				action_item_price.setText("￥" + YlikeList.get(position).topmessage);
				action_item_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				action_item_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, 0);
						}
					}
				});
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 10 * mDisplayMetrics.density * 2) / 3);
				// Priced cells add 73 dp instead of 40, so the same width and density give 413 +
				// 219 = 632 px.
				int nowH = (int) (nowW * 240 / 180 + 73 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			} else if (YlikeList.get(position).areadatatype == "300" || YlikeList.get(position).areadatatype.equals("300"))
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setVisibility(View.GONE);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
				action_layout1.setVisibility(View.GONE);
				action_layout2.setVisibility(View.GONE);
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, productMore);
						}
					}
				});
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 10 * mDisplayMetrics.density * 2) / 3);
				int nowH = (int) (nowW * 240 / 180 + 73 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			} else
			{
				ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, action_item_image, DisplayImageOptionsUtils.getMore22ImageOptions(context));
				action_item_title.setText(YlikeList.get(position).title);
				action_item_yintaiprice.setVisibility(View.GONE);
				action_item_price.setVisibility(View.GONE);
				action_layout1.setVisibility(View.GONE);
				action_layout2.setVisibility(View.GONE);
				setLayoutParam(action_item_image);
				view.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if (actionFiveListener != null)
						{
							actionFiveListener.ClickUtils(myGridView, position, YlikeList, productAction);
						}
					}
				});
				int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 10 * mDisplayMetrics.density * 2) / 3);
				int nowH = (int) (nowW * 240 / 180 + 40 * mDisplayMetrics.density);
				view.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, nowH));
			}

			return view;
		}

		/**
		 * The image width equals the nowW used for the cell heights, e.g. 310 by 413 px at width
		 * 1080 and density 3, so each image matches its cell's column. The cast requires a
		 * LinearLayout parent.
		 */
		private void setLayoutParam(ImageView image)
		{
			LinearLayout.LayoutParams secondParams = (LinearLayout.LayoutParams) image.getLayoutParams();
			int nowW = (int) ((windowsWidth - 15 * mDisplayMetrics.density * 2 - 10 * mDisplayMetrics.density * 2) / 3);
			int nowH = nowW * 240 / 180;
			secondParams.width = nowW;
			secondParams.height = nowH;
		}
	}

	/**
	 * Holds the row from the latest getSecondView call, and that row's click handler passes this
	 * field as the clicked view.
	 */
	public RelativeLayout llPoints;

	/**
	 * The context is not used; an instance holds only the view fields that the builders fill.
	 */
	public ViewUtils(Context context)
	{

	}

	private static ViewUtils mViewUtils;
	public ImageView banner;
	public RelativeLayout llPoints1;

	/**
	 * Replaces the receiver for every view, including views built earlier, because each handler
	 * reads the static field at click time.
	 */
	public static void setActionListener(ActionFiveListener l)
	{
		ViewUtils.actionFiveListener = l;
	}

	/**
	 * ClickUtils receives the clicked view or the grid holding the cell, the item's index in
	 * sublist, the list the item came from, and a code of 0, productAction, productMore or
	 * moreOther.
	 */
	public interface ActionFiveListener
	{
		void ClickUtils(View v, int type, ArrayList<ActionBanner1> sublist, int textType);

	}

	/**
	 * Hold the more buttons from getProductView1 and getKillView, and each build replaces them.
	 */
	public Button button;
	Button action_button;
	public LinearLayout llinearout1;
	/**
	 * Both getProductView1 and getOtherHeadView write llinearout, so it holds the result of
	 * whichever ran last.
	 */
	public LinearLayout llinearout;

	/**
	 * Stacks a full-width banner for item 0 above the row that getOtherHeadView1 builds for items
	 * 1 to 4. The banner is sized like getHeadView's, as height * width / 640. Here the banner is
	 * a final local, so each handler reports its own image with index 0 and code 0.
	 */
	public View getOtherHeadView(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist, final int height)
	{
		llinearout = new LinearLayout(context);
		llinearout.setOrientation(LinearLayout.VERTICAL);
		llinearout.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		final ImageView banner = new ImageView(context);

		banner.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(sublist.get(0).image_url, banner, DisplayImageOptionsUtils.gettMore03ImageOptions(context));
		int nowW = windowsWidth;
		int nowH = height * nowW / 640;
		LayoutParams lpLl = new LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		banner.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (actionFiveListener != null)
				{
					actionFiveListener.ClickUtils(banner, 0, sublist, 0);
				}
			}
		});
		banner.setId(otherheadID);
		llinearout.addView(banner);
		llinearout.addView(getOtherHeadView1(context, mDisplayMetrics, windowsWidth, sublist));
		return llinearout;
	}

	public View getOtherHeadView1(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist)
	{
		llinearout1 = new LinearLayout(context);
		llinearout1.setOrientation(LinearLayout.HORIZONTAL);
		llinearout1.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		// Logs the list size through YTLog before building the row.
		YTLog.i("System.out", sublist.size() + "++++++++++++++");
		// Adds one quarter-width image per item after the first, but only for lists of 2 to 5
		// items, so 1 item or more than 5 gives an empty row. For example, 4 items give images for
		// positions 1, 2 and 3.
		if (sublist.size() > 1)
		{
			if (sublist.size() == 2)
			{
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID1, 1));
			}
			if (sublist.size() == 3)
			{
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID1, 1));
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID2, 2));
			}
			if (sublist.size() == 4)
			{
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID1, 1));
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID2, 2));
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID3, 3));
			}
			if (sublist.size() == 5)
			{
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID1, 1));
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID2, 2));
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID3, 3));
				llinearout1.addView(getOtherHeadImageView(context, mDisplayMetrics, windowsWidth, sublist, otherheadID4, 4));
			}
		}
		return llinearout1;
	}

	/**
	 * Builds one clickable image for sublist[pos], a quarter of the width wide and 200/640 of the
	 * width tall: 1080 gives 270 by 337 px. A click reports pos with code 0.
	 */
	public View getOtherHeadImageView(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist, int otherheadID, final int pos)
	{
		ImageView banner = new ImageView(context);

		banner.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(sublist.get(pos).image_url, banner, DisplayImageOptionsUtils.getSmallImageOptions(context));
		int nowW = windowsWidth / 4;
		int nowH = windowsWidth * 200 / 640;
		LayoutParams lpLl = new LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		banner.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (actionFiveListener != null)
				{
					actionFiveListener.ClickUtils(banner, pos, sublist, 0);
				}
			}
		});
		banner.setId(otherheadID);
		return banner;
	}

	public LinearLayout llinearout2;

	/**
	 * Builds a vertical block: a full-width banner for item 0 when the list has one, then a row of
	 * half-width images for items 1 and 2. The row gets images only for lists of 2 or 3 items and
	 * is added even when empty.
	 */
	public View getOtherSecondImageView(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist)
	{
		llinearout2 = new LinearLayout(context);
		llinearout2.setOrientation(LinearLayout.VERTICAL);
		llinearout2.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		if (sublist.size() != 0)
		{
			ImageView banner = new ImageView(context);
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(sublist.get(0).image_url, banner, DisplayImageOptionsUtils.gettMore03ImageOptions(context));
			int nowW = windowsWidth;
			// The banner is 200/640 of the width tall, e.g. 1080 gives 337 px, the same as the
			// half-width images below.
			int nowH = windowsWidth * 200 / 640;
			LayoutParams lpLl = new LayoutParams(nowW, nowH);
			banner.setLayoutParams(lpLl);

			banner.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (actionFiveListener != null)
					{
						actionFiveListener.ClickUtils(banner, 0, sublist, 0);
					}
				}
			});
			banner.setId(othersecondID1);
			llinearout2.addView(banner);
		}

		LinearLayout llinearout2s = new LinearLayout(context);
		llinearout2s.setOrientation(LinearLayout.HORIZONTAL);
		llinearout2s.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		if (sublist.size() > 1)
		{
			if (sublist.size() == 2)
			{
				llinearout2s.addView(getOtherSecondImageView1(context, mDisplayMetrics, windowsWidth, sublist, othersecondID2, 1));
			}
			if (sublist.size() == 3)
			{
				llinearout2s.addView(getOtherSecondImageView1(context, mDisplayMetrics, windowsWidth, sublist, othersecondID2, 1));
				llinearout2s.addView(getOtherSecondImageView1(context, mDisplayMetrics, windowsWidth, sublist, othersecondID3, 2));
			}
		}

		llinearout2.addView(llinearout2s);
		return llinearout2;
	}

	/**
	 * Builds a half-width image for sublist[pos] at the banner's height, so two fill the row: 540
	 * by 337 px at width 1080. A click reports pos with code 0.
	 */
	public View getOtherSecondImageView1(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist, int otherheadID, final int pos)
	{
		ImageView banner = new ImageView(context);

		banner.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(sublist.get(pos).image_url, banner, DisplayImageOptionsUtils.getSmallImageOptions(context));
		int nowW = windowsWidth / 2;
		int nowH = windowsWidth * 200 / 640;
		LayoutParams lpLl = new LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		banner.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (actionFiveListener != null)
				{
					actionFiveListener.ClickUtils(banner, pos, sublist, 0);
				}
			}
		});
		banner.setId(otherheadID);
		return banner;
	}

	public LinearLayout llinearout3;

	/**
	 * Builds a vertical block: a strip image for item 0 at 60/640 of the width tall, then a row of
	 * third-width images for items 1 to 3 when the list holds 2 to 4 items. Item 0 is read
	 * unconditionally, so the list must not be empty, and the strip has no click handler.
	 */
	public View getOtherThirdImageView(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist)
	{
		llinearout3 = new LinearLayout(context);
		llinearout3.setOrientation(LinearLayout.VERTICAL);
		llinearout3.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		ImageView banner = new ImageView(context);
		banner.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(sublist.get(0).image_url, banner, DisplayImageOptionsUtils.gettMore03ImageOptions(context));
		int nowW = windowsWidth;
		int nowH = windowsWidth * 60 / 640;
		LayoutParams lpLl = new LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);
		llinearout3.addView(banner);
		LinearLayout llinearout2s = new LinearLayout(context);
		llinearout2s.setOrientation(LinearLayout.HORIZONTAL);
		llinearout2s.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		if (sublist.size() > 1)
		{
			if (sublist.size() == 2)
			{
				llinearout2s.addView(getOtherThirdImageView1(context, mDisplayMetrics, windowsWidth, sublist, otherthirdID1, 1));
			}
			if (sublist.size() == 3)
			{
				llinearout2s.addView(getOtherThirdImageView1(context, mDisplayMetrics, windowsWidth, sublist, otherthirdID1, 1));
				llinearout2s.addView(getOtherThirdImageView1(context, mDisplayMetrics, windowsWidth, sublist, otherthirdID2, 2));
			}
			if (sublist.size() == 4)
			{
				llinearout2s.addView(getOtherThirdImageView1(context, mDisplayMetrics, windowsWidth, sublist, otherthirdID1, 1));
				llinearout2s.addView(getOtherThirdImageView1(context, mDisplayMetrics, windowsWidth, sublist, otherthirdID2, 2));
				llinearout2s.addView(getOtherThirdImageView1(context, mDisplayMetrics, windowsWidth, sublist, otherthirdID3, 3));
			}
		}

		llinearout3.addView(llinearout2s);

		return llinearout3;
	}

	public View getOtherThirdImageView1(final Context context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> sublist, int otherheadID, final int pos)
	{
		ImageView banner = new ImageView(context);

		banner.setScaleType(ImageView.ScaleType.FIT_XY);

		ImageLoader.getInstance().displayImage(sublist.get(pos).image_url, banner, DisplayImageOptionsUtils.getSmallImageOptions(context));
		// Third-width images use a 270/210 height ratio: width 1080 gives 360 by 462 px.
		int nowW = windowsWidth / 3;
		int nowH = nowW * 270 / 210;
		LayoutParams lpLl = new LayoutParams(nowW, nowH);
		banner.setLayoutParams(lpLl);

		banner.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (actionFiveListener != null)
				{
					actionFiveListener.ClickUtils(banner, pos, sublist, 0);
				}
			}
		});
		banner.setId(otherheadID);
		return banner;
	}

	public LinearLayout llinearout4;

	/**
	 * Inflates action_grid and puts item 0 in its header image at 60/640 of the width tall. It
	 * then removes that item from the caller's list and backs the grid with the remaining items. A
	 * one-item list leaves the grid without an adapter.
	 */
	public View getOtherFourImageView(final Activity context, DisplayMetrics mDisplayMetrics, int windowsWidth, final ArrayList<ActionBanner1> list)
	{
		llinearout4 = new LinearLayout(context);
		llinearout4.setOrientation(LinearLayout.VERTICAL);
		llinearout4.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
		LinearLayout llPoints = (LinearLayout) context.getLayoutInflater().inflate(R.layout.action_grid, null);
		if (list.size() != 0)
		{
			ImageView banner = (ImageView) llPoints.findViewById(R.id.action_grid_imageView1);
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(list.get(0).image_url, banner, DisplayImageOptionsUtils.gettMore03ImageOptions(context));
			int nowW = windowsWidth;
			// Width 1080 gives a header height of 1080*60/640 = 101 px.
			int nowH = windowsWidth * 60 / 640;
			LayoutParams lpLl = new LayoutParams(nowW, nowH);
			banner.setLayoutParams(lpLl);
			// Removal comes after the image load has been queued, so the adapter below gets items
			// 1 onward, and the caller's list is shortened too.
			list.remove(0);
		}

		MyGridView myGridView = (MyGridView) llPoints.findViewById(R.id.action_grid_gridView);
		// The grid's selector is a plain blue ColorDrawable, drawn behind pressed or selected
		// cells.
		myGridView.setSelector(new ColorDrawable(Color.BLUE));
		if (list.size() != 0)
		{
			myGridView.setAdapter(new ActionOtherAdapter(context, myGridView, list, mDisplayMetrics, windowsWidth));
		}
		llinearout4.addView(llPoints);
		return llinearout4;
	}

	/**
	 * Adapter with one square, half-width image per item. A click on the image reports the grid,
	 * the position in the shortened list and code 0.
	 */
	public class ActionOtherAdapter extends BaseAdapter
	{

		private LayoutInflater inflater;
		ArrayList<ActionBanner1> YlikeList = new ArrayList<ActionBanner1>();
		private Context context;
		DisplayMetrics mDisplayMetrics;
		int windowsWidth;
		MyGridView myGridView;
		private int check;

		public ActionOtherAdapter(Context context, MyGridView myGridView, ArrayList<ActionBanner1> YlikeList, DisplayMetrics mDisplayMetrics, int windowsWidth)
		{
			inflater = LayoutInflater.from(context);
			this.context = context;
			this.YlikeList = YlikeList;
			this.mDisplayMetrics = mDisplayMetrics;
			this.windowsWidth = windowsWidth;
			this.myGridView = myGridView;
		}

		@Override
		public int getCount()
		{
			return YlikeList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return YlikeList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// A new action_item cell is inflated on every call, and convertView is ignored.
			View view = inflater.inflate(R.layout.action_item, null);
			ImageView banner = (ImageView) view.findViewById(R.id.actioin_item_imageview);
			banner.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(YlikeList.get(position).image_url, banner, DisplayImageOptionsUtils.getSmallImageOptions(context));
			int nowW = windowsWidth / 2;
			// nowW * 320 / 320 equals nowW, so cells are square: width 1080 gives 540 by 540 px.
			int nowH = nowW * 320 / 320;
			LayoutParams lpLl = new LayoutParams(nowW, nowH);
			// These LinearLayout params replace the layout params that action_item gives the
			// image.
			banner.setLayoutParams(lpLl);

			// The listener is on the image rather than on the cell, so only taps on the image
			// report a click.
			banner.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					if (actionFiveListener != null)
					{
						actionFiveListener.ClickUtils(myGridView, position, YlikeList, 0);
					}
				}
			});
			return view;
		}
	}
}
