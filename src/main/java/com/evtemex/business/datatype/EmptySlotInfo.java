/*
 * Empty parking slots for one mall, grouped per floor. Each FloorSlots pairs a floor number with
 * its Slot list, while floorNums separately lists floor names with numbers.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class EmptySlotInfo implements Keep, Serializable {
    
    public static class Slot implements Keep, Serializable {
        public String slotId;
        public String gdSourceId;
    }
    
    public static class FloorSlots implements Keep, Serializable {
        public int floorNum;
        public List<Slot> floorSlots;
    }
    
    public static class Floor implements Keep, Serializable {
        public String name;
        public int num;
    }

    public String gdMallId;
    /**
     * FloorSlots.floorNum and Floor.num are separate ints. Nothing here links them, so matching a
     * slot group to a floor name is left to callers.
     */
    public List<FloorSlots> floorSubList;
    public List<Floor> floorNums;
}
