/*
 * Customizes the chat page UI and tracks the page's lifecycle. getCustomTitleView builds a title
 * bar with the peer's name, settings and back buttons, and an enter-shop button when a store id
 * arrives in the intent. onActivityCreated registers this page as the network status listener
 * under TAG, then starts a lookup of the peer by nick. Its result lands on mUIHandler and is
 * written to the database and UserProfileHelper.userInfoCache. onResume shows or hides a block
 * header, and onDestroy cancels the lookup and unregisters. The network callbacks rewrite the
 * title from fields set in getCustomTitleView, so they change nothing until that method has run.
 */
package com.evtemex.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.evtemex.R;
import com.evtemex.activity.P2PChattingSettingsActivity;
import com.evtemex.activity.ShopDetailActivity;
import com.evtemex.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.evtemex.business.QueryUserInfoByTbNicksBusiness;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.db.entity.TjUserInfoDaoManager;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ChattingUICustom extends IMChattingPageUI implements IMNetWorkStatusListener {
	private static final String TAG = ChattingUICustom.class.getSimpleName();

	/**
	 * This extra key is also read by ChattingOperationCustom when a chat opens.
	 */
	public final static String KEY_CUSTOM_MESSAGE_INFO_WRAPPER = "custom_message_info_wrapper";
	public final static String KEY_STORE_NAME = "store_name";
	public final static String KEY_STORE_ID = "store_id";
	private TextView titleView;
	private List<UserInfo> userInfos;
	private TjUserInfoDaoManager daoManager;
	/**
	 * This starts empty and is set only for P2P conversations. For other types it stays empty, and
	 * the reconnect and disconnect callbacks leave the title alone.
	 */
	private String title = "";
	/**
	 * Built on the main looper, so handleMessage and its view and cache writes run on the UI
	 * thread.
	 */
	private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// successful user lookup by nick
			case 80098:
				MtopTaobaoTaojieGetUserByTbNickResponseData responseData = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
				userInfos = responseData.data;
				// A null or empty result list is ignored, and nothing is saved or cached.
				if (userInfos != null && userInfos.size() > 0) {
					daoManager.saveUserInfoList(userInfos);
					for (UserInfo info : userInfos) {
						// userType 2 with talentType 2 becomes 3, and any other combination keeps
						// userType. For example, userType 2 with talentType 1 stays 2.
						int userType = info.userType;
						if (userType == 2) {
							if (info.talentType == 2) {
								userType = 3;
							}
						}
						UserProfileHelper.UserInfo pairInfo = new UserProfileHelper.UserInfo(info.tbUserName, Long.valueOf(info.tbUserId), info.tjNick,
								info.userInfo, info.logoUrl, userType);
						UserProfileHelper.userInfoCache.put(info.tbUserName, pairInfo);
					}
				}
				break;
			}
		}
	};

	private QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;
	private long storeId;
	private String storeName;

	public ChattingUICustom(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	@Override
	public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, final YWConversation conversation) {
		Intent intent = fragment.getActivity().getIntent();
		if (intent != null) {
			// Plain extras are read first. A wrapper, when present, overrides both values, even
			// with a storeId of 0 or a null storeName.
			storeId = intent.getLongExtra(KEY_STORE_ID, 0);
			storeName = intent.getStringExtra(KEY_STORE_NAME);
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				CustomMessageInfoWrapper wrapper = (CustomMessageInfoWrapper) bundle.get(KEY_CUSTOM_MESSAGE_INFO_WRAPPER);
				if (wrapper != null) {
					storeId = wrapper.storeId;
					storeName = wrapper.storeName;
				}
			}
		}

		// The throwaway RelativeLayout only lets the root's layout params resolve; the view stays
		// unattached.
		View view = inflater.inflate(R.layout.miaoda_custom_chatting_title_bar, new RelativeLayout(context), false);
		titleView = (TextView) view.findViewById(R.id.title);

		if (conversation.getConversationType() == YWConversationType.P2P) {
			YWP2PConversationBody mConversationBody = (YWP2PConversationBody) conversation.getConversationBody();

			if (!TextUtils.isEmpty(mConversationBody.getContact().getShowName())) {
				title = mConversationBody.getContact().getShowName();
			} else {
				IYWContact contactService = IMUtility.getContactProfileInfo(IMLoginHelper.getInstance().getIMKit().getUserContext(),
						mConversationBody.getContact().getUserId(), mConversationBody.getContact().getAppKey());
				if (contactService != null && !TextUtils.isEmpty(contactService.getShowName())) {
					title = contactService.getShowName();
				}
			}

			// If neither the contact nor the profile lookup gives a name, the raw user id is
			// shown.
			if (TextUtils.isEmpty(title)) {
				title = mConversationBody.getContact().getUserId();
			}
		}

		titleView.setText(title);

		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.getActivity().finish();
			}
		});

		TextView enterView = (TextView) view.findViewById(R.id.enter_shop);
		// A storeId of 0, whether from no extras or a wrapper without a store, hides the button.
		if (storeId > 0) {
			enterView.setVisibility(View.VISIBLE);
			enterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Properties properties = new Properties();
					properties.put("userNick", "" + title);
					properties.put("sid", conversation.getConversationId() + "");
					properties.put("shopId", "" + storeId);
					TBSUtil.ctrlClickedWithLocation(fragment.getActivity(), "ShopEnter", properties);
					Intent intent = new Intent();
					intent.setClass(fragment.getActivity(), ShopDetailActivity.class);
					intent.putExtra("shop_id_key", storeId);
					intent.putExtra("shop_type", 3);
					fragment.startActivity(intent);
				}
			});
		} else {
			enterView.setVisibility(View.GONE);
		}

		View settings = view.findViewById(R.id.settings);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Properties properties = new Properties();
				properties.put("userNick", "" + title);
				properties.put("sid", conversation.getConversationId() + "");
				TBSUtil.ctrlClickedWithLocation(fragment.getActivity(), "Settings", properties);
				// The click is recorded for every conversation, but settings open only for a P2P
				// body, which carries the user id the screen needs.
				if (!(conversation.getConversationBody() instanceof YWP2PConversationBody)) {
					return;
				}
				Intent intent = new Intent(fragment.getActivity(), P2PChattingSettingsActivity.class);
				intent.putExtra("tb_nick_name", ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId());
				intent.putExtra("conversation_id", conversation.getConversationId());
				fragment.getActivity().startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
		super.onActivityCreated(savedInstanceState, fragment, conversation);
		YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
		daoManager = TjUserInfoDaoManager.getInstance();
		if (mIMKit != null) {
			// The map holds one entry per TAG, and the key is the class name. Each newly created
			// page replaces the previous one, so only the latest page gets status changes.
			Map<String, IMNetWorkStatusListener> mNetListener = IMLoginHelper.getInstance().getNetworkStatusListeners();
			if (mNetListener != null) {
				if (mNetListener.containsKey(TAG)) {
					mNetListener.remove(TAG);
				}
				mNetListener.put(TAG, this);
			}
		}
		// daoManager is assigned above before the query starts, so the handler can save the
		// results.
		queryUserInfoBYTbNicks(conversation, fragment.getActivity());
	}

	/**
	 * Any earlier request is destroyed before a new one starts. The nick list is sent as JSON
	 * array text: a P2P conversation for user abc sends ["abc"], and any other conversation sends
	 * "[]".
	 */
	private void queryUserInfoBYTbNicks(YWConversation mConversation, Activity activity) {
		if (mConversation != null) {
			if (queryUserInfoByTbNicksBusiness != null) {
				queryUserInfoByTbNicksBusiness.destroy();
				queryUserInfoByTbNicksBusiness = null;
			}
			queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(mUIHandler, activity);
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[");
			if (mConversation instanceof P2PConversation) {
				String userId = ((YWP2PConversationBody) mConversation.getConversationBody()).getContact().getUserId();
				stringBuilder.append("\"").append(userId).append("\"");
			}
			stringBuilder.append("]");

			queryUserInfoByTbNicksBusiness.queryUserInfoByTbNicks(stringBuilder.toString());
		}
	}

	@Override
	public void onResume(final Fragment fragment, final YWConversation conversation) {
		super.onResume(fragment, conversation);
		TBSUtil.pageAppearWithName(fragment.getActivity(), "Page_MTalk");
		// Only a P2P conversation has a contact user id; other body types leave it null.
		final String userId = conversation.getConversationBody() instanceof YWP2PConversationBody
				? ((YWP2PConversationBody) conversation.getConversationBody()).getContact().getUserId() : null;
		Properties properties = new Properties();
		properties.put("userNick", "" + userId);
		properties.put("sid", conversation.getConversationId() + "");
		TBSUtil.updatePageProperties2(fragment.getActivity(), properties);
		YWIMKit mIMKit = IMLoginHelper.getInstance().getIMKit();
		// The blacklist is rechecked on every resume. After the user leaves the settings screen
		// opened from the header, the header is shown or hidden to match the current state.
		if (null != mIMKit && userId != null) {
			boolean result = mIMKit.getIMCore().getContactService()
					.isBlackContact(userId, CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null));
			if (result) {
				View mBlockHeader = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.miaoda_chatting_block_header, null, false);
				mBlockHeader.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Properties properties = new Properties();
						properties.put("userNick", "" + userId);
						properties.put("sid", conversation.getConversationId() + "");
						TBSUtil.ctrlClickedWithLocation(fragment.getActivity(), "MuteCancelClick", properties);
						Intent intent = new Intent(fragment.getActivity(), P2PChattingSettingsActivity.class);
						intent.putExtra("tb_nick_name", userId);
						intent.putExtra("conversation_id", conversation.getConversationId());
						fragment.getActivity().startActivity(intent);
					}
				});
				mIMKit.showCustomView(mBlockHeader);
			} else {
				mIMKit.hideCustomView();
			}
		}

	}

	@Override
	public void onDestroy(Fragment fragment, YWConversation mConversation) {
		super.onDestroy(fragment, mConversation);
		TBSUtil.pageDisappearWithLocation(fragment.getActivity());
		// Destroying the request here is the counterpart of the one started in onActivityCreated.
		if (queryUserInfoByTbNicksBusiness != null) {
			queryUserInfoByTbNicksBusiness.destroy();
			queryUserInfoByTbNicksBusiness = null;
		}

		Map<String, IMNetWorkStatusListener> mNetListener = IMLoginHelper.getInstance().getNetworkStatusListeners();
		if (mNetListener != null && mNetListener.containsKey(TAG)) {
			mNetListener.remove(TAG);
		}
	}

	@Override
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		// Every left-side message type uses the same bubble drawable, and every right-side type
		// uses its own shared drawable.
		return R.drawable.left_chat_bubble;
	}

	@Override
	public int getLeftTextMsgBackgroundResId() {
		return R.drawable.left_chat_bubble;
	}

	@Override
	public int getLeftImageMsgBackgroundResId() {
		return R.drawable.left_chat_bubble;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {
		return R.drawable.right_chat_bubble;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		return R.drawable.right_chat_bubble;
	}

	@Override
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return R.drawable.right_chat_bubble;
	}

	@Override
	public void onReConnecting() {
		if (null != titleView && !TextUtils.isEmpty(title)) {
			// The text is rebuilt from title each time, so suffixes never stack, and onReConnected
			// restores the plain title.
			titleView.setText(title + "(连接中...)");
		}
	}

	@Override
	public void onReConnected() {
		if (null != titleView && !TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
	}

	@Override
	public void onDisconnect() {
		if (null != titleView && !TextUtils.isEmpty(title)) {
			// Like the reconnecting text, this replaces any earlier suffix instead of adding to
			// it.
			titleView.setText(title + "(已断开)");
		}
	}
}
