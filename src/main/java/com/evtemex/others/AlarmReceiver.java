/*
 * Reacts to a repeating alarm broadcast by polling a push-message endpoint on a background thread.
 * When a new message arrives, it posts a notification that opens WelcomeActivity. onReceive
 * prepares the notification and pending intent, and getMessage fetches the message. getMessage
 * hands the result to the handler through the currentId and messageContent fields. The handler
 * compares the id with the one stored in CXShare, so each message id is announced once.
 */
package com.evtemex.others;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evtemex.R;
import com.evtemex.WelcomeActivity;
import com.evtemex.parse.MessageParse;
import com.evtemex.tools.CXShare;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;
import com.evtemex.xml.InfoXml;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;

public class AlarmReceiver extends BroadcastReceiver {
	private NotificationManager nm ;
	private Notification messagenotification ;
	/**
	 * Starts at 1000 and grows after each notify, so successive notifications from the same
	 * receiver instance do not replace each other.
	 */
	private int messagenotificationid = 1000;
	/**
	 * Message code used only between the worker thread and the handler below.
	 */
	protected static final int SUCCEED = 1111111;
	public int currentId;
	private InfoXml info;
	String messageContent;
	Intent messageintent ;
	int responseValue;
    MessageParse messageParse;
	PendingIntent messagependingintent; 
	private Context context;
	@Override 
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		// Only broadcasts with the action repeating start a poll; any other action does nothing.
		if(intent.getAction().equals("repeating")){
			messagenotification = new Notification();
			messagenotification.icon = R.drawable.icon;      
			messagenotification.tickerText = "悦购消息"; 
			messagenotification.defaults = Notification.DEFAULT_SOUND;
			nm = (NotificationManager)context.getSystemService(context.NOTIFICATION_SERVICE);
			messageintent = new Intent(context,WelcomeActivity.class); 
			messageintent.putExtra("from", "push");
			messagependingintent = PendingIntent.getActivity(context,0,messageintent, 0xff); 
			// Auto-cancel removes the notification once it is tapped.
			messagenotification.flags |= Notification.FLAG_AUTO_CANCEL;
			getMessage();
		}
	}
	
	protected void getMessage() {
    	//网络连接判断
		if (Tools.isAccessNetwork(context)) {
			new Thread(new Runnable() {  
	            public void run() { 
	            	//取默认加密数据
	            	HashMap<String,String> dataMap =(HashMap<String,String>)Tools.getDefaultMapNew(context);
	            	String url=null;
					try {
						url = new Tools().getUrl("http://push.example/mob_push_msglist_api/push-info-get.php", dataMap);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
	            	try {
	            		// If the request throws, responseValue keeps its previous value (0 unless
	            		// set earlier), so the success check below is skipped.
	            		responseValue = new Tools().httpGet(url); 
	            		YTLog.i("System.out", "responseValue="+responseValue);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A response value of 1 counts as success; the message id and text are then
					// read from the InfoXml singleton, and null or empty text produces no
					// notification.
					if(responseValue==1){
						info = InfoXml.getInstatnce();
						currentId = info.getId();
						messageContent = info.getPushmsg();
						if(messageContent!=null&&!"".equals(messageContent)){
							YTLog.e("message", messageContent+info.getExtdata());
							handler.sendMessage(handler.obtainMessage(SUCCEED));  
						}
					}
	            }
	        }).start();
		}
	}
	
    /**
     * Created when the receiver is constructed, so it runs on that thread's looper, and the
     * notification is posted there rather than on the worker thread.
     */
    Handler handler = new Handler(){  
	      public void handleMessage(Message msg) {  
	            switch (msg.what) {  
	            case SUCCEED:
	            	// Example: a stored id of 5 with currentId 5 shows nothing; currentId 6
	            	// notifies and stores 6, so later polls do not repeat the same message.
	            	if(currentId != CXShare.getInstance(context).getMessageId()){
		            	messagenotification.setLatestEventInfo(context,"新消息", messageContent, messagependingintent); 
		            	nm.notify(messagenotificationid, messagenotification);
		            	messagenotificationid++;
		            	CXShare.getInstance(context).setMessageId(currentId);
	            	}
	            	break;  
	            }  
	      };  
	}; 
}
