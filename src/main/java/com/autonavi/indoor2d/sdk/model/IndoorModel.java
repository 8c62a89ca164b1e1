/*
 * Groups a concept model's points, lines and polygons under an index and a name, and stores them
 * as a cache record. The record holds the index, the name, then each of the three lists as a count
 * followed by its items. fromCacheFile must mirror toCacheFile's order exactly.
 */
package com.autonavi.indoor2d.sdk.model;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: IndoorModel
 * @Description:室内概念模型
 */
public class IndoorModel{

	public int mModelIndex;
	public String mStrModelName;
	public List<IndoorModelPoint> mModelPointList;//点线面
	public List<IndoorModelLine> mModelLineList;
	public List<IndoorModelPolygon> mModelPolygonList;
	
	public IndoorModel() {	
		mModelIndex=0;
		mStrModelName="";
		mModelPointList= new ArrayList<IndoorModelPoint>();
		mModelLineList= new ArrayList<IndoorModelLine>();
		mModelPolygonList= new ArrayList<IndoorModelPolygon>();
	}
	
	//缓存数据读写
	public void fromCacheFile(DataInputStream dis) throws IOException {
		// Items are appended to the current lists. IndoorFloor calls this only on a freshly
		// constructed model, whose lists start empty.
		mModelIndex=dis.readInt();
		
		mStrModelName=dis.readUTF();
		
		int cnt=dis.readInt();
		for(int i=0;i<cnt;i++)
		{
			IndoorModelPoint mPoint=new IndoorModelPoint();
			mPoint.fromCacheFile(dis);
			mModelPointList.add(mPoint);
		}
		
		cnt=dis.readInt();
		for(int i=0;i<cnt;i++)
		{
			IndoorModelLine mLine=new IndoorModelLine();
			mLine.fromCacheFile(dis);
			mModelLineList.add(mLine);
		}
		
		cnt=dis.readInt();
		for(int i=0;i<cnt;i++)
		{
			IndoorModelPolygon mPolygon=new IndoorModelPolygon();
			mPolygon.fromCacheFile(dis);
			mModelPolygonList.add(mPolygon);
		}		
	}
	
	public void toCacheFile(DataOutputStream dos) throws IOException {
		dos.writeInt(mModelIndex);
		
		// writeUTF throws on null, so the name must stay non-null. The constructor sets it to "".
		dos.writeUTF(mStrModelName);
		
		int cnt=mModelPointList.size();
		dos.writeInt(cnt);
		for(int i=0;i<cnt;i++)
		{
			IndoorModelPoint mPnt=mModelPointList.get(i);
			mPnt.toCacheFile(dos);
		}
		
		cnt=mModelLineList.size();
		dos.writeInt(cnt);
		for(int i=0;i<cnt;i++)
		{
			IndoorModelLine mLine=mModelLineList.get(i);
			mLine.toCacheFile(dos);
		}	
		
		cnt=mModelPolygonList.size();
		dos.writeInt(cnt);
		for(int i=0;i<cnt;i++)
		{
			IndoorModelPolygon mPolygon=mModelPolygonList.get(i);
			mPolygon.toCacheFile(dos);
		}	
	}	
}
