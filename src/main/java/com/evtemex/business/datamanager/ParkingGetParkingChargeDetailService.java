/*
 * Asks for the full parking charge breakdown of one car in one mall: getParkingChargeDetail builds
 * a ParkingGetParkingChargeDetailRequest, whose constructor upper-cases the plate number, and
 * sends it through QueryUtils.sendMtopRequest. The reply class wraps a large
 * ParkingGetParkingChargeDetailResponseData holding the fees, the discount switches, the coupon
 * lists, notices, banners and the parked location. The smaller nested classes ParkedLocationInfo,
 * ParkingDiscountDetail, Banner, Cover, CarItem and NoticeVO are parts of that reply, and Cover
 * alone defines its own equality.
 */
package com.evtemex.business.datamanager;

import android.text.TextUtils;

import com.evtemex.business.datamanager.api.Api;
import com.evtemex.business.datamanager.bean.RequestParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datatype.ParkingConfigV0Info;
import com.evtemex.business.datatype.ParkingCouponInfo;
import com.evtemex.business.datatype.ParkingPlanDetail;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ParkingGetParkingChargeDetailService {

    /**
     * 获取支付费用明细(停车)
     *
     * @param mallId
     * @param carNo
     * @param discountStrategy 优惠策略
     * @param memberChecked
     * @param memberId
     * @param vouchers
     * @param totalFee
     * @param callBack
     */
    public static void getParkingChargeDetail(Long mallId, String carNo, byte discountStrategy, boolean memberChecked,
                                              String memberId, String vouchers, Long totalFee, CallBack callBack) {
        // mallId and totalFee are boxed Long values passed on without unboxing, so a null from the
        // caller reaches the request unchanged.
        ParkingGetParkingChargeDetailRequest request = new ParkingGetParkingChargeDetailRequest(mallId
                , carNo, discountStrategy, memberChecked, memberId, vouchers, totalFee);
        QueryUtils.sendMtopRequest(Api.mtop_taobao_taojie_parking_getParkingChargeDetail, request,
                callBack, ParkingGetParkingChargeDetailResponse.class);
    }


    public static class ParkingGetParkingChargeDetailRequest extends RequestParameter {

        public Long mallId;

        public String carNo;

        /**
         * 优惠策略
         */
        public byte discountStrategy;

        /**
         * 会员优惠选择
         */
        public boolean memberChecked;

        /**
         * 会员ID
         */
        public String memberId;

        /**
         * 停车券ids
         */
        public String vouchers;

        /**
         * 总费用
         */
        public Long totalFee;

        public ParkingGetParkingChargeDetailRequest(Long mallId, String carNo, byte discountStrategy, boolean memberChecked,
                                                    String memberId, String vouchers, Long totalFee) {
            this.mallId = mallId;
            // TextUtils.isEmpty is true for both null and an empty string, and in either case
            // carNo is left at its default null rather than copied; for example "ab123" is stored
            // as "AB123" while "" is stored as null.
            if (!TextUtils.isEmpty(carNo)) {
                this.carNo = carNo.toUpperCase();
            }
            this.discountStrategy = discountStrategy;
            this.memberChecked = memberChecked;
            this.memberId = memberId;
            this.vouchers = vouchers;
            this.totalFee = totalFee;
        }
    }


    public static class ParkingGetParkingChargeDetailResponse implements Keep, Serializable {
        public ParkingGetParkingChargeDetailResponseData model;
    }


    /**
     * Money values here are plain long fields, while hasPinnedLocation, supportViedoParkLocation
     * and supportPinParkLocation are boxed Boolean; any of those three left unset is null, and
     * unboxing it in a condition throws NullPointerException.
     */
    public static class ParkingGetParkingChargeDetailResponseData implements Keep, Serializable {

        /**
         * 优惠总价
         */
        public long totalDiscount;

        /**
         * 应收费用
         */
        public long totalFee;

        /**
         * 该车停驻费用
         */
        public long actualFee;

        /**
         * 会员优惠
         */
        public long memberDiscountFee;

        /**
         * 云平台优惠
         */
        public long platformDiscountFee;

        /**
         * 停车券抵扣费用
         */
        public long couponVoucherDiscountFee;

        /**
         * 被选中可使用的优惠券的instance_ids,逗号分隔 , 主要是给优惠券列表页面使用
         */
        public String checkedInstances;


        /**
         * 是否使用新接口
         */
        public boolean useNewView;


        /**
         * 停车离开倒计时
         */
        public String leaveMins;


        /**
         * 提示信息(停车过程中的)
         */
        public NoticeVO parkedNoticeVO;


        /**
         * 出场状态
         */
        public int carParkingState;


        /**
         * 场内情况VO
         */
        public List<NoticeVO> emptySlotNoticeVO;


        /**
         * 提示信息
         */
        public NoticeVO noticeVO;

        /**
         * 会员信息
         */
        public boolean bindMember;

        /**
         * 会员可否使用开关状态
         */
        public boolean memberChecked;

        /**
         * 添加会员文案
         */
        public String bindMemberDesc;

        /**
         * 会员系统错误
         */
        public boolean memberSysError;

        /**
         * 存在的车牌号（多车牌）
         */
        public List<CarItem> carItemList;

        /**
         * 停车券列表
         */
        public List<ParkingCouponInfo> allCoupons;


        /**
         * 等级使用规则提示
         */
        public NoticeVO slotRuleNoticeVO;


        /**
         * 是否支持停车地图功能
         */
        public boolean supportParkingMap;

        public boolean supportParkingNav;

        public String remeberedPhoneNumber;


        public String selectedCarNo;


        public String actualFeeString;

        /**
         * 支付时间片数据
         */
        public ParkingPlanDetail parkingPlanDetail;


        /**
         * 优惠信息
         */
        public List<ParkingDiscountDetail> parkingDiscountDetailVOList;


        /**
         * 顶部头Banner
         */
        public Banner banner;
        /**
         * 底部浮标Banner
         */
        public Cover cover;

        /**
         * 停车位置
         */
        public ParkedLocationInfo parkedLocationInfo;

        /**
         * 是否有pin停车位置
         */
        public Boolean hasPinnedLocation;
        /**
         * 对外开放视频停车信息服务
         */
        public Boolean supportViedoParkLocation;
        /**
         * 是否支持脉冲精准停车位置提示
         */
        public Boolean supportPinParkLocation;

        public ParkingConfigV0Info parkingConfigVO;
    }

    /**
     * floor is an int and defaults to 0 when unset, so 0 cannot be told apart from a missing
     * value.
     */
    public static class ParkedLocationInfo implements Keep, Serializable {
        public int floor;
        public String carNo;
        public String location;
        public String gdId;
    }

    /**
     * canUse, discountType and unitPrice are primitives, so when unset they read as false and 0
     * rather than null.
     */
    public static class ParkingDiscountDetail implements Keep, Serializable {

        /**
         * 是否可用
         */
        public boolean canUse;

        /**
         * 优惠券类型
         */
        public int discountType;


        /**
         * 优惠券id
         */
        public String couponId;

        /**
         * 优惠券名字
         */
        public String discountName;

        /**
         * 优惠券字符串
         * 如，30分钟
         */
        public String discountValueStr;


        /**
         * discountValueStr 中重点显示的字符串
         * 如，30
         */
        public String discountValueStrong;

        public int unitPrice;
    }

    public static class Banner implements Keep, Serializable {
        public String imgUrl;

        public String schema;
    }

    public static class Cover implements Keep, Serializable {
        public String imgUrl;

        public String schema;

        /**
         * Two Covers are equal when imgUrl and schema each match, with null matching only null: a
         * Cover with imgUrl "a" and schema null equals another with imgUrl "a" and schema null,
         * but not one whose schema is "s". Any object that is not a Cover, including null, gives
         * false because instanceof is false for null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o instanceof Cover) {
                final Cover cover = (Cover) o;
                // Each field takes two checks: the first catches a non-null value on the other
                // side that differs, the second catches a null there while this side is non-null,
                // so equals is never called on a null reference.
                if (cover.imgUrl != null && !cover.imgUrl.equals(imgUrl)) return false;
                else if (cover.imgUrl == null && imgUrl != null) return false;
                else if (cover.schema != null && !cover.schema.equals(schema)) return false;
                else if (cover.schema == null && schema != null) return false;
                else return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The no-argument constructor leaves carNo and info null; the two-argument one stores both as
     * given.
     */
    public static class CarItem implements Keep, Serializable {

        public String carNo;

        public String info;


        public CarItem() {

        }

        public CarItem(String carNo, String info) {
            this.carNo = carNo;
            this.info = info;
        }

    }


    /**
     * noticeType is an int and reads 0 when unset; the three text fields stay null.
     */
    public static class NoticeVO implements Keep, Serializable {
        public String subNotice;

        public int noticeType;

        public String topNotice;

        public String topStrong;
    }
}
