/*
 * Receives pushed data for the "motu-remote" service through ACCS, decodes each payload as UTF-8
 * text and hands it, with the sender's user id and service id, to the CommandManager singleton. No
 * data arrives until init registers a new instance. Only onData has behaviour; the bind, unbind,
 * send and response callbacks are left empty.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.ACCSManager;
import com.taobao.accs.base.AccsAbstractDataListener;
import com.taobao.accs.base.TaoBaseService;
import com.taobao.tao.log.update.CommandManager;

import java.io.UnsupportedEncodingException;

public class CommandDataCenter extends AccsAbstractDataListener {
    private static final String TAG = "CommandDataCenter";

    protected static void init(Context context){
        ACCSManager.registerDataListener(context,"motu-remote",new CommandDataCenter());
    }
    @Override
    public void onBind(String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

    }

    @Override
    public void onUnbind(String dataId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

    }

    @Override
    public void onSendData(String dataId, String serviceId, int errorCode, TaoBaseService.ExtraInfo extraInfo) {

    }

    @Override
    public void onData(String serviceId, String userId, String eventId, byte[] data, TaoBaseService.ExtraInfo extraInfo) {
        // A null payload is dropped without any logging or dispatch.
        if(null != data){
            String str = null;
            try {
                // If this decoding throws, str stays null, and that null is still logged and
                // passed to dealCommandData.
                str = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            Log.i(TAG,"CommandDataCenter.onData : " + str);
            CommandManager.getInstance().dealCommandData(str,userId,serviceId);
        }
    }

    @Override
    public void onResponse(String dataId, String serviceId, int errorCode, byte[] data, TaoBaseService.ExtraInfo extraInfo) {

    }
}
