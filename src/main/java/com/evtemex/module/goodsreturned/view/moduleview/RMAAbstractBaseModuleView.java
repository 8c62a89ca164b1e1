/*
 * Base for the after-sales module views. Each constructor stores the context and whichever of
 * module type, UI type, handler and parent it receives, then calls initParams() and createView(),
 * so a subclass builds its UI while the base constructor is still running. For that reason,
 * subclass fields assigned in createView() must not have their own initializers, because those
 * would run afterwards and overwrite the values. A subclass inflates its layout into mRootView
 * with parserRootLayout(). It can call initTypeUI() to choose edit or show mode from the UI type.
 * It also gets shared helpers for navigation, images, toasts and reading text.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.html5.utils.H5WebViewHelper;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.tools.DisplayImageOptionsUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

/**
 * 售后服务共通属性view控件
 */
public abstract class RMAAbstractBaseModuleView {

    /**
     * Tag used in the log line written when jumpToURI cannot navigate.
     */
    public String TAG = "RMAAbstractBaseModuleView";

    /**
     * Used to inflate layouts, resolve resources and strings, show toasts and start navigation, so
     * it must be set before createView() runs.
     */
    public Context mContext = null;

    /**
     * Stays null when the plain-context constructor is used, because only the other constructors
     * call setModelViewType.
     */
    private ModuleType modelViewType = null;

    /**
     * 0:表示不指定UI类型
     */
    private int uiType = 0;

    /**
     * UI主布局view
     */
    public View mRootView = null;

    /**
     * 主布局view,一般每个ModuleView的主容器
     */
    public LinearLayout dlayout_root = null;

    /**
     * 每个ModuleView的点击回调接口
     */
    public IClicKCallBack callBack = null;

    /**
     * 每个模块之间的分割线高度
     */
    public int dividePadding = 0;

    /**
     * 默认的handler对象
     */
    protected Handler basicHandler;

    /**
     * 父类ModuleView
     */
    public RMAAbstractBaseModuleView mParentVeiw;

    /**
     * 异步UI线程加载资源回调
     */
    public interface ImageLoadedCallBack {
        /**
         * Completion hook for asynchronous UI-thread resource loading; nothing in this class calls
         * it.
         */
        public void imgLoadCallBack();
    }

    /**
     * 创建UI主布局view
     */
    public abstract void createView();

    /**
     * 每个ModuleView的点击回调接口
     */
    public interface IClicKCallBack {
        /**
         * Varargs callback, so each module decides how many arguments it passes and in what order.
         */
        public void callBack(Object... args);
    }

    /**
     * mContext is assigned first because createView() usually inflates through it; uiType stays 0,
     * so initTypeUI() does nothing for views built this way.
     */
    public RMAAbstractBaseModuleView(Context context) {
        super();
        mContext = context;
        initParams();
        createView();
    }

    /**
     * @param modelViewType modelview类型
     */
    public RMAAbstractBaseModuleView(Context context,
                                     ModuleType modelViewType) {
        super();
        mContext = context;
        setModelViewType(modelViewType);
        initParams();
        createView();
    }

    /**
     * @param modelViewType modelview类型
     * @param uiType        uiview类型
     */
    public RMAAbstractBaseModuleView(Context context,
                                     ModuleType modelViewType,
                                     int uiType) {
        super();
        mContext = context;
        setModelViewType(modelViewType);
        setUiType(uiType);
        initParams();
        createView();
    }

    /**
     * @param modelViewType modelview类型
     * @param uiType        uiview类型
     * @param basicHandler  默认的handler对象
     */
    public RMAAbstractBaseModuleView(Context context,
                                     ModuleType modelViewType,
                                     int uiType,
                                     Handler basicHandler) {
        super();
        mContext = context;
        // Assigned before createView() so the subclass can use the handler while building its UI.
        this.basicHandler = basicHandler;
        setModelViewType(modelViewType);
        setUiType(uiType);
        initParams();
        createView();
    }

    /**
     * @param modelViewType modelview类型
     * @param parentView    父view对象
     */
    public RMAAbstractBaseModuleView(Context context,
                                     ModuleType modelViewType,
                                     RMAAbstractBaseModuleView parentView) {
        super();
        mContext = context;
        // The parent is stored before createView() so a child can reach it while building; the UI
        // type stays 0 here.
        mParentVeiw = parentView;
        setModelViewType(modelViewType);
        initParams();
        createView();
    }

    /**
     * 解析布局文件
     *
     * @param rootId 主布局资源id
     */
    protected void parserRootLayout(int rootId) {
        try {
            // Inflated with no parent and attachToRoot false, so the view is detached and a
            // container must add it later. If inflation throws, the error is only logged and
            // mRootView stays null, which is why callers test it before use.
            mRootView = LayoutInflater.from(mContext).inflate(rootId, null, false);
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    /**
     * 初始化参数
     */
    protected void initParams() {
    }

    /**
     * @param callBack 点击回调
     */
    public void setClicKCallBack(IClicKCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取UI主布局view
     */
    public View getView() {
        // Null when inflation failed or when a subclass never inflated a layout.
        return mRootView;
    }


    /**
     * @return modelView的子类型
     */
    public ModuleType getModelViewType() {
        return modelViewType;
    }

    /**
     * @param modelViewType modelView的子类型
     */
    public void setModelViewType(ModuleType modelViewType) {
        this.modelViewType = modelViewType;
    }

    /**
     * @return uiView 的类型
     */
    public int getUiType() {
        return uiType;
    }

    /**
     * @param uiType uiVIew的类型
     */
    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    /**
     * uri跳转
     *
     * @param uri uri字符串
     */
    public void jumpToURI(String uri) {
        // Navigation only works when the context is a BaseActivity; any other context just logs
        // with TAG and nothing happens.
        if ((mContext instanceof BaseActivity)) {
            JumpCtrler.doJump((BaseActivity) (mContext), uri);
        } else {
            YTLog.d(TAG, "context is not support");
        }
    }

    /**
     * 加载图片
     *
     * @param url       图片地址
     * @param imageView 承载的imageView对象
     */
    protected void loadingImg(String url, ImageView imageView) {
        // custom_bitmap_000000 is passed as the image option for this load; the URL goes through
        // StringUtil.nullToEmpty before display.
        DisplayImageOptions curOptions = DisplayImageOptionsUtils.getInstance(mContext, R.drawable.custom_bitmap_000000);
        DisplayImageOptionsUtils.getImageLoader(mContext).displayImage(StringUtil.nullToEmpty(url), imageView, curOptions);

    }

    /**
     * @param colorId color资源id
     * @return int
     */
    protected int getResourceColor(int colorId) {
        return mContext.getResources().getColor(colorId);
    }

    /**
     * 释放资源
     */
    public void release() {
    }

    /**
     * 使用SpannableString为TextView中的指定文字设置颜色和点击事件,点击后打开内部网页
     *
     * @param tv        需要设定效果的TextView
     * @param startlen  需要变色的字符串 的起始位置
     * @param strlength 需要变色的字符串的结束参数
     * @param h5Url     点击后打开的网页地址
     */
    public void setTextUI(TextView tv,
                          int startlen,
                          int strlength,
                          final String h5Url) {
        // A null TextView is ignored. Otherwise the view is made visible and a coloured, clickable
        // span is applied to its current text. Clicking the span opens the given URL in the in-app
        // web view, with the app name as the title.
        if (null != tv) {
            tv.setVisibility(View.VISIBLE);
            String msg = tv.getText().toString();
            TextViewUtils.setTextViewSpannableStr(mContext, R.color.color_e5004f, tv, msg, startlen, strlength, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    H5WebViewHelper.goInnerWebview(mContext, mContext.getString(R.string.app_name), h5Url);
                }
            });
        }
    }

    ;

    /**
     * 初始化一打开就需要设定的UI显示
     */
    protected void initTypeUI() {
        // UI types 1 and 2 select edit mode, and 3 to 5 select show mode. Example: uiType 4
        // reaches initShowMode(). Type 0 and any other value fall to default and change nothing.
        // The same range 1 to 5 is what RMABaseModuleView.isSupportViewType accepts.
        switch (getUiType()) {
            case 1:
            case 2:
                //----设定申请显示效果
                initEidtMode();
                break;
            case 3:
            case 4:
            case 5:
                //----设定状态以及显示
                initShowMode();
                break;
            default:
                //skip
                break;
        }

    }

    ;

    /**
     * 初始化编辑模式下需要设定的UI
     */
    protected void initEidtMode() {
    }

    ;

    /**
     * 初始化展示模式下设定的UI
     */
    protected void initShowMode() {
    }

    ;

    /**
     * 设定bodylayout是否是可视的
     *
     * @param isShow
     */
    protected void setVisableBodyLayout(boolean isShow) {

    }

    /**
     * 设定UI是否可视
     */
    protected void setVisible(boolean isShow) {
        // GONE, unlike INVISIBLE, also frees the space the view took in its parent. A null root
        // makes the call a no-op.
        if (null != mRootView) {
            if (isShow) {
                mRootView.setVisibility(View.VISIBLE);
            } else {
                mRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设定顶部标题
     */
    protected void setShowText(String topTitle, String buttomTitle) {

    }

    protected String getString(int resourceId) {
        return mContext.getString(resourceId);
    }

    /**
     * 获取editText字符串内容
     *
     * @param editText
     * @return
     */
    public String getEditTextStr(EditText editText) {
        // Returns the trimmed text, or "" when the view is null or the text is blank. Example: "
        // 12  " gives "12" and "   " gives "".
        String str = "";
        if (null != editText) {
            str = editText.getText().toString().trim();
            if (!StringUtil.isBlank(str)) {
                return str;
            }
        }
        return "";
    }

    /**
     * 获取TextView字符串内容
     *
     * @param textView
     * @return
     */
    public String getTextViewStr(TextView textView) {
        // Same rule as getEditTextStr, applied to a TextView.
        String str = "";
        if (null != textView) {
            str = textView.getText().toString().trim();
            if (!StringUtil.isBlank(str)) {
                return str;
            }
        }
        return "";
    }

    /**
     * 判断指定的ArrayList是否为null或者大小为0
     *
     * @param list
     * @return
     */
    public boolean isNullArrayList(ArrayList<?> list) {
        // True for a null list or an empty one; size() is never negative, so the comparison
        // amounts to size() == 0.
        if (list == null || list.size() <= 0)
            return true;
        else
            return false;
    }

    /**
     * showToast
     */
    public void showToast(int resId) {
        // Resolves the string resource through mContext and delegates to the String overload.
        showToast(mContext.getString(resId));
    }

    /**
     * showToast
     */
    public void showToast(String msg) {
        // Uses the short duration and mContext, so the context must still be usable when this is
        // called.
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param data 显示UI使用的数据
     */
    public abstract void refreshData(BaseModuleViewInfo data);
}
