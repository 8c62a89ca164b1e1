/*
 * Builds the header of a mall's live page, loads its data and fills it in. createHeaderView must
 * run first because every later step writes into the views it inflates. loadData requests header
 * data for the current user and mall. It shows a progress dialog and reports the outcome to the
 * HeadLoadCallBack: success with the model, or a fail code of 1 for empty data, 2 for timeout, or
 * 0 otherwise. A loaded model fills the online-count row and up to seven user avatars. headerModel
 * is shared: the banner click later reads its marketing URL and opens it in a web activity,
 * logging a tracking event that carries the mall id.
 */
package com.evtemex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.business.QueryMiaoBuHeaderService;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datamanager.callback.CallBack;
import com.evtemex.business.datamanager.remoteobject.mtop.MtopBaseReturn;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.FormatUtil;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.TagRecycleView;

import java.util.ArrayList;
import java.util.Properties;

public class MiaobuLiveHeaderHelper implements View.OnClickListener {
    public static final int REQUEST_CODE = 1000;
    /**
     * Fail codes passed to HeadLoadCallBack.loadFail; the code also passes a bare 0 for the cases
     * these two do not cover.
     */
    private static final int FAIL_REASON_EMPTY = 1;
    private static final int FAIL_REASON_NETWORK = 2;
    /**
     * A userType equal to this marks a talent user, whose avatar shows a star badge.
     */
    private static final int USER_TYPE_TALENT = 2;
    private View headerView;
    private BaseContainerFragment fragment;
    private ScrollActivity activity;
    private QueryMiaoBuHeaderService.MiaoBuHeaderModel headerModel;
    private ViewGroup bannerContainer;
    private LinearLayout userBoard;
    private TextView mallNameView, onlineCountView;
    private ImageView headerImage;
    private TagRecycleView tagView;
    /**
     * Sent with every header request and added to every tracking event; setMallId only affects
     * later loads and clicks.
     */
    private long mallId;
    private HeadLoadCallBack callback;
    private View userNumberContainer;

    public MiaobuLiveHeaderHelper(BaseContainerFragment fragment, HeadLoadCallBack callBack, long mallId) {
        this.fragment = fragment;
        // The hosting activity must be a ScrollActivity, or this cast throws when the helper is
        // constructed.
        this.activity = (ScrollActivity) fragment.getActivity();
        this.mallId = mallId;
        this.callback = callBack;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public View getHeaderView() {
        return headerView;
    }

    public TagRecycleView getTagView() {
        return tagView;
    }

    public void createHeaderView() {
        bindHeaderViews();
    }

    public void onDestroy() {
        release();
    }

    public void setHeaderModel(final QueryMiaoBuHeaderService.MiaoBuHeaderModel model) {
        // A null model shows a toast and returns early, so the previous headerModel and any
        // avatars already shown stay as they were.
        if (model == null) {
            activity.toast(getStringRes(R.string.mall_detail_get_list_data_failed));
            return;
        }

        headerModel = model;

        showUsers(model.userList);

    }

    public void setMallName(String mallName) {
        // Needs createHeaderView to have run first; before that mallNameView is null.
        mallNameView.setText(mallName);
    }

    public void loadData() {
        requestHeaderData();
    }

    public void release() {

    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Properties prop = buildTbsProperties();
        switch (id) {
            case R.id.home_mall_bg:
                // The click does nothing unless poiInfo carries a non-empty bannerMkUrl. That URL
                // is logged, then handed to the web activity under "load_url_key".
                if (headerModel != null && headerModel.poiInfo != null) {
                    final String url = headerModel.poiInfo.bannerMkUrl;
                    if (!TextUtils.isEmpty(url)) {
                        prop.put("url", "" + url);
                        TBSUtil.ctrlClickedWithLocation(fragment, "Header", prop);

                        Bundle args = new Bundle();
                        args.putString("load_url_key", url);
                        startTargetActivity(H5CommonActivity.class, args, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void requestHeaderData() {
        // The progress dialog is dismissed by the onSuccessData and onTimeout handlers below.
        activity.showProgressDialog("");
        QueryMiaoBuHeaderService.queryMiaoBuHeader(PersonalModel.getInstance().getCurrentUserId(), mallId, new CallBack(null) {
            @Override
            public void onResult(ResponseParameter responseParameter) {
                // Assumes the response payload is a MiaoBuHeaderResponse; any other type throws
                // ClassCastException here.
                QueryMiaoBuHeaderService.MiaoBuHeaderResponse data = (QueryMiaoBuHeaderService.MiaoBuHeaderResponse) responseParameter.getMtopBaseReturn().getData();
                if (data == null || data.model == null) {
                    if (callback != null) {
                        callback.loadFail(FAIL_REASON_EMPTY);
                    }
                    return;
                }
                // The model is stored even when poiInfo is null. Readers such as the click handler
                // and updateOnlineCount therefore check poiInfo themselves.
                headerModel = data.model;
                if (headerModel.poiInfo != null) {
                    setHeaderModel(headerModel);
                    if (callback != null) {
                        callback.loadSuccess(headerModel);
                    }
                } else {
                    if (callback != null) {
                        // A model without poiInfo is reported with fail code 0, not
                        // FAIL_REASON_EMPTY.
                        callback.loadFail(0);
                    }
                }
            }

            @Override
            public void onSuccessData(ResponseParameter responseParameter, MtopBaseReturn mtopBaseReturn)
            {
                // After the base handling runs, this path closes the dialog and reports fail code
                // 0 to the callback.
                super.onSuccessData(responseParameter, mtopBaseReturn);
                activity.dismissProgressDialog();
                if (callback != null) {
                    callback.loadFail(0);
                }
            }

            // A timeout closes the dialog and reports FAIL_REASON_NETWORK.
            @Override public void onTimeout(ResponseParameter responseParameter) {
                super.onTimeout(responseParameter);
                activity.dismissProgressDialog();
                if (callback != null) {
                    callback.loadFail(FAIL_REASON_NETWORK);
                }
            }
        });
    }

    private void bindHeaderViews() {
        // Inflated without a parent, so the caller must attach headerView to a container.
        headerView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.miaobu_live_header, null);
        bannerContainer = (ViewGroup) headerView.findViewById(R.id.home_mall_bg);
        bannerContainer.setOnClickListener(this);
        userBoard = (LinearLayout) headerView.findViewById(R.id.miaobu_user_board);
        mallNameView = (TextView) headerView.findViewById(R.id.mall_name);
        userNumberContainer = headerView.findViewById(R.id.user_number_content);
        // The count row starts hidden and becomes visible only when updateOnlineCount finds a
        // non-zero count.
        userNumberContainer.setVisibility(View.GONE);
        onlineCountView = (TextView) headerView.findViewById(R.id.play_user_number);
        headerImage = (ImageView) headerView.findViewById(R.id.iv_head);
        tagView = (TagRecycleView) headerView.findViewById(R.id.tag_view);
        headerImage.setImageBitmap(ImageUtils.loadRawBitmap(activity, R.drawable.bg_miaobu_head));
    }

    public interface HeadLoadCallBack {
        void loadSuccess(QueryMiaoBuHeaderService.MiaoBuHeaderModel model);

        void loadFail(int failType);
    }

    /**
     * Groups the three views of one avatar icon while createUserIcon sets it up.
     */
    public class Holder {
        CircleImageView avatar;
        View logo;
        ImageView star;
    }

    private void fillUserBoard(ArrayList<UserInfo> userList) {
        // A null or empty list returns before removeAllViews, so any avatars already on the board
        // stay.
        if (userList == null || !(userList.size() > 0)) {
            return;
        }

        userBoard.removeAllViews();
        // Shows at most seven avatars in list order: ten users give seven icons, three users give
        // three.
        for (int i = 0; i < 7 && i < userList.size(); i++) {
            final UserInfo u = userList.get(i);
            userBoard.addView(createUserIcon(u));
        }
    }

    private View createUserIcon(UserInfo user) {
        View iconView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_line_icon, null);
        // A null entry still yields an inflated icon with nothing set, so it keeps its slot in the
        // row.
        if (user != null) {
            Holder holder = new Holder();
            holder.logo = iconView.findViewById(R.id.line_icon_logo);
            holder.avatar = (CircleImageView) iconView.findViewById(R.id.line_icon_photo);
            holder.star = (ImageView) iconView.findViewById(R.id.line_icon_star);
            holder.avatar.setImageUrl(user.logoUrl);

            //判断是否为达人
            if (user.userType == USER_TYPE_TALENT) {
                holder.star.setVisibility(View.VISIBLE);
                //判断达人的具体颜色
                if (user.talentType == 2) {
                    holder.star.setImageResource(R.drawable.ic_talent_blue);
                } else {
                    holder.star.setImageResource(R.drawable.ic_talent_red);
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so icons with and without a
                // star line up.
                holder.star.setVisibility(View.INVISIBLE);
            }
        }
        return iconView;
    }

    private void showUsers(ArrayList<UserInfo> userList) {
        // Skips all view updates when the fragment reports it is no longer usable.
        if (!fragment.isUseful()) {
            return;
        }
        updateOnlineCount();
        //放用户头像
        fillUserBoard(userList);
    }

    private void updateOnlineCount() {
        // A zero count returns early and leaves the row in its current state, which stays hidden
        // unless an earlier call showed it.
        if (headerModel == null || headerModel.poiInfo == null || headerModel.onlineCount == 0) {
            return;
        } else {
            userNumberContainer.setVisibility(View.VISIBLE);
            onlineCountView.setVisibility(View.VISIBLE);
            // The grouped count is followed by a Chinese suffix meaning "people are browsing".
            onlineCountView.setText(FormatUtil.formatGroupedInteger(headerModel.onlineCount) + "人正在逛");
        }
    }

    private View createToolItem() {
        View layout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.l_service_tools_item, null);
        // Zero width with weight 1 makes items in a horizontal LinearLayout share its width
        // equally.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        imgParams.setMargins(0, 0, 0, 0);
        layout.setLayoutParams(imgParams);
        return layout;
    }

    private Properties buildTbsProperties() {
        Properties prop = new Properties();
        // Every tracking event carries the mall id as a string; the click handler adds "url" on
        // top.
        prop.put("mallId", "" + mallId);
        return prop;
    }

    private void startTargetActivity(Class target, Bundle bundle, boolean foresult) {
        Intent intent = new Intent();
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(fragment.getActivity(), target);
        fragment.getActivity().startActivity(intent);
    }

    private String getStringRes(int resId) {
        // Resolved through the fragment, so the fragment must still be attached to its activity.
        return fragment.getString(resId);
    }
}
