/*
 * Represents one function area on a floor, such as a shop, adding type, brand icon and label
 * placement to the inherited object fields. installShops converts a binary Shop: it copies IDs,
 * name and types, scales the label font values, and turns the outline into one point ring. The
 * cache methods write and read these extra fields after the superclass's, in a fixed order.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.binary.OffsetPoint;
import com.autonavi.indoor2d.sdk.binary.Shop;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IndoorFunc
 * @Description:地图室内功能区对象类
 */
public class IndoorFunc extends IndoorObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mStrShopType;//店铺类型
	public String mStrSNDTType;//amap原始类型
	public String mStrBrandIconID;//品牌图标id
	
	public Point2dFloat mLabelCenter;//地图渲染标签中心

	public int mLabelAngle;//地图渲染标签角度
	public float mLabelMaxWidth;//地图渲染标签宽度
	public float mLabelMaxHeight;//地图渲染标签高度
	public float mMaxRadius;

	/**
	 * Non-null strings keep writeUTF in toCacheFile from failing on a freshly built object.
	 */
	public IndoorFunc() {
		this.mLabelCenter = new Point2dFloat();
		this.mStrShopType = "";
		this.mStrBrandIconID = "";
		this.mStrSNDTType = "";
		
		this.mRenderType = 2;
		this.mGeoType = 2;
		this.mStrSNDTType="";
	}
	
	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		super.fromCacheFile(dis);
		
		mStrSNDTType=dis.readUTF();
		
		mStrBrandIconID=dis.readUTF();
		
		mLabelAngle=dis.readInt();
		mMaxRadius=dis.readFloat();
		mLabelMaxWidth=dis.readFloat();
		mLabelMaxHeight=dis.readFloat();
		
		mLabelCenter.x=dis.readFloat();
		mLabelCenter.y=dis.readFloat();
	}
	
	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		super.toCacheFile(dos);
		
		dos.writeUTF(mStrSNDTType);
		
		dos.writeUTF(mStrBrandIconID);
		
		dos.writeInt(mLabelAngle);
		dos.writeFloat(mMaxRadius);
		
		dos.writeFloat(mLabelMaxWidth);
		dos.writeFloat(mLabelMaxHeight);
		dos.writeFloat(mLabelCenter.x);
		dos.writeFloat(mLabelCenter.y);
	}
	
	
	/**
	 * Only the first getGeoPointsNum outline points are used, so the outline list must hold at
	 * least that many.
	 */
	public static IndoorFunc installShops(Shop mTheShop)
	{
		IndoorFunc mShop=new IndoorFunc();
		
		mShop.setTypeCode(mTheShop.getShopInfo().getFeatureType());
		mShop.mStrSourceID=mTheShop.getShopInfo().getCpId();
		mShop.mStrAutonaviPID=mTheShop.getShopInfo().getPId();
		mShop.mStrNameZn=mTheShop.getShopInfo().getName();
		mShop.mStrSNDTType=mTheShop.getShopInfo().getFeatureAmapType();
		mShop.mStrBrandIconID=mTheShop.getShopInfo().getLogo();
		installShopFont(mShop,mTheShop);
		
		int grJWDCnt = mTheShop.getShopInfo().getGeoPointsNum();//地理轮廓点的个数
		List<OffsetPoint> grSJDList = mTheShop.getShopOutlineList();//数据坐标系
		ArrayList<Point2dFloat> thePnts = new ArrayList<Point2dFloat>();
		
		for (int m = 0; m < grJWDCnt; m++) {
			thePnts.add(new Point2dFloat(grSJDList.get(m).getLng(), grSJDList.get(m).getLat()));
		}
		mShop.mGeometryList.add(thePnts);
		
		return mShop;
	}
	
	private static void installShopFont(IndoorFunc mDoorFunc,Shop mTheShop)
	{
		mDoorFunc.mLabelAngle=mTheShop.getShopInfo().getShopFont().getShopFontAngle();
		// Font values are multiplied by 0.001. For example, a width of 2500 becomes 2.5.
		mDoorFunc.mLabelMaxWidth=mTheShop.getShopInfo().getShopFont().getShopFontWidth()*0.001f;
		mDoorFunc.mLabelMaxHeight=mTheShop.getShopInfo().getShopFont().getShopFontHeight()*0.001f;
		mDoorFunc.mLabelCenter.x=mTheShop.getShopInfo().getShopFont().getShopFontAnchor().getLng()*0.001f;
		mDoorFunc.mLabelCenter.y=mTheShop.getShopInfo().getShopFont().getShopFontAnchor().getLat()*0.001f;
		
		mDoorFunc.mMaxRadius=mTheShop.getShopInfo().getShopFont().getShopFontRadius()*0.001f;
	}
}
