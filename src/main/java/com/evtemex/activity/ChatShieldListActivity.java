/*
 * Shows the IM contacts on the user's blacklist and lets the user take each one off it. onCreate
 * runs initDatas, which asks the IM core to sync black contacts asynchronously, and then
 * initViews, which builds the bottom menu and the list adapter. The adapter must exist before the
 * sync callback fills it. On a successful sync the rows are shown at once, and a profile query for
 * all listed ids is sent; its reply comes back through handler, which fills userInfoMap, the
 * shared UserProfileHelper.profileCache and the local database, then redraws the rows. Tapping a
 * row's cancel control remembers that contact and opens a confirmation menu, and confirming
 * removes the contact through the contact service.
 */
package com.evtemex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.YWLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.evtemex.R;
import com.evtemex.adapter.ListViewAdapter;
import com.evtemex.application.CommonApplication;
import com.evtemex.business.MtopTaobaoTaojieGetUserByTbNickResponseData;
import com.evtemex.business.QueryUserInfoByTbNicksBusiness;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.db.entity.TjUserInfoDaoManager;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.im.IMLoginHelper;
import com.evtemex.im.TjUserInfoEntity;
import com.evtemex.im.UserProfileHelper;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.ut.TBSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class ChatShieldListActivity extends ScrollActivity {

    public static final String TAG = ChatShieldListActivity.class.getSimpleName();

    private ListView mListView;
    private ListViewAdapter<IYWContact> mShieldAdapter;
    /**
     * Last list delivered by syncBlackContacts; it is only read to build the adapter contents and
     * the profile query.
     */
    private List<IYWContact> blackList;

    private TopBar topBar;
    private YWIMKit mIMKit;
    private IYWContactService mContactService;
    private TjUserInfoDaoManager daoManager;
    /**
     * Set together with currentUser in onClick, and read later by the confirm button's handler, so
     * they always describe the most recently tapped row.
     */
    private String currentOperateUserName;
    private IYWContact currentUser;
    /**
     * Server profiles keyed by tbUserName, which is matched against IYWContact.getUserId when rows
     * are drawn; null until the first non-empty query reply arrives.
     */
    private Map<String, UserInfo> userInfoMap;
    private List<UserInfo> userInfos;

    private BottomMenu bottomMenu;
    /**
     * Used as the avatar fallback when a profile has no picture URL; stays null when no IM kit is
     * available.
     */
    private YWContactHeadLoadHelper headerHelper;
    /**
     * Replaced on every query; the previous instance's listener is cancelled first.
     */
    private QueryUserInfoByTbNicksBusiness queryUserInfoByTbNicksBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatshield_list);
        initDatas();
        initViews();
    }

    @Override
    public String getUTPageName() {
        return "Page_MTalkMutes";
    }

    private void initDatas() {
        daoManager = TjUserInfoDaoManager.getInstance();
        mIMKit = IMLoginHelper.getInstance().getIMKit();
        // Without an IM kit no sync runs, and mContactService and headerHelper stay null, so the
        // list stays empty and cancel taps are ignored.
        if (mIMKit != null) {
            mIMKit.getIMCore().getContactManager().syncBlackContacts(new IWxCallback() {
                @Override
                public void onSuccess(Object... arg) {
                    blackList = (List<IYWContact>) arg[0];
                    // Clearing first keeps a repeated sync from duplicating rows; a null or empty
                    // result leaves the list empty.
                    mShieldAdapter.clear();
                    if (blackList != null && blackList.size() > 0) {
                        mShieldAdapter.addAll(blackList);
                        // Rows added just above render from cache or the database first; this
                        // query refreshes them when the handler receives its reply.
                        queryUserInfoBYTbNicks(blackList);
                        mShieldAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
            mContactService = mIMKit.getIMCore().getContactService();
            headerHelper = new YWContactHeadLoadHelper(this, null,
                    IMLoginHelper.getInstance().getIMKit().getUserContext());
        }
    }

    private void initViews() {
        initBottomMenu();
        topBar = (TopBar) this.findViewById(R.id.topbar);
        // Only the first top bar item is made visible, and its parent view is routed to onClick,
        // which finishes the activity.
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(this);
        topBar.setTitle("管理");
        mListView = (ListView) this.findViewById(R.id.shield_list);
        // Each row's view is built or reused, its text and badge are filled by decideDataOrigin,
        // and its cancel control is wired to this activity.
        mShieldAdapter = new ListViewAdapter<IYWContact>() {
            @Override
            protected View initListCell(int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                TjUserInfoEntity userInfoEntity = null;
                UserInfo info = null;
                UserProfileHelper.UserInfo newUserInfo = null;
                // A new row view is inflated only when none is recycled; its child views are
                // stored in a ViewHolder tag so reused views skip the findViewById calls.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(ChatShieldListActivity.this, R.layout.chatshield_list_item, null);
                    holder.name = ((TextView) convertView.findViewById(R.id.name));
                    holder.avatar = ((CircleImageView) convertView.findViewById(R.id.head));
                    holder.star = (ImageView) convertView.findViewById(R.id.star);
                    holder.cancelShield = (TextView) convertView.findViewById(R.id.cancel_shield);
                    holder.description = (TextView) convertView.findViewById(R.id.description);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                IYWContact contactInfo = this.getItem(position);
                // Resetting the badge matters for recycled views, because decideDataOrigin leaves
                // it untouched for some user types.
                holder.star.setVisibility(View.GONE);

                // Prefer freshly queried info, then the cached profile, then the local database
                if (userInfoMap != null && userInfoMap.containsKey(contactInfo.getUserId())) {
                    info = userInfoMap.get(contactInfo.getUserId());
                } else if (UserProfileHelper.profileCache != null && UserProfileHelper.profileCache.containsKey(contactInfo.getUserId())) {
                    newUserInfo = UserProfileHelper.profileCache.get(contactInfo.getUserId());
                } else {
                    userInfoEntity = daoManager.queryByTbUsername(contactInfo.getUserId());
                }
                decideDataOrigin(holder, info, newUserInfo, userInfoEntity, contactInfo);

                // The contact rides on the view's tag so onClick can tell which row's cancel
                // control was pressed.
                holder.cancelShield.setTag(contactInfo);
                holder.cancelShield.setOnClickListener(ChatShieldListActivity.this);
                return convertView;
            }
        };
        mListView.setAdapter(mShieldAdapter);
    }

    /**
     * Fills one row from the first non-null source, in the order info, newUserInfo,
     * userInfoEntity. Each source falls back to headerHelper for the avatar when its picture URL
     * is empty. Badges use two encodings. Server info has userType 2 plus talentType 2 for the
     * blue badge and any other talentType for the red one. Cached and stored records use userType
     * 2 for red and 3 for blue, matching the conversion done in handler. For example, userType 2
     * with talentType 2 shows blue here, and the cached copy, stored as type 3, also shows blue.
     */
    private void decideDataOrigin(ViewHolder holder, UserInfo info,
                                  UserProfileHelper.UserInfo newUserInfo,
                                  TjUserInfoEntity userInfoEntity,
                                  IYWContact iywContact) {
        if (info != null) {
            holder.name.setText(info.tjNick);
            holder.description.setText(info.userInfo);
            if (!TextUtils.isEmpty(info.logoUrl)) {
                holder.avatar.setImageUrl(info.logoUrl);
            } else {
                if (headerHelper != null) {
                    headerHelper.setHeadView(
                            holder.avatar, iywContact.getUserId(),
                            CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), true, iywContact);
                }
            }

            // userType 1 hides the badge; any value other than 1 or 2 keeps the GONE state set
            // before this call.
            if (info.userType == 1) {
                holder.star.setVisibility(View.GONE);
            } else if (info.userType == 2) {
                if (info.talentType == 2) {
                    holder.star.setVisibility(View.VISIBLE);
                    holder.star.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    holder.star.setVisibility(View.VISIBLE);
                    holder.star.setImageResource(R.drawable.ic_talent_red);
                }
            }
        } else if (newUserInfo != null) {
            holder.name.setText(newUserInfo.tjUserNick);
            holder.description.setText(newUserInfo.userInfo);
            if (!TextUtils.isEmpty(newUserInfo.headPicUrl)) {
                holder.avatar.setImageUrl(newUserInfo.headPicUrl);
            } else {
                if (headerHelper != null) {
                    headerHelper.setHeadView(
                            holder.avatar, iywContact.getUserId(),
                            CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), true, iywContact);
                }
            }

            if (newUserInfo.userType == 2) {
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setImageResource(R.drawable.ic_talent_red);
            } else if (newUserInfo.userType == 3) {
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setImageResource(R.drawable.ic_talent_blue);
            } else {
                holder.star.setVisibility(View.GONE);
            }
        } else if (userInfoEntity != null) {
            holder.name.setText(userInfoEntity.getTjNick());
            holder.description.setText(userInfoEntity.getUserInfo());
            if (!TextUtils.isEmpty(userInfoEntity.getLogoUrl())) {
                holder.avatar.setImageUrl(userInfoEntity.getLogoUrl());
            } else {
                if (headerHelper != null) {
                    headerHelper.setHeadView(
                            holder.avatar, iywContact.getUserId(),
                            CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), true, iywContact);
                }
            }


            if (userInfoEntity.getUserType() == 2) {
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setImageResource(R.drawable.ic_talent_red);
            } else if (userInfoEntity.getUserType() == 3) {
                holder.star.setVisibility(View.VISIBLE);
                holder.star.setImageResource(R.drawable.ic_talent_blue);
            } else {
                holder.star.setVisibility(View.GONE);
            }
        } else {
            if (headerHelper != null) {
                headerHelper.setHeadView(
                        holder.avatar, iywContact.getUserId(),
                        CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), true, iywContact);
                holder.name.setText(iywContact.getUserId());
                holder.description.setText(iywContact.getUserId());
            }
        }
    }

    /**
     * Holds one row's child views; it is stored as the row view's tag and reused when the view is
     * recycled.
     */
    public static class ViewHolder {
        public CircleImageView avatar;
        public ImageView star;
        public TextView name;
        public TextView description;
        public TextView cancelShield;
    }

    /**
     * The activity is the click listener for both the top bar back area and every row's cancel
     * control, so both are told apart here by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left_parent) {
            TBSUtil.ctrlClickedWithLocation(ChatShieldListActivity.this,"GoBack", new Properties());
            ChatShieldListActivity.this.finish();
        } else if (id == R.id.cancel_shield) {
            IYWContact iywContact = (IYWContact) v.getTag();
            // This only records the contact and opens the confirmation menu; the removal itself
            // happens in the yes handler built by initBottomMenu.
            if (iywContact != null && mContactService != null) {
                currentUser = iywContact;
                currentOperateUserName = iywContact.getUserId();
                bottomMenu.showBottomMenu();
            }
        }
    }

    /**
     * Sends one request for every contact's profile, with the ids encoded as a JSON array string.
     * For ids a and b the argument is ["a","b"]. Cancelling the earlier business's listener first
     * keeps a stale reply from reaching handler after a newer request. An empty or null list sends
     * nothing and leaves the field null.
     */
    private void queryUserInfoBYTbNicks(List<IYWContact> blackList) {
        if (queryUserInfoByTbNicksBusiness != null) {
            queryUserInfoByTbNicksBusiness.cancelListener();
            queryUserInfoByTbNicksBusiness = null;
        }

        if (blackList != null && blackList.size() > 0) {
            queryUserInfoByTbNicksBusiness = new QueryUserInfoByTbNicksBusiness(handler, CommonApplication.application);
            // Build a JSON array of the quoted user ids
            StringBuilder builer = new StringBuilder();
            builer.append("[");
            for (int i = 0; i < blackList.size(); i++) {
                blackList.get(i).getUserId();
                String tbUserName = blackList.get(i).getUserId();
                if (i == blackList.size() - 1) {
                    builer.append("\"" + tbUserName + "\"");
                } else {
                    builer.append("\"" + tbUserName + "\"" + ",");
                }
            }
            builer.append("]");
            queryUserInfoByTbNicksBusiness.queryUserInfoByTbNicks(builer.toString());
        }
    }

    /**
     * Receives replies from QueryUserInfoByTbNicksBusiness, which is constructed with this
     * handler. Because Handler is created with the no-argument constructor, it uses the looper of
     * the thread that builds the activity, so the adapter calls here run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Profile reply: each profile is indexed by tbUserName for row drawing, copied
                // into the shared profile cache and persisted, then the list is redrawn.
                case 80098:
                    MtopTaobaoTaojieGetUserByTbNickResponseData response = (MtopTaobaoTaojieGetUserByTbNickResponseData) msg.obj;
                    userInfos = response.data;
                    if (userInfos != null && userInfos.size() > 0) {
                        userInfoMap = new HashMap<>();
                        for (UserInfo info : userInfos) {
                            userInfoMap.put(info.tbUserName, info);
                            int userType = info.userType;
                            // The talent flag is folded into userType, so cached and stored
                            // records can tell a blue badge (3) from a red one (2) without
                            // talentType.
                            if (userType == 2 && info.talentType == 2) {
                                userType = 3;
                            }
                            UserProfileHelper.UserInfo userProfileInfo = new UserProfileHelper.UserInfo(info.tbUserName, Long.valueOf(info.tbUserId), info.tjNick, info.userInfo, info.logoUrl, userType);
                            UserProfileHelper.profileCache.put(info.tbUserName, userProfileInfo);
                        }
                    }
                    // Persisting lets later visits fall back to the database when both in-memory
                    // lookups miss.
                    daoManager.saveUserInfoList(userInfos);
                    mShieldAdapter.notifyDataSetChanged();
                    break;
                // This message only triggers a redraw with whatever data is already held.
                case 70013:
                    mShieldAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    //底部的菜单
    private void initBottomMenu() {
        View bottomView = getLayoutInflater().inflate(R.layout.menu_chatting,null);
        bottomMenu = new BottomMenu(this);
        bottomMenu.addBottomMenu(bottomView);
        ((TextView)bottomMenu.getWindowMenu().findViewById(R.id.hint)).setText(R.string.cancel_shield_check_hint);
        Button yes = (Button)bottomView.findViewById(R.id.yes);
        Button cancel = (Button)bottomView.findViewById(R.id.cancel);
        // Confirming removes currentOperateUserName from the blacklist under the configured app
        // key. The menu is dismissed immediately, without waiting for the callback. A failure is
        // only logged and the row stays.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //移除黑名单
                mContactService.removeBlackContact(currentOperateUserName,
                        CommonUtil.getEnvValueOrDefault(ApiEnvEnum.WXAPPKEY, null), new IWxCallback() {
                            @Override
                            public void onProgress(int progress) {

                            }

                            //移除黑名单失败
                            @Override
                            public void onError(int code, String info) {
                                YWLog.i(TAG, "移除黑名单失败，code = " + code
                                        + ", info = " + info);
                            }

                            @Override
                            public void onSuccess(Object... result) {
                                Properties properties = new Properties();
                                // Concatenating with an empty string turns a null show name into
                                // the text "null", which Properties accepts, whereas Hashtable.put
                                // would throw on a null value.
                                properties.put("userNick",""+currentUser.getShowName());
                                TBSUtil.ctrlClickedWithLocation(ChatShieldListActivity.this,"MsgMuteCancel", properties);
                                // The row goes only after the server confirms, so the list matches
                                // the blacklist held by the IM service.
                                mShieldAdapter.remove(currentUser);
                                mShieldAdapter.notifyDataSetChanged();
                                toast(getString(R.string.cancel_shield_succss));
                            }
                        });
                bottomMenu.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomMenu.dismiss();
            }
        });
    }
}
