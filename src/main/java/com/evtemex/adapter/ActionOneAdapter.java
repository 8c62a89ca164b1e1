/*
 * Binds a list of topics to list rows, where each row shows a topic banner image and up to six
 * module tiles, and sends taps on the banner or a tile to the host activity. getView builds a row
 * or reuses one through the ViewHold cache, writes the row position into the tag of each clickable
 * view, and sets each tile's visibility, price label and image from the topic's ModulesBeanList.
 * onClick reads that tag back to find the topic. It then uses the clicked view's id to choose the
 * banner or a module index from 0 to 5, and passes that item's type and type_argu to
 * startNewActivity. Only the two-argument constructor assigns topicsBeanList, which every other
 * method reads.
 */
package com.evtemex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.ActionOneBean;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

public class ActionOneAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Host activity, which supplies the layout inflater, the string resources, the context for the
	 * image options and the startNewActivity navigation used by onClick.
	 */
	private BaseActivity mActivity;
	/**
	 * Holds one topic per row, and each topic's ModulesBeanList feeds the tiles; entries past
	 * index 5 have no tile, so they are never shown or clickable.
	 */
	private ArrayList<ActionOneBean.TopicsBean> topicsBeanList;

	public ActionOneAdapter(BaseActivity mActivity, ArrayList<ActionOneBean.TopicsBean> topicsBeanList) {
		super();
		this.mActivity = mActivity;
		this.topicsBeanList = topicsBeanList;
	}
	public ActionOneAdapter(BaseActivity mActivity) {
		super();
		this.mActivity = mActivity;
	}
	@Override
	public int getCount() {
		// Gives one row per topic.
		return topicsBeanList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// On a row's first use, inflate the layout and cache every child lookup in a ViewHold
		// stored as the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = mActivity.getLayoutInflater().inflate(R.layout.actionone_item, null);
			viewHold.actionThemeIv = (ImageView) convertView.findViewById(R.id.action_theme_iv);
			viewHold.actionRely = (RelativeLayout) convertView.findViewById(R.id.action_rely);
			viewHold.actionRely1 = (RelativeLayout) convertView.findViewById(R.id.action_rely1);
			viewHold.actionRely2 = (RelativeLayout) convertView.findViewById(R.id.action_rely2);
			viewHold.actionRely3 = (RelativeLayout) convertView.findViewById(R.id.action_rely3);
			viewHold.actionRely4 = (RelativeLayout) convertView.findViewById(R.id.action_rely4);
			viewHold.actionRely5 = (RelativeLayout) convertView.findViewById(R.id.action_rely5);
			viewHold.downThirdimage = (LinearLayout) convertView.findViewById(R.id.down_thirdimage);
			viewHold.actionBigIv = (ImageView) convertView.findViewById(R.id.action_big_iv);
			viewHold.actionSmal1Iv1 = (ImageView) convertView.findViewById(R.id.action_smal1_iv1);
			viewHold.actionSmallIv2 = (ImageView) convertView.findViewById(R.id.action_smal1_iv2);
			viewHold.actionSmallIv3 = (ImageView) convertView.findViewById(R.id.action_small_iv3);
			viewHold.actionSmallIv4 = (ImageView) convertView.findViewById(R.id.action_small_iv4);
			viewHold.actionSmallIv5 = (ImageView) convertView.findViewById(R.id.action_small_iv5);
			viewHold.actionBigTv = (TextView) convertView.findViewById(R.id.action_big_tv);
			viewHold.actionBigTv1 = (TextView) convertView.findViewById(R.id.action_big_tv1);
			viewHold.actionBigTv2 = (TextView) convertView.findViewById(R.id.action_big_tv2);
			viewHold.actionBigTv3 = (TextView) convertView.findViewById(R.id.action_big_tv3);
			viewHold.actionBigTv4 = (TextView) convertView.findViewById(R.id.action_big_tv4);
			viewHold.actionBigTv5 = (TextView) convertView.findViewById(R.id.action_big_tv5);
			convertView.setTag(viewHold);
		} else {
			// For a recycled row, the cached ViewHold still points at the same child views, which
			// keep the visibility, text and images left by the position they showed before.
			viewHold = (ViewHold) convertView.getTag();
		}

		// Tags and listeners are set again on every bind, not only at inflation, because a
		// recycled row may have shown another position and onClick relies on these tags to find
		// the topic. The ViewHold is stored on the row itself and the Integer positions on its
		// children, so the two kinds of tag never overwrite each other.
		viewHold.actionThemeIv.setTag(position);
		viewHold.actionThemeIv.setOnClickListener(this);
		viewHold.actionRely.setTag(position);
		viewHold.actionRely1.setTag(position);
		viewHold.actionRely2.setTag(position);
		viewHold.actionRely3.setTag(position);
		viewHold.actionRely4.setTag(position);
		viewHold.actionRely5.setTag(position);
		viewHold.actionRely.setOnClickListener(this);
		viewHold.actionRely1.setOnClickListener(this);
		viewHold.actionRely2.setOnClickListener(this);
		viewHold.actionRely3.setOnClickListener(this);
		viewHold.actionRely4.setOnClickListener(this);
		viewHold.actionRely5.setOnClickListener(this);
		// The banner image is loaded asynchronously by the Universal Image Loader singleton using
		// the 19 option set.
		ImageLoader.getInstance().displayImage(this.topicsBeanList.get(position).imageurl, viewHold.actionThemeIv, DisplayImageOptionsUtils.getMore19ImageOptions(mActivity));

		// Each of the six tile blocks follows one pattern for module index i. The tile is shown
		// when the list has more than i entries, its price label appears only when the module's
		// type equals "2" and its price is not "0", and its image loads with the 160 option set.
		// Both branches set visibility explicitly, so a recycled row cannot keep a tile from its
		// old position.
		if (topicsBeanList.get(position).ModulesBeanList.size() > 0) {
			viewHold.actionRely.setVisibility(View.VISIBLE);
			// type and price are compared by calling equals on the field itself, so both must be
			// non-null for every displayed module.
			if (topicsBeanList.get(position).ModulesBeanList.get(0).type.equals("2")) {
				viewHold.actionBigTv.setVisibility(View.VISIBLE);
				viewHold.actionBigTv.setText(mActivity.getString(R.string.seckill_rmb) + topicsBeanList.get(position).ModulesBeanList.get(0).price);
			} else {
				viewHold.actionBigTv.setVisibility(View.GONE);
			}
			// This check runs after the type check, so a price of "0" hides the label even for
			// type "2". For example, type "2" with price "0" shows no label, while type "2" with
			// price "35" shows the R.string.seckill_rmb text followed by 35.
			if (topicsBeanList.get(position).ModulesBeanList.get(0).price.equals("0")) {
				viewHold.actionBigTv.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(topicsBeanList.get(position).ModulesBeanList.get(0).imageurl, viewHold.actionBigIv, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
		} else {
			// With no modules, the first tile becomes INVISIBLE rather than GONE, so it still
			// takes up its space in the layout.
			viewHold.actionRely.setVisibility(View.INVISIBLE);
		}
		if (topicsBeanList.get(position).ModulesBeanList.size() > 1) {
			viewHold.actionRely1.setVisibility(View.VISIBLE);
			if (topicsBeanList.get(position).ModulesBeanList.get(1).type.equals("2")) {
				viewHold.actionBigTv1.setVisibility(View.VISIBLE);
				viewHold.actionBigTv1.setText(mActivity.getString(R.string.seckill_rmb) + topicsBeanList.get(position).ModulesBeanList.get(1).price);
			} else {
				viewHold.actionBigTv1.setVisibility(View.GONE);
			}
			if (topicsBeanList.get(position).ModulesBeanList.get(1).price.equals("0")) {
				viewHold.actionBigTv1.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(topicsBeanList.get(position).ModulesBeanList.get(1).imageurl, viewHold.actionSmal1Iv1, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
		} else {
			// Tiles 1 and 2 collapse with GONE, while tiles 0, 3, 4 and 5 become INVISIBLE and
			// keep their space.
			viewHold.actionRely1.setVisibility(View.GONE);
		}
		if (topicsBeanList.get(position).ModulesBeanList.size() > 2) {
			viewHold.actionRely2.setVisibility(View.VISIBLE);
			if (topicsBeanList.get(position).ModulesBeanList.get(2).type.equals("2")) {
				viewHold.actionBigTv2.setVisibility(View.VISIBLE);
				viewHold.actionBigTv2.setText(mActivity.getString(R.string.seckill_rmb) + topicsBeanList.get(position).ModulesBeanList.get(2).price);
			} else {
				viewHold.actionBigTv2.setVisibility(View.GONE);
			}
			if (topicsBeanList.get(position).ModulesBeanList.get(2).price.equals("0")) {
				viewHold.actionBigTv2.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(topicsBeanList.get(position).ModulesBeanList.get(2).imageurl, viewHold.actionSmallIv2, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
		} else {
			viewHold.actionRely2.setVisibility(View.GONE);
		}
		// A fourth module also reveals the downThirdimage block, which is GONE when there are
		// three modules or fewer. For example, with 3 modules, tiles 0 to 2 show, tiles 3 to 5 are
		// INVISIBLE and downThirdimage is GONE.
		if (topicsBeanList.get(position).ModulesBeanList.size() > 3) {
			viewHold.actionRely3.setVisibility(View.VISIBLE);
			viewHold.downThirdimage.setVisibility(View.VISIBLE);
			if (topicsBeanList.get(position).ModulesBeanList.get(3).type.equals("2")) {
				viewHold.actionBigTv3.setVisibility(View.VISIBLE);
				viewHold.actionBigTv3.setText(mActivity.getString(R.string.seckill_rmb) + topicsBeanList.get(position).ModulesBeanList.get(3).price);
			} else {
				viewHold.actionBigTv3.setVisibility(View.GONE);
			}
			if (topicsBeanList.get(position).ModulesBeanList.get(3).price.equals("0")) {
				viewHold.actionBigTv3.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(topicsBeanList.get(position).ModulesBeanList.get(3).imageurl, viewHold.actionSmallIv3, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
		} else {
			viewHold.actionRely3.setVisibility(View.INVISIBLE);
			viewHold.downThirdimage.setVisibility(View.GONE);
		}
		if (topicsBeanList.get(position).ModulesBeanList.size() > 4) {
			viewHold.actionRely4.setVisibility(View.VISIBLE);
			if (topicsBeanList.get(position).ModulesBeanList.get(4).type.equals("2")) {
				viewHold.actionBigTv4.setVisibility(View.VISIBLE);
				viewHold.actionBigTv4.setText(mActivity.getString(R.string.seckill_rmb) + topicsBeanList.get(position).ModulesBeanList.get(4).price);
			} else {
				viewHold.actionBigTv4.setVisibility(View.GONE);
			}
			if (topicsBeanList.get(position).ModulesBeanList.get(4).price.equals("0")) {
				viewHold.actionBigTv4.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(topicsBeanList.get(position).ModulesBeanList.get(4).imageurl, viewHold.actionSmallIv4, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
		} else {
			viewHold.actionRely4.setVisibility(View.INVISIBLE);
		}
		// This is the last tile, so a seventh or later module has no view and is skipped.
		if (topicsBeanList.get(position).ModulesBeanList.size() > 5) {
			viewHold.actionRely5.setVisibility(View.VISIBLE);
			if (topicsBeanList.get(position).ModulesBeanList.get(5).type.equals("2")) {
				viewHold.actionBigTv5.setVisibility(View.VISIBLE);
				viewHold.actionBigTv5.setText(mActivity.getString(R.string.seckill_rmb) + topicsBeanList.get(position).ModulesBeanList.get(5).price);
			} else {
				viewHold.actionBigTv5.setVisibility(View.GONE);
			}
			if (topicsBeanList.get(position).ModulesBeanList.get(5).price.equals("0")) {
				viewHold.actionBigTv5.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(topicsBeanList.get(position).ModulesBeanList.get(5).imageurl, viewHold.actionSmallIv5, DisplayImageOptionsUtils.getPic160ImageOptions(mActivity));
		} else {
			viewHold.actionRely5.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	@Override
	public void onClick(View v) {
		// Every view given this listener in getView also carries an Integer position tag, so this
		// unboxing cast matches what getView stored.
		int position = (Integer) v.getTag();
		// The view id decides the target: the banner opens the topic's own type and type_argu, and
		// each tile opens those of the module at the matching index.
		switch (v.getId()) {
		case R.id.action_theme_iv:
			mActivity.startNewActivity(0, topicsBeanList.get(position).type, topicsBeanList.get(position).type_argu, mActivity, 0, null);
			break;

		// A tile is VISIBLE only when its module index exists, and hidden views receive no taps,
		// so get(n) here stays in range as long as the list is unchanged since the row was bound.
		case R.id.action_rely:
			mActivity.startNewActivity(0, topicsBeanList.get(position).ModulesBeanList.get(0).type, topicsBeanList.get(position).ModulesBeanList.get(0).type_argu, mActivity, 0, null);
			break;
		case R.id.action_rely1:
			mActivity.startNewActivity(0, topicsBeanList.get(position).ModulesBeanList.get(1).type, topicsBeanList.get(position).ModulesBeanList.get(1).type_argu, mActivity, 0, null);

			break;
		case R.id.action_rely2:
			mActivity.startNewActivity(0, topicsBeanList.get(position).ModulesBeanList.get(2).type, topicsBeanList.get(position).ModulesBeanList.get(2).type_argu, mActivity, 0, null);
			break;
		case R.id.action_rely3:
			mActivity.startNewActivity(0, topicsBeanList.get(position).ModulesBeanList.get(3).type, topicsBeanList.get(position).ModulesBeanList.get(3).type_argu, mActivity, 0, null);
			break;
		case R.id.action_rely4:
			mActivity.startNewActivity(0, topicsBeanList.get(position).ModulesBeanList.get(4).type, topicsBeanList.get(position).ModulesBeanList.get(4).type_argu, mActivity, 0, null);
			break;
		case R.id.action_rely5:
			mActivity.startNewActivity(0, topicsBeanList.get(position).ModulesBeanList.get(5).type, topicsBeanList.get(position).ModulesBeanList.get(5).type_argu, mActivity, 0, null);
			break;

		default:
			break;
		}

	}

	/**
	 * Caches one row's child views so each is looked up once per inflated row. The field groups
	 * line up by index: actionRely3, actionSmallIv3 and actionBigTv3 serve module 3, actionRely1,
	 * actionSmal1Iv1 and actionBigTv1 serve module 1, and actionRely, actionBigIv and actionBigTv
	 * serve module 0.
	 */
	class ViewHold {
		ImageView actionThemeIv;

		public RelativeLayout actionRely, actionRely1, actionRely2, actionRely3, actionRely4, actionRely5;
		public LinearLayout downThirdimage;
		public ImageView actionBigIv, actionSmal1Iv1, actionSmallIv2, actionSmallIv3, actionSmallIv4, actionSmallIv5;
		public TextView actionBigTv, actionBigTv1, actionBigTv2, actionBigTv3, actionBigTv4, actionBigTv5;
	}

}
