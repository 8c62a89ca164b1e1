/*
 * Helpers for the parking screens. They animate a view's height open or closed, find the first
 * regex match range, count usable bound cars, and join strings with commas. showParkingResult
 * shows the result of a parking QR-code submission as a notification popup. The popup's icon and
 * tap action depend on the response flags and code, and one case can lead to openScanReceipt,
 * which opens the receipt-scan screen for a result with request code 3.
 */
package com.evtemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.evtemex.R;
import com.evtemex.activity.ParkingScanReceiptActivity;
import com.evtemex.business.datamanager.ParkingGetBindedCarsService;
import com.evtemex.business.datamanager.ParkingSubmitQRCodeService;
import com.evtemex.menu.MenuView;
import com.evtemex.menu.NotificationMenuManager;
import com.evtemex.view.ParkingPopMenuView;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParkingUtils {
    /**
     * Icon images used by showParkingResult for success, warning and error results.
     */
    private static final String defaultIconUrl = "https://img.alicdn.com/tfs/TB1HwqCRVXXXXXoXXXXXXXXXXXX-520-360.png";
    private static final String warningIconUrl = "https://gw.alicdn.com/tfs/TB1DXx3RVXXXXalXVXXXXXXXXXX-520-360.png";
    private static final String errorIconUrl = "https://gw.alicdn.com/tfs/TB1TtVNRVXXXXa_aXXXXXXXXXXX-520-360.png";

    /**
     * Measures the view unconstrained to get its natural height, shrinks it to 1px, makes it
     * visible and grows it back. The layout params are cast to LinearLayout.LayoutParams, so the
     * parent must be a LinearLayout. The total duration is the target height in dp times duration:
     * 300px at density 2 is 150dp, so duration 2 gives 300 ms.
     */
    public static void expandView(final View v, int duration) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        double realHeight = ((LinearLayout.LayoutParams) v.getLayoutParams()).height * v.getContext().getResources().getDisplayMetrics().density;
        int realHeightInt = (int) realHeight;
        final int targetHeight = v.getMeasuredHeight();
        //隐藏状态下，默认高度为1px
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The final frame sets the exact target, because the int cast in intermediate
                // frames truncates and could leave the view a pixel short.
                if (interpolatedTime == 1f) {
                    v.getLayoutParams().height = targetHeight;
                } else {
                    int tmpHeight = (int) (targetHeight * interpolatedTime);
                    v.getLayoutParams().height = tmpHeight;
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration scales with the view height in dp
        int dpPerMilli = (int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(dpPerMilli * duration);
        v.startAnimation(a);
    }

    /**
     * Starts from the current measured height, so the view must already be laid out. The duration
     * follows the same dp rule as expandView.
     */
    public static void collapseView(final View v, int duration) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the view becomes GONE, and its height stays at the last intermediate
                // value; expandView later re-measures and overwrites it.
                if (interpolatedTime == 1f) {
                    v.setVisibility(View.GONE);
                } else {
                    int newHeight = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.getLayoutParams().height = newHeight;
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Duration scales with the view height in dp
        int dpPerMilli = (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(dpPerMilli * duration);
        v.startAnimation(a);
    }

    /**
     * 找到str中满足reg条件的范围, start到end-1
     *
     * @return 数组，第一个表示start坐标,第二个表示end坐标
     */

    public static int[] findMatchRange(String str, String reg) {
        // {0, 0} is returned both for null input and for no match. Callers can't tell these apart
        // from an empty match at index 0.
        int[] result = new int[2];
        if (str == null || reg == null) {
            return result;
        }
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        // Only the first match counts. For example, "ab12" with "\\d+" gives {2, 4}, where the end
        // is exclusive.
        if (matcher.find()) {
            result[0] = matcher.start();
            result[1] = matcher.end();
        }
        return result;
    }

    /**
     * 获取有效车辆的个数
     */

    public static int countActiveCars(List<ParkingGetBindedCarsService.BindedCarInfo> bindedCarInfoList) {
        // A null list gives 0; only statuses 0 and 1 are counted.
        int count = 0;
        if (bindedCarInfoList != null)
            for (ParkingGetBindedCarsService.BindedCarInfo info : bindedCarInfoList) {
                if (info.status == 0 | info.status == 1)
                    count++;
            }
        return count;
    }

    public static String joinStrings(List<String> list) {
        // A null list gives null and an empty list gives "". ["a", "b"] gives "a,b", and items
        // that contain commas are not escaped.
        String result = null;
        if (list == null)
            return result;
        StringBuilder builder = new StringBuilder();
        for (Iterator<String> It = list.iterator(); It.hasNext(); ) {
            builder.append(It.next());
            if (It.hasNext())
                builder.append(',');
        }
        result = builder.toString();
        return result;
    }


    /**
     * 展示结算结果
     */

    public static void showParkingResult(final Context context,
                                         final ParkingSubmitQRCodeService.ParkingSubmitQRCodeResponseData data) {
        // A null response shows nothing. The context is cast to Activity for the menu manager, so
        // a non-Activity context fails here.
        if (data != null) {
            boolean isAddTicketSuccess = data.addTicketSuccess;
            boolean isGetParkingCouponSuccess = data.getParkingCouponSuccess;

            String icon;
            String title;
            String msg;
            boolean clickable = false;
            NotificationMenuManager menuManager = new NotificationMenuManager((Activity) context);
            ParkingPopMenuView.Listener listener = null;
            // If the ticket was added, the default icon is used. Only the case where the coupon
            // was not obtained and the code is "-2004" makes the popup tappable, opening the
            // receipt scanner.
            if (isAddTicketSuccess) {
                if (isGetParkingCouponSuccess) {
                    icon = defaultIconUrl;
                }else if (data.code != null && data.code.equals("-2004")){
                    icon = defaultIconUrl;
                    clickable = true;
                    listener = new ParkingPopMenuView.Listener() {
                        @Override
                        public void onClick() {
                            openScanReceipt(context);
                        }
                    };
                } else {
                    icon = defaultIconUrl;
                }
            } else {
                // A failed ticket shows the warning icon for the three listed codes and the error
                // icon for any other code, including null.
                if (data.code != null && (data.code.equals("-2001") || data.code.equals("-2006") || data.code.equals("-1009"))){
                    icon = warningIconUrl;
                }else {
                    icon = errorIconUrl;
                }
            }
            title = data.title;
            msg = data.msg;
            // The tappable model uses the four-argument constructor with true; in the other case
            // listener stays null.
            final ParkingPopMenuView.Model model = clickable
                    ? new ParkingPopMenuView.Model(title, msg, icon, true)
                    : new ParkingPopMenuView.Model(title, msg, icon);
            final ParkingPopMenuView parkingPopMenuView = new ParkingPopMenuView(model, listener);
            menuManager.setMenuView((MenuView) parkingPopMenuView);
            menuManager.show();
        }
    }

    private static void openScanReceipt(Context context){
        // Returns silently for a null or non-Activity context, since startActivityForResult needs
        // an Activity.
        if (context==null || !(context instanceof Activity))
            return;
        // Every screen text is passed in through the intent from string resources.
        Bundle bundle = new Bundle();
        bundle.putString("NAV_TITLE", context.getString(R.string.parking_nav_title));
        bundle.putString("TIP", context.getString(R.string.parking_tip));
        bundle.putString("MANUAL_TIP", context.getString(R.string.parking_manual_tip));
        bundle.putString("INPUT_TIP", context.getString(R.string.parking_input_tip));
        bundle.putString("INPUT_PLACEHOLDER", context.getString(R.string.parking_input_placeholder));
        Intent intent = new Intent(context, ParkingScanReceiptActivity.class);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 3);
    }

}
