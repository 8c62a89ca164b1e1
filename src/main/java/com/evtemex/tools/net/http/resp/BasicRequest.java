/*
 * Builds signed POST parameters by reflection: it starts from a default map, adds every public
 * field of the concrete request class under its SerializedName or field name, signs the result and
 * then adds fields marked to stay out of the signature. interfaceName is sent as "method" and ver
 * as "ver", and both maps pass through RequestInterfaceHelper before signing.
 */
package com.evtemex.tools.net.http.resp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evtemex.tools.CListUtil;
import com.evtemex.tools.Constant;
import com.evtemex.tools.RequestInterfaceHelper;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.Tools;
import com.evtemex.tools.net.DataServer;

import java.lang.reflect.Field;
import java.util.HashMap;

public class BasicRequest extends AbstractRequest {
    @SerializedName("method")
    public String interfaceName;
    public String ver = "3.0";

    public BasicRequest() {
        this.setUrlAddr(Constant.NETURL);
        this.setMethod("POST");
    }

    public BasicRequest(String urladdr) {
        this.setUrlAddr(urladdr);
        this.setMethod("POST");
    }

    @Override
    public HashMap<String, String> obtainPostData() {
        HashMap<String, String> res = (HashMap<String, String>) Tools.getDefaultMap(DataServer
                .getApplication().getApplicationContext());
        HashMap<String, String> ignoreSignMap = new HashMap<>();

        try {
            // getFields lists public fields only, inherited ones such as reqCode included, so
            // request parameters must be declared public; private fields are never sent.
            Field[] fields = this.getClass().getFields();
            for (int i = 0; i < fields.length; i++) {
                Field t_field = fields[i];
                String key = null;
                SerializedName annotationInfo = t_field.getAnnotation(SerializedName.class);
                boolean isIgnoreSgin = false;
                if (annotationInfo != null) {
                    key = annotationInfo.value();
                    // "ignore" skips the field, as for reqCode; "ignoreSign" sends it under its
                    // Java field name but keeps it out of the signed set.
                    if ("ignore".equals(key)) {
                        continue;
                    } else if ("ignoreSign".equals(key)) {
                        isIgnoreSgin = true;
                        key = t_field.getName();
                    }
                }

                if (StringUtil.isEmpty(key)) {
                    key = t_field.getName();
                }

                Object value = t_field.get(this);
                // Null fields are left out; other values go through toString, so an int field
                // holding 5 is sent as "5".
                if (value != null) {
                    if(isIgnoreSgin) {
                        ignoreSignMap.put(key, value.toString());
                    } else {
                        res.put(key, value.toString());
                    }
                }
            }
        } catch (Exception e) { // IllegalArgumentException IllegalAccessException Exception
            // Any reflection failure is printed and ends the loop, so fields after the failing one
            // are not added.
            e.printStackTrace();
        }

        RequestInterfaceHelper.getInstance().processMethodVersion(interfaceName, ignoreSignMap);

        RequestInterfaceHelper.getInstance().processMethodVersion(interfaceName, res);
        HashMap<String, String> afterSignMap = signParams(res);
        // Unsigned entries are added after signing and replace signed entries that have the same
        // key.
        if(!CListUtil.isEmptyMap(ignoreSignMap)) {
            afterSignMap.putAll(ignoreSignMap);
        }
        return afterSignMap;
    }

    /**
     * 生成签名
     * @param params
     * @return
     */
    private HashMap<String, String> signParams(HashMap<String, String> params) {
        //排除自己手工生成签名
        if (!params.containsKey("sign")) {
            // Signing is skipped when the parameters already hold a "sign" key or the interface is
            // one of the two listed names; otherwise Tools.signBusinessParameter returns the map
            // that is sent.
            if (!"customer.active".equals(interfaceName)
                    && !"sys.public.getkey".equals(interfaceName)) {
                //手工生成签名
                return Tools.signBusinessParameter(DataServer.getApplication(), params);
            }
        }
        return params;
    }

    @Override
    public HashMap<String, String> obtainRequestHeader(Context cnt) {
        return cnt == null ? null : (HashMap<String, String>) Tools.getDefaultMap(cnt);
    }

    @Override
    public int getReqCode() {
        return reqCode;
    }

    @Override
    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }
}
