/*
 * Shows an end time in hour, minute and second text views, either statically or as a countdown.
 * bind(time) hides the seconds group, stops any timer and writes only the end time's hour and
 * minute. bind(time, now) shows the seconds group and hands the gap between the two timestamps to
 * a DongdongTimer. The time and now fields hold the last pair that started a timer.
 */
package com.evtemex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.helper.DongdongTimer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCountDownView extends SimpleView {

	private TextView hour;
	private TextView minute;
	private TextView second;
	private ViewGroup secondLayout;
	private DongdongTimer timer;
	private String time;
	private String now;
	
	public TimeCountDownView(Context context) {
		super(context, R.layout.layout_time_count_down);
	}
	
	public TimeCountDownView(Context context, AttributeSet attrs) {
        super(context, R.layout.layout_time_count_down, attrs);
    }
	
	public TimeCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, R.layout.layout_time_count_down, attrs, defStyle);
    }
	
	public void bind(String time) {
		secondLayout.setVisibility(View.GONE);
		
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Clearing the remembered pair makes a later two-argument bind restart the timer, even
		// when it gets the same strings.
		this.time = null;
		this.now = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
		try {
			Date endTime = sdf.parse(time);
			
			sdf = new SimpleDateFormat("HH");
			String hourText = sdf.format(endTime);
			hour.setText(hourText);
			
			sdf = new SimpleDateFormat("mm");
			String minuteText = sdf.format(endTime);
			minute.setText(minuteText);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void bind(String time, String now) {
		secondLayout.setVisibility(View.VISIBLE);
		
		// Skips rebinding when this same pair already started the running timer; before any timer
		// has started, this.time is null and the check falls through.
		if (!TextUtils.isEmpty(this.time) && time.equals(this.time) && now.equals(this.now)) {
			return;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
		try {
			Date curTime = sdf.parse(now);
			Date endTime = sdf.parse(time);
			
			// 倒计时
			long end = endTime.getTime() - curTime.getTime();
			
			// For example, now 10:00:00 and time 11:30:00 give 5,400,000 ms; an end time before
			// now gives a negative span and starts nothing.
			if(end >= 0) {
				
    			if(timer != null)
    				timer.cancel();
    			
				timer = new DongdongTimer(end, hour, minute, second);
    			timer.start();
    			
    			this.time = time;
    			this.now = now;
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the child view fields that both bind methods dereference, so it must have run before
	 * either is called.
	 */
	@Override
	public void initView(View convertView) {
		hour = (TextView) findViewById(R.id.hour);
		minute = (TextView) findViewById(R.id.minute);
		second = (TextView) findViewById(R.id.second);
		
		secondLayout = (ViewGroup) findViewById(R.id.lt_second);
	}
}
