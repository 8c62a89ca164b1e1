/*
 * Builds one tile in a mall's service tool grid and handles its tap. bind stores the mall data and
 * id, maps the tool's code to a default icon and name (server values win when present), and stores
 * the tool info as the view's tag. For the "srchcarfee" code it also asks GetParkEmptyCountService
 * for parking counts and shows the reply later as a badge in the description text. On a tap,
 * CategoryOnClick reads that tag back, logs a tracking event for the code, and then either follows
 * the tool's androidUrl through NavUtil or starts a dedicated activity with a Bundle built from
 * the mall data. bind must run before any tap, because the handler reads the tag and the mallInfo
 * and mallId fields that bind sets.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.LatLonPoint;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.IndoorMapActivity;
import com.evtemex.activity.MapActivity;
import com.evtemex.activity.ParkActivity;
import com.evtemex.activity.ParkingNewMainActivity_;
import com.evtemex.activity.PayOnsiteNewActivity;
import com.evtemex.activity.SearchTipsActivity;
import com.evtemex.activity.ShoppingListActivity;
import com.evtemex.activity.TaoBaoMovieActivity;
import com.evtemex.business.GetParkEmptyCountService;
import com.evtemex.business.datatype.MallCategoryInfo;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.fragment.MallParentFragment;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ParkFee;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * The four view fields below stay null until initView runs; every rendering method dereferences
 * them without checks.
 */
public class PoiToolItemView extends SimpleView{

    /**
     * Main icon, filled either from the tool's picture URL or from a built-in drawable chosen by
     * code.
     */
    private MJUrlImageView imageView;
    /**
     * Animated badge shown only for the "member" tool when the mall has a qualifications image;
     * hidden for every other tool.
     */
    private MJUrlImageView giftImageView;

    private TextView toolName;
    /**
     * Badge area that only the "srchcarfee" tool fills, with the free parking count.
     */
    private TextView toolDes;

    /**
     * Source of the host activity and the target for tracking calls and for most activity
     * launches.
     */
    private MallParentFragment mFragment;
    private BaseActivity mAct;
    /**
     * Mall data from the most recent bind; the click handler and the name override read poiInfo,
     * attributes, categories and parkInfoVO from it.
     */
    private MallDetailResult2.MallInfo mallInfo;
    /**
     * Mall id from the most recent bind; it goes into every tracking event and into most launch
     * bundles.
     */
    private long mallId;



    // 服务工具名称
    private final int[] serviceToolName = new int[] {
            R.string.mall_service_tools_wifi_code_txt,
            R.string.mall_service_tools_ar_code_txt,
            R.string.mall_service_tools_indoor_map_code_txt,
            R.string.mall_service_tools_find_car_code_txt,
            R.string.mall_service_tools_free_car_code_txt,
            R.string.mall_service_tools_queue_up_numbers_txt,
            R.string.mall_service_tools_kuaidi_code_txt,
            R.string.mall_service_tools_out_map_code_txt,
            R.string.mall_service_tools_queue_ktv_code_txt,
            R.string.mall_service_tools_movie_code_txt,
            R.string.mall_service_tools_find_shop_txt,
            R.string.mall_service_tools_pay,
            R.string.mall_service_tools_free_car_code_txt_dian,
            R.string.mall_service_tools_map_and_find_shop_txt,
            R.string.mall_service_tools_leaguer
    };


    /**
     * Casts the fragment's activity to BaseActivity, so the fragment must already be attached to a
     * BaseActivity when a tile is created.
     */
    public PoiToolItemView(Context context, MallParentFragment fragment) {
        super(context, R.layout.l_service_tools_item);
        mFragment = fragment;
        mAct = (BaseActivity) fragment.getActivity();
        // This listener is replaced in bind. A tap before bind would find no ServiceToolInfo tag.
        this.setOnClickListener(new CategoryOnClick());
    }

    /**
     * Sets the two mall fields first, because toolsCodeToImage and the park count request read
     * mallInfo and mallId.
     */
    public void bind(MallDetailResult2.ServiceToolInfo info, MallDetailResult2.MallInfo mallInfo,long mallId){
        this.mallInfo = mallInfo;
        this.mallId = mallId;
        toolsCodeToImage(info, this.imageView, this.toolName, this.toolDes);
        // The click handler gets the ServiceToolInfo back from this tag, since the listener is
        // attached to this view and receives it as v.
        this.setTag(info);
        this.imageView.setTag(info);
        this.setOnClickListener(new CategoryOnClick());
    }



    /**
     * Looks up the four child views of the l_service_tools_item layout by id; the field types must
     * match the widgets in that layout or the casts fail.
     */
    @Override
    public void initView(View convertView) {
        imageView = (MJUrlImageView) convertView.findViewById(R.id.ic_service_tools_img);
        giftImageView = (MJUrlImageView) convertView.findViewById(R.id.ic_service_tools_gif);
        toolName = (TextView) convertView.findViewById(R.id.t_service_tools_btn);
        toolDes = (TextView) convertView.findViewById(R.id.t_service_tools_btndes);
    }


    /**
     * Resolves a string resource through the view's context so that the code-to-name table and the
     * toasts can use plain resource ids.
     */
    private String getString(int id) {
        return getContext().getString(id);
    }

    /**
     * Each name comparison uses the literal's equalsIgnoreCase, so "NAVIN" matches "navin", and a
     * null code matches no branch and falls to the else case. Example: code "navin" with an empty
     * pic and title gets ic_mall_tool_indoor and the name at index 2 of serviceToolName.
     */
    private void toolsCodeToImage(MallDetailResult2.ServiceToolInfo info, MJUrlImageView iconView, TextView toolNameView,
                                  TextView toolDesView) {
        if ("freewifi".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_wifi_off, toolNameView, info.title,
                            getString(serviceToolName[0]));
        } else if ("navin".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_indoor, toolNameView, info.title,
                    getString(serviceToolName[2]));
        } else if ("parkfee".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_carpark, toolNameView, info.title,
                    getString(serviceToolName[4]));
        } else if ("srchcarfee".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_carpark, toolNameView, info.title,
                    getString(serviceToolName[12]));
            //请求停车位信息
            requestParkEmpty(toolDesView);
        } else if ("parksrchcar".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_findcar, toolNameView, info.title,
                    getString(serviceToolName[3]));
        } else if ("qatno".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_queue, toolNameView, info.title,
                    getString(serviceToolName[5]));
        } else if ("navout".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_outdoor, toolNameView, info.title,
                    getString(serviceToolName[7]));
        } else if ("mvseat".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_movie, toolNameView, info.title,
                    getString(serviceToolName[9]));
        } else if ("zd".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_findshop, toolNameView, info.title,
                    getString(serviceToolName[10]));
        } else if ("pay".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_pay, toolNameView, info.title,
                    getString(serviceToolName[11]));
        } else if ("zdnav".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_map_and_findshop, toolNameView, info.title,
                    getString(serviceToolName[13]));
        } else if ("member".equalsIgnoreCase(info.code)) {
            setIconAndTittle(iconView, info.pic, R.drawable.ic_mall_tool_leaguer, toolNameView, info.title,
                             getString(serviceToolName[14]));
        } else {
            // Unknown codes have no built-in defaults, so each view changes only when the server
            // supplied a value; otherwise it keeps whatever it already showed.
            if (!TextUtils.isEmpty(info.pic)) {
                iconView.setImageUrl(info.pic);
            }
            if (!TextUtils.isEmpty(info.title)) {
                toolNameView.setText(info.title);
            }
        }

        // This override runs after the branch above, so a non-empty serviceToolsExtra entry keyed
        // by the tool code replaces both the server title and the default name. Example: an extra
        // entry "navin" to "Floor map" shows "Floor map". poiInfo itself must be non-null here.
        if(mallInfo.poiInfo.attributes != null){
            if(mallInfo.poiInfo.attributes.serviceToolsExtra != null){
                HashMap<String,String> toolsExtra =  mallInfo.poiInfo.attributes.serviceToolsExtra;
                if(!TextUtils.isEmpty(toolsExtra.get(info.code))){
                    // The map is looked up twice with the same key; both calls return the same
                    // entry.
                    toolNameView.setText(toolsExtra.get(info.code));
                }
            }
        }

        // 会员工具的动图
        if ("member".equalsIgnoreCase(info.code)
                && !TextUtils.isEmpty(mallInfo.mQualificationsImg)) {

            // The member animation is loaded from the mall's qualifications image URL, not from
            // the tool's own picture.
            giftImageView.setVisibility(View.VISIBLE);
            giftImageView.loadGif(mallInfo.mQualificationsImg, 1000);
        } else {
            // Hiding the badge in every other case means a tile that once showed the member
            // animation does not keep it after being bound to another tool.
            giftImageView.setVisibility(View.GONE);
        }
    }



    /**
     * A remote icon URL beats the built-in drawable, and a server title beats the localized
     * default; TextUtils.isEmpty treats null and "" the same.
     */
    private void setIconAndTittle(MJUrlImageView iconView, String iconUrl, int defaultIconResId, TextView toolNameView, String tittle,
                                  String defaultTittle) {
        if (!TextUtils.isEmpty(iconUrl)) {
            iconView.setImageUrl(iconUrl);
        } else {
            iconView.setImageResource(defaultIconResId);
        }
        if (!TextUtils.isEmpty(tittle)) {
            toolNameView.setText(tittle);
        } else {
            toolNameView.setText(defaultTittle);
        }
    }



    /** 请求停车位信息 */
    private void requestParkEmpty(final TextView view) {
        // The request is asynchronous. The badge is written only from onSuccess, so if no success
        // comes back the description view keeps its layout state and nothing more happens here.
        GetParkEmptyCountService.getParkEmptyCount(mallId, new GetParkEmptyCountService.RquestCallBack() {

            @Override
            public void onSuccess(int freeCount, int allCount) {
                setParkToolView(view, freeCount, allCount);

            }
        });
    }


    /** 更新停车位显示 */
    private void setParkToolView(TextView view, int freeCount, int allCount) {
        // A negative free or total count hides the badge, so a negative value from the service
        // means there is no count to show.
        if (freeCount >= 0 && allCount >= 0) {
            view.setVisibility(View.VISIBLE);
            // Zero free spaces shows a fixed label on the bg_button_fullslot background.
            if (freeCount == 0) {
                view.setText("\u6ee1");
                view.setTextSize(9f); // 9.0sp
                view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_fullslot));
            } else if (freeCount > 0 && freeCount < 99) {
                view.setText(String.valueOf("\u7a7a"+freeCount));
                view.setTextSize(9f); // 9.0sp
                view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_emptyslot));
            } else if (freeCount > 98) {
                view.setText("\u7a7a99+");
                view.setTextSize(9f); // 9.0sp
                view.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_button_emptyslot));
            }
        } else {
            // Uses GONE rather than INVISIBLE so the hidden badge takes no space in the tile.
            view.setVisibility(View.GONE);
        }
    }



    /**
     * A new Properties object is built for each tap, so the name and code added at the end of
     * onClick do not carry over to the next tap.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", mallId + "");
        return properties;
    }


    /**
     * Uses the fragment's current activity as both the Intent's source class context and the
     * launcher; the extras are added only when a bundle is given.
     */
    private void startActivity(Class<?> pClass, Bundle pExtras, boolean pIsFinish) {
        Intent intent = new Intent();
        if (pExtras != null)
            intent.putExtras(pExtras);
        intent.setClass(mFragment.getActivity(), pClass);
        mFragment.getActivity().startActivity(intent);
    }

    /**
     * Each code branch logs its own tracking event and then prefers the tool's androidUrl deep
     * link over the built-in screen. The generic "ServiceTool" event is logged last for every code
     * except when an indoor map check returns early.
     */
    class CategoryOnClick implements OnClickListener {

        private CategoryOnClick() {
        }

        @Override
        public void onClick(View v) {
            Properties properties = getCommonPropertie();
            // This local ServiceToolInfo shadows the mallInfo field, which is why the mall data
            // below is always reached through PoiToolItemView.this.mallInfo.
            MallDetailResult2.ServiceToolInfo mallInfo = (MallDetailResult2.ServiceToolInfo) v.getTag();
            String code = mallInfo.code;
            MallDetailResult2.Attributes attributes = PoiToolItemView.this.mallInfo.poiInfo.attributes;
            // gdPoiId serves as the indoor map id; it stays null when the mall has no attributes,
            // and the indoor branches check it before using it.
            String indoorMapId = null;
            if(attributes!=null){
                indoorMapId = PoiToolItemView.this.mallInfo.poiInfo.attributes.gdPoiId;
            }
            if ("freewifi".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "WIFI",
                                                properties);
            } else if ("navin".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "IndoorNav",
                        properties);
                // The indoor map check runs before the androidUrl check, so without a gdPoiId even
                // a tool that has a deep link only shows the toast.
                if (TextUtils.isEmpty(indoorMapId)) {
                    //当前商场没有室内地图
                    mAct.toast(getString(R.string.mall_not_indoor_map_txt));
                    return;
                }
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("INDOOR_GAODE_MALL_ID", indoorMapId);
                    bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
                    bundle.putInt("SUPPORT_NEW_MAP", 2);
                    startActivity(IndoorMapActivity.class, bundle, false);
                }
            } else if ("navout".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "OutdoorNav",
                        properties);
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    String shopName = PoiToolItemView.this.mallInfo.poiInfo.name;
                    // The POI's posY is used as latitude and posX as longitude; Double.parseDouble
                    // throws if either string is null or not a number.
                    double lat = Double.parseDouble(PoiToolItemView.this.mallInfo.poiInfo.posY);
                    double lng = Double.parseDouble(PoiToolItemView.this.mallInfo.poiInfo.posX);
                    Poi item = new Poi(shopName, new LatLng(lat, lng));
                    Bundle b = new Bundle();
                    b.putParcelable("POI_POINT", item);
                    b.putLong("MALL_ID", mallId);
                    if (attributes != null) {
                        // MAP_ID is added only when attributes exist, so MapActivity must cope
                        // with its absence.
                        b.putString("MAP_ID", String.valueOf(attributes.outdoor_table_id));
                    }
                    // The map center is the same point as the POI, converted to the search
                    // library's LatLonPoint type.
                    LatLonPoint llp = new LatLonPoint(item.getCoordinate().latitude, item.getCoordinate().longitude);
                    b.putParcelable("LOCATION_CENTER", llp);
                    Intent intent = new Intent();
                    intent.putExtras(b);
                    intent.setClass(mFragment.getActivity(), MapActivity.class);
                    // Launches through the fragment with FLAG_ACTIVITY_CLEAR_TOP, so an existing
                    // MapActivity in the task is brought forward and the activities above it are
                    // closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mFragment.startActivity(intent);
                }
            } else if ("parksrchcar".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "Park",
                        properties);
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    Bundle bundle = new Bundle();
                    // indoorMapId is passed even when it is null, because this branch does not
                    // check it.
                    bundle.putString("INDOOR_GAODE_MALL_ID",
                                     indoorMapId);
                    bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
                    startActivity(ParkActivity.class, bundle, false);
                }
            } else if ("parkfee".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "ParkFeeV3",
                        properties);

                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    // The loading dialog is shown before ParkFee starts its work for this mall.
                    mAct.showProgressDialog(getString(R.string.is_loding));
                    new ParkFee().start(mAct,mallId);
                }
            } else if ("srchcarfee".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "ParkFeeV3",
                        properties);

                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    MallDetailResult2.ParkInfo parkInfo = PoiToolItemView.this.mallInfo.parkInfoVO;
                    // Without a deep link, the new parking screen opens only when parkInfoVO
                    // exists and newParkingByIsv is true; in every other case the tap just logs
                    // events.
                    if (parkInfo != null && parkInfo.newParkingByIsv) {
                        ParkingNewMainActivity_.intent(mAct).mMallId(mallId).mTaoBaoId(indoorMapId).start();
                    }

                }
            } else if ("qatno".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "Queue",
                        properties);
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    // foodCatId picks the preselected category; without attributes or with an
                    // empty id, the list opens with no category key.
                    String categoryId = null;
                    if (attributes != null) {
                        categoryId = attributes.foodCatId;
                    }
                    Bundle bundle = new Bundle();
                    if (!TextUtils.isEmpty(categoryId)) {
                        // Long.parseLong requires foodCatId to be a decimal number; the loop below
                        // parses the same string again with Integer.parseInt.
                        bundle.putLong("category_id_key", Long.parseLong(categoryId));
                    }
                    bundle.putLong("mall_id_key", mallId);
                    List<MallCategoryInfo> categorys = PoiToolItemView.this.mallInfo.categories;
                    ArrayList<MallCategoryInfo> categoryList = (ArrayList<MallCategoryInfo>) categorys;
                    // Each matching category writes the name key again, so if ids repeat the last
                    // match in the list wins.
                    for (int i = 0; i < categoryList.size(); i++) {
                        if (!TextUtils.isEmpty(categoryId)
                                && Integer.parseInt(categoryId) == categoryList.get(i).categoryId) {
                            bundle.putString("category_name_key", categoryList.get(i).categoryName);
                        }
                    }
                    bundle.putBoolean("queue_shop_top", true);
                    // The categories list is cast to ArrayList so it can be stored as a
                    // Serializable; this requires the list held in mallInfo to really be an
                    // ArrayList.
                    bundle.putSerializable("category_list_key", categoryList);
                    startActivity(ShoppingListActivity.class, bundle, false);

                }
            } else if ("mvseat".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "MovieSeat",
                        properties);
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                }else if (attributes != null){
                    // The movie page opens only when both the cinema id and the cinema name are
                    // non-empty; otherwise the tap only logs events.
                    if (!TextUtils.isEmpty(attributes.cinemaId) && !TextUtils.isEmpty(attributes.cinemaName)) {

                        // The base URL comes from the environment setting for TAOBAO_MOVIE_URL,
                        // and the cinema id and name are appended to it as query parameters.
                        String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.TAOBAO_MOVIE_URL, null) + "cinemaid=" + attributes.cinemaId + "&cinemaname=" + attributes.cinemaName + "&from=mj&groupon=false";

                        Bundle bundle = new Bundle();
                        bundle.putString("load_url_key", url);
                        startActivity(TaoBaoMovieActivity.class, bundle, true);
                    }
                }
            } else if ("zd".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "ShopSearch",
                        properties);
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    // GD_MALL_ID_KEY may be null here, because only the indoor branches check
                    // indoorMapId.
                    Bundle bundle = new Bundle();
                    bundle.putLong("mall_id_key", mallId);
                    bundle.putString("GD_MALL_ID_KEY", indoorMapId);
                    if (attributes != null) {
                        bundle.putString("MAP_ID", String.valueOf(attributes.outdoor_table_id));
                    }
                    startActivity(SearchTipsActivity.class, bundle, false);
                }

            } else if ("pay".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "PayBarCode",
                        properties);
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    Bundle bundle = new Bundle();
                    // Unlike the other bundles, this one uses the "mall_id" key and a from_where
                    // marker, and it passes enablePayBill only when attributes exist.
                    bundle.putInt("from_where", 2);
                    bundle.putLong("mall_id", mallId);
                    if (attributes != null) {
                        bundle.putBoolean("display_fastpay", attributes.enablePayBill);
                    }
                    startActivity(PayOnsiteNewActivity.class, bundle, false);
                }
            } else if ("zdnav".equalsIgnoreCase(code)) {
                TBSUtil.ctrlClickedWithLocation(mFragment, "IndoorNav",
                        properties);
                // Same guard as the "navin" branch: with no gdPoiId, neither the deep link nor the
                // indoor map opens.
                if (TextUtils.isEmpty(indoorMapId)) {
                    //当前商场没有室内地图
                    mAct.toast(getString(R.string.mall_not_indoor_map_txt));
                    return;
                }
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("INDOOR_GAODE_MALL_ID", indoorMapId);
                    bundle.putLong("INDOOR_ALI_MALL_ID", mallId);
                    // Compared with "navin", this launch also sets FROM_MAIN_ENTRY and MAP_ID and
                    // passes a different SUPPORT_NEW_MAP value.
                    bundle.putInt("SUPPORT_NEW_MAP", 1);
                    bundle.putBoolean("FROM_MAIN_ENTRY", true);
                    if (attributes != null) {
                        bundle.putString("MAP_ID", String.valueOf(attributes.outdoor_table_id));
                    }
                    startActivity(IndoorMapActivity.class, bundle, false);
                }
            } else if ("member".equalsIgnoreCase(code)) {
                // The member tool logs no code-specific event, only the generic one at the end.
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                } else {
                    // Without a server link, a membership card deep link is built from the current
                    // mallId.
                    NavUtil.navigate(mAct, "miaojie://membership/membershipCard?mallId=" + mallId);
                }
            } else {
                // Codes not handled above do nothing unless they carry an androidUrl; "helpdesk"
                // is the only one among them that adds its own tracking event.
                if("helpdesk".equalsIgnoreCase(code)){
                    TBSUtil.ctrlClickedWithLocation(mFragment, "CustomerServiceEnter",
                               properties);
                }
                if (!TextUtils.isEmpty(mallInfo.androidUrl)) {
                    NavUtil.navigate(mAct, mallInfo.androidUrl);
                }
            }
            // Appending "" turns a null title or code into the text "null", which Properties
            // accepts; storing a null value directly would throw.
            properties.put("name", mallInfo.title + "");
            properties.put("code", mallInfo.code + "");
            // This generic event includes mallId plus the tool name and code, because those two
            // were just added to the same properties object.
            TBSUtil.ctrlClickedWithLocation(mFragment, "ServiceTool", properties);

        }

    }

}
