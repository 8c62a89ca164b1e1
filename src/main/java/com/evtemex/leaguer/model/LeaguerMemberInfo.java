/*
 * Serializable snapshot of a member's card in one mall. It holds identity, level, binding flags,
 * balances, upgrade prompts, banners and qualification data. The LEVEL constants pair the numeric
 * level values 1 to 3 with display names. getMemberInfo copies the shared fields into a
 * MemberInfo. Fields that exist only here are left out of that copy.
 */
package com.evtemex.leaguer.model;

import com.evtemex.business.datatype.MemberInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class LeaguerMemberInfo implements Keep, Serializable {
    /**
     * Numeric values expected in level; each pairs with the matching LEVEL_n_TEXT display name.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final String LEVEL_1_TEXT = "普通会员";
    public static final String LEVEL_2_TEXT = "黄金会员";
    public static final String LEVEL_3_TEXT = "铂金会员";

    public String avatar;
    public String phoneNumber;
    public boolean phoneMatch;
    public String cardNo;
    public long mallId;
    public String mallName;

    public String cardPic;            // 会员卡图片
    public int level;                        // 1 普通会员 2 黄金会员 3 铂金会员
    public String levelDesc;
    public String backgroundUrl;          // 背景图片

    public String channel;
    public String channelName;

    // 是否开通会员
    public boolean member;
    // 是否绑卡
    public boolean usedCard;
    public boolean binding;

    // 钱包余额
    public long accountBalance;

    // 积分
    public long score;

    public String exceptionMsg; // 异常文案

    public int cardState;

    public String alipayName; // 支付宝户名

    public boolean accountException;   // 充值异常标示

    public String supportUrl;
    public boolean latestVersion;//版本是否一致
    public String updateTip;
    public String updatePicUrl;


    /**
     * Boxed Long, so it can be null when the total is absent, unlike the primitive accountBalance.
     */
    public Long walletAccountTotal;//钱包总金额
    public String changeBindUrl;//去绑定地址

    /**
     * banner and memberGift share the Banner shape of image, link and position type; either may be
     * null.
     */
    public Banner banner;

    public Banner memberGift;

    public static class Banner implements Keep, Serializable {
        public String img;
        public String link;
        public int positionType;
    }

    public boolean supportMQualifications;//是否支持会员认证
    public String mQualificationsStatus;
    public List<String> mQualificationsImgs; //认证资料
    public List<String> mQualificationsMsgs;
    public boolean mQualifications;//是否通过认证

    /**
     * Copies field by field into a new MemberInfo. exceptionMsg, alipayName, accountException,
     * walletAccountTotal, banner, memberGift, mQualificationsStatus, mQualificationsImgs,
     * mQualificationsMsgs and mQualifications are not copied; only the supportMQualifications flag
     * carries over. A new field here must be added below to appear in the result.
     */
    public MemberInfo getMemberInfo() {
        MemberInfo m = new MemberInfo();
        m.avatar = avatar;
        m.binding = binding;
        m.usedCard = usedCard;
        m.level = level;
        m.levelDesc = levelDesc;
        m.cardPic = cardPic;
        m.phoneNumber = phoneNumber;
        m.channel = channel;
        m.channelName = channelName;
        m.mallId = mallId;
        m.mallName = mallName;
        m.member = member;
        m.phoneMatch = phoneMatch;
        m.backgroundUrl = backgroundUrl;
        m.cardNo = cardNo;
        m.accountBalance = accountBalance;
        m.score = score;
        m.cardState = cardState;
        m.supportUrl = supportUrl;
        m.latestVersion = latestVersion;
        m.updateTip = updateTip;
        m.updatePicUrl = updatePicUrl;
        m.changeBindUrl = changeBindUrl;
        m.supportMQualifications = supportMQualifications;
        return m;
    }

}
