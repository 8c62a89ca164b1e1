/*
 * Parses a resource path into name, md5, key, url and local filePath. getResourceSet keeps only
 * the resources whose parse set isExactly. Because equals and hashCode use only key, a set holds
 * at most one resource per key. BasePath is static and shared by all instances.
 */
package com.evtemex.model;

import android.text.TextUtils;

import com.evtemex.framework.Keep;
import com.evtemex.manager.LocalFileHelper;
import com.evtemex.utils.CommonUtil;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Resource implements Keep, Serializable {


    private static final long serialVersionUID = 6178738993419251996L;
    public String name;
    public String key;
    public String url;
    public String filePath;
    public String md5;
    public static String BasePath = "";

    public boolean isExactly = false;

    /**
     * The first construction that finds BasePath empty sets it from its assetPathsKey, and later
     * keys do not change it. A null or empty path leaves every field null and isExactly false.
     */
    public Resource(String path, String assetPathsKey) {
        if (TextUtils.isEmpty(BasePath)) {
            BasePath = LocalFileHelper.getCacheDirPath(assetPathsKey);
        }
        if (!TextUtils.isEmpty(path)) {
            handleString(path);
        }
    }

    /**
     * For /a/b/logo-abc123.png: name is logo-abc123.png, md5 is abc123 (between the last dash and
     * the next dot), key is logo-.png and filePath is BasePath/logo-abc123.png.
     */
    private void handleString(String path) {
        try {
            final int dashIndex = path.lastIndexOf("-");
            int dotIndex = path.indexOf(".", dashIndex);
            int slashIndex = path.lastIndexOf("/");
            int index = slashIndex < 0 ? 0 : slashIndex + 1;
            name = path.substring(index, path.length());
            // With no dash, the search starts at 0 and md5 becomes a prefix such as /a/logo, which
            // the slash check rejects. With no dot after the dash, dotIndex is -1 and substring
            // throws; the catch then leaves md5 and the later fields null.
            md5 = path.substring(dashIndex + 1, dotIndex);
            key = name.replace(md5, "");
            if (path.startsWith("//")) {
                url = "https:" + path;
            } else {
                url = CommonUtil.getO2oBaseUrl() + path;
            }
            if (!TextUtils.isEmpty(md5) && !md5.contains("/") && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(name)) {
                isExactly = true;
            }
            filePath = BasePath + "/" + name;
        } catch (Exception e) {
        }
    }

    /**
     * A null or empty list gives an empty set. logo-aa.png and logo-bb.png share the key
     * logo-.png, so only the first one added is kept.
     */
    public static Set<Resource> getResourceSet(List<String> files, String assetPathKey) {
        Set<Resource> set = new HashSet<>();
        if (files != null && files.size() > 0) {
            for (String path : files) {
                Resource resource = new Resource(path, assetPathKey);
                if (resource.isExactly) {
                    set.add(resource);
                }
            }
        }
        return set;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Resource)) return false;

        Resource resource = (Resource) o;

        if (key != null ? !key.equals(resource.key) : resource.key != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Resource{");
        sb.append("name='").append(name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
