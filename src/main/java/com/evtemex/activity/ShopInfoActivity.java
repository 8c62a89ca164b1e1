/*
 * Shows the details of one shop passed in through the launching intent: its logo, name, average
 * price for food shops, tags, address, phone, certificates and introduction. onCreate reads the
 * intent in initDate, which finishes the screen when no shop record is present; only then are
 * views bound and filled. Tag chips are added later in onWindowFocusChanged, once the content
 * width is known. Taps on the address, phone and certificate rows go through onClick to a floor
 * map or indoor navigation screen, a phone dialog, or a photo browser. These handlers share the
 * shop record, mall id and split phone list held in fields.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.R;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.fragment.CallPhoneDialogFragment;
import com.evtemex.model.PersonalModel;
import com.evtemex.photo.activity.PhotoBrowserActivity;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.ShopTagTextView;

import java.util.ArrayList;
import java.util.Properties;

/**
 *  shop info activity
 */
public class ShopInfoActivity extends ScrollActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller passes the shop as a Parcelable; initDate finishes
     * the activity when it is absent.
     */
    public static final String ShopInfoKey = "ShopInfoKey";
    /**
     * Intent extra key for the mall id as a long; when absent the id is 0, and that value is still
     * forwarded to the map screens and analytics properties.
     */
    public static final String ShopMallKey = "ShopMallKey";
    private MJUrlImageView mLogo;
    private TextView mShopName;
    private LinearLayout mAddressLayout;
    private TextView mAddressText;
    private LinearLayout mPhoneLayout;
    private TextView mPhoneText;
    private TopBar mTopBar;
    private TextView mIntroduceText;
    private LinearLayout mContentLayout;
    private LinearLayout mIntroduceLayout;
    private LinearLayout mPriceLayout;
    private TextView mShopPrice;
    private MallListInfo.MallItemInfo mShopInfo;
    /**
     * Tags split from attributes.tag on commas; stays null when there are no attributes or the tag
     * text is empty, which hides the tag row.
     */
    private String[] mTags;
    private LinearLayout mTagLayout;
    /**
     * Ensures tag chips are built only once, because window focus changes again each time the user
     * returns from a dialog or another screen, and without this flag the chips would be appended
     * repeatedly.
     */
    private boolean isShow = false;
    private LinearLayout mBusinessCeLayout,mFoodCeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopinfo);
        // initDate may call finish and return false; skipping view setup then keeps initView from
        // dereferencing a null shop.
        if(initDate()) {
            initViewById();
            initView();
        }
    }

    private void initViewById(){
        mTopBar = (TopBar)findViewById(R.id.t_top_bar);
        mLogo = (MJUrlImageView)findViewById(R.id.iv_icon);
        mShopName = (TextView)findViewById(R.id.tv_name);
        mPriceLayout = (LinearLayout)findViewById(R.id.lt_price);
        mShopPrice = (TextView)findViewById(R.id.tv_price);
        mTagLayout = (LinearLayout)findViewById(R.id.lt_tags);
        mAddressLayout = (LinearLayout)findViewById(R.id.lt_address);
        mAddressText = (TextView)findViewById(R.id.tv_address);
        mPhoneLayout = (LinearLayout)findViewById(R.id.lt_phone);
        mPhoneText = (TextView)findViewById(R.id.tv_phone);
        mIntroduceLayout = (LinearLayout)findViewById(R.id.lt_introduce);
        mIntroduceText = (TextView)findViewById(R.id.tv_introduce);
        mContentLayout = (LinearLayout)findViewById(R.id.lt_content);
        mBusinessCeLayout=(LinearLayout)findViewById(R.id.lt_business_ce);
        mFoodCeLayout=(LinearLayout)findViewById(R.id.lt_food_ce);
    }

    private boolean initDate(){
        Intent mIntent = getIntent();
        mMallId = mIntent.getLongExtra(ShopMallKey,0);
        mShopInfo = mIntent.getParcelableExtra(ShopInfoKey);
        if(mShopInfo == null) {
            finish();
            return false;
        }else{
            if (mShopInfo.attributes != null && !TextUtils.isEmpty(mShopInfo.attributes.tag)) {
                // For example "Wifi,Parking" yields two tags, while "a,,b" yields an empty middle
                // tag that is still drawn as a chip.
                mTags = mShopInfo.attributes.tag.split(",");
            }
            return true;
        }
    }

    /**
     * Phone numbers split from the comma-separated phone field. The first is shown in the row and
     * the whole list goes to the call dialog. It stays null when the shop has no phone, which
     * callPhone checks.
     */
    private ArrayList<String> phoneNumbers;

    private void initView(){

        // Created once here and reused by every callPhone, so its isAdded state reflects whether
        // it is currently on screen.
        mCallPhoneDialogFragment = new CallPhoneDialogFragment();
        mTopBar.setTopBarItemVisible(true,false,false,false,false);
        mTopBar.setTitle(getResources().getString(R.string.shop_shopinfo));
        // Logs a GoBack click before closing, so the back action is tracked with the same
        // analytics helper as the other rows.
        mTopBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(ShopInfoActivity.this, "GoBack", new Properties());
                ShopInfoActivity.this.finish();
            }
        });
        if(!TextUtils.isEmpty(mShopInfo.logoUrl)) {
            mLogo.setImageUrl(mShopInfo.logoUrl);
        }
        if(!TextUtils.isEmpty(mShopInfo.name)){
            mShopName.setText(mShopInfo.name);
        }

        // With no attributes the price is 0, which the food-shop branch shows as "-" rather than a
        // formatted amount.
        float price = mShopInfo.attributes != null ? mShopInfo.attributes.averagePrice : 0;

        if(mShopInfo.isFoodShop){
            mPriceLayout.setVisibility(View.VISIBLE);
            if(price == 0) {
                mShopPrice.setText("-");
            }else{
                mShopPrice.setText(getString(R.string.shop_price,price));
            }
        } else{
            mPriceLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mShopInfo.address)){
            mAddressLayout.setVisibility(View.VISIBLE);
            mAddressText.setText(mShopInfo.address);
            // The row is made clickable only when an address exists, so the lt_address branch of
            // onClick is reachable only with a non-empty address.
            mAddressLayout.setOnClickListener(this);
        }else{
            mAddressLayout.setVisibility(View.GONE);
        }

        if (mShopInfo.attributes != null && !TextUtils.isEmpty(mShopInfo.attributes.businessCertificate)) {
            mBusinessCeLayout.setVisibility(View.VISIBLE);
            mBusinessCeLayout.setOnClickListener(this);
        } else {
            mBusinessCeLayout.setVisibility(View.GONE);
        }

        if (mShopInfo.attributes != null && !TextUtils.isEmpty(mShopInfo.attributes.foodShopCertificate)) {
            mFoodCeLayout.setVisibility(View.VISIBLE);
            mFoodCeLayout.setOnClickListener(this);
        } else {
            mFoodCeLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(mShopInfo.phone)){
            mPhoneLayout.setVisibility(View.VISIBLE);
            phoneNumbers = new ArrayList<String>();
            // For example "123,456" becomes ["123","456"], and a single number is kept as one
            // entry. Input such as ",456" puts an empty string first, so the check below leaves
            // the row text at its layout default.
            if(mShopInfo.phone.contains(",")){
                String[] nums = mShopInfo.phone.split(",");
                for(String s:nums){
                    phoneNumbers.add(s);
                }
            }else {
                phoneNumbers.add(mShopInfo.phone);
            }
            String phone = phoneNumbers.get(0);
            if(!TextUtils.isEmpty(phone))
                mPhoneText.setText(phone);
            mPhoneLayout.setOnClickListener(this);
        }else{
            mPhoneLayout.setVisibility(View.GONE);
        }

        // Falls back to the shop_no_desc text when either the brand info or its description is
        // missing.
        if(mShopInfo.brandInfo != null) {
            String desc = mShopInfo.brandInfo.brandDesc;
            if (!TextUtils.isEmpty(desc)) {
                mIntroduceText.setText(desc);
            } else {
                mIntroduceText.setText(R.string.shop_no_desc);
            }
        }else{
            mIntroduceText.setText(R.string.shop_no_desc);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!isShow){
            // Read here rather than in onCreate because the layout has been measured by the time
            // the window gains focus; earlier, getWidth returns 0.
            int width = mContentLayout.getWidth();
            if(mTags != null && mTags.length > 0){
                mTagLayout.setVisibility(View.VISIBLE);
                int total = 0;
                for(String tag : mTags){
                    ShopTagTextView shopTagTextView = new ShopTagTextView(this);
                    shopTagTextView.setText(tag);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0,0,(int)getResources().getDimension(R.dimen.common_margin_5),0);
                    shopTagTextView.setLayoutParams(lp);
                    // Zero is MeasureSpec.UNSPECIFIED for both axes, so the chip reports its
                    // natural width without being laid out.
                    shopTagTextView.measure(0,0);
                    // The running total includes each chip's right margin. With a width of 600 and
                    // chips of 200 plus a margin of 10, the totals are 210, 420 and 630, so the
                    // third chip and every later one are dropped, even shorter ones, because of
                    // the break.
                    total += shopTagTextView.getMeasuredWidth() + (int)getResources().getDimension(R.dimen.common_margin_5);
                    if(total >= width){
                        break;
                    }else {
                        mTagLayout.addView(shopTagTextView);
                        shopTagTextView.requestLayout();
                    }
                }
            }else {
                mTagLayout.setVisibility(View.GONE);
            }
            // Set even when there are no tags, so the row is not reconsidered on later focus
            // changes.
            isShow = true;
        }
    }

    private CallPhoneDialogFragment mCallPhoneDialogFragment;

    private long mMallId;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id == R.id.lt_address){
            // The presence of a MAP_ID extra chooses the path: without it the indoor navigation
            // screen is tried, and with it the shop's floor map opens.
            String mapId = getIntent().getStringExtra("MAP_ID");
            if(TextUtils.isEmpty(mapId)){
                TBSUtil.ctrlClickedWithLocation(this, "ShopNav", getCommonPropertie());
                indoorNav();
            }else {
                // show floor map
                if (mShopInfo != null && !TextUtils.isEmpty(mShopInfo.posY) && !TextUtils.isEmpty(mShopInfo.posX)) {
                    // posY is used as latitude and posX as longitude; both must parse as doubles,
                    // because parseDouble throws NumberFormatException on other text.
                    Poi poi = new Poi(mShopInfo.name,new LatLng(Double.parseDouble(mShopInfo.posY), Double.parseDouble(mShopInfo.posX)));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("POI_POINT", poi);
                    bundle.putLong("MALL_ID", mMallId);
                    bundle.putString("MAP_ID", mapId);
                    bundle.putString("SHOP_ID", String.valueOf(mShopInfo.id));
                    bundle.putParcelable("LOCATION_CENTER", new LatLonPoint(Double.parseDouble(mShopInfo.posY), Double.parseDouble(mShopInfo.posX)));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(this, MapActivity.class);
                    startActivity(intent);
                }
            }
        }else if(id == R.id.lt_phone){
            TBSUtil.ctrlClickedWithLocation(ShopInfoActivity.this, "ShopCall", getCommonPropertie());
            callPhone();
        }else if(id==R.id.lt_business_ce){
            // The attributes are checked again before use, because the certificate rows read the
            // shop record at tap time.
            if (mShopInfo.attributes != null && !TextUtils.isEmpty(mShopInfo.attributes.businessCertificate)) {
                showPic(mShopInfo.attributes.businessCertificate);
            }

        }else if(id==R.id.lt_food_ce){
            if (mShopInfo.attributes != null && !TextUtils.isEmpty(mShopInfo.attributes.foodShopCertificate)) {
                showPic(mShopInfo.attributes.foodShopCertificate);
            }
        }


    }

    /**
     * Opens the photo browser on a one-item list starting at index 0; an empty url does nothing.
     */
    private void showPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(url);
            Intent intent = new Intent(this, PhotoBrowserActivity.class);
            intent.putExtra("photo_url_list", list);
            intent.putExtra("photo_default_index", 0);
            startActivity(intent);
        }
    }

    private void callPhone(){
        // The dialog is skipped while it is already added, such as after a quick second tap, and
        // also when no numbers were parsed.
        if(!mCallPhoneDialogFragment.isAdded() && phoneNumbers != null && phoneNumbers.size() >0){
            mCallPhoneDialogFragment.setPhoneNumbers(phoneNumbers);
            mCallPhoneDialogFragment.show(getSupportFragmentManager());
        }
    }

    /**
     * Starts the indoor map only when the shop has a gdMallId and PersonalModel reports the
     * INDOOR_MAP service for that mall; otherwise the address tap does nothing.
     */
    private void indoorNav() {
        if (mShopInfo != null && mShopInfo.attributes != null) {
            String gdMallId = mShopInfo.attributes.gdMallId;
            if (!TextUtils.isEmpty(gdMallId) && PersonalModel.isMallContainService(gdMallId, PersonalModel.MallServiceType.INDOOR_MAP)) {
                Intent intent = new Intent(this, IndoorMapActivity.class);
                intent.putExtra("INDOOR_ALI_MALL_ID", mMallId);
                intent.putExtra("INDOOR_GAODE_MALL_ID", mShopInfo.attributes.gdMallId);
                // Prefers the store id from attributes.gdFId and falls back to the shop's
                // gdStoreFId when that is empty.
                intent.putExtra("GAODE_STORE_ID_KEY", !TextUtils.isEmpty(mShopInfo.attributes.gdFId) ? mShopInfo.attributes.gdFId : mShopInfo.gdStoreFId);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the analytics properties shared by the ShopNav and ShopCall events, holding the mall
     * and shop ids as strings; mallId is "0" when the extra was absent.
     */
    private Properties getCommonPropertie(){
        Properties properties = new Properties();
        properties.put("mallId",mMallId + "");
        properties.put("shopId",mShopInfo.id + "");
        return properties;
    }

}
