/*
 * Shows messages as long toasts and mirrors them to the error log, but only while
 * EvnoliaEventLogger.DEBUG is true; otherwise every overload does nothing.
 */
package com.evnolia.mobile;

import android.content.Context;
import android.widget.Toast;

class VizToast
{
	public static void Toast(Context context,String msg)
	{
		Toast(context,msg,Toast.LENGTH_LONG);
	}
	public static void Toast(Context context,String msg,Integer LENGTH)
	{
		if(EvnoliaEventLogger.DEBUG)
		{
			try
			{
				// A null context skips the toast but still logs the message.
				if(context!=null)
					Toast.makeText(context, msg, LENGTH).show();

				VizLog.e(msg);
			}
			catch(Exception e)
			{
				VizLog.e(e.toString());
			}
		}
	}
	public static void Toast(String msg)
	{
		Toast(EvnoliaEventLogger.getContext(),msg,Toast.LENGTH_LONG);
	}
}
