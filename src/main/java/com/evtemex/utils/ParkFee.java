/*
 * Runs the parking-fee entry flow for one mall. start queries the car page info; business results
 * come back to the handler as messages. Depending on the reply, the flow shows a notice dialog,
 * opens an H5 page, or requests an authorization URL and opens an in-app web view with it. The
 * activity and the two business objects are the shared state. release destroys both businesses and
 * drops the activity, so start must be called again before reuse.
 */
package com.evtemex.utils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.activity.H5ParkingFeeActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.business.MtopTaobaoTaojieParkAuthUrlResponseData;
import com.evtemex.business.MtopTaobaoTaojieParkCarPageInfoResponseData;
import com.evtemex.business.ParkAuthUrlBusiness;
import com.evtemex.business.QueryParkCarPageInfoBusiness;
import com.evtemex.business.datatype.ParkCarPageInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.etc.GlobalVar;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.ut.TBSUtil;

import java.net.URLEncoder;
import java.util.Properties;

public class ParkFee {
  private BaseActivity activity;
  private long mallId = 0;
  private QueryParkCarPageInfoBusiness queryCarPageBusiness;
  private ParkAuthUrlBusiness authUrlBusiness;
  
  /**
   * Dispatches on the msg.what values posted by the business classes. msg.obj holds the response
   * type that matches each success code.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        // 停车页面信息获取成功
        case 11064:
          activity.dismissProgressDialog();
          MtopTaobaoTaojieParkCarPageInfoResponseData carPageResponse =
              (MtopTaobaoTaojieParkCarPageInfoResponseData) msg.obj;
          ParkCarPageInfo carPageInfo = carPageResponse.data;
          // An invalid payment account only shows a dialog; the flow ends without calling
          // handleCarPageInfo.
          if (!carPageInfo.alipayAccountValid) {
            showNotAliPayDialog();
            return;
          }
          handleCarPageInfo(carPageInfo);
          break;
        // 停车页面信息获取失败
        case 11065:
          activity.dismissProgressDialog();
          activity.toast(activity.getString(R.string.mall_get_red_envelopes_mesage_failed));
          break;
        // 无网络
        case 39313:
          activity.dismissProgressDialog();
          activity.toast(activity.getString(R.string.no_net));
          break;
        // 授权地址获取成功
        case 61025:
          activity.dismissProgressDialog();
          MtopTaobaoTaojieParkAuthUrlResponseData carAuthUrlResponse =
              (MtopTaobaoTaojieParkAuthUrlResponseData) msg.obj;
          Intent intent = new Intent();
          // The implicit action is limited to this app's own package, so only an in-app component
          // can receive it.
          intent.setAction("com.alipay.webview.taojie.MAIN_WEBVIEW");
          intent.setPackage(activity.getPackageName());
          intent.putExtra("alipay_url", carAuthUrlResponse.data);
          // The same URL is passed under both keys the target screen may read.
          intent.putExtra("url", carAuthUrlResponse.data); 
          intent.putExtra("showProgress", true);
          intent.putExtra("mall_id_key", mallId);
          activity.startActivity(intent);
          Properties properties = new Properties();
          properties.put("url", carAuthUrlResponse.data + "");
          properties.put("mallId", mallId + "");
          trackEvent("ParkFeePageOnload", properties);
          // MainActivity stays open; any other host activity is finished once the web view starts.
          if (!(activity instanceof MainActivity)) {
            activity.finish();
          }
          break;
        default:
          break;
      }
    }
  };
  
  /**
   * Also sets GlobalVar.currentMallId. Any earlier query business is destroyed before the new one
   * is created, so repeated calls replace the pending query.
   */
  public void start(BaseActivity activity, long mallId) {
    this.activity = activity;
    this.mallId = mallId;
    GlobalVar.currentMallId = mallId;
    if (queryCarPageBusiness != null) {
      queryCarPageBusiness.destroy();
      queryCarPageBusiness = null;
    }
    queryCarPageBusiness = new QueryParkCarPageInfoBusiness(handler, this.activity);
    queryCarPageBusiness.queryParkCarPageInfo(mallId);
    
  }
  
  public void release() {
    if (queryCarPageBusiness != null) {
      queryCarPageBusiness.destroy();
      queryCarPageBusiness = null;
    }
    if (authUrlBusiness != null) {
      authUrlBusiness.destroy();
      authUrlBusiness = null;
    }
    activity = null;
  }
  
  private void handleCarPageInfo(ParkCarPageInfo carPageInfo) {
    // A user who participated today goes to the authorization-URL request (mallId, 2). Anyone else
    // gets the H5 page.
    if (carPageInfo.participateToday) {
      if (authUrlBusiness != null) {
        authUrlBusiness.destroy();
        authUrlBusiness = null;
      }
      authUrlBusiness = new ParkAuthUrlBusiness(handler, activity);
      authUrlBusiness.requestParkAuthUrl(mallId, 2);
    } else {
      try {
        // The inner URL and its query are URL-encoded as one value and appended to the outer base.
        // For example, with prizeFlag a, campFlag b and mallId 42, the tail
        // "?prizeFlag=a&campFlag=b&mallId=42" becomes
        // "%3FprizeFlag%3Da%26campFlag%3Db%26mallId%3D42".
        String url =
            CommonUtil.getEnvValueOrDefault(ApiEnvEnum.GET_RED_ENVELOPES_TAOBAO_URL, null)
                + URLEncoder.encode(
                    CommonUtil.getEnvValueOrDefault(ApiEnvEnum.GET_RED_ENVELOPES_URL, null)
                        + "?prizeFlag=" + carPageInfo.mallParkInfo.prizeFlag + "&campFlag="
                        + carPageInfo.mallParkInfo.campFlag + "&mallId=" + mallId, "UTF-8");
        Bundle bundle = new Bundle();
        bundle.putString("title_key",
            activity.getString(R.string.mall_stop_car_get_red_envelopes_txt));
        bundle.putString("load_url_key", url);
        bundle.putLong("mall_id_key", mallId);
        bundle.putBoolean("h5_disable_refresh", true);
        openActivity(H5ParkingFeeActivity.class, bundle, false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  private void showNotAliPayDialog() {
    // The click listener does nothing; the dialog only shows the notice.
    NoticeDialog dialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
      
      @Override
      public void onClick(View v, int which) {}
    });
    dialog.setNoticeTitle(activity.getString(R.string.common_stop_car_ali_pay_title_txt));
    dialog.setNoticeText(activity.getString(R.string.common_stop_car_not_ali_pay_txt));
    dialog.addNoticeButton(activity.getString(R.string.default_confirm));
    dialog.show();
  }
  
  /**
   * Extras are copied only when a bundle is given. The explicit intent is started from the held
   * activity.
   */
  private void openActivity(Class<?> clz, Bundle bundle, boolean newTask) {
    Intent intent = new Intent();
    
    if (bundle != null)
      intent.putExtras(bundle);
    
    intent.setClass(activity, clz);
    activity.startActivity(intent);
  }

  private void trackEvent(String eventName, Properties properties) {
    TBSUtil.ctrlClickedWithLocation(activity, eventName, properties);
  }

}
