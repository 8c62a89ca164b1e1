/*
 * Builds and holds one indoor map floor: its function areas, shared objects (pubs), concept
 * models, and outline rings kept in the inherited geometry list. installFloor converts a binary
 * Floor into this form. It fills a caller-supplied map from source ID to function area, gives
 * every pub and function area a find ID and address text, and names each pub after the nearest
 * named function area. toCacheFile and fromCacheFile write and read, after the superclass fields,
 * the floor number, the floor name, then counted lists of function areas, pubs and models. The
 * lookups scan a list linearly by ID.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.binary.Floor;
import com.autonavi.indoor2d.sdk.binary.OffsetPoint;
import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: IndoorFloor
 * @Description: 地图楼层对象对象类
 */
public class IndoorFloor extends IndoorObject implements Serializable{
	private static final long serialVersionUID = 1L;
	private int mFloorNo;
	private String mFloorNona = "";

	/**
	 * Stays -1 until fromCacheFile runs. That method sets bit value 1 when a function area falls
	 * in the parking code ranges and bit value 2 for any other code, so 0 means no function areas
	 * were read. installFloor never sets it.
	 */
	public int mParkingSpaceStatus = -1;
	public ArrayList<IndoorFunc> mIndoorfuncList;// 房间
	public ArrayList<IndoorPub> mIndoorPubList;// 公用对象(电梯，楼梯等)
	public ArrayList<IndoorModel> mModelList;// 概念模型

	/**
	 * All three lists start empty and non-null, so fromCacheFile and installFloor can append
	 * without null checks.
	 */
	public IndoorFloor() {
		this.mIndoorfuncList = new ArrayList<IndoorFunc>();
		this.mIndoorPubList = new ArrayList<IndoorPub>();
		this.mModelList = new ArrayList<IndoorModel>();
		this.mRenderType = 1;
		this.mStyleType = IndoorStylesheet.TYPE.FLOOR.ordinal();
		this.mGeoType = 2;
	}
	public int getFloorNo() {
		return mFloorNo;
	}

	public void setFloorNo(int mFloorNo) {
		this.mFloorNo = mFloorNo;
	}

	public void setFloorNona(String mFloorNona) {
		this.mFloorNona = mFloorNona;
	}

	public String getFloorNona() {
		return mFloorNona;
	}

	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		super.fromCacheFile(dis);

		this.mFloorNo = dis.readInt();
		this.mFloorNona = dis.readUTF();

		if (mIndoorfuncList.size() > 0)
			mIndoorfuncList.clear();

		int mFuncCount = dis.readInt();
		// Reset to 0 so the flags describe only the function areas read here.
		mParkingSpaceStatus = 0;
		for (int i = 0; i < mFuncCount; i++) {
			IndoorFunc fun = new IndoorFunc();
			fun.fromCacheFile(dis);
			//标记楼层是否含车位或普通功能区
			if (981209 <= fun.mTypeCode && fun.mTypeCode <= 981211 
					|| 150900 <= fun.mTypeCode && fun.mTypeCode <= 150906) {
				mParkingSpaceStatus |= 1;
			} else {
				mParkingSpaceStatus |= 2;
			}
			mIndoorfuncList.add(fun);
		}

		if (mIndoorPubList.size() > 0)
			mIndoorPubList.clear();
	
		int mPubCount = dis.readInt();
		for (int i = 0; i < mPubCount; i++) {
			IndoorPub pub = new IndoorPub();
			pub.fromCacheFile(dis);
			mIndoorPubList.add(pub);
		}
		
		int mModelCount = dis.readInt();
		for (int i = 0; i < mModelCount; i++) {
			IndoorModel model = new IndoorModel();
			model.fromCacheFile(dis);
			mModelList.add(model);
		}		
	}

	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		super.toCacheFile(dos);

		dos.writeInt(mFloorNo);

		dos.writeUTF(mFloorNona);

		int mFuncCount = mIndoorfuncList.size();
		dos.writeInt(mFuncCount);
		for (int i = 0; i < mFuncCount; i++) {
			mIndoorfuncList.get(i).toCacheFile(dos);
		}
		
		int mPubCount = mIndoorPubList.size();
		dos.writeInt(mPubCount);
		for (int i = 0; i <mPubCount; i++) {
			mIndoorPubList.get(i).toCacheFile(dos);
		}
		
		int mModelCount = mModelList.size();
		dos.writeInt(mModelCount);
		for (int i = 0; i <mModelCount; i++) {
			mModelList.get(i).toCacheFile(dos);
		}		
	
	}
	
	/**
	 * Returns the first function area whose PID equals srcStr, or null if none does. Entries with
	 * a null PID are skipped, but a null srcStr throws once a non-null PID is reached.
	 */
	public IndoorFunc getFuncByPoiId(String srcStr){
		IndoorFunc mFunc=null;
		
		for (int i = 0; i < mIndoorfuncList.size(); i++) {
			mFunc=mIndoorfuncList.get(i);
			
			if(mFunc.mStrAutonaviPID!=null)
			{
				if(srcStr.equals(mFunc.mStrAutonaviPID))
				{
					return mFunc;
				}
			}
		}

		return null;
	}
	
	/**
	 * Same linear first-match scan as getFuncByPoiId, compared on the source ID instead.
	 */
	public IndoorFunc getFuncById(String srcStr){
		IndoorFunc mFunc=null;
		
		for (int i = 0; i < mIndoorfuncList.size(); i++) {
			mFunc=mIndoorfuncList.get(i);
			
			if(mFunc.mStrSourceID!=null)
			{
				if(srcStr.equals(mFunc.mStrSourceID))
				{
					return mFunc;
				}
			}
		}

		return null;
	}
	
	/**
	 * First pub whose source ID equals srcStr, or null. Pubs with a null ID are skipped.
	 */
	public IndoorPub getPubById(String srcStr){
		IndoorPub mPub=null;
		
		for (int i = 0; i < mIndoorPubList.size(); i++) {
			mPub=mIndoorPubList.get(i);
			
			if(mPub.mStrSourceID!=null)
			{
				if(srcStr.equals(mPub.mStrSourceID))
				{
					return mPub;
				}
			}
		}

		return null;
	}	
	
	/**
	 * Nulls the pub and function lists, so later lookups, cache writes or reads on this floor
	 * throw. The model list is left as is.
	 */
	public void destroyResource() {
		if (mIndoorPubList != null) {
			mIndoorPubList.clear();
			mIndoorPubList = null;
		}

		if (mIndoorfuncList != null) {
			mIndoorfuncList.clear();
			mIndoorfuncList = null;
		}
	}
	
	/**
	 * Expects the floor's shop, pub, connection and part lists to hold at least the counts given
	 * in its floor info. Duplicate source IDs overwrite earlier map entries, but every shop stays
	 * in the list.
	 */
	public static IndoorFloor installFloor(Floor floor, String floorName, Map<String, IndoorFunc> indoorFuncMap) {
		IndoorFloor indoorFloor = new IndoorFloor();

		indoorFloor.setTypeCode(floor.getFloorInfo().getFloorType());
		indoorFloor.setFloorNo(floor.getFloorInfo().getIndex());
		indoorFloor.setFloorNona(floorName);

		//室内POI
		int shopNum = floor.getFloorInfo().getShopNum();
		IndoorFunc indoorFunc = null;
		for (int k = 0; k < shopNum; k++) {
			indoorFunc = IndoorFunc.installShops(floor.getShopList().get(k));//转换shop
			indoorFloor.mIndoorfuncList.add(indoorFunc);
			indoorFuncMap.put(indoorFunc.mStrSourceID, indoorFunc);
		}

		//公共对象列表
		int pubNum = floor.getFloorInfo().getPubNum();//公用点的个数
		IndoorPub indoorPub = null;
		for (int k = 0; k < pubNum; k++) {
			// Pubs that installPubs returns as null are dropped.
			indoorPub = IndoorPub.installPubs(floor.getPubList().get(k));
			if (indoorPub != null) {
				indoorFloor.mIndoorPubList.add(indoorPub);
			}
		}
		indoorFloor.mIndoorPubList.size();
		
		//连接点列表
		int conNum = floor.getFloorInfo().getConNum();
		// Connection points go into the same pub list, so they also get find IDs and
		// nearby-address text below.
		for (int k = 0; k < conNum; k++) {
			IndoorPub indoorPub2 = IndoorPub.installPubs(floor.getConList().get(k));
			if (indoorPub2 != null) {
				indoorFloor.mIndoorPubList.add(indoorPub2);
			}
		}
		
		//楼层轮廓
		int floorAreaNum = floor.getFloorInfo().getFloorAreaNum();
		// Each floor part becomes one ring made from its first getFloorPartsGeoCounts outline
		// points.
		for (int k = 0; k < floorAreaNum; k++) {
			ArrayList<Point2dFloat> floorPoints = new ArrayList<Point2dFloat>();
			int floorPartsGeoCounts = floor.getFloorPartList().get(k).getFloorPartsGeoCounts();
			List<OffsetPoint> floorOutline = floor.getFloorPartList().get(k).getFloorOutlineList();
			for (int m = 0; m < floorPartsGeoCounts; m++) {
				floorPoints.add(new Point2dFloat(floorOutline.get(m).getLng(), floorOutline.get(m).getLat()));
			}
			indoorFloor.mGeometryList.add(floorPoints);
		}
		
		int floorNo=indoorFloor.getFloorNo();
		
		//公共点点位
		int cntPubs=indoorFloor.mIndoorPubList.size();
		for(int i=0;i<cntPubs;i++)
		{
			IndoorPub mPub=indoorFloor.mIndoorPubList.get(i);
			// Suffix 2 marks pubs and 1 marks function areas. For example, source ID "P7" on floor
			// 3 gives "P7_3_2".
			mPub.mStrFindID=mPub.mStrSourceID+"_"+floorNo+"_2";
			
			String strWithNear = getLatestFunc(indoorFloor,mPub);
			
			// An empty result means no named, eligible function area exists, so the pub's address
			// stays unset.
			if(strWithNear.length()>0)
			{
				mPub.mAddressInfo = indoorFloor.getFloorNona()+"层"+strWithNear+"附近";
			}
		}	
		
		//普通功能点点位
		int cntFuncs=indoorFloor.mIndoorfuncList.size();
		for(int i=0;i<cntFuncs;i++)
		{
			IndoorFunc mFunc=indoorFloor.mIndoorfuncList.get(i);
			
			mFunc.mStrFindID=mFunc.mStrSourceID+"_"+floorNo+"_1";
			
			// Function areas get only the floor name plus the floor suffix, with no nearby part.
			mFunc.mAddressInfo = indoorFloor.getFloorNona()+"层";
		}	
		
		return indoorFloor;
	}

	/**
	 * Returns the Chinese name of the eligible function area whose geometric centre is nearest the
	 * pub, or "" if there is none. Unnamed areas and type codes 100, 200 and 300 are skipped, and
	 * on equal distance the earlier area wins.
	 */
	private static String getLatestFunc(IndoorFloor mTheFloor,IndoorPub mThePub)
	{
		if(mTheFloor==null || mThePub==null)
			return "";
		
		String strRet="";
		float fNearestDis=0;
		
		Point2dFloat mPubPos=mThePub.getGeoCenter();
		
		for(int i=0;i<mTheFloor.mIndoorfuncList.size();i++)
		{
			IndoorFunc mFunc=mTheFloor.mIndoorfuncList.get(i);
			
			if(mFunc.mStrNameZn==null || mFunc.mStrNameZn.length()==0 || mFunc.mTypeCode==100 || 
					mFunc.mTypeCode==200 || mFunc.mTypeCode==300)
			{
				continue;
			}
			
			Point2dFloat mFuncPos=mFunc.getGeoCenter();
			
			float dx=mPubPos.x-mFuncPos.x;
			float dy=mPubPos.y-mFuncPos.y;
			// Squared distance is enough for comparison and avoids a square root. For example,
			// dx=3 and dy=4 give 25.
			float dis=dx*dx+dy*dy;
			
			// The first eligible area sets the baseline, since fNearestDis starts at 0 and could
			// not be beaten.
			if(strRet.length()==0)
			{
				strRet=mFunc.mStrNameZn;
				fNearestDis=dis;
			}
			else
			{
				if(dis<fNearestDis)
				{
					fNearestDis=dis;
					strRet=mFunc.mStrNameZn;
				}
			}
		}		
		
		return strRet;
	}
}
