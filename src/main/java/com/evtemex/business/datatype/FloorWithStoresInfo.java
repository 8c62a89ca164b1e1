/*
 * Groups one floor's stores: a floor label plus StoreInfo entries carrying a numeric and a string
 * id, a name and a logo.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class FloorWithStoresInfo implements Keep, Serializable{

  public List<StoreInfo> stores;
  public String floor;

  public static class StoreInfo implements Keep, Serializable {

    public long storeId;
    public String gdStoreId;
    public String storeName;
    public String logoUrl;
  }

}
