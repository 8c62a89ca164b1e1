/*
 * Shows a reminder notification when the alarm's nowdate matches the first time stored in CXShare.
 * It then removes that time and restarts the alarm for whichever time is now first.
 */
package com.evtemex.others;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtemex.R;
import com.evtemex.WelcomeActivity;
import com.evtemex.parse.MessageParse;
import com.evtemex.tools.CXShare;
import com.evtemex.tools.YTLog;

public class AlarmTimeReceiver extends BroadcastReceiver {
	private NotificationManager nm ;
	private Notification messagenotification ;
	private int messagenotificationid = 1000;
	protected static final int SUCCEED = 1111111;
	String messageContent;
	Intent messageintent ;
    MessageParse messageParse;
	PendingIntent messagependingintent; 
	private Context context;
	@Override 
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		String nowdate = intent.getStringExtra("nowdate");
		YTLog.i("TimeMillis", CXShare.getInstance(context).getTimes()+"=====getTimes()===开始提醒===");
		String nowdateString = CXShare.getInstance(context).changeToDateString(nowdate);
		// A mismatch means the broadcast is not for the current first entry, so nothing is shown
		// or rescheduled.
		if(CXShare.getInstance(context).getfirstTime().equals(nowdateString))
		{
			messagenotification = new Notification();
			messagenotification.icon = R.drawable.icon;      
			messagenotification.tickerText = "c"; 
			messagenotification.defaults = Notification.DEFAULT_SOUND;
			nm = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
			messageintent = new Intent(context,WelcomeActivity.class); 
			messageintent.putExtra("from", "push");
			messagependingintent = PendingIntent.getActivity(context,0,messageintent, 0xff); 
			messagenotification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The minute count in the text comes from CXShare.getDelminute, not from the alarm
			// intent.
			messagenotification.setLatestEventInfo(context,"悦购限时尊抢订阅", "您订阅的活动还有"+CXShare.getInstance(context).getDelminute()+"分钟开始！", messagependingintent); 
			nm.notify(messagenotificationid, messagenotification);
			messagenotificationid++;
	    	// Deletion must come first: getfirstTime is read again afterwards, so the restarted
	    	// alarm uses the entry left first after removal, not the one just notified.
	    	CXShare.getInstance(context).delfirstTime();
	    	CXShare.getInstance(context).startNowAlarmTime(CXShare.getInstance(context).getfirstTime());
		}
		YTLog.i("TimeMillis", CXShare.getInstance(context).getTimes()+"=====getTimes()===结束提醒===");
	}
}
