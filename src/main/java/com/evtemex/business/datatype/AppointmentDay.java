/*
 * Serializable description of one bookable day: its date, whether it is today, whether it lies in
 * the delivery area, and its time slots.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class AppointmentDay implements Keep, Serializable {
    public String date;
    public boolean today;
    public List<AppointmentTime> appointmentTimes;
    public String defaultAppointmentTimeTips;
    public boolean isInDeliverArea;

    /**
     * One time slot in the day; selectable and selectDefault are independent flags, and
     * selectDisableTip holds the text shown for a slot that cannot be chosen.
     */
    public static class AppointmentTime implements Keep, Serializable{
        public String startTime;
        public String endTime;
        public boolean selectDefault;
        public boolean selectable;
        public String selectDisableTip;
    }
}
