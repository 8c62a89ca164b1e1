/*
 * Builds a feed post from a CreateFeedParam, serialises it to a JSON string with fastjson, and
 * sends it as the single feed field of a create-feed request; CreateFeedBusinessListener reports
 * the reply. createFeed sends text, picture, user and tags. createFeedWithPromotion also sets feed
 * type "1", the mall id, at-info, an optional location id and at most one promotion. The nested
 * Feed, TagVO and Promotion classes give that JSON its shape.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datatype.CreateFeedParam;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateFeedBusiness extends MTopBusiness {
    public static final String TAG = CreateFeedBusiness.class.getSimpleName();


    public CreateFeedBusiness(Handler handler, Context context) {
        super(false, true, new CreateFeedBusinessListener(handler, context));
    }

    public void createFeed(CreateFeedParam param) {
        MtopCreateFeedRequest request = new MtopCreateFeedRequest();

        ArrayList<TagInfo> tags = param.tag;

        Feed feed = new Feed();
        feed.userId = param.userId;
        feed.info = param.info;
        // Both methods always send checkTalent as true.
        feed.checkTalent = true;
        feed.pic = param.pic;

        // With no tags the tag list stays null, and fastjson by default leaves null fields out of
        // the JSON, so the feed then has no tag key.
        if (tags != null && tags.size() > 0) {
            List<TagVO> tagVos = feed.tag = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                TagInfo tagInfo = tags.get(i);
                TagVO tagVO = new TagVO();
                tagVO.tagType = tagInfo.tagType;
                // -1 marks an absent id. The TagVO field then keeps its default of 0, so a tagId
                // of -1 is sent as tagId 0 rather than being left out.
                if (tagInfo.tagId != -1) {
                    tagVO.tagId = tagInfo.tagId;
                }
                if (tagInfo.outId != -1) {
                    tagVO.outId = tagInfo.outId;
                }
                tagVO.tagName = tagInfo.tagName;
                tagVos.add(tagVO);
            }

        }
        request.feed = JSON.toJSONString(feed);
        request(request, MtopCreateFeedResponse.class);
    }

    public void createFeedWithPromotion(CreateFeedParam param){
        MtopCreateFeedRequest request = new MtopCreateFeedRequest();
        ArrayList<TagInfo> tags = param.tag;
        Feed feed = new Feed();
        feed.userId = param.userId;
        feed.info = param.info;
        feed.checkTalent = true;
        feed.pic = param.pic;
        feed.feedType="1";
        feed.mallId = String.valueOf(param.mallId);
        feed.atInfo = param.atInfo;
        // A null or empty location id is skipped, which leaves gdFId null and therefore absent
        // from the JSON.
        if(!TextUtils.isEmpty(param.gdPoiId)){
            feed.gdFId = param.gdPoiId;
        }
        if (tags != null && tags.size() > 0) {
            List<TagVO> tagVos = feed.tag = new ArrayList<>();
            for (int i = 0; i < tags.size(); i++) {
                TagInfo tagInfo = tags.get(i);
                TagVO tagVO = new TagVO();
                tagVO.tagType = tagInfo.tagType;
                if (tagInfo.tagId != -1) {
                    tagVO.tagId = tagInfo.tagId;
                }
                if (tagInfo.outId != -1) {
                    tagVO.outId = tagInfo.outId;
                }
                tagVO.tagName = tagInfo.tagName;
                tagVos.add(tagVO);
            }

        }
        // A promotion is attached only when param.id is set, and then exactly one with the given
        // promotionType. Otherwise promotions stays null.
        if(param.id!=null){
            ArrayList<Promotion> proms = new ArrayList<Promotion>();
            Promotion promtion = new Promotion(param.id, param.promotionType);
            proms.add(promtion);
            feed.promotions = proms;
        }
        request.feed = JSON.toJSONString(feed);
        request(request, MtopCreateFeedResponse.class);
    }


    /**
     * Pairs a promotion id with its type for the feed's promotions list.
     */
    public static class Promotion implements Keep, Serializable {

        public Promotion(String id, int promotionType) {
            this.id = id;
            this.promotionType = promotionType;
        }

        public int promotionType;

        public String id;
    }

    /**
     * Feed is the JSON body. fastjson's default serialisation drops null fields, so createFeed's
     * output lacks mallId, feedType, atInfo, gdFId and promotions.
     */
    public static class Feed implements Keep, Serializable {
        public String info;
        public String userId;
        public Boolean checkTalent;
        public List<TagVO> tag;
        public String pic;
        public String atInfo;
        public String mallId;
        public String feedType;
        public  String gdFId;
        public List<Promotion> promotions;
    }



    /**
     * The ids are primitive longs, so an unset tagId or outId serialises as 0.
     */
    public static class TagVO implements Keep, Serializable {
        public int tagType;
        public long tagId;
        public String tagName;
        public long outId;

    }
}
