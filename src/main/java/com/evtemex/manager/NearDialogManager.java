/*
 * Decides, after a mall screen opens, whether to offer a switch to the user's located city or to a
 * closer mall. It compares the located city code stored in preferences with the last selected
 * city. At most one dialog is shown per call, and the city dialog takes precedence. The listener
 * receives finishCheckNear(false) when nothing is shown, finishCheckNear(true) when the user
 * presses cancel, and stop() when the user chooses to switch.
 */
package com.evtemex.manager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evtemex.R;
import com.evtemex.activity.CityAndMallSelectActivity;
import com.evtemex.activity.MainActivity;
import com.evtemex.business.datatype.MallListInfo;
import com.evtemex.db.SharePreferenceHelper;
import com.evtemex.model.MallDistanceComparator;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.ut.TBSUtil;

import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * 附近服务数据管理（附近服务弹出数据项记录）
 */
public class NearDialogManager {

    private static final String TAG = "NearDialogManager";

    /**
     * Static, so each kind of dialog is offered at most once across all instances; the flags are
     * set only after the dialog is actually built and shown.
     */
    private static boolean cityDialogShown = false;
    private static boolean mallDialogShown = false;

    private SharedPreferences preferences = SharePreferenceHelper.getInstance().getPreferences();
    private NoticeDialog noticeDialog;
    private CheckNearDialogListener checkListener;
    /**
     * Orders cached malls so that the first eligible one is the nearest.
     */
    private MallDistanceComparator distanceComparator = new MallDistanceComparator();

    public interface CheckNearDialogListener {
        void finishCheckNear(boolean result);

        void stop();
    }

    public void checkNear(final MainActivity activity, Object obj, long mallId) {
        // The same check with no listener, so outcomes are not reported.
        checkNear(activity, obj, mallId, null);

    }
    public boolean isShowing() {
        return ((noticeDialog != null) && noticeDialog.isShowing());
    }

    public void checkNear(final MainActivity activity, Object obj, final long mallId, CheckNearDialogListener listener) {
        // Replaced on each call; the dialog button handlers read this field when clicked, so they
        // report to the latest listener.
        checkListener = listener;
        Properties properties = new Properties();
        // Attached to the tracking event logged when either dialog is chosen.
        properties.put("mallId", "" + mallId);
        final String lastSelectCityCode = PersonalModel.getInstance().getLastSelectCityCode();
        // An empty located or selected city code disables both dialogs.
        final String realCityCode = preferences.getString("REAL_CITY_CODE_KEY", "");
        final String realCityName = preferences.getString("REAL_CITY_NAME_KEY", "");
        boolean dialogShow = false;
        if (!cityDialogShown//城市弹层
            && !TextUtils.isEmpty(realCityCode) && !TextUtils.isEmpty(lastSelectCityCode)) {
            // Only a mismatch between the located and the selected city triggers the city dialog.
            if (!realCityCode.equals(lastSelectCityCode)) {
                dialogShow = true;
                TBSUtil.ctrlClickedWithLocation(obj, "PopCitySwitch", properties);
                showCityDiffDialog(activity, realCityCode, realCityName);
            }
        }
        // dialogShow is already true here when the city dialog was chosen this call, which skips
        // the mall dialog.
        if (mallId > 0 && !dialogShow //商场弹层
            && !mallDialogShown && !TextUtils.isEmpty(realCityCode) && !TextUtils.isEmpty(lastSelectCityCode)) {
            if (realCityCode.equals(lastSelectCityCode)) {
                MallListInfo.MallItemInfo nearMallInfo = null;
                List<MallListInfo.MallItemInfo> mallList = PersonalModel.getInstance().getCachedMallsByCity(realCityCode);
                if (mallList != null && mallList.size() > 0) {
                    Collections.sort(mallList, distanceComparator);
                    for (MallListInfo.MallItemInfo mallItemInfo : mallList) {
                        // Only the first mall whose type is not 1 is considered. A nearer type-1
                        // mall is passed over, and if the chosen mall is the current one, no other
                        // mall is tried.
                        if (mallItemInfo.type != 1) {
                            nearMallInfo = mallItemInfo;
                            break;
                        }
                    }
                }
                if (nearMallInfo != null) {
                    if (nearMallInfo.id > 0 && mallId != nearMallInfo.id) {
                        double distance = nearMallInfo.getDistance();
                        // The distance must lie in (0, 0.5]: for current mall 100 and nearest mall
                        // 200 at 0.3 the dialog is shown, but at 0.8 or at 0 it is not.
                        if (distance <= 0.5 && distance > 0) {
                            dialogShow = true;
                            TBSUtil.ctrlClickedWithLocation(obj, "PopMallSwitch", properties);
                            showMallDiffDialog(activity, nearMallInfo, realCityCode, realCityName);
                        }
                    }
                }
            }
        }
        // Reported only when neither dialog was chosen; otherwise the outcome comes from the
        // dialog buttons.
        if (!dialogShow) {
            if (checkListener != null) {
                checkListener.finishCheckNear(false);
            }
        }
    }

    public void dismiss() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
            noticeDialog = null;
        }
    }

    private void showCityDiffDialog(final MainActivity activity, final String cityCode, final String cityName) {
        if (!activity.isFinishing()) {
            // Any earlier dialog is dismissed so that noticeDialog always refers to the one on
            // screen.
            if (noticeDialog != null) {
                noticeDialog.dismiss();
                noticeDialog = null;
            }
            noticeDialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View view, int buttonIdx) {
                    // Indexes follow the order of the addNoticeButton calls below: 0 is cancel and
                    // 1 is switch.
                    switch (buttonIdx) {
                        case 0:
                            if (checkListener != null) {
                                checkListener.finishCheckNear(true);
                            }
                            break;
                        case 1:
                            if (checkListener != null) {
                                // stop is sent before the city picker opens with the located city
                                // as target_city.
                                checkListener.stop();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("target_city", cityCode);
                            CityAndMallSelectActivity.statCityActivity(activity, bundle, true);
                            break;
                        default:
                            break;
                    }
                }
            });
            String noticeMsg = activity.getString(R.string.mall_diff_city_notice, cityName);
            noticeDialog.setNotice(null, noticeMsg);

            noticeDialog.addNoticeButton(activity.getString(R.string.cancel_text));
            noticeDialog.addNoticeButton(activity.getString(R.string.switch_text));
            noticeDialog.show();
            // Set only when the dialog was built, so a finishing activity does not use up the
            // one-time offer.
            cityDialogShown = true;
        }
    }

    private void showMallDiffDialog(final MainActivity activity, final MallListInfo.MallItemInfo mallItemInfo,
        final String cityCode, final String cityName) {
        if (!activity.isFinishing()) {
            if (noticeDialog != null) {
                noticeDialog.dismiss();
                noticeDialog = null;
            }
            noticeDialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View view, int buttonIdx) {
                    switch (buttonIdx) {
                        case 0:
                            if (checkListener != null) {
                                checkListener.finishCheckNear(true);
                            }
                            break;
                        case 1:
                            // Saves the nearer mall as the current selection in PersonalModel and
                            // the city keys in preferences before ending the check.
                            activity.setLastSelectMall(mallItemInfo);
                            PersonalModel.getInstance().saveLastVisitMallType(mallItemInfo.type);
                            PersonalModel.getInstance().saveLastVisitMallId(mallItemInfo.id);
                            PersonalModel.getInstance().saveLastSelectCityCode(cityCode);
                            PersonalModel.getInstance().saveLastSelectCityName(cityName);

                            SharedPreferences.Editor editor = SharePreferenceHelper.getInstance().getEditor();
                            editor.putString("CITY_CODE_KEY", cityCode);
                            editor.putString("CITY_NAME_KEY", cityName);
                            // apply writes in the background without blocking the click handler.
                            editor.apply();
                            if (checkListener != null) {
                                checkListener.stop();
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            String noticeMsg = activity.getString(R.string.mall_diff_mall_notice, mallItemInfo.name);
            noticeDialog.setNotice(null, noticeMsg);

            noticeDialog.addNoticeButton(activity.getString(R.string.cancel_text));
            noticeDialog.addNoticeButton(activity.getString(R.string.switch_text));
            noticeDialog.show();
            mallDialogShown = true;
        }
    }

}
