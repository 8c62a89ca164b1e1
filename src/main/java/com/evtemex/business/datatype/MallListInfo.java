/*
 * Models a mall-list payload: several lists of MallItemInfo, a list of open cities and a list of
 * header banners, plus the nested types those items carry. MallItemInfo, MessageTxt and
 * OpenCityInfo each hand-write writeToParcel and a matching reader. The reader must consume values
 * in exactly the order they were written, so a field added to one side must go in at the same spot
 * on the other. MallItemInfo and OpenCityInfo both work out a distance from their posX/posY
 * strings through LocationUtils, passing posY first. MallItemInfo equality allows small numeric
 * differences in coordinates and distance, and several nested types compare on only a few key
 * fields.
 */
package com.evtemex.business.datatype;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evtemex.framework.Keep;
import com.evtemex.model.DistanceComparator;
import com.evtemex.utils.gaode.LocationUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Container only: no method here fills or reads these lists.
 */
public class MallListInfo implements Keep, Serializable {

    /**
     * Each list stays null until something assigns it.
     */
    public ArrayList<MallItemInfo> myMalls;
    public ArrayList<MallItemInfo> retailMalls;
    public ArrayList<MallItemInfo> nearMalls;
    public ArrayList<MallItemInfo> otherMalls;
    public ArrayList<OpenCityInfo> openCities;
    public ArrayList<HeaderInfo> header;
    public ArrayList<MallItemInfo> userMallList;
    /**
     * One mall or shop entry, usable as both a Parcelable and a Serializable. The Parcel path
     * carries only the fields written in writeToParcel. Java serialization carries every
     * non-transient field.
     */
    public static class MallItemInfo implements Parcelable, Keep, Serializable {

        /**
         * Fixes the serialization stream identity of this class. Changing it makes instances
         * serialized earlier fail to read with InvalidClassException.
         */
        private static final long serialVersionUID = -763618247875550322L;
        /**
         * Value of type that marks a shop entry, matching the 1 noted beside the type field.
         */
        public static final int SHOP = 1;
        /**
         * Android finds this static CREATOR when rebuilding instances. createFromParcel delegates
         * through readMallItem to the protected Parcel constructor, and newArray returns an array
         * of nulls of the requested size.
         */
        public static final Parcelable.Creator<MallItemInfo> CREATOR = new Parcelable.Creator<MallItemInfo>() {

            @Override
            public MallItemInfo createFromParcel(Parcel source) {
                return this.readMallItem(source);
            }

            public MallItemInfo readMallItem(Parcel in) {
                return new MallItemInfo(in);
            }

            @Override
            public MallItemInfo[] newArray(int size) {
                return this.newMallItemArray(size);
            }

            public MallItemInfo[] newMallItemArray(int size) {
                return new MallItemInfo[size];
            }

        };
        public long id;
        public String name;
        public String title;
        public String address;
        public String phone; //联系电话
        public long cityId;
        public String openTime;
        public String logoUrl;
        public String bannerUrl;
        public String mainPicUrl;
        public String subPicUrl;
        public String posX;//longtitude
        public String posY;//latitude
        /**
         * -1 means not yet known. getDistance overwrites this whenever both coordinates are
         * present, so a value stored through setDistanceManual lasts only for items without
         * coordinates.
         */
        public Double distance = -1D; //手动获取的
        public String distanceStr;
        public long belong; // shopId 商圈->fId
        public int type; //1-shop
        public long catId; //品类
        public boolean hasCityLifeTag;
        public boolean available;
        public boolean isFoodShop;
        public boolean foodShop;
        public boolean community;
        public boolean open;
        public String bannerMkUrl;
        /**
         * brandInfo, floors and the three lists from poiInfoFastPayRights down are not written to
         * the Parcel. A copy rebuilt from a Parcel therefore holds null for them, though Java
         * serialization still carries them.
         */
        public BrandInfo brandInfo;
        public ArrayList<Floor> floors;
        /**
         * Sent with writeSerializable rather than as a Parcelable, so every type reachable from
         * MessageTxt must stay Serializable.
         */
        public MessageTxt attributes;
        public String gdStoreFId;//高德所属商圈fid，可能为空
        public String backgroundPic;
        public boolean isStoreQueue;//是否支持排队
        public boolean isStoreUserQueue;//通过集客开通
        public boolean isStorePoiQueue;//通过gd开通
        public int storeState;//门店状态
        public String gaodePoiId;
        public ArrayList<PoiInfoFastPayRightsInfo> poiInfoFastPayRights;
        public ArrayList<PoiInfoRebateRightsInfo> poiInfoRebateRights;
        public ArrayList<SimpleQuan> simpleQuanInfos;
        public boolean newRetailStore = false;

        public MallItemInfo() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field
         * names, so one mismatch shifts every later value. distance comes back through readValue,
         * so a null that was written stays null instead of becoming -1.
         */
        protected MallItemInfo(Parcel in) {
            id = in.readLong();
            name = in.readString();
            title = in.readString();
            address = in.readString();
            phone = in.readString();
            cityId = in.readLong();
            openTime = in.readString();
            logoUrl = in.readString();
            bannerUrl = in.readString();
            mainPicUrl = in.readString();
            subPicUrl = in.readString();
            posX = in.readString();
            posY = in.readString();
            distance = (Double) in.readValue(Double.class
                    .getClassLoader());
            distanceStr = in.readString();
            belong = in.readLong();
            type = in.readInt();
            catId = in.readLong();
            hasCityLifeTag = in.readByte() != 0;
            available = in.readByte() != 0;
            isFoodShop = in.readByte() != 0;
            foodShop = in.readByte() != 0;
            community = in.readByte() != 0;
            open = in.readByte() != 0;
            bannerMkUrl = in.readString();
            gdStoreFId = in.readString();
            backgroundPic = in.readString();
            gaodePoiId = in.readString();
            isStoreQueue = in.readByte() != 0;
            isStoreUserQueue = in.readByte() != 0;
            isStorePoiQueue = in.readByte() != 0;
            storeState = in.readInt();
            newRetailStore = in.readByte() != 0;
            attributes = (MessageTxt) in.readSerializable();
        }

        /**
         * When posX and posY are both non-empty, this recomputes on every call: it parses both
         * with Double.parseDouble and passes latitude posY before longitude posX. A non-numeric
         * string throws NumberFormatException. Otherwise it returns the stored value, which is -1
         * unless it was set manually.
         */
        public Double getDistance() {
            if (!TextUtils.isEmpty(this.posX) && !TextUtils.isEmpty(this.posY)) {
                setDistanceManual(LocationUtils.getDistanceFromCurrent(Double.parseDouble(this.posY),
                        Double.parseDouble(this.posX)));
            }
            return distance;
        }

        /**
         * Stores a distance directly. getDistance also routes its computed value through here.
         */
        public void setDistanceManual(Double d) {
            this.distance = d;
        }

        /**
         * Only id, open, belong and twelve reference fields take part. title, cityId, type, most
         * flags, the queue fields and the extra picture fields are ignored. Distance and
         * coordinates match within 0.5 rather than exactly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof MallItemInfo) {
                MallItemInfo d = (MallItemInfo) o;
                // Each term of the form !(a != null ? !a.equals(b) : b != null) is true when both
                // sides are null or a equals b. For distance, posX and posY, the tolerance helpers
                // stand in for equals, and a null on one side only means no match.
                return id == d.id
                        && open == d.open
                        && !(address != null ? !address.equals(d.address) : d.address != null)
                        && !(attributes != null ? !attributes.equals(d.attributes) : d.attributes != null)
                        && !(bannerUrl != null ? !bannerUrl.equals(d.bannerUrl) : d.bannerUrl != null)
                        && belong == d.belong
                        && !(brandInfo != null ? !brandInfo.equals(d.brandInfo) : d.brandInfo != null)
                        && !(distance != null ? !isInSuitableRange(distance, d.distance) : d.distance != null)
                        && !(floors != null ? !floors.equals(d.floors) : d.floors != null)
                        && !(logoUrl != null ? !logoUrl.equals(d.logoUrl) : d.logoUrl != null)
                        && !(name != null ? !name.equals(d.name) : d.name != null)
                        && !(openTime != null ? !openTime.equals(d.openTime) : d.openTime != null)
                        && !(phone != null ? !phone.equals(d.phone) : d.phone != null)
                        && !(posX != null ? !isPosSame(posX, d.posX) : d.posX != null)
                        && !(posY != null ? !isPosSame(posY, d.posY) : d.posY != null);
            }
            return false;
        }

        /**
         * Parses both strings as BigDecimal, so each must be a plain decimal number or
         * NumberFormatException is thrown. It then compares the absolute difference as a double
         * against 0.5. Example: "30.25" and "30.70" differ by -0.45, whose absolute value 0.45 is
         * at most 0.5, so this returns true.
         */
        boolean isPosSame(String a, String b) {
            String diff = new BigDecimal(a).subtract(new BigDecimal(b)).toString();
            BigDecimal bD = new BigDecimal(diff);
            double value = bD.doubleValue();
            value = Math.abs(value);
            return value <= 0.5;
        }

        /**
         * Uses the same 0.5 tolerance as isPosSame, but on doubles. new BigDecimal(double) takes
         * each value's exact binary expansion. Example: 1200.3 and 1200.0 differ by about 0.3,
         * giving true, while 1200.0 and 1201.0 differ by 1.0, giving false. Callers pass Double
         * values that unbox here, so neither may be null.
         */
        boolean isInSuitableRange(double a, double b) {
            String diff = new BigDecimal(a).subtract(new BigDecimal(b)).toString();
            BigDecimal bD = new BigDecimal(diff);
            double value = bD.doubleValue();
            value = Math.abs(value);
            return value <= 0.5;
        }

        /**
         * 0 because nothing written here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * This order is the wire format the Parcel constructor reads back. Each boolean goes out
         * as a single byte, 1 or 0. distance goes out through writeValue so that null can
         * round-trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(address);
            dest.writeString(phone);
            dest.writeLong(cityId);
            dest.writeString(openTime);
            dest.writeString(logoUrl);
            dest.writeString(bannerUrl);
            dest.writeString(mainPicUrl);
            dest.writeString(subPicUrl);
            dest.writeString(posX);
            dest.writeString(posY);
            dest.writeValue(distance);
            dest.writeString(distanceStr);
            dest.writeLong(belong);
            dest.writeInt(type);
            dest.writeLong(catId);
            dest.writeByte((byte) (hasCityLifeTag ? 1 : 0));
            dest.writeByte((byte) (available ? 1 : 0));
            dest.writeByte((byte) (isFoodShop ? 1 : 0));
            dest.writeByte((byte) (foodShop ? 1 : 0));
            dest.writeByte((byte) (community ? 1 : 0));
            dest.writeByte((byte) (open ? 1 : 0));
            dest.writeString(bannerMkUrl);
            dest.writeString(gdStoreFId);
            dest.writeString(backgroundPic);
            dest.writeString(gaodePoiId);
            dest.writeByte((byte) (isStoreQueue ? 1 : 0));
            dest.writeByte((byte) (isStoreUserQueue ? 1 : 0));
            dest.writeByte((byte) (isStorePoiQueue ? 1 : 0));
            dest.writeInt(storeState);
            dest.writeByte(newRetailStore ? (byte) 1 : (byte) 0);
            dest.writeSerializable(attributes);
        }

        /**
         * Equality and hash both use num and name only, so the two stay consistent. This lets
         * MallItemInfo.equals compare floors lists element by element in order.
         */
        public static class Floor implements Keep, Serializable {
            public String num;

            public String name;

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Floor)) {
                    return false;
                }

                Floor floor = (Floor) o;

                if (name != null ? !name.equals(floor.name) : floor.name != null) {
                    return false;
                }
                if (num != null ? !num.equals(floor.num) : floor.num != null) {
                    return false;
                }

                return true;
            }

            @Override
            public int hashCode() {
                // Uses the usual 31-multiplier combination, with 0 for a null field.
                int result = num != null ? num.hashCode() : 0;
                result = 31 * result + (name != null ? name.hashCode() : 0);
                return result;
            }
        }

        /**
         * Extra attributes of a mall item, both Parcelable and Serializable. MallItemInfo stores
         * it with writeSerializable, so these Parcel methods run only when a MessageTxt is written
         * to a Parcel directly.
         */
        public static class MessageTxt implements Parcelable, Keep, Serializable {
            public float averagePrice;
            public boolean disableNavi;
            public boolean enablePayBill;
            public String gdPoiId;
            public String mallYxText;
            public ArrayList<QuanBizTagInfo> quanBizTags;
            public ArrayList<String> serviceTools;
            public boolean supportNewMap;
            public ArrayList<String> specialServices;
            public ArrayList<Campaign> mallBanner; // 商圈的banner信息
            /**
             * After unparceling this is always a non-null HashMap, empty when the original was
             * null.
             */
            public Map<Integer, String> mallTags;
            public String tag;
            public String gdMallId;
            public String gdFId;
            public int mallQuanNum;
            public int mallParkNum;
            public String outdoor_table_id;
            public boolean isQueue;//是否可以排队
            public boolean isUserQueue;//根据用户类型判断是否支持排队
            public boolean isPoiQueue;//根据poi类型判断是否支持排队
            public int state;
            public String number;
            public String wait;
            public String cinemaId;
            public String cinemaName;
            public String fpButtonTitle; // 超惠购按钮title
            public String fpNowTitle; // 超惠购header_title
            public int fpSoldCount; // 超惠购已售卖数量
            public boolean openNewVerFastBuy;
            public MemberInfo cardMember;
            public String businessCertificate;
            public String foodShopCertificate;

            /**
             * Rebuilds through the protected Parcel constructor. newArray returns an array of
             * nulls.
             */
            public static final Parcelable.Creator<MessageTxt> CREATOR = new
                    Parcelable.Creator<MessageTxt>() {
                        @Override
                        public MessageTxt createFromParcel(Parcel source) {
                            return this.readMessageTxt(source);
                        }

                        public MessageTxt readMessageTxt(Parcel in) {
                            return new MessageTxt(in);
                        }

                        @Override
                        public MessageTxt[] newArray(int size) {
                            return this.newMessageTxtArray(size);
                        }

                        public MessageTxt[] newMessageTxtArray(int size) {
                            return new MessageTxt[size];
                        }
                    };

            /**
             * Matches on gdPoiId, mallYxText, serviceTools and specialServices only. These are the
             * same four fields hashCode mixes, so equal objects hash alike. The lists compare
             * element by element in order.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o instanceof MessageTxt) {
                    MessageTxt d = (MessageTxt) o;
                    return !((gdPoiId != null ? !gdPoiId.equals(d.gdPoiId) : d.gdPoiId != null) || (mallYxText != null ? !mallYxText.equals(d.mallYxText) : d.mallYxText != null) || (serviceTools != null ? !serviceTools.equals(d.serviceTools) : d.serviceTools != null) || (specialServices != null ? !specialServices.equals(d.specialServices) : d.specialServices != null));
                }
                return false;
            }

            @Override
            public int hashCode() {
                int result = mallYxText != null ? mallYxText.hashCode() : 0;
                result = 31 * result + (specialServices != null ? specialServices.hashCode() : 0);
                result = 31 * result + (serviceTools != null ? serviceTools.hashCode() : 0);
                result = 31 * result + (gdPoiId != null ? gdPoiId.hashCode() : 0);
                return result;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Must stay in step with the Parcel constructor field by field. A null mallTags is
             * written as an empty map.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeFloat(this.averagePrice);
                dest.writeByte((byte) (disableNavi ? 1 : 0));
                dest.writeByte((byte) (enablePayBill ? 1 : 0));
                dest.writeString(this.gdPoiId);
                dest.writeString(this.mallYxText);
                dest.writeList(this.quanBizTags);
                dest.writeStringList(this.serviceTools);
                dest.writeByte((byte) (supportNewMap ? 1 : 0));
                dest.writeStringList(this.specialServices);
                dest.writeList(this.mallBanner);
                // Swapping in an empty map makes the written count 0, so the reader's loop never
                // runs.
                Map<Integer, String> tags = this.mallTags != null ? this.mallTags : new HashMap<Integer, String>();
                dest.writeInt(tags.size());
                for (Map.Entry<Integer, String> entry : tags.entrySet()) {
                    // writeValue tags each key with its type, so the reader must use readValue and
                    // cast the result back to Integer.
                    dest.writeValue(entry.getKey());
                    dest.writeString(entry.getValue());
                }
                dest.writeString(this.tag);
                dest.writeString(this.gdMallId);
                dest.writeString(this.gdFId);
                dest.writeInt(this.mallQuanNum);
                dest.writeInt(this.mallParkNum);
                dest.writeString(this.outdoor_table_id);
                dest.writeByte((byte) (isQueue ? 1 : 0));
                dest.writeByte((byte) (isUserQueue ? 1 : 0));
                dest.writeByte((byte) (isPoiQueue ? 1 : 0));
                dest.writeInt(this.state);
                dest.writeString(this.number);
                dest.writeString(this.wait);
                dest.writeString(this.cinemaId);
                dest.writeString(this.cinemaName);
                dest.writeString(this.fpButtonTitle);
                dest.writeString(this.fpNowTitle);
                dest.writeInt(this.fpSoldCount);
                dest.writeByte((byte)(openNewVerFastBuy ? 1 : 0));
                // cardMember travels as a Serializable, so MemberInfo and its Banner must remain
                // Serializable.
                dest.writeSerializable(this.cardMember);
                dest.writeString(this.businessCertificate);
                dest.writeString(this.foodShopCertificate);
            }

            public MessageTxt() {
            }

            /**
             * Mirrors writeToParcel value for value. Both list fields are created before readList
             * fills them, so quanBizTags and mallBanner are non-null afterwards. The class loaders
             * passed in let readList resolve the element types.
             */
            protected MessageTxt(Parcel in) {
                this.averagePrice = in.readFloat();
                this.disableNavi = in.readByte() != 0;
                this.enablePayBill = in.readByte() != 0;
                this.gdPoiId = in.readString();
                this.mallYxText = in.readString();
                this.quanBizTags = new ArrayList<QuanBizTagInfo>();
                in.readList(this.quanBizTags, QuanBizTagInfo.class
                        .getClassLoader());
                this.serviceTools = in.createStringArrayList();
                this.supportNewMap = in.readByte() != 0;
                this.specialServices = in.createStringArrayList();
                this.mallBanner = new ArrayList<Campaign>();
                in.readList(this.mallBanner, Campaign.class.getClassLoader());
                // Pre-sizes the map with the count read from the stream. A count of 0 skips the
                // loop and leaves an empty map.
                int mallTagsSize = in.readInt();
                this.mallTags = new HashMap<Integer, String>(mallTagsSize);
                for (int i = 0; i < mallTagsSize; i++) {
                    Integer mallTagKey = (Integer) in.readValue(Integer.class
                            .getClassLoader());
                    String mallTagValue = in.readString();
                    this.mallTags.put(mallTagKey, mallTagValue);
                }
                this.tag = in.readString();
                this.gdMallId = in.readString();
                this.gdFId = in.readString();
                this.mallQuanNum = in.readInt();
                this.mallParkNum = in.readInt();
                this.outdoor_table_id = in.readString();
                this.isQueue = in.readByte() != 0;
                this.isUserQueue = in.readByte() != 0;
                this.isPoiQueue = in.readByte() != 0;
                this.state = in.readInt();
                this.number = in.readString();
                this.wait = in.readString();
                this.cinemaId = in.readString();
                this.cinemaName = in.readString();
                this.fpButtonTitle = in.readString();
                this.fpNowTitle = in.readString();
                this.fpSoldCount = in.readInt();
                this.openNewVerFastBuy = in.readByte() != 0;
                this.cardMember = (MemberInfo)in.readSerializable();
                this.businessCertificate = in.readString();
                this.foodShopCertificate = in.readString();
            }

            /**
             * Banner entry for a mall. Equality rests on actUrl alone, so two campaigns with the
             * same link but different pictures or titles are equal.
             */
            public static class Campaign implements Keep, Serializable {
                public String actUrl;
                public String pic;
                public String subTitle;
                public String title;
                public long storeId;

                @Override
                public boolean equals(Object o) {
                    if (this == o) {
                        return true;
                    }
                    if (o instanceof Campaign) {
                        Campaign d = (Campaign) o;
                        return !(actUrl != null ? !actUrl.equals(d.actUrl) : d.actUrl != null);
                    }
                    return false;
                }
            }

            /**
             * Plain tag record with no equals override, so instances compare by identity.
             */
            public static class QuanBizTagInfo implements Keep, Serializable {
                public int bizTag;
                public String bizTagDesc;
                public String bizTagText;
            }
        }

        /**
         * Equal when brandId and brandName both match, ignoring logo and description. hashCode
         * mixes the same two fields.
         */
        public static class BrandInfo implements Keep, Serializable {
            public String brandName;
            public String brandLogoUrl;
            public String brandDesc;
            public String brandId;

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof BrandInfo)) {
                    return false;
                }

                BrandInfo brandInfo = (BrandInfo) o;

                if (brandId != null ? !brandId.equals(brandInfo.brandId)
                        : brandInfo.brandId != null) {
                    return false;
                }
                if (brandName != null ? !brandName.equals(brandInfo.brandName)
                        : brandInfo.brandName != null) {
                    return false;
                }

                return true;
            }

            @Override
            public int hashCode() {
                int result = brandId != null ? brandId.hashCode() : 0;
                result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
                return result;
            }
        }
    }

    /**
     * City entry that implements DistanceComparator.IDistance through getDistance. Unlike
     * MallItemInfo, it caches its computed distance. Only the first seven fields cross a Parcel,
     * so a rebuilt copy has isHot false and distance back at -1.
     */
    public static class OpenCityInfo implements Parcelable, DistanceComparator.IDistance, Serializable {
        public int cityId;
        public String cityName;
        public String cityCode;
        public String pinyin;
        public String cityFirstChar;
        public String posX;
        public String posY;
        public boolean isHot;
        /**
         * -1 marks the distance as not computed. getDistance fills it in once, and resetDistance
         * restores the marker.
         */
        private Double distance = -1D; //手动获取的

        public static final Parcelable.Creator<OpenCityInfo> CREATOR = new Parcelable.Creator<OpenCityInfo>() {
            @Override
            public OpenCityInfo createFromParcel(Parcel source) {
                return this.readOpenCity(source);
            }

            // Builds through the no-arg constructor and reads the seven values writeToParcel
            // writes, in the same order. distance keeps its initial -1.
            public OpenCityInfo readOpenCity(Parcel in) {
                OpenCityInfo info = new OpenCityInfo();
                info.cityId = in.readInt();
                info.cityName = in.readString();
                info.cityCode = in.readString();
                info.pinyin = in.readString();
                info.cityFirstChar = in.readString();
                info.posX = in.readString();
                info.posY = in.readString();
                return info;
            }

            @Override
            public OpenCityInfo[] newArray(int size) {
                return this.newOpenCityArray(size);
            }

            public OpenCityInfo[] newOpenCityArray(int size) {
                return new OpenCityInfo[size];
            }
        };

        public OpenCityInfo() {
        }

        /**
         * Computes only while distance is still -1 and both coordinates are non-empty, then keeps
         * the result for later calls. If the computed value is itself -1, the next call computes
         * again. posY is passed first as latitude, and a non-numeric coordinate throws
         * NumberFormatException.
         */
        @Override
        public Double getDistance() {
            if (distance == -1D && !TextUtils.isEmpty(this.posX) && !TextUtils.isEmpty(this.posY)) {
                distance = LocationUtils.getDistanceFromCurrent(Double.parseDouble(posY), Double.parseDouble(posX));
            }
            return distance;
        }

        /**
         * Makes the next getDistance call compute the distance afresh.
         */
        public void resetDistance() {
            distance = -1D;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.cityId);
            dest.writeString(this.cityName);
            dest.writeString(this.cityCode);
            dest.writeString(this.pinyin);
            dest.writeString(this.cityFirstChar);
            dest.writeString(this.posX);
            dest.writeString(this.posY);
        }
    }

    /**
     * Header banner. Two headers are equal when both actUrl and pic match, with null matching
     * null.
     */
    public static class HeaderInfo implements Keep, Serializable {
        public String pic;
        public String actUrl;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof HeaderInfo) {
                HeaderInfo room = (HeaderInfo) o;
                return !(actUrl != null ? !actUrl.equals(room.actUrl) : room.actUrl != null) && !(pic != null ? !pic.equals(room.pic) : room.pic != null);
            }
            return false;
        }

    }

    /**
     * Two-field record with no equals override, so instances compare by identity.
     */
    public static class  SimpleQuan implements Keep, Serializable {
        public int type;  // quan类型
        public String content;    // title，该快捷券的优惠
    }
}
