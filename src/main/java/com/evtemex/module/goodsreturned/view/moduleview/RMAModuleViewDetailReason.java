/*
 * Holds the detailed reason for an after-sales request. In the editable state it shows an input
 * box and a required marker; in the display state it shows the reason as read-only text.
 * createView() does not call initTypeUI(), so the state comes from setVisableBodyLayout() or from
 * refreshData(), which switches to display state and fills the text. getReasonDetail() returns
 * whatever has been typed into the input.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.module.common.utils.TextViewUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.DetailReasonBean;
import com.evtemex.tools.YTLog;

/**
 * 详细原因
 */
public class RMAModuleViewDetailReason extends RMABaseModuleView {
    /**
     * (必填)请填写您的详细原因
     */
    private EditText et_detailreason;
    /**
     * Read-only text used in display state.
     */
    private TextView tv_detailreason;
    private TextView tv_title_required;
    /**
     * Written by setVisableBodyLayout(); none of the shown methods reads it.
     */
    private boolean isShow;

    /**
     * The module type is always DETAILREASON.
     */
    public RMAModuleViewDetailReason(Context context,
                                     int uiType) {
        super(context, ModuleType.DETAILREASON, uiType);
    }

    /**
     * {@inheritDoc}
     *
     * @see com.evtemex.module.goodsreturned.view.moduleview.RMABaseModuleView#createView()
     */
    @Override
    public void createView() {
        // If inflation fails, the widget fields stay null, and later calls to
        // setVisableBodyLayout() or getReasonDetail() would throw.
        parserRootLayout(R.layout.goodsreturned_module_detailreason);
        if (mRootView != null) {
            tv_detailreason = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_detailreason);
            et_detailreason = (EditText) mRootView.findViewById(R.id.goodsreturned_et_detailreason);
            tv_title_required = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_title_required);

        }
    }

    /* (non-Javadoc)
     * @see com.evtemex.module.goodsreturned.view.moduleview.RMABaseModuleView#refreshData(com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo)
     */
    @Override
    public void refreshData(BaseModuleViewInfo data) {
        try {
            // Only a DetailReasonBean is handled. Receiving one always switches to display state,
            // whatever was set before.
            if (data != null && (data instanceof DetailReasonBean)) {
                DetailReasonBean dataBean = (DetailReasonBean) data;
                et_detailreason.setVisibility(View.GONE);
                tv_title_required.setVisibility(View.GONE);
                tv_detailreason.setVisibility(View.VISIBLE);
                //设定原因
                TextViewUtils.setTextViewValueAndVisiable(tv_detailreason, dataBean.detaildesc);
            }
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    @Override
    public void setVisableBodyLayout(boolean isShow) {
        // true shows only the read-only text; false shows the input box and the required marker
        // and hides the text.
        this.isShow = isShow;
        //展示状态显示文本,否则显示编辑框
        if (isShow) {
            et_detailreason.setVisibility(View.GONE);
            tv_title_required.setVisibility(View.GONE);
            tv_detailreason.setVisibility(View.VISIBLE);
        } else {
            et_detailreason.setVisibility(View.VISIBLE);
            tv_title_required.setVisibility(View.VISIBLE);
            tv_detailreason.setVisibility(View.GONE);
        }
    }

    ;

    /**
     * 获取申请原因详情
     *
     * @return String
     */
    public String getReasonDetail() {
        // Returns the raw text with no trimming, unlike getEditTextStr(), so "  late  " is
        // returned unchanged.
        String detail = et_detailreason.getText().toString();
        return detail;
    }
}
