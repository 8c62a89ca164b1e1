/*
 * Shows, edits, adds and deletes one delivery address, with the mode held in typeid: 1 shows
 * read-only text, 2 edits an existing address, 3 adds a new one. Entering edit or add mode starts
 * a chained three-level region lookup: requestRegions sends a query tagged with a request code,
 * the reply comes back through inflateContentViews, and processRegions hands it to the province,
 * city or area handler, each of which selects an entry and requests the next level. The selected
 * names, indexes, lists and areaID are shared fields that the wheel-picker callbacks,
 * refreshAddressSelectUI and the submit requests read and overwrite. Submitting runs
 * commitDataVerify first, then sends an add, edit or delete request; requestType remembers which
 * one so recordBI can report the outcome once and then clear it.
 */
package com.evtemex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.evtemex.adapter.OnWheelScrollListener;
import com.evtemex.adapter.WheelView;
import com.evtemex.bean.AddressDeleteBean;
import com.evtemex.bean.AddressEditBean;
import com.evtemex.bean.AddressListBean;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.common.HomeTab;
import com.evtemex.gis.DistrictFacade;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.module.address.bean.RegionsBean;
import com.evtemex.module.address.interfaces.IRegions;
import com.evtemex.module.address.request.RegionsResponse;
import com.evtemex.module.address.utils.AddressEditUtils;
import com.evtemex.module.address.utils.AddressSelectDialog;
import com.evtemex.module.common.utils.ListUtils;
import com.evtemex.module.ytpassport.utils.FacadeHelper;
import com.evtemex.parse.AddressDeleteParse;
import com.evtemex.parse.AddressEditParse;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.http.resp.BasicResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 收货地址编辑页
 */
public class AddressEditActivity extends BaseActivity {
    /**
     * Values stored in requestType so recordBI knows which analytics event to report; 0 means no
     * request is pending.
     */
    private static final int REQUEST_ADD = 1;

    private static final int REQUEST_EDIT = 2;

    private static final int REQUEST_DELETE = 3;

    private static final int REQUEST_DEALCENTER_ADD = 4;
    /**
     * Caller tag from the "from" extra; "1" forces add mode in initBodyView and makes a successful
     * save return the new address id to the caller.
     */
    private String from;

    private EditText consigneeEdit, telEdit, addrEdit;
    private TextView areaEdit, areaText, addrText, consigneeText, telText;
    private RelativeLayout delete, areaLayout;
    private RelativeLayout addresseditAddrRe, addresseditTelRe, addresseditConsigneeRe;

    /**
     * Address passed in by the caller; it stays null when adding, so every use of it is
     * null-checked or confined to edit and view modes.
     */
    private AddressListBean addressBean;
    private AddressEditBean addressEditBean;
    /**
     * Names, index, list and selected value per region level are kept in step: each names array is
     * built from its list, and an index of -1 means that level was cleared by resetRegionProcess.
     */
    private String[] areaNames;
    private int areaIndex;
    /**
     * Region id of the chosen area, sent as "areaid" in the add and edit requests;
     * resetRegionProcess clears it to "".
     */
    private String areaID;
    private String[] cityNames;
    private int cityIndex;
    private String[] provinceNames;
    private int privinceIndex;
    private AddressSelectDialog addressSelectDialog;
    private List<? extends IRegions> areaList;
    private List<? extends IRegions> cityList;
    private List<? extends IRegions> privinceList;
    private SharedPreferences alipayAddressShared;
    /**
     * 1 is view, 2 is edit, 3 is add; changeUpdateModel switches 1 to 2 and initBodyView forces 3
     * when from is "1".
     */
    private int typeid = 1;
    /**
     * Selected region names, concatenated into the area field; they start as the names stored on
     * addressBean so the region chain can preselect matching entries.
     */
    private String provinceValue = "";
    private String cityValue = "";
    private String areaValue = "";

    /**
     * Request codes carried with each RegionsResponse so processRegions can tell which level a
     * reply belongs to.
     */
    public static final int REQUEST_PROVINCE = 7000001;

    public static final int REQUEST_CITY = 7000002;

    public static final int REQUEST_AREA = 7000003;
    /** 当前的请求类型 */
    private int requestType = 0;

    @Override
    protected void initialize() {
        // Reads the caller's extras before the body is built. typeid comes as a string extra and
        // goes through Integer.parseInt, so a non-numeric value throws NumberFormatException.
        mHideInfoBar = false;
        mHideTitleBar = true;
        mHasTitle = true;
        mHasNavigateBar = true;
        mShowBody = true;
        mIsTop = false;
        mIsConnectNet = false;
        homeTab = HomeTab.MYYINTAI;
        Intent intent = getIntent();
        if (null != intent.getStringExtra("from") && !"".equals(intent.getStringExtra("from"))) {
            from = intent.getStringExtra("from");
        }
        addressBean = (AddressListBean)intent.getSerializableExtra("address");
        if (intent.getStringExtra("typeid") != null) {
            typeid = Integer.parseInt(intent.getStringExtra("typeid"));
        }
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        // Chooses the title for the mode, prefills name and phone from stored values, and starts
        // the region chain in edit or add mode; view mode never loads regions because the picker
        // cannot be opened there.
        int title = R.string.title_address_detail;
        int rightText = R.string.title_rightbtn_modify;
        if (typeid == 3) {
            title = R.string.title_address_add;
            rightText = R.string.title_rightbtn_complete;
        }
        setTitleAndRightBtn(title, rightText);
        saveAlipayName();

        if (typeid != 1) {
            initDefaultRegions();
        }
    }

    @Override
    protected View createLinearBody() {
        // Inflates the layout, binds its views, builds the region picker and fills the fields for
        // the current mode; every listed view forwards clicks to onClickClient.
        RelativeLayout addResseDitActivity =
            (RelativeLayout)getLayoutInflater().inflate(R.layout.addresseditactivity, null);

        delete = (RelativeLayout)addResseDitActivity.findViewById(R.id.delete);
        consigneeText = (TextView)addResseDitActivity.findViewById(R.id.consignee_text);
        telText = (TextView)addResseDitActivity.findViewById(R.id.tel_text);
        areaText = (TextView)addResseDitActivity.findViewById(R.id.area_text);
        addrText = (TextView)addResseDitActivity.findViewById(R.id.addr_text);

        consigneeEdit = (EditText)addResseDitActivity.findViewById(R.id.consignee_edit);
        telEdit = (EditText)addResseDitActivity.findViewById(R.id.tel_edit);
        areaEdit = (TextView)addResseDitActivity.findViewById(R.id.area_edit);
        addrEdit = (EditText)addResseDitActivity.findViewById(R.id.addr_edit);

        areaLayout = (RelativeLayout)addResseDitActivity.findViewById(R.id.area_layout);
        addresseditAddrRe = (RelativeLayout)addResseDitActivity.findViewById(R.id.addressedit_addr_re);
        addresseditTelRe = (RelativeLayout)addResseDitActivity.findViewById(R.id.addressedit_tel_re);
        addresseditConsigneeRe = (RelativeLayout)addResseDitActivity.findViewById(R.id.addressedit_consignee_re);

        initAddressSelectUI();
        initBodyUI();

        delete.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        consigneeEdit.setOnClickListener(this);
        addresseditAddrRe.setOnClickListener(this);
        addresseditTelRe.setOnClickListener(this);
        addresseditConsigneeRe.setOnClickListener(this);

        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        consigneeEdit.setOnClickListener(this);
        telEdit.setOnClickListener(this);
        addrEdit.setOnClickListener(this);

        areaLayout.setOnClickListener(this);

        consigneeText.setOnClickListener(this);

        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        consigneeEdit.setOnClickListener(this);
        telEdit.setOnClickListener(this);
        addrEdit.setOnClickListener(this);

        areaLayout.setOnClickListener(this);

        return addResseDitActivity;
    }

    @Override
    public String getPageType() {
        // Page id reported for the view and edit modes; every other mode uses the base class
        // value.
        return 1 == typeid ? "104808" : 2 == typeid ? "104810" : super.getPageType();
    }
    
    @Override
    public void doErrorhandle(ErrorInfo errorInfo) {
        // A failed request also ends the pending add, edit or delete, so recordBI sends a failure
        // event and clears requestType.
        super.doErrorhandle(errorInfo);
        // 实效埋点
        recordBI(false, errorInfo);
    }

    @Override
    public void inflateContentViews(Object inJsonObject) {
        // Routes each parsed reply by type: a save reply shows its message and waits for
        // confirmation, a delete reply records success and closes the page when it succeeded, and
        // a region reply continues the region chain or shows the error.
        if (inJsonObject instanceof AddressEditBean) {
            addressEditBean = (AddressEditBean)inJsonObject;
            alertDialog(null, addressEditBean.description, getString(R.string.address_sure),
                new SuccessDialogCallBack());
        } else if (inJsonObject instanceof AddressDeleteBean) {
            recordBI(true, null);
            AddressDeleteBean addressDeleteBean = (AddressDeleteBean)inJsonObject;
            if (addressDeleteBean.isSuccessful) {
                finish();
            }
        }else if (inJsonObject instanceof RegionsResponse) {
            RegionsResponse res = (RegionsResponse) inJsonObject;
            if (FacadeHelper.isSuccess(res)) {
                // 成功处理
                processRegions(res.getReqCode(), res.getData());
            } else {
                // 失败处理
                requestRegionsError(res);
            }
        }
    }

    @Override
    public void onClickTitleBarRightBtn(TextView rightBtnTv) {
        // The right title button does three jobs: in view mode it switches to editing, in edit and
        // add mode it submits.
        respModify();
    }

    @Override
    protected void onClickClient(View v) {
        // Only the area row and field open the picker and only the delete row asks for
        // confirmation; other clicks are ignored.
        switch (v.getId()) {
            case R.id.area_layout:
            case R.id.area_edit:
                popAddressSelectView();
                break;
            case R.id.delete:
                alertDialog(null, getString(R.string.address_dialog_delete_tip), getString(R.string.address_sure),
                    getString(R.string.address_dialog_cancel), new DeleteDialogCallBack());
                break;
            default:
                break;
        }
    }

    /**
     * 记录实效
     */
    private void recordBI(boolean isSuccess, ErrorInfo errorInfo) {
        // Both branches report the event matching requestType and reset it to 0, so a later call
        // without a new request reports nothing. Example: after requestDeleteAddr, a failure sends
        // "281002" with operate_result "false" and the error message.
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (isSuccess) {// 成功
            params.put("operate_result", "true");
            if (REQUEST_ADD == requestType) {// 新增地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "280901", params);
            }
            if (REQUEST_EDIT == requestType) {// 修改地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "281001", params);
            }
            if (REQUEST_DELETE == requestType) {// 删除地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "281002", params);
            }
            if (REQUEST_DEALCENTER_ADD == requestType) {// crm的新增地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "281701", params);
            }
        } else {// 失败
            params.put("operate_result", "false");
            params.put("failure_reason", null != errorInfo ? errorInfo.errorMsg : "");
            if (REQUEST_ADD == requestType) {// 新增地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "280901", params);
            }
            if (REQUEST_EDIT == requestType) {// 修改地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "281001", params);
            }
            if (REQUEST_DELETE == requestType) {// 删除地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "281002", params);
            }
            if (REQUEST_DEALCENTER_ADD == requestType) {// crm的新增地址
                requestType = 0;
                EvtemexBiAgent.onEvent(this, "281701", params);
            }
        }
    }

    /**
     * 修改收货地址
     */
    private void requestUpdateData() {
        // Sends the edited fields for addressBean's id; the reply arrives in inflateContentViews
        // as an AddressEditBean.
        requestType = REQUEST_EDIT;
        Map<String, String> parameter = Tools.getDefaultMap(this);
        parameter.put("method", "customer.editaddress");
        // SharePreferences获取数据
        parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
        parameter.put("addressid", addressBean.getAddressid());
        parameter.put("areaid", areaID);
        parameter.put("fullname", consigneeEdit.getText().toString());
        parameter.put("addressdetail", Tools.zhuanShuang(addrEdit.getText().toString()));
        parameter.put("post", "100000");

        // checkPhone's result decides the field: for "1" the number goes out as mobile with
        // hyphens removed, so "138-0000-0000" is sent as "13800000000"; for "2" it goes out
        // unchanged as phone; for anything else no phone field is sent.
        String phoneInput = telEdit.getText().toString().trim();
        // 电话判断
        String result = AddressEditUtils.checkPhone(phoneInput);

        if (!StringUtil.isBlank(result) && "1".equals(result)) {
            parameter.put("mobile", phoneInput.replace("-", ""));
        } else if (!StringUtil.isBlank(result) && "2".equals(result)) {
            parameter.put("phone", phoneInput);
        }

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, AddressEditParse.class, parameter);
    }

    /**
     * 删除地址
     */
    private void requestDeleteAddr() {
        // Needs addressBean, so it is only reachable from the delete row, which is hidden in view
        // and add modes.
        requestType = REQUEST_DELETE;
        Map<String, String> parameter = Tools.getDefaultMap(this);
        parameter.put("method", "customer.deladdress");
        // SharePreferences获取数据
        parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
        parameter.put("addressid", addressBean.getAddressid());

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, AddressDeleteParse.class, parameter);
    }

    /**
     * 添加地址
     */
    private void requestAddAddr() {
        // 判断是否是从交易中心过来的添加地址
        if ("1".equals(getIntent().getStringExtra("from"))) {
            // 交易中心的添加地址
            requestType = REQUEST_DEALCENTER_ADD;
        } else {
            // 底层的添加地址
            requestType = REQUEST_ADD;
        }
        // Same request as the edit one without an address id; the reply is also an
        // AddressEditBean, so both share SuccessDialogCallBack.
        Map<String, String> parameter = Tools.getDefaultMap(this);
        parameter.put("method", "customer.addaddress");
        // SharePreferences获取数据
        parameter.put("userId", pref.getString(Constant.USER_USERID, ""));
        // EditText获取数据
        parameter.put("fullname", consigneeEdit.getText().toString());
        parameter.put("areaid", areaID);
        parameter.put("addressdetail", addrEdit.getText().toString());
        parameter.put("post", "100000");

        String phoneInput = telEdit.getText().toString().trim();
        // 电话判断
        String result = AddressEditUtils.checkPhone(phoneInput);

        if (!StringUtil.isBlank(result) && "1".equals(result)) {
            parameter.put("mobile", phoneInput.replace("-", ""));
        } else if (!StringUtil.isBlank(result) && "2".equals(result)) {
            parameter.put("phone", phoneInput);
        }

        mRequestTask = new DataRequestTask(this);
        mRequestTask.execute(4, 2, AddressEditParse.class, parameter);
    }

    private void requestProvince() {
        // An empty parent id asks for the top level, the provinces.
        this.requestRegions(REQUEST_PROVINCE, "");
    }

    private void requestCity(String parentId) {
        this.requestRegions(REQUEST_CITY, parentId);
    }

    private void requestArea(String parentId) {
        this.requestRegions(REQUEST_AREA, parentId);
    }

    private void requestRegions(int requestCode, String parentId) {
        // Shows the loading dialog that processArea or an empty reply later hides; the request
        // code given here comes back as the reply's request code, which is how processRegions
        // routes the list.
        showLoadingDialogC();
        DistrictFacade service =
            FacadeHelper
                .getService(basicHandler, DistrictFacade.class, RegionsResponse.class, requestCode, true, false);
        service.queryRegionsByParentId(parentId);
    }

    private void processRegions(int requestCode, List<RegionsBean> regionsBeans) {
        // Unknown request codes are ignored.
        switch (requestCode) {
            case REQUEST_PROVINCE:
                processProvinceList(regionsBeans);
                break;
            case REQUEST_CITY:
                processCityList(regionsBeans);
                break;
            case REQUEST_AREA:
                processArea(regionsBeans);
                break;

            default:
                break;
        }
    }

    private void requestRegionsError(RegionsResponse res) {
        // Hides the loading dialog and shows the server's error text, if any, so the chain stops
        // at the level that failed.
        hideLoadingDialogC();
        alertDialog(res);

        switch (res.getReqCode()) {
            default:
                break;
        }
    }

    /**
     * 响应点击修改
     */
    private void respModify() {
        // Edit and add modes send only after commitDataVerify passes; in edit mode the delete row
        // is hidden once the save is sent.
        if (typeid == 1) {
            changeUpdateModel();
        } else if (typeid == 2) {
            if (commitDataVerify()) {
                MobclickAgent.onEvent(AddressEditActivity.this, "20063");
                requestUpdateData();
                delete.setVisibility(View.GONE);
            }
        } else {
            if (commitDataVerify()) {
                MobclickAgent.onEvent(AddressEditActivity.this, "20063");
                requestAddAddr();
            }
        }
    }

    /**
     * 提交数据验证
     * 
     * @return
     */
    private boolean commitDataVerify() {
        // 点击时,软键盘收起
        boolean isValid = false;
        // Hides the keyboard, then checks fields in order and stops at the first failure with a
        // toast: name present, 2 to 30 characters, passes isNoMatchHanzi (otherwise the field is
        // cleared), a phone in either the field or the text view, checkPhone giving blank, "1" or
        // "2" (any other result is shown as the message), detail address present and at least 2 by
        // countLength, and area present.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(consigneeEdit.getWindowToken(), 0);

        String consignee = consigneeEdit.getText().toString().trim();
        if (StringUtil.isEmpty(consignee)) {// 如果收货人是空
            showToast(R.string.address_no_name);

        } else {
            if (consignee.length() < 2 || consignee.length() > 30) {
                showToast(R.string.address_name_limit);
            } else {
                String edit_content = consigneeEdit.getText().toString();
                if (AddressEditUtils.isNoMatchHanzi(edit_content)) {
                    consigneeEdit.setText("");
                    showToast(R.string.address_name_must_chinese);
                } else {
                    String telPhone = telEdit.getText().toString().trim();
                    String telPhone2 = telText.getText().toString().trim();
                    String result = AddressEditUtils.checkPhone(telPhone);
                    String addrEditStr = addrEdit.getText().toString().trim();
                    String areaEditStr = areaEdit.getText().toString().trim();

                    if (StringUtil.isBlank(telPhone2) && StringUtil.isBlank(telPhone)) {
                        showToast(R.string.address_no_phone);
                    } else {
                        if (!StringUtil.isBlank(result) && !"1".equals(result) && !"2".equals(result)) {
                            // 非法的提示信息，包括非法的手机格
                            showToast(result);
                        } else if (StringUtil.isEmpty(addrEditStr)) {// 如果详细地址是空
                            showToast(R.string.address_not_blank);
                        } else if (AddressEditUtils.countLength(addrEditStr) < 2) {// 如果详细地址字符过少
                            showToast(R.string.address_count_limit);
                        } else if (StringUtil.isEmpty(areaEditStr)) {// 如果地区是空的
                            showToast(R.string.address_no_address);
                        } else if (StringUtil.isNotEmpty(areaEditStr)) {
                            isValid = true;
                        }
                    }
                }
            }
        }

        return isValid;
    }

    /**
     * 切换到修改模式
     */
    private void changeUpdateModel() {
        // Switches view mode to edit mode by swapping text views for editable fields and filling
        // them from addressBean, then restarts the region chain.
        setTitleAndRightBtn(R.string.title_address_modify, R.string.title_rightbtn_complete);
        typeid = 2;
        areaEdit.setVisibility(View.VISIBLE);
        consigneeEdit.setVisibility(View.VISIBLE);
        telEdit.setVisibility(View.VISIBLE);
        addrEdit.setVisibility(View.VISIBLE);
        if (addressBean != null) {
            consigneeEdit.setText(addressBean.getFullname());
            String phone = getPhoneNum();
            if (StringUtil.isNotEmpty(phone)) {
                telEdit.setText(phone);
            }
            addrEdit.setText(addressBean.getAddressdetail());
            areaEdit.setText(R.string.address_select_city);

        }
        consigneeText.setVisibility(View.GONE);
        telText.setVisibility(View.GONE);
        areaText.setVisibility(View.GONE);
        addrText.setVisibility(View.GONE);
        areaLayout.setOnClickListener(this);
        areaEdit.setOnClickListener(this);
        consigneeEdit.setOnClickListener(this);
        telEdit.setOnClickListener(this);
        telEdit.setOnClickListener(this);
        addrEdit.setOnClickListener(this);
        areaLayout.setOnClickListener(this);

        initDefaultRegions();

        // initDefaultRegions has just copied addressBean's province, city and area names into the
        // value fields, so the area field shows the stored region until the user picks another.
        areaEdit.setText(provinceValue + cityValue + areaValue);
        delete.setVisibility(View.VISIBLE);
    }

    /**
     * 根据一定优先级返回手机号。 规则：如果mobile没值就用phone； 如果phone没值，mobile有值就用mobile。
     * 如果mobile与phone都有值，优先用mobile。 如果mobile与phone都没有值，返回null或空串。
     */
    private String getPhoneNum() {
        // Because && binds tighter than ||, each test reads as "first value missing, or it is
        // empty while the other is non-empty". Example: mobile "13800000000" and phone "" makes
        // the first test false and the second true, so the mobile is returned.
        if (addressBean != null) {
            if (addressBean.getMobile() == null || addressBean.getMobile().length() == 0
                && addressBean.getPhone() != null && addressBean.getPhone().length() > 0) {
                return addressBean.getPhone();
            }
            if (addressBean.getPhone() == null || addressBean.getPhone().length() == 0
                && addressBean.getMobile() != null && addressBean.getMobile().length() > 0) {
                return addressBean.getMobile();
            }
            if (addressBean.getMobile() != null && addressBean.getPhone() != null
                && addressBean.getMobile().length() > 0 && addressBean.getPhone().length() > 0) {
                return addressBean.getMobile();
            }
        }
        return null;
    }

    private void initDefaultRegions() {
        // Without an address the values keep their current content, "" at first, so getRegionIndex
        // falls back to the first entry at each level.
        if (addressBean != null) {
            provinceValue = addressBean.getProvince();
            cityValue = addressBean.getCity();
            areaValue = addressBean.getArea();
        }
        requestProvince();

    }

    private int getRegionIndex(List<? extends IRegions> regionList, String regionName) {
        // Returns 0 when the list is empty, the name is empty or matchValueIndex finds nothing
        // (-1), so the first entry becomes the default choice.
        int regionIndex = 0;
        if (CListUtil.isNotEmpty(regionList) && StringUtil.isNotEmpty(regionName)) {
            regionIndex = AddressEditUtils.matchValueIndex(regionList, regionName);
            if (regionIndex == -1) {
                regionIndex = 0;
            }
        }
        return regionIndex;
    }

    /**
     * 清空指定级别及其下级的地区数据（case 依次贯穿）
     */
    private void resetRegionProcess(int requestCode) {
        // The cases fall through on purpose: clearing a level also clears every level below it.
        // Example: REQUEST_CITY empties the city and area wheels and resets their values and
        // indexes, and areaID, but keeps the province.
        switch (requestCode) {
            case REQUEST_PROVINCE:
                addressSelectDialog.refresh(R.id.province, addressSelectDialog.getRefreshData(new String[] {}, -1));
                provinceValue = "";
                privinceIndex = -1;
            case REQUEST_CITY:
                addressSelectDialog.refresh(R.id.city, addressSelectDialog.getRefreshData(new String[] {}, -1));
                cityValue = "";
                cityIndex = -1;
            case REQUEST_AREA:
                addressSelectDialog.refresh(R.id.area, addressSelectDialog.getRefreshData(new String[] {}, -1));
                areaValue = "";
                areaIndex = -1;
                areaID = "";
            default:
                break;
        }
    }

    private void processProvinceList(List<? extends IRegions> regionList) {
        // Keeps the list, preselects the province named by provinceValue (first entry if none),
        // refreshes the wheel and requests that province's cities; an empty list clears all three
        // levels and ends the loading dialog.
        if (CListUtil.isNotEmpty(regionList)) {
            privinceList = regionList;
            privinceIndex = getRegionIndex(privinceList, provinceValue);
            initProvinceData();
            addressSelectDialog.refresh(R.id.province, addressSelectDialog.getRefreshData(provinceNames, privinceIndex));
            IRegions bean = ListUtils.get(privinceList, privinceIndex);
            if (bean != null && StringUtil.isNotEmpty(bean.getRegionId())) {
                requestCity(bean.getRegionId());
            }
        } else {
            resetRegionProcess(REQUEST_PROVINCE);
            hideLoadingDialogC();
        }
    }

    private void processCityList(List<? extends IRegions> regionList) {
        // Preselects cityValue's match, refreshes the wheel and requests the areas of the selected
        // city, or of the first city when no usable entry comes back; cityValue is then
        // overwritten with the chosen name.
        if (CListUtil.isNotEmpty(regionList)) {
            cityList = regionList;
            cityIndex = getRegionIndex(cityList, cityValue);

            initCityData();
            addressSelectDialog.refresh(R.id.city, addressSelectDialog.getRefreshData(cityNames, cityIndex));
            IRegions bean = ListUtils.get(cityList, cityIndex);
            if (bean != null && StringUtil.isNotEmpty(bean.getRegionId())) {
                requestArea(bean.getRegionId());
                this.cityValue = bean.getName();
            } else {
                requestArea(cityList.get(0).getRegionId());
                this.cityValue = cityList.get(0).getName();
            }
        } else {
            resetRegionProcess(REQUEST_CITY);
            hideLoadingDialogC();
        }
    }

    private void processArea(List<? extends IRegions> regionList) {
        // Last step of the chain: preselects areaValue's match and sets areaValue and areaID from
        // it, falling back to the first area. The loading dialog is hidden here in both branches.
        if (CListUtil.isNotEmpty(regionList)) {
            areaList = regionList;
            areaIndex = getRegionIndex(areaList, areaValue);
            initAreaData();
            addressSelectDialog.refresh(R.id.area, addressSelectDialog.getRefreshData(areaNames, areaIndex));
            IRegions bean = ListUtils.get(areaList, areaIndex);
            if (bean != null && StringUtil.isNotEmpty(bean.getRegionId())) {
                this.areaValue = bean.getName();
                this.areaID = bean.getRegionId();
            } else {
                this.areaValue = areaList.get(0).getName();
                this.areaID = areaList.get(0).getRegionId();
            }
        } else {
            resetRegionProcess(REQUEST_AREA);
        }
        hideLoadingDialogC();
    }

    private void initProvinceData() {
        // Rebuilds the wheel labels from the current list; each level's array must be rebuilt
        // whenever its list changes before the wheel is refreshed.
        provinceNames = AddressEditUtils.getArray(privinceList);
    }

    private void initCityData() {
        cityNames = AddressEditUtils.getArray(cityList);
    }

    private void initAreaData() {
        areaNames = AddressEditUtils.getArray(areaList);
    }

    private void initAddressSelectUI() {
        // The confirm button writes the concatenated chosen names into the area field; the cancel
        // button keeps the field unchanged, although the scroll listener may already have changed
        // the value fields.
        addressSelectDialog = new AddressSelectDialog(this);
        addressSelectDialog.setOnDialogButtonClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                areaEdit.setText(provinceValue + cityValue + areaValue);
            }

        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }

        });
        addressSelectDialog.setScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // A finished scroll commits the wheel's current item only when it lies inside the
                // list and has a region id. Changing the province clears city and area and fetches
                // cities, which chains on to areas; changing the city clears and refetches areas;
                // changing the area just stores its name and areaID.
                switch (wheel.getId()) {
                    case R.id.province:
                        if (CListUtil.isNotEmpty(privinceList) && privinceList.size() > wheel.getCurrentItem()) {
                            IRegions bean = ListUtils.get(privinceList, wheel.getCurrentItem());
                            if (bean != null && StringUtil.isNotEmpty(bean.getRegionId())) {
                                provinceValue = bean.getName();
                                privinceIndex = getRegionIndex(privinceList, provinceValue);
                                String regionId = bean.getRegionId();
                                resetRegionProcess(REQUEST_CITY);
                                requestCity(regionId);
                            }
                        }
                        break;
                    case R.id.city:
                        if (CListUtil.isNotEmpty(cityList) && cityList.size() > wheel.getCurrentItem()) {
                            IRegions bean = ListUtils.get(cityList, wheel.getCurrentItem());
                            if (bean != null && StringUtil.isNotEmpty(bean.getRegionId())) {
                                cityValue = bean.getName();
                                cityIndex = getRegionIndex(cityList, cityValue);
                                String regionId = bean.getRegionId();
                                resetRegionProcess(REQUEST_AREA);
                                requestArea(regionId);
                            }
                        }
                        break;
                    case R.id.area:
                        if (CListUtil.isNotEmpty(areaList) && areaList.size() > wheel.getCurrentItem()) {
                            IRegions bean = ListUtils.get(areaList, wheel.getCurrentItem());
                            if (bean != null && StringUtil.isNotEmpty(bean.getRegionId())) {
                                areaValue = bean.getName();
                                areaIndex = getRegionIndex(areaList, areaValue);
                                areaID = bean.getRegionId();
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    private void refreshAddressSelectUI() {
        // Rederives each value from its index, only for an index within 0 and the list size, then
        // rebuilds all three label arrays and refreshes every wheel so the picker opens on the
        // current selection.
        if (privinceList != null && privinceList.size() > privinceIndex && privinceIndex >= 0) {
            provinceValue = privinceList.get(privinceIndex).getName();
        }
        if (cityList != null && cityList.size() > cityIndex && cityIndex >= 0) {
            cityValue = cityList.get(cityIndex).getName();
        }
        if (areaList != null && areaList.size() > areaIndex && areaIndex >= 0) {
            areaValue = areaList.get(areaIndex).getName();
            areaID = areaList.get(areaIndex).getRegionId();
        }
        initProvinceData();
        initCityData();
        initAreaData();
        addressSelectDialog.refresh(R.id.province, addressSelectDialog.getRefreshData(provinceNames, privinceIndex));
        addressSelectDialog.refresh(R.id.city, addressSelectDialog.getRefreshData(cityNames, cityIndex));
        addressSelectDialog.refresh(R.id.area, addressSelectDialog.getRefreshData(areaNames, areaIndex));
    }

    private void popAddressSelectView() {
        // The picker opens only in edit or add mode; the keyboard is hidden so it does not cover
        // the wheels.
        if (typeid == 2 || typeid == 3) {
            refreshAddressSelectUI();
            addressSelectDialog.popCitySelectDialog();
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 设置标题和右侧按钮文字
     */
    private void setTitleAndRightBtn(int title, int rightBtnTxt) {
        // -1 is passed to setTitleInfo together with the resolved right-button text.
        setTitleInfo(title, getString(rightBtnTxt), -1);
    }

    /**
     * 获取从支付宝地址传递过来的信息，并显示到UI位置
     * 
     */
    private void saveAlipayName() {
        // Prefills name and phone from the private preferences file named by
        // Constant.ALIPAY_ADDRESS, but only for keys holding a non-empty value, so it needs
        // consigneeEdit and telEdit to exist already.
        alipayAddressShared = getSharedPreferences(Constant.ALIPAY_ADDRESS, Context.MODE_PRIVATE);
        if (null != alipayAddressShared && null != alipayAddressShared.getString("alipay_name", "")
            && !"".equals(alipayAddressShared.getString("alipay_name", ""))) {
            consigneeEdit.setText(alipayAddressShared.getString("alipay_name", ""));
        }
        if (null != alipayAddressShared && null != alipayAddressShared.getString("alipay_mobile", "")
            && !"".equals(alipayAddressShared.getString("alipay_mobile", ""))) {
            telEdit.setText(alipayAddressShared.getString("alipay_mobile", ""));
        }
    }

    /**
     * 初始化UI数据
     * 
     */
    private void initBodyUI() {
        // Sets the mode's visibility first, then fills the read-only texts from addressBean; the
        // phone text shows the mobile when it is non-empty, otherwise the phone.
        initBodyView();
        if (addressBean != null) {
            consigneeText.setText(addressBean.getFullname());
            if (StringUtil.isNotEmpty(addressBean.getMobile())) {
                telText.setText(addressBean.getMobile());
            } else {
                telText.setText(addressBean.getPhone());
            }
            areaText.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea());
            addrText.setText(addressBean.getAddressdetail());
        }
    }

    private void initBodyView() {

        // A caller tagged "1" always gets add mode, whatever typeid extra it passed.
        if ("1".equals(from)) {
            typeid = 3;
        }
        if (typeid == 1) {
            consigneeText.setVisibility(View.VISIBLE);
            telText.setVisibility(View.VISIBLE);
            areaText.setVisibility(View.VISIBLE);
            addrText.setVisibility(View.VISIBLE);

            areaEdit.setVisibility(View.GONE);
            consigneeEdit.setVisibility(View.GONE);
            telEdit.setVisibility(View.GONE);
            addrEdit.setVisibility(View.GONE);

            delete.setVisibility(View.GONE);
            setTitleAndRightBtn(R.string.title_address_detail, R.string.title_rightbtn_modify);
        } else {
            consigneeText.setVisibility(View.GONE);
            telText.setVisibility(View.GONE);
            areaText.setVisibility(View.GONE);
            addrText.setVisibility(View.GONE);

            areaEdit.setVisibility(View.VISIBLE);
            consigneeEdit.setVisibility(View.VISIBLE);
            telEdit.setVisibility(View.VISIBLE);
            addrEdit.setVisibility(View.VISIBLE);

            delete.setVisibility(View.VISIBLE);
            setTitleAndRightBtn(R.string.title_rightbtn_complete, R.string.title_address_modify);
        }

        // Add mode has no stored address to delete, so the delete row is hidden after the non-view
        // branch showed it.
        if (typeid == 3) {
            delete.setVisibility(View.GONE);
        }
    }

    private void hideLoadingDialogC() {
        dismissLoadingDialog();
    }

    private void showLoadingDialogC() {
        showLoadingDialog("");
    }

    private void alertDialog(final BasicResponse res) {
        // Shows a dialog only when the response carries a non-empty error message; its button
        // passes the response to handleClickRequestError.
        if (res != null && StringUtil.isNotEmpty(res.getErrMsg())) {
            showErrorDialog(res.getErrMsg(), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handleClickRequestError(res);
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the region picker together with the page.
        super.onDestroy();
        if (addressSelectDialog != null) {
            addressSelectDialog.destroy();
        }
    }

    /**
     * 修改成功对话框
     */
    public class SuccessDialogCallBack implements DialogCallBack {
        @Override
        public void positive() {
            // 实效记录埋点
            recordBI(true, null);

            if (addressEditBean != null && !"".equals(addressEditBean.addressid) && "1".equals(from)) {
                Intent intent = new Intent();
                intent.putExtra("addressid", addressEditBean.addressid);
                setResult(7777, intent);
                finish();
            }
            finish();
        }

        @Override
        public void negative() {
        }
    }

    /**
     * Confirmation for deleting: logs the click and sends the delete request, whose reply closes
     * the page on success.
     */
    public class DeleteDialogCallBack implements DialogCallBack {
        @Override
        public void positive() {
            MobclickAgent.onEvent(AddressEditActivity.this, "20064");
            requestDeleteAddr();
        }

        @Override
        public void negative() {
        }
    }

}
