/*
 * Shows favorite products as grid cells held in a ViewHolder. Each cell has an image, a name, a
 * price, an optional straight-down price and a status label chosen by the product's state. In edit
 * mode every cell shows a radio button whose checked state is read from, and toggled through, the
 * hosting FavoriteActivity by SKU code. Outside edit mode a tap opens ProductDetailActivity for
 * that SKU. The adapter keeps its own list, refilled through changeData, and reads an edit flag on
 * every bind and click.
 */
package com.evtemex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evtemex.FavoriteActivity;
import com.evtemex.R;
import com.evtemex.bean.FavouriteListBean;
import com.evtemex.product.ProductDetailActivity;
import com.evtemex.tools.DisplayImageOptionsUtils;

import java.util.ArrayList;

public class FavorieAdapter extends BaseAdapter{

	private Activity mActivity;
	/**
	 * changeData refills this list rather than keeping a reference to the caller's list.
	 */
	private ArrayList<FavouriteListBean.productBean> mData = new ArrayList<FavouriteListBean.productBean>();
	private boolean isEdit = false;
	private DisplayImageOptions mOptions = null;

	public FavorieAdapter(Activity mActivity, ArrayList<FavouriteListBean.productBean> mData) {
		super();
		this.mActivity = mActivity;
		mOptions = DisplayImageOptionsUtils.getSmallImageOptions(mActivity);
		changeData(mData);
	}
	
	/**
	 * Copies the given entries into mData, or resets it to an empty list for null. It does not
	 * call notifyDataSetChanged itself.
	 */
	public void changeData(ArrayList<FavouriteListBean.productBean> favoriteList) {
		if(favoriteList == null) {
			mData = new ArrayList<FavouriteListBean.productBean>();
		} else {
			mData.clear();
			mData.addAll(favoriteList);
		}
	}
	
	public boolean isEdit() {
		return isEdit;
	}


	/**
	 * The new flag takes effect only as cells are bound again or clicked, because getView and the
	 * click listener both read it at those times.
	 */
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mActivity.getLayoutInflater()
					.inflate(R.layout.favoriegriditem, parent, false);

			viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.zhijiang_price = (TextView) convertView.findViewById(R.id.zhijiang_price);
			viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.choice_rb);
			viewHolder.choice_ll = (LinearLayout) convertView.findViewById(R.id.choice_ll);
			viewHolder.zhijianRL = (RelativeLayout) convertView.findViewById(R.id.zhijiang_rl);
			viewHolder.status = (TextView) convertView.findViewById(R.id.status);
			viewHolder.no_price = (TextView) convertView.findViewById(R.id.no_price);
			
			// New cells start with the straight-down block and the no-price label hidden until the
			// state rules below set them.
			viewHolder.zhijianRL.setVisibility(View.INVISIBLE);
			viewHolder.no_price.setVisibility(View.INVISIBLE);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FavouriteListBean.productBean favorite = mData.get(position);
		
		ImageLoader.getInstance().displayImage(
				favorite.favorite_imgurl, viewHolder.img, mOptions);
		
        viewHolder.name.setText(favorite.favorie_namemsg);
        viewHolder.price.setText("￥" + favorite.favorie_yintaimoneymsg);
        
		if(isEdit()){
			viewHolder.radioButton.setVisibility(View.VISIBLE);
			// The radio button reflects the selection held by FavoriteActivity. A tap asks the
			// Activity to toggle this SKU and then reads the state back to update the button.
			refreshCheckStatus(viewHolder.radioButton, favorite.favorie_codemsg);
			final RadioButton radioButton = viewHolder.radioButton;
			viewHolder.choice_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mActivity instanceof FavoriteActivity){
						FavoriteActivity favoriteActivity = (FavoriteActivity) mActivity;
						favoriteActivity.selectedOrDelProductBySku(favorite.favorie_codemsg);
						refreshCheckStatus(radioButton, favorite.favorie_codemsg);
					}
				}
			});
		}else{
			viewHolder.radioButton.setVisibility(View.GONE);
		}
		
		// A negative state is clamped to 0 in the bean itself, so it is treated as the normal
		// state.
		if(favorite.state < 0){
			favorite.state = 0;
		}
		
		// States 0 and 2 show the price, and state 2 also shows favorite_tag as a status; state 1
		// shows the tag and the no-price label and hides the price. For example, state -1 becomes
		// 0, giving no status label and the normal price.
		if(0 == favorite.state || 2 == favorite.state){
			if(2 == favorite.state){
				viewHolder.status.setText(favorite.favorite_tag);
				viewHolder.status.setVisibility(View.VISIBLE);
			}else{
				viewHolder.status.setVisibility(View.INVISIBLE);
			}
			viewHolder.no_price.setVisibility(View.INVISIBLE);
			viewHolder.price.setVisibility(View.VISIBLE);
			// When isStraightDown() holds, spreadprice is shown in the straight-down block.
			if(favorite.isStraightDown()){
				viewHolder.zhijiang_price.setText("￥" + favorite.spreadprice);
				viewHolder.zhijianRL.setVisibility(View.VISIBLE);
			}else{
				viewHolder.zhijianRL.setVisibility(View.INVISIBLE);
			}
		}else if(1 == favorite.state){
			viewHolder.status.setText(favorite.favorite_tag);
			viewHolder.status.setVisibility(View.VISIBLE);
			viewHolder.no_price.setVisibility(View.VISIBLE);
			viewHolder.price.setVisibility(View.GONE);
			viewHolder.zhijianRL.setVisibility(View.INVISIBLE);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps also do nothing while editing, since the choice area handles selection in
				// that mode.
				if (1 != favorite.state && !isEdit()) {//无效状态的商品 点击无效
					Intent intent = new Intent(mActivity,ProductDetailActivity.class);
					intent.putExtra("sku", favorite.favorie_codemsg);
					mActivity.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds a cell's child views so that a recycled convertView skips the lookups; it is stored as
	 * the view's tag.
	 */
	class ViewHolder {
		private ImageView img;
		private TextView name;
		private TextView price;
		private TextView zhijiang_price;
		private RadioButton radioButton;
		private LinearLayout choice_ll;
		private RelativeLayout zhijianRL;
		private TextView status;
		private TextView no_price;
	}

	/**
	 * 加载收藏商品时候 检测选中状态
	 * @param radioButton
	 * @param itemCode
	 */
	private void refreshCheckStatus(RadioButton radioButton, String itemCode) {
		// Only a FavoriteActivity host updates the button; with any other Activity the button
		// keeps its checked state.
		boolean isSelected;
		if(mActivity instanceof FavoriteActivity){
			FavoriteActivity favoriteActivity = (FavoriteActivity) mActivity;
			isSelected = favoriteActivity.isSelectedBySku(itemCode);
			if(isSelected){
				radioButton.setChecked(true);
			}else{
				radioButton.setChecked(false);
			}
		}
	}
}
