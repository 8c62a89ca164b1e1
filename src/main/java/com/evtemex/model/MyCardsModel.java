/*
 * Serializable data for a channel's card page: channel names, background url, tip, binding flag
 * and a list of cards. Each card holds its number, level, discount, user id, create and modify
 * times, template id, display texts and logo url.
 */
package com.evtemex.model;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class MyCardsModel implements Keep, Serializable {

	public String channelFullName;
	public String channelName;
	public String backgroundUrl;
	public String tip;
	public boolean binding;
	public List<MyCardItem> cardList;

	public static class MyCardItem implements Keep,Serializable{
		public int cardNumber;
		public int level;
		public int discount;
		public long userId;
		public long gmtCreate;
		public int cardTemplateId;
		public long gmtModified;
		public String displayName;
		public String channel;
		public String backgroundUrl;
		public String channelName;
		public String channelFullName;
		public String logoUrl;
		public String description;
	}
}
