package com.taobao.orange.cache;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.GlobalOrange;
import com.taobao.orange.model.IndexDO;
import com.taobao.orange.model.NameSpaceDO;
import com.taobao.orange.util.OLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Orange remote-config SDK's index cache (not served by any registry): the
 * current index, kept in memory and as a JSON file under files/orange.
 */
public class IndexCache {
    private static final String TAG = "IndexCache";
    private static final String INDEX_FILE = "orange_index";
    private volatile IndexDO mIndex;

    public static String getIndexFileName() {
        return INDEX_FILE;
    }

    public void loadLocalIndex() {
        String text = OrangeFiles.read(GlobalOrange.getContext(), INDEX_FILE);
        if (text == null) {
            return;
        }
        try {
            IndexDO index = JSON.parseObject(text, IndexDO.class);
            if (index != null && index.isValid()) {
                mIndex = index;
            }
        } catch (RuntimeException e) {
            OLog.e(TAG, "loadLocalIndex", e);
        }
    }

    public void cacheIndex(IndexDO index) {
        mIndex = index;
        OrangeFiles.write(GlobalOrange.getContext(), INDEX_FILE, JSON.toJSONString(index));
    }

    public void clearIndexCache() {
        mIndex = null;
        OrangeFiles.delete(GlobalOrange.getContext(), INDEX_FILE);
    }

    public IndexDO getIndex() {
        return mIndex;
    }

    public String getCdnUrl() {
        IndexDO index = mIndex;
        return index == null ? null : index.cdn;
    }

    public String getAppIndexVersion() {
        IndexDO index = mIndex;
        return index == null || index.appIndexVersion == null ? "0" : index.appIndexVersion;
    }

    public String getVersionIndexVersion() {
        IndexDO index = mIndex;
        return index == null || index.versionIndexVersion == null ? "0" : index.versionIndexVersion;
    }

    public NameSpaceDO getNameSpace(String name) {
        IndexDO index = mIndex;
        if (index == null || index.namespaces == null || name == null) {
            return null;
        }
        for (NameSpaceDO nameSpace : index.namespaces) {
            if (name.equals(nameSpace.name)) {
                return nameSpace;
            }
        }
        return null;
    }

    /** The namespaces to load at start. */
    public List<NameSpaceDO> getHighLevelNameSpaces() {
        List<NameSpaceDO> result = new ArrayList<NameSpaceDO>();
        IndexDO index = mIndex;
        if (index != null && index.namespaces != null) {
            for (NameSpaceDO nameSpace : index.namespaces) {
                if ("HIGH".equals(nameSpace.loadLevel)) {
                    result.add(nameSpace);
                }
            }
        }
        return result;
    }
}
