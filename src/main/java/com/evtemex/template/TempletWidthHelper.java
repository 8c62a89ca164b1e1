/*
 * Keeps a two-level cache of image view widths: template name, then image index, then width. The
 * outer map is created lazily by the first get or set with a non-empty name. clear discards it, so
 * the next call recreates it. A null or empty name makes get return -1 and makes set do nothing.
 */
package com.evtemex.template;

import com.evtemex.tools.StringUtil;

import java.util.HashMap;

public class TempletWidthHelper implements ITempletWidthHelper {
	
	/**
	 * Null until first needed and again after clear; each inner map is created on the first set
	 * for its template.
	 */
	private HashMap<String, HashMap<Integer, Integer>> templeteWidthMap=null;
	
	private void initTempleteWidthMap(){
		if(templeteWidthMap==null){
			templeteWidthMap=new HashMap<String, HashMap<Integer,Integer>>();
		}
	}
	
	@Override
	public int getImageViewWidth(String templeteName, int imgViewIndex) {
		// -1 means no width is stored. For example, after setImageViewWidth("A", 2, 300), get("A",
		// 2) returns 300 and get("A", 1) returns -1.
		int imageWidth=-1;
		if(!StringUtil.isEmpty(templeteName)){
			initTempleteWidthMap();
			// Both get and set pass the name through StringUtil.nullToEmpty, so lookups only match widths
			// stored the same way.
			templeteName=StringUtil.nullToEmpty(templeteName);
			HashMap<Integer, Integer> imgWidthMap=templeteWidthMap.get(templeteName);
			if(imgWidthMap!=null){
				Integer imgWidth=imgWidthMap.get(imgViewIndex);
				if(imgWidth!=null){
					imageWidth=imgWidth;
				}
			}
		}
		return imageWidth;
	}

	@Override
	public void setImageViewWidth(String templeteName, int imgViewIndex,
			int imgWidth) {
		if(!StringUtil.isEmpty(templeteName)){
			initTempleteWidthMap();
			templeteName=StringUtil.nullToEmpty(templeteName);
			HashMap<Integer, Integer> imgWidthMap=templeteWidthMap.get(templeteName);
			if(imgWidthMap==null){
				imgWidthMap=new HashMap<Integer, Integer>();
				templeteWidthMap.put(templeteName, imgWidthMap);
			}
			// A repeated index overwrites the earlier width for that template.
			imgWidthMap.put(imgViewIndex, imgWidth);
		}
	}
	
	@Override
	public void clear(){
		if(templeteWidthMap!=null){
			templeteWidthMap.clear();
			templeteWidthMap=null;
		}
	}

}
