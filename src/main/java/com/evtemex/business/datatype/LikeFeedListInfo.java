/*
 * Holds one liked post entry: ids, picture and link, description, counters, status and a list of
 * tag entries. Two nested non-static, package-private classes describe a user and a tag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @desc:喜欢的晒单对象
 */

public class LikeFeedListInfo implements Keep, Serializable {
    public long id;
    public long seqId;
    public long localId;
    public long tbUserId;
    public String pic;
    public String url;
    public String feedDesc;
    /**
     * The counters are ints while the ids above are longs.
     */
    public int commentCount;
    public int viewCount;
    public int likeCount;
    public int status;

    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * LikeFeedListInfo, and only from within this package.
     */
    class TjUserDo implements Keep, Serializable {

        public int status;
        public boolean isNewUser;
        public String cityCode;
        public String tjNick;
        public String logoUrl;
        public long tbUserId;
        public int userType;
        public boolean isFollow;
        public long id;
        public String userInfo;
        public int sex;
    }
    /**
     * Each element is a TjTagDoList carrying its own per-tag counts and an isLike flag.
     */
    public ArrayList<TjTagDoList> tjTagDoList;

    /**
     * Also non-static, so each element of tjTagDoList is bound to an enclosing LikeFeedListInfo
     * instance.
     */
    class TjTagDoList implements Keep, Serializable {

        public int status;
        public int tagType;
        public String tagName;
        public long id;
        public int countFlag;
        public String tagDesc;
        public long outId;
        public int feedCount;
        public int likeCount;
        public boolean isLike;
    }
}
