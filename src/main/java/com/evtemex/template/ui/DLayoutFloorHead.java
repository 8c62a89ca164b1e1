/*
 * Floor header row holding one clickable image and a countdown timer. createView inflates the
 * shared root layout, places the timer about a third of the screen across, and adds the image
 * hidden; refreshData then drives both from the first item of the TemplateInfo. The timer runs
 * only while that item's seckill end time, shifted by the stored servertime value, is still ahead
 * of the device clock; otherwise it is stopped and hidden. The item bound to the visible image is
 * kept in mTemplateItem so onClick can forward it, and onTemplateToScrapHeap drops the bitmap.
 */
package com.evtemex.template.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.template.IImageViewOnclicKCallBack;
import com.evtemex.template.bean.FloorInfo;
import com.evtemex.template.bean.TemplateInfo;
import com.evtemex.template.bean.TemplateItem;
import com.evtemex.template.bean.TemplateItemExtraInfo;
import com.evtemex.template.interfaces.ITemplateControl;
import com.evtemex.template.utils.LayoutUtils;
import com.evtemex.template.view.CountDownTimerView;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.SharedPreferencesTools;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;

import java.util.ArrayList;

public class DLayoutFloorHead extends BasicModelView implements
        View.OnClickListener, ITemplateControl {
    private ImageView imageView1;
    private CountDownTimerView countTimer;
    /**
     * Item last bound to imageView1; it is replaced only when a new first item has an image URL,
     * so a blank URL leaves the previous item here while the image is GONE.
     */
    private TemplateItem mTemplateItem;
    private TextView tv_title;

    public DLayoutFloorHead(Context context) {
        super(context);
    }

    public DLayoutFloorHead(Context context,
            IImageViewOnclicKCallBack callBack) {
        super(context, callBack);
    }

    /**
     * Fixed margins with 4 at the bottom only; super.initMargins is not called, so no inherited
     * defaults apply.
     */
    protected void initMargins() {
        topMargin = 0;
        leftMargin = 0;
        rightMargin = 0;
        bottomMargin = 4;
        isAdjustDlayout = false;
    }


    @Override
    protected void createView() {
        mRootView = LayoutInflater.from(mContext).inflate(
                R.layout.dynamiclayout_root, null, false);
        dlayout_root = (LinearLayout) mRootView
                .findViewById(R.id.dlayout_root);

        countTimer = (CountDownTimerView) mRootView
                .findViewById(R.id.dlayout_floorhead_countTimer);
        // When the timer reports it has stopped, it hides itself with GONE so it takes no space in
        // the row.
        countTimer
                .setCallBack(new CountDownTimerView.ICountDownTimerCallBack() {
                    @Override
                    public void stopCallBack(Object tag) {
                        countTimer.setVisibility(View.GONE);
                    }
                });
        // Example: a 1080-pixel-wide screen gives devi 360 and a left margin of 330, so the timer
        // starts just under a third of the way across.
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        int devi = screenWidth / 3;
        int leftMargin = devi - 30;

        LayoutUtils.setMargins(countTimer, leftMargin, 0, 0, 0);

        tv_title = (TextView) mRootView.findViewById(R.id.dlayout_floorhead_tv_title);
        // The image takes the next value of the inherited lastImgViewIndex counter as its tag and
        // stays INVISIBLE, still taking space, until refreshData finds an image URL.
        imageView1 = getViewByWeight();
        imageView1.setTag(lastImgViewIndex++);
        imageView1.setOnClickListener(this);
        imageView1.setVisibility(View.INVISIBLE);


        dlayout_root.addView(imageView1);

        super.createView();
    }

    public CountDownTimerView getCountTimer() {
        return countTimer;
    }

    @Override
    public void refreshData(TemplateInfo beans) {
        if (beans != null) {
            // The margin and background steps run outside the try below, so an exception from them
            // is not caught here.
            adjustImgMargins(beans);
            FloorInfo floorInfo = beans.getFloorInfo();
            if (floorInfo != null) {
                setFloorBg(mRootView, beans.getFloorInfo());
                // The root switches to WRAP_CONTENT only when floor info is present and the first
                // item has a non-blank image URL; otherwise its height is left unchanged.
                if (isHaveImgUrl(beans)) {
                    setLayoutHeight(dlayout_root,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }

            // Any exception while binding the first item is logged, leaving the timer and image in
            // whatever state they had reached.
            try {
                ArrayList<TemplateItem> itemList = beans.getItemList();
                if (itemList != null && itemList.size() > 0) {
                    TemplateItem templeItem = itemList.get(0);
                    if (templeItem != null) {
                        TemplateItemExtraInfo extraInfo = templeItem
                                .getExtraInfo();
                        if (extraInfo != null) {
                            // A zero or negative end time means no countdown and falls through to
                            // the stop-and-hide branch.
                            if (extraInfo.getSeckillEndTime() > 0) {
                                long mCurrentTime = System
                                        .currentTimeMillis();
                                // servertime is read from shared preferences on every refresh and
                                // multiplied by 1000 below before the sum is compared with the
                                // millisecond clock. Example: end time 100000, servertime 5 and
                                // current time 104000 give 105000 > 104000, so the countdown is
                                // set; at current time 106000 it is hidden instead.
                                int serverTime = SharedPreferencesTools
                                        .getInstance(
                                                mContext.getApplicationContext())
                                        .getInt("servertime");

                                if (extraInfo.getSeckillEndTime() + serverTime
                                        * 1000 > mCurrentTime) {
                                    countTimer.setTime(
                                            extraInfo.getSeckillEndTime(),
                                            serverTime);
                                } else {
                                    countTimer.stop();
                                    countTimer.setVisibility(View.GONE);
                                }
                            } else {
                                countTimer.stop();
                                countTimer.setVisibility(View.GONE);
                            }

                        } else {
                            countTimer.stop();
                            countTimer.setVisibility(View.GONE);
                        }

                        // A blank URL hides the image with GONE, and mTemplateItem is not cleared.
                        if (StringUtil.isBlank(templeItem.getImageUrl())) {
                            imageView1.setVisibility(View.GONE);
                        } else {
                            imageView1.setVisibility(View.VISIBLE);
                            mTemplateItem = templeItem;
                            loadingImageView(templeItem, imageView1);
                        }

                    }

                } else {
                    // A null or empty item list stops and hides the timer but leaves imageView1
                    // untouched.
                    countTimer.stop();
                    countTimer.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                YTLog.e(e);
            }

        }
    }

    /**
     * True only when the list is non-empty, its first element is non-null, and that element's
     * image URL is not blank.
     */
    private boolean isHaveImgUrl(TemplateInfo beans) {
        boolean isHave = false;

        ArrayList<TemplateItem> itemList = beans.getItemList();
        if (itemList != null && itemList.size() > 0) {
            TemplateItem templeItem = itemList.get(0);
            if (templeItem != null) {
                if (!StringUtil.isBlank(templeItem.getImageUrl())) {
                    isHave = true;
                }
            }

        }

        return isHave;
    }

    @Override
    public void onClick(View v) {
        // Identity check: only imageView1 forwards a click, passing whichever item was last bound,
        // which is still null if no image has ever been shown.
        if (imageView1 == v) {
            clickImageView(mTemplateItem);
        }
    }


    @Override
    public void onTemplateToScrapHeap() {
        imageView1.setImageBitmap(null);
    }
}
