/*
 * Payload of the fresh thing detail response, read directly through public fields. It holds a
 * success flag, an error code, the item itself, a store id and name, and whether the viewer
 * follows. It also holds lists of comments, promotions and users who liked the feed.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.CommentInfo;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.PromotionInfo;
import com.evtemex.business.datatype.UserInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaoboaTaojieGetFreshThingDetailV3ResponseData implements IMTOPDataObject{

    public boolean success;
      //返回错误码
    public String errCode;
    public FreshThingsInfo freshThing;
    public long storeId;
    public String storeName;
    public boolean isFollow;
    public ArrayList<CommentInfo> comments;
    public ArrayList<PromotionInfo> promotionInfo;
    public String tbUserName;
    public ArrayList<UserInfo> whoLikeFeed;
    
}
