/*
 * Follows or unfollows a shop for a user and passes the flag through as given;
 * AttentionShopItemBusinessListener turns the reply into a Handler message.
 */
package com.evtemex.business;

import android.content.Context;
import android.os.Handler;

public class AttentionShopItemBusiness extends MTopBusiness {

	public void likeShop(long userId, long shopId, String shopName, long flag) {
		MtopTaobaoTaojieUserLikeShopRequest like_shop_request = new MtopTaobaoTaojieUserLikeShopRequest();
		like_shop_request.userId = userId;
		like_shop_request.shopId = shopId;
		like_shop_request.shopName = shopName;
		// The flag is not checked here, so any long value reaches the request.
		like_shop_request.flag = flag;
		request(like_shop_request, MtopTaobaoTaojieUserLikeShopResponse.class);
	}

	public AttentionShopItemBusiness(Handler handler, Context context) {
		super(false, true, new AttentionShopItemBusinessListener(handler, context));
	}

}
