/*
 * Turns the mall page reply, a list of typed blocks that each carry a JSON string, into one
 * MallDetailResult2 and posts it to the caller's Handler. onSuccess first decides success from the
 * presence of blocks and the server's flag. It then parses each block by its type name into the
 * matching result field, recording every block in a map and listing the parsed ones in blockList.
 * The result is posted as 61012 only when it succeeded and poiInfo is set, and as 61013 otherwise;
 * onError posts 61013 with no payload and drops the handler reference.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datatype.BaseCustomizedModuleData;
import com.evtemex.business.datatype.CustomizedCouponData;
import com.evtemex.business.datatype.CustomizedCouponInfo;
import com.evtemex.business.datatype.CustomizedItemData;
import com.evtemex.business.datatype.CustomizedItemInfo;
import com.evtemex.business.datatype.CustomizedModuleInterface;
import com.evtemex.business.datatype.MallDetailBlockResult;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class QueryMallDetailBusinessListener extends MTopBusinessListener {
	public QueryMallDetailBusinessListener(Handler handler, Context context) {
		super(handler, context);
	}

	@Override
	public void onSystemError(int reqCode, MtopResponse mtopResponse,
			Object handler) {
		// Adds nothing to the base class handling.
		super.onSystemError(reqCode, mtopResponse, handler);
	}

	@Override
	public void onError(MtopResponse response, Object handler) {
		Message msg = mHandler
				.obtainMessage(61013);
		mHandler.sendMessage(msg);
		mHandler = null;
	}

	@Override
	public void onSuccess(MtopResponse response, BaseOutDo baseOutDo,
			Object handler) {
		MallDetailResult2 result = new MallDetailResult2();
		int messageID;
		// Collects every block by its type name, including blocks with empty data; a later block
		// with the same type replaces an earlier one.
		Map<String, MallDetailBlockResult> blockDetailResultMap = new HashMap<String, MallDetailBlockResult>();

		MtopTaobaoTaojieGetMallPoiPageInfoResponse mreponse = null;
		List<MallDetailBlockResult> blocks = null;
		if (baseOutDo != null && 
			baseOutDo instanceof MtopTaobaoTaojieGetMallPoiPageInfoResponse) {
			mreponse = ((MtopTaobaoTaojieGetMallPoiPageInfoResponse) baseOutDo);
			if (mreponse.getData() != null)
				blocks = mreponse.getData().data;
		}

		// Success requires a non-empty block list as well as the server's flag. An absent or empty
		// list forces failure even when the server reports success.
		if (blocks != null && blocks.size() != 0)
			result.success = mreponse.getData().success;
		else
			result.success = false;

		// errCode is copied whenever data exists, so a failed result still carries the server's
		// code.
		if (mreponse != null && mreponse.getData() != null)
			result.errCode = mreponse.getData().errCode;

		// blocks is non-null here, since success can be true only when the list was non-null and
		// non-empty.
		if (result.success && blocks.size() > 0) {

			for (MallDetailBlockResult blockResult : blocks) {
				try {
					String blockName = blockResult.type;
					String jBlocksdata = blockResult.data;
					// The block goes into the map before its data is checked, so a block with
					// empty data can still be looked up by type.
					blockDetailResultMap.put(blockName, blockResult);
					
					// A block with empty data skips parsing and is left out of blockList.
					if (TextUtils.isEmpty(jBlocksdata)) {
						result.blockDetailResultMap = blockDetailResultMap;
						continue;
					}
					
					// Type names are matched ignoring case. A type that matches no branch parses
					// nothing but is still appended to blockList below.
					if (blockName.equalsIgnoreCase("header")) {
						// 购物中心信息
						MallDetailResult2.MallInfo poiInfo = JSON.parseObject(
								jBlocksdata, MallDetailResult2.MallInfo.class);
						result.poiInfo = poiInfo;
					} else if (blockName.equalsIgnoreCase("servicetool")) {
						// 服务工具
						List<MallDetailResult2.ServiceToolInfo> tools = JSON
								.parseArray(jBlocksdata,
										MallDetailResult2.ServiceToolInfo.class);
						result.serviceToolList = tools;
					} else if (blockName.equalsIgnoreCase("notification")) {
						// 通知资讯
						List<MallDetailResult2.Notification> notifications = JSON
								.parseArray(jBlocksdata,
										MallDetailResult2.Notification.class);
						result.notificationList = notifications;
					} else if (blockName.equalsIgnoreCase("matrix")) {
						// 9宫格活动列表
						MallDetailResult2.ActivityBlock activity_block = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.ActivityBlock.class);
						result.activityBlock = activity_block;
					} else if (blockName.equalsIgnoreCase("coupon")) {
						// 代金券
						MallDetailResult2.CouponBlock coupon_block = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.CouponBlock.class);
						result.couponBlock = coupon_block;
					} else if (blockName.equalsIgnoreCase("smartlife")) {
						// 智能生活
						MallDetailResult2.LifeBlock lifeBlock = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.LifeBlock.class);
						result.lifeBlock = lifeBlock;
					} else if (blockName.equalsIgnoreCase("fashion")) {
						// 时尚汇
						try {
							List<MallDetailResult2.PicModel> fashions = JSON
									.parseArray(jBlocksdata,
											MallDetailResult2.PicModel.class);
							result.fashionBlock = fashions;
						} catch (Exception e) {
							LogUtil.logError("mall poi", e.toString());
						}
					} else if (blockName.equalsIgnoreCase("store")) {
						// 找店/专柜
						MallDetailResult2.FindStoreBlock findStoreBlock = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.FindStoreBlock.class);
						result.findStoreBlock = findStoreBlock;
					} else if (blockName.equalsIgnoreCase("timeline")) {
						// 新鲜事
						List<TagInfo> tags = JSON.parseArray(jBlocksdata,
								TagInfo.class);
						result.freshNews = tags;
					} else if (blockName.equalsIgnoreCase("lifecircle")) {
						MallDetailResult2.LifeCircelResult lifeCircleResult = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.LifeCircelResult.class);
						result.lifeCycleCategories = lifeCircleResult;
					} else if (blockName.equalsIgnoreCase("retail_items")) {
						// 直抛尾货
						MallDetailResult2.RetailItemsResult retailItemsResult = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.RetailItemsResult.class);
						// Only the inner retailItems list is kept, not the wrapper around it.
						result.retailItems = retailItemsResult.retailItems;
					} else if (blockName.equalsIgnoreCase("vipcard")) {
						// 淘礼金
						MallDetailResult2.MiaoCardInfo cardInfo = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.MiaoCardInfo.class);
						result.cardInfo = cardInfo;
					} else if (blockName.equalsIgnoreCase("membercard")) {
						// 我的会员权益卡
						MallDetailResult2.LeaguerRights leaguerRights = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.LeaguerRights.class);
						result.leaguerRights = leaguerRights;
					} else if (blockName.toLowerCase().startsWith("customizedmodule")) {
						if (result.customizedModules == null)
							result.customizedModules = new HashMap<String, CustomizedModuleInterface>();
						// The data is parsed twice: first as the base type to read contentType,
						// then as the coupon shape (1) or the item shape (2) that contentType
						// selects.
						BaseCustomizedModuleData baseModule = JSON.parseObject(jBlocksdata,BaseCustomizedModuleData.class);
						CustomizedModuleInterface module = null;
						if (baseModule.contentType == 1) {
							CustomizedCouponData cCouponData = JSON.parseObject(jBlocksdata,CustomizedCouponData.class);
							module = new CustomizedCouponInfo();
							((CustomizedCouponInfo) module).data = cCouponData;
						} else if (baseModule.contentType == 2) {
							CustomizedItemData customizedItemData = JSON.parseObject(jBlocksdata,CustomizedItemData.class);
							module = new CustomizedItemInfo();
							((CustomizedItemInfo) module).data = customizedItemData;
						}
						// The type, title, subtitle and customizedModule values come from the
						// block itself, not from its JSON data.
						module.setType(blockResult.type);
						module.setTittle(blockResult.title);
						module.setSubTittle(blockResult.subTitle);
						module.setCustomizedModule(blockResult.customizedModule);
						result.customizedModules.put(blockName, module);
					} else if (blockName.equalsIgnoreCase("mallvenue")) {
						// 商场场地服务
						result.mallVenue = JSON.parseObject(jBlocksdata,
								MallDetailResult2.MallVenue.class);
					} else if (blockName.equalsIgnoreCase("header_banner")) {
						// 购物中心头部滚屏
						MallDetailResult2.HeadBannerList headBannerList = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.HeadBannerList.class);
						// Only the activities list of the banner wrapper is kept, and only when
						// the wrapper parsed to non-null.
						if (headBannerList != null) {
							result.headBannerList = headBannerList.activities;
						}
					} else if (blockName.equalsIgnoreCase("recommed_venue")) {
						// 购物中心发现活动
						MallDetailResult2.RecommondVenue recommondVenue = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.RecommondVenue.class);
						result.recommondVenue = recommondVenue;
					} else if (blockName.equalsIgnoreCase("activity_dd")) {
						// 咚咚活动
						MallDetailResult2.DongDongBlock ddresult = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.DongDongBlock.class);
						result.dongDongBlock = ddresult;
					} else if (blockName.equalsIgnoreCase("member_venue")) {
						// 淘会员
						MallDetailResult2.MemberVipBlock memberVip = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.MemberVipBlock.class);
						result.memberVipBlock = memberVip;
					}else if (blockName.equalsIgnoreCase("today_shop")) {
						// 今日品牌
						MallDetailResult2.ImageBlock imgBlock = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.ImageBlock.class);
						result.todayBrandBlock = imgBlock;
					}
					else if (blockName.equalsIgnoreCase("like_guess")) {
						// 猜你喜欢
						MallDetailResult2.ImageBlock imgBlock = JSON
								.parseObject(jBlocksdata,
										MallDetailResult2.ImageBlock.class);
						result.guessBlock = imgBlock;
					}
					// Reached only for a non-empty block whose parsing did not throw. A thrown
					// exception goes to the catch below, and the loop moves on to the next block.
					result.blockList.add(blockName);

					result.blockDetailResultMap = blockDetailResultMap;

				} catch (Exception e) {
					// A failed block is only printed. Fields already set on result stay in place,
					// and the remaining blocks are still processed.
					e.printStackTrace();
				}

			}

		}

		// Example: success with blocks header and coupon, where the coupon data is empty, fills
		// poiInfo from the header and posts 61012. Without a parsed header, poiInfo is left as
		// constructed, and when that is null 61013 is posted with the partly filled result.
		if (result.success) {
			if (result.poiInfo == null) {// 没有商场信息就返回错误
				messageID = 61013;
				Message msg = mHandler.obtainMessage(messageID, result);
				mHandler.sendMessage(msg);			
			} else {
				messageID = 61012;
				Message msg = mHandler.obtainMessage(messageID, result);
				mHandler.sendMessage(msg);
			}
		}else {
			// The failure message still carries the result object, so the receiver can read
			// errCode.
			messageID = 61013;
			Message msg = mHandler.obtainMessage(messageID, result);
			mHandler.sendMessage(msg);			
		}
	}

}
