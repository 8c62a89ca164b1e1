/*
 * Keeps the message-center list as one JSON string under key "message" in the "message_center"
 * SharedPreferencesTools store. setMessage is the single writer for whole lists, and the other
 * reading methods parse the string back with Gson. MessageTask merges new messages into the saved
 * list by id, LastMessageTask appends saved messages missing from a given list, and clearMessage
 * keeps only type "0". clearAllMessage stores an empty string, which every reader treats as no
 * saved list.
 */
package com.evtemex.tools;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evtemex.bean.MessageCenterBean;

import java.util.ArrayList;
import java.util.List;

public class MessageUtils {
	private static MessageUtils MessageUtils;
	private Context context;

	private MessageUtils(Context context) {
		// Only the application context is kept, so no Activity outlives its screen.
		this.context = context.getApplicationContext();
	}

	/**
	 * The first caller's context fixes the instance; contexts passed later are ignored.
	 */
	public static synchronized MessageUtils getInstance(Context context) {
		if (MessageUtils == null) {
			MessageUtils = new MessageUtils(context);
		}
		return MessageUtils;
	}

	/** 存消息中心内容 */
	public void setMessage(List<MessageCenterBean> list) {
		Gson gson = new Gson();
		String str = gson.toJson(list);
		SharedPreferencesTools
				.getInstance(context, "message_center")
				.putString("message", str);
		// Reads the value back and logs it, showing what was stored.
		YTLog.i("System.out",
				SharedPreferencesTools.getInstance(context,
						"message_center").getString(
						"message"));
	}

	/**
	 * 判断消息中心内容是否重复
	 * 
	 * @param messageList
	 */
	public void MessageTask(List<MessageCenterBean> messageList) {
		Gson gson = new Gson();
		String s = SharedPreferencesTools.getInstance(context,
				"message_center").getString(
				"message");
		List<MessageCenterBean> newList = new ArrayList<MessageCenterBean>();
		if (!s.equals("")) {
			List<MessageCenterBean> retList = gson
					.fromJson(
							s,
							new TypeToken<List<MessageCenterBean>>() {
							}.getType());
			// New messages are those whose id matches no saved id; for example, saved ids [1, 2]
			// and incoming [2, 3] store [1, 2, 3].
			for (int i = 0; i < messageList.size(); i++) {
				// 已保存的消息中找不到相同ID时为新消息
				boolean flag = true;
				for (int j = 0; j < retList.size(); j++) {
					if (messageList.get(i).getId().equals(retList.get(j).getId())) {
						flag = false;
						break;
					} else {
						flag = true;
					}
				}
				if (flag == true) {
					newList.add(messageList.get(i));
				}
			}
			if (newList != null) {
				for (int s2 = 0; s2 < newList.size(); s2++) {
					retList.add(newList.get(s2));
				}
			}
			if (retList != null) {
				setMessage(retList);
			}
		} else {
			// With nothing saved, the incoming list is stored whole, without checking it for
			// repeated ids.
			if (messageList != null) {
				setMessage(messageList);
			}
		}

	}

	/**
	 * 把已保存但不在当前列表中的消息（最多30条）标记后追加到列表末尾
	 * 
	 * @param messageList
	 */
	public List<MessageCenterBean> LastMessageTask(List<MessageCenterBean> messageList) {
		Gson gson = new Gson();
		String s = SharedPreferencesTools.getInstance(context,
				"message_center").getString(
				"message");
		List<MessageCenterBean> newList = new ArrayList<MessageCenterBean>();
		if (!s.equals("")) {
			List<MessageCenterBean> retList = gson
					.fromJson(
							s,
							new TypeToken<List<MessageCenterBean>>() {
							}.getType());
			for (int i = 0; i < retList.size(); i++) {
				boolean flag = false;
				for (int j = 0; j < messageList.size(); j++) {
					// Each saved message whose id is absent from messageList is flagged with
					// setIsexpert(true).
					if (messageList.get(j).getId().equals(retList.get(i).getId())) {
						flag = true;
						break;
					} else {
						flag = false;
					}
				}
				if (flag == false) {
					retList.get(i).setIsexpert(true);
					newList.add(retList.get(i));
				}
			}

			if (newList != null) {
				// At most 30 are appended, taken in saved order; the caller's list is itself
				// modified and returned.
				if (newList.size() > 30) {
					for (int s2 = 0; s2 < 30; s2++) {
						messageList.add(newList.get(s2));
					}
				} else {
					for (int s2 = 0; s2 < newList.size(); s2++) {
						messageList.add(newList.get(s2));
					}
				}
			}
		}
		return messageList;
	}

	/**
	 * 清除消息，只保留类型为"0"的消息
	 */
	public void clearMessage() {
		Gson gson = new Gson();
		String s = SharedPreferencesTools.getInstance(context,
				"message_center").getString(
				"message");
		List<MessageCenterBean> newList = new ArrayList<MessageCenterBean>();
		if (!s.equals("")) {
			List<MessageCenterBean> retList = gson
					.fromJson(
							s,
							new TypeToken<List<MessageCenterBean>>() {
							}.getType());
			for (int i = 0; i < retList.size(); i++) {
				// Only messages whose type is "0" survive; if none do, an empty JSON array is
				// stored.
				if (retList.get(i).getMsgtype()
						.equals("0")) {
					newList.add(retList.get(i));
				}
			}
			if (newList != null) {
				setMessage(newList);
			}
		}
	}

	/**
	 * 清除全部消息
	 */
	public void clearAllMessage() {
		SharedPreferencesTools.getInstance(context,
				"message_center").putString(
				"message",
				"");
	}
}
