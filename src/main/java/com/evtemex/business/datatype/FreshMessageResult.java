/*
 * A page of messages plus paging counters; a RefreshMessage's identity rests only on its id and
 * feedID, so sets and maps treat two messages with the same pair as one even when content or read
 * state differ.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class FreshMessageResult implements Keep, Serializable {

  public List<RefreshMessage> dataList;

  public int nextPageNo = 0;
  public int hasRead;
  public int pageSize;
  public int startRow;
  public int totalCount = 0;
  public boolean success;
  public int totalPageCount = 0;

  public static class RefreshMessage implements Keep, Serializable {

    public long id;

    public long feedID;

    public long commentID = 0;

    public long feedOwnerId;

    public long fromUserId;

    public String fromUserName;

    public String feadUrl;

    public String picUrl;

    public String createTime;

    public String createTimeER;

    public String content;

    public boolean hasRead;

    public boolean isArticleDelete;

    public boolean isCommentDelete;

    public int messageTemplate;

    /**
     * Equal only when both id and feedID match; commentID, read and delete flags, times and
     * content are ignored.
     */
    @Override
    public boolean equals(Object v) {
      if (this == v) {
        return true;
      }
      if (!(v instanceof RefreshMessage)) {
        return false;
      } else {
        final RefreshMessage obj = (RefreshMessage) v;
        if (this.id != obj.id) {
          return false;
        }
        if (this.feedID != obj.feedID) {
          return false;
        }
      }
      return true;
    }

    /**
     * Folds each long into an int by xoring its high and low halves, then returns idHash * 31 +
     * feedHash; id 1 and feedID 2 give 31 + 2 = 33.
     */
    @Override
    public int hashCode() {
      return (int) (this.id ^ this.id >>> 32) * 31 + (int) (this.feedID ^ this.feedID >>> 32);
    }

  }
}
