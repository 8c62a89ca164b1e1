/*
 * Binds coupon items to list rows showing the code, description, validity and channel, an order
 * number row that depends on status, and a scope line whose form depends on promotiontype. Shop
 * coupons also fill a nested grid through InnerGridViewAdapterShop. Tapping a shop opens
 * ProductListActivity filtered by that shop, and tapping the "more" cell opens
 * MyCouponGridActivity. For brand coupons, the leading part of the scope text is styled by
 * setTextUI and opens MyCouponGridActivity when tapped. Product-scope coupons get the same styled
 * prefix. All screens are started from the BaseActivity passed in.
 */
package com.evtemex.module.promotion.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.ProductListActivity;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.module.common.utils.DataConvertUtils;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.promotion.requestdata.PromotionListResponse;
import com.evtemex.module.promotion.ui.MyCouponGridActivity;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.TextViewEllipseEndFixed;
import com.evtemex.tools.YTLog;
import com.evtemex.view.ScrollViewGridView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCouponAdapter extends BaseAdapter {
    /**
     * These codes are compared with coupon.promotiontype through equals. A type outside the four
     * matches no branch in getView, so the scope and shop views keep whatever a reused row last
     * held.
     */
    public static final String TYPE_PROMOTION_ALL = "1";        //全场可用
    public static final String TYPE_PROMOTION_BRAND = "2";            //品牌可用
    public static final String TYPE_PROMOTION_SINGEL = "3";        //单品可用
    public static final String TYPE_PROMOTION_SHOP = "4";            //门店可用
	/**
	 * Held as BaseActivity because the adapter reads strings from it and starts activities with
	 * it.
	 */
	private BaseActivity mContext;
	private LayoutInflater mInflater;
	private ArrayList<PromotionListResponse.Item> mList;

    public MyCouponAdapter(BaseActivity con, ArrayList<PromotionListResponse.Item> list) {
		mContext = con;
		mInflater = LayoutInflater.from(con);
		mList = list;
	}
    /**
     * Returns the live list, so changes the caller makes show up on the next notifyDataSetChanged.
     */
    public ArrayList<PromotionListResponse.Item> getData(){
        return mList;
    }
    
    /**
     * Only swaps the reference; the list view shows the new data after notifyDataSetChanged is
     * called.
     */
    public void setData(ArrayList<PromotionListResponse.Item> list){
        mList = list;
    }
    
    
    /**
     * Appends in place when DataConvertUtils.isNullArrayList returns false and leaves the list
     * unchanged otherwise; no refresh is triggered here.
     */
    public void addData(ArrayList<PromotionListResponse.Item> list){
        if (!DataConvertUtils.isNullArrayList(list)) {
            mList.addAll(list);
        }
    }
    @Override
    public int getCount() {
        // Assumes mList is non-null; neither the constructor nor setData checks it.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;

        // Holder pattern: view lookups happen once per inflated row, and recycled rows reuse the
        // holder from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = mInflater.inflate(R.layout.mycoupon_listview_item, null);
            holderView.tv_number = (TextView) convertView.findViewById(R.id.mycoupon_tv_nummsg);
            holderView.tv_type = (TextView) convertView.findViewById(R.id.mycoupon_tv_typemsg);
            holderView.tv_coupontype = (TextView) convertView.findViewById(R.id.mycoupon_tv_coupontype);
            holderView.tv_channel = (TextView) convertView.findViewById(R.id.mycoupon_tv_roadmsg);
            holderView.tv_useTime = (TextView) convertView.findViewById(R.id.mycoupon_tv_timemsg);
            holderView.tv_actionName = (TextViewEllipseEndFixed) convertView.findViewById(R.id.mycoupon_tv_activitymsg);
            holderView.tv_actionTime = (TextView) convertView.findViewById(R.id.mycoupon_tv_openmsg);
            holderView.layout_ordernumber = (LinearLayout) convertView.findViewById(R.id.mycoupon_layout_ordernumber);
            holderView.tv_orderNumberName = (TextView) convertView.findViewById(R.id.mycoupon_tv_ordernummsg_title);
            holderView.tv_orderNumber = (TextView) convertView.findViewById(R.id.mycoupon_tv_ordernummsg);
            holderView.tv_scope = (TextView) convertView.findViewById(R.id.mycoupon_tv_scope);
            holderView.layout_shop = (LinearLayout) convertView.findViewById(R.id.mycoupon_layout_shop);
            holderView.gv_shop = (ScrollViewGridView) convertView.findViewById(R.id.mycoupon_gv_shop);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        PromotionListResponse.Item coupon = (PromotionListResponse.Item)getItem(position);
  
        if(coupon != null){
            TextViewUtils.setTextViewValue(holderView.tv_type, coupon.desc);
            TextViewUtils.setTextViewValue(holderView.tv_number, coupon.code);
            TextViewUtils.setTextViewValue(holderView.tv_coupontype, coupon.promotiondesc);
            TextViewUtils.setTextViewValue(holderView.tv_actionName, coupon.name);
            TextViewUtils.setTextViewValue(holderView.tv_channel, coupon.channel);
            TextViewUtils.setTextViewValue(holderView.tv_useTime, coupon.validtime);
            TextViewUtils.setTextViewValue(holderView.tv_actionTime, coupon.activetime);

            // Only status 1 shows the order number row. Statuses 0, 2 and 3 hide it, and any other
            // value leaves the visibility a recycled row already had.
            if (coupon.status == Integer.valueOf(0)) {
                // 未使用
                holderView.layout_ordernumber.setVisibility(View.GONE);
            } else if (coupon.status == Integer.valueOf(1)) {
                // 已使用
                holderView.layout_ordernumber.setVisibility(View.VISIBLE);
                TextViewUtils.setTextViewValue(holderView.tv_orderNumber, coupon.ordernumber); 
            } else if (coupon.status == Integer.valueOf(2)) {
                // 已过期
                holderView.layout_ordernumber.setVisibility(View.GONE);
            } else if (coupon.status == Integer.valueOf(3)) {
                // 冻结
                holderView.layout_ordernumber.setVisibility(View.GONE);
            }
            
            // Wraps the scope rendering so an exception there is logged and the row is still
            // returned with the fields set above.
            try {
                //门店可用
                if(TYPE_PROMOTION_SHOP.equals(coupon.promotiontype)){
                    String showStr = mContext.getString(R.string.promotion_look_shop_scope);
                    // The length is taken before the condition is appended, so the styled span
                    // covers only the prefix. For example, a 4-character prefix plus condition "X"
                    // gives "prefix,X" with the span at 0..4.
                    int end = showStr.length(); 
                    if(!StringUtil.isBlank(coupon.couponscondition)){
                        showStr = showStr + "," + coupon.couponscondition;
                    }
                    TextViewUtils.setTextViewValue(holderView.tv_scope, showStr);      
                    // Flag -1 is passed here and for product scope, while brand scope passes 8.
                    // TextViewUtils.setTextViewSpannableStr decides what the flag changes.
                    setTextUI(holderView.tv_scope, -1, 0, end, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           
                        };
                    });
                    // The shop area is shown first and hidden again below when the coupon has no
                    // scope entries.
                    holderView.layout_shop.setVisibility(View.VISIBLE);
                    if(!DataConvertUtils.isNullArrayList(coupon.couponscopelist)){
                        // A new inner adapter is built on every bind. It wraps the coupon's own
                        // couponscopelist, so the grid reflects that list directly.
                        InnerGridViewAdapterShop adapter = new InnerGridViewAdapterShop(mContext, coupon.couponscopelist);
                        holderView.gv_shop.setAdapter(adapter);
                        holderView.gv_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int childPosition, long id) {
                                try {
                                    // the sixth cell opens the full shop list when it shows the "more" placeholder
                                    if(childPosition > 4 && childPosition == parent.getCount() - 1 && coupon.couponscopelist.size() > 6){
                                        // Uses the outer row position captured as final, so this
                                        // resolves to the same coupon this row was bound to.
                                        goShopDetail((PromotionListResponse.Item) getItem(position));
                                    }else{

                                        // Reads the entry from the inner adapter, which indexes
                                        // the coupon's scope list directly.
                                        PromotionListResponse.CouponScope item = (PromotionListResponse.CouponScope) parent.getAdapter().getItem(childPosition);
                                        clickShop(item);
                                    }
                                } catch (Exception e) {
                                    // Any failure in handling the tap is logged instead of
                                    // propagating out of the click callback.
                                    YTLog.e(e);
                                }
                            }
                        });
                    }else{
                        holderView.layout_shop.setVisibility(View.GONE);
                    }
                    
                //品牌可用
                }else if(TYPE_PROMOTION_BRAND.equals(coupon.promotiontype)){
                    // Brand coupons never use the shop grid, so a reused shop row's grid is
                    // hidden.
                    holderView.layout_shop.setVisibility(View.GONE);
                    String showStr = mContext.getString(R.string.promotion_look_brand_scope);
                    int end = showStr.length(); 
                    if(!StringUtil.isBlank(coupon.couponscondition)){
                        showStr = showStr + "," + coupon.couponscondition;
                    }
                    TextViewUtils.setTextViewValue(holderView.tv_scope, showStr);      
                    // Tapping the styled prefix re-reads the item at this row's position and
                    // passes it to clickBrand.
                    setTextUI(holderView.tv_scope, 8, 0, end, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickBrand((PromotionListResponse.Item) getItem(position));
                        }
                    });
                    
                //全场可用
                }else if(TYPE_PROMOTION_ALL.equals(coupon.promotiontype)){
                    holderView.layout_shop.setVisibility(View.GONE);
                    TextViewUtils.setTextViewValue(holderView.tv_scope, coupon.couponscondition);
                    // Clears any click listener a recycled brand or shop row left on tv_scope,
                    // since this text has no styled prefix.
                    holderView.tv_scope.setOnClickListener(null);

                //单品可用
                }else if(TYPE_PROMOTION_SINGEL.equals(coupon.promotiontype)){
                    holderView.layout_shop.setVisibility(View.GONE);
                    // Built like the shop and brand scope lines: a product-scope prefix, then
                    // ",condition" when a condition is present.
                    String showStr = mContext.getString(R.string.promotion_look_product_scope);
                    int end = showStr.length(); 
                    if(!StringUtil.isBlank(coupon.couponscondition)){
                        showStr = showStr + "," + coupon.couponscondition;
                    } 
                    TextViewUtils.setTextViewValue(holderView.tv_scope, showStr);
                    setTextUI(holderView.tv_scope, -1, 0, end, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           
                         };
                    });    
                }
            } catch (Exception e) {
               YTLog.e(e);
            }
            
        }
        
        return convertView;
	}
    /**
     * Restyles the text already in tv, so it must run after setTextViewValue. The range start..end
     * is passed to TextViewUtils along with the flag, the color resource and the listener. A null
     * tv is ignored.
     */
    public void setTextUI(TextView tv, final int flag, int start, int end,
            View.OnClickListener listener) {
        if (tv != null) {
            tv.setVisibility(View.VISIBLE);
            String processStr = tv.getText().toString();
            TextViewUtils.setTextViewSpannableStr(mContext, flag, R.color.color_ff3b7f,
                    tv, processStr, start, end, listener);
        }
    }
    /**
     * Does nothing for a null bean or blank id. Otherwise it opens ProductListActivity with
     * searchCondition "supid=<id>", for example "supid=17" for id "17". It adds titleContent only
     * when the name is non-blank.
     */
    private void clickShop(PromotionListResponse.CouponScope bean) {
        if(bean == null || StringUtil.isBlank(bean.id)){
            return;
        } 
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        
        bundle.putString("searchCondition", "supid=" + bean.id);
        if(!StringUtil.isBlank(bean.name)){
            bundle.putString("titleContent", bean.name);
        }
        intent.setClass(mContext, ProductListActivity.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    
    
    /**
     * Opens MyCouponGridActivity with this coupon's id and show_type "2"; clickBrand uses "1" for
     * the same screen. A null bean or blank id opens nothing.
     */
    private void goShopDetail(PromotionListResponse.Item bean) {
        if(bean == null || StringUtil.isBlank(bean.id)){
            return;
        }   
        Intent intent = new Intent(mContext,MyCouponGridActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("coupon_id_list", bean.id);
        bundle.putString("show_type", "2");
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }
    
    private void clickBrand(PromotionListResponse.Item bean) {
        if(bean == null ){
            return;
        }
        
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("common_id", bean.code);
        // The BI event is logged on every brand tap with a non-null bean, before the id check
        // below decides whether to navigate.
        EvtemexBiAgent.onEvent(mContext, "280602");
        
        if(!StringUtil.isBlank(bean.id)){
            Intent intent = new Intent(mContext,MyCouponGridActivity.class);
            Bundle bundleJump = new Bundle();
            bundleJump.putString("coupon_id_list", bean.id);
            bundleJump.putString("show_type", "1");
            intent.putExtras(bundleJump);
            mContext.startActivity(intent);
        }
    }


    /**
     * Caches the row's subviews found at inflation, so getView avoids repeated findViewById calls
     * on recycled rows.
     */
    private class HolderView {
        private TextView tv_number;
        private TextView tv_type;
        public TextView tv_coupontype;
        private TextView tv_channel;
        private TextView tv_useTime;
        private TextViewEllipseEndFixed tv_actionName;
        public TextView tv_actionTime;
        public LinearLayout layout_ordernumber;
        public TextView tv_orderNumberName;
        public TextView tv_orderNumber;
        
        public TextView tv_scope;
        public LinearLayout layout_shop;
        public ScrollViewGridView gv_shop;
        
        
    }
}
