/*
 * Setter-only contract, implemented by CustomizedCouponInfo and CustomizedItemInfo, for marking a
 * module and setting its headings and type.
 */
package com.evtemex.business.datatype;

public interface CustomizedModuleInterface {

    void setCustomizedModule(boolean b);
    
    void setTittle(String t);
    
    void setSubTittle(String st);
    
    void setType(String t);
    
}
