/*
 * Starts navigation to a shop picked from search results. On a click it saves the keyword, and
 * applyMallInfo looks up the shop's mall among the cached malls to overwrite mallId, gdPoiId and
 * naviType with that mall's values. The shop opens in IndoorMapActivity when
 * Util.hasShopAttributes accepts it. Otherwise, when Util.isNavOutShop accepts it, the shop opens
 * in MapActivity centered on its position. A ShopNav click is then reported with the possibly
 * updated mallId.
 */
package com.evtemex.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.activity.IndoorMapActivity;
import com.evtemex.activity.MapActivity;
import com.evtemex.activity.SearchTipsActivity1;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.business.datatype.ShopInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.presenter.SearchTipsActivityPresenterContract;
import com.evtemex.utils.Util;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Properties;

public class ShopNaviListener implements View.OnClickListener {
	private  SearchTipsActivityPresenterContract.View searchView;
	private Context context;
	private String gdPoiId;
	private long mallId;
	private SearchTipsActivity1.SearchOrigin searchOrigin;
	/**
	 * Starts at 2 and becomes 1 only for a matched mall whose serviceTools contain "zdnav";
	 * onClick itself does not read it.
	 */
	private int naviType = 2;

	  public ShopNaviListener(Context context, String gdPoiId, long mallId,SearchTipsActivity1.SearchOrigin searchOrigin){
		this.context=context;		  
		this.gdPoiId = gdPoiId;		
		this.mallId=mallId;
		this.searchOrigin = searchOrigin;
          searchView= (SearchTipsActivityPresenterContract.View)context;
	  }

	  /**
	   * A null shop, or one whose belong id matches no cached mall, leaves the constructor's
	   * mallId and gdPoiId in place; the first matching mall wins.
	   */
	  private void applyMallInfo(ShopInfo shopInfo){
	  	if(shopInfo==null){
	  		return;
		}

		for(MallListInfo.MallItemInfo mallItemInfo:PersonalModel.getInstance().getAllCachedMalls()){
			if(mallItemInfo.id!=shopInfo.belong){
				continue;
			}
			mallId= mallItemInfo.id;
			gdPoiId = mallItemInfo.attributes.gdPoiId;
			if(mallItemInfo.attributes.serviceTools.contains("zdnav")){
				naviType = 1;
			}else{
				naviType = 2;
			}
			break;
		}
	  }

	@Override
	  public void onClick(View view) {
		String keyWord = searchView.getInputText();
		Util.saveSearchHistory(keyWord);
		ShopInfo info = (ShopInfo) view.getTag();
	  	applyMallInfo(info);
		if (Util.hasShopAttributes(info)) {
			//室内导航
			String gdStoreId = info.attributes.gdStoreId;
			Intent intent = new Intent(context, IndoorMapActivity.class);
			intent.putExtra("INDOOR_ALI_MALL_ID", mallId);
			intent.putExtra("INDOOR_GAODE_MALL_ID", gdPoiId);
			intent.putExtra("GAODE_STORE_ID_KEY", gdStoreId);//高德的shop id
			context.startActivity(intent);
		} else if (Util.isNavOutShop(info)) {
			//商场导航
			String shopName = info.name;
			// posY holds the latitude and posX the longitude as strings, and parseDouble throws
			// NumberFormatException on text that is not a number.
			Double latitude = Double.parseDouble(info.posY);
			Double longitude = Double.parseDouble(info.posX);

			Poi startPoi = new Poi(shopName, new LatLng(latitude, longitude));
			Bundle b = new Bundle();
			b.putParcelable("POI_POINT", startPoi);
			b.putLong("MALL_ID", mallId);
			b.putString("SHOP_ID", info.id);
			b.putString("MAP_ID", info.attributes.mapId);
			b.putParcelable("LOCATION_CENTER", new LatLonPoint(startPoi.getCoordinate().latitude, startPoi.getCoordinate().longitude));
			Intent intent = new Intent();
			intent.putExtras(b);
			intent.setClass(context, MapActivity.class);
			// CLEAR_TOP brings an existing MapActivity in the task to the top and finishes the
			// activities above it, instead of stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		Properties p=new Properties();
		p.put("mallId",""+mallId);
		p.put("shopId",info.id);
		p.put("shopName",info.name);
		p.put("keyWord",keyWord);
		TBSUtil.ctrlClickedWithLocation(context,"ShopNav",p);
	    }
	}
