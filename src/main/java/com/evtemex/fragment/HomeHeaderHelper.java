/*
 * Builds and runs the header of a mall home screen. It inflates the header layout, requests mall
 * detail through a query business whose reply arrives as a Message on businessHandler, then binds
 * the member/sign-in strip, service tools, banner carousel, notifications, venue template and tag
 * bars. Lifecycle calls from the owning fragment start and stop banner scrolling, a one-second
 * red-packet refresh loop and pending handler work. EventBus events trigger reloads, red-packet
 * eligibility checks or sign-in range updates. showHeader must run before any binding, because
 * every bind step looks up views inside headerView.
 */
package com.evtemex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.autonavi.indoor.locating.sdk.DownloadManager;
import com.autonavi.indoor.locating.sdk.LocatingManager;
import com.evtemex.R;
import com.evtemex.activity.H5CommonActivity;
import com.evtemex.activity.MallIntroductionActivity;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.business.MallSignService;
import com.evtemex.business.QueryMallDetailBusiness;
import com.evtemex.business.datamanager.bean.ResponseParameter;
import com.evtemex.business.datatype.MallDetailParam;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MemberInfo;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.event.LocateChangeEvent;
import com.evtemex.eventbus.GetGiftSuccessEvent;
import com.evtemex.eventbus.MemberOpenSuccessEvent;
import com.evtemex.eventbus.SuccesOpenBindCardEvent;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUtil;
import com.evtemex.network.CanInRedPakRain;
import com.evtemex.tlog.HongBaoTLog;
import com.evtemex.ui.common.SceneAnimation;
import com.evtemex.ui.view.CommonErrorView;
import com.evtemex.ui.view.Toast;
import com.evtemex.ui.view.viewpager.AutoScrollViewPager;
import com.evtemex.ui.view.viewpager.CirclePageIndicator;
import com.evtemex.ui.view.viewpager.MallImagePagerAdapter;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.RedPacketEvent;
import com.evtemex.utils.RefreshRedPacketEvent;
import com.evtemex.utils.TangramHelper;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.MallLeaguerSignView;
import com.evtemex.view.MallNotificationView;
import com.evtemex.view.PoiToolViewPager;
import com.evtemex.view.TagRecycleView;
import com.evtemex.views.RedPacketPopWindow;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Handles clicks on the two header views itself and receives uiHandler messages through
 * SafeHandlerCallBack.handleMessage.
 */
public class HomeHeaderHelper implements View.OnClickListener, SafeHandlerCallBack {

    /**
     * Sent to uiHandler by onPause; handleMessage answers it by dismissing popWindow.
     */
    public static final int DISMISS_POPUP_MSG = 1200;

    private long mallId;
    /**
     * Becomes true after the first non-null detail is bound. onResume and refreshSignInState do
     * nothing mall-specific until then.
     */
    private boolean mallLoaded = false;
    private MallDetailResult2.MallInfo mallInfo;
    private List<MallDetailResult2.ServiceToolInfo> serviceTools;
    private List<MallDetailResult2.HeadBanner> headBanners;
    private MallDetailResult2.MallVenue mallVenue;
    private List<MallDetailResult2.Notification> notifications;
    private LinearLayout.LayoutParams fullWidthParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private View mallVenueView;
    /**
     * Holds the latest reply. A failure reply replaces it too, but does not rebind the sections.
     */
    private MallDetailResult2 mallDetail;

    /**
     * The four flags below are recomputed by refreshMemberCard, and refreshSignInState reads them
     * to decide whether a sign-in check applies.
     */
    private boolean supportsMemberCard = false;
    private boolean memberBound = false;
    private boolean supportsSignin = false;
    private boolean signedToday = false;
    private boolean pointSignin = false;
    /**
     * Taken from the last RedPacketEvent and opened, with a fullscreen parameter added, once the
     * eligibility check passes.
     */
    private String redPacketUrl;

    private ViewGroup headerView;

    private ScrollActivity activity;
    private MallHomeFragment fragment;
    private HeadLoadCallBack loadCallBack;
    /**
     * Stays true after any successful load, so a later failed refresh keeps the error view hidden.
     */
    private boolean dataLoaded = false;
    /**
     * Keeps refreshHandler's once-a-second loop alive. Clearing it in onPause ends the loop at its
     * next tick.
     */
    private boolean resumed = false;
    private CommonErrorView errorView;

    private SceneAnimation signAnimation;
    private LinearLayout serviceToolsLayout;
    private NotificationMenuManager menuManager;
    /**
     * Venue timestamp in milliseconds minus elapsedRealtime at bind time. Adding elapsedRealtime
     * later gives a server-based time. It is Long.MAX_VALUE when the timestamp cannot be parsed.
     */
    private long serverTimeOffset;
    private MallDetailResult2.ParkInfo parkInfo;


    /**
     * Receives each mall-detail query reply. It tells the callback the load is complete, reports
     * success or failure, toggles the error view and then hides the progress dialog.
     */
    private SafeHandlerCallBack loadCallback = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            final int msgWhat = msg.what;

            boolean success = false;
            if (null != loadCallBack) {
                // loadComplete runs for every message code, so HeadLoadCallBack always sees it
                // before loadSuccess or loadFail.
                loadCallBack.loadComplete();
            }
            // Code 61012 carries the detail. It is handed to the callback first and then bound
            // into the header.
            if (msgWhat == 61012) {
                mallDetail = (MallDetailResult2) msg.obj;
                success = true;
                if (null != loadCallBack) {
                    loadCallBack.loadSuccess(mallDetail);
                }
                bindMallDetail(mallDetail);
                dataLoaded = true;
            } else if (msgWhat == 61013) {
                mallDetail = (MallDetailResult2) msg.obj;
                int errCode = 0;
                if (mallDetail != null) {
                    errCode = mallDetail.errCode;
                }
                if (null != loadCallBack) {
                    loadCallBack.loadFail(errCode);
                }
            } else if (msgWhat == 39313) {
                if (null != loadCallBack) {
                    loadCallBack.loadFail(2);
                }
            }

            // The error view appears only when this reply failed and no earlier load succeeded. A
            // failed refresh after a good load leaves the content visible.
            if (!success && !dataLoaded) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);
            }

            // Posted to uiHandler, so the dialog is dismissed after the section binds that
            // bindMallDetail already queued there.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    activity.dismissProgressDialog();
                }
            });
        }
    };

    /**
     * Handed to QueryMallDetailBusiness, so query replies are routed to loadCallback.
     */
    private SafeHandler businessHandler = new SafeHandler(loadCallback);
    private QueryMallDetailBusiness mallDetailBusiness;

    private TagRecycleView fixedTagView;
    private TagRecycleView innerTagView;
    private int tagViewHeight;
    private PoiToolViewPager poiToolPager;
    /**
     * Routes messages to this class's handleMessage and runs the section-binding runnables in the
     * order they are posted.
     */
    private SafeHandler uiHandler = new SafeHandler(this);
    private PopupWindow popWindow;

    /**
     * The error view's retry click reloads the mall detail.
     */
    private CommonErrorView.ErrorListener errorListener = new CommonErrorView.ErrorListener() {
        @Override
        public void click(View v) {
            refreshMallDetail();
        }
    };

    /**
     * Checks whether the user may join the red-packet activity. Every reply dismisses the progress
     * dialog before acting.
     */
    private CanInRedPakRain redPakRainChecker = new CanInRedPakRain(
            new CanInRedPakRain.CanInRedPakRainIntr() {

                @Override
                public void onSuccess(
                        final CanInRedPakRain.QueryModel model) {


                    activity.dismissProgressDialog();

                    if (!model.canInActivityOfRedPakRain) {

                        // Cause code 2 opens the bind-member page: the environment URL with mallId
                        // appended. Any other refusal shows the server's cause text in a
                        // RedPacketPopWindow.
                        if(model.causeCode == 2l){
                            //未绑卡返回
                            String surl = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_MEMBER_URL, null) +mallId;

                            NavUtil.navigate(fragment.getContext(),surl);
                        }else {
                            RedPacketPopWindow redPacketPopWindow = new RedPacketPopWindow(fragment.getContext());
                            redPacketPopWindow.showWindow(model.cause);
                        }


                    } else {
                        // Eligible users get the activity page from the last RedPacketEvent, with
                        // "&fullscreen=2" appended.
                        NavUtil.navigate(fragment.getContext(), redPacketUrl+"&fullscreen=2");
                    }
                }

                @Override
                public void onFailed(ResponseParameter parameter, long causeCode) {
                    activity.dismissProgressDialog();
                    // The toast shows the message from the failed response; causeCode is only
                    // received, not used.
                    Toast.show(fragment.getContext(), parameter.getMsg());
                    HongBaoTLog.log("HomeHeaderHelper.canInRedPakRain onFailed");
                }
            });

    /**
     * Frames for the point-type sign-in icon. refreshSignInView plays them at 200 ms each;
     * signPacFrames serve the package type.
     */
    private final int[] signAnimFrames = new int[]{R.drawable.ic_sign_point_ani_0,
            R.drawable.ic_sign_point_ani_1,
            R.drawable.ic_sign_point_ani_2};
    private final int[] signPacFrames = new int[]{R.drawable.ic_sign_point_pac_0,
            R.drawable.ic_sign_point_pac_1,
            R.drawable.ic_sign_point_pac_2};
    /**
     * Set by refreshSignInState. It decides whether the animated sign button and the inside
     * message are shown.
     */
    private boolean signInRange = false;
    /**
     * True only when there are more than two tags. Both bars and the scroll-driven selection
     * depend on it.
     */
    private boolean multiTags = false;
    /**
     * Updated in onListScrolled. When the pinned bar is not showing, opening the popup first moves
     * the list to the first tag.
     */
    private boolean fixedTagVisible = false;
    private TagRecycleView.TagListener tagListener = new TagRecycleView.TagListener() {
        @Override
        public void showPopWindow() {
            if (!fixedTagVisible) {
                scrollToTag(getTagInfoList().get(0));
            }
            Properties props = createMallProperties();
            TBSUtil.ctrlClickedWithLocation(activity, "TabSwitchUnfold", props);
        }

        @Override
        public void selectTag(TagInfo tag, boolean isPop) {
            scrollToTag(tag);
            Properties props = createMallProperties();
            props.put("tabName", tag.tagName + "");
            // The tracked source is "2" for a pick from the popup and "1" for a pick on the bar
            // itself.
            if (isPop) {
                props.put("source", "2");
            } else {
                props.put("source", "1");
            }
            TBSUtil.ctrlClickedWithLocation(activity, "TabSwitch", props);
        }
    };
    /**
     * Receives status messages from the locating-data download started in downloadLocatingData.
     */
    private DownloadFingerPrintHandler downloadHandler = new DownloadFingerPrintHandler();
    private AutoScrollViewPager bannerPager;
    private TangramHelper tangramHelper;
    /**
     * Re-sends message 0 to itself every 1000 ms while resumed. Each tick posts a
     * RefreshRedPacketEvent with the card binding, serverTimeOffset and mallId, but only when a
     * card member is present. A tick that finds resumed false does not reschedule, which ends the
     * loop.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (resumed) {

                if (mallInfo != null) {
                    if (mallInfo.poiInfo != null) {
                        if (mallInfo.poiInfo.attributes != null) {
                            if (mallInfo.poiInfo.attributes.cardMember != null) {

                                RefreshRedPacketEvent refreshHongBaoEvent = new RefreshRedPacketEvent();
                                refreshHongBaoEvent.binding = mallInfo.poiInfo.attributes.cardMember.binding;
                                refreshHongBaoEvent.timeOffset = serverTimeOffset;
                                refreshHongBaoEvent.mallId = mallId;

                                EventBus.getDefault().post(refreshHongBaoEvent);
                            }
                        }
                    }
                }

                refreshHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Receives load outcomes in this order: loadComplete, then either loadSuccess with the detail
     * or loadFail with a code.
     */
    public interface HeadLoadCallBack {
        void loadSuccess(MallDetailResult2 detail);

        void loadFail(int nErr);

        void loadComplete();
    }

    /**
     * The host activity must be a ScrollActivity, or the cast throws. The isRegistered check stops
     * a second EventBus registration of the same instance.
     */
    public HomeHeaderHelper(MallHomeFragment homeFragment, HeadLoadCallBack callBack, long mallId) {
        fragment = homeFragment;
        activity = (ScrollActivity) fragment.getActivity();
        this.mallId = mallId;
        this.loadCallBack = callBack;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only stores the id. The next refreshMallDetail uses it; nothing reloads here.
     */
    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public ViewGroup getHeaderView() {
        return headerView;
    }

    /**
     * Must run before any load result is bound, because all bind steps look up views in
     * headerView.
     */
    public void showHeader() {
        inflateHeaderView();
    }

    public void onStart() {

    }

    public void onStop() {
    }

    /**
     * Clears queued section binds and download messages and destroys the running query, so no
     * later reply reaches loadCallback. It then unregisters from EventBus and closes a showing
     * sign result menu.
     */
    public void onDestroy(){
        uiHandler.removeCallbacksAndMessages(null);
        downloadHandler.removeCallbacksAndMessages(null);
        cancelMallDetailQuery();
        EventBus.getDefault().unregister(this);

        if (menuManager != null && menuManager.isShowing()) {
            menuManager.cancel();
        }

    }

    /**
     * Pending ticks are removed before sending a new one, so repeated resumes keep a single
     * refresh loop. Sign-in range and banner scrolling refresh only once a mall has loaded.
     */
    public void onResume() {
        resumed = true;
        refreshHandler.removeMessages(0);
        refreshHandler.sendEmptyMessageDelayed(0, 1000);
        if (mallLoaded) {
            refreshSignInState();
            startBannerScroll();
        }

    }

    /**
     * Clearing resumed lets the next tick end the refresh loop. Popup dismissal is queued through
     * uiHandler rather than done inline.
     */
    public void onPause() {
        stopBannerScroll();

        resumed = false;

        if (uiHandler != null) {
            try {
                final Message msg = new Message();
                msg.what = DISMISS_POPUP_MSG;
                uiHandler.sendMessage(msg);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Does nothing when the fragment reports it is not usable; a null detail only shows a failure
     * toast. Otherwise it copies each section from the reply and derives the time offset and
     * parking info. It then queues the section views on uiHandler and binds the tag bars directly.
     */
    public void bindMallDetail(MallDetailResult2 mallDetail) {
        if (!fragment.isUseful()) {
            return;
        }

        if (null == mallDetail) {
            activity.toast(getStringById(R.string.mall_detail_get_list_data_failed));
            return;
        }

        this.mallDetail = mallDetail;
        this.mallInfo = mallDetail.poiInfo;
        serviceTools = mallDetail.serviceToolList;
        notifications = mallDetail.notificationList;
        mallVenue = mallDetail.mallVenue;
        headBanners = mallDetail.headBannerList;

        if (mallVenue != null) {
            // Parsed with an English locale in the device's default time zone. A null or badly
            // formatted timestamp throws and is caught below.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH);

            try {
                serverTimeOffset = df.parse(mallVenue.timeStamp).getTime()
                        - SystemClock.elapsedRealtime();
            } catch (Exception e) {
                serverTimeOffset = Long.MAX_VALUE;
            }
        }

        if (mallDetail.poiInfo != null) {

            parkInfo = mallDetail.poiInfo.parkInfoVO;
        }

        // Set before the section binds are queued, so an onResume arriving before they run already
        // counts the mall as loaded.
        mallLoaded = true;

        // Each section is queued as its own runnable, so the views are updated one message at a
        // time.
        postSectionUpdates();

        bindTagViews();
    }

    /**
     * Shows the progress dialog, which loadCallback dismisses, then sends a new query and starts
     * outdoor locating without a callback.
     */
    public void refreshMallDetail() {
        activity.showProgressDialog("");

        requestMallDetail();

        OutdoorLocationManager.getInstance().startOutdoorLocating((OutdoorLocationManager.OutdoorLocatedCallback) null);
    }

    /**
     * Destroys the running query and drops it, so a later call is harmless.
     */
    public void cancelMallDetailQuery() {
        if (mallDetailBusiness != null) {
            mallDetailBusiness.destroy();
            mallDetailBusiness = null;
        }
    }

    /**
     * Code 39313 only hides the progress dialog. The popup is dismissed only while the host
     * activity exists and is not finishing, but the reference is cleared whenever it was showing.
     */
    @Override
    public void handleMessage(Message msg) {

        int what = msg.what;

        if (what == 39313) {
            activity.dismissProgressDialog();
        } else if (what == DISMISS_POPUP_MSG) {
            if (popWindow != null && popWindow.isShowing()) {
                try {
                    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                        popWindow.dismiss();
                    }
                } catch (Exception ignore) {

                }
                popWindow = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        Properties props = createMallProperties();

        // The background opens bannerMkUrl in H5CommonActivity under "load_url_key", only when
        // that URL is non-empty. The logo opens MallIntroductionActivity with poiInfo stored under
        // "mall_name_key".
        if (vId == R.id.home_mall_bg) {
            if (mallInfo != null) {
                String url = mallInfo.poiInfo.bannerMkUrl;
                if ((!TextUtils.isEmpty(url)) && url != null) {
                    props.put("url", url + "");
                    trackEvent("Header", props);

                    Bundle bundle = new Bundle();
                    bundle.putString("load_url_key", url);
                    openActivity(H5CommonActivity.class, bundle, false);
                }
            }
        } else if (vId == R.id.ic_mall_logo_img) {
            if (mallInfo != null) {
                trackEvent("MallIntro", props);

                Bundle bundle = new Bundle();
                bundle.putSerializable("mall_name_key", mallInfo.poiInfo);
                openActivity(MallIntroductionActivity.class, bundle, false);
            }
        }
    }

    /**
     * Reloads the header only when the event's id matches this mall.
     */
    public void onEvent(MemberOpenSuccessEvent event) {
        if (event.memberId == mallId) {
            refreshMallDetail();
        }
    }

    public void onEvent(GetGiftSuccessEvent event) {
        if (event.giftId == mallId) {
            refreshMallDetail();
        }
    }

    /**
     * Both coordinates must be non-empty. They are parsed as doubles and passed longitude first.
     * mallVenue.id is read directly, so a venue must have been bound before this event arrives.
     */
    public void onEvent(RedPacketEvent event) {
        redPacketUrl = event.url;

        final String Latitude = LocationUtils.getLatitude();
        final String Longitude = LocationUtils.getLongitude();
        if (!TextUtils.isEmpty(Latitude)
                && !TextUtils.isEmpty(Longitude)) {

            redPakRainChecker.queryCanInRedPakRain(mallVenue.id,
                    event.activityId,
                    Double.parseDouble(Longitude),
                    Double.parseDouble(Latitude));

        } else {
            HongBaoTLog.log("HomeHeaderHelper.onEvent 当前位置错误");
            Toast.show(fragment.getContext(), "当前位置错误，请重启应用后再试！");
        }
    }

    /**
     * Runs on the main thread. It stores the new card member into the bound attributes and redraws
     * only the member strip, without a network reload.
     */
    public void onEventMainThread(SuccesOpenBindCardEvent event) {
        if (event == null || event.memberInfo == null) {
            return;
        }
        if (mallId == event.memberInfo.mallId) {
            if (mallInfo != null && mallInfo.poiInfo != null && mallInfo.poiInfo.attributes != null) {
                mallInfo.poiInfo.attributes.cardMember = event.memberInfo;
                refreshMemberCard();
            }
        }
    }

    /**
     * Any earlier query is destroyed first, so only the newest request can report to
     * businessHandler.
     */
    private void requestMallDetail() {
        MallDetailParam param = new MallDetailParam();
        param.mallId = mallId;
        param.userId = PersonalModel.getInstance().getCurrentUserId();

        if (mallDetailBusiness != null) {
            mallDetailBusiness.destroy();
            mallDetailBusiness = null;
        }

        mallDetailBusiness = new QueryMallDetailBusiness(businessHandler,
                activity);
        mallDetailBusiness.queryMallDetail(param);
    }

    /**
     * Inflates with no parent, adds a PoiToolViewPager into the tools container and wires clicks
     * and the retry listener. initTangram and initTagViews depend on views found in this layout.
     */
    private void inflateHeaderView() {
        headerView = (ViewGroup) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.l_home_mall, null);

        serviceToolsLayout = (LinearLayout) headerView.findViewById(R.id.l_show_service_tools_layout);
        poiToolPager = new PoiToolViewPager(activity, fragment);
        serviceToolsLayout.addView(poiToolPager, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        headerView.findViewById(R.id.home_mall_bg).setOnClickListener(this);
        headerView.findViewById(R.id.ic_mall_logo_img).setOnClickListener(this);
        mallVenueView = headerView.findViewById(R.id.l_mall_venue);
        errorView = (CommonErrorView) headerView.findViewById(R.id.error_view);
        errorView.setListener(errorListener);

        initTangram();
        initTagViews();

        // Used both as the scroll offset in scrollToTag and as the overlap threshold in
        // onListScrolled.
        tagViewHeight = (int) activity.getResources().getDimension(R.dimen.recycle_select_view_height);
    }

    /**
     * Posts six runnables that run in posting order on uiHandler's thread: member strip, service
     * tools, banner, notifications, venue template and locating data.
     */
    private void postSectionUpdates() {

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshMemberCard();
            }
        });

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                bindServiceTools();
            }
        });

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshBanner();
            }
        });

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                bindNotifications();
            }
        });

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                bindVenueTemplate();
            }
        });

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The locating-data download starts only when the mall attributes exist; an empty
                // gdPoiId is then ignored.
                if (mallInfo != null && mallInfo.poiInfo != null && mallInfo.poiInfo.attributes != null) {
                    MallDetailResult2.Attributes attributes = mallInfo.poiInfo.attributes;
                    downloadLocatingData(attributes.gdPoiId);
                }
            }
        });
    }

    /**
     * Hides the strip when attributes are missing. Otherwise the strip is visible when there is a
     * gift link, an unbound supported card, or a supported card with sign-in not yet done today.
     * The gift offer wins over opening a card, which wins over sign-in.
     */
    private void refreshMemberCard() {
        ViewGroup headerWrapper = (ViewGroup) headerView.findViewById(R.id.lt_header);
        if (mallInfo == null || mallInfo.poiInfo == null || mallInfo.poiInfo.attributes == null) {
            headerWrapper.setVisibility(View.GONE);
        } else {
            supportsMemberCard = mallInfo.poiInfo.attributes.supportMemberCard;
            final MemberInfo memberInfo = mallInfo.poiInfo.attributes.cardMember;
            memberBound = memberInfo != null && memberInfo.binding;
            supportsSignin = null != mallInfo.memberSigninInfoDO && mallInfo.memberSigninInfoDO.isSupport;
            pointSignin = null != mallInfo.memberSigninInfoDO && mallInfo.memberSigninInfoDO.isPointType();
            boolean hasGift = !TextUtils.isEmpty(mallInfo.memberGiftUrl);

            // signedToday keeps its previous value when the reply has no sign-in info.
            if (mallInfo.memberSigninInfoDO != null) {
                signedToday = mallInfo.memberSigninInfoDO.haveSign();
            }

            // Both branches open the bind page; only the tracked event name differs.
            View.OnClickListener bindClicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties props = createMallProperties();
                    if (memberInfo != null && memberInfo.binding) {
                        trackEvent("TopMbrCardEnter", props);
                        openBindCardPage();
                    } else {
                        trackEvent("TopMbrCardGet", props);
                        openBindCardPage();
                    }
                }
            };
            // Bound members sign in directly. Anyone else is tracked as a card request and sent to
            // the bind page.
            View.OnClickListener signInClicker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Properties props = createMallProperties();

                    if (memberInfo != null && memberInfo.binding) {
                        trackEvent("SigninMbr", props);
                        doSignIn();
                    } else {
                        trackEvent("TopMbrCardGet", props);
                        openBindCardPage();
                    }
                }
            };
            View.OnClickListener giftSignInCliker = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtil.navigate(v.getContext(), mallInfo.memberGiftUrl);
                }
            };

            if (!(hasGift || (supportsMemberCard && !memberBound) || (supportsMemberCard && supportsSignin && !signedToday))) {
                headerWrapper.setVisibility(View.GONE);
            } else {
                headerWrapper.setVisibility(View.VISIBLE);

                TextView headerText = (TextView) headerView.findViewById(R.id.tv_header);
                TextView headerButton = (TextView) headerView.findViewById(R.id.bt_header);
                ImageView headerIcon = (ImageView) headerView.findViewById(R.id.image);
                ViewGroup headerSignInBtn = (ViewGroup) headerView.findViewById(R.id.bt_sign_valid);

                if (hasGift) {
                    headerSignInBtn.setVisibility(View.GONE);
                    headerButton.setVisibility(View.VISIBLE);

                    headerIcon.setImageResource(R.drawable.ic_mall_head_leaguer);
                    headerText.setText(getStringById(R.string.mall_gift_text));
                    headerButton.setText(getStringById(R.string.mall_gift_btn_text));
                    headerWrapper.setOnClickListener(giftSignInCliker);

                } else if (supportsMemberCard && !memberBound) {
                    headerSignInBtn.setVisibility(View.GONE);
                    headerButton.setVisibility(View.VISIBLE);

                    headerText.setText(getStringById(R.string.mall_open_leaguer));
                    headerButton.setText(getStringById(R.string.mall_open_btn_leaguer));
                    headerIcon.setImageResource(R.drawable.ic_mall_head_leaguer);
                    headerWrapper.setOnClickListener(bindClicker);
                } else {
                    // This branch needs a supported card, sign-in support and no sign-in today, so
                    // memberSigninInfoDO is non-null here. If refreshSignInState returns early,
                    // signInRange keeps its earlier value.
                    refreshSignInState();
                    headerIcon.setImageResource(R.drawable.ic_mall_head_sign);
                    if (signInRange) {
                        headerText.setText(mallInfo.memberSigninInfoDO.messageInside);
                    } else {
                        headerText.setText(mallInfo.memberSigninInfoDO.messageOutside);
                    }
                    headerWrapper.setOnClickListener(signInClicker);
                }
            }
        }
    }

    /**
     * Builds the bind page URL from the environment's bind URL, or an empty base, plus the
     * needGiftTip flag and mallId query parameters.
     */
    private void openBindCardPage() {

        String url = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_URL, "") + "?needGiftTip=1&&mallId=" + mallId;

        NavUtil.navigate(activity, url);
    }

    /**
     * In range, it shows the sign group and hides the plain button. Any old animation is stopped
     * and replaced, so only one runs. Point and package sign-ins differ in frames, label and
     * color. Out of range, it shows the plain sign button and stops the animation.
     */
    private void refreshSignInView() {
        ViewGroup signGroup = (ViewGroup) headerView.findViewById(R.id.bt_sign_valid);
        TextView headerButton = (TextView) headerView.findViewById(R.id.bt_header);
        ImageView signIcon = (ImageView) headerView.findViewById(R.id.iv_sign_valid);
        TextView signBtnText = (TextView) headerView.findViewById(R.id.tv_sign_valid);

        if (signInRange) {
            signGroup.setVisibility(View.VISIBLE);
            headerButton.setVisibility(View.GONE);
            if (signAnimation != null) {
                signAnimation.stop();
                signAnimation = null;
            }

            if (pointSignin) {
                signAnimation = new SceneAnimation(signIcon, signAnimFrames, 200);
                signBtnText.setText(getStringById(R.string.mall_btn_sign_point));
                signBtnText.setTextColor(activity.getResources().getColor(R.color.sign_point_color));
            } else {
                signAnimation = new SceneAnimation(signIcon, signPacFrames, 200);
                signBtnText.setText(getStringById(R.string.mall_btn_sign_package));
                signBtnText.setTextColor(activity.getResources().getColor(R.color.sign_gift_color));
            }

            signAnimation.start();
        } else {
            signGroup.setVisibility(View.GONE);
            headerButton.setVisibility(View.VISIBLE);
            headerButton.setText(getStringById(R.string.mall_sign_btn_text));

            stopSignAnimation();
        }
    }

    /**
     * Locates once, because isNeedCallMoreTimes returns false. It reads coordinates from
     * LocationUtils rather than the callback argument and sends longitude before latitude. Every
     * path shown ends by dismissing the progress dialog.
     */
    private void doSignIn() {
        activity.showProgressDialog("");
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {
            @Override
            public void afterLocated(AMapLocation location) {
                final String latitude = LocationUtils.getLatitude();
                final String longitude = LocationUtils.getLongitude();
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    ViewUtil.showToast("未能获取定位，请稍后再试");
                    activity.dismissProgressDialog();
                    return;
                }

                MallSignService.signIn(mallId,
                        LocationUtils.getLongitude(),
                        LocationUtils.getLatitude(),
                        new MallSignService.MallSignServiceListener() {
                            @Override
                            public void onFail(MallSignService.MallSignResponseData data, String code) {
                                // Only the out-of-range code shows the result panel. Any other or
                                // empty code gives a generic failure toast.
                                boolean showSignDialog = false;
                                if (!TextUtils.isEmpty(code)) {
                                    if (code.equalsIgnoreCase(MallSignService.CODE_OUT_OF_RANGE)) {
                                        showSignDialog = true;
                                        showSignResult(false, data);
                                    }
                                }
                                if (!showSignDialog) {
                                    ViewUtil.showToast("签到失败，请稍后再试");
                                }
                                activity.dismissProgressDialog();
                            }

                            @Override
                            public void onSuccess(MallSignService.MallSignResponseData data) {

                                showSignResult(true, data);

                                activity.dismissProgressDialog();

                                if (data != null) {
                                    // Only sendSuccess 1 marks the visit as signed. This changes
                                    // the same MemberSigninInfo object refreshMemberCard reads
                                    // through mallInfo, when mallDetail is the bound reply. The
                                    // redraw then hides the strip if nothing else applies.
                                    if (data.sendSuccess == 1) {
                                        if (mallDetail != null && mallDetail.poiInfo != null &&
                                                mallDetail.poiInfo.memberSigninInfoDO != null) {
                                            mallDetail.poiInfo.memberSigninInfoDO.status =
                                                    MallDetailResult2.MemberSigninInfo.HAVE_SIGN;
                                            refreshMemberCard();
                                        }
                                    }
                                }
                            }
                        });
            }

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }
        });
    }

    /**
     * The menu manager is created on first use and reused for later results. onDestroy cancels it
     * if it is still showing.
     */
    private void showSignResult(boolean success, MallSignService.MallSignResponseData data) {
        if(menuManager == null) {
            menuManager = new NotificationMenuManager(activity);
        }

        MallLeaguerSignView signView = new MallLeaguerSignView(success, data);
        menuManager.setMenuView(signView);
        menuManager.show();
    }

    /**
     * Returns without touching signInRange when nothing can be signed: not loaded, gift offered,
     * card unbound, no sign-in support, or already signed. A negative signinDistance means out of
     * range and 0 means always in range. A positive value is divided by 1000: for 500 the limit is
     * 0.5, so a current distance of 0.3 is inside.
     */
    private void refreshSignInState() {
        boolean hasGift = mallInfo != null && !TextUtils.isEmpty(mallInfo.memberGiftUrl);
        if (!mallLoaded
                || mallInfo == null
                || (supportsMemberCard && !memberBound)
                || hasGift
                || !supportsSignin
                || signedToday) {
            return;
        }

        if (mallInfo.poiInfo != null
                && mallInfo.memberSigninInfoDO != null
                && mallInfo.memberSigninInfoDO.signinDistance >= 0) {
            if (mallInfo.memberSigninInfoDO.signinDistance == 0) {
                signInRange = true;
            } else {
                double posX = 0, posY = 0;
                try {
                    // An unparsable position leaves 0, which falls to the out-of-range branch
                    // below.
                    posX = Double.parseDouble(mallInfo.poiInfo.posX);
                    posY = Double.parseDouble(mallInfo.poiInfo.posY);
                } catch (Exception e) {
                }

                if (posX > 0 && posY > 0) {
                    // Latitude-like posY is passed before posX. A distance of 0 or less counts as
                    // out of range.
                    double distanceFromCurrent = LocationUtils.getDistanceFromCurrent(posY, posX);
                    signInRange = distanceFromCurrent > 0 &&
                            distanceFromCurrent < (mallInfo.memberSigninInfoDO.signinDistance / 1000d);
                } else {
                    signInRange = false;
                }
            }
        } else {
            signInRange = false;
        }

        // Redrawn only after a range was computed. The early return above leaves the sign view
        // unchanged.
        refreshSignInView();
    }

    private void stopSignAnimation() {
        if (signAnimation != null && signAnimation.isRunning()) {
            signAnimation.stop();
        }
    }

    /**
     * Runs on the main thread, so a location change can switch the sign button between states.
     */
    public void onEventMainThread(LocateChangeEvent event) {
        refreshSignInState();
    }

    /**
     * Sets the banner height to a third of the screen height, e.g. 640 px on a 1920 px screen. The
     * adapter loops endlessly while the indicator counts real banners; pages turn every 5000 ms. A
     * single banner turns off auto scroll and swiping. With no banners the pager is hidden, but
     * the second line is always shown.
     */
    private void refreshBanner() {
        ViewGroup bannerGroup = (ViewGroup) headerView.findViewById(R.id.rt_viewpager);
        bannerPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
        CirclePageIndicator indicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);

        if (headBanners != null && headBanners.size() > 0) {
            List<String> imgUrlList = new ArrayList<String>();
            List<String> redirectUrls = new ArrayList<String>();
            for (MallDetailResult2.HeadBanner headBanner : headBanners){
                imgUrlList.add(headBanner.bannerPic);
                redirectUrls.add(headBanner.actUrl);
            }
            bannerGroup.setVisibility(View.VISIBLE);
            int adHeight = UIUtils.getScreenHeight((Context) activity) / 3;
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, adHeight);
            bannerGroup.setLayoutParams(lParams);

            MallImagePagerAdapter mAdapter = new MallImagePagerAdapter(fragment.getActivity(), imgUrlList, adHeight);
            mAdapter.setUtTag("TopBannerEnter");
            mAdapter.setProperties(createMallProperties());
            mAdapter.setTbsContext(activity);
            mAdapter.setInfiniteLoop(true);
            mAdapter.setRedictUrl(redirectUrls);
            bannerPager.setAdapter(mAdapter);
            indicator.setViewPager(bannerPager);
            indicator.setRealCount(headBanners.size());
            bannerPager.setCycle(true);
            bannerPager.setInterval(5000L);
            bannerPager.setOffscreenPageLimit(4);

            if (imgUrlList.size() == 1) {
                bannerPager.stopAutoScroll();
                bannerPager.setPagingEnabled(false);
            } else {
                bannerPager.startAutoScroll();
                bannerPager.setPagingEnabled(true);
            }
        } else {
            bannerGroup.setVisibility(View.GONE);
        }

        headerView.findViewById(R.id.l_second_line_layout).setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors the single-banner rule: auto scroll restarts only for more than one banner and only
     * if it is not already running.
     */
    private void startBannerScroll() {
        if (null != headBanners && headBanners.size() > 1 &&
                null != bannerPager && !bannerPager.isAutoScroll()) {
            bannerPager.startAutoScroll();
        }
    }

    private void stopBannerScroll() {
        if (null != bannerPager && bannerPager.isAutoScroll()) {
            bannerPager.stopAutoScroll();
        }
    }

    /**
     * Edits the reply's tool list in place. When a "zdnav" tool exists, the first "navin" and the
     * first "zd" entries are removed, ignoring case. For example [zdnav, navin, zd, park] becomes
     * [zdnav, park]. The zd index is looked up after the navin removal, so the shift does not
     * matter.
     */
    private void bindServiceTools() {
        if (serviceTools == null) {
            return;
        }

        removeParkingTool();


        if(hasServiceTool("zdnav")) {
            int navinIdx = indexOfServiceTool("navin");
            if (navinIdx >= 0) {
                serviceTools.remove(navinIdx);
            }

            int zdIdx = indexOfServiceTool("zd");
            if (zdIdx >= 0) {
                serviceTools.remove(zdIdx);
            }
        }

        if(serviceTools != null && serviceTools.size() > 0) {
            serviceToolsLayout.setVisibility(View.VISIBLE);
            poiToolPager.bind(mallId, mallInfo, serviceTools);
        } else {
            serviceToolsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when parking info exists and newParkingByIsv is set. Every "parksrchcar" entry is
     * removed through the iterator, so removing while iterating does not throw.
     */
    private void removeParkingTool() {
        if(parkInfo == null) {
            return;
        }

        if(parkInfo.newParkingByIsv == false) {
            return;
        }

        Iterator<MallDetailResult2.ServiceToolInfo> iterator = serviceTools.iterator();
        while(iterator.hasNext()) {
            MallDetailResult2.ServiceToolInfo toolInfo = iterator.next();

            final String code = toolInfo.code;
            if("parksrchcar".equalsIgnoreCase(code)) {
                iterator.remove();
            }
        }
    }

    /**
     * Case-insensitive. A tool with a null code never matches, because equalsIgnoreCase(null) is
     * false.
     */
    private boolean hasServiceTool(String code) {
        if(serviceTools == null || TextUtils.isEmpty(code)) {
            return false;
        }

        for(MallDetailResult2.ServiceToolInfo toolInfo : serviceTools) {
            if(code.equalsIgnoreCase(toolInfo.code)) { //  ignore case comparison
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the first case-insensitive match, or -1 for an empty list, an empty code or no
     * match.
     */
    private int indexOfServiceTool(String code) {
        if(serviceTools == null || serviceTools.size() == 0 || TextUtils.isEmpty(code)) {
            return -1;
        }

        for(int i = 0;i < serviceTools.size(); i++) {
            MallDetailResult2.ServiceToolInfo toolInfo = serviceTools.get(i);
            if(code.equalsIgnoreCase(toolInfo.code)) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Shows the notification view only when the reply has at least one notification.
     */
    private void bindNotifications() {
        MallNotificationView notificationView = (MallNotificationView) headerView.findViewById(R.id.lt_notification);
        if (notifications != null && notifications.size() > 0) {
            notificationView.setVisibility(View.VISIBLE);
            notificationView.bind(notifications);
        } else {
            notificationView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds TangramHelper to the header's RecyclerView once per inflation; bindVenueTemplate later
     * loads template JSON into it.
     */
    private void initTangram() {
        RecyclerView recyclerView = (RecyclerView) headerView.findViewById(R.id.main_view);
        tangramHelper = new TangramHelper(fragment.getContext(), recyclerView);
        tangramHelper.setupTangram();
    }

    /**
     * Shows the venue container at once and loads the template in a further post. The check is
     * repeated inside because a newer bind may have replaced mallVenue by the time that post runs.
     */
    private void bindVenueTemplate() {

        if (mallVenue != null && (!TextUtils.isEmpty(mallVenue.showTemplate))) {
            mallVenueView.setVisibility(View.VISIBLE);

            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mallVenue != null && (!TextUtils.isEmpty(mallVenue.showTemplate))) {
                        LogUtil.logInfo("tangramHelper", mallVenue.showTemplate);
                        tangramHelper.loadJsonData(mallVenue.showTemplate, mallId, mallVenue.id);
                    }
                }
            });

        } else {
            mallVenueView.setVisibility(View.GONE);
        }
    }

    /**
     * Keys are the list positions where each tag section starts, as scrollToTag uses them; values
     * keep insertion order.
     */
    private LinkedHashMap<Integer, TagInfo> getTagInfoMap() {
        return fragment.getAdapter().getTagInfos();
    }

    /**
     * Returns a fresh list copy, so callers can index it without touching the adapter's map.
     */
    private List<TagInfo> getTagInfoList() {
        return new ArrayList<TagInfo>(getTagInfoMap().values());
    }

    /**
     * The pinned bar belongs to the fragment and the inner bar to the header. Both share
     * tagListener, and the inner bar is linked to the pinned one.
     */
    private void initTagViews() {
        fixedTagView = fragment.getFixedTagView();
        innerTagView = (TagRecycleView) headerView.findViewById(R.id.v_inner_tag);

        fixedTagView.setListener(tagListener);
        innerTagView.setListener(tagListener);
        innerTagView.setRelationTag(fixedTagView);
    }

    /**
     * With more than two tags, both bars get the data but only the inner one shows until scrolling
     * pins the other. With fewer, both are hidden.
     */
    private void bindTagViews() {
        List<TagInfo> tags = new ArrayList<TagInfo>(getTagInfoList());
        multiTags = tags.size() > 2;
        if (multiTags) {
            innerTagView.setVisibility(View.VISIBLE);
            fixedTagView.setVisibility(View.GONE);
            fixedTagView.bindData(tags);
            innerTagView.bindData(tags);
        } else if (innerTagView != null) {
            innerTagView.setVisibility(View.GONE);
            fixedTagView.setVisibility(View.GONE);
        }
    }

    /**
     * Posted to the list so the scroll runs after pending layout. It takes the position key of the
     * last entry equal to the tag and places that row one pixel less than the tag bar height from
     * the top.
     */
    private void scrollToTag(final TagInfo tagInfo) {
        fragment.getPullRefresh().getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                int position = -1;
                for (Map.Entry<Integer, TagInfo> integerTagInfoEntry : getTagInfoMap().entrySet()) {
                    if (tagInfo.equals(integerTagInfoEntry.getValue())) {
                        position = integerTagInfoEntry.getKey();
                    }
                }
                if (position >= 0) {
                    fragment.getPullRefresh().getRefreshableView().setSelectionFromTop(position, tagViewHeight - 1);
                }
            }
        });
    }

    /**
     * Returns when there are no tags or no rows. The first row overlaps the bar area when its
     * bottom is above tagViewHeight. The pinned bar shows once the first visible item is 1 or
     * more, or on overlap.
     */
    public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        List<TagInfo> tags = getTagInfoList();
        int tagCount = tags.size();

        View topView = view.getChildAt(0);
        if (tagCount <= 0 || topView == null) {
            return;
        }

        boolean overlap = topView.getBottom() < tagViewHeight;

        if (multiTags && fixedTagView != null && innerTagView != null) {
            fixedTagVisible = firstVisibleItem >= 1 || overlap;

            if (fixedTagVisible) {
                innerTagView.setVisibility(View.INVISIBLE);
                fixedTagView.setVisibility(View.VISIBLE);
            } else {
                innerTagView.setVisibility(View.VISIBLE);
                fixedTagView.setVisibility(View.GONE);
            }

            // The last tag's id is the highest start position. tempIndex is clamped to at least 1
            // and at most that id, and moves one row ahead on overlap.
            int maxTagIndex = (int) tags.get(tagCount - 1).id;
            int tempIndex = firstVisibleItem;
            if (tempIndex < 1) {
                tempIndex = 1;
            } else if (tempIndex >= maxTagIndex) {
                tempIndex = maxTagIndex;
            } else if (overlap) {
                tempIndex = firstVisibleItem + 1;
            }

            LogUtil.logInfo("scrollHome", "" + tempIndex);

            TagInfo hitTag = null;
            // Picks the last tag whose id is at most tempIndex. With ids 1, 4 and 9, first item 5
            // without overlap gives tag 4; first item 3 with overlap becomes 4, also tag 4; first
            // item 12 clamps to 9, tag 9.
            for (int i = 0; i < tagCount; i++) {
                if (tempIndex >= tags.get(i).id && ((i + 1) >= tagCount || tempIndex < tags.get(i + 1).id)) {
                    hitTag = tags.get(i);
                    break;
                }
            }
            // When no tag matches, for example when tempIndex is below the first id, the last tag
            // is used.
            if (hitTag == null) {
                hitTag = tags.get(tagCount - 1);
            }

            innerTagView.setSelectTag(hitTag, false);
            fixedTagView.setSelectTag(hitTag, false);
        } else {
            // With two or fewer tags the pinned bar never counts as visible, so opening the popup
            // always scrolls to the first tag.
            fixedTagVisible = false;
        }
    }

    /**
     * Skips an empty id. If getting the DownloadManager instance throws, the error is logged and
     * no download starts. Devices below API 18 use WIFI locating and newer ones BLE; status goes
     * to downloadHandler.
     */
    private void downloadLocatingData(String poiId) {
        if (TextUtils.isEmpty(poiId)) {
            return;
        }

        DownloadManager downloadManager = null;
        try {
            downloadManager = DownloadManager.getInstance();
        } catch (Exception e) {
            LogUtil.logError("HomeHeaderHelper", "downloadManager error");
        }
        if (downloadManager != null) {
            downloadManager.download(poiId,
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? LocatingManager.LocatingMethod.WIFI : LocatingManager.LocatingMethod.BLE,
                    1, downloadHandler);
        }
    }

    /**
     * Returns a new Properties holding only mallId as a string, so each caller can add keys
     * without affecting others.
     */
    private Properties createMallProperties() {
        Properties props = new Properties();
        props.put("mallId", mallId + "");
        return props;
    }

    /**
     * Tracks against the fragment, while the tag listener tracks against the activity.
     */
    private void trackEvent(String pageName, Properties props) {
        TBSUtil.ctrlClickedWithLocation(fragment, pageName, props);
    }

    /**
     * Starts the given activity from the fragment's activity, attaching extras only when they are
     * non-null.
     */
    private void openActivity(Class clss, Bundle extras, boolean needFinishActivity) {
        Intent intent = new Intent();
        if (null != extras) {
            intent.putExtras(extras);
        }
        intent.setClass(fragment.getActivity(), clss);
        fragment.getActivity().startActivity(intent);
    }

    private String getStringById(int id) {
        return fragment.getString(id);
    }

    /**
     * Static, so it holds no reference to the helper. It reads the download status code from
     * msg.what and separates codes 7 and 41 from code 40.
     */
    static class DownloadFingerPrintHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long err = msg.what;
            if (err == 7
                    || err == 41) {

            } else if (err == 40) {

            }
        }
    }
}
