/*
 * Extends the module base with one container slot and one child-module slot for each after-sales
 * section. initFindResId() looks up the containers and the commit text in the inflated root. Once
 * a subclass has created some child modules, initUIAddView() appends each child's root view to its
 * matching container. The expected order is: inflate mRootView, call initFindResId(), create the
 * children, then call initUIAddView(). isSupportViewType() and getLinearLayout() are small helpers
 * for screens built on this class.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.tools.YTLog;

public abstract class RMABaseModuleView extends RMAAbstractBaseModuleView {
    /**
     * Scroll container for the page body; null until initFindResId() finds it.
     */
    protected ScrollView body_sv;

    /**
     * Each section container is null until initFindResId() runs, and stays null if the inflated
     * layout lacks its id.
     */
    protected LinearLayout layout_policy;
    protected LinearLayout layout_refundInfo;
    protected LinearLayout layout_logisticsinfo;
    protected LinearLayout layout_productdetail;
    protected LinearLayout layout_express;
    protected LinearLayout layout_productbackadress;
    protected LinearLayout layout_applyfornumber;
    protected LinearLayout layout_skushow;
    protected LinearLayout layout_reason;
    protected LinearLayout layout_detailreason;
    protected LinearLayout layout_packingcondition;
    protected LinearLayout layout_itemstatus;
    protected LinearLayout layout_uploadpictures;
    protected LinearLayout layout_refundtype;
    protected LinearLayout layout_goodsreturnedtype;
    protected LinearLayout layout_adress;
    protected LinearLayout layout_commit;

    /**
     * Commit button text, looked up with the containers; nothing in this class binds a listener to
     * it.
     */
    protected TextView tv_commit;

    /**
     * 政策
     */
    protected RMAModuleViewPolicy policyView;
    /**
     * 退款信息
     */
    protected RMAModuleViewRefundInfo refundInfoView;
    /**
     * 物流信息
     */
    protected RMAModuleViewLogisticsInfo logisticsInfoView;
    /**
     * 产品详情
     */
    protected RMAModuleViewProductDetail productView;
    /**
     * 快递公司
     */
    protected RMAModuleViewExpress expressView;
    /**
     * 退货地址
     */
    protected RMAModuleViewAddress productbackadressView;
    /**
     * 申请数量
     */
    protected RMAModuleViewSingleTextView applyfornumberView;
    /**
     * 颜色尺码
     */
    protected RMAModuleViewSkuShow skushowView;
    /**
     * 原因
     */
    protected RMAModuleViewReason reasonView;
    /**
     * 原因详情
     */
    protected RMAModuleViewDetailReason detailreasonView;
    /**
     * 吊牌包装
     */
    protected RMAModuleViewMultiselect packingconditionView;
    /**
     * 商品状态
     */
    protected RMAModuleViewMultiselect itemstatusView;
    /**
     * 上传图片
     */
    protected RMAModuleViewUploadPictures uploadPicturesView;
    /**
     * 退款方式
     */
    protected RMAModuleViewMultiselect refundtypeView;
    /**
     * 退货类型
     */
    protected RMAModuleViewMultiselect goodsreturnedtypeView;
    /**
     * 购物产品收货地址
     */
    protected RMAModuleViewAddress adressView;

    /**
     * Pass-through constructor; the base constructor calls createView() before it returns.
     */
    public RMABaseModuleView(Context context,
                             ModuleType modelViewType,
                             int uiType) {
        super(context, modelViewType, uiType);
    }

    public RMABaseModuleView(Context context,
                             ModuleType modelViewType,
                             RMAAbstractBaseModuleView parentView) {
        super(context, modelViewType, parentView);
    }

    public RMABaseModuleView(Context context,
                             ModuleType modelViewType,
                             int uiType,
                             Handler handler) {
        super(context, modelViewType, uiType, handler);
    }

    /**
     * Empty here, so unless a subclass overrides it and inflates a layout, mRootView stays null
     * and initFindResId() finds nothing.
     */
    @Override
    public void createView() {
    }

    ;

    /**
     * Does nothing without a root view. findViewById yields null for any id missing from the
     * layout. A cast to the wrong widget type throws, and the catch only logs it, so every field
     * after the failing line keeps its old value.
     */
    public void initFindResId() {
        if (mRootView != null) {
            try {
                body_sv = (ScrollView) mRootView.findViewById(R.id.goodsreturned_body_sv);

                layout_policy = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_policy_layout);
                layout_refundInfo = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_refundinfo);
                layout_logisticsinfo = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_logisticsinfo);
                layout_productdetail = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_productedit);
                layout_express = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_express);
                layout_productbackadress = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_productbackadress);
                layout_applyfornumber = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_applyfornumber);
                layout_skushow = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_skushow);
                layout_reason = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_reason);
                layout_detailreason = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_detailreason);
                layout_packingcondition = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_packingcondition);
                layout_itemstatus = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_itemstatus);
                layout_uploadpictures = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_uploadpictures);
                layout_refundtype = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_refundtype);
                layout_goodsreturnedtype = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_goodsreturnedtype);
                layout_adress = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_adress);
                layout_commit = (LinearLayout) mRootView.findViewById(R.id.goodsreturned_layout_commit);

                tv_commit = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_commit);

            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }

    ;

    /**
     * 为UI添加view
     */
    public void initUIAddView() {
        // Only children that were created are added, but the matching container must have been
        // found, or addView throws a NullPointerException. Each child goes into its own container,
        // so the on-screen order comes from the layout, not from the order of these calls. A child
        // view that already has a parent makes addView throw, so this should run once.
        if (policyView != null) {
            layout_policy.addView(policyView.getView());
        }
        if (productView != null) {
            layout_productdetail.addView(productView.getView());
        }
        if (refundInfoView != null) {
            layout_refundInfo.addView(refundInfoView.getView());
        }
        if (logisticsInfoView != null) {
            layout_logisticsinfo.addView(logisticsInfoView.getView());
        }
        if (expressView != null) {
            layout_express.addView(expressView.getView());
        }
        if (productbackadressView != null) {
            layout_productbackadress.addView(productbackadressView.getView());
        }
        if (applyfornumberView != null) {
            layout_applyfornumber.addView(applyfornumberView.getView());
        }
        if (skushowView != null) {
            layout_skushow.addView(skushowView.getView());
        }
        if (reasonView != null) {
            layout_reason.addView(reasonView.getView());
        }
        if (detailreasonView != null) {
            layout_detailreason.addView(detailreasonView.getView());
        }
        if (packingconditionView != null) {
            layout_packingcondition.addView(packingconditionView.getView());
        }
        if (itemstatusView != null) {
            layout_itemstatus.addView(itemstatusView.getView());
        }
        if (uploadPicturesView != null) {
            layout_uploadpictures.addView(uploadPicturesView.getView());
        }
        if (refundtypeView != null) {
            layout_refundtype.addView(refundtypeView.getView());
        }
        if (goodsreturnedtypeView != null) {
            layout_goodsreturnedtype.addView(goodsreturnedtypeView.getView());
        }
        if (adressView != null) {
            layout_adress.addView(adressView.getView());
        }

    }

    /**
     * Wraps a status label in parentheses for display; "Shipped" becomes "(Shipped)", and a null
     * label becomes "(null)" through string concatenation.
     */
    public String getStatusState(String statecn) {
        return "(" + statecn + ")";
    }

    /**
     * 设定购物产品收货地址是否可视
     *
     * @param bool
     */
    public void setVisiableAdress(boolean bool) {
        // Does nothing when no address child was created; otherwise the child's root becomes
        // VISIBLE or GONE.
        if (null != adressView) {
            adressView.setVisible(bool);
        }
    }

    /**
     * 判断是否支持的view UI
     *
     * @param viewType
     * @return
     */
    public static boolean isSupportViewType(int viewType) {
        // Accepts exactly the UI types that initTypeUI() maps to a mode. Example: 3 returns true,
        // while 0 or 6 return false.
        boolean isSupport = false;
        switch (viewType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                isSupport = true;
                break;
            default:
                isSupport = false;
                break;
        }
        return isSupport;
    }

    /**
     * 获取linearlayout对象
     *
     * @return
     */
    protected LinearLayout getLinearLayout() {
        // Builds a new, unattached vertical LinearLayout that is full width, wraps its content
        // height and has a transparent background. Its params are LinearLayout.LayoutParams, so it
        // fits best inside a LinearLayout parent.
        LinearLayout lnLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lnLayout.setLayoutParams(imgParams);
        lnLayout.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        lnLayout.setOrientation(LinearLayout.VERTICAL);
        return lnLayout;
    }
}
