/*
 * Renders the header strip on a mall page that invites the user to claim a gift, open a member
 * card, or sign in at the mall, and it also carries out the sign-in. bind copies flags out of the
 * mall detail. setHeaderLayout then picks one of three states in priority order and wires the
 * matching click handler. playIfShouldAnimation works out whether the device is within sign-in
 * range, and refreshSignBtn swaps the plain button for an animated one. A sign-in click takes one
 * location fix, calls MallSignService and shows a result popup, and a successful sign-in marks the
 * cached mall data as signed and posts a refresh event on EventBus.
 */
package com.evtemex.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.evtemex.R;
import com.evtemex.activity.BaseActivity;
import com.evtemex.business.MallSignService;
import com.evtemex.business.datatype.MallDetailResult2;
import com.evtemex.business.datatype.MemberInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.eventbus.NewPoiAdapterRefreshEvent;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.nav.NavUtil;
import com.evtemex.ui.common.SceneAnimation;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.OutdoorLocationManager;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.gaode.LocationUtils;
import com.evtemex.utils.ut.TBSUtil;

import de.greenrobot.event.EventBus;

import java.util.Properties;

public class MallTopSignView extends SimpleView {
    private MallDetailResult2.MallInfo mallInfo;
    private TextView headText;
    private TextView headBtn;
    private ImageView image;
    private ViewGroup validSign;
    private ImageView validImage;
    private TextView validText;
    private NotificationMenuManager menuManager;

    /**
     * Member-card flags: whether the mall offers a card and whether the user has bound one.
     * Together they decide whether the open-member state wins over sign-in.
     */
    private boolean isSupportMember = false;
    private boolean isBind = false;

    /**
     * Sign-in flags taken from memberSigninInfoDO. haveSign is only updated when that object
     * exists, so otherwise it keeps its previous value.
     */
    private boolean isSupportSign = false;
    private boolean haveSign = false;

    /**
     * Chooses between the point and the gift animation frames, label and colour in refreshSignBtn.
     */
    private boolean isSignPoint = false;

    private boolean hasGift = false;

    /**
     * Set by playIfShouldAnimation; true when the device is inside the mall's sign-in distance,
     * which switches both the header text and the sign button.
     */
    private boolean isNear = false;

    private boolean isShown = false;

    private long mallId;
    /**
     * Animation currently cycling frames on validImage; refreshSignBtn stops and replaces it so
     * that only one runs on the image at a time.
     */
    private SceneAnimation signPointAnimation;
    private final int[] signPointAnimationDraws = new int[]{R.drawable.ic_sign_point_ani_0, R.drawable.ic_sign_point_ani_1, R.drawable.ic_sign_point_ani_2};
    private final int[] signGiftAnimationDraws = new int[]{R.drawable.ic_sign_point_pac_0, R.drawable.ic_sign_point_pac_1, R.drawable.ic_sign_point_pac_2};


    /**
     * Tracking context passed unchanged to every TBSUtil click event of this view.
     */
    private Object tbContext;

    public MallTopSignView(Context context) {
        super(context, R.layout.layout_mall_top_sign);
    }

    public MallTopSignView(Context context, Object tbContext, long mallId) {
        super(context, R.layout.layout_mall_top_sign);
        this.mallId = mallId;
        this.tbContext = tbContext;
    }

    /**
     * Static form of the rule setHeaderLayout applies, usable without a view. It returns true when
     * a gift URL is present, when the mall supports a card the user has not bound, or when the
     * mall supports a card and sign-in and the user has not yet signed. For example,
     * supportMemberCard true, binding true, isSupport true and not signed gives true; the same
     * with haveSign true and no gift URL gives false. Null data at any level gives false.
     */
    public static boolean isVisible(MallDetailResult2 mallInfo) {
        boolean visible = false;

        if (mallInfo == null
                || mallInfo.poiInfo == null
                || mallInfo.poiInfo.poiInfo == null
                || mallInfo.poiInfo.poiInfo.attributes == null) {
            return visible;
        }
        MallDetailResult2.MallInfo ml = mallInfo.poiInfo;
        boolean isSupportMember = ml.poiInfo.attributes.supportMemberCard;
        boolean isBind = ml.poiInfo.attributes.cardMember != null && ml.poiInfo.attributes.cardMember.binding;
        boolean isSupportSign = ml.memberSigninInfoDO != null && ml.memberSigninInfoDO.isSupport;
        boolean haveSign = ml.memberSigninInfoDO != null && ml.memberSigninInfoDO.haveSign();

        boolean hasGift = !TextUtils.isEmpty(ml.memberGiftUrl);

        if (hasGift
                || (isSupportMember && !isBind)
                || (isSupportMember && isSupportSign && !haveSign)) {
            visible = true;
        }
        return visible;
    }



    @Override
    public void initView(View layout) {
        headText = (TextView) findViewById(R.id.tv_header);
        headBtn = (TextView) findViewById(R.id.bt_header);
        image = (ImageView) findViewById(R.id.image);

        validSign = (ViewGroup) findViewById(R.id.bt_sign_valid);
        validImage = (ImageView) findViewById(R.id.iv_sign_valid);
        validText = (TextView) findViewById(R.id.tv_sign_valid);
    }


    /**
     * Copies the flags out of data.poiInfo, lays out the header and then re-runs the range check.
     * A null poiInfo leaves the view and every field untouched; data itself must be non-null.
     */
    public void bind(MallDetailResult2 data) {
        if (data.poiInfo != null) {
            mallInfo = data.poiInfo;
            isBind = mallInfo.poiInfo != null && mallInfo.poiInfo.attributes != null
                    && mallInfo.poiInfo.attributes.cardMember != null && mallInfo.poiInfo.attributes.cardMember.binding;
            isSupportSign = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isSupport;
            isSignPoint = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isPointType();
            if (mallInfo.memberSigninInfoDO != null) {
                haveSign = mallInfo.memberSigninInfoDO.haveSign();
            }
            hasGift = !TextUtils.isEmpty(mallInfo.memberGiftUrl);
            setHeaderLayout();
            playIfShouldAnimation();
        }
    }

    /**
     * Hides the view when the attributes are missing. Otherwise it recomputes the flags and shows
     * exactly one state: gift first, then open-member while the card is unbound, otherwise
     * sign-in.
     */
    private void setHeaderLayout() {
        if (mallInfo == null
                || mallInfo.poiInfo == null
                || mallInfo.poiInfo.attributes == null) {
            setVisibility(GONE);
            return;
        }


        isSupportMember = mallInfo.poiInfo.attributes.supportMemberCard;
        MemberInfo cardMember = mallInfo.poiInfo.attributes.cardMember;
        isBind = cardMember != null && cardMember.binding;
        isSupportSign = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isSupport;

        isSignPoint = mallInfo.memberSigninInfoDO != null && mallInfo.memberSigninInfoDO.isPointType();
        if (mallInfo.memberSigninInfoDO != null) {
            haveSign = mallInfo.memberSigninInfoDO.haveSign();
        }

        // Both branches open the member page; only the tracking event name differs, chosen by
        // whether cardMember was bound when this layout ran.
        OnClickListener openMember = new OnClickListener() {
            @Override
            public void onClick(View v) {

                Properties properties = getCommonPropertie();
                if (cardMember != null && cardMember.binding) {
                    TBSUtil.ctrlClickedWithLocation(tbContext, "TopMbrCardEnter", properties);
                    openMember();
                } else {
                    TBSUtil.ctrlClickedWithLocation(tbContext, "TopMbrCardGet", properties);
                    openMember();
                }

            }
        };

        // Bound members start the location-based sign-in, while unbound users are sent to the
        // member page instead.
        OnClickListener signInAction = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Properties properties = getCommonPropertie();
                if (cardMember != null && cardMember.binding) {
                    TBSUtil.ctrlClickedWithLocation(tbContext, "SigninMbr", properties);
                    popupSignView();
                } else {
                    TBSUtil.ctrlClickedWithLocation(tbContext, "TopMbrCardGet", properties);
                    openMember();
                }

            }
        };

        OnClickListener openGift = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NavUtil.navigate(v.getContext(), mallInfo.memberGiftUrl);

            }
        };

        // Same rule as isVisible, evaluated on the fields just refreshed above.
        boolean shouldSee = hasGift || (isSupportMember && !isBind) || (isSupportMember && isSupportSign && !haveSign);
        if (!shouldSee) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (hasGift) {
                validSign.setVisibility(View.GONE);
                headBtn.setVisibility(View.VISIBLE);
                image.setImageResource(R.drawable.ic_mall_head_leaguer);
                headText.setText(getString(R.string.mall_gift_text));
                headBtn.setText(getString(R.string.mall_gift_btn_text));
                setOnClickListener(openGift);
            } else if (isSupportMember && !isBind) {
                validSign.setVisibility(View.GONE);
                headBtn.setVisibility(View.VISIBLE);
                headText.setText(getString(R.string.mall_open_leaguer));
                headBtn.setText(getString(R.string.mall_open_btn_leaguer));
                image.setImageResource(R.drawable.ic_mall_head_leaguer);
                setOnClickListener(openMember);
            } else {
                // Reaching this branch means isSupportMember, isSupportSign and !haveSign all
                // hold, so memberSigninInfoDO is non-null below. The range check runs first so
                // that isNear is current when the inside or outside message is picked.
                playIfShouldAnimation();
                image.setImageResource(R.drawable.ic_mall_head_sign);
                if (isNear) {
                    headText.setText(mallInfo.memberSigninInfoDO.messageInside);
                } else {
                    headText.setText(mallInfo.memberSigninInfoDO.messageOutside);
                }
                setOnClickListener(signInAction);
            }
        }
    }

    /**
     * Acts only in the sign-in case: no gift, card either not offered or already bound, sign-in
     * supported and not yet done. It then derives isNear and refreshes the button. mallInfo must
     * be non-null.
     */
    private void playIfShouldAnimation() {
        boolean hasGift = !TextUtils.isEmpty(mallInfo.memberGiftUrl);

        boolean shouldPlayAnimation = (!isSupportMember || isBind) && !hasGift && isSupportSign && !haveSign;
        if (!shouldPlayAnimation) {
            return;
        }

        // A negative signinDistance, or one for which >= 0 is false, means not near. Zero means
        // near from anywhere.
        if (mallInfo.poiInfo == null
                || mallInfo.memberSigninInfoDO == null
                || !(mallInfo.memberSigninInfoDO.signinDistance >= 0)) {
            isNear = false;
        } else if (mallInfo.memberSigninInfoDO.signinDistance == 0) {
            isNear = true;

        } else {

            // posX is read as longitude and posY as latitude. A parse failure leaves a zero
            // coordinate, which the positive check below turns into not near.
            double latitude = 0;
            double longitude = 0;
            try {
                longitude = Double.parseDouble(mallInfo.poiInfo.posX);
                latitude = Double.parseDouble(mallInfo.poiInfo.posY);
            } catch (Exception e) {
                latitude = 0;
            }
            if (longitude > 0 && latitude > 0) {
                // A returned distance of exactly 0 counts as not near. The limit is signinDistance
                // divided by 1000, so a signinDistance of 500 gives 0.5: a distance of 0.3 is near
                // and 0.7 is not.
                double disance = LocationUtils.getDistanceFromCurrent(latitude, longitude);
                isNear = disance > 0 && disance < (mallInfo.memberSigninInfoDO.signinDistance / 1000.0);

            } else {
                isNear = false;
            }

        }

        refreshSignBtn();
    }

    /**
     * When near, hides the plain button and shows the animated sign control, with point or gift
     * frames, label and colour, starting a fresh animation. When not near, shows the plain sign
     * button and stops any running animation.
     */
    private void refreshSignBtn() {
        if (isNear) {
            validSign.setVisibility(VISIBLE);
            headBtn.setVisibility(GONE);

            // Stops the old animation before replacing it, so two animations never cycle frames on
            // validImage at once.
            if (signPointAnimation != null) {
                signPointAnimation.stop();
                signPointAnimation = null;
            }
            if (isSignPoint) {
                signPointAnimation = new SceneAnimation(validImage, signPointAnimationDraws, 200);
                validText.setText(getString(R.string.mall_btn_sign_point));
                validText.setTextColor(getContext().getResources().getColor(R.color.sign_point_color));
            } else {
                signPointAnimation = new SceneAnimation(validImage, signGiftAnimationDraws, 200);
                validText.setText(getString(R.string.mall_btn_sign_package));
                validText.setTextColor(getContext().getResources().getColor(R.color.sign_gift_color));
            }
            signPointAnimation.start();

        } else {
            validSign.setVisibility(GONE);
            headBtn.setVisibility(VISIBLE);
            headBtn.setText(getString(R.string.mall_sign_btn_text));
            stopSignAnimation();

        }
    }

    private void stopSignAnimation() {
        if (signPointAnimation != null && signPointAnimation.isRunning()) {
            signPointAnimation.stop();
        }
    }

    /**
     * Tracking properties shared by the header click events, carrying mallId as a string.
     */
    private Properties getCommonPropertie() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mallId);
        return properties;
    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Builds the member page URL from the BIND_URL environment value, or an empty string if it is
     * unset, followed by a query carrying mallId. For mallId 42 the suffix is
     * ?needGiftTip=1&&mallId=42.
     */
    private void openMember() {
        String hostC = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.BIND_URL, "");
        String str = String.valueOf(mallId);
        String memberPath = "?needGiftTip=1&&mallId=" + str;
        String url = hostC + memberPath;
        NavUtil.navigate(getContext(), url);
    }

    /**
     * Shows a progress dialog and asks for a single location fix. It then signs in with the
     * coordinates that LocationUtils holds, not the fix passed to the callback. Every path
     * dismisses the dialog.
     */
    private void popupSignView() {
        showProgressDialog();
        OutdoorLocationManager.getInstance().startOutdoorLocating(new OutdoorLocationManager.OutdoorLocatedCallback() {

            @Override
            public boolean isNeedCallMoreTimes() {
                return false;
            }

            @Override
            public void afterLocated(AMapLocation aMapLocation) {
                String latitude = LocationUtils.getLatitude();
                String longitude = LocationUtils.getLongitude();

                // Empty stored coordinates end the attempt with a toast before any network call is
                // made.
                if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
                    ViewUtil.showToast("未能获取定位，请稍后再试");
                    dismissProgressDialog();
                } else {
                    MallSignService.signIn(mallId, LocationUtils.getLongitude(), LocationUtils.getLatitude(), new MallSignService.MallSignServiceListener() {
                        @Override
                        public void onSuccess(MallSignService.MallSignResponseData data) {
                            showPopMenu(true, data);
                            dismissProgressDialog();
                            // Only sendSuccess == 1 marks the cached sign-in status as done. The
                            // posted event lets listeners rebuild from that changed data.
                            if (data != null && data.sendSuccess == 1 && mallInfo != null && mallInfo.memberSigninInfoDO != null) {
                                mallInfo.memberSigninInfoDO.status = MallDetailResult2.MemberSigninInfo.HAVE_SIGN;
                                EventBus.getDefault().post(new NewPoiAdapterRefreshEvent());

                            }
                        }

                        @Override
                        public void onFail(MallSignService.MallSignResponseData data, String code) {
                            // An out-of-range code shows the failure popup; any other code,
                            // including an empty one, shows a toast instead.
                            boolean outArea = false;
                            if (!TextUtils.isEmpty(code)) {
                                if (code.equalsIgnoreCase(MallSignService.CODE_OUT_OF_RANGE)) {
                                    showPopMenu(false, data);
                                    outArea = true;
                                }
                            }
                            if (!outArea) {
                                ViewUtil.showToast("签到失败，请稍后再试");
                            }
                            dismissProgressDialog();
                        }
                    });
                }

            }
        });

    }

    /**
     * The dialog only appears when the view's context is a BaseActivity; otherwise this method and
     * dismissProgressDialog do nothing.
     */
    private void showProgressDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgressDialog("");
        }
    }


    private void dismissProgressDialog() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).dismissProgressDialog();
        }
    }

    /**
     * Requires the context to be an Activity. The menu manager is created once and reused, with a
     * fresh MallLeaguerSignView for each result.
     */
    private void showPopMenu(boolean isSuccess, MallSignService.MallSignResponseData data) {
        if (menuManager == null) {
            menuManager = new NotificationMenuManager((Activity) getContext());
        }
        MallLeaguerSignView menuView = new MallLeaguerSignView(isSuccess, data);
        menuManager.setMenuView(menuView);
        menuManager.show();
    }


}
