/*
 * Hint for scheduled delivery: the time type with its picture and tip text, plus the default
 * address and appointment.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 定时达提示：配送时间类型、默认收货地址和默认预约时间
 */
public class TimeDeliverTip implements Keep, Serializable {
    public int timeType;
    public String timeTypePic;
    public String timeTypeTip;
    public LogisticsAddressinfo defaultAddress;
    public AppointmentDay defaultAppointment;
}
