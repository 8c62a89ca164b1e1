/*
 * Serializable setup of a launch-screen activity: name, start and end times, picture and redirect
 * link, stay seconds, status, and display interval and count limits.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FirstScreenInfo implements Keep, Serializable {

  public int id;
  public String activityName;
  public long startTime;
  public long endTime;
  public String redirectUrl;
  public String picUrl;
  public long gmtCreate;
  public long gmtModified;
  public int staySec;
  public int status;
  //启示页展示间隔
  public int displayInterval;
  //启示页展示次数
  public int displayTimes;
}
