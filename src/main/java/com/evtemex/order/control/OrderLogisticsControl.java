/*
 * Fills the logistics part of an order detail screen: identity card, parcel list, order tracking,
 * invoice, address and phone, the confirm-receipt and open-card buttons, and a card-info area. It
 * is tied to OrderDetailActivity, which is both the click listener for its buttons and the owner
 * of the parcel request. refreshView calls requestPackageNetData, and the parcel data later
 * arrives through refreshPackage. Views are looked up once in initView from the root given to the
 * constructor, and each adapter is created on first use and reused after that.
 */
package com.evtemex.order.control;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.adapter.OrderDetailAdapter_gengzong;
import com.evtemex.bean.ExpressBean;
import com.evtemex.bean.OrderDetailNewBean;
import com.evtemex.order.OrderDetailActivity;
import com.evtemex.order.PackageAdapter;
import com.evtemex.tools.StringUtil;
import com.evtemex.ui.view.InnerListView;

import java.util.ArrayList;

public class OrderLogisticsControl {
	private OrderDetailActivity mContext;
	private View rootView;
	private ListView packageLv;//包裹列表
	private TextView addressPickUpTv;//提货点
	private TextView addressPersonTv; //收货人
	private TextView addressPhoneTv; //联系电话
	private TextView addressDetailTv;//提货地址
	private TextView addressTimeTv;//预计到达时间
	private View idcardV; //身份证信息
    private TextView idcardNameTv; //身份证姓名
    private TextView idcardNoTv; //身份证号码
    private InnerListView orderTrackLv; //订单跟踪信息
    private OrderDetailAdapter_gengzong orderTrackAdapter; 
    private TextView orderTrackTxtTv;
    private View invoiceView; //发票信息
    private TextView invoiceHeadTv; //发票抬头
    private TextView invoiceSubjectTv;//发票主体
    private Button confirmReceiptBtn; //确认收货
    private LinearLayout openCardLl;
    private Button openCardBtn; //开卡按钮
    
    private LinearLayout miaoEvtemexCardLl;//印盒卡更多信息
	private LinearLayout miaoCardTipLl;
	private TextView miaoCardNoTv;
	private TextView miaoCardTitleTv;
	private TextView miaoCardMoneyTv;
	private TextView miaoCardTipTv;
	
	private PackageAdapter packageAdapter;
	
	/**
	 * The activity is needed as the concrete type because initView registers it as the click
	 * listener and refreshView asks it for parcel data.
	 */
	public OrderLogisticsControl(OrderDetailActivity context, View rootView){
		mContext = context;
		this.rootView = rootView;
		initView();
	}
	private void initView(){
		packageLv = (ListView) rootView.findViewById(R.id.packageList);
		addressPickUpTv = (TextView) rootView.findViewById(R.id.addressPickUp);
		addressPersonTv = (TextView) rootView.findViewById(R.id.addressPerson);
		addressPhoneTv = (TextView) rootView.findViewById(R.id.addressPhone);
		addressDetailTv = (TextView)rootView.findViewById(R.id.addressDetail);
		addressTimeTv = (TextView) rootView.findViewById(R.id.addressTime);
		
		idcardV = rootView.findViewById(R.id.idcardView);
		idcardNameTv = (TextView) rootView.findViewById(R.id.idcardName);
		idcardNoTv = (TextView) rootView.findViewById(R.id.idcardNo);
		
		orderTrackLv = (InnerListView) rootView.findViewById(R.id.ordernew_genzong_list);
		orderTrackTxtTv = (TextView) rootView.findViewById(R.id.orderTrackTxt);
		
		invoiceView = rootView.findViewById(R.id.invoiceView);
		invoiceHeadTv = (TextView)rootView.findViewById(R.id.invoiceHead);
		invoiceSubjectTv = (TextView) rootView.findViewById(R.id.invoiceSubject);
		
		confirmReceiptBtn = (Button)rootView.findViewById(R.id.confirm_receipt);
		// Clicks on this button, the open-card button and the card tip view all go to the
		// activity's onClick, which must tell them apart by view.
		confirmReceiptBtn.setOnClickListener(mContext);
		
		openCardLl = (LinearLayout) rootView.findViewById(R.id.openCardApply);
		openCardBtn = (Button) rootView.findViewById(R.id.opencardBtn);
		openCardBtn.setOnClickListener(mContext);
		// The open-card row and the card-info area start hidden, so they appear only after a
		// refresh shows them.
		openCardLl.setVisibility(View.GONE);
		
		//喵喵卡部分
		miaoEvtemexCardLl = (LinearLayout)rootView.findViewById(R.id.miaoEvtemexCard);
		miaoCardTitleTv =(TextView) rootView.findViewById(R.id.miaoEvtemexCardTitle);
		miaoCardNoTv = (TextView)rootView.findViewById(R.id.orderCardNum);
		miaoCardMoneyTv = (TextView)rootView.findViewById(R.id.orderCardMoney);
		miaoCardTipTv = (TextView)rootView.findViewById(R.id.miaoCardTip);
		miaoCardTipLl = (LinearLayout)rootView.findViewById(R.id.miaoCardTipView);
		miaoEvtemexCardLl.setVisibility(View.GONE);
		miaoCardTipLl.setOnClickListener(mContext);
		
		// Clears any text left in the layout, so these fields stay empty until refreshView fills
		// them.
		idcardNameTv.setText("");
		idcardNoTv.setText("");
		invoiceHeadTv.setText("");
		invoiceSubjectTv.setText("");
	}
	
	/**
	 * mOrderDetail must be non-null, and so must its sotrackings, since both are dereferenced
	 * without a check. The identity card block is shown only when isHitao is true.
	 */
	public void refreshView(OrderDetailNewBean mOrderDetail,boolean isHitao){
		
        //身份证信息
        if (isHitao) {
        	idcardV.setVisibility(View.VISIBLE);
        	idcardNameTv.setText(mOrderDetail.getFullname());
        	idcardNoTv.setText(mOrderDetail.getIdcard());
        }else{
        	idcardV.setVisibility(View.GONE);
        }
        
        //包裹列表
        if (mOrderDetail.isExpresscansee()) {
            packageLv.setVisibility(View.VISIBLE);
            mContext.requestPackageNetData();
        }else{
        	packageLv.setVisibility(View.GONE);
        }
        
		//跟踪信息
		if (orderTrackAdapter == null) {
			orderTrackAdapter = new OrderDetailAdapter_gengzong(mContext,
					mOrderDetail.getSotrackings().getSoTracking());
			orderTrackLv.setAdapter(orderTrackAdapter);
		} else {
			orderTrackAdapter.refreshData(mOrderDetail.getSotrackings().getSoTracking());
		}
		orderTrackTxtTv.setText(mOrderDetail.getSotrackings().getTitle());
		
        //发票信息
        try {
			// An invoice needs at least two entries: entry 0 fills the header and entry 1 the
			// subject. Fewer entries, or any exception such as a null invoice block, hide the
			// whole invoice view.
			if (mOrderDetail.getOrderinvoices().getOrderinvoice().size() >= 2) {
				invoiceView.setVisibility(View.VISIBLE);
				invoiceHeadTv.setText(mOrderDetail.getOrderinvoices()
						.getOrderinvoice().get(0).value);
				invoiceSubjectTv.setText(mOrderDetail.getOrderinvoices()
						.getOrderinvoice().get(1).value);
			} else {
				invoiceView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			invoiceView.setVisibility(View.GONE);
		}
        
        //地址信息
        if (!StringUtil.isBlank(mOrderDetail.getReceiver())) {
        	addressPersonTv.setVisibility(View.VISIBLE);
			addressPersonTv.setText(mOrderDetail.getReceiver());
		} else {
			addressPersonTv.setVisibility(View.GONE);
		}
        
        //快递和自提都需要显示手机
			addressPhoneTv.setVisibility(View.VISIBLE);
			if (!StringUtil.isBlank(mOrderDetail.getMobilephone())) {
				addressPhoneTv
						.setText(mOrderDetail.getMobilephone());
			} else if (!StringUtil.isBlank(mOrderDetail
					.getTelphone())) {
				addressPhoneTv
						.setText(mOrderDetail.getTelphone());
			} else {
				addressPhoneTv.setVisibility(View.GONE);
			}
		
		// The button is reset to hidden on every refresh and shown again only for non-1010 orders
		// whose isshowconfirm flag is true.
		confirmReceiptBtn.setVisibility(View.GONE);
		if ("1010".equals(mOrderDetail.getShipviacode())) {
			addressPickUpTv.setVisibility(View.VISIBLE);
			addressTimeTv.setVisibility(View.GONE);
			// The auto_pick_up string gets the mall description as its first argument and the mall
			// name as its second, then goes through HTML parsing.
			addressDetailTv.setText(Html.fromHtml(String.format(mContext.getString(R.string.auto_pick_up), mOrderDetail.getMallDesc(),mOrderDetail.getMallName())));
        } else {
        	addressPickUpTv.setVisibility(View.GONE);
			addressTimeTv.setVisibility(View.VISIBLE);
			addressDetailTv.setText(mOrderDetail.getAddress());
			// The estimated time is wrapped in parentheses; a posttime of "2-3" shows as "(2-3)",
			// and a null one shows as "(null)".
			addressTimeTv.setText("("+mOrderDetail.getPosttime()+")");
			if (mOrderDetail.isIsshowconfirm()) {
				confirmReceiptBtn.setVisibility(View.VISIBLE);
			}
		}

        //开卡申请
		if (mOrderDetail.isIsshowactivecard()) {
			openCardLl.setVisibility(View.VISIBLE);
		} else {
			openCardLl.setVisibility(View.GONE);
		}
		
        //显示喵喵卡
		if (mOrderDetail.isMiaowGoods() && mOrderDetail.getMiaoCardInfo()!=null) {
			miaoEvtemexCardLl.setVisibility(View.VISIBLE);
			miaoCardTitleTv.setText(mOrderDetail.getMiaoCardInfo().getActivityname());
			miaoCardNoTv.setText(mOrderDetail.getMiaoCardInfo().getCardNo());
			miaoCardMoneyTv.setText(mOrderDetail.getMiaoCardInfo().getCarSum());
			miaoCardTipTv.setText(mOrderDetail.getMiaoCardInfo().getDirection());
		}
	}
	
	/**
	 * Creates the adapter on the first call, with the activity as its context and the given
	 * callback. Later calls only pass new data, so the callback given first stays in use.
	 */
	public void refreshPackage(ArrayList<ExpressBean> sotrackings,PackageAdapter.ILookDetailExpress mLookDetailExpress) {
		if (packageAdapter == null) {
			packageAdapter = new PackageAdapter(mContext, sotrackings, mLookDetailExpress);
			packageLv.setAdapter(packageAdapter);
		} else {
			packageAdapter.setData(sotrackings);
		}
	}
}
