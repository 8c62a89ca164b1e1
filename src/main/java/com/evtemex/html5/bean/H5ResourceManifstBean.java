/*
 * Holds the manifest map that the update task checks unpacked files against.
 */
package com.evtemex.html5.bean;

import java.util.HashMap;

/**
 *
 * html5资源压缩包中的MANIFEST.MF包装类
 *
 */
public class H5ResourceManifstBean {

    /**
     * A null or empty map makes processSingleResource fail with ERROR_UN_ZIP_GET_MANIFEST.
     */
    private HashMap<String,String> contentHash ;

    public HashMap<String, String> getContentHash() {
        return contentHash;
    }

    public void setContentHash(HashMap<String, String> contentHash) {
        this.contentHash = contentHash;
    }
}
