/*
 * Handles in-app event jumps. Each dispatch checks the JumpURI, asks checkJump whether login is
 * needed and whether the type's required parameters are present, then runs the action for the jump
 * type. The actions are voucher and favorite requests sent through DataServer, adding to the cart,
 * buying, paying, sharing and returning a third-party login result. dispatch returns 0 when it
 * acted or redirected to login, and a 4000000xx code for bad input, missing parameters or an
 * unsupported type. The dispatcher is a lazily created singleton that keeps no per-call state.
 */
package com.evtemex.jump;

import android.content.Intent;

import com.evtemex.BaseActivity;
import com.evtemex.LoginActivity;
import com.evtemex.R;
import com.evtemex.common.ShopcartHelper;
import com.evtemex.dealcenter.bean.BuyHelper;
import com.evtemex.http.bean.AddFavoriteRequest;
import com.evtemex.http.bean.AddVoucherRequest;
import com.evtemex.http.bean.AddVoucherResponse;
import com.evtemex.jump.bean.CheckResult;
import com.evtemex.jump.bean.JumpType;
import com.evtemex.jump.bean.JumpURI;
import com.evtemex.jump.util.JumpUtil;
import com.evtemex.module.aosp.onekeyshare.bean.OKSShareBean;
import com.evtemex.module.common.utils.WebUrlUtils;
import com.evtemex.pay.PayHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.ViewHelper;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.net.http.resp.BasicResponse;
import com.evtemex.tools.share.ShareUtil;

import java.util.HashMap;

/**
 * 功能：事件分发
 * 
 */
public class EventDispatcher implements IJumpDispatcher {

	private static EventDispatcher instance = null;
	
	private EventDispatcher(){}
	
	public static EventDispatcher getInstance(){
		if(instance == null){
			instance = new EventDispatcher();
		}
		return instance;
	}
	
	@Override
	public int dispatch(BaseActivity context, JumpURI jumpUri) {
		int returnCode = 0;
		// 400000004 covers a null activity, URI or jump type; checkJump returns null for the last
		// two, so this guard keeps checkResult non-null below.
		if(context == null || jumpUri == null || jumpUri.getJumpType() == null){
			returnCode = 400000004;
		}else {
			CheckResult checkResult = checkJump(jumpUri);
			// Types with no entry in checkParams always pass this check, for example
			// Msg_3PartyLoginResult.
			if(!checkResult.isParamExist()){
				// 参数不全
				returnCode = 400000003;
			}else if(checkResult.isNeedLogin() && StringUtil.isEmpty(context.getUserID())){
				Intent intent = new Intent(context,LoginActivity.class);
				ViewHelper.showToast(context, R.string.template_jump_needlogin);
				context.startActivity(intent);
			}else {
				if(checkResult.getJumpType() != null){
					if(jumpUri.getJumpType() == JumpType.Msg_GetPromotionTicket){
						//添加优惠劵
						AddVoucherRequest addVoucherRequest = new AddVoucherRequest();
						addVoucherRequest.setShowLoading(true);
						// The voucher and favorite requests share context.basicHandler and differ
						// by request code: 800000001 here and 800000002 below.
						addVoucherRequest.setReqCode(800000001);
						addVoucherRequest.setUserid(StringUtil.nullToEmpty(context.getUserID()));
						addVoucherRequest.setVoucherID(StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_VOUCHERID)));
						DataServer.asyncGetData(addVoucherRequest, AddVoucherResponse.class, context.basicHandler);
						
					}else if(jumpUri.getJumpType() == JumpType.Msg_FavoriteProduct){
						// 收藏商品
						AddFavoriteRequest addFavoriteRequest = new AddFavoriteRequest(StringUtil.nullToEmpty(context.getUserID()),
								StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_SKU)));
						addFavoriteRequest.setShowLoading(true);
						// Overrides the request version after construction.
						addFavoriteRequest.ver = "2.0";
						addFavoriteRequest.setReqCode(800000002);
						DataServer.asyncGetData(addFavoriteRequest, BasicResponse.class, context.basicHandler);
	 
					}else if(jumpUri.getJumpType() == JumpType.Msg_AddToShopCart){
						// 加入购物车
						String sku = StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_SKU));
						// Adds exactly one unit; this jump type carries no quantity.
						ShopcartHelper.addShopcart(sku, 1, context, context.basicHandler);
					}else if(jumpUri.getJumpType() == JumpType.Msg_BuyNowGeniral||jumpUri.getJumpType() == JumpType.Msg_BuyNowSecKill||jumpUri.getJumpType() == JumpType.Msg_BuyNowHaitao){
						//立即购买
						int  productTtype=0;
						String killId=null;
						if(jumpUri.getJumpType() == JumpType.Msg_BuyNowSecKill){
								productTtype=1;
								killId = StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_KILLID));
						}else if(jumpUri.getJumpType() == JumpType.Msg_BuyNowHaitao){
								productTtype=2;
						}
						String sku = StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_SKU));
						// checkParams doesn't require quantity for Msg_BuyNowSecKill, so a map
						// holding only sku and seckillid passes the check, and buyCount can be
						// empty there.
						String buyCount = StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_BUYCOUNT));
						BuyHelper.immediatelyBuy(sku,buyCount,killId,productTtype,context);
					}else if(jumpUri.getJumpType() == JumpType.PayNow){
						//Pay Now
						String roderID = StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_ORDERID));
						String orderSource = StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_ORDERSOURCE));
						PayHelper.startPay(roderID, orderSource, context.basicHandler, context);
					}else if(jumpUri.getJumpType() == JumpType.Msg_Share){
						OKSShareBean shareBean = new OKSShareBean();
						shareBean.setTitle(StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_SHARE_TITLE)));
						shareBean.setContent(StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_SHARE_CONTENT)));
						shareBean.setWebUrl(StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_SHARE_URL)));
						// iconUrl is not among the required share keys, so it may arrive empty.
						shareBean.setIconUrl(StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_SHARE_ICONURL)));
						// The page id comes from the share url's pageid parameter; a blank url or
						// any exception while reading it leaves it null, and the share sheet still
						// opens.
						String pageId=null;
						try {
							String url=StringUtil.nullToEmpty(jumpUri.getParamMap().get(KEY_PARAM_SHARE_URL));
							if(!StringUtil.isBlank(url)){
								pageId = WebUrlUtils.getParam(url, KEY_PARAM_SHARE_PAGEID);
							}
						} catch (Exception e) {
							pageId=null;
						}
						ShareUtil.showShareBottomAlert(context, shareBean,pageId);
					}else if(jumpUri.getJumpType() == JumpType.Msg_3PartyLoginResult){
						String type = StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_THIRD_PARTY));
						String openId = StringUtil.nullToEmpty(jumpUri.getParamMap().get(EventDispatcher.KEY_PARAM_UNIQUE_ID));
						// Only type YTVip acts: it returns the open id under LOGIN_VIP_OPEN_ID
						// with LoginActivity's third-party result code and finishes the activity.
						// Any other type does nothing and still returns 0.
						if(context != null && !StringUtil.isBlank(type) && (type.equals("YTVip"))){
							Intent intent = new Intent();
							intent.putExtra("LOGIN_VIP_OPEN_ID", openId);
							context.setResult(LoginActivity.LOGIN_THIRD_PARTY_RESULT_CODE, intent);
							context.finish();
						}
					}else{
						// 未支持的事件类型，不处理
						returnCode = 400000001;
					}
				}
			}
		}
		return returnCode;
	}

	@Override
	public CheckResult checkJump(JumpURI jumpUri) {
		// Returns null only for a null URI or jump type; otherwise it bundles the close, login and
		// parameter flags with the type.
		CheckResult returnResult = null;
		if(jumpUri != null && jumpUri.getJumpType() != null){
			// 是否需要登录
			boolean isNeedLogin = JumpDispatcher.checkNeedLogin(jumpUri.getJumpType());
			boolean isNeedFinish = JumpDispatcher.checkNeedClose(jumpUri.getJumpType());
			boolean paramsExist = checkParams(jumpUri);
			JumpType tmpType = jumpUri.getJumpType();
			returnResult = new CheckResult(isNeedFinish,isNeedLogin,paramsExist,tmpType);
		}
		return returnResult;
	}
	
	/**
	 * 检查Event类型的跳转所需参数是否都有参数值
	 */
	private static boolean checkParams(JumpURI jumpUri){
		boolean isParamsExist = false;
		if(jumpUri != null && jumpUri.getJumpType() != null){
			JumpType jumpType = jumpUri.getJumpType();
			HashMap<String,String> paramsMap = jumpUri.getParamMap();
			// Starts true so types without required keys pass; each listed type then needs all of
			// its keys, as judged by JumpUtil.paramExist.
			isParamsExist = true;
			// Msg_BuyNowSecKill requires sku and seckillid but not quantity, unlike the other two
			// buy types.
			if(JumpType.Msg_GetPromotionTicket == jumpType){
				// 优惠劵活动
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_VOUCHERID);
			}else if(JumpType.Msg_FavoriteProduct == jumpType){
				// 商品收藏
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_SKU);
			}else if(JumpType.Msg_AddToShopCart == jumpType){
				// 加入购物车
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_SKU);
			}else if(JumpType.Msg_BuyNowGeniral == jumpType){
				// 立即购买
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_SKU,EventDispatcher.KEY_PARAM_BUYCOUNT);
			}else if(JumpType.Msg_BuyNowSecKill == jumpType){
				// 立即购买
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_SKU,EventDispatcher.KEY_PARAM_KILLID);
			}else if(JumpType.Msg_BuyNowHaitao == jumpType){
				// 立即购买
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_SKU,EventDispatcher.KEY_PARAM_BUYCOUNT);
			}else if(JumpType.PayNow == jumpType){
				//  Pay Now
				isParamsExist = JumpUtil.paramExist(paramsMap, EventDispatcher.KEY_PARAM_ORDERID,EventDispatcher.KEY_PARAM_ORDERSOURCE);
			}else if(JumpType.Msg_Share == jumpType){
				// 分享
				isParamsExist = JumpUtil.paramExist(paramsMap,  EventDispatcher.KEY_PARAM_SHARE_URL,EventDispatcher.KEY_PARAM_SHARE_TITLE,EventDispatcher.KEY_PARAM_SHARE_CONTENT);
			}
		}
		return isParamsExist;
	}
	
	/**
	 * Parameter names that dispatch reads from a JumpURI's map and checkParams requires;
	 * DispatchHelper writes the two order keys.
	 */
	public static final String KEY_PARAM_VOUCHERID = "promotionactiveid";
	public static final String KEY_PARAM_SKU = "sku";
	public static final String KEY_PARAM_BUYCOUNT = "quantity";
	public static final String KEY_PARAM_KILLID = "seckillid";
	public static final String KEY_PARAM_THIRD_PARTY = "thirdParty";
	public static final String KEY_PARAM_UNIQUE_ID = "uniqueID";
	public static final String KEY_PARAM_ORDERID = "orderId";
	public static final String KEY_PARAM_ORDERSOURCE = "orderSource";
	public static final String KEY_PARAM_SHARE_URL = "url";
	public static final String KEY_PARAM_SHARE_PAGEID = "pageid";
	public static final String KEY_PARAM_SHARE_TITLE = "title";
	public static final String KEY_PARAM_SHARE_CONTENT = "content";
	public static final String KEY_PARAM_SHARE_ICONURL = "iconUrl";
}
