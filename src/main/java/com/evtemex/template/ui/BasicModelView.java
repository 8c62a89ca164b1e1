/*
 * Base for template floor views. Each subclass builds its root view once in createView, which the
 * constructors call right after initMargins. Later, refreshData pushes a TemplateInfo into that
 * view. Shared helpers build weighted image views, wrap layouts and transparent divider strips,
 * apply margin and height values from the template, and load images sized to the view's measured
 * width. Widths are cached by image view tag and image id, so a view with no width yet can reuse
 * one measured earlier or wait for a layout pass. Clicking an item sends an analytics event and
 * then jumps to the item's target URI.
 */
package com.evtemex.template.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.MyApplication;
import com.evtemex.R;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.bi.util.BIPageType;
import com.evtemex.jump.JumpCtrler;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.module.loadimage.LoadImageManager;
import com.evtemex.template.IImageBean;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.TemplateType;
import com.evtemex.template.bean.FloorInfo;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.span.SpanUtil;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class BasicModelView {
    /**
     * Defaults that initMargins copies into the margin fields; subclasses may override that method
     * to use other values.
     */
    protected final int FLOOR_TOP_MARGIN = 0;
    protected final int FLOOR_BOTTOM_MARGIN = 4;
    protected final int FLOOR_LEFT_MARGIN = 10;
    protected final int FLOOR_RIGHT_MARGIN = 10;
    protected final int FLOOR_DIVIDE_PADDING = 4;
    /**
     * Makes resetImageView calls on this instance run their sizing one at a time; the load they
     * post runs later, outside the lock.
     */
    private final Object LOCK = new Object();
    public int bottomMargin;
    public Context mContext = null;
    public View mRootView = null;
    public int minHeight;
    public int leftMargin;
    public int rightMargin;
    public int topMargin;
    public String TAG = "BasicModelView";
    protected LinearLayout dlayout_root = null;
    public IImageViewOnclicKCallBack mImageViewOnclicKCallBack = null;
    public int dividePadding;
    public int cellpadding = 0;
    /**
     * Set once any template margin differs from the current value. After that, adjustImgMargins
     * reapplies padding and adjustFloorMargins reapplies the height on every call. Only the
     * subclass initMargins overrides reset it.
     */
    protected boolean isAdjustDlayout = false;
    /**
     * Next tag value for image views a subclass creates. Subclasses tag each image with the
     * current value and then increment it, so an instance's first image gets 0 and its next gets
     * 1. These tags are the keys of imgViewWidthMap.
     */
    public int lastImgViewIndex = 0;
    /**
     * Created once when the class loads, from the application instance, and shared by every
     * instance.
     */
    protected static Drawable mMiaoIcon = SpanUtil.initMiaoSpanIcon(MyApplication.instance());
    protected static Drawable mPhoneIcon = SpanUtil.initPhoneSpanIcon(MyApplication.instance());
    protected String modelViewType = null;
    // image view tag -> (image id -> measured width)
    private HashMap<Integer, HashMap<String, Integer>> imgViewWidthMap;

    /**
     * Subclass field initializers run only after this constructor returns, so initMargins and
     * createView overrides see subclass fields unset. A subclass field that has an initializer and
     * is also assigned in createView would be overwritten.
     */
    public BasicModelView(Context context) {
        this.imgViewWidthMap = new HashMap<>();
        this.mContext = context;
        initMargins();
        createView();
    }

    public BasicModelView(Context context, IImageViewOnclicKCallBack callBack) {
        this.imgViewWidthMap = new HashMap<>();
        this.mContext = context;
        this.mImageViewOnclicKCallBack = callBack;
        initMargins();
        createView();
    }

    public void setIImageViewOnclicKCallBack(IImageViewOnclicKCallBack callBack) {
        this.mImageViewOnclicKCallBack = callBack;
    }

    /**
     * Returns 0 when the tag or the image id has no cached entry, which loadingImageView treats as
     * an unknown width.
     */
    private int getWidthFromMap(ImageView imageView, IImageBean iImageBean) {
        HashMap<String, Integer> map;
        if (this.imgViewWidthMap.containsKey(imageView.getTag())) {
            map = this.imgViewWidthMap.get(imageView.getTag());
            if ((map != null) && (map.containsKey(iImageBean.getId()))) {
                YTLog.i(this.TAG, "get width = " + String.valueOf(map.get(iImageBean.getId())));
                return map.get(iImageBean.getId()).intValue();
            }
        }
        return 0;
    }

    /**
     * Keys by the view's Integer tag; a later call with the same tag and id replaces the earlier
     * width.
     */
    private void putWidth2Map(ImageView imageView, IImageBean iImageBean, int width) {
        HashMap<String, Integer> map;
        if (this.imgViewWidthMap.containsKey(imageView.getTag())) {
            map = this.imgViewWidthMap.get(imageView.getTag());
            map.put(iImageBean.getId(), width);
            this.imgViewWidthMap.put((Integer) imageView.getTag(), map);
        } else {
            map = new HashMap<>();
            map.put(iImageBean.getId(), width);
            this.imgViewWidthMap.put((Integer) imageView.getTag(), map);
        }
    }

    /**
     * Sizes the view's layout params from the target width and the bean's image dimensions. It
     * then posts the load to the view's queue, so the load runs after the current work. The
     * callback fires only on a successful load, errors are ignored, and exceptions during sizing
     * are logged.
     */
    private void resetImageView(final IImageBean bean, final ImageView imageView, final int imgWidth, final ImageLoadedCallBack callback) {
        synchronized (LOCK) {
            try {
                resetPhotoLayoutParams(imageView, imgWidth, (int) bean.getImgWidth(), (int) bean.getImgHeight());
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadImageManager.instance().loadImage(imageView, StringUtil.nullToEmpty(bean.getImageUrl()), R.mipmap.small, false, new LoadImageManager.ImageLoadCallback() {
                            @Override
                            public void onSuccess() {
                                if (callback != null) {
                                    callback.imgLoadCallBack();
                                }
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    }
                });
                return;
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }

    protected ImageView getViewByWeight() {
        ImageView imageView = new ImageView(this.mContext);
        // Weight 1 makes sibling images share the row equally.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(this.mContext.getResources().getColor(R.color.transparent));
        return imageView;
    }

    /**
     * A negative template margin keeps the current one. Example: with leftMargin 0 and marginH 8,
     * left and right both become 8 and the root padding becomes (8, top, 8, bottom).
     */
    protected void adjustImgMargins(TemplateInfo templateInfo) {
        if (templateInfo.getMarginH() >= 0 && this.leftMargin != templateInfo.getMarginH()) {
            this.isAdjustDlayout = true;
            this.leftMargin = templateInfo.getMarginH();
            this.rightMargin = templateInfo.getMarginH();
        }
        if (templateInfo.getMarginBottom() >= 0 && this.bottomMargin != templateInfo.getMarginBottom()) {
            this.isAdjustDlayout = true;
            this.bottomMargin = templateInfo.getMarginBottom();
            // Floor heads get the same space above as below.
            if (templateInfo.getTemplateTypeEnum() == TemplateType.FloorHead) {
                this.topMargin = templateInfo.getMarginBottom();
            }
        }
        if (this.isAdjustDlayout) {
            this.mRootView.setPadding(this.leftMargin, this.topMargin, this.rightMargin, this.bottomMargin);
        }
    }

    /**
     * Here the template's bottom margin becomes the height of dlayout_root, not padding.
     */
    protected void adjustFloorMargins(TemplateInfo tmplInfo) {
        if (tmplInfo.getMarginBottom() >= 0 && this.minHeight != tmplInfo.getMarginBottom()) {
            this.minHeight = tmplInfo.getMarginBottom();
            this.isAdjustDlayout = true;
        }
        if (this.isAdjustDlayout) {
            setLayoutHeight(this.dlayout_root, this.minHeight);
        }
    }

    /**
     * The item at the index is passed on; a null item is ignored by the single-item overload.
     */
    protected void clickImageView(LinkedList<TemplateItem> list, int index) {
        clickImageView(ListUtils.get(list, index));
    }

    protected void clickImageView(TemplateItem bean) {
        if (bean == null) {
            return;
        }
        // The analytics event is sent before the jump.
        setTemplateCommonBI(bean);
        jumpToURI(bean.getToURl());
    }

    /**
     * Hook for subclasses to build mRootView and dlayout_root; the constructors call it once,
     * after initMargins.
     */
    protected void createView() {
    }

    /**
     * Clearing the width cache makes later loads measure again.
     */
    public void destoreyView() {
        releaseBitmap();
        if (this.imgViewWidthMap != null) {
            this.imgViewWidthMap.clear();
        }
    }

    @Deprecated
    protected View getDivideView() {
        // Gives a vertical strip as wide as dividePadding.
        return getDivideView(this.dividePadding);
    }

    @Deprecated
    protected View getDivideView(int width) {
        return getDivideView(false, width);
    }

    /**
     * If visi is true, the result is a full-width horizontal bar that is width pixels tall; if
     * false, a full-height vertical strip that is width pixels wide. A width of 0 or less falls
     * back to dividePadding. The orientation is stored in a tag so resetViewLayout can rebuild the
     * params later.
     */
    protected View getDivideView(boolean visi, int width){
        View divide = new View(this.mContext);
        int padding = this.dividePadding;
        if (width > 0) padding = width;
        LinearLayout.LayoutParams layoutParams = null;
        if (visi) {
            divide.setTag(R.id.tag_template_ishorizontal, Boolean.valueOf(true));
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding);
        } else {
            divide.setTag(R.id.tag_template_ishorizontal, Boolean.valueOf(false));
            layoutParams = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        divide.setBackgroundResource(android.R.color.transparent);
        divide.setLayoutParams(layoutParams);
        return divide;
    }

    @Deprecated
    protected View getHorizontalDivideView() {
        return getHorizontalDivideView(this.dividePadding);
    }

    @Deprecated
    protected View getHorizontalDivideView(int width){
        return getDivideView(true, width);
    }

    protected LinearLayout getImageViewWrapLayout(){
        LinearLayout layout = new LinearLayout(this.mContext);
        // The cell padding shows the background color as a frame around the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setPadding(this.cellpadding, this.cellpadding, this.cellpadding, this.cellpadding);
        layout.setBackgroundColor(this.mContext.getResources().getColor(R.color.color_d2d2d2));
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    protected int getDefaultBG() {
        return android.R.color.transparent;
    }

    protected int getDefaultWhiteBG() {
        return android.R.color.white;
    }

    protected int getResourceColor(int id) {
        return this.mContext.getResources().getColor(id);
    }

    protected LinearLayout getVLayoutByWeight(int weight) {
        LinearLayout layout = new LinearLayout(this.mContext);
        // Zero width plus a weight lets a horizontal parent split its width among such columns by
        // weight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    /**
     * On the first call, tags the root with this instance so whoever holds the view can get back
     * to the model view; an existing tag is left alone.
     */
    public View getView() {
        if (this.mRootView.getTag() == null) this.mRootView.setTag(this);
        return this.mRootView;
    }

    protected void initMargins() {
        this.bottomMargin = FLOOR_BOTTOM_MARGIN;
        this.topMargin = FLOOR_TOP_MARGIN;
        this.leftMargin = FLOOR_LEFT_MARGIN;
        this.rightMargin = FLOOR_RIGHT_MARGIN;
        dividePadding = FLOOR_DIVIDE_PADDING;
    }

    /**
     * The context must be a BaseActivity, or the cast throws.
     */
    protected void jumpToURI(String s) {
        JumpCtrler.doJump((BaseActivity) this.mContext, s);
    }

    protected void loadingImageView(IImageBean bean, ImageView imageView) {
        loadingImageView(bean, imageView, 0, null);
    }

    /**
     * The width comes from the argument if it is 1 or more, else from the view's current width,
     * else from the cache for this view's tag and the bean's id. Example: before layout, getWidth
     * gives 0; if 360 is cached for tag 0 and this bean, the image is sized for 360. If none of
     * these gives a width, the load waits for layout.
     */
    protected void loadingImageView(final IImageBean bean, final ImageView imageView, int imgWidth, final ImageLoadedCallBack callback) {
        if (bean == null) {
            YTLog.e("loadingImageView bean is null");
            return;
        }
        if ((imgWidth < 1) && (imageView != null)) {
            imgWidth = imageView.getWidth();
        }
        if ((imgWidth < 1) && (this.imgViewWidthMap.get(imageView.getTag()) != null)) {
            imgWidth = getWidthFromMap(imageView, bean);
        }

        if (imgWidth < 1) {
            // width not known yet: wait for layout, then cache the width and load
            ViewTreeObserver vto = imageView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Layout passes that still report width 0 leave the listener attached. The
                    // first positive width removes it, is cached, and starts the load.
                    int realWidth = imageView.getWidth();
                    if (realWidth > 0) {
                        imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        putWidth2Map(imageView, bean, realWidth);
                        resetImageView(bean, imageView, realWidth, callback);
                    }
                }
            });
            return;
        }
        resetImageView(bean, imageView, imgWidth, callback);
    }

    public void refreshData(TemplateInfo tmplInfo) {
    }

    protected void loadingImg(String url, ImageView iv) {
        LoadImageManager.instance().loadImage(iv, StringUtil.nullToEmpty(url),
                R.mipmap.small);
    }

    protected void loadingImg(IImageBean bean, ImageView iv) {
        LoadImageManager.instance().loadImage(iv, StringUtil.nullToEmpty(bean.getImageUrl()),
                R.mipmap.small);
    }

    private void resetPhotoLayoutParams(ImageView photoIv, int targetViewWidth, int bitmapWidth, int bitmapHeight) {
        ViewHelper.resetViewLayoutParam(photoIv, targetViewWidth, bitmapWidth, bitmapHeight);
    }

    public void releaseBitmap() {
        if (!CListUtil.isEmptyMap(this.imgViewWidthMap)) {
            this.imgViewWidthMap.keySet().iterator();
        }
    }

    /**
     * The tag must have been set by getDivideView, since it is unboxed directly. The thickness
     * always becomes the current dividePadding, whatever width the divider was created with.
     */
    protected void resetViewLayout(View divideView) {
        boolean isHorizontal = ((Boolean) divideView.getTag(R.id.tag_template_ishorizontal)).booleanValue();
        LinearLayout.LayoutParams layoutParams = null;
        if (isHorizontal) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.dividePadding);
            divideView.setLayoutParams(layoutParams);
            return;
        }
        layoutParams = new LinearLayout.LayoutParams(this.dividePadding, LinearLayout.LayoutParams.MATCH_PARENT);
        divideView.setLayoutParams(layoutParams);
    }

    protected void setFloorBg(View view, FloorInfo floorInfo) {
        if (floorInfo != null) {
            LayoutUtils.setBGColor(view, floorInfo.getBgColor(), getDefaultBG());
        }
    }

    /**
     * The layout must already have layout params, which inflation into its parent gives it.
     */
    protected void setLayoutHeight(LinearLayout layout, int height){
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.height = height;
        layout.setLayoutParams(layoutParams);
    }

    /**
     * Builds common_id from the page type, the item's sequence with "|" replaced by ",", and the
     * target URI. Example: page type 3, sequence "a|b" and target "u" give "3,a,b,u". A blank
     * sequence is passed to stringFilter unchanged. The context must be an Activity, or the cast
     * throws.
     */
    protected void setTemplateCommonBI(IImageBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        String seq = bean.getSequence();
        if (!StringUtil.isBlank(seq)) {
            seq = seq.replace("|", ",");
            seq = String.valueOf(BIPageType.getPageType(this.mContext.getClass().getName())) + "," + seq + "," + bean.getToURl();
        }
        params.put("common_id", StringUtil.stringFilter(seq));
        params.put("page_type", BIPageType.getPageType(this.mContext
                .getClass().getName()));
        EvtemexBiAgent.onEvent((Activity) this.mContext, "300000", params);
    }

    protected void setTextView(TextView textView) {
        // setFlags replaces all paint flags, so only strike-through and anti-aliasing stay set.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * Lets a caller learn when an image passed to loadingImageView has loaded.
     */
    public static abstract interface ImageLoadedCallBack {
        public abstract void imgLoadCallBack();
    }

}
