/*
 * Carries everything shown when confirming a rights (coupon or voucher) order: the instance's
 * identity, titles, validity times, status, usage counts and purchase limits, plus nested
 * ExtendsInfo pricing and usage details, the offered ChannelInfo payment channels and the
 * StoreInfo stores where it can be used. It does no work of its own. Fields are public and also
 * have plain getters and setters, so a value can arrive by either route with the same result.
 * Status, consume-type, discount-type and payment-type codes are kept as int or String constants
 * here so callers can compare against them instead of retyping literal values.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ConfirmRightsOrderInfo implements Keep, Serializable {

    /**
     * The INSTANCE_STATUS codes run from 0 to 6 as plain ints, and the RIGHTS_STATUS codes below
     * reuse 0 to 3. A bare int therefore does not show which set it came from, and nothing in this
     * class checks instanceStatus against either set.
     */
    public static final int INSTANCE_STATUS_NORMAL = 0;

    public static final int INSTANCE_STATUS_EXPIRE = 1;

    public static final int INSTANCE_STATUS_RUN_OUT = 2;

    public static final int INSTANCE_STATUS_REFUND = 3;

    public static final int INSTANCE_STATUS_INVISIBLE = 4;

    public static final int INSTANCE_STATUS_CLOSED = 5;

    /**
     * REFUNDING is 6 and comes after REFUND (3), INVISIBLE (4) and CLOSED (5). A range test such
     * as status >= INSTANCE_STATUS_REFUND would therefore match all four codes, not only the
     * refund ones.
     */
    public static final int INSTANCE_STATUS_REFUNDING = 6;

    /**
     * 可以编辑
     */
    public static final int RIGHTS_STATUS_EDITABLE = 0;

    /**
     * 服务中
     */
    public static final int RIGHTS_STATUS_SERVING = 1;

    /**
     * 已停止服务
     */
    public static final int RIGHTS_STATUS_STOPPED = 2;

    /**
     * 已过期
     */
    public static final int RIGHTS_STATUS_EXPIRE = 3;

    /**
     * 只显示 券码
     */
    public static final int CONSUME_TYPE_ONLY_SHOW = 1;

    /**
     * 自核销
     */
    public static final int CONSUME_TYPE_SELF = 2;

    /**
     * 商家验码
     */
    public static final int CONSUME_TYPE_SELLER = 3;

    /**
     * 美券
     */
    public static final String NORMAL_COUPON = "NORMAL_COUPON";

    /**
     * 美抵券
     */
    public static final String NORMAL_VOUCHER = "NORMAL_VOUCHER";

    /**
     * 优惠券
     */
    public static final String DISCOUNT_RIGHTS = "DISCOUNT_RIGHTS";

    /**
     * 米啦券
     */
    public static final String NORMAL_TICKET = "NORMAL_TICKET";

    /**
     * 信物
     */
    public static final String QUAL_TICKET = "QUAL_TICKET";
    
    /**
     * 米面值卡
     */
    public static final String MJ_VCARD = "mj_vcard";
    
    /**
     * 免费购买
     */
    public static final String FREE = "FREE";

    /**
     * 买信物
     */
    public static final String BUY_QUAL_TICKET = "BUY_QUAL_TICKET";

    /**
     * 代金券
     */
    public static final String REDUCTION_RIGHTS = "REDUCTION_RIGHTS";
    
    /**
     * MONEY, INGOTS, POINTS and MONEY_INGOTS are upper case, while MJ_VCARD, ALIPAY and
     * OFFLINE_PAY are lower case. String.equals is case-sensitive, so compare against these
     * constants rather than retyping their text.
     */
    public static final String MONEY = "MONEY";
    
    /**
     * 元宝
     */
    public static final String INGOTS = "INGOTS";
    
    public static final String POINTS = "POINTS";
    
    /**
     * 现金加元宝
     */
    public static final String MONEY_INGOTS = "MONEY_INGOTS";

    /**
     * 支付宝
     */
    public static final String ALIPAY = "alipay";
    
    /**
     * 线下付款
     */
    public static final String OFFLINE_PAY = "offline_pay";

    /**
     * Because this class is static nested, it can be created or deserialized without a
     * ConfirmRightsOrderInfo instance. Its primitive fields default to 0 or false when never set.
     * ingotsAmount, origPrice and consumeType are boxed Long and stay null instead.
     */
    public static class ExtendsInfo implements Keep, Serializable {

        /**
         * 是否可叠加使用(0-否，1-是)
         */
        public boolean supportOverlap;

        /**
         * 最大的重叠卷数量
         */
        public long maxValue;

        /**
         * 退款方式
         */
        public String refundWhenExpired;

        /**
         * 抵扣的现金金额
         */
        public long moneyAmount;

        /**
         * 抵扣的积分数
         */
        public long pointAmount;
        /**
         * 最低消费金额
         */
        public long entryAmount;
        // 10块用1块 扩展消费型优惠券属性 begin
        /**
         * 优惠金额
         */
        public long reductionValue;

        /**
         * 购买类型
         */
        public String purchaseType;
        // 10块用1块 扩展消费型优惠券属性 end
        public String phoneNum;

        /**
         * 积分兑换的元宝数
         */
        public Long ingotsAmount;

        /**
         * origPrice and consumeType are boxed Longs. Unboxing a null one, for example consumeType
         * == CONSUME_TYPE_SELF with consumeType null, throws NullPointerException, so check for
         * null first.
         */
        public Long origPrice;

        /**
         * 使用时间描述，用于前端显示
         */
        public String usingTime;

        /**
         * 是否仅券码展示(0-否，1-是)，为1时前端无法获取券码
         */
        public boolean onlyShow;

        /**
         * 核销类型 1-无需核销，2-客户自核销，3-到店验码
         */
        public Long consumeType;

    }

    /**
     * 渠道信息
     */
    public static class ChannelInfo implements Keep, Serializable {

        /**
         * 渠道名称
         */
        public String channelName;
        /**
         * balance is a boxed Long and can be null when no balance is supplied. balanceEnough is a
         * separate boolean that defaults to false; nothing here derives it from balance.
         */
        public String channel;

        /**
         * 余额是否足够
         */
        public boolean balanceEnough;

        /**
         * 该渠道的可用余额
         */
        public Long balance;

        public String outCardNo;
        
        public String cardNo;
    }

    /**
     * 店铺信息
     */
    public static class StoreInfo implements Keep, Serializable {

        /**
         * 店铺地址
         */
        public String address;

        /**
         * 店铺ID
         */
        public long storeId;

        /**
         * 跟展位有关？？？
         */
        public long siteId;

        /**
         * 距离
         */
        public double distance;

        /**
         * 高德ID
         */
        public String gdId;

        /**
         * 店铺名称
         */
        public String storeName;

        /**
         * 店铺电话
         */
        public String phoneNum;
    }

    /**
     * 优惠券ID
     */
    public long instanceId;

    /**
     * 快照ID
     */
    public long snapshotId;

    /**
     * 优惠券名称
     */
    public String name;

    /**
     * 优惠券副标题
     */
    public String subTitle;

    /**
     * 优惠券图片列表
     */
    public List<String> picUrl;

    /**
     * 优惠券使用提示
     */
    public String usageNote;

    /**
     * 开始时间
     */
    public long startTime;

    /**
     * 过期时间
     */
    public long endTime;

    /**
     * 优惠券类别
     * NORMAL_COUPON（通用券）; NORMAL_VOUCHER（抵扣券）;
     * DISCOUNT_RIGHTS（方案折扣券）; NORMAL_TICKET（米啦用券）;
     * 优惠券
     * BUY_QUAL_TICKET（买信物）; ......
     */
    public String discountType;

    /**
     * 可用门店数量
     */
    public int storeCount;

    /**
     * 是否仅供充值卡用户使用
     */
    public boolean cardOnly;

    /**
     * 优惠券状态
     */
    public int instanceStatus;

    /**
     * 优惠券数量
     */
    public int usageLimit;

    /**
     * 已使用数量
     */
    public int usedTimes;

    /**
     * 优惠券状态
     */
    public String instanceStatusMsg;

    /**
     * 优惠券到期时间
     */
    public String expiryDate;

    /**
     * 扩展字段
     */
    public ExtendsInfo extendsMap;

    /**
     * 可用门店
     */
    public List<StoreInfo> stores;

    /**
     * Stays null until assigned. setPayChannel stores the list reference it is given, so later
     * changes to the caller's list show through here.
     */
    public List<ChannelInfo> payChannel;

    /**
     * 是否有支付宝账号
     */
    public boolean hasAlipayAccount;

    /**
     * 可领取总次数
     */
    public int totalCanBuy;

    /**
     * canBuy is stored on its own, apart from totalCanBuy, userInstanceCount and stock. This class
     * derives none of these from the others, so they can disagree if they are set separately.
     */
    public boolean canBuy;

    /**
     * 用户已领取次数
     */
    public int userInstanceCount;

    /**
     * stock is a long, while the other counters around it are ints.
     */
    public long stock;
    
    public int receiveCount;
    
    public String code;

    /**
     * This accessor and every one below only reads or assigns its field: no validation, copying or
     * null handling. Since the fields are public, direct writes skip these methods with the same
     * effect.
     */
    public void setPayChannel(List<ChannelInfo> payChannel) {
        this.payChannel = payChannel;
    }

    public List<ChannelInfo> getPayChannel() {
        return payChannel;
    }

    /**
     * The name follows the JavaBeans is-prefix for booleans, so bean-based tools map this accessor
     * to the property hasAlipayAccount.
     */
    public boolean isHasAlipayAccount() {
        return hasAlipayAccount;
    }

    public void setHasAlipayAccount(boolean hasAlipayAccount) {
        this.hasAlipayAccount = hasAlipayAccount;
    }

    public int getTotalCanBuy() {
        return totalCanBuy;
    }

    public void setTotalCanBuy(int totalCanBuy) {
        this.totalCanBuy = totalCanBuy;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public int getUserInstanceCount() {
        return userInstanceCount;
    }

    public void setUserInstanceCount(int userInstanceCount) {
        this.userInstanceCount = userInstanceCount;
    }

    public long getStock() {
        return stock;
    }

    public void setStock(long stock) {
        this.stock = stock;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public long getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(long snapshotId) {
        this.snapshotId = snapshotId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list alter this object.
     */
    public List<String> getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public String getUsageNote() {
        return usageNote;
    }

    public void setUsageNote(String usageNote) {
        this.usageNote = usageNote;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * endTime is a long, while expiryDate is a separate String. Setting one never updates the
     * other.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public int getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(int storeCount) {
        this.storeCount = storeCount;
    }

    public boolean isCardOnly() {
        return cardOnly;
    }

    public void setCardOnly(boolean cardOnly) {
        this.cardOnly = cardOnly;
    }

    public int getInstanceStatus() {
        return instanceStatus;
    }

    public void setInstanceStatus(int instanceStatus) {
        this.instanceStatus = instanceStatus;
    }

    public int getUsageLimit() {
        return usageLimit;
    }

    public void setUsageLimit(int usageLimit) {
        this.usageLimit = usageLimit;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }

    public String getInstanceStatusMsg() {
        return instanceStatusMsg;
    }

    public void setInstanceStatusMsg(String instanceStatusMsg) {
        this.instanceStatusMsg = instanceStatusMsg;
    }

    /**
     * Returns the nested ExtendsInfo object, not a map, and returns null until one is set.
     */
    public ExtendsInfo getExtendsMap() {
        return extendsMap;
    }

    public void setExtendsMap(ExtendsInfo extendsMap) {
        this.extendsMap = extendsMap;
    }

    public List<StoreInfo> getStores() {
        return stores;
    }

    public void setStores(List<StoreInfo> stores) {
        this.stores = stores;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

}
