/*
 * A block holding two MallBrandItemView rows plus a spacer. The layout id goes to SimpleView, and
 * initView looks the three children up. bind hands one PoiActivity to each row along with the
 * shared response and mallId, and blank shows or removes the spacer.
 */
package com.evtemex.view;

import android.content.Context;
import android.view.View;

import com.evtemex.R;
import com.evtemex.business.datamanager.GetPoiActivityInfoService;

/**
 * 商场详情 -- 品牌
 *
 */
public class MallBrandView extends SimpleView{

	
	private MallBrandItemView brandView1;
	private MallBrandItemView brandView2;
	private View blank;
	
	public MallBrandView(Context context) {
		super(context, R.layout.layout_brand_list);
	}

	/* (non-Javadoc)
	 * @see com.evtemex.view.SimpleView#initView(android.view.View)
	 */
	@Override
	public void initView(View view) {
		// The casts rely on the layout declaring these ids as MallBrandItemView.
		brandView1 = (MallBrandItemView) findViewById(R.id.lt_brand_1);
		brandView2 = (MallBrandItemView) findViewById(R.id.lt_brand_2);
		blank  = findViewById(R.id.v_blank);
	}
	
	/**
	 * A null poi leaves that row untouched, because MallBrandItemView.bind skips null input.
	 */
	public void bind(final GetPoiActivityInfoService.PoiActivity poi1, final GetPoiActivityInfoService.PoiActivity poi2,final GetPoiActivityInfoService.GetPoiActivityInfoResponseData response, final String mallId){
		brandView1.bind(poi1,response,mallId);
		brandView2.bind(poi2,response,mallId);
	}
	
	/**
	 * GONE removes the spacer's space entirely rather than just hiding it.
	 */
	public void blank(boolean b){
		if(b){
			blank.setVisibility(View.VISIBLE);
		}else{
			blank.setVisibility(View.GONE);
		}
	}

}
