package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 标签/主题。A tagId or outId of -1 marks an unset id.
 */
public class TagInfo implements Keep, Serializable {
    public long id;
    public long tagId;
    public long outId;
    public int tagType;
    /** 标签名称 */
    public String tagName;
    public String name;
    public String tagDesc;
    /** 高德楼层/POI id of a store tag */
    public String gdFId;
    public boolean isShow;
    public boolean hotTag;
    public boolean newTag;

    public TagInfo() {
    }

    /**
     * A tag made on the client, as for a section of a list: id is the section's position.
     */
    public TagInfo(long id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    public boolean isHotTag() {
        return hotTag;
    }

    public boolean isNewTag() {
        return newTag;
    }

    /**
     * Two tags are equal when their ids, type and name match, so a list parsed again from the same
     * answer equals the one held before.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagInfo)) {
            return false;
        }
        TagInfo other = (TagInfo) o;
        return id == other.id && tagId == other.tagId && outId == other.outId && tagType == other.tagType
                && (tagName == null ? other.tagName == null : tagName.equals(other.tagName));
    }

    @Override
    public int hashCode() {
        int result = (int) (tagId ^ (tagId >>> 32));
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + tagType;
        return 31 * result + (tagName == null ? 0 : tagName.hashCode());
    }
}
