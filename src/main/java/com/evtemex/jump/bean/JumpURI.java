/*
 * Holds one jump target: an optional scheme, a JumpType and a map of string parameters. It is
 * built either from a JumpType with an optional ready-made map, or from a type name plus
 * name/value pairs, which are copied into a new map.
 */
package com.evtemex.jump.bean;

import com.evtemex.tools.CListUtil;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * URI中的包含信息
 */
public class JumpURI implements Serializable {
    /**
     * 协议头
     */
    private String scheme = null;
    /**
     * schemeType
     */
    private JumpType jumpType = null;//jump
    /**
     * schemeType params
     */
    private HashMap<String, String> paramMap = null;//参数


    public JumpURI(JumpType jumpType) {
        this.jumpType = jumpType;
    }

    public JumpURI(JumpType jumpType, HashMap<String, String> paramMap) {
        this.jumpType = jumpType;
        this.paramMap = paramMap;
    }

    public JumpURI(String jumpType, List<NameValuePair> paramList) {
        this.jumpType = null;
        try {
            if (!StringUtil.isEmpty(jumpType)) {
                // An unknown name makes valueOf throw. The exception is logged and jumpType stays
                // null, so no parameters are copied either.
                this.jumpType = JumpType.valueOf(StringUtil.nullToEmpty(jumpType));
            }
        } catch (Exception e) {
            YTLog.e(e);
        }

        if (this.jumpType != null) {
            if (!CListUtil.isEmpty(paramList)) {
                paramMap = new HashMap<String, String>();
                for (NameValuePair nvPair : paramList) {
                    // Pairs with an empty name or value are dropped, and a repeated name keeps its
                    // last value. With no pairs at all, paramMap stays null.
                    if (!StringUtil.isEmpty(nvPair.getName()) && !StringUtil.isEmpty(nvPair.getValue())) {
                        paramMap.put(nvPair.getName(), nvPair.getValue());
                    }
                }
            }
        }
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = StringUtil.nullToEmpty(scheme);
    }

    public JumpType getJumpType() {
        return jumpType;
    }

    public HashMap<String, String> getParamMap() {
        return paramMap;
    }
}
