/*
 * A list row for one brand promotion. The constructors inflate the row layout through initView.
 * bind fills the logo, the first discount's text, a start–end date range and a scope label from a
 * PoiActivity, and installs a click listener that sends tracking properties and opens the store
 * page. getTime turns the server timestamps into short "MM.dd" strings for the date range.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.business.datamanager.GetPoiActivityInfoService;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;

import java.text.ParseException;
import java.util.Properties;

/**
 * 商场详情 -- 品牌item
 *
 */
public class MallBrandItemView extends FrameLayout{

	
	/**
	 * Assigned in initView from the inflated layout; bind dereferences them directly, so initView
	 * must run first, which both constructors ensure.
	 */
	private MJUrlImageView logo;
	private TextView store;
	private TextView discount;
	private TextView date;
	
	
	public MallBrandItemView(Context context) {
		super(context);
		initView();
	}

	public MallBrandItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	/**
	 * A null poi changes nothing, so a reused row keeps its earlier content and click listener.
	 */
	public void bind(final GetPoiActivityInfoService.PoiActivity poi, final GetPoiActivityInfoService.GetPoiActivityInfoResponseData response, final String mallId){
		if(poi != null){
			logo.setImageUrl(poi.storeLogo);
			
			// Only the first discount is shown; with a null or empty list, the discount, date and
			// store texts keep whatever they held before.
			if (poi.popDiscountVOS != null && poi.popDiscountVOS.size() > 0) {
				GetPoiActivityInfoService.Discount d = poi.popDiscountVOS.get(0);
				if (d.combinedContent != null && d.scopeDesc != null) {
					// Stripping scopeDesc keeps the scope from appearing twice, e.g.
					// combinedContent "Store: 20% off" with scopeDesc "Store: " shows "20% off".
					discount.setText(d.combinedContent.replace(d.scopeDesc, ""));
				} else if (d.combinedContent != null) {
					discount.setText(d.combinedContent);
				}
				
				// The String on the left makes '-' a string concatenation; null or unparseable
				// times give "", so the text can end up as just "-".
				date.setText(getTime(poi.startTime)+'-'+getTime(poi.endTime));
				
				// A null or empty scopeDesc falls back to a fixed label.
				if(!TextUtils.isEmpty(d.scopeDesc)){
					store.setText(d.scopeDesc);
				}else{
					store.setText("本柜");
				}
			}
			
			
			// The listener captures this poi, response and mallId, and each bind with a non-null
			// poi replaces the previous listener; "" + turns null values into the text "null".
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Properties  p =new Properties();
					p.put("mallId",""+mallId);
					p.put("sid",""+response.requestId);
					p.put("bucket_id",""+response.bucketId);
					p.put("popId",""+poi.popId);
					p.put("shopId",""+poi.storeId);
					TBSUtil.ctrlClickedWithLocationByPage("Page_Mall","PopRecommendEnter" ,p);
					NavUtil.navigate(v.getContext(), "miaojie://poi/store?storeId=" + poi.storeId);
				}
			});
			
		}
	}

	/**
	 * Parses with "yyyy-MM-dd hh:mm:ss" and re-formats as "MM.dd". Null input returns "", and a
	 * ParseException is printed and also yields "". Both formatters are created on each call.
	 */
	private String getTime(String d){
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String da = "";
		if (d == null) {
			return da;
		}
		try {
			java.util.Date  date  = format.parse(d);    
			java.text.SimpleDateFormat ss=new java.text.SimpleDateFormat("MM.dd");
			da = ss.format(date);    
			} catch (ParseException e) {    
				e.printStackTrace();    
			}    
		return da;
	}
	

	/**
	 * Inflates without a parent, then adds the view at full width and wrap-content height before
	 * the child lookups, which depend on that view being attached.
	 */
	public void initView() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_brand_list_item, null);
		this.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		logo = (MJUrlImageView) findViewById(R.id.iv_logo);
		logo.setFadeIn(true);
		store = (TextView) findViewById(R.id.tv_store);
		discount = (TextView) findViewById(R.id.tv_discount);
		date =(TextView) findViewById(R.id.date);
	}
	
}
