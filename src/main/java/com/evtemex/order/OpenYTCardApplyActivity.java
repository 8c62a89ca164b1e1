/*
 * Screen that sends an open-card request for one order, built from data in the launching intent.
 * process copies the intent extras into orderInfo. The selectView row toggles isSelected, and
 * setButtonState shows that flag on screen. The openCard button sends orderInfo through
 * EvtemexCardFacade.activate only while the flag is set, and inflateContentViews shows a success
 * dialog that closes the screen.
 */
package com.evtemex.order;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.order.bean.OpenCardResponse;
import com.evtemex.tools.net.facade.FacadeProxy;
import com.evtemex.user.yintaicard.EvtemexCardFacade;
import com.evtemex.user.yintaicard.bean.OrderOpenCardInfo;

/**
 * 开通银泰卡
 * 
 * 
 */
public class OpenYTCardApplyActivity extends BaseActivity {

    /**
     * Intent extra keys that OrderDetailActivity fills when it starts this screen, and that
     * process reads back.
     */
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_TIME = "orderTime";
    public static final String CUSTOMER_NAME = "customerName";
    public static final String CUSTOMER_ID = "customerID";

    private TextView tipTv;
    private LinearLayout selectLl;
    private ImageView selectDotIv;
    private Button openCardBtn;
    /**
     * Created up front so process can fill it field by field; requestOpenCard sends this same
     * instance.
     */
    private OrderOpenCardInfo orderInfo = new OrderOpenCardInfo();
    /**
     * Gates the open-card request and starts false, so the button does nothing until the row has
     * been tapped once.
     */
    private boolean isSelected = false;

    @Override
    protected void initialize() {
        mHasTitle = true;
        mShowBody = true;
        mHasNavigateBar = false;
        mIsConnectNet = false;
        mHideTitleBar = true;
    }

    @Override
    protected void onClickClient(View view) {
    }

    @Override
    protected View createLinearBody() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.open_ytcard_apply, null);
        tipTv = (TextView) rootView.findViewById(R.id.ytTip);
        tipTv.setText(Html.fromHtml(getResources().getString(R.string.ytcard_tip)));

        openCardBtn = (Button) rootView.findViewById(R.id.openCard);
        openCardBtn.setOnClickListener(this);
        selectLl = (LinearLayout) rootView.findViewById(R.id.selectView);
        selectLl.setOnClickListener(this);
        selectDotIv = (ImageView) rootView.findViewById(R.id.selectDot);
        return rootView;
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        super.process(savedInstanceState);
        setTitleInfo(R.string.ytcard_open_title);
        // getStringExtra returns null for an absent key, so a missing extra leaves that field null
        // and it is sent that way.
        orderInfo.setOrderId(getIntent().getStringExtra(ORDER_ID));
        orderInfo.setOrderTime(getIntent().getStringExtra(ORDER_TIME));
        orderInfo.setCustomerIDcard(getIntent().getStringExtra(CUSTOMER_ID));
        orderInfo.setCustomerName(getIntent().getStringExtra(CUSTOMER_NAME));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.selectView:
                // Toggle: the value passed to setButtonState is always the new state, so false
                // becomes true with the highlighted look and true becomes false with the grey
                // look.
                if (isSelected == false) {
                    setButtonState(isSelected == false);
                    isSelected = true;
                } else {
                    setButtonState(isSelected == false);
                    isSelected = false;
                }
                break;
            case R.id.openCard:
                // When the row is unselected the press is ignored and no message is shown.
                if (isSelected) {
                    requestOpenCard();
                }
                break;
            default:
                break;
        }
    }

    private void requestOpenCard() {
        // The proxy is bound to OpenCardResponse and basicHandler, and OpenCardResponse is the
        // type that inflateContentViews checks for.
        FacadeProxy facadeProxy = new FacadeProxy(EvtemexCardFacade.class);
        facadeProxy.setRequestBasicParams(OpenCardResponse.class, basicHandler);
        EvtemexCardFacade gatewayInterface = (EvtemexCardFacade) facadeProxy.getFacadeService();
        gatewayInterface.activate(orderInfo);
    }

    @Override
    public void inflateContentViews(Object data) {
        if (data instanceof OpenCardResponse) {
            OpenCardResponse mOpenCardResponse = (OpenCardResponse) data;
            // Only error code 32544 leads to the dialog; any other code or response type is
            // dropped here without feedback.
            if (mOpenCardResponse.getErrCode() == 32544) {
                alertDialog(getString(R.string.apply_success), getString(R.string.yintaicard_apply_tip),
                        getString(R.string.sure), new DialogCallBack() {

                            @Override
                            public void positive() {
                                finish();
                            }

                            @Override
                            public void negative() {
                            }
                        });

            }
        }

    }

    /**
     * true gives the highlighted button and the selected dot; false gives the grey button with
     * white text and the normal dot.
     */
    private void setButtonState(boolean isClick) {
        if (isClick) {
            openCardBtn.setBackgroundResource(R.drawable.bg_corners_7_f1f1f1);
            openCardBtn.setTextColor(getResources().getColor(R.color.color_e5004f));
            selectDotIv.setImageResource(R.mipmap.guide_dot_selected);
        } else {
            openCardBtn.setBackgroundResource(R.drawable.bg_corners_7_cccccc);
            openCardBtn.setTextColor(getResources().getColor(R.color.white));
            selectDotIv.setImageResource(R.mipmap.guide_dot_normal);
        }

    }
}
