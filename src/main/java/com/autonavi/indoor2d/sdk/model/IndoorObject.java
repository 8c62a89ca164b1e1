/*
 * Base record for indoor map objects: ids, names, a numeric type code with the render style
 * derived from it, render and geometry kinds, owning model index, area, vertex lists and per-model
 * render modes. setTypeCode parses the textual code and fills both mTypeCode and mStyleType, which
 * the is...Type checks then compare. toCacheFile and fromCacheFile write and read the same fields
 * in one fixed order; subclasses extend the format by calling super first and appending their own
 * fields. getGeoCenter derives a center from the vertex lists.
 */
package com.autonavi.indoor2d.sdk.model;

import com.autonavi.indoor2d.sdk.render.IndoorStylesheet;
import com.autonavi.indoor2d.sdk.rendergeodef.Point2dFloat;
import com.autonavi.indoor2d.sdk.rendergeodef.Rect2dFloat;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IndoorObject
 * @Description:室内地图对象基类（建筑、楼层、功能区、公共设施、概念模型）
 */
public class IndoorObject implements IIndoorCacheStream, Serializable {
	private static final long serialVersionUID = 1L;

	/** 特殊类型编码：无类型、闭合区域、楼层轮廓、辅助对象 */
	public static final int TYPE_CODE_NULL = 100;
	public static final int TYPE_CODE_CLOSED = 200;
	public static final int TYPE_CODE_FLOOR_BOUND = 300;
	public static final int TYPE_CODE_HELP = 400;

	/**
	 * Text fields start as empty strings so a new object has no null names; toCacheFile still maps
	 * any null to "" before writing.
	 */
	public String mStrSourceID = "";// 数据源ID
	public String mStrFindID = "";// 检索ID
	public String mStrAutonaviPID = "";// 高德POI ID
	public String mStrNameZn = "";// 中文名称
	public String mStrNameEn = "";// 英文名称
	public String mAddressInfo = "";// 地址信息
	public int mTypeCode;// 类型编码
	public int mStyleType;// 渲染样式
	/**
	 * 0 建筑，1 楼层，2 功能区，3 公共设施，4 交通、模型面与扩展对象，5 线模型，6 点模型
	 */
	public int mRenderType;
	/**
	 * 0 点，1 线，2 面
	 */
	public int mGeoType;
	/** 所属模型序号，-1 为不属于任何模型 */
	public int mModelIndex = -1;
	public float mArea;// 面积
	public float mDistance;// 与查询点的距离（米）
	/**
	 * Each inner list is one run of vertices; IndoorPub.installPubs stores a single list holding
	 * one point.
	 */
	public ArrayList<ArrayList<Point2dFloat>> mGeometryList = new ArrayList<ArrayList<Point2dFloat>>();
	public List<RenderMode> mRenderModeList = new ArrayList<RenderMode>();
	/**
	 * Not part of the cache format: neither toCacheFile nor fromCacheFile touches it.
	 */
	public Rect2dFloat mMinBoundRect = new Rect2dFloat();

	/**
	 * 由数据中的类型编码字符串设置类型编码，并据此得到渲染样式。非数字编码为 0。
	 */
	public void setTypeCode(String strTypeCode) {
		int code = 0;
		if (strTypeCode != null) {
			try {
				// Leading zeros are lost here: "050100" becomes 50100, which
				// getStyleTypeByTypeCode pads back to six digits.
				code = Integer.parseInt(strTypeCode.trim());
			} catch (NumberFormatException e) {
				// Unparsable text, like null, leaves code 0, which maps to the EMPTY style.
				code = 0;
			}
		}
		mTypeCode = code;
		mStyleType = getStyleTypeByTypeCode(code);
	}

	/**
	 * 按类型编码的大类（前两位）取渲染样式：05 餐饮，06 购物，07 生活服务，09 医疗，10 住宿，14 教育，15 交通，
	 * 其余（含不足五位的特殊编码）为其他；没有类型编码的为空铺。
	 */
	private static int getStyleTypeByTypeCode(int code) {
		// Zero stands for no code at all.
		if (code == 0) {
			return IndoorStylesheet.TYPE.EMPTY.ordinal();
		}
		String str = String.valueOf(code);
		// Codes under five digits, such as the special codes 100 to 400, all map to OTHER.
		if (str.length() < 5) {
			return IndoorStylesheet.TYPE.OTHER.ordinal();
		} else if (str.length() == 5) {
			// A five-digit value has lost its leading zero in parseInt, so one is restored: 60101
			// becomes "060101" with major class "06". Longer codes are used as they are and their
			// first two digits taken.
			str = "0" + str;
		}
		String major = str.substring(0, 2);
		if ("05".equals(major)) {
			return IndoorStylesheet.TYPE.CATERING.ordinal();
		} else if ("06".equals(major)) {
			return IndoorStylesheet.TYPE.PRECINCT.ordinal();
		} else if ("07".equals(major)) {
			return IndoorStylesheet.TYPE.SERVE.ordinal();
		} else if ("09".equals(major)) {
			return IndoorStylesheet.TYPE.MEDICAL.ordinal();
		} else if ("10".equals(major)) {
			return IndoorStylesheet.TYPE.STAY.ordinal();
		} else if ("14".equals(major)) {
			return IndoorStylesheet.TYPE.EDUCATION.ordinal();
		} else if ("15".equals(major)) {
			return IndoorStylesheet.TYPE.TRAFFIC.ordinal();
		}
		return IndoorStylesheet.TYPE.OTHER.ordinal();
	}

	public boolean isNullType() {
		return mTypeCode == TYPE_CODE_NULL;
	}

	public boolean isClosedType() {
		return mTypeCode == TYPE_CODE_CLOSED;
	}

	public boolean isFloorBoundType() {
		return mTypeCode == TYPE_CODE_FLOOR_BOUND;
	}

	/** 空铺 */
	public boolean isEmptyType() {
		return mStyleType == IndoorStylesheet.TYPE.EMPTY.ordinal();
	}

	public boolean isHelpType() {
		return mTypeCode == TYPE_CODE_HELP;
	}

	/**
	 * 几何中心：全部顶点外包矩形的中心。没有顶点时为 (0, 0)。
	 */
	public Point2dFloat getGeoCenter() {
		// first makes the box start from a real vertex instead of from 0, which would stretch it
		// toward the origin.
		boolean first = true;
		float xmin = 0, ymin = 0, xmax = 0, ymax = 0;
		for (ArrayList<Point2dFloat> ring : mGeometryList) {
			for (Point2dFloat p : ring) {
				if (first) {
					xmin = xmax = p.x;
					ymin = ymax = p.y;
					first = false;
				} else {
					xmin = Math.min(xmin, p.x);
					xmax = Math.max(xmax, p.x);
					ymin = Math.min(ymin, p.y);
					ymax = Math.max(ymax, p.y);
				}
			}
		}
		// Center of the bounding box, not the average of the vertices: vertices (0,0), (1,0) and
		// (4,2) give (2,1).
		return new Point2dFloat((xmin + xmax) * 0.5f, (ymin + ymax) * 0.5f);
	}

	@Override
	public void fromCacheFile(DataInputStream dis) throws IOException {
		// Reads in exactly the order toCacheFile writes; a field added to one must be added to the
		// other at the same position, or every later field shifts.
		mStrSourceID = dis.readUTF();
		mStrFindID = dis.readUTF();
		mStrAutonaviPID = dis.readUTF();
		mStrNameZn = dis.readUTF();
		mStrNameEn = dis.readUTF();
		mAddressInfo = dis.readUTF();
		mTypeCode = dis.readInt();
		mStyleType = dis.readInt();
		mRenderType = dis.readInt();
		mGeoType = dis.readInt();
		mModelIndex = dis.readInt();
		mArea = dis.readFloat();

		// Cleared first so reading into a reused object replaces its geometry instead of
		// appending.
		mGeometryList.clear();
		int nRings = dis.readInt();
		for (int i = 0; i < nRings; i++) {
			int nPts = dis.readInt();
			// nPts comes from the stream; a negative count makes the ArrayList constructor throw.
			ArrayList<Point2dFloat> ring = new ArrayList<Point2dFloat>(nPts);
			for (int j = 0; j < nPts; j++) {
				ring.add(new Point2dFloat(dis.readFloat(), dis.readFloat()));
			}
			mGeometryList.add(ring);
		}

		mRenderModeList.clear();
		int nModes = dis.readInt();
		for (int i = 0; i < nModes; i++) {
			// Each render mode is stored as model index, style and price text, matching the write
			// loop below.
			RenderMode mode = new RenderMode();
			mode.mModeIndex = dis.readInt();
			mode.mStyleType = dis.readInt();
			mode.mPriceInfo = dis.readUTF();
			mRenderModeList.add(mode);
		}
	}

	@Override
	public void toCacheFile(DataOutputStream dos) throws IOException {
		// str turns null into "", since writeUTF cannot encode null; a null field therefore comes
		// back as "" after a round trip.
		dos.writeUTF(str(mStrSourceID));
		dos.writeUTF(str(mStrFindID));
		dos.writeUTF(str(mStrAutonaviPID));
		dos.writeUTF(str(mStrNameZn));
		dos.writeUTF(str(mStrNameEn));
		dos.writeUTF(str(mAddressInfo));
		dos.writeInt(mTypeCode);
		dos.writeInt(mStyleType);
		dos.writeInt(mRenderType);
		dos.writeInt(mGeoType);
		dos.writeInt(mModelIndex);
		dos.writeFloat(mArea);

		// Counts go before each list so fromCacheFile knows how many vertex lists, points and
		// modes to read.
		dos.writeInt(mGeometryList.size());
		for (ArrayList<Point2dFloat> ring : mGeometryList) {
			dos.writeInt(ring.size());
			for (Point2dFloat p : ring) {
				dos.writeFloat(p.x);
				dos.writeFloat(p.y);
			}
		}

		dos.writeInt(mRenderModeList.size());
		for (RenderMode mode : mRenderModeList) {
			dos.writeInt(mode.mModeIndex);
			dos.writeInt(mode.mStyleType);
			dos.writeUTF(str(mode.mPriceInfo));
		}
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}
}
