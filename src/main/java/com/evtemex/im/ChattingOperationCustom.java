/*
 * Customizes chat page behaviour. URLs open through an ACTION_VIEW intent. Custom messages are
 * JSON bodies: they render as a picture, text and address card, open a feed detail screen when
 * their type is "timeline", and offer a delete dialog on long press. When a chat opens with a
 * CustomMessageInfoWrapper extra, the peer's profile is cached in UserProfileHelper.userInfoCache
 * under tbUserName, where other chat code reads it. The IM kit is taken from IMLoginHelper once
 * per instance, so it must exist when this object is built.
 */
package com.evtemex.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.utility.ResourceLoader;
import com.evtemex.R;
import com.evtemex.activity.FangleDetailActivity;
import com.evtemex.utils.MJUrlImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChattingOperationCustom extends IMChattingPageOperateion {
	private static YWConversation mConversation;
	private static boolean mUserInCallMode = false;
	/**
	 * Captured at construction; a kit replaced later in IMLoginHelper is not seen by this
	 * instance.
	 */
	YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
	public static int count = 1;

	public ChattingOperationCustom(Pointcut pointcut) {
		super(pointcut);
	}

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage msg,
                              String urlInfo, YWConversation conversation) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlInfo));
        fragment.startActivity(intent);

        return false;
    }

	@Override
	public View getCustomMessageView(Fragment fragment, YWMessage message) {
        String pic = null;
        String con = null;
        String txt = null;

		// getString throws on the first missing key, so fields read before it keep their values.
		// Content with picUrl and content but no address leaves txt null, which hides the shop
		// area below.
		try {
			String content = message.getMessageBody().getContent();
			JSONObject jsob = new JSONObject(content);
            pic = jsob.getString("picUrl");
            con = jsob.getString("content");
            txt = jsob.getString("address");
		} catch (Exception e) {

		}

		LayoutInflater mInflater = LayoutInflater.from(fragment.getActivity());
		// Inflated with no parent, so the root's layout params from XML are not applied.
		View view = mInflater.inflate(R.layout.miaoda_chatting_custom_msg, null, false);

		MJUrlImageView mUrlImageView = (MJUrlImageView) view.findViewById(R.id.pic);
		TextView tvContent = (TextView) view.findViewById(R.id.content);
		View shopInfoArea = view.findViewById(R.id.shopinfo_area);
		TextView shop_info = (TextView) view.findViewById(R.id.shop_info);

		if (!TextUtils.isEmpty(pic)) {
            mUrlImageView.setImageUrl(pic);
		}

		if (!TextUtils.isEmpty(con)) {
            tvContent.setText(con);
		} else {
			tvContent.setText(fragment.getString(R.string.miaoda_default_content));
		}

        if (!TextUtils.isEmpty(txt)) {
            shopInfoArea.setVisibility(View.VISIBLE);
            shop_info.setText(txt);
        } else {
            shopInfoArea.setVisibility(View.GONE);
        }

		return view;
	}

	@Override
	public void onCustomMessageClick(Fragment fragment, YWMessage message) {
        // These defaults mean nothing opens unless the content says otherwise. For example,
        // {"id":12,"type":"timeline","ownerId":5} opens feed 12 for user 5. If ownerId is missing,
        // getLong throws before startActivity, so nothing opens.
        long id = 0;
        String type = "post";
        long ownerId = 0;
        try {
            String content = message.getMessageBody().getContent();
            JSONObject jsob = new JSONObject(content);
            id = jsob.getLong("id");
            type = jsob.getString("type");
            ownerId = jsob.getLong("ownerId");

            if (id > 0 && type.equals("timeline")) {
                Intent detailAction = new Intent(fragment.getActivity(), FangleDetailActivity.class);
                detailAction.putExtra("trans_feed_id", id);
                detailAction.putExtra("trans_feed_user_id", ownerId);
                fragment.getActivity().startActivity(detailAction);
            }
        } catch (Exception e) {

        }
	}

	@Override
	public void onCustomMessageLongClick(final Fragment fragment, final YWMessage message) {
		if (message == null) {
			return;
		}

		// personId is used only in the P2P fallback below. If the key is absent, it stays null and
		// is passed to the profile lookup as is.
		String personId = null;
		try {
			String content = message.getMessageBody().getContent();
			JSONObject jsob = new JSONObject(content);
			personId = jsob.getString("personId");
		} catch (Exception e) {

		}

		final String conversationId = message.getConversationId();

		// Without a conversation service or a matching conversation, no dialog is shown.
		if (ConversationHelper.getInstance().getConversationService() == null) {
			return;
		}

		final YWConversation conversation = ConversationHelper.getInstance().getConversationService()
				.getConversationByConversationId(conversationId);
		if (conversation == null) {
			return;
		}
		// A tribe conversation uses the tribe name as the dialog title. For P2P the title falls
		// back from the contact show name, to the profile looked up by personId, to the raw user id.
		YWP2PConversationBody mConversationBody = conversation.getConversationBody() instanceof YWP2PConversationBody
				? (YWP2PConversationBody) conversation.getConversationBody() : null;
		String userName = "";
		if (mConversationBody == null) {
			if (conversation.getConversationType() == YWConversationType.Tribe) {
				userName = getShowName(conversation);
			}
		} else if (!TextUtils.isEmpty(mConversationBody.getContact().getShowName())) {
			userName = mConversationBody.getContact().getShowName();
		} else {
			IYWContact contactService = mIMKit.getContactService().getContactProfileInfo(personId,
					mIMKit.getIMCore().getAppKey());
			if (contactService != null && !TextUtils.isEmpty(contactService.getShowName())) {
				userName = contactService.getShowName();
			}
		}

		// This is the last fallback, to the raw user id. A conversation that is neither P2P nor
		// tribe keeps an empty title.
		if (TextUtils.isEmpty(userName) && mConversationBody != null) {
			userName = mConversationBody.getContact().getUserId();
		}

		List<String> operationNames = new ArrayList<String>();
		operationNames.add(fragment.getString(ResourceLoader.getIdByName(fragment.getActivity(), "string",
				"aliwx_del_message")));
		// The item array is fixed here and captured by the click listener. Each entry added to
		// operationNames needs its own label comparison in onClick.
		final String items[] = new String[operationNames.size()];

		operationNames.toArray(items);
		final Context context = fragment.getActivity();

		new WxAlertDialog.Builder(context).setTitle(userName)
				.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String resultStr;
						// The action is chosen by comparing the tapped label with the delete
						// string, not by position. An index past the array ends the click with no
						// action.
						if (which < items.length) {
							resultStr = items[which];
						} else {
							return;
						}
						int delTxtId = ResourceLoader.getIdByName(context, "string", "aliwx_del_message");

						if (context.getResources().getString(delTxtId).equals(resultStr)) {
							conversation.getMessageLoader().deleteMessage(message);
						}
					}
				})
				.setNegativeButton(context.getResources().getString(ResourceLoader.getIdByName(context, "string", "aliwx_cancel")),
				        new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	@Override
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		return false;
	}

	/**
	 * Tribe conversations use the tribe name. Any other body is cast to a P2P body. The name is
	 * found in this order: the cross-app profile callback if one is set, otherwise the single-app
	 * callback, then the local contact cache. If all of these give no name, the user id is
	 * returned. When the cross-app callback exists, the single-app callback is never consulted.
	 */
	public String getShowName(YWConversation conversation) {
		String showName = "";
		if (conversation == null) {
			return showName;
		}
		if (conversation.getConversationType() == YWConversationType.Tribe) {
			showName = ((YWTribeConversationBody) conversation.getConversationBody()).getTribe().getTribeName();
		} else {
			YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
			IYWContact contact = body.getContact();
			String userId = contact.getUserId();
			showName = userId;
			String appKey = contact.getAppKey();
			IYWCrossContactProfileCallback serviceProfileCallback = mIMKit.getCrossProfileCallback();
			if (serviceProfileCallback != null) {
				IYWContact contact2 = serviceProfileCallback.onFetchContactInfo(userId, appKey);
				if (contact2 != null && !TextUtils.isEmpty(contact2.getShowName())) {
					showName = contact2.getShowName();
					return showName;
				}
			} else {
				IYWContactProfileCallback contactProFileCallback = mIMKit.getProfileCallback();
				if (contactProFileCallback != null) {
					IYWContact contact2 = contactProFileCallback.onFetchContactInfo(userId);
					if (contact2 != null && !TextUtils.isEmpty(contact2.getShowName())) {
						showName = contact2.getShowName();
						return showName;
					}
				}
			}
			// 如果没取到回调，在这里从缓存取
			IYWContact tbContact = mIMKit.getIMCore().getContactManager().getWXIMContact(userId);
			if (tbContact != null && !TextUtils.isEmpty(tbContact.getShowName())) {
				showName = tbContact.getShowName();
			}
		}
		return showName;
	}

	@Override
	public boolean useInCallMode(Fragment fragment, YWMessage message) {
		// mUserInCallMode is only set at its declaration, so this returns false.
		return mUserInCallMode;
	}

	@Override
	public String messageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation) {
		// Both the P2P and SHOP branches are empty, so every conversation type returns null.
		int type = conversation.getConversationType().getValue();
		if (type == YWConversationType.P2P.getValue()) {

		} else if (type == YWConversationType.SHOP.getValue()) {

		} else {
			return null;
		}
		return null;
	}

	@Override
	public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isDefaultCreate) {
		// Each early return below skips caching and only delegates. The message returned always
		// comes from the superclass; this override adds only the cache write.
		if (fragment == null) {
			return super.ywMessageToSendWhenOpenChatting(fragment, conversation, isDefaultCreate);
		}

		Intent intent = fragment.getActivity().getIntent();
		if (intent == null) {
			return super.ywMessageToSendWhenOpenChatting(fragment, conversation, isDefaultCreate);
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return super.ywMessageToSendWhenOpenChatting(fragment, conversation, isDefaultCreate);
		}
		CustomMessageInfoWrapper customMessageInfoWrapper = (CustomMessageInfoWrapper) bundle
				.get(ChattingUICustom.KEY_CUSTOM_MESSAGE_INFO_WRAPPER);
		if (customMessageInfoWrapper == null) {
			return super.ywMessageToSendWhenOpenChatting(fragment, conversation, isDefaultCreate);
		}
		// userType 2 with a store id above 0 maps to 3, and userType 2 without one stays 2. Any
		// other value maps to 1; for example userType 5 gives 1.
		int userType = 1;
		if (customMessageInfoWrapper.userType == 2) {
			if (customMessageInfoWrapper.storeId > 0) {
				userType = 3;
			} else {
				userType = 2;
			}
		}
		UserProfileHelper.UserInfo info = new UserProfileHelper.UserInfo(customMessageInfoWrapper.tbUserName, customMessageInfoWrapper.ownerId,
				customMessageInfoWrapper.tjUserName, customMessageInfoWrapper.userInfo, customMessageInfoWrapper.headPicUrl, userType);
		UserProfileHelper.userInfoCache.put(customMessageInfoWrapper.tbUserName, info);
		return super.ywMessageToSendWhenOpenChatting(fragment, conversation, isDefaultCreate);
	}

	@Override
	public String getTipsForSendingMsgToBlackContact(Fragment fragment, YWConversation conversation) {
		// Shown by the chat page when the peer has blocked the sender.
		return fragment.getString(R.string.youare_blocked_hint);
	}

}
