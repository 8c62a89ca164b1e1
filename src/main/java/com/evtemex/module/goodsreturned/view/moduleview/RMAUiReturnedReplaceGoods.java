/*
 * Builds the return or exchange application form. It inflates a body layout, creates the policy,
 * product, reason, detail, multiselect, picture-upload and address sub-views, and fills them from
 * a ManageApplyBean. The ui type given at construction picks the setup, and the policy view's
 * selection callback later switches the form between mode 1 and mode 2, toggling the address and
 * refund sections and asking the hosting GoodsReturnedActivity to reload. On commit, fixed-order
 * checks gate the caller's click listener. The getters collect the chosen values, and getItemList
 * copies the shared answers into each selected product's request bean.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtemex.R;
import com.evtemex.module.goodsreturned.ui.GoodsReturnedActivity;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.AddressBean;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.ManageApplyBean;
import com.evtemex.module.goodsreturned.view.bean.MultiselectBean;
import com.evtemex.module.goodsreturned.view.bean.ProductDetailBean;
import com.evtemex.module.goodsreturned.view.bean.ReasonBean;
import com.evtemex.module.goodsreturned.view.bean.ReturnedItemRequestBean;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.autoscroll.ICallback;

import java.util.ArrayList;

public class RMAUiReturnedReplaceGoods extends RMABaseModuleView {

    /**
     * Tag passed to YTLog for this view's messages.
     */
    public String TAG = "RMAUiReturnedReplaceGoods";

    /**
     * uiType 1 sets up the returned-goods form and 2 the replace-goods form; other values create
     * no sub-views.
     */
    public RMAUiReturnedReplaceGoods(Context context, ModuleType moduleType, int uiType, Handler upJsHandler) {
        super(context, moduleType, uiType, upJsHandler);
    }


    @Override
    public void createView() {
        parserRootLayout(R.layout.goodsreturned_body);
        // If the layout could not be inflated, nothing is initialised and every sub-view field
        // stays null, so later getters return their null or default values.
        if (mRootView != null) {
            initFindResId();
            initUI();
            // Any touch on the scroll view hides the keyboard; returning false leaves the event
            // unconsumed so the scroll view still scrolls.
            body_sv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    hideleSoftInput();
                    return false;
                }
            });
        }
    }

    /**
     * Exceptions here, for example when the input service is unavailable, are only logged, so a
     * failed hide never breaks the touch handling.
     */
    protected void hideleSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    private void initUI() {
        try {
            // Both supported types build the same set of sub-views; the differences between them
            // are applied afterwards by setTuiHuanHuoTab.
            switch (getUiType()) {
                case 1:
                    initUIReturnedgoods();
                    break;
                case 2:
                    initUIReplacegoods();
                    break;
                default:
                    YTLog.e(TAG, "initUI type is not support");
                    break;
            }

            if (isSupportViewType(getUiType())) {
                initUIAddView();
            }
            // The starting mode is the ui type itself, so a type 2 form opens with the address
            // shown and the refund selector hidden.
            setTuiHuanHuoTab(getUiType());
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    /**
     * Replace-goods reuses the returned-goods sub-view set unchanged.
     */
    private void initUIReplacegoods() {
        initUIReturnedgoods();
    }

    private void initUIReturnedgoods() {
        policyView = new RMAModuleViewPolicy(mContext, getUiType());
        productView = new RMAModuleViewProductDetail(mContext, getUiType());
        reasonView = new RMAModuleViewReason(mContext, getUiType());
        detailreasonView = new RMAModuleViewDetailReason(mContext, getUiType());
        packingconditionView = new RMAModuleViewMultiselect(mContext, ModuleType.PACKINGCONDITION, getUiType());
        itemstatusView = new RMAModuleViewMultiselect(mContext, ModuleType.ITEMSTATUS, getUiType());
        uploadPicturesView = new RMAModuleViewUploadPictures(mContext, basicHandler, getUiType());
        refundtypeView = new RMAModuleViewMultiselect(mContext, ModuleType.REFUND, getUiType());
        goodsreturnedtypeView = new RMAModuleViewMultiselect(mContext, ModuleType.GOODSRETURNED, getUiType());
        // Only the return-method selector shows its description layout.
        goodsreturnedtypeView.setVisableShowDescribeLayout(true);
        adressView = new RMAModuleViewAddress(mContext, getUiType());
        // The address section starts hidden; only mode 2 makes it visible.
        setVisiableAdress(false);
    }

    /**
     * uiTab comes from the ui type at start-up or from the policy view's callback. Mode 1 puts the
     * product view in its non-show mode, hides the address and shows the refund selector; mode 2
     * does the opposite. Both modes request fresh data, and any other value changes nothing.
     */
    private void setTuiHuanHuoTab(int uiTab) {
        switch (uiTab) {
            case 1:
                productView.setShowMode(false);
                refreshApplyforData();
                setVisiableAdress(false);
                refundtypeView.setVisible(true);
                break;
            case 2:
                productView.setShowMode(true);
                refreshApplyforData();
                setVisiableAdress(true);
                refundtypeView.setVisible(false);
                break;
        }
    }

    /**
     * Data is only requested when the context is a GoodsReturnedActivity; any other host gets no
     * reload.
     */
    private void refreshApplyforData() {
        if (mContext instanceof GoodsReturnedActivity) {
            ((GoodsReturnedActivity) mContext).getNetData(1);
        }
    }

    private void refreshReplacegoods(BaseModuleViewInfo bean) {
        if (bean instanceof ManageApplyBean) {
            ManageApplyBean dataBean = (ManageApplyBean) bean;
            // Switching the policy selection re-runs setTuiHuanHuoTab with the selected type, so
            // it toggles the sections and requests new data. The listener is replaced on every
            // refresh.
            policyView.setOnChangeSelectListerner(new ICallback() {
                @Override
                public void callback(int callbackType, Object... params) {
                    setTuiHuanHuoTab(callbackType);
                }
            });
            productView.refreshData(new ProductDetailBean(dataBean.data.rmaproducts));
            try {
                // Reasons are taken from the first product only. An empty or missing product list
                // throws here; the exception is logged, the reason view is not refreshed, and the
                // remaining sections are still filled.
                reasonView.refreshData(new ReasonBean(dataBean.data.rmaproducts.get(0).rmareasons));
            } catch (Exception e) {
                YTLog.e(e);
            }
            packingconditionView.refreshData(new MultiselectBean(dataBean.data.packitems));
            itemstatusView.refreshData(new MultiselectBean(dataBean.data.productstatus));
            refundtypeView.refreshData(new MultiselectBean(dataBean.data.refundmode));
            goodsreturnedtypeView.refreshData(new MultiselectBean(dataBean.data.returnedtype));
            // Only the address view is null-checked; the other sub-views are expected to exist
            // after createView.
            if (adressView != null) {
                adressView.refreshData(new AddressBean(dataBean.data.receiver, dataBean.data.telphone, dataBean.data.mobilephone, dataBean.data.shippingaddress, dataBean.data.shippingaddressid));
            }
        }
    }

    /**
     * Fills the sub-views exactly as refreshReplacegoods does; only the dispatch in refreshData
     * differs.
     */
    private void refreshReturnedgoods(BaseModuleViewInfo bean) {
        if (bean instanceof ManageApplyBean) {
            ManageApplyBean dataBean = (ManageApplyBean) bean;
            policyView.setOnChangeSelectListerner(new ICallback() {
                @Override
                public void callback(int callbackType, Object... params) {
                    setTuiHuanHuoTab(callbackType);
                }
            });
            productView.refreshData(new ProductDetailBean(dataBean.data.rmaproducts));
            try {
                reasonView.refreshData(new ReasonBean(dataBean.data.rmaproducts.get(0).rmareasons));
            } catch (Exception e) {
                YTLog.e(e);
            }
            packingconditionView.refreshData(new MultiselectBean(dataBean.data.packitems));
            itemstatusView.refreshData(new MultiselectBean(dataBean.data.productstatus));
            refundtypeView.refreshData(new MultiselectBean(dataBean.data.refundmode));
            goodsreturnedtypeView.refreshData(new MultiselectBean(dataBean.data.returnedtype));
            if (adressView != null) {
                adressView.refreshData(new AddressBean(dataBean.data.receiver, dataBean.data.telphone, dataBean.data.mobilephone, dataBean.data.shippingaddress, dataBean.data.shippingaddressid));
            }
        }
    }

    /**
     * A null bean is ignored, and exceptions from the fill are logged, so a partly filled form can
     * remain.
     */
    @Override
    public void refreshData(BaseModuleViewInfo bean) {
        if (bean != null) {
            try {
                switch (getUiType()) {
                    case 1:
                        refreshReturnedgoods(bean);
                        break;
                    case 2:
                        refreshReplacegoods(bean);
                        break;
                    default:
                        YTLog.d(TAG, "refreshData type is not support");
                        break;
                }
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }

    /**
     * Only types 1 and 2 wire the commit button; for any other type it keeps whatever listener it
     * had.
     */
    public void setCommitListener(final View.OnClickListener listener) {
        switch (getUiType()) {
            case 1:
            case 2:
                tv_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // The caller's listener runs only after validation passes, which shows
                            // a toast for the first missing answer. A null listener makes the
                            // button do nothing.
                            if (checkRequestData(true)) {
                                listener.onClick(view);
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order and the first failure decides the toast and the false result. For
     * example, with products selected, a real reason, packing and status chosen, select type 1 and
     * no refund type, it stops at prompt_8.
     */
    private boolean checkRequestData(boolean isShowToast) {
        boolean result = false;
        // getItemList also writes the current reason, packing, status, pictures and description
        // into each selected product bean as a side effect.
        if (getItemList() == null) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_1);
        } else if (getUiType() == 2 && productView.isNoStock()) {
            if (isShowToast)
                showToast(R.string.goodsreturned_describe_nostock);
        } else if (getReasonId().equalsIgnoreCase(RMAModuleViewReason.defaultKey)) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_3);
        } else if (getPackingCondition() == null) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_5);
        } else if (getItemStatus() == null) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_6);
        } else if (getRefundtype() == null && getSelectType() != 2) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_8);
        } else if (getBacktype() == null) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_9);
        } else if (getAddressId() == null && getSelectType() == 2) {
            if (isShowToast)
                showToast(R.string.goodsreturned_prompt_10);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Static, so callers can test a type before building the view; only 1 and 2 are true.
     */
    public static boolean isSupportViewType(int viewType) {
        boolean result = false;
        switch (viewType) {
            case 1:
            case 2:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    //////////////public method start

    //getSelectType
    public int getSelectType() {
        // Defaults to 1 when there is no policy view, which makes the refund type required and the
        // address optional in checkRequestData.
        return (policyView != null) ? policyView.getSelectType() : 1;
    }

    //getRefundtype
    public String getRefundtype() {
        return (refundtypeView != null) ? refundtypeView.getSelectItem() : null;
    }

    public String getBacktype() {
        return (goodsreturnedtypeView != null) ? goodsreturnedtypeView.getSelectItem() : null;
    }

    //getDetailDesc
    public String getDetailDesc() {
        // A blank description is turned into null, unlike getDetailReason, which returns the raw
        // text.
        if (detailreasonView != null) {
            String desc = detailreasonView.getReasonDetail();
            if (!StringUtil.isBlank(desc)) {
                return desc;
            }
        }
        return null;
    }

    public ArrayList<String> getUpImgUrls() {
        return uploadPicturesView != null ? uploadPicturesView.getUpImgUrls() : null;
    }

    /*
    * get ProductList
    * */
    public ArrayList<ReturnedItemRequestBean> getItemList() {
        // Returns null when nothing is selected or when filling the beans yields an empty list,
        // and checkRequestData treats that null as "no product chosen".
        if (productView != null) {
            ArrayList<ReturnedItemRequestBean> itemList = productView.getSelectedProductList();
            if (!isNullArrayList(itemList)) {
                itemList = getProductParam(itemList);
                if (!isNullArrayList(itemList)) {
                    return itemList;
                }
            }
        }
        return null;
    }

    /**
     * Every item receives the same form-wide answers; each bean is modified in place and the same
     * list is returned.
     */
    private ArrayList<ReturnedItemRequestBean> getProductParam(ArrayList<ReturnedItemRequestBean> itemList) {
        if (!isNullArrayList(itemList)) {
            int size = itemList.size();
            for (int i = 0; i < size; i++) {
                ReturnedItemRequestBean reqBean = itemList.get(i);
                reqBean.causetype = getReasonId();
                reqBean.causeinfo = getReasonSubId();
                reqBean.packstatus = getPackingCondition();
                reqBean.productstatus = getItemStatus();
                reqBean.upimgnames = getUpImgUrls();
                reqBean.detaildesc = getDetailDesc();
                itemList.set(i, reqBean);
            }
            return itemList;
        }
        return null;
    }

    /*getAddressId*/
    public String getAddressId() {
        return adressView != null ? adressView.getAddressId() : null;
    }

    /*getReasonId*/
    public String getReasonId() {
        return reasonView != null ? reasonView.getReasonTitleKey() : null;
    }

    /**
     * Raw detail text, which may be blank.
     */
    public String getDetailReason() {
        return (detailreasonView != null) ? detailreasonView.getReasonDetail() : null;
    }

    /*getReasonSubId*/
    public String getReasonSubId() {
        return reasonView != null ? reasonView.getReasonContentKey() : null;
    }

    /*getPackingCondition*/
    public String getPackingCondition() {
        return packingconditionView != null ? packingconditionView.getSelectItem() : null;
    }

    /*getItemStatus*/
    public String getItemStatus() {
        return itemstatusView != null ? itemstatusView.getSelectItem() : null;
    }
    //////////////public method end


    public void setChoosePictureListener(ICallback listener) {
        // A null listener is ignored and leaves any earlier one in place.
        if (uploadPicturesView != null && listener != null) {
            uploadPicturesView.setChoosePictureListener(listener);
        }
    }

    /**
     * Forwards the object to the picture-upload view, if one exists.
     */
    public void inflateContentViews(Object obj) {
        if (uploadPicturesView != null)
            uploadPicturesView.inflateContentViews(obj);
    }

    /**
     * Every result is forwarded to both the address and the picture views.
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (adressView != null)
            adressView.setOnActivityResult(requestCode, resultCode, data);

        if (uploadPicturesView != null)
            uploadPicturesView.setOnActivityResult(requestCode, resultCode, data);

    }

}
