/*
 * Static shortcuts that build a JumpURI from a jump type and an optional parameter map and pass it
 * to JumpDispatcher.dispatchDefaultScheme.
 */
package com.evtemex.jump;

import com.evtemex.BaseActivity;
import com.evtemex.html5.ui.base.BaseWebviewActivity;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.tools.StringUtil;

import java.util.HashMap;

public class DispatchHelper {
	public static void startERPPay(BaseActivity activity,String orderID){
		HashMap<String,String> paramMap = new HashMap<String,String>();
		// EventDispatcher's PayNow check requires both the orderId and orderSource keys;
		// orderSource is fixed at 2 here, and a null order id is passed through nullToEmpty.
		paramMap.put(EventDispatcher.KEY_PARAM_ORDERID, StringUtil.nullToEmpty(orderID));
		paramMap.put(EventDispatcher.KEY_PARAM_ORDERSOURCE, "2");
		JumpURI jumpUri = new JumpURI(JumpType.PayNow,paramMap);
		JumpDispatcher.dispatchDefaultScheme(activity, jumpUri);
	}

	public static void startShake(BaseActivity activity){
		// Shake and Login jumps are sent without a parameter map.
		JumpDispatcher.dispatchDefaultScheme(activity, new JumpURI(JumpType.Shake));
	}
	
	public static void startLogin(BaseActivity activity){
		JumpDispatcher.dispatchDefaultScheme(activity, new JumpURI(JumpType.Login));
	}
	
	/**
	 * url and title are passed without StringUtil.nullToEmpty, unlike the order id above. The bottom bar is
	 * turned off with the string "false".
	 */
	public static void startToElectronic(BaseActivity activity,String url,String title){
		HashMap<String,String> paramMap = new HashMap<String, String>();
		paramMap.put(BaseWebviewActivity.LOADURL_INTENT_KEY, url);
		paramMap.put(BaseWebviewActivity.BOTTOMBAR_INTENT_KEY, "false");
		paramMap.put(BaseWebviewActivity.TITLECONTENT_INTENT_KEY, title);
		// The three keys are those BaseWebviewActivity defines for its load url, bottom bar and
		// title.
		JumpURI jumpUri = new JumpURI(JumpType.Electronic,paramMap);
		JumpDispatcher.dispatchDefaultScheme(activity, jumpUri);
	}
}
