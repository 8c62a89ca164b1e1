/*
 * Base class for command handlers. The four-argument parserCommand records the service name,
 * command id and CommandInfo, then calls the subclass's three-argument version. A reply sent
 * through responseCommand reuses those recorded values.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.response.TLogResponseUtils;
import com.taobao.tao.log.update.CommandInfo;

import java.util.Map;

public abstract class CommandListener {
    private CommandInfo mParams;
    private int mCommandID;
    private String mServiceName;

    public boolean parserCommand(String serviceName, int commandID, JSONObject content, CommandInfo params) {
        mParams = params;
        mServiceName = serviceName;
        mCommandID = commandID;
        return parserCommand(serviceName,commandID,content);
    }
    public abstract boolean parserCommand(String serviceName,int commandID,JSONObject content);
    /**
     * Call only after the four-argument parserCommand; otherwise the reply has a null name and
     * params and a command id of 0. The caller's map is nested under "content".
     */
    protected void responseCommand(Map<String,Object> response){
        JSONObject responseJSON = new JSONObject();
        responseJSON.put("serviceName",mServiceName);
        responseJSON.put("commandID",mCommandID);
        responseJSON.put("content",response);
        TLogResponseUtils.sendResponse(65527,"","",mParams,true,responseJSON);
    }
}
