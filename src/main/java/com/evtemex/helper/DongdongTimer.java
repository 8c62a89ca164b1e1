/*
 * Counts down on Android's CountDownTimer, ticking once a second and writing the remaining hours,
 * minutes and seconds as two-digit text into three TextViews. The constructor renders the starting
 * value at once, and onFinish sets all three fields to "00" before calling the optional listener.
 */
package com.evtemex.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

public class DongdongTimer extends CountDownTimer {
	private int msPerSecond = 1000;
	private int msPerMinute = (msPerSecond * 60);
	private int msPerHour = (msPerMinute * 60);
	private TextView hourText, minuteText, secondText;
	private static final long tickIntervalMs = 1000;
	private OnFinishListener finishListener;

	public DongdongTimer(long millisInFuture, TextView hour, TextView minute,
			TextView second) {
		super(millisInFuture, tickIntervalMs);
		hourText = hour;
		minuteText = minute;
		secondText = second;
		onTick(millisInFuture);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Splits the remainder field by field: 3725000 ms gives 1 hour, 2 minutes and 5 seconds,
		// shown as 01, 02 and 05; 100 hours or more show three digits.
		long hour = millisUntilFinished / msPerHour;
		long minute = (millisUntilFinished - hour * msPerHour) / msPerMinute;
		long second = (millisUntilFinished - hour * msPerHour - minute
				* msPerMinute)
				/ msPerSecond;
		String hourStr = padTwoDigits(hour);
		String minuteStr = padTwoDigits(minute);
		String secondString = padTwoDigits(second);

		hourText.setText(hourStr);
		minuteText.setText(minuteStr);
		secondText.setText(secondString);
		
	}

	/**
	 * Prefixes a zero below 10, so 7 becomes 07.
	 */
	private String padTwoDigits(long time) {
		if (time >= 10)
			return String.valueOf(time);
		else
			return "0" + time;
	}

	private String dropLastDigit(long time) {
		String timeStr = String.valueOf(time);
		if (time > 100)
			return timeStr.substring(0, timeStr.length() - 1);
		else
			return "00";
	}
	
	public DongdongTimer setOnFinishListener(OnFinishListener l) {
		this.finishListener = l;
		return this;
	}

	@Override
	public void onFinish() {
		hourText.setText("00");
		minuteText.setText("00");
		secondText.setText("00");
		if (finishListener != null) {
			finishListener.onFinish();
		}
	}

	public interface OnFinishListener {
		public void onFinish();
	}
}
