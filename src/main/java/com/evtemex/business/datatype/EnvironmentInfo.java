/*
 * Holds the user's location context as public fields: coordinates, device id, current and selected
 * city, and mall ids, kept Serializable so it can be passed whole.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * @Title: EnvironmentInfo.java
 * @Description: 保存用户的选择的初始城市，当前所在城市、位置信息。
 */
public class EnvironmentInfo implements Keep, Serializable {

  public LngLat lngLat = new LngLat();

  public String deviceId;

  public String cityName;
  public String cityCode;
  public String selectedCityCode;
  public String selectedCityName;

  public String mallId;
  public String gdMallId;

  public static class LngLat implements Serializable {
    public String lng;
    public String lat;
  }

}
