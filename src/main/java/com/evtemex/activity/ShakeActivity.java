/*
 * Drives a shake-to-discover screen through a small state machine (ShakeState) that reacts to
 * device broadcasts, the phone status reported by TBLol, and shake gestures. Each input path only
 * updates the shared fields (phoneStatus, devices, state), then calls updateState, which picks the
 * next state and calls updateView to redraw. A shake in Wait or Result moves to Shaking and asks
 * TBLol for nearby content, whose callback sets Result and fills the list through updateContent.
 * onResume starts the receiver, detector and idle-animation timer, and onPause stops them in the
 * same order.
 */
package com.evtemex.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.lol.TBLol;
import com.evtemex.R;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.ShakeDetector;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class ShakeActivity extends ScrollActivity implements View.OnClickListener{
    private static final String TAG = ShakeActivity.class.getName();

    /**
     * Search looks for devices, Wait has devices and accepts shakes, Shaking has a content request
     * in flight, Result shows content or its error, and Error shows a phone-status or
     * failed-search message.
     */
    enum ShakeState {
        Search,
        Wait,
        Shaking,
        Result,
        Error
    }

    /**
     * 0 means the phone can shake; any non-zero value sends Search, Wait and Shaking to Error, and
     * ErrorAdapter tests its bits 2, 1 and 4.
     */
    private Integer phoneStatus = 0; //手机状态
    private ShakeState state = ShakeState.Search; //当前状态
    /**
     * True only when Error was reached because searching ran out, not because of phone status; it
     * picks the message shown and keeps Error in place while no devices arrive.
     */
    private Boolean showFindError = false;
    /**
     * Recomputed on every updateView and read by the shake listener, so shakes are ignored outside
     * Wait and Result.
     */
    private Boolean allowShake = false;
    /**
     * Counts updateState passes spent in Search; it resets when Search is entered from another
     * state.
     */
    private int searchCount = 0; //搜索次数，用于判断是否需要显示Error

    private ImageView shakeBackgroundImageView;
    private ImageView shakeIconImageView;
    private ImageView shakeMarkImageView;
    private ImageView shakeRoundImageView;
    private ImageView shakeScanImageView;

    private ShakeDetector shakeDetector;
    private ListView listView;
    private TextView statusTextView;
    /**
     * Holds the broadcast device list only while phoneStatus is 0, and null otherwise.
     */
    private List devices;
    /**
     * Elements are cast to JSONObject by ContentAdapter and by the item click handler.
     */
    private List contents;
    private String contentErrorMessage;

    /**
     * Recreated in each onResume because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer animationTimer;//摇一摇图标动画定时器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        initViews();

        // Read before the first updateState so the initial pass can go straight to Error on a bad
        // status.
        phoneStatus = TBLol.sharedInstance().getCurrentPhoneStatus(this);
        updateState();

        // In immersive mode the back button is pushed down by the status bar height so it is not
        // drawn under the bar.
        if (isImmersed()) {
            ((RelativeLayout.LayoutParams) findViewById(R.id.shake_back).getLayoutParams()).topMargin += UIUtils.getStatusBarHeight((Context) this);
        }
    }

    private void initViews() {
        shakeScanImageView = (ImageView) findViewById(R.id.shake_scan);
        shakeScanImageView.setVisibility(View.GONE);

        shakeMarkImageView = (ImageView) findViewById(R.id.shake_mark);
        shakeRoundImageView = (ImageView) findViewById(R.id.shake_round);
        shakeIconImageView = (ImageView) findViewById(R.id.shake_icon);
        shakeBackgroundImageView = (ImageView) findViewById(R.id.shake_bg);

        // Each image is decoded at a reduced sample size close to its on-screen size (full width
        // by 290dp for the background, 300dp or 75dp squares) to limit memory.
        shakeBackgroundImageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.shake_bg, UIUtils.getScreenWidth((Context) this), UIUtils.dip2px(this, 290f)));
        shakeRoundImageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.shake_round, UIUtils.dip2px(this, 300f), UIUtils.dip2px(this, 300f)));
        shakeScanImageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.shake_scan, UIUtils.dip2px(this, 300f), UIUtils.dip2px(this, 300f)));
        shakeIconImageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), R.drawable.shake_icon, UIUtils.dip2px(this, 75f), UIUtils.dip2px(this, 75f)));

        listView = (ListView) findViewById(R.id.shake_content_list);
        statusTextView = (TextView) findViewById(R.id.shake_content_status);
        statusTextView.setVisibility(View.GONE);
        ((ImageButton) findViewById(R.id.shake_back)).setOnClickListener(this);

        //动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // The scan ring starts rotating here; updateView rebuilds this animation whenever it has
        // been cleared and the state is Search again.
        shakeScanImageView.setAnimation(rotateAnimation);

        //摇一摇
        shakeDetector = new ShakeDetector(this, new ShakeDetector.Listener() {
            @Override
            public void hearShake() {
                // Gate on allowShake so shakes during Search, Shaking or Error do nothing.
                if (allowShake)
                    shake();
            }
        });
        // The detector's own feedback is off, but shake() still calls vibrate and playSound
        // directly on each accepted shake.
        shakeDetector.setSoundEnabled(false);
        shakeDetector.setVibrateEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactive in onPause so TBLol only works while the screen is in front.
        TBLol.sharedInstance().active(getApplicationContext());

        IntentFilter intentFilter = new IntentFilter("TBLol_Broadcast");
        // Device updates arrive through this local broadcast; unregistered in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(deviceBroadcast, intentFilter);

        shakeDetector.start();

        animationTimer = new Timer();
        // Fires immediately and then every 3000 ms; SmallShakeTask decides whether to animate.
        animationTimer.scheduleAtFixedRate(new SmallShakeTask(), 0, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Undoes the onResume setup, so broadcasts, shakes and idle animation stop while paused.
        TBLol.sharedInstance().deactive();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deviceBroadcast);

        shakeDetector.stop();
        animationTimer.cancel();
        shakeDetector.release();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.shake_back) {
            // Logs the click before closing the screen.
            TBSUtil.ctrlClickedWithLocation(this, "GoBack", new Properties());
            finish();
        }
    }

    //设置设备信息
    private void setDevices(List devices_) {
        // Relies on phoneStatus having been set first, as the receiver does; a non-zero status
        // discards the list.
        if (phoneStatus == 0) {
            this.devices = devices_;
        }
        else {
            this.devices = null;
        }
        // updateState touches views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateState();
            }
        });
    }

    private void setPhoneStatus(Integer status) {
        this.phoneStatus = status;
    }

    //更新状态
    private void updateState() {
        // Kept to detect a fresh entry into Search further down.
        ShakeState oldState = state;
        switch (state) {
            case Error:
                if (phoneStatus == 0) {
                    // With a good phone status, devices win; otherwise a failed search stays in
                    // Error and a status error falls back to Search. With a non-zero status Error
                    // is kept unchanged.
                    if (devices != null && devices.size() > 0) {
                        state = ShakeState.Wait;
                    } else if (showFindError) {
                        state = ShakeState.Error;
                    } else {
                        state = ShakeState.Search;
                    }
                    // Leaving Error clears the flag so a later Error shows the phone-status
                    // message again.
                    if (state != ShakeState.Error) {
                        showFindError = false;
                    }
                }
                break;
            // Example from onCreate with no devices: pass one sees searchCount 0 and stays, pass
            // two sees 1 and stays, pass three sees 2 and moves to Error.
            case Search:
                if (phoneStatus != 0) {
                    state = ShakeState.Error;
                }else if (devices != null && devices.size() > 0) {
                    state = ShakeState.Wait;
                }else if (searchCount > 1) {
                    // The failed-search flag is set together with the state so updateView shows
                    // the search message, not a phone-status message.
                    state = ShakeState.Error;
                    showFindError = true;
                }
                break;
            // Shaking and Wait share rules: a bad status goes to Error and a lost device list goes
            // back to Search, otherwise the state is kept.
            case Shaking:
            case Wait:
                if (phoneStatus != 0) {
                    state = ShakeState.Error;
                }
                else if (devices == null || devices.size() == 0) {
                    state = ShakeState.Search;
                }
                break;
            // Result is left unchanged here; only shake() and the content callbacks move it.
            default:
                break;
        }

        updateView();
        // The counter is reset after updateView and then incremented below, so a fresh entry into
        // Search leaves searchCount at 1.
        if (oldState != ShakeState.Search && state == ShakeState.Search) {
            searchCount = 0;
        }
        if (state == ShakeState.Search) {
            searchCount ++;
        }
    }

    //加载大图
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // Two passes: the first only reads the image size into options, and the second decodes
        // pixels at the chosen sample size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        // Must be computed between the passes, since it needs outWidth and outHeight from the
        // bounds-only decode.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }
    /**
     * Returns a power of two. Example: a 1080x1920 source with a 300x300 target gives halves 540
     * and 960, and the loop stops at 2, because 270 is not above 300.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within both limits are decoded at full size with a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            // 宽高各取一半
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 在宽和高的一半都仍大于目标时不断翻倍inSampleSize，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while (heightRatio / inSampleSize > reqHeight
                    && widthRatio / inSampleSize > reqWidth) {
                // Doubling keeps the value a power of two, and the loop stops as soon as either
                // half-dimension would fall to the target or below.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    //更新UI
    private void updateView() {

        // The scan ring only shows in Search; leaving it clears the animation, so it is rebuilt
        // when Search returns.
        if (this.state == ShakeState.Search) {
            shakeScanImageView.setVisibility(View.VISIBLE);
            if (shakeScanImageView.getAnimation() == null) {
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(1500);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                shakeScanImageView.setAnimation(rotateAnimation);
            }
        }else {
            shakeScanImageView.clearAnimation();
            shakeScanImageView.setVisibility(View.GONE);
        }

        // The colored mark means devices are present and the gray one means none.
        int markRes = R.drawable.shake_mark_gray;
        if (devices != null && devices.size() > 0) {
            markRes = R.drawable.shake_mark;
        }
        shakeMarkImageView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), markRes, UIUtils.dip2px(this, 150f), UIUtils.dip2px(this, 180f)));
        // Only Wait and Result take shakes, so Shaking blocks a second request until a result
        // arrives.
        allowShake = this.state == ShakeState.Result || this.state == ShakeState.Wait;

        // In Error the list always gets a fresh adapter that shows either the phone-status message
        // or the failed-search message.
        if (this.state == ShakeState.Error) {
            listView.setVisibility(View.VISIBLE);
            if (!showFindError) {
                listView.setAdapter(new ErrorAdapter(phoneStatus));
            }else {
                // Used when searching ran out without finding devices, not for phone problems.
                listView.setAdapter(new ErrorAdapter("请到商场里再摇一摇"));
            }
        } else if (this.state == ShakeState.Result) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }

        // Status text only appears while searching or shaking; every other state hides it.
        if (this.state == ShakeState.Shaking) {
            this.statusTextView.setVisibility(View.VISIBLE);
            this.statusTextView.setText("正在摇出宝藏...");
        } else if (this.state == ShakeState.Search) {
            this.statusTextView.setVisibility(View.VISIBLE);
            this.statusTextView.setText("正在搜寻周边...");
        } else {
            this.statusTextView.setVisibility(View.GONE);
        }
    }

    //开始摇一摇
    private void shake() {
        // Gives the feedback at once, before any state check.
        shakeDetector.vibrate();
        shakeDetector.playSound();
        playShakeAnimation();

        contentErrorMessage = null;
        // Set before updateState so the Shaking/Wait rules decide whether the request may go
        // ahead.
        this.state = ShakeState.Shaking;
        // Refreshed so a status change since the last broadcast is caught before requesting.
        this.phoneStatus = TBLol.sharedInstance().getCurrentPhoneStatus(this);

        updateState();

        // If updateState moved to Error or Search, no content is requested.
        if (this.state == ShakeState.Shaking) {
            TBLol.sharedInstance().getNearbyContent(new TBLol.TBLolResultCallback() {
                @Override
                public void onResult(List result) {
                    // A success clears any earlier error so updateContent builds the content list.
                    contents = result;
                    contentErrorMessage = null;
                    state = ShakeState.Result;
                    updateContent();
                }

                @Override
                public void onError(int code, String message) {
                    // An error still ends in Result, and updateContent shows this message in the
                    // list.
                    contentErrorMessage = message;

                    contents = null;
                    state = ShakeState.Result;
                    updateContent();
                }
            });
        }
    }

    private void playShakeAnimation() {
        shakeIconImageView.clearAnimation();
        // Tilts the icon 30 degrees counter-clockwise around its center over 200 ms.
        RotateAnimation animation = new RotateAnimation(0, -30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatMode(Animation.REVERSE);
        shakeIconImageView.startAnimation(animation);
    }

    //更新摇一摇获得的信息
    private void updateContent() {
        // Called after the state is already Result; the list is filled here and updateView then
        // syncs the rest of the screen.
        listView.setVisibility(View.VISIBLE);

        if (contentErrorMessage != null) {
            listView.setAdapter(new ErrorAdapter(contentErrorMessage));
            // Error rows are not clickable, so any earlier content click handler is removed.
            listView.setOnItemClickListener(null);
        }
        else if (contents != null && contents.size() > 0) {
            listView.setAdapter(new ContentAdapter(contents));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent();
                    Bundle data = new Bundle();
                    // Opens the tapped item's contentUrl in H5CommonActivity under the key
                    // load_url_key.
                    data.putString("load_url_key", ((JSONObject)contents.get(i)).getString("contentUrl"));
                    intent.putExtras(data);
                    intent.setClass(ShakeActivity.this, H5CommonActivity.class);
                    ShakeActivity.this.startActivity(intent);
                }
            });

        }
        else {
            // A null or empty result shows a fixed message row instead.
            listView.setAdapter(new ErrorAdapter("您的附近没有宝藏"));
        }

        updateView();
    }


    /**
     * Shows each JSONObject's iconUrl, title and desc in an item_shake_content row.
     */
    class ContentAdapter extends BaseAdapter {
        private List<JSONObject> contents;
        public ContentAdapter(List result) {
            this.contents = result;
            // A null list becomes empty, so getCount returns 0 rather than failing.
            if (this.contents == null) {
                this.contents = new ArrayList<JSONObject>();
            }
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int i) {
            return contents.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Reuses the row and its holder when convertView is given, so findViewById runs only
            // for new rows.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_shake_content, viewGroup, false);
                holder.iconView = (MJUrlImageView) convertView.findViewById(R.id.shake_content_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.shake_content_title);
                holder.descView = (TextView) convertView.findViewById(R.id.shake_content_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject item = (JSONObject) getItem(position);
            // A JSONException is swallowed, leaving later fields with whatever the reused row last
            // showed.
            try {
                holder.iconView.setImageUrl(item.getString("iconUrl"));
                holder.titleView.setText(item.getString("title"));
                holder.descView.setText(item.getString("desc"));
            } catch (JSONException e) {
            }
            return convertView;
        }

        class ViewHolder {
            MJUrlImageView iconView;
            TextView titleView;
            TextView descView;

            private ViewHolder() {
            }
        }
    }

    //错误信息
    class ErrorAdapter extends BaseAdapter {
        /**
         * Holds zero or one entry: the status constructor adds at most one, and the message
         * constructor exactly one.
         */
        private List<Error> errorList = new ArrayList<Error>();
        /**
         * Bits are checked in the order 2, 1, 4 and only the first match is shown; for example
         * status 6 yields only Error(2). A status with none of these bits gives an empty list.
         */
        public ErrorAdapter(Integer phoneStatus) {

            //判断状态
            if ((phoneStatus & 2) != 0) {
                //设置蓝牙不可用
                errorList.add(new Error(2));
            }else if ((phoneStatus & 1) != 0) {
                //系统版本过低
                errorList.add(new Error(1));
            }else if ((phoneStatus & 4) != 0) {
                // Bit 4 is the only case whose row has an action button.
                errorList.add(new Error(4));
            }

        }

        /**
         * Wraps a plain message with the warning icon.
         */
        public ErrorAdapter(String message) {
            errorList.add(new Error(message));
        }

        @Override
        public int getCount() {
            return errorList.size();
        }

        @Override
        public Object getItem(int i) {
            return errorList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            Error error = (Error) this.getItem(position);

            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                // The row layout depends on whether this error has an action, so rows with and
                // without a button inflate different layouts.
                convertView = LayoutInflater.from(getApplicationContext()).inflate((error.hasAction == true) ? R.layout.item_shake_error_action : R.layout.item_shake_error, viewGroup, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.shake_error_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.shake_error_title);
                if (error.hasAction) {
                    holder.actionButton = (Button) convertView.findViewById(R.id.shake_open_bluetooth);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(error.iconRes);
            holder.titleView.setText(error.message);
            if (error.hasAction) { //有按钮的情况事件处理
                // Tapping the button enables Bluetooth, rereads the phone status, and reruns the
                // state machine so the screen can leave Error.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShakeActivity.this.openBluetooth();
                        ShakeActivity.this.setPhoneStatus(TBLol.sharedInstance().getCurrentPhoneStatus(getApplicationContext()));
                        ShakeActivity.this.updateState();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iconView;
            TextView titleView;
            Button actionButton;

            private ViewHolder() {
            }
        }
    }

    /**
     * Row model for ErrorAdapter: status 2 and 4 use the Bluetooth icon, status 1 uses the warning
     * icon, and only 4 sets hasAction. Any other status leaves iconRes 0 and message null.
     */
    class Error {
        public Boolean hasAction = false;
        public int iconRes;
        public String message;
        public Error(Integer status) {
            if (status == 2) {
                iconRes = R.drawable.shake_bluetooth;
                message = "您的手机不支持摇一摇";
            }
            if (status == 1) {
                iconRes = R.drawable.shake_warning;
                message = "亲，请将您的手机操作系统升级到Android 4.3或以上";
            }
            if (status == 4) {
                iconRes = R.drawable.shake_bluetooth;
                message = "需要您打开蓝牙, 惊喜宝藏等你摇";
                hasAction = true;
            }
        }
        /**
         * For free-text errors from search or content loading.
         */
        public Error(String message) {
            iconRes = R.drawable.shake_warning;
            this.message = message;
        }
    }

    /**
     * Returns whatever BluetoothAdapter.enable reports; the caller ignores it and rereads the
     * phone status instead.
     */
    private Boolean openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter.enable();
    }

    //设备广播
    private BroadcastReceiver deviceBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rereads status on every broadcast, so a change in phone state is seen along with the
            // devices.
            Integer phoneStatus = TBLol.sharedInstance().getCurrentPhoneStatus(context);
            ShakeActivity.this.setPhoneStatus(phoneStatus);
            // Status goes first because setDevices keeps the list only when phoneStatus is 0.
            ShakeActivity.this.setDevices((ArrayList)intent.getSerializableExtra("devices_key"));
        }
    };

    //小动画定时器 每3秒显示一个小动画
    class SmallShakeTask extends TimerTask {
        @Override
        public void run() {
            // Timer runs on its own thread, so the view work is posted to the UI thread.
            ShakeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (ShakeActivity.this.state == ShakeState.Wait) {
                        shakeIconImageView.clearAnimation();
                        // In Wait the icon wiggles 5 degrees for 100 ms and reverses over 5
                        // repeats, six passes or 600 ms in all; in any other state the icon
                        // animation is cleared.
                        RotateAnimation animation = new RotateAnimation(0, -5, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(100);
                        animation.setRepeatCount(5);
                        animation.setRepeatMode(Animation.REVERSE);
                        shakeIconImageView.startAnimation(animation);
                    }else {
                        shakeIconImageView.clearAnimation();
                    }
                }
            });
        }
    }
}
