/*
 * Handles a click on a shop search result. It saves the typed keyword to history, opens
 * ShopDetailActivity for the ShopInfo held in the view's tag, and then reports a ShopEnter click
 * with the mall, shop and keyword. The keyword comes from the context, which must implement
 * SearchTipsActivityPresenterContract.View because the constructor casts it.
 */
package com.evtemex.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.datatype.ShopInfo;
import com.evtemex.presenter.SearchTipsActivityPresenterContract;
import com.evtemex.utils.Util;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class ShopClickListener implements View.OnClickListener {

	private  SearchTipsActivityPresenterContract.View searchView;

	private Context context;
	private long mallId;

	public ShopClickListener(Context context,long mallId){
		this.context=context;
		this.mallId=mallId;
		searchView= (SearchTipsActivityPresenterContract.View)context;
	}

	@Override
	public void onClick(View v) {
		String keyWord = searchView.getInputText();
		Util.saveSearchHistory(keyWord);
		ShopInfo shopInfo = (ShopInfo)v.getTag();
		if (shopInfo != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("shop_type", 3);
			bundle.putLong("mall_id_key", mallId);
			// shop_id_key gets the shop id parsed from its string form, so an id that is not a
			// number throws NumberFormatException before the activity starts.
			bundle.putLong("shop_id_key", Long.valueOf(shopInfo.id));
			Intent intent = new Intent();
			intent.putExtras(bundle);
			intent.setClass(context, ShopDetailActivity.class);
			context.startActivity(intent);
		}
		Properties p = new Properties();
		p.put("mallId", "" + mallId);
		p.put("shopId", shopInfo.id);
		p.put("shopName", shopInfo.name);
		p.put("keyWord", keyWord);
		TBSUtil.ctrlClickedWithLocation(context, "ShopEnter", p);
	}
}
