/*
 * Follows or unfollows a tag for a user. When built with a tagId, the listener echoes that id back
 * to the caller's Handler on a non-error reply.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class AttentionTagItemBusiness extends MTopBusiness {
	public AttentionTagItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionTagItemBusinessListener(handler, context));
	}

	/**
	 * The tagId given here is what the listener places in msg.obj, while the two-argument form
	 * leaves it at 0.
	 */
	public AttentionTagItemBusiness(Handler handler, Context context, long tagId) {
		super(false, true, new AttentionTagItemBusinessListener(handler, context, tagId));
	}

	public void likeTag(long user_id, long tag_id, long flag) {
		MtopTaobaoTaojieLikeTagRequest like_tag_request = new MtopTaobaoTaojieLikeTagRequest();
		like_tag_request.user_id = user_id;
		like_tag_request.tag_id = tag_id;
		like_tag_request.flag = flag;
		request(like_tag_request, MtopTaobaoTaojieLikeTagResponse.class);
	}
}
