/*
 * Registers the member-system remote APIs. Each constant holds what ApiProvider.register returns
 * for an API name, a version string, a boolean flag and a Chinese label, and each is evaluated
 * once when the class is initialised.
 */
package com.evtemex.leaguer;

import com.evtemex.business.datamanager.ApiProvider;

/**
 * 会员体系接口
 */

public class Api extends ApiProvider {


    public static final String UPGRADE_TOP_UP_CARD_INSTANCE = register("mtop.taobao.xlife.cardinstance.upgradetopup", "1.0", true, "买档");//买档
    public static final String TOP_UP_INFO_GET = register("mtop.taobao.xlife.cardinstance.topupinfo.get", "1.0", true, "充值时档位命中信息查询");//充值时档位命中信息查询
    /**
     * The before-open and after-open rights queries use API version 3.0; every other entry here
     * uses 1.0.
     */
    public static final String POI_RIGHTS_SNAPSHOTS_BEFORE_OPEN = register("mtop.taobao.xlife.member.getPOIRightsSnapshots", "3.0", true, "开卡前查询首页权益");//开卡前查询首页权益
    public static final String POI_RIGHTS_INSTANCES_AFTER_OPEN = register("mtop.taobao.xlife.member.getPOIRightsInstances", "3.0", true, "开卡后查询首页权益");//开卡后查询首页权益
    public static final String CARD_INSTANCE_PHONE_SET = register("mtop.taobao.xlife.cardinstance.phone.set", "1.0", true, "上传推荐人手机号码");//上传推荐人手机号码
    public static final String ALL_DPLUS_RIGHTS_SNAPSHOTS = register("mtop.taobao.xlife.member.getAllDPlusRightsSnapshots", "1.0", true, "查询可领和历史d+权益");//查询可领和历史d+权益
    /**
     * This is the only registration here that passes false as the third argument.
     */
    public static final String STORES_BY_CARD_TEMPLATE_ID = register("mtop.taobao.xlife.member.getstoresbycardtemplateid", "1.0", false, "会员卡适用商户");//会员卡适用商户
    public static final String CHECK_TRADE_STATUS_BEFORE_REFUND = register("mtop.taobao.xlife.card.checktradestatusbeforecardrefund", "1.0", true, "退款前查询订单状态");//退款前查询订单状态
    public static final String MEMBER_CODE_GET = register("mtop.taobao.xlife.member.getmembercode", "1.0", true, "获取会员码，用于获取会员折扣");
}
