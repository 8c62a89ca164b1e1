/*
 * Reply of a comments query: a success flag and the list of comments.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class FreshThingCommentsResult implements Keep,Serializable {
  public boolean success;
  public List<CommentInfo> comments;
}
