package com.evtemex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.uc.webview.export.WebView;
import com.evtemex.H5Container;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.ActivityCreatedEvent;
import com.evtemex.fragment.H5CommonFragment;
import com.evtemex.nav.NavUtil;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.gaode.LocationUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class H5CommonActivity extends PermissionCameraActivity implements H5Container{

    public static final String KEY_CUSTOM_TOPBAR_COLOR = "custom_topbar_color";
    public final static String IMAGE_UPLOAD_CACHE_NAME = "upload_pic_cache";
    public final static String NEED_LEFT_TOPBAR = "need_left_topbar";
    public static final String SEARCH_MODE = "search_mode";

    private H5CommonFragment h5CommonFragment;

    @Override
    protected void onCreate(Bundle savedInstanceSate) {
        super.onCreate(savedInstanceSate);
        // Runs before the fragment is created, so the rewritten extras are already in the intent
        // by then.
        handleSearchLogic(getIntent());
        EventBus.getDefault().post(new ActivityCreatedEvent(getClass().getName()));
        h5CommonFragment = new H5CommonFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment replaces the root content view, so no layout is inflated. Allowing state
        // loss keeps the commit from throwing if state was already saved.
        ft.replace(android.R.id.content, h5CommonFragment);
        ft.commitAllowingStateLoss();
        isTB = false;
    }

    private void handleSearchLogic(Intent intent) {
        Uri uri = intent.getData();
        if(uri == null){
            return ;
        }
        String url = uri.toString();
        // Only URIs starting with the search scheme prefix are rewritten; all other intents are
        // left unchanged.
        if(TextUtils.isEmpty(url) || !url.startsWith("miaojie://common/search")){
            return ;
        }
        intent.putExtra("h5_search_mode_key", true);
        // Falls back to city code "0571" when no city is stored, and to "0" for each coordinate
        // when no location is known.
        String userCityCode = SharePreferenceHelper.getInstance().getPreferences()
                .getString("CITY_CODE_KEY", "0571");
        String longitude = LocationUtils.getLongitudeOrDefault("0");
        String latitude = LocationUtils.getLatitudeOrDefault("0");
        HashMap<String,String>paramMap = new HashMap<String, String>();
        paramMap.put("city", userCityCode);
        paramMap.put("poiX", longitude);
        paramMap.put("poiY", latitude);
        paramMap.put("isIntime", "true");
        String commonSearchURL = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.COMMON_SEARCH_URL, null);
        url = url.replace("miaojie://common/search", commonSearchURL);
        url = NavUtil.appendQuery(url, paramMap);
        intent.putExtra("load_url_key", url);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State saving and restoring are handed only to the fragment.
        h5CommonFragment.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        h5CommonFragment.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment decides every key result, including back handling.
        return h5CommonFragment.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        h5CommonFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public H5CommonFragment getH5Fragment() {
        return h5CommonFragment;
    }

    /**
     * Asked by the fragment before its page opens url; a screen that takes the URL itself returns
     * true. None is taken here.
     */
    public boolean shouldOverrideUrlLoadingDelegate(WebView view, String url) {
        return false;
    }

    public void executeJSApiNeedPermission() {
        // The generated dispatcher checks the camera permission and calls
        // actionNeedCameraPermission once it is granted.
        PermissionCameraActivityPermissionsDispatcher.checkAndActionNeedCameraPermission(this);
    }

    @Override
    public void actionNeedCameraPermission() {
        // The fragment's recorded action is matched case-insensitively; any action other than the
        // two photo actions does nothing.
        String action = h5CommonFragment.getAction();
        if("takePhoto".equalsIgnoreCase(action)){
            h5CommonFragment.takePhoto(h5CommonFragment.getParam(), h5CommonFragment.getCallback());
        }else if("chooseMultiPhotos".equalsIgnoreCase(action)){
            h5CommonFragment.chooseMultiPhotos(h5CommonFragment.getCallback());
        }
    }
}
