/*
 * Shows a receiver's name, phone and address, and keeps the current AddressBean so getAddressId()
 * can report its id. In edit mode (UI types 1 and 2) an edit link opens AddressListActivity for a
 * result with request code 2222. The host must forward its activity result to
 * setOnActivityResult(), which then refreshes the text and replaces the stored bean. Show mode
 * hides the link and sets a fixed title.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.AddressListActivity;
import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.bean.AddressListBean;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.AddressBean;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.tools.YTLog;

/**
 * 售后服务地址view
 */
public class RMAModuleViewAddress extends RMABaseModuleView implements View.OnClickListener {

    /**
     * View references are bound in createView(), which runs inside the super constructor; none of
     * these fields has an initializer that would later reset them.
     */
    private TextView tv_addresslistitem_address;
    private TextView tv_editaddress;
    private TextView tv_addresslistitem_name;
    private TextView tv_addresslistitem_phone;
    private TextView tv_title;

    /**
     * Null until refreshData() or a valid activity result sets it; it supplies both getAddressId()
     * and the preselected id passed to the address list.
     */
    private AddressBean addressBean;

    /**
     * The module type is always ADDRESS, and uiType decides edit or show mode through
     * initTypeUI().
     */
    public RMAModuleViewAddress(Context context,
                                int uiType) {
        super(context, ModuleType.ADDRESS, uiType);
    }

    @Override
    public void createView() {
        // If inflation fails, no view is bound and no mode is applied; refreshData() then swallows
        // the resulting exception.
        parserRootLayout(R.layout.goodsreturned_module_address);
        if (mRootView != null) {
            tv_editaddress = (TextView) mRootView.findViewById(R.id.goodsreturned_address_tv_editaddress);
            tv_editaddress.setOnClickListener(this);

            tv_title = (TextView) mRootView.findViewById(R.id.goodsreturned_tv_title);

            tv_addresslistitem_name = (TextView) mRootView.findViewById(R.id.goodsreturned_address__tv_name);
            tv_addresslistitem_phone = (TextView) mRootView.findViewById(R.id.goodsreturned_address__tv_phone);
            tv_addresslistitem_address = (TextView) mRootView.findViewById(R.id.goodsreturned_address_tv_address);

            // Runs after the lookups because both modes touch tv_editaddress or tv_title.
            initTypeUI();
        }
    }

    protected void initEidtMode() {
        tv_editaddress.setVisibility(View.VISIBLE);
        super.initEidtMode();
    }

    ;

    /**
     * Show mode hides the edit link and replaces the layout's title with the
     * goodsreturned_goodsreturned_address string.
     */
    protected void initShowMode() {
        tv_editaddress.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.goodsreturned_goodsreturned_address));
        super.initShowMode();
    }

    ;

    protected void setTitleText(String st) {
        tv_title.setText(st);
    }

    @Override
    public void refreshData(BaseModuleViewInfo data) {
        try {
            // Input that is not an AddressBean is ignored, which leaves the current text and bean
            // unchanged.
            if (data != null && (data instanceof AddressBean)) {
                AddressBean dataBean = (AddressBean) data;
                addressBean = dataBean;
                tv_addresslistitem_name.setText(dataBean.receiver);
                tv_addresslistitem_phone.setText(dataBean.mobilephone);
                tv_addresslistitem_address.setText(dataBean.shippingaddress);

            }
        } catch (Exception e) {
            YTLog.e(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsreturned_address_tv_editaddress:
                Intent intent = new Intent();
                intent.setClass(mContext, AddressListActivity.class);// 进入地址选择页面
                Bundle bundle = new Bundle();
                // Extras always carry "from" = "1". "addressid" is added only when a current
                // address id is known.
                bundle.putString("from", "1");
                if (addressBean != null && addressBean.shippingaddressid != null) {
                    bundle.putString("addressid", addressBean.shippingaddressid);
                }
                intent.putExtras(bundle);
                ((BaseActivity) (mContext)).startActivityForResult(intent, 2222);
                break;

            default:
                break;
        }
    }

    /**
     * 获取该购物产品的对应收货地址id
     *
     * @return
     */
    public String getAddressId() {
        // Null when no address has been loaded or chosen yet.
        return addressBean != null ? addressBean.shippingaddressid : null;
    }

    /**
     * 返回值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the request code and the result code must equal 2222; any other result is ignored.
        if (requestCode == 2222 && resultCode == 2222) {
            try {
                // A null Intent throws here; the exception is caught and logged with no UI change.
                AddressListBean addressListMain = (AddressListBean) data.getSerializableExtra("addressbean");

                if (addressListMain != null) {
                    // The choice is taken only when the id is non-null, non-empty and not "0".
                    // Otherwise both the view and addressBean keep their previous values.
                    if (addressListMain.getAddressid() != null && !addressListMain.getAddressid().equals("")
                            && !addressListMain.getAddressid().equals("0")) {
                        tv_addresslistitem_name.setText(addressListMain.getFullname());
                        tv_addresslistitem_phone.setText(addressListMain.getMobile());
                        tv_addresslistitem_address.setText(addressListMain.getAddressdetail());

                        // The displayed phone comes from getMobile(), while the new bean receives
                        // both getPhone() and getMobile().
                        addressBean = new AddressBean(addressListMain.getFullname(), addressListMain.getPhone(), addressListMain.getMobile(), addressListMain.getAddressdetail(), addressListMain.getAddressid());
                    }
                }
            } catch (Exception e) {
                YTLog.e(e);
            }
        }
    }

}
