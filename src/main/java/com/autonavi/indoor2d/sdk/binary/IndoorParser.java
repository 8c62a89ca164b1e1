/*
 * Turns one indoor map blob, gzip-compressed or raw, into a Building by reading it front to back
 * with a single cursor, mPos. The sections come in file order: header, building info and outline,
 * floor list, each floor's content, then model data from struct version 2 and classification data
 * from struct version 3. The read helpers check the remaining length before every read, so a short
 * blob raises IOException with the offset instead of reading past the end. Each parser object
 * serves one parse, since the cursor never resets.
 */
package com.autonavi.indoor2d.sdk.binary;

import com.autonavi.indoor2d.sdk.binary.v2.FloorModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModel;
import com.autonavi.indoor2d.sdk.binary.v2.LineModelInfo;
import com.autonavi.indoor2d.sdk.binary.v2.Model;
import com.autonavi.indoor2d.sdk.binary.v2.ModelFloorInfo;
import com.autonavi.indoor2d.sdk.binary.v2.ModelInfo;
import com.autonavi.indoor2d.sdk.binary.v2.PointModel;
import com.autonavi.indoor2d.sdk.binary.v2.ShopModel;
import com.autonavi.indoor2d.sdk.binary.v3.Classfy;
import com.autonavi.indoor2d.sdk.binary.v3.ClassfyInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 室内地图binary解析。数据为大端序，字符串为定长UTF-8（以0补齐），坐标为 经度、纬度 的顺序：
 * <pre>
 * 头信息       HEAD_LENGTH：版本号、数据结构版本号、楼层个数、数据长度、保留长度（各int），其后跳过保留长度个字节
 * 建筑物信息   CPID、PID、中文名、英文名、默认楼层、是否定位、是否全景、是否寻路（各byte）、建筑物类型、
 *              中心点（经纬度double）、楼层个数、顶点数（int），其后为顶点（偏移点：经度int、纬度int）
 * 楼层列表     每层：楼层索引（byte）、楼层nona（FLOOR_NONA_LENGTH）、楼层名称（FLOOR_NAME_LENGTH）
 * 楼层内容     每层：楼层信息（sourceId、楼层类型、楼层索引byte、店铺数、公共点数、连接点数、轮廓数）、
 *              轮廓（点数int + 偏移点）、店铺（店铺信息 + 字体 + 轮廓点）、公共点、连接点
 * 模型         数据结构版本2起：模型个数、模型楼层个数、模型名称、各楼层的点/线/店铺模型
 * 分类         数据结构版本3起：店铺分类个数与分类、公共设施分类个数与分类
 * </pre>
 * 整体以gzip压缩时先解压。
 */
public class IndoorParser {

	/**
	 * mPos is the only mutable state, and every read helper advances it by exactly the bytes it
	 * consumed.
	 */
	private final byte[] mData;
	private int mPos = 0;

	private IndoorParser(byte[] data) {
		mData = data;
	}

	/**
	 * 解析binary数据为建筑物对象；数据不完整时抛出异常
	 */
	public static Building parseData(byte[] src) throws IOException {
		// 0x1f 0x8b is the gzip magic number; anything else is parsed as raw bytes. A null array
		// throws here.
		if (src.length >= 2 && (src[0] & 0xff) == 0x1f && (src[1] & 0xff) == 0x8b) {
			src = gunzip(src);
		}
		return new IndoorParser(src).parseBuilding();
	}

	private static byte[] gunzip(byte[] src) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(src));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toByteArray();
	}

	private Building parseBuilding() throws IOException {
		Building building = new Building();

		// Java evaluates arguments left to right, so the five ints are read in the order listed.
		// Reordering arguments here or in any constructor call below changes the expected file
		// layout.
		Header header = new Header(readInt(), readInt(), readInt(), readInt(), readInt());
		// A negative reserve length fails in require rather than moving the cursor back.
		skip(header.getReserveLength());
		building.setHeader(header);

		BuildingInfo info = new BuildingInfo();
		info.setCpId(readString(BuildingInfo.CPID_LENGTH));
		info.setPId(readString(BuildingInfo.PID_LENGTH));
		info.setNameCn(readString(BuildingInfo.NAME_CN_LENGTH));
		info.setNameEn(readString(BuildingInfo.NAME_EN_LENGTH));
		info.setDefualtFloor(readByte());
		info.setLocation(readByte());
		info.setPano(readByte());
		info.setRouting(readByte());
		info.setBuildingtype(readString(BuildingInfo.BUILDING_TYPE_LENGTH));
		// The file stores longitude before latitude, and the two are passed to GeoPoint as lat,
		// lng.
		double lng = readDouble();
		double lat = readDouble();
		info.setCenterPoint(new GeoPoint(lat, lng));
		info.setFloorNum(readInt());
		info.setGeoPointsNum(readInt());
		building.setBuildingInfo(info);
		// The outline follows directly, using the vertex count just read.
		building.setBuildingOutlineList(readOffsetPoints(info.getGeoPointsNum()));

		int floorNum = info.getFloorNum();
		List<Integer> floorIndexList = new ArrayList<Integer>();
		List<String> floorNonaList = new ArrayList<String>();
		List<String> floorNameList = new ArrayList<String>();
		// All floor list entries come first. Floor contents are read in a second pass, in the same
		// floor order.
		for (int i = 0; i < floorNum; i++) {
			// The byte is signed, so 0xFF becomes floor index -1.
			floorIndexList.add((int) readByte());
			floorNonaList.add(readString(Building.FLOOR_NONA_LENGTH));
			floorNameList.add(readString(Building.FLOOR_NAME_LENGTH));
		}
		building.setFloorIndexList(floorIndexList);
		building.setFloorNonaList(floorNonaList);
		building.setFloorNameList(floorNameList);

		List<Floor> floors = new ArrayList<Floor>();
		for (int i = 0; i < floorNum; i++) {
			floors.add(readFloor());
		}
		building.setFloorList(floors);

		// Version 1 data ends after the floors. Bytes left after the last section read are
		// ignored.
		if (header.getStructVersion() >= Header.DATA_STRUCT_VERSION_2) {
			building.setModel(readModel());
		}
		if (header.getStructVersion() >= Header.DATA_STRUCT_VERSION_3) {
			// Shop classes come before public facility classes, and each group has its own count.
			List<ClassfyInfo> shopList = readClassfyInfos();
			List<ClassfyInfo> pubList = readClassfyInfos();
			building.setClassfy(new Classfy(shopList, pubList));
		}
		return building;
	}

	private Floor readFloor() throws IOException {
		// Reads source ID, floor type, the index byte and four counts, in argument order.
		FloorInfo floorInfo = new FloorInfo(readString(FloorInfo.SOURCE_ID_LENGTH),
				readString(FloorInfo.FLOOR_TYPE_LENGTH), readByte(), readInt(), readInt(), readInt(), readInt());

		List<FloorParts> parts = new ArrayList<FloorParts>();
		// Outlines are read before shops, public points and connections, whatever order their
		// counts have in the header. A negative count reads nothing.
		for (int i = 0; i < floorInfo.getFloorAreaNum(); i++) {
			int count = readInt();
			parts.add(new FloorParts(count, readOffsetPoints(count)));
		}

		List<Shop> shops = new ArrayList<Shop>();
		for (int i = 0; i < floorInfo.getShopNum(); i++) {
			String name = readString(ShopInfo.NAME_LENGTH);
			String pId = readString(ShopInfo.PID_LENGTH);
			String cpId = readString(ShopInfo.CPID_LENGTH);
			String logo = readString(ShopInfo.LOGO_LENGTH);
			byte zIndex = readByte();
			byte poiType = readByte();
			byte regionType = readByte();
			String featureType = readString(ShopInfo.FEATURE_TYPE_LENGTH);
			String featureAmapType = readString(ShopInfo.FEATURE_AMAP_TYPE_LENGTH);
			// The point count comes before the font, but the points themselves follow the font.
			int geoPointsNum = readInt();
			// The font is four ints followed by one point.
			ShopFont font = new ShopFont(readInt(), readInt(), readInt(), readInt(), readOffsetPoint());
			ShopInfo shopInfo = new ShopInfo(name, pId, cpId, logo, zIndex, poiType, regionType, featureType,
					featureAmapType, geoPointsNum, font);
			shops.add(new Shop(shopInfo, readOffsetPoints(geoPointsNum)));
		}

		List<PubCon> pubs = new ArrayList<PubCon>();
		for (int i = 0; i < floorInfo.getPubNum(); i++) {
			pubs.add(readPubCon());
		}
		List<PubCon> cons = new ArrayList<PubCon>();
		for (int i = 0; i < floorInfo.getConNum(); i++) {
			cons.add(readPubCon());
		}
		return new Floor(floorInfo, parts, shops, pubs, cons);
	}

	private PubCon readPubCon() throws IOException {
		String cpId = readString(PubCon.CPID_LENGTH);
		String name = readString(PubCon.NAME_LENGTH);
		String pId = readString(PubCon.PID_LENGTH);
		String featureType = readString(PubCon.FEATURE_TYPE_LENGTH);
		// Reading amapType into a local forces it to be read before the point. So the point comes
		// last in the file, although it is passed fifth.
		String amapType = readString(PubCon.AMAP_TYPE_LENGTH);
		return new PubCon(cpId, name, pId, featureType, readOffsetPoint(), amapType);
	}

	private Model readModel() throws IOException {
		ModelInfo modelInfo = new ModelInfo(readInt(), readInt());
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < modelInfo.getModelCount(); i++) {
			names.add(readString(Model.MODEL_NAME_LENGTH));
		}
		List<FloorModel> floorModels = new ArrayList<FloorModel>();
		// Each model floor has a header of one byte and three counts, followed by its point, line
		// and shop models in that order.
		for (int i = 0; i < modelInfo.getModelFLoorCount(); i++) {
			ModelFloorInfo floorInfo = new ModelFloorInfo(readByte(), readInt(), readInt(), readInt());
			List<PointModel> points = new ArrayList<PointModel>();
			for (int n = 0; n < floorInfo.getPointModeNum(); n++) {
				points.add(new PointModel(readByte(), readString(PointModel.CPID_LENGTH),
						readString(PointModel.INFO_LENGTH), readInt(), readOffsetPoint()));
			}
			List<LineModel> lines = new ArrayList<LineModel>();
			for (int n = 0; n < floorInfo.getLineModeNum(); n++) {
				// A line model header ends with its point count, which then sizes the point read.
				// Each LineModel gets a one-element info list.
				LineModelInfo lineInfo = new LineModelInfo(readByte(), readString(LineModelInfo.NAME_LENGTH),
						readString(LineModelInfo.INFO_LENGTH), readInt(), readOffsetPoint(), readInt());
				List<LineModelInfo> infos = new ArrayList<LineModelInfo>();
				infos.add(lineInfo);
				lines.add(new LineModel(infos, readOffsetPoints(lineInfo.getLinePointNum())));
			}
			List<ShopModel> shops = new ArrayList<ShopModel>();
			for (int n = 0; n < floorInfo.getShopModelNum(); n++) {
				// Reads the CP ID, a byte, an int and then the info string.
				shops.add(new ShopModel(readString(ShopModel.CPID_LENGTH), readByte(), readInt(),
						readString(ShopModel.INFO_LENGTH)));
			}
			floorModels.add(new FloorModel(floorInfo, points, lines, shops));
		}
		return new Model(modelInfo, names, floorModels);
	}

	private List<ClassfyInfo> readClassfyInfos() throws IOException {
		// A zero or negative count gives an empty list.
		int count = readInt();
		List<ClassfyInfo> list = new ArrayList<ClassfyInfo>();
		for (int i = 0; i < count; i++) {
			list.add(new ClassfyInfo(readString(ClassfyInfo.CLASSFY_TYPE_LENGTH),
					readString(ClassfyInfo.CLASSFY_NAME_LENGTH)));
		}
		return list;
	}

	private List<OffsetPoint> readOffsetPoints(int count) throws IOException {
		List<OffsetPoint> list = new ArrayList<OffsetPoint>();
		for (int i = 0; i < count; i++) {
			list.add(readOffsetPoint());
		}
		return list;
	}

	private OffsetPoint readOffsetPoint() throws IOException {
		int lng = readInt();
		int lat = readInt();
		// Points are stored as longitude then latitude ints and are passed in lat, lng order.
		return new OffsetPoint(lat, lng);
	}

	private void require(int n) throws IOException {
		// Rejects negative sizes and any read past the end. The message carries the cursor offset.
		if (n < 0 || mPos + n > mData.length) {
			throw new IOException("indoor binary truncated at " + mPos);
		}
	}

	private void skip(int n) throws IOException {
		require(n);
		mPos += n;
	}

	private byte readByte() throws IOException {
		require(1);
		// The byte is returned signed, so callers that need 0 to 255 must mask it.
		return mData[mPos++];
	}

	private int readInt() throws IOException {
		require(4);
		// BuildingUtil decodes the four bytes at mPos, and the cursor then moves by 4.
		int v = BuildingUtil.byteToIntBigEndian(mData, mPos);
		mPos += 4;
		return v;
	}

	private double readDouble() throws IOException {
		require(8);
		long v = BuildingUtil.byteToLongBigEndian(mData, mPos);
		mPos += 8;
		// The eight bytes are the raw IEEE 754 bit pattern of the double.
		return Double.longBitsToDouble(v);
	}

	private String readString(int length) throws IOException {
		require(length);
		int end = mPos;
		// Stops at the first zero inside the field; a field with no zero uses its full width.
		while (end < mPos + length && mData[end] != 0) {
			end++;
		}
		String s;
		try {
			s = new String(mData, mPos, end - mPos, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IOException(e.getMessage());
		}
		// The cursor moves by the full field width, not the decoded length. A 32-byte field
		// holding F1 and padding yields F1 and moves the cursor 32 bytes.
		mPos += length;
		// trim also removes leading and trailing spaces from the text itself.
		return s.trim();
	}
}
