/*
 * Holds configuration entries as a list of groups and compares two layouts by shape.
 */
package com.evtemex.business.datatype;

import java.util.List;

public class ConfigGroupInfo {

  public List<List<ConfigItemInfo>> groups;

  public List<List<ConfigItemInfo>> getGroups(){
    return groups;
  }


  /**
   * True when the other object or either groups list is null, when group counts differ, or when a
   * paired group is null or differs in size. Items are never compared, so [[a,b],[c]] against
   * [[x,y],[z]] gives false.
   */
  public boolean isDifferent(ConfigGroupInfo info){
    if(info==null){
      return true;
    }

    if(groups==null||info.groups==null){
      return true;
    }

    if(groups.size()==info.groups.size()){
      int len = groups.size();
      for(int i=0;i<len;i++){
        List<ConfigItemInfo> mc = groups.get(i);
        List<ConfigItemInfo> nc = info.groups.get(i);
        if(mc==null||nc==null){
          return true;
        }
        if(mc.size()!=nc.size()){
          return true;
        }
      }
      return false;
    }else{
      return true;
    }
  }
}
