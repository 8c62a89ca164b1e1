/*
 * Serializable tag record with private fields. setAttributes stores a JSON attribute string and
 * derives latitude, longitude and lifeCycleLogo from it.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

import org.json.JSONObject;

public class TagDOInfo implements Keep, Serializable {
    private int id;

    private long outId;

    /** 标签名称 */
    private String tagName;
    private int tagType;

    private int countFlag;

    private long tagId;

    private String cityId;

    private String attributes;

    private boolean isLike;

    /** 标签状态 */
    private int status;

    private int likeCount;

    private int feedCount;

    /**
     * Although boxed, these fields are set to a value rather than null by a successful
     * setAttributes parse.
     */
    private Double latitude;

    private Double longitude;

    private Double distance;

    private String lifeCycleLogo;

    /**
     * Stores the raw string before parsing, so it is kept even if parsing fails. optDouble yields
     * NaN for a missing "lat" or "lng" key, and optString yields "" for a missing "lifeCycleLogo".
     * Text that is not a JSON object, or null, makes the JSONObject constructor throw. The
     * exception is printed, and the three derived fields keep their earlier values.
     */
    public void setAttributes(String attributes) {
        this.attributes = attributes;
        try {
            JSONObject attrObject = new JSONObject(attributes);
            this.latitude = attrObject.optDouble("lat");
            this.longitude = attrObject.optDouble("lng");
            this.lifeCycleLogo = attrObject.optString("lifeCycleLogo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
