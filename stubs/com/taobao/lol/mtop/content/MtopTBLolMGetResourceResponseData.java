package com.taobao.lol.mtop.content;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Stand-in for the TBLol beacon library's content answer data (not served by any registry): the
 * content items for the beacons.
 */
public class MtopTBLolMGetResourceResponseData implements IMTOPDataObject {
    private List<Object> model;

    public List<Object> getModel() {
        return model;
    }

    public void setModel(List<Object> model) {
        this.model = model;
    }
}
