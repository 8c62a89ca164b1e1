/*
 * Models one indoor building (center point, per-floor lists, category lists, capability flags and
 * default floor) and builds it either from a parsed binary Building through installBuilding or
 * from a cache stream through fromCacheFile, whose field order toCacheFile mirrors.
 * installBuilding walks the binary floors in order: it gathers shop and facility categories, hands
 * each floor to IndoorFloor.installFloor, and attaches point, line and shop-render models whose
 * floor number matches. Object coordinates are offsets in millionths of a degree from mLon/mLat,
 * and initMetersPerDeg6byLatitude must run once mLat is known so getIndoorObject can turn those
 * offsets into meters. getIndoorObject flattens any IndoorObject into a TIndoorObject, and the
 * parking lookups search function points by type code and by a normalized name.
 */
package com.autonavi.indoor2d.sdk.model;

import android.graphics.PointF;
import android.text.TextUtils;

import com.autonavi.indoor2d.sdk.binary.Building;
import com.autonavi.indoor2d.sdk.binary.Floor;
import com.autonavi.indoor2d.sdk.binary.OffsetPoint;
import com.autonavi.indoor2d.sdk.binary.PubCon;
import com.autonavi.indoor2d.sdk.binary.Shop;
import com.autonavi.indoor2d.sdk.binary.v2.FloorModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModelInfo;
import com.autonavi.indoor2d.sdk.binary.v2.PointModel;
import com.autonavi.indoor2d.sdk.binary.v2.ShopModel;
import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.taobao.indoor2d_mjex.model.IndoorExtObject;
import com.taobao.indoor2d_mjex.model.IndoorExtPub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 建筑楼座数据模型
 *
 */
public class IndoorBuilding extends IndoorObject implements Serializable {
    private static final long serialVersionUID = 1;

    /**
     * Copied from the binary header version in installBuilding and carried through the cache
     * stream unchanged.
     */
    public int mVersion;
    public int mAutoNaviType;   //autonavi 类型
    public int mDefaultFloor; //默认显示层号--层ID
    public int mDefaultFloorIndex = 0; //默认显示层在mFloorList中的Index
    public String mStrAdcode = ""; // 行政区
    public String mAddress = ""; // 地址
    /**
     * Building center in degrees; every object offset is added to it after dividing by 1,000,000,
     * and mLat also sets the meter factors.
     */
    public double mLon;
    public double mLat;
    /**
     * Set from the binary bytes in installBuilding, where 1 means true and 0 means false; any
     * other byte leaves the default false.
     */
    public boolean isCanPano = false;
    public boolean isCanRouting = false;
    public boolean isCanLocation = false;
    @Deprecated
    public String mStrFloorsId = "";
    @Deprecated
    public String mFloorsNona = "";
    @Deprecated
    public String mFloorsName = "";
    /**
     * Floor numbers in display order. fromCacheFile loads one IndoorFloor from IndoorCache per
     * entry, and installBuilding searches it for the default floor's position.
     */
    public List<Integer> mFloorIndexList = new ArrayList<Integer>();
    /**
     * Parallel to the floor order: installBuilding gives entry i to binary floor i, so it needs at
     * least as many entries as the building's floor count.
     */
    public List<String> mFloorNonaList = new ArrayList<String>();
    public List<String> mFloorNameList = new ArrayList<String>();
    /**
     * mShopCategory and mPubCategory come from the binary classify section; the two "All" lists
     * are built from the type codes actually found on the floors, with no duplicates.
     */
    public List<ClassfyInfo> mShopCategory = new ArrayList<ClassfyInfo>();
    public List<ClassfyInfo> mAllShopCategory = new ArrayList<ClassfyInfo>();
    public List<ClassfyInfo> mPubCategory = new ArrayList<ClassfyInfo>();
    public List<ClassfyInfo> mAllPubCategory = new ArrayList<ClassfyInfo>();
    public List<String> mModeNameList = new ArrayList<String>();//模型名字列表
    public int mUnderFloors = 0;
    public int mGroundFloors = 0;

    /**
     * Key for IndoorCache.loadFloor. It is not written to the cache stream, so it must be supplied
     * through the constructor before fromCacheFile runs.
     */
    private String buildId;

    /**
     * Fixes the building's render type at 0, its style at the BUILDING ordinal and its geometry
     * type at 2; the default floor is 1 until installBuilding or fromCacheFile overwrites it.
     */
    public IndoorBuilding(String buildId) {
        this.buildId = buildId;
        this.mRenderType = 0;
        this.mStyleType = IndoorStylesheet.TYPE.BUILDING.ordinal();
        this.mGeoType = 2;
        this.mDefaultFloor = 1;
    }

    /**
     * 百万分之一度对应的米距离
     */
    private float mYmetersPerDeg6; //纬度方向
    private float mXmetersPerDeg6; //经度方向

    /**
     * Meters per millionth of a degree of longitude, valid only after initMetersPerDeg6byLatitude
     * has run; it stays 0 before that.
     */
    public float getXmetersPerDeg6() {
        return mXmetersPerDeg6;
    }

    public float getYmetersPerDeg6() {
        return mYmetersPerDeg6;
    }

    /**
     * A degree of latitude is about 111194.92 m on a sphere of radius 6371 km, so a millionth of a
     * degree is 0.11119492 m. Longitude lines converge, so the x factor is scaled by
     * cos(latitude). For example, at 60° cos is 0.5 and x becomes about 0.0556 m.
     */
    private void initMetersPerDeg6byLatitude(double mlLat) {
        //初始化百万分之一度经纬度对应的米距离
        mYmetersPerDeg6 = 0.11119492F;
        mXmetersPerDeg6 = (float) (mYmetersPerDeg6 * Math.cos(Math.PI * (mlLat / 180.0f)));
    }

    /**
     * 获取对外统一数据形式 TIndoorObject
     *
     * @param indoorObject
     * @return
     */
    public TIndoorObject getIndoorObject(IndoorObject indoorObject) {
        // Returns null for a null input. Otherwise every field is copied from the generic object
        // first, and the render-type branches below then overwrite some of them.
        TIndoorObject tIndoorObject = null;
        if (indoorObject != null) {
            tIndoorObject = new TIndoorObject();

            //set mStrID
            tIndoorObject.mStrID = indoorObject.mStrSourceID;
            //set mStrFID
            tIndoorObject.setStrFID(indoorObject.mStrFindID);
            //set mAddress
            tIndoorObject.mAddress = indoorObject.mAddressInfo;
            //set mName
            tIndoorObject.mName = indoorObject.mStrNameZn;
            tIndoorObject.mName_en = indoorObject.mStrNameEn;
            //set mType
            tIndoorObject.mType = indoorObject.mTypeCode;
            //set mCid
            tIndoorObject.mCid = indoorObject.mStrAutonaviPID;
            //set mNaviID
            tIndoorObject.mNaviID = indoorObject.mStrSourceID;
            //set mLongitude
            //set mLatitude
            Point2dFloat pointf = indoorObject.getGeoCenter();

            // The offset is in millionths of a degree, so x = 2500 adds 0.0025° to mLon. The float
            // cast keeps only about seven significant digits of the absolute coordinate.
            tIndoorObject.mLongitude = (float) (pointf.x / 1000000.0f + mLon);
            tIndoorObject.mLatitude = (float) (pointf.y / 1000000.0f + mLat);
            // The default center is in meters relative to the building center. The function,
            // public, line-model and extension branches below replace it.
            tIndoorObject.mIndoorCenter = new PointF(pointf.x * getXmetersPerDeg6(), pointf.y * getYmetersPerDeg6());

            //mSearchType
            if (indoorObject instanceof IndoorFunc) {
                tIndoorObject.mStrSNDTType = ((IndoorFunc) indoorObject).mStrSNDTType;
            } else if (indoorObject instanceof IndoorPub) {
                tIndoorObject.mStrSNDTType = ((IndoorPub) indoorObject).mStrSNDTType;
            }

            //不同类型判断

            Point2dFloat pointf2 = indoorObject.getGeoCenter();
            tIndoorObject.mLongitude = (float) (pointf2.x / 1000000.0f + mLon);
            tIndoorObject.mLatitude = (float) (pointf2.y / 1000000.0f + mLat);

            // Builds a new list of new RenderMode objects with the same index, style and price
            // fields, so that changing the returned list does not touch the source object's list.
            if (indoorObject.mRenderModeList.size() > 0) {
                ArrayList<RenderMode> renderModeList = new ArrayList<RenderMode>();
                for (RenderMode renderMode : indoorObject.mRenderModeList) {
                    RenderMode newRenderMode = new RenderMode();
                    newRenderMode.mModeIndex = renderMode.mModeIndex;
                    newRenderMode.mStyleType = renderMode.mStyleType;
                    newRenderMode.mPriceInfo = renderMode.mPriceInfo;
                    renderModeList.add(newRenderMode);
                }
                tIndoorObject.mRenderModeList = renderModeList;
            }

            //对外--功能点
            if (2 == indoorObject.mRenderType) {
                // Render type 2 is treated as a function point and is cast without a check, so an
                // object of any other class with this type would throw ClassCastException.
                IndoorFunc indoorFunc = (IndoorFunc) indoorObject;
                tIndoorObject.mNumber = indoorFunc.mStrSourceID;
                tIndoorObject.isFunc = true;
                tIndoorObject.mType = indoorFunc.mTypeCode;
                tIndoorObject.mLegendType = indoorFunc.mStyleType;
                tIndoorObject.mSearchType = indoorFunc.mStrSNDTType;
                tIndoorObject.mBrandID = indoorFunc.mStrBrandIconID;
                tIndoorObject.mArea = indoorFunc.mArea; //面积
                tIndoorObject.mCid = indoorFunc.mStrAutonaviPID;
                // This copies the label center as stored, without multiplying by the meter factors
                // that the other branches apply.
                tIndoorObject.mIndoorCenter = new PointF(indoorFunc.mLabelCenter.x, indoorFunc.mLabelCenter.y);
                //默认取最后一个展示方式
                if (indoorFunc.mRenderModeList.size() > 0) {
                    // When a shop carries several render modes, only the last one added (by the
                    // shop-model loop in installBuilding) is exposed as the current mode.
                    tIndoorObject.mRenderMode = indoorFunc.mRenderModeList.get(indoorFunc.mRenderModeList.size() - 1);
                }

                //不同方式展现
            } else if (3 == indoorObject.mRenderType) {//对外--公共设施
                // Render type 3 is cast to IndoorPub. Its center is recomputed in meters from the
                // geometric center.
                IndoorPub indoorPub = (IndoorPub) indoorObject;
                tIndoorObject.isFunc = false;
                tIndoorObject.mSearchType = indoorPub.mStrSNDTType;
                tIndoorObject.mCid = indoorPub.mStrAutonaviPID;
                tIndoorObject.mIndoorCenter = new PointF(pointf2.x * getXmetersPerDeg6(), pointf2.y * getYmetersPerDeg6());
            } else if (4 == indoorObject.mRenderType) {
                //交通类型不做额外处理
            } else if (6 == indoorObject.mRenderType) { //对外--点模型
                // Type 6 is a point model; its note text is passed out in the address field.
                IndoorModelPoint indoorModelPoint = (IndoorModelPoint) indoorObject;
                tIndoorObject.isModelPoint = true;
                tIndoorObject.mAddress = indoorModelPoint.mStrNote;
            } else if (5 == indoorObject.mRenderType) { //对外--线模型
                // Type 5 is a line model; its center comes from the label center converted to
                // meters, and its note goes in the address field.
                IndoorModelLine indoorModelLine = (IndoorModelLine) indoorObject;
                tIndoorObject.isModelPoint = false;
                tIndoorObject.mIndoorCenter = new PointF(indoorModelLine.mLableCenter.x * getXmetersPerDeg6(), indoorModelLine.mLableCenter.y * getYmetersPerDeg6());
                tIndoorObject.mAddress = indoorModelLine.mStrNote;
            }
            // This runs after the render-type branches, so for extension objects it overrides the
            // center and clears the SNDT type whatever the type branch set.
            if (indoorObject instanceof IndoorExtObject) {//扩展数据
                IndoorExtObject indoorPub = (IndoorExtObject) indoorObject;
                tIndoorObject.mIndoorCenter = new PointF(pointf2.x * getXmetersPerDeg6(), pointf2.y * getYmetersPerDeg6());
                tIndoorObject.mStrSNDTType = "";
                tIndoorObject.mIsExtObj = true;
                tIndoorObject.mExtObjDetail = indoorPub.mDes;
                if (indoorPub instanceof IndoorExtPub) {//扩展点
                    IndoorExtPub indoorPub2 = (IndoorExtPub) indoorPub;
                    tIndoorObject.mExtPubType = indoorPub2.mExtPubType;
                }
            }
        }
        //对外信息结束
        return tIndoorObject;
    }

    /**
     * 从建筑按照楼层号和停车场名字获取停车场的对象
     *
     * @param indoorParkingSpaceID 停车场名字
     * @param floorID              楼层号
     * @return
     */
    public TIndoorObject getParkingSpaceObjectsByName(String indoorParkingSpaceID, String floorID) {
        // floorID must not be null. The floor is matched case-insensitively against each floor's
        // nona string, and the first match wins.
        String floorID_tmp = floorID.toLowerCase();
        IndoorFloor indoorFloor_tmp = null;
        for (IndoorFloor indoorFloor : mFloorList) {
            if (indoorFloor.getFloorNona().toLowerCase().equals(floorID_tmp)) {
                indoorFloor_tmp = indoorFloor;
                break;
            }
        }

        if (indoorFloor_tmp != null) {
            // Both sides drop '-' and '_' and are lower-cased, so "B1-023" and "b1_023" both
            // become "b1023" and match.
            String indoorParkingSpaceID_tmp = indoorParkingSpaceID.replace("-", "").replace("_", "").toLowerCase();
            for (IndoorFunc indoorFunc : indoorFloor_tmp.mIndoorfuncList) {
                // Only function points with one of the three parking type codes are compared. The
                // first name match is converted and returned, and null means no floor match or no
                // parking match.
                if (indoorFunc.mTypeCode == INDOOR_PARK_TYPE_1
                        || indoorFunc.mTypeCode == INDOOR_PARK_TYPE_2
                        || indoorFunc.mTypeCode == INDOOR_PARK_TYPE_3) {
                    String tmpName1 = new String(indoorFunc.mStrNameZn);
                    String tmpName2 = tmpName1.replace("_", "").replace("-", "").toLowerCase();
                    if (indoorParkingSpaceID_tmp.equals(tmpName2)) {
                        return getIndoorObject(indoorFunc);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 从array中的楼层号的id中获取该停车场出现的楼层和对应的显示字符串
     *
     * @param name      停车场名字
     * @param floorList 停车场的floor_id数组
     * @return 停车场的对象数组
     */
    public ArrayList<TIndoorObject> getParkingSpaceArrayByName(String name, ArrayList<String> floorList) {
        // Runs one single-floor lookup per entry, keeps the order of floorList and skips floors
        // without a match. A repeated floor id yields a repeated result.
        ArrayList<TIndoorObject> result = new ArrayList<TIndoorObject>();

        for (String floorID : floorList) {
            TIndoorObject obj = getParkingSpaceObjectsByName(name, floorID);
            if (obj != null) {
                result.add(obj);
            }
        }
        return result;
    }

    /**
     * 查找建筑物内含有停车场功能点的所有楼层
     *
     * @return 含有停车场的楼层的数组
     */

    public ArrayList<String> getFloorNameArrayContainPark() {
        // The break after the first parking point adds each floor at most once, in mFloorList
        // order, using its nona string.
        ArrayList<String> floorList = new ArrayList<String>();

        for (IndoorFloor indoorFloor : mFloorList) {
            for (IndoorFunc indoorFunc : indoorFloor.mIndoorfuncList) {
                if (indoorFunc.mTypeCode == INDOOR_PARK_TYPE_1
                        || indoorFunc.mTypeCode == INDOOR_PARK_TYPE_2
                        || indoorFunc.mTypeCode == INDOOR_PARK_TYPE_3) {
                    floorList.add(indoorFloor.getFloorNona());
                    break;
                }
            }
        }
        return floorList;
    }

    /**
     * Type codes that the parking lookups above treat as parking function points.
     */
    private static final int INDOOR_PARK_TYPE_1 = 981209;//停车场类型
    private static final int INDOOR_PARK_TYPE_2 = 981210;
    private static final int INDOOR_PARK_TYPE_3 = 981211;

    /**
     * Matches on the floor number (getFloorNo), not on the list position, with a linear scan;
     * returns null when no floor has that number.
     */
    public IndoorFloor getFloor(int floorID) {
        IndoorFloor ret = null;
        for (IndoorFloor indoorFloor : mFloorList) {
            if (indoorFloor.getFloorNo() == floorID) {
                ret = indoorFloor;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the live list, so callers that change it change this building.
     */
    public List<IndoorFloor> getFloorList() {
        return mFloorList;
    }

    /**
     * Not written by toCacheFile. fromCacheFile rebuilds it from IndoorCache using
     * mFloorIndexList, and installBuilding replaces it as a whole.
     */
    private List<IndoorFloor> mFloorList = new ArrayList<IndoorFloor>();

    @Override
    public void fromCacheFile(DataInputStream d) throws IOException {
        // The read order must exactly match toCacheFile: superclass fields, four ints, two
        // doubles, three booleans, then each list as an int count followed by its items.
        super.fromCacheFile(d);
        mVersion = d.readInt();
        mDefaultFloor = d.readInt();
        mDefaultFloorIndex = d.readInt();
        mAutoNaviType = d.readInt();
        mLon = d.readDouble();
        mLat = d.readDouble();
        isCanPano = d.readBoolean();
        isCanRouting = d.readBoolean();
        isCanLocation = d.readBoolean();

        // Each list is cleared before it is filled, so reading into a reused object replaces the
        // earlier values for these lists.
        mFloorIndexList.clear();
        int iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            mFloorIndexList.add(d.readInt());
        }
        // Each floor is loaded from IndoorCache by building id and floor number and appended in
        // index order.
        for (Integer floorIndex : mFloorIndexList) {
            IndoorFloor indoorFloor = IndoorCache.loadFloor(buildId, floorIndex);
            mFloorList.add(indoorFloor);
        }

        mFloorNonaList.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            mFloorNonaList.add(d.readUTF());
        }

        mFloorNameList.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            mFloorNameList.add(d.readUTF());
        }

        // Every category is stored as a type string followed by a name string, in the same order
        // in which toCacheFile writes them.
        mAllShopCategory.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = new ClassfyInfo();
            classfyInfo.setClassfyType(d.readUTF());
            classfyInfo.setClassfyName(d.readUTF());
            mAllShopCategory.add(classfyInfo);
        }

        mShopCategory.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = new ClassfyInfo();
            classfyInfo.setClassfyType(d.readUTF());
            classfyInfo.setClassfyName(d.readUTF());
            mShopCategory.add(classfyInfo);
        }

        mAllPubCategory.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = new ClassfyInfo();
            classfyInfo.setClassfyType(d.readUTF());
            classfyInfo.setClassfyName(d.readUTF());
            mAllPubCategory.add(classfyInfo);
        }

        mPubCategory.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = new ClassfyInfo();
            classfyInfo.setClassfyType(d.readUTF());
            classfyInfo.setClassfyName(d.readUTF());
            mPubCategory.add(classfyInfo);
        }

        mModeNameList.clear();
        iSize = d.readInt();
        for (int i = 0; i < iSize; i++) {
            mModeNameList.add(d.readUTF());
        }
        // The meter factors are not stored in the stream, so they are derived again from the
        // latitude that was just read.
        initMetersPerDeg6byLatitude(mLat);
    }

    @Override
    public void toCacheFile(DataOutputStream d) throws IOException {
        // The field order here defines the cache format that fromCacheFile reads back, so a field
        // added on one side must be added at the same position on the other.
        super.toCacheFile(d);
        d.writeInt(mVersion);
        d.writeInt(mDefaultFloor);
        d.writeInt(mDefaultFloorIndex);
        d.writeInt(mAutoNaviType);
        d.writeDouble(mLon);
        d.writeDouble(mLat);
        d.writeBoolean(isCanPano);
        d.writeBoolean(isCanRouting);
        d.writeBoolean(isCanLocation);

        // Only the floor numbers are written. The floors themselves are restored by fromCacheFile
        // from IndoorCache using these numbers.
        int iSize = mFloorIndexList.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            d.writeInt(mFloorIndexList.get(i));
        }
        // writeUTF throws UTFDataFormatException when the modified-UTF-8 form of a string exceeds
        // 65535 bytes, and each string is preceded by its byte length.
        iSize = mFloorNonaList.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            d.writeUTF(mFloorNonaList.get(i));
        }
        iSize = mFloorNameList.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            d.writeUTF(mFloorNameList.get(i));
        }

        iSize = mAllShopCategory.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = mAllShopCategory.get(i);
            d.writeUTF(classfyInfo.getClassfyType());
            d.writeUTF(classfyInfo.getClassfyName());
        }

        iSize = mShopCategory.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = mShopCategory.get(i);
            d.writeUTF(classfyInfo.getClassfyType());
            d.writeUTF(classfyInfo.getClassfyName());
        }
        iSize = mAllPubCategory.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = mAllPubCategory.get(i);
            d.writeUTF(classfyInfo.getClassfyType());
            d.writeUTF(classfyInfo.getClassfyName());
        }
        iSize = mPubCategory.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            ClassfyInfo classfyInfo = mPubCategory.get(i);
            d.writeUTF(classfyInfo.getClassfyType());
            d.writeUTF(classfyInfo.getClassfyName());
        }
        iSize = mModeNameList.size();
        d.writeInt(iSize);
        for (int i = 0; i < iSize; i++) {
            d.writeUTF(mModeNameList.get(i));
        }
    }


    public static IndoorBuilding installBuilding(Building binary, String buildId) throws Exception{
        if(binary == null){
            // A null binary stops the build at once with a plain Exception instead of failing
            // later on a null field.
            throw new Exception("error building is NULL");
        }
        IndoorBuilding indoorBuilding = new IndoorBuilding(buildId);
        indoorBuilding.mVersion = binary.getHeader().getVersion();
        indoorBuilding.mStrAutonaviPID = binary.getBuildingInfo().getPId();//PId
        // Integer.valueOf throws NumberFormatException when the stored building type string is not
        // a decimal integer.
        indoorBuilding.mAutoNaviType = Integer.valueOf(binary.getBuildingInfo().getBuildingtype());//autonavi_type
        indoorBuilding.mStrSourceID = binary.getBuildingInfo().getCpId();//CPId
        indoorBuilding.mStrNameZn = binary.getBuildingInfo().getNameCn();//建筑名称
        indoorBuilding.mStrNameEn = binary.getBuildingInfo().getNameEn();//建筑英文名称
        indoorBuilding.mDefaultFloor = binary.getBuildingInfo().getDefualtFloor();//默认楼层

        // The center must be set before initMetersPerDeg6byLatitude, because the x factor depends
        // on mLat.
        indoorBuilding.mLon = binary.getBuildingInfo().getCenterPoint().getLng();
        indoorBuilding.mLat = binary.getBuildingInfo().getCenterPoint().getLat();
        indoorBuilding.initMetersPerDeg6byLatitude(indoorBuilding.mLat);
        // These three lists are taken from the binary as they are, and the floor loop below reads
        // the nona list by floor position.
        indoorBuilding.mFloorIndexList = binary.getFloorIndexList();
        indoorBuilding.mFloorNonaList = binary.getFloorNonaList();
        indoorBuilding.mFloorNameList = binary.getFloorNameList();

        // iconMap removes duplicate public and convenience type codes before they go into
        // mAllPubCategory, and codeMap does the same for shop codes going into mAllShopCategory.
        Map<String, ClassfyInfo> iconMap = new HashMap<String, ClassfyInfo>();
        Map<String, ClassfyInfo> codeMap = new HashMap<String, ClassfyInfo>();
        // Without a classify section both lists keep their empty defaults and can only gain the
        // two fixed categories added in the shop loop.
        if (binary.getClassfy() != null) {
            indoorBuilding.mShopCategory = binary.getClassfy().getShopClassfyInfoList();
            indoorBuilding.mPubCategory = binary.getClassfy().getPubConClassfyInfoList();
        }

        byte pano = binary.getBuildingInfo().getPano();//1 为支持 0为不支持;
        if (pano == 1) {
            indoorBuilding.isCanPano = true;
        } else if (pano == 0) {
            indoorBuilding.isCanPano = false;
        }
        byte location = binary.getBuildingInfo().getLocation();//      1 为支持 0为不支持;
        if (location == 1) {
            indoorBuilding.isCanLocation = true;
        } else if (location == 0) {
            indoorBuilding.isCanLocation = false;
        }
        byte routing = binary.getBuildingInfo().getRouting(); //    1 为支持 0为不支持;
        if (routing == 1) {
            indoorBuilding.isCanRouting = true;
        } else if (routing == 0) {
            indoorBuilding.isCanRouting = false;
        }

        // The outline list must hold at least geoNum points. The points stay as offsets from the
        // center and form the building's single geometry ring.
        int geoNum = binary.getBuildingInfo().getGeoPointsNum();
        List<OffsetPoint> buildingOutlineList = binary.getBuildingOutlineList();
        ArrayList<Point2dFloat> points = new ArrayList<Point2dFloat>();
        for (int i = 0; i < geoNum; i++) {
            points.add(new Point2dFloat(buildingOutlineList.get(i).getLng(), buildingOutlineList.get(i).getLat()));
        }
        indoorBuilding.mGeometryList.add(points);
        //设定默认显示层的mDefaultFloorIndex
        int floorNum = binary.getBuildingInfo().getFloorNum();
        // Finds the position of the default floor number. For example, with floor numbers [-1, 1,
        // 2] and default 1 the index becomes 1; if the number is missing the index stays 0.
        for (int i = 0; i < floorNum; i++) {
            if (binary.getFloorIndexList().get(i) == binary.getBuildingInfo().getDefualtFloor()) {
                indoorBuilding.mDefaultFloorIndex = i;
                break;
            }
        }
        //模型信息
        int modelNum = 0;
        int modelFloorNum = 0;
        // The model section is optional. Without it both counts stay 0, so the model loops below
        // add nothing.
        if (binary.getModel() != null) {
            modelNum = binary.getModel().getModelInfo().getModelCount();
            modelFloorNum = binary.getModel().getModelInfo().getModelFLoorCount();
            indoorBuilding.mModeNameList = binary.getModel().getModelNameList();
        }

        //层信息
        ArrayList<IndoorFloor> floors = new ArrayList<IndoorFloor>();
        IndoorFloor indoorFloor;
        Map<String, IndoorFunc> indoorFuncMap = new HashMap<String, IndoorFunc>();
        ClassfyInfo transportClassfyInfo = null;
        ClassfyInfo qualityServicesClassfyInfo = null;
        // Floors are handled in binary order, and floors.add at the end keeps that order in
        // mFloorList.
        for (int i = 0; i < floorNum; i++) {
            // The map is cleared for each floor, so the shop-model lookup by CP id only finds
            // function points of the current floor.
            indoorFuncMap.clear();
            Floor floor = binary.getFloorList().get(i);
            int shopNum = floor.getFloorInfo().getShopNum();
            Shop shop;
            for (int j = 0; j < shopNum; j++) {
                shop = floor.getShopList().get(j);
                String t = shop.getShopInfo().getFeatureType();

                // Only the first shop with this feature type, in the whole building, creates the
                // category. The null check prevents a second copy, and the iconMap entry keeps a
                // public item with the same code from adding it again.
                if (qualityServicesClassfyInfo == null && t.equals("070201")) {//服务中心
                    qualityServicesClassfyInfo = new ClassfyInfo("AM1015", "服务中心");
                    indoorBuilding.mPubCategory.add(qualityServicesClassfyInfo);
                    iconMap.put("AM1015", qualityServicesClassfyInfo);
                    indoorBuilding.mAllPubCategory.add(qualityServicesClassfyInfo);
                }
                if (transportClassfyInfo == null && t.equals("980425")) {//交通设施
                    transportClassfyInfo = new ClassfyInfo("AM1014", "交通设施");
                    indoorBuilding.mPubCategory.add(transportClassfyInfo);
                    iconMap.put("AM1014", transportClassfyInfo);
                    indoorBuilding.mAllPubCategory.add(transportClassfyInfo);
                }
                // The second feature type feeds the full shop category list. Empty codes are
                // skipped, and codes already in codeMap are not added again.
                t = shop.getShopInfo().getFeatureAmapType();
                if (!TextUtils.isEmpty(t) && !codeMap.containsKey(t)) {
                    // getClassTypeName returns an empty name for a code that is not in the
                    // dictionary, so unknown codes are still listed with a blank name.
                    ClassfyInfo classfyInfo = new ClassfyInfo(t, IndoorBuilding.getClassTypeName(t));
                    codeMap.put(t, classfyInfo);
                    indoorBuilding.mAllShopCategory.add(classfyInfo);
                }
            }
            int pubNum = floor.getFloorInfo().getPubNum();
            PubCon pubCon;
            for (int j = 0; j < pubNum; j++) {
                pubCon = floor.getPubList().get(j);
                String t = pubCon.getAmapType();
                // Public items add their non-empty type codes to the full public category list,
                // sharing iconMap with the fixed categories above.
                if (!TextUtils.isEmpty(t) && !iconMap.containsKey(t)) {
                    ClassfyInfo classfyInfo = new ClassfyInfo(t, IndoorBuilding.getClassTypeName(t));
                    iconMap.put(t, classfyInfo);
                    indoorBuilding.mAllPubCategory.add(classfyInfo);
                }
            }
            int conNum = floor.getFloorInfo().getConNum();
            PubCon conCon;
            for (int j = 0; j < conNum; j++) {
                conCon = floor.getConList().get(j);
                String t = conCon.getAmapType();
                // Convenience items share iconMap with public items, so a code that appears in
                // both groups is listed once.
                if (!iconMap.containsKey(t)) {
                    ClassfyInfo classfyInfo = new ClassfyInfo(t, IndoorBuilding.getClassTypeName(t));
                    iconMap.put(t, classfyInfo);
                    indoorBuilding.mAllPubCategory.add(classfyInfo);
                }
            }

            //解析流程
            indoorFloor = IndoorFloor.installFloor(floor, indoorBuilding.mFloorNonaList.get(i), indoorFuncMap);
            // The floor receives its nona string from installFloor and also gets it set directly
            // on the resulting floor object.
            indoorFloor.setFloorNona(indoorBuilding.mFloorNonaList.get(i));

            //创建不同的模型
            //把所有模型信息都拿到
            for (int m = 0; m < modelNum; m++) {
                // Every floor gets one IndoorModel for each model name, in model order, so
                // position m in mModelList equals model index m. The point and line loops below
                // rely on this when they index by modelIndex.
                IndoorModel indoorModel = new IndoorModel();
                indoorModel.mStrModelName = binary.getModel().getModelNameList().get(m);
                indoorModel.mModelIndex = m;
                indoorFloor.mModelList.add(indoorModel);
            }

            //层模型
            FloorModel floorModel;
            LineModel lineModel;
            PointModel pointModel;
            ShopModel shopmodel;
            for (int m = 0; m < modelFloorNum; m++) {
                floorModel = binary.getModel().getModelFloorList().get(m);
                // A model floor is matched to this floor by comparing its floor byte with the
                // floor number, not with the floor's position.
                byte flag = floorModel.getModelFloorInfo().getFloorIndex();
                if (indoorFloor.getFloorNo() == flag) {
                    //把模型加到floor下面
                    IndoorModelPoint indoorModelPoint;
                    int pointNum = floorModel.getModelFloorInfo().getPointModeNum();
                    for (int n = 0; n < pointNum; n++) {
                        pointModel = floorModel.getPointModelList().get(n);
                        // The model index picks the floor's IndoorModel, so it must be lower than
                        // modelNum or get throws IndexOutOfBoundsException.
                        byte modelIndex = pointModel.getModelIndex();
                        indoorModelPoint = new IndoorModelPoint();
                        indoorModelPoint.mStrNote = pointModel.getInfo();//批注
                        indoorModelPoint.mStrSourceID = pointModel.getCpId();
                        indoorModelPoint.mToFloor = pointModel.getToFloor();
                        ArrayList<Point2dFloat> points2 = new ArrayList<Point2dFloat>();
                        // A point model's geometry is a single-point ring holding the offset
                        // coordinates.
                        points2.add(new Point2dFloat(pointModel.getPoint().getLng(), pointModel.getPoint().getLat()));
                        indoorModelPoint.mGeometryList.add(points2);
                        indoorModelPoint.mModelIndex = modelIndex;
                        indoorFloor.mModelList.get(modelIndex).mModelPointList.add(indoorModelPoint);
                    }

                    IndoorModelLine indoorModelLine;
                    int lineNum = floorModel.getModelFloorInfo().getLineModeNum();
                    for (int n = 0; n < lineNum; n++) {
                        lineModel = floorModel.getLineModelList().get(n);
                        // Name, note, style, center and point count are all taken from the first
                        // info entry of the line model.
                        LineModelInfo lineModelInfo = lineModel.getLineModelInfoList().get(0);

                        byte modelIndex = lineModelInfo.getModelIndex();
                        indoorModelLine = new IndoorModelLine();
                        indoorModelLine.mStrNote = lineModelInfo.getInfo();
                        indoorModelLine.mStrNameZn = lineModelInfo.getName();
                        indoorModelLine.mStyleType = lineModelInfo.getStyleType();
                        indoorModelLine.mLableCenter.x = lineModelInfo.getCenterPoint().getLng();
                        indoorModelLine.mLableCenter.y = lineModelInfo.getCenterPoint().getLat();
                        List<OffsetPoint> offsetPointList = lineModel.getLineOutLineList();
                        ArrayList<Point2dFloat> points1 = new ArrayList<Point2dFloat>();
                        // The ring takes the first getLinePointNum points of the outline list, so
                        // the list must hold at least that many.
                        int pointNum1 = lineModelInfo.getLinePointNum();
                        for (int offsetNum = 0; offsetNum < pointNum1; offsetNum++) {
                            points1.add(new Point2dFloat(
                                    offsetPointList.get(offsetNum).getLng(),
                                    offsetPointList.get(offsetNum).getLat()));
                        }
                        indoorModelLine.mGeometryList.add(points1);
                        indoorModelLine.mModelIndex = modelIndex;
                        indoorFloor.mModelList.get(modelIndex).mModelLineList.add(indoorModelLine);
                    }

                    int shopModelNum = floorModel.getModelFloorInfo().getShopModelNum();
                    ShopModel sModel;
                    for (int nn = 0; nn < shopModelNum; nn++) {
                        sModel = floorModel.getShopModelList().get(nn);
                        String id = sModel.getCpId();
                        // Shop models whose CP id is not a function point on this floor are
                        // skipped. A match adds a RenderMode to that shop, and getIndoorObject
                        // later exposes the last one.
                        if (indoorFuncMap.containsKey(id)) {
                            IndoorFunc indoorFunc = indoorFuncMap.get(id);
                            shopmodel = floorModel.getShopModelList().get(nn);
                            RenderMode renderMode = new RenderMode();
                            renderMode.mPriceInfo = shopmodel.getInfo();
                            renderMode.mStyleType = shopmodel.getStyleType();
                            renderMode.mModeIndex = shopmodel.getModelIndex();
                            indoorFunc.mRenderModeList.add(renderMode);
                        }
                    }
                    // Stops after the first model floor whose number matches, so a later model
                    // floor with the same number is never read.
                    break;
                }
            }


            floors.add(indoorFloor);
        }

        // Replaces the floor list as a whole with the newly built floors.
        indoorBuilding.mFloorList = floors;
        return indoorBuilding;
    }


    //将线模型的路径扩展成箭头形状的多边形
    private static void generateArrowLine(IndoorBuilding indoorBuilding, ArrayList<IndoorModel> indoorModelList, double startAngle, double endAngle, float mgnfctnTimes) {
        // Does nothing unless 0 < startAngle < π/2, startAngle ≤ endAngle ≤ π/2 and the head
        // factor mgnfctnTimes is greater than 1.
        if (startAngle <= 0 || startAngle >= Math.PI/2 || startAngle > endAngle || endAngle < 0 || endAngle > Math.PI/2 || mgnfctnTimes <= 1.0f) {
            return;
        }
        // The same meter factors as initMetersPerDeg6byLatitude, computed locally from the
        // building latitude.
        float mYmetersPerDeg6 = 0.11119492F;
        float mXmetersPerDeg6 = (float) (mYmetersPerDeg6 * Math.cos(Math.PI * (indoorBuilding.mLat / 180.0f)));
        // top is the base offset from the path used by every generatePoint2 call below, and at the
        // last point mgnfctnTimes scales it.
        float top = 0.0f;
        for (int m = 0; m < indoorModelList.size(); m++) {
            List<IndoorModelLine> indoorModelLines = indoorModelList.get(m).mModelLineList;
            for (int n = 0; n < indoorModelLines.size(); n++) {
                IndoorModelLine indoorModelLine = indoorModelLines.get(n);
                // The last geometry ring of each line is the path. It is converted in place to
                // meters, so that ring is changed even though it is replaced at the end.
                ArrayList<Point2dFloat> path = indoorModelLine.mGeometryList.get(indoorModelLine.mGeometryList.size() - 1);
                int size = path.size();
                if (size > 1) {
                    convertPathPoint(path, mXmetersPerDeg6, mYmetersPerDeg6, false);
                    ArrayList<Point2dFloat> rollBackList = new ArrayList<Point2dFloat>();
                    ArrayList<Point2dFloat> result = new ArrayList<Point2dFloat>();
                    for (int i = 0; i < size; i++) {
                        Point2dFloat p = path.get(i);
                        // For the first point, generatePoint2 is called toward the next point at
                        // angle π/2. Element 0 starts the forward side and element 1 starts the
                        // return side.
                        if (i == 0) {
                            Point2dFloat firstPoint = path.get(1);
                            Point2dFloat[] firstPoints = p.generatePoint2(firstPoint, Math.PI / 2, 0.0f);
                            result.add(firstPoints[0]);
                            rollBackList.add(firstPoints[1]);
                        } else if (i == size - 1) {
                            Point2dFloat lastPoint = path.get(size - 2);
                            // alpha = atan2((k-1)·top/tan(endAngle), top). For example, k = 2,
                            // endAngle = π/4 and top = 1 give atan2(1, 1) = π/4 and a distance
                            // top/cos(alpha) of about 1.414.
                            double alpha = Math.atan2((mgnfctnTimes - 1) * top / Math.tan(endAngle), top);
                            Point2dFloat[] lastPoints2 = p.generatePoint2(lastPoint, Math.PI / 2 + alpha, top / Math.cos(alpha));
                            Point2dFloat[] lastPoints1 = p.generatePoint2(lastPoint, Math.PI / 2, top * mgnfctnTimes);
                            // The tip lies at angle π with distance top·k/tan(startAngle). For
                            // example, top = 1, k = 2 and startAngle = π/6 give about 3.46. Only
                            // element 0 is used, as the single tip point.
                            Point2dFloat[] lastPoints3 = p.generatePoint2(lastPoint, Math.PI, top * mgnfctnTimes / Math.tan(startAngle));
                            result.add(lastPoints2[1]);
                            rollBackList.add(lastPoints2[0]);
                            result.add(lastPoints1[1]);
                            rollBackList.add(lastPoints1[0]);
                            result.add(lastPoints3[0]);
                        } else {
                            Point2dFloat prePoint = path.get(i - 1);
                            Point2dFloat postPoint = path.get(i + 1);
                            // Interior joints use the angle between the neighbours. The offset
                            // distance is |top/cos(half angle)|; for angle π/2 that is about
                            // 1.414·top.
                            double angle = p.getVectorAngle(prePoint, postPoint);
                            // Angles below π use π - angle/2 toward the previous point; otherwise
                            // (2π - angle)/2 is used.
                            if (angle < Math.PI) {
                                Point2dFloat[] points2 = p.generatePoint2(postPoint, angle / 2, Math.abs(top / Math.cos(angle / 2)));
                                result.add(points2[0]);
                                Point2dFloat[] points1 = p.generatePoint2(prePoint, Math.PI - angle / 2, Math.abs(top / Math.cos(Math.PI - angle / 2)));
                                rollBackList.add(points1[0]);
                            } else {
                                Point2dFloat[] points2 = p.generatePoint2(postPoint, angle / 2, Math.abs(top / Math.cos(angle / 2)));
                                result.add(points2[0]);
                                Point2dFloat[] points1 = p.generatePoint2(prePoint, (2 * Math.PI - angle) / 2, Math.abs(top / Math.cos((2 * Math.PI - angle) / 2)));
                                rollBackList.add(points1[0]);
                            }
                        }
                    }
                    // Appending the return side in reverse makes the polygon run out along one
                    // side, round the tip and back along the other.
                    for (int i = rollBackList.size() - 1; i >= 0; i--) {
                        result.add(rollBackList.get(i));
                    }
                    // Converts the polygon back to offset units before it replaces the original
                    // path ring.
                    convertPathPoint(result, mXmetersPerDeg6, mYmetersPerDeg6, true);
                    indoorModelLine.mGeometryList.remove(indoorModelLine.mGeometryList.size() - 1);
                    indoorModelLine.mGeometryList.add(result);
                }
            }
        }
    }

    /**
     * Changes the points in place. With isConvert true it divides meters by the factors to get
     * offset units, and otherwise it multiplies; for example, 100 units at factor 0.1112 give
     * 11.12 m.
     */
    private static void convertPathPoint(List<Point2dFloat> path, float mXmetersPerDeg6, float mYmetersPerDeg6, boolean isConvert) {
        for (int i = 0; i < path.size(); i++) {
            Point2dFloat point = path.get(i);
            if (isConvert) {
                point.x = point.x / mXmetersPerDeg6;
                point.y = point.y / mYmetersPerDeg6;
            } else {
                point.x = point.x * mXmetersPerDeg6;
                point.y = point.y * mYmetersPerDeg6;
            }
        }
    }

    /**
     * Each row is a display name followed by its category code, and getClassTypeName looks rows up
     * by the code.
     */
    private static final String dic[][] = new String[][]{
            {"名品服饰", "AM0001"},
            {"珠宝首饰", "AM0002"},
            {"时尚家居", "AM0003"},
            {"母婴亲子", "AM0004"},
            {"运动品牌", "AM0007"},
            {"数码家电", "AM0008"},
            {"美食", "AM0010"},
            {"电影院", "AM0011"},
            {"图书音像", "AM0012"},
            {"化妆品", "AM0013"},
            {"免税店", "AM0014"},
            {"超市", "AM0015"},
            {"票务", "AM0016"},
            {"服务咨询", "AM0018"},
            {"行李相关", "AM0019"},
            {"住宿", "AM0020"},
            {"出发到达", "AM0021"},
            {"交通出行", "AM0022"},
            {"货币兑换", "AM0023"},
            {"值机", "AM0024"},
            {"售票机", "AM1000"},
            {"饮水处", "AM1001"},
            {"问讯处", "AM1002"},
            {"充电处", "AM1003"},
            {"卫生间", "AM1004"},
            {"ATM", "AM1005"},
            {"自助值机", "AM1006"},
            {"吸烟室", "AM1007"},
            {"登机口", "AM1008"},
            {"收银台", "AM1009"},
            {"直梯", "AM1010"},
            {"扶梯", "AM1011"},
            {"出入口", "AM1012"},
            {"楼梯", "AM1013"},
            {"交通设施", "AM1014"},
            {"服务中心", "AM1015"}
    };
    /**
     * Filled from dic on the first getClassTypeName call and reused after that.
     */
    private static HashMap<String, String> dicHashMap = new HashMap<String, String>();

    /**
     * Returns the display name for a category code, or an empty string when the code is null or
     * not in the table.
     */
    public static String getClassTypeName(String code) {
        if (dicHashMap == null || dicHashMap.size() <= 0) {
            for (int i = 0; i < dic.length; i++) {
                dicHashMap.put(dic[i][1], dic[i][0]);
            }
        }
        String mode = dicHashMap.get(code);

        return mode == null ? "" : mode;
    }
}
