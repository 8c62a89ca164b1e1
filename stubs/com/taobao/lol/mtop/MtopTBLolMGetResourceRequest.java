package com.taobao.lol.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stand-in for the TBLol beacon library's content request (not served by any registry): the
 * beacons seen (JSON), the app key and the last location.
 */
public class MtopTBLolMGetResourceRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.taobao.lol.mgetresource";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String appKey;
    private String data;
    private Double lat;
    private Double lng;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
