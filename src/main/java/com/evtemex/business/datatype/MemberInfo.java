/*
 * Serializable record of a user's membership card in a mall: card and account details, level,
 * qualification review state, card state, banners and binding information. It travels inside
 * MallItemInfo.MessageTxt as cardMember through writeSerializable, so it and its nested Banner
 * must stay Serializable.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class MemberInfo implements Keep, Serializable {

    /**
     * Each level number is paired with a display text constant. The level field can be compared
     * against LEVEL_1 to LEVEL_3 to pick the matching text.
     */
    public static final int LEVEL_1 = 1;
    public static final String LEVEL_1_TEXT = "普通会员";
    public static final int LEVEL_2 = 2;
    public static final String LEVEL_2_TEXT = "黄金会员";
    public static final int LEVEL_3 = 3;
    public static final String LEVEL_3_TEXT = "铂金会员";
    public boolean member;
    public String cardNo;
    public String cardPic;
    public String phoneNumber;
    public boolean usedCard;
    public boolean phoneMatch;
    public long score;
    public long accountBalance;
    public int level;
    public String levelDesc;
    public Banner banner;

    public String backgroundUrl;//会员中心背景图
    public Banner memberGift;//我的礼券入口
    public String updateTip;//会员等级更新是否提示
    public String updatePicUrl;//会员等级更新提示背景

    public boolean supportMQualifications;
    public String mQualificationsStatus;//"notCommit"、"audit"、"failed"、"passed"
    public List<String> mQualificationsMsgs;
    public List<String> mQualificationsImgs;
    public int cardState;//0、未入会1、已入会但未激活2、已经激活3、挂失4、注销

    public String mallName;
    public long mallId;
    public boolean binding;//是否正在绑定
    public String channelName;
    public String avatar;//头像
    public String channel;//渠道信息
    public String changeBindUrl;
    public String supportUrl;// 客服地址
    public boolean latestVersion;


    /**
     * Image-and-link record shared by the banner and memberGift fields. positionType selects where
     * it shows.
     */
    public static class Banner implements Keep, Serializable{
        public String img;
        public String link;
        public int positionType;//1--会员信息 2--会员卡首页 5--极光会员卡图片
    }
}
