/*
 * Measures named time spans. tagTimeStart stamps a begin time under a tag, tagTimeEnd adds the
 * elapsed milliseconds to that tag's total and count, and the print methods report total divided
 * by count. Entries stay in one static map for the life of the process. While LogConfig.PRINT_LOG
 * is false, start and end record nothing and return -1.
 */
package com.taobao.indoor2d_mjex.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 用于记录时间数据的类
 * 
 *
 */
public class LogTimeUtil {

	private static Map<String, TimeData> mLogTimeMap = new HashMap<String, TimeData>();
	
	static class TimeData{
		String mID;
		long mBeginTime;
		long mEndTime;
		long mTotalDurTime;
		long mCount;

		private TimeData(){
		}
	}
	
	public static long tagTimeStart(String tag){
		if(!LogConfig.PRINT_LOG)
			return -1L;
		
		TimeData data = mLogTimeMap.get(tag);
		if(data == null){
			data = new TimeData();
			data.mID = tag;
			data.mTotalDurTime = 0;
			data.mCount = 0;
			mLogTimeMap.put(tag, data);
		}
		data.mBeginTime = System.currentTimeMillis();
		return data.mBeginTime;
	}
	
	public static long tagTimeEnd(String tag){
		return tagTimeEnd(tag, true);
	}
	
	public static long tagTimeEnd(String tag, boolean isPrint){
		if(!LogConfig.PRINT_LOG)
			return -1L;
		
		long endTime = System.currentTimeMillis();
		// Ending a tag that was never started finds no entry and returns 0.
		TimeData data = mLogTimeMap.get(tag);
		
		long interval = 0;
		
		if(data != null){
			data.mEndTime = endTime;
			interval = data.mEndTime - data.mBeginTime;
			// Two spans of 30 and 50 ms give a total of 80 and a count of 2, so the printed
			// average is 40.0.
			data.mTotalDurTime += interval;
			data.mCount++;
			if(isPrint)
				Log.log(tag, "time = " + interval);
		}
		
		return interval;
	}
	
	public static void printTagAveTime(String tag){
		TimeData data = mLogTimeMap.get(tag);
		if(data != null){
			// A tag that was started but never ended has a count of 0, and 0 divided by 0 in float
			// prints NaN.
			Log.log(tag, "ave time = " + (data.mTotalDurTime * 1.0f / data.mCount));
		}
	}
	
	public static void tagTimeEndAndPrintAve(String tag){
		tagTimeEnd(tag, false);
		printTagAveTime(tag);
	}
	
	public static void printAllTagStat(){
		Collection<TimeData> values = mLogTimeMap.values();
		if(values != null){
			for(TimeData data : values){
				Log.log(data.mID, "ave time = " + (data.mTotalDurTime * 1.0f / data.mCount));			
			}
		}
	}
}
