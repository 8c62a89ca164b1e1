/*
 * Loads indoor map data for one building, either from a local file cache or from a server request,
 * and answers floor, name, nearby-object and search queries against the building it currently
 * holds. Loading goes through loadIndoorData or requestIndoorData. Each reads the newest cached
 * version, clears the held building and floor, and refills them from the cache. requestIndoorData
 * may also start a network request, whose result comes back through onFinishParseBuild or
 * onRetErrorCode. A parsed building is saved to the file cache floor by floor and to a search
 * database. Most queries return null until a building is held, or when the given id differs from
 * the held building's id.
 */
package com.autonavi.indoor2d.sdk;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.indoor2d.sdk.model.IndoorBuilding;
import com.autonavi.indoor2d.sdk.model.IndoorFloor;
import com.autonavi.indoor2d.sdk.model.IndoorFunc;
import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.autonavi.indoor2d.sdk.model.IndoorObjectType;
import com.autonavi.indoor2d.sdk.model.IndoorPub;
import com.autonavi.indoor2d.sdk.model.IndoorSearchResult;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.request.IndoorDataCallBack;
import com.autonavi.indoor2d.sdk.request.IndoorDataManagerRequest;
import com.autonavi.indoor2d.sdk.request.IndoorServer;
import com.autonavi.indoor2d.sdk.util.AsFolders;
import com.autonavi.indoor2d.sdk.util.IndoorCache;
import com.autonavi.indoor2d.sdk.util.IndoorUtility;
import com.autonavi.indoor2d.sdk.util.LogHelper;
import com.autonavi.indoor2d.sdk.view.IndoorDataManagerCallBack;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class IndoorDataManager implements IndoorDataCallBack {

	private final String TAG = "Indoor";
	private IndoorBuilding mCurrentBuilding;
	private IndoorFloor mCurrentFloor;
	/**
	 * Server address used for requests. Init replaces it, and a null or empty argument there
	 * restores this same default rather than keeping the previous value.
	 */
	private String mUrl = IndoorServer.getIndoorMapRequestURL();
	/**
	 * Request source sent with every request. Init restores this default when given a null or
	 * empty source.
	 */
	private String mSource = "miaojie";
	private String mStrIMEI;
	private IndoorDataManagerCallBack mIndoorCallBack = null;
	private String mExtraParams = "";
	private Context mContext;
	/**
	 * Cached version of the loaded building, or "0" when nothing usable is cached.
	 * requestIndoorData passes it with the building id through setRequestParams.
	 */
	private String mVersion = "0";
	private String mBuildingID = "";
	/**
	 * Set by getLocationVersion when a usable cached file exists, and reset by closeCurrentCache.
	 * onRetErrorCode reads it to decide whether an error reaches the callback.
	 */
	private boolean isExistCacheData = false;
	/**
	 * Pairs of display label and type code. getSNDTType hands out this array itself, so a caller's
	 * edits change it for every instance.
	 */
	private static final String[][] dic = { { "名品服饰", "AM0001" },
			{ "珠宝首饰", "AM0002" }, { "时尚家居", "AM0003" }, { "母婴亲子", "AM0004" },
			{ "运动品牌", "AM0007" }, { "数码家电", "AM0008" }, { "美食", "AM0010" },
			{ "电影院", "AM0011" }, { "图书音像", "AM0012" }, { "化妆品", "AM0013" },
			{ "免税店", "AM0014" }, { "超市", "AM0015" }, { "票务", "AM0016" },
			{ "服务咨询", "AM0018" }, { "行李相关", "AM0019" }, { "住宿", "AM0020" },
			{ "出发到达", "AM0021" }, { "交通出行", "AM0022" }, { "货币兑换", "AM0023" },
			{ "值机", "AM0024" }, { "售票机", "AM1000" }, { "饮水处", "AM1001" },
			{ "问讯处", "AM1002" }, { "充电处", "AM1003" }, { "卫生间", "AM1004" },
			{ "ATM", "AM1005" }, { "自助值机", "AM1006" }, { "吸烟室", "AM1007" },
			{ "登机口", "AM1008" }, { "收银台", "AM1009" }, { "直梯", "AM1010" },
			{ "扶梯", "AM1011" }, { "出入口", "AM1012" }, { "楼梯", "AM1013" } };

	/**
	 * Stores the id in mBuildingID. The load and query methods take their own building id
	 * arguments.
	 */
	protected IndoorDataManager(String indoorNo) {
		mBuildingID = indoorNo;
	}

	/*
	 * @return IndoorDataManager instance
	 */
	public static IndoorDataManager CreateDataManager(String idString) {
		return new IndoorDataManager(idString);
	}

	public static String[][] getSNDTType() {
		return dic;
	}

	public void setIndoorDataManagerCallBack(IndoorDataManagerCallBack callback) {
		mIndoorCallBack = callback;
	}

	/**
	 * Asks IndoorUtility for the device id only when none is stored and a load call has supplied a
	 * context. Otherwise it returns the stored value, which may still be null.
	 */
	private String getIMEI() {
		if (TextUtils.isEmpty(mStrIMEI) && (mContext != null)) {
			mStrIMEI = IndoorUtility.GetIMEI(mContext);
		}
		return mStrIMEI;
	}

	public void setIMEI(String imei) {
		mStrIMEI = imei;
	}

	// 设置当前室内图的版本号
	public void setVersion(String version) {
		mVersion = version;
	}

	// 获取当前室内图大版本号
	public String getVersion() {
		return mVersion;
	}

	// 初始化
	public int Init(String url, String strSource) {
		if (!TextUtils.isEmpty(url)) {
			mUrl = url;
		} else {
			mUrl = IndoorServer.getIndoorMapRequestURL();
		}
		if (!TextUtils.isEmpty(strSource)) {
			mSource = strSource;
		} else {
			mSource = "miaojie";
		}
		return 1;
	}

	public void setRequestExtraParams(String extraParams) {
		mExtraParams = extraParams;
	}

	/*
	 * @param nativePoi 内部POI ID号
	 * 
	 * @return 目前未实现，始终返回空字符串
	 */
	public String getRemoteVersion(String nativePoi) {
		return "";
	}

	/*
	 * @param poiId 内部POI ID号
	 * 
	 * @return 你指定的POI ID的本地数据的版本号
	 */
	public String getLocationVersion(final String poiId) {
		// This local shadows the field of the same name, so the field is left unchanged here.
		// Callers store the result through setVersion.
		String mVersion = "0";

		if (poiId == null) {
			mVersion = "0";
		} else {
			try {
				// Any exception while listing, sorting, splitting or parsing lands in the catch
				// below and yields "0" without clearing the cache. For example, a third part that
				// is not a number raises NumberFormatException.
				String activePath = AsFolders.getPublicCacheFolder();
				File file = new File(activePath);
				String[] names = file.list(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String filename) {
						return filename.startsWith(poiId + "_");
					}
				});
				// If the folder cannot be listed (null) or no name matches, the result stays "0"
				// and isExistCacheData is left as it was.
				if (names != null && names.length >= 1) {
					// Names are sorted by their numeric version where it can be read, and the last
					// one is taken as the newest. A name must split on "_" into exactly three
					// parts. Example: "P_12_160101" yields version "12".
					Arrays.sort(names, IndoorCache.VERSION_ORDER);
					String name = names[names.length - 1];
					String[] ver = name.split("_");

					if (ver == null || ver.length != 3) {
						mVersion = "0";
						// The cached files of poiId are deleted.
						clearBuildingCache(poiId);
						isExistCacheData = false;
					} else {
						// A well-formed name whose third part is below 150601 is handled like a
						// malformed one: the result is "0" and every cached file of the building
						// is deleted.
						if (150601 > Integer.parseInt(ver[2])) {
							mVersion = "0";
							clearBuildingCache(poiId);
							isExistCacheData = false;
						} else {
							mVersion = ver[1];
							isExistCacheData = true;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mVersion = "0";
			}
		}

		return mVersion;
	}

	/*
	 * 获取错误代码接口
	 */
	private int getErrorCode() {
		return 0;
	}

	/*
	 * @param ctx: context
	 * 
	 * @return IndoorBulding, 只从本地缓存加载室内图，不访问网络，最后通过回调通知加载结束
	 */
	public IndoorBuilding loadIndoorData(Context ctx, String bid) {
		// Kept so getIMEI can fall back on this context later.
		mContext = ctx;
		String version = getLocationVersion(bid);
		setVersion(version);
		setIMEI(IndoorUtility.GetIMEI(ctx));
		// The version has to be read before this reset, because getLocationVersion may clear the
		// requested building's stale cache. The reset also sets isExistCacheData back to false.
		closeCurrentCache();

		// A version of "0" means there is no usable cache, so the held building stays null and the
		// method returns null.
		if (!version.equals("0")) {

			IndoorBuilding endBuilding = getBuildingFromCache(bid);
			if (null != endBuilding) {
				setCurrentBuilding(endBuilding);
				setCurrentFloor(getCurrentBuilding().mDefaultFloor);
			}

		}

		// Both callbacks fire back to back with success code 1, whether or not a building was
		// found. Callers must check the returned value.
		if (mIndoorCallBack != null) {
			mIndoorCallBack.loadingStart();
			mIndoorCallBack.loadingEnd(1);
		}

		return getCurrentBuilding();

	}

	/*
	 * @param ctx : Application上下文
	 * 
	 * @param aoiid : 需要清除缓存数据的POI ID
	 * 
	 * @return :是否清除成功
	 * 
	 * @brief:根据poi的id值清除缓存数据
	 */
	public boolean IndoorData(Context ctx, String aoiid) {

		// Delegates straight to IndoorCache. The building held in memory is not touched.
		return IndoorCache.clearBuildingCache(aoiid);
	}

	/*
	 * @param ctx: context
	 * 
	 * @return IndoorBulding, 优先使用本地缓存；缓存不存在或强制更新时向室内图服务器发送请求，
	 * 结果通过回调通知上层
	 */
	public IndoorBuilding requestIndoorData(Context ctx, String bid,
			boolean forceUpdate) {
		mContext = ctx;
		String version = getLocationVersion(bid);
		setVersion(version);
		setIMEI(IndoorUtility.GetIMEI(ctx));
		closeCurrentCache();

		if (!version.equals("0")) {

			IndoorBuilding endBuilding = getBuildingFromCache(bid);
			if (null != endBuilding) {
				setCurrentBuilding(endBuilding);
				setCurrentFloor(getCurrentBuilding().mDefaultFloor);
			}

		}

		// Without forceUpdate, a building found in the cache ends loading at once. With
		// forceUpdate, that cached building is still returned now, and the request below replaces
		// it when it finishes.
		if ((getCurrentBuilding() != null) && !forceUpdate) {
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingStart();
				mIndoorCallBack.loadingEnd(1);
			}

		} else {
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingStart();
			}

			// The request reports back to this object. Until it does, the method returns the
			// cached building or null, so callers should wait for loadingEnd.
			IndoorDataManagerRequest requester = new IndoorDataManagerRequest(
					mUrl, bid);
			requester.setIndoorDataCallBack(this);
			requester.setRequestSource(mSource);
			requester.setRequestIMEI(getIMEI());
			requester.setExtraParams(mExtraParams);
			// Sends the cached version, which is "0" when nothing usable was found.
			requester.setRequestParams(bid, getVersion());
			requester.setParamCompress(true);
			requester.startRequestTask();
		}

		return getCurrentBuilding();
	}

	/*
	 * @return : 返回请求到数据对应的IndoorBulding，如果没数据，返回为null
	 */
	public IndoorBuilding getCurrentBuilding() {
		return mCurrentBuilding;
	}

	/*
	 * @param IndoorBuilding实例
	 * 
	 * @return: 设置当前IndoorBulding
	 */
	protected void setCurrentBuilding(IndoorBuilding obuilding) {
		mCurrentBuilding = obuilding;
	}

	/*
	 * 
	 * @brief 依据楼层号获取楼层数据，楼层号不在当前建筑物中时返回null
	 */
	public IndoorFloor getFloor(int floor) {
		// Fast path for the held floor. Otherwise the number must appear in the building's floor
		// index list before the building is asked; unlisted numbers yield null without asking it.
		IndoorFloor vFloor = null;
		if ((null != mCurrentFloor) && ((floor == mCurrentFloor.getFloorNo()))) {
			return mCurrentFloor;
		}
		if (null != mCurrentBuilding) {
			for (int i = 0; i < mCurrentBuilding.mFloorIndexList.size(); i++) {
				if (mCurrentBuilding.mFloorIndexList.get(i).intValue() == floor) {
					vFloor = mCurrentBuilding.getFloor(floor);
					break;
				}
			}
		}
		return vFloor;
	}

	/**
	 * @brief 获取当前楼层
	 */
	public IndoorFloor getCurrentFloor() {
		return mCurrentFloor;
	}

	public int getCurrentFloorId() {
		return null != mCurrentFloor ? mCurrentFloor.getFloorNo() : 0;
	}

	/**
	 * @brief 根据楼层号设置当前楼层
	 */
	public IndoorFloor setCurrentFloor(int nFloor) {
		// Asking for the held floor again changes nothing. Any other number replaces the held
		// floor with the lookup result, which becomes null when the number is unknown.
		if ((null != mCurrentFloor)
				&& ((nFloor == mCurrentFloor.getFloorNo()))) {
			return mCurrentFloor;
		}

		Log.v(TAG, "setCurrentFloor start");
		mCurrentFloor = getFloor(nFloor);
		Log.v(TAG, "setCurrentFloor end");
		return mCurrentFloor;
	}

	/**
	 * Sets the floor directly, without checking that it belongs to the held building. Always
	 * returns 1.
	 */
	protected int setCurrentFloor(IndoorFloor curFloor) {
		mCurrentFloor = curFloor;
		return 1;
	}

	public String getBuildingPoiId() {
		return (null != mCurrentBuilding) ? mCurrentBuilding.mStrAutonaviPID
				: null;
	}

	/*
	 * 
	 * @return :返回指定楼层的IndoorPub POI列表
	 */

	public ArrayList<IndoorPub> getPubsInBulidng(Context ctx, String bid,
			int floor, boolean forceUpdate) {
		// Returns null before any building is held, even though the reload below could have
		// supplied one.
		if (null == mCurrentBuilding)
			return null;

		// A different building id, or forceUpdate, triggers requestIndoorData. That call clears
		// the held building and may refill it only later, so the lookup below sees only what the
		// cache supplied, possibly nothing.
		if ((null == mCurrentBuilding.mStrAutonaviPID)
				|| (!mCurrentBuilding.mStrAutonaviPID.equals(bid))
				|| forceUpdate) {
			requestIndoorData(ctx, bid, forceUpdate);
		}

		IndoorFloor nFloor = getFloor(floor);
		return (null != nFloor) ? nFloor.mIndoorPubList : null;
	}

	/*
	 * 获取指定楼层下的类型列表 (flag: 1 功能设施, 2 公共设施, 3 全部)
	 */
	public List<IndoorObjectType> getInBulidngTypes(String aid, int floor,
			int flag) {
		// Groups the floor's objects by type string, public objects first and then functional
		// ones. An entry's type code therefore comes from the first object seen with that string.
		// Objects without a type string are skipped. A flag other than 1, 2 or 3 selects neither
		// list and gives an empty list. The list order follows the hash table and is not fixed.
		List<IndoorObjectType> typeList = null;
		Hashtable<String, IndoorObjectType> kv = new Hashtable<String, IndoorObjectType>();
		if (null == mCurrentBuilding)
			return null;

		IndoorFloor indoorFloor = mCurrentBuilding.getFloor(floor);

		if (indoorFloor == null)
			return null;

		ArrayList<IndoorFunc> funcList = null;
		if ((flag == 1) || (flag == 3)) {
			funcList = indoorFloor.mIndoorfuncList;
		}

		ArrayList<IndoorPub> pubList = null;
		if ((flag == 2) || (flag == 3)) {
			pubList = indoorFloor.mIndoorPubList;
		}

		IndoorObjectType objectType = null;
		IndoorObject obj;
		if (null != pubList) {
			for (IndoorPub pubObject : pubList) {
				if ((pubObject.mStrSNDTType == null)
						|| (pubObject.mStrSNDTType.length() == 0)) {
					continue;
				}
				if (!kv.containsKey(pubObject.mStrSNDTType)) {
					objectType = new IndoorObjectType();
					objectType.setStrSNDTType(pubObject.mStrSNDTType);
					objectType.setTypeCode(pubObject.mTypeCode);
				} else {
					objectType = kv.get(pubObject.mStrSNDTType);
				}
				objectType.addIndoorObject(pubObject);
				kv.put(pubObject.mStrSNDTType, objectType);
			}
		}

		if (null != funcList) {
			for (IndoorFunc func : funcList) {
				if ((func.mStrSNDTType == null)
						|| (func.mStrSNDTType.length() == 0))
					continue;

				if (!kv.containsKey(func.mStrSNDTType)) {
					objectType = new IndoorObjectType();
					objectType.setStrSNDTType(func.mStrSNDTType);
					objectType.setTypeCode(func.mTypeCode);
				} else {
					objectType = kv.get(func.mStrSNDTType);
				}

				obj = func;
				objectType.addIndoorObject(obj);
				kv.put(func.mStrSNDTType, objectType);
			}
		}
		typeList = new ArrayList<IndoorObjectType>(kv.values());
		return typeList;
	}

	/*
	 * 获取指定楼层半径范围内的停车位信息
	 */
	public List<IndoorObject> getIndoorParkingSpaceList(Point2dFloat point,
			String aid, int floorno, float radius) {
		List<IndoorObject> Parkpoints = null;

		// Only objects whose type code is in this list are returned.
		int[] carn = { 981209, 981210, 981211, 981212, 150900, 150903, 150904,
				150905, 150906 };

		Parkpoints = getIndoorRouteInfoList(point, aid, floorno, radius, carn);

		return Parkpoints;
	}

	/**
	 * Returns null when no building is held, when aid differs, or when the floor is unknown.
	 * Otherwise it returns a list, possibly empty, sorted nearest first. A radius of 0 removes the
	 * distance limit. Each kept object's mDistance is overwritten, so it holds the distance from
	 * the last query that kept it.
	 */
	private List<IndoorObject> getIndoorRouteInfoList(Point2dFloat point,
			String aid, int floorno, float radius, int[] kind) {
		List<IndoorObject> vPathList = null;
		if (null == mCurrentBuilding)
			return null;

		if (!mCurrentBuilding.mStrAutonaviPID.equals(aid))
			return null;

		vPathList = new ArrayList<IndoorObject>();
		int nFloorID = floorno;
		IndoorFloor indoorFloor = mCurrentBuilding.getFloor(nFloorID);
		if (indoorFloor == null) {
			return null;
		}

		List<IndoorFunc> funList = indoorFloor.mIndoorfuncList;
		float ntargetLon1 = 0.0f;
		float ntargetLat1 = 0.0f;
		double ntargetLon = 0d;
		double ntargetLat = 0d;
		float[] results = new float[3];
		for (IndoorFunc func : funList) {
			Point2dFloat p = func.getGeoCenter();
			// Object centers are offsets from the building origin in millionths of a degree: with
			// mLon 116.0 and p.x 1500, the longitude is 116.0015. The query point holds longitude
			// in x and latitude in y, hence the argument order below.
			ntargetLon = mCurrentBuilding.mLon + p.x / 1e6f;
			ntargetLat = mCurrentBuilding.mLat + p.y / 1e6f;

			// Location.distanceBetween writes the distance in meters into results[0].
			Location.distanceBetween(point.y, point.x, ntargetLat, ntargetLon,
					results);

			// Functional objects are kept at exactly radius meters. Public objects below are kept
			// only when strictly closer.
			if ((results[0] <= radius) || (0 == radius)) {
				for (int kkind : kind) {
					if (kkind == func.mTypeCode) {
						func.mDistance = results[0];
						vPathList.add(func);
						break;
					}
				}
			}
		}

		List<IndoorPub> pubList = indoorFloor.mIndoorPubList;

		for (IndoorPub pub : pubList) {
			Point2dFloat pb = pub.getGeoCenter();
			ntargetLon1 = pb.x;
			ntargetLat1 = pb.y;
			ntargetLon = mCurrentBuilding.mLon + ntargetLon1 / 1e6f;
			ntargetLat = mCurrentBuilding.mLat + ntargetLat1 / 1e6f;

			Location.distanceBetween(point.y, point.x, ntargetLat, ntargetLon,
					results);
			if ((results[0] < radius) || (0 == radius)) {
				for (int kkind : kind) {
					if (kkind == pub.mTypeCode) {
						vPathList.add(pub);
						pub.mDistance = results[0];
						break;
					}
				}

			}
		}

		Collections.sort(vPathList, new SortByDistance());
		return vPathList;
	}

	/*
	 * @param bid :建筑物id
	 * 
	 * @param floor : 楼层
	 * 
	 * @param sourceid : 对应的source ID
	 * 
	 * @return : 返回该楼层sourceID对应的IndoorFunc或IndoorPub(如果有对应的) 否则为null
	 */
	public IndoorObject objectBysourceId(String bid, int floor, String sourceid) {
		// Functional objects are searched before public ones, and the first object whose source id
		// matches is returned.
		IndoorObject vTarPathList = null;
		if (null == mCurrentBuilding)
			return null;

		if (!mCurrentBuilding.mStrAutonaviPID.equals(bid))
			return null;

		int nFloorID = floor;
		IndoorFloor indoorFloor = mCurrentBuilding.getFloor(nFloorID);

		if (indoorFloor == null)
			return null;

		List<IndoorFunc> funList = indoorFloor.mIndoorfuncList;
		for (IndoorFunc func : funList) {
			if (func.mStrSourceID.equals(sourceid)) {
				vTarPathList = func;
				return vTarPathList;
			}
		}

		List<IndoorPub> pubList = indoorFloor.mIndoorPubList;
		for (IndoorPub pub : pubList) {
			if (pub.mStrSourceID.equals(sourceid)) {
				vTarPathList = pub;
				return vTarPathList;
			}
		}
		return null;
	}

	/*
	 * @param point :坐标点
	 * 
	 * @param bid :建筑物id
	 * 
	 * @param floorno: 楼层
	 * 
	 * @param radius: 半径 (0为不限距离)
	 * 
	 * @param sndttype: 类型 (为空时不限类型)
	 * 
	 * @return : 返回坐标点附近的IndoorObject列表，按距离排序，否则为null
	 */

	public List<IndoorObject> objectAt(Point2dFloat point, String bid,
			int floorno, float radius, String sndttype) {
		// Uses the same distance rules as the parking query, but filters by type string instead of
		// type code. A null or empty sndttype keeps every object in range. An unknown floor
		// returns null rather than an empty list.
		List<IndoorObject> vTarPathList = null;
		if (null == mCurrentBuilding)
			return null;

		if (!mCurrentBuilding.mStrAutonaviPID.equals(bid))
			return null;

		vTarPathList = new ArrayList<IndoorObject>();
		int nFloorID = floorno;
		IndoorFloor indoorFloor = mCurrentBuilding.getFloor(nFloorID);
		if (indoorFloor == null)
			return null;

		List<IndoorFunc> funList = indoorFloor.mIndoorfuncList;

		float ntargetLon1 = 0.0f;
		float ntargetLat1 = 0.0f;
		double ntargetLon = 0d;
		double ntargetLat = 0d;

		float[] results = new float[3];
		for (IndoorFunc func : funList) {
			Point2dFloat p = func.getGeoCenter();
			ntargetLon = mCurrentBuilding.mLon + p.x / 1e6f;
			ntargetLat = mCurrentBuilding.mLat + p.y / 1e6f;
			Location.distanceBetween(point.y, point.x, ntargetLat, ntargetLon,
					results);

			if (((results[0] <= radius) || (0 == radius))
					&& ((TextUtils.isEmpty(sndttype)) || sndttype
							.equals(func.mStrSNDTType))) {
				vTarPathList.add(func);
				func.mDistance = results[0];
			}
		}

		List<IndoorPub> pubList = indoorFloor.mIndoorPubList;

		for (IndoorPub pub : pubList) {
			Point2dFloat pb = pub.getGeoCenter();
			ntargetLon1 = pb.x;
			ntargetLat1 = pb.y;
			ntargetLon = mCurrentBuilding.mLon + ntargetLon1 / 1e6f;
			ntargetLat = mCurrentBuilding.mLat + ntargetLat1 / 1e6f;
			Location.distanceBetween(point.y, point.x, ntargetLat, ntargetLon,
					results);
			if (((results[0] < radius) || (0 == radius))
					&& ((TextUtils.isEmpty(sndttype)) || sndttype
							.equals(pub.mStrSNDTType))) {
				vTarPathList.add(pub);
				pub.mDistance = results[0];
			}
		}

		Collections.sort(vTarPathList, new SortByDistance());
		return vTarPathList;
	}

	/**
	 * Orders by ascending mDistance and reports ties as equal. Collections.sort is stable, so tied
	 * objects keep their insertion order, functional before public.
	 */
	class SortByDistance implements Comparator<IndoorObject> {
		@Override
		public int compare(IndoorObject p1, IndoorObject p2) {
			if (p1.mDistance > p2.mDistance) {
				return 1;
			}
			if (p1.mDistance < p2.mDistance) {
				return -1;
			}
			return 0;
		}
	}

	public List<IndoorSearchResult> selectBySourceID(String bid, String sourceid) {

		List<IndoorSearchResult> vResultList = null;
		if (null == mCurrentBuilding)
			return null;

		if (!mCurrentBuilding.mStrAutonaviPID.equals(bid))
			return null;

		// The search database for bid is built from the held building on first use; later calls
		// open the existing file as it is. The database is closed after each query.
		IndoorSQLiteHelper dbhel = new IndoorSQLiteHelper(bid);
		if (!dbhel.isExistDBFile()) {
			dbhel.openOrCreateDatabase();
			dbhel.createTable();
			dbhel.insertSearchData(mCurrentBuilding);
		} else {
			dbhel.openOrCreateDatabase();
		}

		vResultList = dbhel.selectBySourceID(sourceid);
		if (null != dbhel) {
			dbhel.closeDB();
		}
		return vResultList;
	}

	/*
	 * @param bid :建筑物id
	 * 
	 * @param keyword: 搜索名称以及别名
	 * 
	 * @return IndoorSearchResult 对应的结果列表
	 */

	public List<IndoorSearchResult> searchIndoorMap(String bid, String keyword) {

		List<IndoorSearchResult> vResultList = null;
		if (null == mCurrentBuilding)
			return null;

		if (!mCurrentBuilding.mStrAutonaviPID.equals(bid))
			return null;

		// Same lazy build as selectBySourceID. An existing database file is reused without being
		// refilled from the held building.
		IndoorSQLiteHelper dbhel = new IndoorSQLiteHelper(bid);
		if (!dbhel.isExistDBFile()) {
			dbhel.openOrCreateDatabase();
			dbhel.createTable();
			dbhel.insertSearchData(mCurrentBuilding);
		} else {
			dbhel.openOrCreateDatabase();
		}

		vResultList = dbhel.selectByKeywords(keyword);
		if (null != dbhel) {
			dbhel.closeDB();
		}
		return vResultList;
	}

	public List<IndoorSearchResult> selectBySNDTType(String bid, String sndttype) {
		LogHelper.print(TAG, "selectBySNDTType start");
		// Unlike its sibling searches, this method has a single exit and logs its start and end.
		List<IndoorSearchResult> resultList = null;
		if (null == mCurrentBuilding) {
			resultList = null;
		} else if (!mCurrentBuilding.mStrAutonaviPID.equals(bid)) {
			resultList = null;
		} else {

			IndoorSQLiteHelper dbhel = new IndoorSQLiteHelper(bid);
			if (!dbhel.isExistDBFile()) {
				dbhel.openOrCreateDatabase();
				dbhel.createTable();
				dbhel.insertSearchData(mCurrentBuilding);
			} else {
				dbhel.openOrCreateDatabase();
			}

			resultList = dbhel.selectBySNDTType(sndttype);
			if (null != dbhel) {
				dbhel.closeDB();
			}
			LogHelper.print(TAG, "selectBySNDTType end");
		}
		return resultList;
	}

	/*
	 * @return 当前建筑物所有的楼层，还有地下楼层B1，B2，B3...
	 */
	public List<Integer> getAllFloorIds() {
		// Returns the building's own list, not a copy, so a caller's changes alter the held
		// building.
		if (null != mCurrentBuilding) {
			List<Integer> fltarray = mCurrentBuilding.mFloorIndexList;
			if (null == fltarray)
				return null;
			return fltarray;
		}

		return null;
	}

	/*
	 * @return 当前建筑物所有的楼层等级，如-1 8 7 6，根据这个获取指定楼层号的别名
	 */
	public List<String> getAllFloorNonas() {
		if (null != mCurrentBuilding) {
			List<String> fltarray = mCurrentBuilding.mFloorNonaList;
			if (null == fltarray)
				return null;
			return fltarray;
		}

		return null;
	}

	public List<String> getFloorsAlias() {
		// Same result as getAllFloorNames.
		return getAllFloorNames();
	}

	/*
	 * @return 返回当前楼层对应的楼层别名, 如 F1，B3，F15等
	 */
	public List<String> getAllFloorNames() {
		if (null != mCurrentBuilding) {
			List<String> fltarray = mCurrentBuilding.mFloorNameList;
			if (null == fltarray)
				return null;
			return fltarray;
		}

		return null;
	}

	/*
	 * @return 根据当前楼层所对应的楼层好获取该楼层的别名 格式如：B1,F2
	 */
	public List<String> getFloorNames() {
		List<String> alias = null;
		// Names are derived from the floor numbers by getFloorNameByFloorId rather than read from
		// the stored names. They keep the order of the floor index list.
		List<Integer> flt = getAllFloorIds();
		if (null != flt) {
			alias = new ArrayList<String>();
			for (int i : flt) {
				String sflname = getFloorNameByFloorId(i);
				alias.add(sflname);
			}
		}
		return alias;
	}

	/*
	 * @param 根据楼层号获取对应的别名
	 * 
	 * @return 返回该楼层好对应的别名 如 F1,F2 等等
	 */
	public String getFloorNameByFloorId(int layerId) {
		// Positive numbers become "F" plus the number; all others become "B" plus its magnitude.
		// So 3 gives "F3", -2 gives "B2" and 0 gives "B0".
		String layName = null;
		if (layerId > 0) {
			layName = "F" + layerId;
		} else {
			layName = "B" + (-layerId);
		}
		return layName;
	}

	/*
	 * 根据楼层号获取当前楼层对应的内部英文别名
	 */
	public String getFloorNonaByFloorId(int layerId) {
		// The index and nona lists are read as parallel lists: the position of layerId in the
		// index list picks the entry. The first match wins, and an absent number gives null.
		String nona = null;
		if (null != mCurrentBuilding) {
			List<Integer> fltId = mCurrentBuilding.mFloorIndexList;
			List<String> fltNon = mCurrentBuilding.mFloorNonaList;
			if ((null == fltId) || (null == fltNon)) {
				return null;
			}

			for (int i = 0; i < fltId.size(); i++) {
				if (fltId.get(i) == layerId) {
					nona = fltNon.get(i);
					break;
				}
			}
		}
		return nona;
	}

	/*
	 * 根据楼层号获取当前楼层对应的中文别名
	 */
	public String getFloorAliasByFloorId(int layerId) {
		// Same parallel lookup, against the stored floor names.
		String alias = null;
		if (null != mCurrentBuilding) {
			List<Integer> fltId = mCurrentBuilding.mFloorIndexList;
			List<String> fltName = mCurrentBuilding.mFloorNameList;
			if ((null == fltId) || (null == fltName)) {
				return null;
			}

			for (int i = 0; i < fltId.size(); i++) {
				if (fltId.get(i) == layerId) {
					alias = fltName.get(i);
					break;
				}
			}
		}
		return alias;
	}

	/**
	 * @brief 获取当前楼层缓存数据路径; 需要其它模块访问室内图的缓存数据的时候调用此方法.
	 */
	public String getIndoorCacheDir() {
		return (null != mCurrentBuilding) ? getIndoorCacheDir(mCurrentBuilding.mStrAutonaviPID)
				: null;
	}

	/**
	 * @param buildingID
	 *            buildingID建筑物ID
	 * @return 返回save到本地的路径
	 * @brief 获取室内图缓存数据路径; 需要其它模块访问室内图的缓存数据的时候调用此方法.
	 */
	public static String getIndoorCacheDir(String buildingID) {
		// A null or empty id returns null without consulting the cache.
		return !TextUtils.isEmpty(buildingID) ? IndoorCache
				.getLatestCache(buildingID) : null;
	}

	/*
	 * 根据建筑物id从缓存中读取室内数据
	 */
	private static IndoorBuilding getBuildingFromCache(String bid) {
		return IndoorCache.loadBuilding(bid);
	}

	/*
	 * 保存室内数据到缓存，并写入搜索数据库
	 */
	private static boolean saveBuildingToCache(final IndoorBuilding building) {
		// The building record is saved before its floors, and the search database is written last.
		// A building without a floor list is still saved but reports false.
		if (null == building)
			return false;

		IndoorCache.saveBuilding(building.mStrAutonaviPID, building);
		List<IndoorFloor> buildingFloorList = building.getFloorList();

		if (null != buildingFloorList) {
			IndoorFloor floor = null;
			int floorNum = buildingFloorList.size();

			for (int index = 0; index < floorNum; index++) {
				floor = buildingFloorList.get(index);
				saveFloorToCache(building.mStrAutonaviPID, floor);
			}

			IndoorSQLiteHelper.saveFloorToDB(building);

			return true;
		}

		return false;
	}

	/*
	 * 清除Building缓存
	 */
	public static void clearBuildingCache(String autominiPID) {
		if (TextUtils.isEmpty(autominiPID))
			return;

		IndoorCache.clearBuildingCache(autominiPID);
	}

	public static void saveFloorToCache(String autominiPID, IndoorFloor floor) {
		if (!TextUtils.isEmpty(autominiPID)) {
			IndoorCache.saveFloor(autominiPID, floor);
		}
	}

	/**
	 * Only forgets the held building and floor in memory; files on disk are kept.
	 * clearCurrentCache does the opposite: it deletes the held building's files and leaves it in
	 * memory.
	 */
	public void closeCurrentCache() {
		mCurrentBuilding = null;
		isExistCacheData = false;
		mCurrentBuilding = null;
		mCurrentFloor = null;
	}

	/**
	 * 清除缓存内容
	 */
	public void clearCurrentCache() {
		if ((mCurrentBuilding != null)
				&& (mCurrentBuilding.mStrAutonaviPID != null)
				&& !TextUtils.isEmpty(mCurrentBuilding.mStrAutonaviPID)) {
			IndoorCache.clearBuildingCache(mCurrentBuilding.mStrAutonaviPID);
		}
	}

	/**
	 * 
	 * @param searchResult
	 * @brief 依据搜索到的数据，返回离当前楼层最近的楼层
	 */
	public int getNearestFloorId(List<IndoorSearchResult> searchResult) {

		// Returns 0 when there are no results, no floor list or no held floor. 0 is also the
		// answer when no result lies on any listed floor.
		if (searchResult == null || searchResult.size() <= 0) {
			return 0;
		}
		List<Integer> flIds = getAllFloorIds();
		if (flIds == null || mCurrentFloor == null) {
			return 0;
		}

		// If the held floor's number is missing from the list, the search starts from index 0.
		int screenCenFloorIndex = 0;
		int floorCount = flIds.size();
		for (int i = 0; i < floorCount; i++) {
			if (flIds.get(i) == mCurrentFloor.getFloorNo()) {
				screenCenFloorIndex = i;
				break;
			}
		}
		int startIndex = screenCenFloorIndex;
		// startIndex counts the floors listed before the held one and endIndex those after it.
		// startDistance is the smaller of the two, the depth to which both directions can be
		// walked alternately.
		int endIndex = floorCount - screenCenFloorIndex - 1;
		int currentFloor = 0;
		boolean isAdd = false;
		int ffl = 0;
		int startDistance = 0;
		if (endIndex < startIndex) {
			startDistance = endIndex;
		} else {
			startDistance = startIndex;
		}
		currentFloor = mCurrentFloor.getFloorNo();
		int j = startIndex;
		// floorDiff 为待检查楼层相对当前楼层的偏移量，从当前楼层开始向两侧扩展
		int floorDiff = 0;
		while ((j >= 0) && (j < floorCount)) {
			ffl = flIds.get(j);
			boolean isQ = false;
			for (IndoorSearchResult mser : searchResult) {
				if (mser.mFloor == ffl) {
					isQ = true;
					break;
				}
			}
			if (isQ) {
				return ffl;
			}

			// 1.先请求一条边，再请求另外一条边
			if (startDistance == 0) {
				floorDiff++;
				if (startDistance == endIndex) {
					j = startIndex - floorDiff;
				} else {
					j = startIndex + floorDiff;
				}

				continue;
			}

			// 2.先请求目的地最近的边，再固定该边，请求较远边的同floorDiff数值的数据。

			// 3.2结束后，在同方向请求floorDiff+1偏移量的数据。

			if (floorDiff > startDistance && !isAdd) {
				if (startDistance == endIndex) {
					j = startIndex - floorDiff;
				} else {
					j = startIndex + floorDiff;
				}

				floorDiff++;
				continue;
			}
			// Alternation within the shared depth: first one step after the held floor, then the
			// same step before it.
			if (!isAdd) {
				floorDiff++;
				j = startIndex + floorDiff;
				isAdd = true;
			} else {
				j = startIndex - floorDiff;
				if (floorDiff == startDistance) {
					floorDiff++;
					isAdd = false;
				} else {
					isAdd = false;
				}
			}
		}

		return 0;
	}

	@Override
	public void onFinishParseBuild(IndoorBuilding building) {
		// Deletes the files of the building held now, saves the new building with its floors and
		// search data, then holds it on its default floor. It reports code 1; loadingStart was
		// already sent by requestIndoorData.
		clearCurrentCache();
		saveBuildingToCache(building);
		setCurrentBuilding(building);
		setCurrentFloor(getCurrentBuilding().mDefaultFloor);
		if (mIndoorCallBack != null) {
			mIndoorCallBack.loadingEnd(1);
		}
	}

	@Override
	public void onRetErrorCode(int error) {
		// With usable cache data, or on error 500, the callback is told loading succeeded (1) and
		// the cached building stays. Any other error code is passed on.
		if ((isExistCacheData == false) && (error != 500)) {
			if (mIndoorCallBack != null) {
				mIndoorCallBack.loadingEnd(error);
			}
		} else {
			if (mIndoorCallBack != null)
				mIndoorCallBack.loadingEnd(1);
		}

	}

	/**
	 * Computes the bounding box of every point in every geometry list, with the first point
	 * seeding all four bounds. The smallest y goes to rect.top and the largest to rect.bottom.
	 * With no points, every edge stays 0.
	 */
	public static RectF getRectOfObject(IndoorObject object) {
		Point2dFloat pp = null;
		RectF rect = new RectF();
		boolean it = true;
		float top = 0, bottom = 0, right = 0, left = 0;

		for (ArrayList<Point2dFloat> p_list : object.mGeometryList) {
			for (Iterator<Point2dFloat> it2 = p_list.iterator(); it2.hasNext();) {

				pp = it2.next();
				if (it) {
					right = left = pp.x;
					top = bottom = pp.y;
					it = false;
				}

				// else-if is enough: once the first point has seeded the bounds, left never
				// exceeds right, so a point cannot fall beyond both.
				if (pp.x > right) {
					right = pp.x;
				} else if (left > pp.x) {
					left = pp.x;
				}

				if (pp.y > top) {
					top = pp.y;
				} else if (bottom > pp.y) {
					bottom = pp.y;
				}
			}
		}

		rect.top = bottom;
		rect.left = left;
		rect.right = right;
		rect.bottom = top;
		return rect;
	}

}
