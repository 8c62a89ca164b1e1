/*
 * Serializable comment with its author and target users, timestamps, text and nested replies.
 * newInstanceFake builds a CommentInfo from a flat ReplyInfo so that a reply can be handled as a
 * comment. equals and hashCode both key on id, feedId and the comment text.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentInfo implements Keep, Serializable {

    public long id;

    public long feedId;

    public long fromUserId;

    public UserInfo tjUserDO;

    public long toUserId;

    public UserInfo toUserDO;

    public String gmtCreate;

    public String gmtModified;

    public String comment;

    public long tbUserId;

    public long replyId;

    public String when;

    public int status;

    public boolean commentReply;

    public String atInfo;

    public ArrayList<ReplyInfo> replies;

    /**
     * 由回复构造一个评论对象
     */
    public static CommentInfo newInstanceFake(ReplyInfo editComment) {
        // Fields that are not copied, such as tbUserId, status and replies, keep their defaults of
        // 0 and null.
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.id = editComment.id;
        commentInfo.feedId = editComment.feedId;
        commentInfo.fromUserId = editComment.fromUserId;
        commentInfo.toUserId = editComment.toUserId;
        // Set from the reply's own id, so id and replyId are equal on the result.
        commentInfo.replyId = editComment.id;
        commentInfo.gmtCreate = editComment.gmtCreate;
        commentInfo.gmtModified = editComment.gmtModified;
        commentInfo.comment = editComment.comment;
        commentInfo.when = editComment.when;
        // Each UserInfo is newly created and gets only the nickname from the reply.
        commentInfo.tjUserDO = new UserInfo();
        commentInfo.tjUserDO.tjNick = editComment.fromUserNick;
        commentInfo.toUserDO = new UserInfo();
        commentInfo.toUserDO.tjNick = editComment.toUserNick;
        commentInfo.commentReply = true;
        commentInfo.atInfo = editComment.atInfo;
        return commentInfo;
    }

    /**
     * Equal when id, feedId and comment text all match; this object's comment must be non-null, or
     * the call throws.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof CommentInfo) {
            boolean result = false;
            CommentInfo compare = (CommentInfo)obj;
            result = (this.id == compare.id)
                    && (this.feedId == compare.feedId)
                    && (this.comment.equals(compare.comment));
            return result;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by xoring its two halves: for example, id 4294967297
        // gives 4294967296, which casts to 0. Uses the same fields as equals, so equal objects
        // hash alike.
        int result = (int) ( id ^ (id >>> 32));
        result = 31 * result + (int) ( feedId ^ (feedId >>> 32));
        result = 31 * result + comment.hashCode();
        return result;
    }

    /**
     * Flat reply record whose nicknames are plain strings; newInstanceFake wraps them in UserInfo
     * objects.
     */
    public static class ReplyInfo implements Keep, Serializable {
        public long id;

        public long feedId;

        public long fromUserId;

        public String fromUserNick;

        public long toUserId;

        public String toUserNick;

        public String gmtCreate;

        public String gmtModified;

        public String comment;

        public String when;

        public String atInfo;
    }
}
