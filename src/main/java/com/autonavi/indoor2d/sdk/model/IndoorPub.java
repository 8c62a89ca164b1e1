/*
 * Public facility map object: a point object (geometry 0, render type 3) that also carries the
 * original type text. installPubs builds one from a PubCon record, and the cache methods append
 * the type text after the base fields.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.binary.PubCon;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * @ClassName: IndoorPub
 * @Description:公共设施（电梯、楼梯、卫生间等）及楼层连接点
 */
public class IndoorPub extends IndoorObject implements Serializable {
	private static final long serialVersionUID = 1L;

	public String mStrSNDTType;// amap原始类型

	public IndoorPub() {
		this.mStrSNDTType = "";
		this.mRenderType = 3;
		this.mGeoType = 0;
	}

	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		super.fromCacheFile(dis);
		mStrSNDTType = dis.readUTF();
	}

	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		super.toCacheFile(dos);
		// A null type text is written as "", since writeUTF cannot take null.
		dos.writeUTF(mStrSNDTType == null ? "" : mStrSNDTType);
	}

	/**
	 * 由binary中的公共点或连接点生成公共设施；没有点位时返回null
	 */
	public static IndoorPub installPubs(PubCon mThePub) {
		// No record or no position means nothing to place, so null is returned and callers must
		// check for it.
		if (mThePub == null || mThePub.getPubConGeo() == null) {
			return null;
		}
		IndoorPub mPub = new IndoorPub();
		// setTypeCode also derives mStyleType from this code, so the style need not be set
		// separately.
		mPub.setTypeCode(mThePub.getFeatureType());
		mPub.mStrSourceID = mThePub.getCpId();
		mPub.mStrAutonaviPID = mThePub.getPId();
		mPub.mStrNameZn = mThePub.getName();
		mPub.mStrSNDTType = mThePub.getAmapType() == null ? "" : mThePub.getAmapType();

		ArrayList<Point2dFloat> thePnts = new ArrayList<Point2dFloat>();
		// Longitude goes to x and latitude to y, giving one vertex list holding a single point.
		thePnts.add(new Point2dFloat(mThePub.getPubConGeo().getLng(), mThePub.getPubConGeo().getLat()));
		mPub.mGeometryList.add(thePnts);
		return mPub;
	}
}
