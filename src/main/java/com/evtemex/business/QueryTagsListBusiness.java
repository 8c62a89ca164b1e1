/*
 * Sends a tag search for the selectable-tags page through MTopBusiness. It copies the user,
 * keyword, paging, position, city, tag type and mall fields from a TagsListParam into the request.
 * QueryTagsListBusinessListener reports the reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

import com.evtemex.business.datatype.TagsListParam;

/**
 * 
 * 
 * @Description 用户可选标签页面业务服务类
 * 
 */
public class QueryTagsListBusiness extends MTopBusiness
{

    /**
     * These are the tag type values 1 to 7 for callers to use. queryTagsList passes tagType
     * through without checking it against them.
     */
    public static final int TAG_TYPE_1 = 1;
    public static final int TAG_TYPE_2 = 2;
    public static final int TAG_TYPE_3 = 3;
    public static final int TAG_TYPE_4 = 4;
    public static final int TAG_TYPE_5 = 5;
    public static final int TAG_TYPE_6 = 6;
    public static final int TAG_TYPE_7 = 7;

    public QueryTagsListBusiness(Handler handler, Context context)
    {
        super(new QueryTagsListBusinessListener(handler, context));
    }

    /**
     * 获取标签列表
     * 
     * @param params
     */
    public void queryTagsList(TagsListParam params)
    {
        // params must be non-null because each field is read directly. keyWord maps to the
        // request's keyword field.
        MtopTaobaoTaojieSearchTag4NewFeedRequest mtopRequest = new MtopTaobaoTaojieSearchTag4NewFeedRequest();
        mtopRequest.userId = params.userId;
        mtopRequest.keyword = params.keyWord;
        mtopRequest.pageSize = params.pageSize;
        mtopRequest.posX = params.posX;
        mtopRequest.posY = params.posY;
        mtopRequest.cityCode = params.cityCode;
        mtopRequest.tagType = params.tagType;
        mtopRequest.mallId = params.mallId;
        request(mtopRequest, MtopTaobaoTaojieSearchTag4NewFeedResponse.class);
    }

}
