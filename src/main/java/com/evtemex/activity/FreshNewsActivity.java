/*
 * Lets the user compose a post for one mall, with text, up to nine pictures, an optional topic, a
 * store location, a promotion and @ mentions, and then publish it. onCreate reads the intent,
 * prepares the picture helper and views, and asks for topics; the topics reply fills the tag grid
 * and may set a bound store, which starts a nearby-store lookup that a second request then
 * filters. Publishing runs checkRelease, doRelease, optional background compression,
 * uploadImageToServer and doCreateFreshNesFeed, and the outcome arrives in handleMessage.
 * isSending guards that pipeline, mUploadedHttpUrlMap links local files to server URLs, and
 * setLocation keeps mLocationTag and mTargetLocationObject from both being set.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.indoor2d.sdk.model.IndoorObject;
import com.taobao.login4android.Login;
import com.evtemex.R;
import com.evtemex.adapter.FreshNewsTagsAdapter;
import com.evtemex.business.CreateFeedBusiness;
import com.evtemex.business.FilterGdIdBusiness;
import com.evtemex.business.GetTopicsBusiness;
import com.evtemex.business.datatype.CreateFeedParam;
import com.evtemex.business.datatype.CreateFeedResult;
import com.evtemex.business.datatype.FreshThingsInfo;
import com.evtemex.business.datatype.StorePromotionResult;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.business.datatype.TopicsResult;
import com.evtemex.eventbus.CreateFeedCountChangedEvent;
import com.evtemex.eventbus.NewFreshThingsCreatedEvent;
import com.evtemex.logger.Logger;
import com.evtemex.model.FreshAtModels;
import com.evtemex.model.IndoorShopManager;
import com.evtemex.model.PersonalModel;
import com.evtemex.nav.NavUrls;
import com.evtemex.nav.NavUtil;
import com.evtemex.photo.ChoosePicHelper;
import com.evtemex.photo.activity.PhotoFilterActivity;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.ui.emoji.EmojiKeyBoardView;
import com.evtemex.ui.fresh.FreshChooseView;
import com.evtemex.ui.fresh.FreshChooseViewItemHelper;
import com.evtemex.ui.view.InputMethodScrollView;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.FreshHelper;
import com.evtemex.utils.IOUtil;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MJUrlImageView;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.component.SafeHandler;
import com.evtemex.utils.component.SafeHandlerCallBack;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.FeedsGridView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * 发布文字类型的逛逛
 */
public class FreshNewsActivity extends PermissionCameraActivity implements View.OnClickListener, EmojiKeyBoardView.OnEmojiSellectedListener, FreshChooseView.GetPormotionListener, FreshHelper.AtPersonCallBack {

    private static final int MAX_GET_NEAR_SHOP = 20;                                // 最大返回距离最近门店数量

    private static final int MAX_SHOW_NEAR_SHOP = 3;                                // 最大显示距离最近门店数量

    /**
     * Caps the picture grid: GridAdapter shows at most this many cells, so the extra add cell
     * appears only while fewer than nine images are chosen.
     */
    private static final int MAX_PIC_SIZE = 9;

    /**
     * Request code for TagsActivity; onActivityResult matches it to apply the store the user
     * picked or cleared.
     */
    private static final int REQUSET_TAG_CODE = 123;

    private static String TAG = FreshNewsActivity.class.getSimpleName();

    private static final int TAGS_BRAND_REQUEST = 0;

    private static final int TAGS_STORE_REQUEST = 1;

    public static final String TAG_FIRST = "default_tag";

    public static final String TAG_LIST = "tag_list";

    /**
     * Intent extra keys read by handleIntent: SHOP_NAME and SHOP_ID together build the starting
     * location tag, and TAG_ID names the topic to preselect once topics load.
     */
    public static final String SHOP_NAME = "shop_name";

    public static final String SHOP_ID = "shop_id";

    public static final String TAG_ID = "tag_id";

    /**
     * tagType of the placeholder no-topic entry that onTopicsCallBack puts first in the grid; a
     * selected tag of this type is left out of the feed and out of analytics.
     */
    private static final int TAGS_TYPE_NO_THEME = -1;

    /**
     * 当前的feedId
     */
    private long feedId;

    // 圈子id
    private long mMallId;

    // 用于更新圈子列表显示的TagInfo
    private TagInfo mLocationTag;

    // 用于兼容附近门店返回，无门店没有TagInfo
    private IndoorObject mTargetLocationObject;

    /**
     * Set in initViews and used by GridAdapter to inflate picture cells, so the adapter must not
     * draw before initViews runs.
     */
    private LayoutInflater layoutInflater;

    private TopBar topBar;

    private TextView releaseButton;

    /**
     * Topic chosen in the tag grid; null until choiceTag runs.
     */
    private TagInfo mCurrentSelectedTag;

    private ImageView mIvLocation;

    private TextView mTvStoreHint;

    private TextView mTvStoreName;

    /**
     * Owns imageItems, which the grid, the release check, compression, upload and feed creation
     * all read; it is built in initPicChooser before initViews because checkReleaseButtonState
     * reads it.
     */
    private ChoosePicHelper choosePicHelper;

    /**
     * Shared by every nearby-store row that getPosView inflates, giving each row full width and
     * content height.
     */
    private LinearLayout.LayoutParams commonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Kept so the listener of an earlier create request can be cancelled before a new request and
     * in onDestroy.
     */
    private CreateFeedBusiness createFeedBusiness;

    // 附近门店
    private LinearLayout mPosLayout;

    /**
     * Container shown only once at least one filtered nearby store exists.
     */
    private LinearLayout mNearLayout;

    /**
     * Point-of-interest id from the intent; the nearby-store lookup starts only when it is
     * non-empty.
     */
    private String mGdPoiId;

    // 点击✖，关闭定位
    private boolean closePos = false;

    /**
     * Maps each uploaded local file path to its server URL with width and height appended; cleared
     * at each release, and its size is compared with imageItems to tell when every upload has
     * finished.
     */
    private HashMap<String, String> mUploadedHttpUrlMap = new HashMap<String, String>(9);

    /**
     * Grid of topics backed by mTagsList through mTagsAdapter.
     */
    private InsideGridView mFreshNewsTagView;

    private FreshNewsTagsAdapter mTagsAdapter;

    /**
     * Topic list shown in the grid; after a topics reply, index 0 holds the no-topic placeholder
     * and the server topics follow.
     */
    private ArrayList<TagInfo> mTagsList = new ArrayList<TagInfo>();

    //正在上传图片或发送
    private boolean isSending = false;

    private FeedsGridView gridView;

    private GridAdapter gridAdapter;

    /**
     * Comma-joined picture URLs of the last create request.
     */
    private String lastPictures;

    /**
     * Reset in each onResume and sent as startTime in the cancel and success analytics.
     */
    private long startTime;

    private EditText mEditText;//信息输入编辑框

    private InputMethodScrollView mScrollView;

    // 默认选中的主题id
    private int mTargetTagId;

    /**
     * Created only in initShopManager, so it stays null when no lookup applies; queryShop and
     * stopQuery check for that.
     */
    private IndoorShopManager indoorShopManager;

    /**
     * A LinkedHashMap keeps shops in the order the lookup returned them, and the filter reply
     * relies on that order when it picks the shops to show.
     */
    private LinkedHashMap<String, IndoorObject> shopObjectMap;      //请求到的最近门店列表

    private ArrayList<IndoorObject> exitShopObjectList;             //与电商匹配过的最近门店列表

    private FilterGdIdBusiness filterGdIdBusiness;                  //与电商匹配，过滤门店

    /**
     * Mirrors the soft keyboard state reported by mScrollView; onResume reopens the keyboard when
     * it was showing.
     */
    private boolean isKeyboardShow = false;

    /**
     * Tracks the emoji panel; keyboardShow reads it to decide whether editLayout stays visible
     * after the keyboard closes.
     */
    private boolean isEmojiViewShow = false;

    private View editLayout;                        //编辑区域整体布局：表情、@、输入框、显示带@好友
    private ImageView expressImageView;             //表情图标
    private View atView;            //@好友
    private View expressView;
    private EmojiKeyBoardView emojiKeyBoardView;
    private View expressionLayout;

    /**
     * Set once the store prompt has been shown, so the next release tap goes ahead without a
     * location.
     */
    private boolean hasShowLocationDialog = false;

    private LinearLayout mCouponChooseLayout;
    private FreshChooseView mChooseView;
    private View mCouponSelectedLayout;
    private ViewGroup mCouponSelectedContentLayout;
    /**
     * Selected promotion, or null for none; it is sent with the feed and cleared when the user
     * switches to a different store.
     */
    private StorePromotionResult.Entity currentEntity;
    /**
     * Maps a shop find id to its row view, so updatePosLayout can move the check mark without
     * rebuilding rows.
     */
    private Map<String, View> posViewMap = new HashMap<String, View>();

    // @相关
    private FreshAtModels mFreshAtModels;

    /**
     * 门店列表监听.
     */
    private IndoorShopManager.GetShopListCallBack callBack = new IndoorShopManager.GetShopListCallBack() {
        @Override
        public void onSuccess(List<IndoorObject> list) {
            if (list != null && list.size() > 0) {
                shopObjectMap.clear();
                int index = 0;
                // index counts kept shops and the test accepts while index is 0 through 20, so at
                // most 21 non-null shops go into the map; a repeated find id overwrites the
                // earlier entry but still counts.
                for (IndoorObject object : list) {
                    if (object != null && (index <= MAX_GET_NEAR_SHOP)) {
                        shopObjectMap.put(object.mStrFindID, object);
                        index++;
                    }
                }
                // The filter request is sent only when at least one shop was kept.
                if (shopObjectMap.size() > 0) {
                    doFilterGdId(shopObjectMap.keySet());
                }
            }
        }

        @Override
        public void onFail(int errorCode) {
            LogUtil.logInfo(TAG, "onFail: " + errorCode);
        }
    };

    // 返回电商最近门店
    private SafeHandlerCallBack filterHandlerCallBack = new SafeHandlerCallBack() {
        @Override
        public void handleMessage(Message msg) {
            // Case 67023 carries a list of ids; shops from shopObjectMap whose key is in that list
            // are copied in map order until MAX_SHOW_NEAR_SHOP are taken, and rows are rebuilt
            // only when one matched.
            switch (msg.what) {
                case 67023:
                    List<String> filterList = (List<String>) msg.obj;
                    if (filterList != null && filterList.size() > 0 && shopObjectMap.size() > 0) {
                        // A set gives constant-time membership checks while walking the map.
                        Set<String> idSet = new HashSet<String>(filterList);
                        exitShopObjectList.clear();
                        int index = 0;
                        // Example: map order A, B, C, D, E and ids {E, B, D, A} give A, B, D; E is
                        // never reached because the cap of three stops the loop.
                        for (Map.Entry<String, IndoorObject> entry : shopObjectMap.entrySet()) {
                            if (idSet.contains(entry.getKey())) {
                                exitShopObjectList.add(entry.getValue());
                                index++;
                                if (index >= MAX_SHOW_NEAR_SHOP) {
                                    break;
                                }
                            }
                        }
                        if (exitShopObjectList.size() > 0) {
                            refreshPosLayout();
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Wraps the callback above; doFilterGdId hands this handler to each filter request.
     */
    private SafeHandler filterHandler = new SafeHandler(filterHandlerCallBack);
    private NoticeDialog noticeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavUrls.applyMallTagShopExtras(getIntent());
        setContentView(R.layout.activity_fresh_news);

        // Order matters: handleIntent sets mMallId and mLocationTag before initViews shows the
        // location, and initPicChooser must precede initViews because checkReleaseButtonState
        // reads choosePicHelper.
        handleIntent();
        initPicChooser();

        initViews();
        initCacheDirectory();
        queryTags();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        // The keyboard was open when the screen was left, so it is reopened.
        if (isKeyboardShow) {
            enableInput();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard for whichever view has focus; with no focused view there is
        // nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the picker state so chosen pictures survive activity recreation; restored in
        // onRestoreInstanceState.
        if (choosePicHelper != null) {
            choosePicHelper.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (choosePicHelper != null) {
            choosePicHelper.restoreState(savedInstanceState);
        }
    }

    private void queryTags() {
        // The reply arrives through handler; handleMessage passes any TopicsResult message to
        // onTopicsCallBack.
        new GetTopicsBusiness(handler, this).queryTopics(mMallId);
    }

    private void initViews() {
        layoutInflater = LayoutInflater.from(this);
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(false, true, true, false, false);
        topBar.setTvLeftText("取消");
        topBar.getTvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving asks for confirmation first; only the first dialog button runs onCancel.
                showDeleteConfirm(v.getContext(), "要放弃编辑么？");
            }
        });

        releaseButton = topBar.getTvRight();
        releaseButton.setText(getString(R.string.fresh_news_publish));
        releaseButton.setTextColor(getResources().getColorStateList(R.color.fresh_text_color));
        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkRelease();
            }
        });

        mEditText = (EditText) findViewById(R.id.activity_feeds_main_text);
        // The @ watcher calls back onAtPerson when @ is typed; the second watcher recomputes
        // whether publishing is allowed after every edit.
        mEditText.addTextChangedListener(new FreshHelper.FreshAtTextWatcher().setContext(this).setCallback(this));

        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkReleaseButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        gridView = (FeedsGridView) findViewById(R.id.feeds_grid);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
        mScrollView = (InputMethodScrollView) findViewById(R.id.changeable_scrollview);

        mFreshNewsTagView = (InsideGridView) findViewById(R.id.insideGridView);
        mTagsAdapter = new FreshNewsTagsAdapter(this, mTagsList);
        mFreshNewsTagView.setAdapter(mTagsAdapter);
        mFreshNewsTagView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Records the selection and hint, then redraws so the highlight moves to the
                // tapped topic.
                choiceTag(i);
                mTagsAdapter.notifyDataSetChanged();
            }
        });
        mFreshNewsTagView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        findViewById(R.id.l_add_store).setOnClickListener(this);
        mTvStoreName = (TextView) findViewById(R.id.tv_store_name);
        mTvStoreHint = (TextView) findViewById(R.id.tv_store_hint);
        mIvLocation = (ImageView) findViewById(R.id.iv_location);
        mNearLayout = (LinearLayout) findViewById(R.id.lt_near_pos);
        mPosLayout = (LinearLayout) findViewById(R.id.lt_pos_content);
        mPosMoreLayout = (LinearLayout) findViewById(R.id.lt_pos_more);
        mPosMoreLayout.setOnClickListener(this);

        mCouponChooseLayout = (LinearLayout) findViewById(R.id.lt_coupon);
        mCouponSelectedLayout = findViewById(R.id.lt_coupon_selected);
        mCouponSelectedContentLayout = (ViewGroup) findViewById(R.id.lt_coupon_selected_content);

        // A store passed in the intent is shown only now, because the location views exist only
        // after the findViewById calls above.
        if (mLocationTag != null) {
            setLocation(mLocationTag, null);
        }

        checkReleaseButtonState();

        setExpressionLayout();
    }

    private void checkReleaseButtonState() {
        // Publishing is allowed when the trimmed text is non-empty or at least one picture is
        // chosen; three spaces with no picture leave the button disabled.
        if (mEditText.getText().toString().trim().length() == 0 && choosePicHelper.imageItems.size() == 0) {
            releaseButton.setEnabled(false);
        } else {
            releaseButton.setEnabled(true);
        }
    }

    private LinearLayout mPosMoreLayout;


    private void showPosConfirm(Context context) {
        NoticeDialog dialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // The dialog has one button at index 0, which opens the store picker;
                // hasShowLocationDialog is set even if the user dismisses the dialog otherwise.
                if (index == 0) {
                    gotoTagActivity();
                }
            }
        });
        dialog.setNoticeText("请选择相关门店");
        dialog.addNoticeButton("确认");
        dialog.show();
        hasShowLocationDialog = true;
    }

    /**
     * 检查输入信息.
     */
    private void checkRelease() {
        // Checks run in order: nothing to post, then trimmed text over 1000 characters (1001 is
        // rejected), then whether a location is settled; only then does doRelease run.
        if (mEditText.getText().toString().trim().length() == 0 && choosePicHelper.imageItems.size() == 0) {
            showInputInfoDialog(getString(R.string.note_input_text_please));
        } else if (mEditText.getText().toString().trim().length() > 1000) {
            showInputInfoDialog(getString(R.string.note_input_text_exceed));
        } else {
            // A location counts as settled if one is set, the user closed it, or the prompt was
            // already shown once; otherwise the prompt appears and the second tap publishes.
            if (closePos || hasShowLocationDialog || mLocationTag != null || mTargetLocationObject != null) {
                doRelease();
            } else {
                showPosConfirm(this);
            }
        }
    }


    /**
     * 准备开始发布操作.
     */
    private void doRelease() {

        // isSending makes the pipeline run once; a tap while sending only shows the progress
        // dialog again.
        if (!isSending) {
            isSending = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressDialog("努力发布中");
                }
            });
            // Without pictures the feed is created straight away; with pictures, uploads must
            // finish first and their URLs are collected afresh in mUploadedHttpUrlMap.
            if (choosePicHelper.imageItems == null || choosePicHelper.imageItems.size() == 0) {
                doCreateFreshNesFeed();
            } else {
                mUploadedHttpUrlMap.clear();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Uploads directly when every picture already has a usable file; otherwise
                        // files are prepared on a background thread, which then calls
                        // uploadImageToServer.
                        if (!checkIsNeedCompress())
                            uploadImageToServer();
                        else
                            asyncCompress();
                    }
                });
            }
        } else {
            LogUtil.logAutoMessage("正在发送...");
            showProgressDialog("努力发布中");
        }

    }

    /**
     * When the keyboard opens the emoji panel closes; when it closes, the edit bar stays only if
     * the emoji panel is now showing in its place.
     */
    private void keyboardShow(boolean isShow) {
        this.isKeyboardShow = isShow;
        if (isShow) {
            editLayout.setVisibility(View.VISIBLE);
            setEemojiKeyBoardVisible(false);
        } else {
            if (!isEmojiViewShow) {
                editLayout.setVisibility(View.GONE);
            } else {
                setEemojiKeyBoardVisible(true);
            }
        }
    }

    private void setExpressionLayout() {
        // Runs at the end of initViews, since the listeners below use mScrollView and mEditText
        // set up there.
        editLayout = findViewById(R.id.lt_edit);
        expressionLayout = findViewById(R.id.lt_expression);
        expressView = editLayout.findViewById(R.id.lt_exp);
        expressImageView = (ImageView) editLayout.findViewById(R.id.iv_exp);
        atView = editLayout.findViewById(R.id.lt_at);
        emojiKeyBoardView = (EmojiKeyBoardView) editLayout.findViewById(R.id.emoji_keyboard);

        // An empty listener makes the strip clickable, so taps on it are consumed instead of
        // reaching views below.
        expressionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // 点击@输入键盘
        atView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                atPerson(true);
            }
        });

        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the keyboard open, the tap switches to emoji: isEmojiViewShow is set before
                // hiding the keyboard so keyboardShow(false) shows the panel; with the panel open,
                // it closes it and brings the keyboard back.
                if (isKeyboardShow) {
                    isEmojiViewShow = true;
                    disableInput();
                    expressImageView.setImageResource(R.drawable.ic_reply_bar_face);
                } else if (isEmojiViewShow) {
                    setEemojiKeyBoardVisible(false);
                    enableInput();
                }
            }
        });

        mScrollView.setOnInputMethodChangedListener(new InputMethodScrollView.OnInputMethodChangedListener() {
            @Override
            public void onInputMethodChanged(boolean isShow) {
                keyboardShow(isShow);
            }
        });

        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the scroll view hides the keyboard, or the emoji panel if that is open;
                // returning false lets the scroll continue.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        if (isKeyboardShow) {
                            disableInput();
                        } else if (isEmojiViewShow) {
                            setEemojiKeyBoardVisible(false);
                        }
                        break;
                }
                return false;
            }
        });
        mEditText.setOnTouchListener(new View.OnTouchListener() {

            // A press released within 200 ms counts as a tap that opens the keyboard; moving
            // closes both keyboard and emoji panel.
            private static final int CLICK_DURATION_LIMIT = 200;
            private long touchDownTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = Calendar.getInstance()
                                .getTimeInMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        long touchUpTime = Calendar.getInstance()
                                .getTimeInMillis();
                        if ((touchUpTime - touchDownTime) < CLICK_DURATION_LIMIT) {
                            if (!isKeyboardShow) {
                                setEemojiKeyBoardVisible(false);
                                enableInput();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_SCROLL:
                        isEmojiViewShow = false;
                        disableInput();
                        break;
                }
                // The event is passed to the EditText by hand so cursor placement still works, and
                // returning true keeps the default handling from also opening the keyboard.
                mEditText.onTouchEvent(event);
                return true;
            }
        });

    }

    @Override
    public void onEmojiellected(String emoji) {
        // Inserts the emoji at the cursor position rather than appending it.
        mEditText.getText().insert(mEditText.getSelectionStart(), emoji);
    }

    @Override
    public void onDelete() {
        if (mEditText != null) {
            // Simulates a backspace key press so deletion follows the EditText's own key handling
            // at the cursor.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, backKey);

                }
            });

        }
    }

    private void enableInput() {
        if (mEditText != null) {
            // Posted to the view's queue so focus and the keyboard request run after the current
            // event finishes.
            mEditText.post(new Runnable() {
                @Override
                public void run() {
                    mEditText.requestFocus();
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(mEditText, 0);
                }
            });

        }
    }

    private void disableInput() {
        if (mEditText != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * Swaps the toggle icon with the panel: the keyboard icon while emoji show, the face icon
     * otherwise.
     */
    private void setEemojiKeyBoardVisible(boolean visible) {
        this.isEmojiViewShow = visible;
        if (visible) {
            expressImageView.setImageResource(R.drawable.ic_reply_bar_keyboard);
            emojiKeyBoardView.setVisibility(View.VISIBLE);
        } else {
            expressImageView.setImageResource(R.drawable.ic_reply_bar_face);
            emojiKeyBoardView.setVisibility(View.GONE);
        }
    }

    private void setCouponLayout(boolean showRight) {
        // mChooseView is created only here, so showCouponMenu depends on this branch having run.
        if (showRight) {
            mCouponChooseLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lt_coupon_click).setOnClickListener(this);
            mChooseView = new FreshChooseView(this);
        } else {
            mCouponChooseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 编辑框弹出确认框.
     *
     * @param context
     * @param text
     */
    private void showDeleteConfirm(Context context, String text) {
        NoticeDialog dialog = new NoticeDialog(context, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                // Index 0 is the give-up button; the continue button, or dismissing the dialog,
                // keeps the draft.
                if (index == 0) {
                    onCancel();
                }
            }
        });
        dialog.setNoticeText(text);
        dialog.addNoticeButton("忍痛放弃");
        dialog.addNoticeButton("继续编辑");
        dialog.show();
    }

    /**
     * Marks the topic in the adapter and shows its description as the input hint.
     */
    private void choiceTag(int position) {
        mTagsAdapter.setCurrentSelectedIndex(position);
        mCurrentSelectedTag = mTagsList.get(position);
        updateHint(mCurrentSelectedTag.tagDesc);
    }

    private void onCancel() {
        // Two analytics events: a plain go-back, then one with mall, timing and any real topic.
        TBSUtil.ctrlClickedWithLocation(this, "GoBack", new Properties());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        properties.put("startTime", "" + startTime);
        properties.put("endTime", "" + System.currentTimeMillis());
        if (mCurrentSelectedTag != null && mCurrentSelectedTag.tagType != TAGS_TYPE_NO_THEME) {
            properties.put("topicId", "" + mCurrentSelectedTag.tagId);
            properties.put("topicName", "" + mCurrentSelectedTag.tagName);
        }
        TBSUtil.ctrlClickedWithLocation(this, "FeedCreateCancel", properties);
        finish();
    }

    private void updateHint(String tip) {
        mEditText.setHint(tip);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mMallId = intent.getLongExtra("mall_id_key", 0);
        mGdPoiId = intent.getStringExtra("GD_MALL_ID_KEY");

        // A missing mall id ends the screen, because every request here is scoped to a mall.
        if (mMallId == 0) {
            finish();
        }
        mTargetTagId = intent.getIntExtra(TAG_ID, 0);
        // A location tag is built only when both shop name and shop id are valid; otherwise
        // mLocationTag keeps its value.
        TagInfo tagInfo = getLocationTag(intent.getStringExtra(SHOP_NAME), intent.getLongExtra(SHOP_ID, 0));
        if (tagInfo != null) {
            mLocationTag = tagInfo;
        }
    }

    /**
     * Builds a store tag with tagType 4 and tagId -1; it returns null unless the name is non-empty
     * and the id is positive, so an id of 0 means no store.
     */
    private TagInfo getLocationTag(String name, long id) {
        // 店铺信息正常返回才构造
        TagInfo tagInfo = null;
        if (!TextUtils.isEmpty(name) && id > 0) {
            tagInfo = new TagInfo();
            tagInfo.tagType = 4;
            tagInfo.tagName = name;
            tagInfo.outId = id;
            tagInfo.tagId = -1;
        }
        return tagInfo;
    }

    private void addFreshAtModel(FreshAtModels.Model checkedModel, boolean isWithAt) {
        // Only models accepted by isExactly are stored: type 0 goes to the store list, type 1 to
        // the user list, and the text is inserted at the cursor for either type.
        if (FreshAtModels.Model.isExactly(checkedModel)) {
            if (mFreshAtModels == null) {
                mFreshAtModels = new FreshAtModels();
            }
            if (checkedModel.getType() == 0) {
                mFreshAtModels.addStore(checkedModel);
            } else if (checkedModel.getType() == 1) {
                mFreshAtModels.addUser(checkedModel);
            }
            String str = "";
            // isWithAt is true when the picker was opened from the @ button and false when opened
            // by typing @, and it picks which of the two mention strings is inserted.
            if (isWithAt) {
                str = FreshAtModels.Model.getAtStringWithOutBeginAt(checkedModel);
            } else {
                str = FreshAtModels.Model.getAtStringWithOutBegin(checkedModel);
            }
            if (!TextUtils.isEmpty(str)) {
                mEditText.getText().insert(mEditText.getSelectionStart(), str);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_store_hint) {
            if (mTvStoreName.getVisibility() == View.VISIBLE) {
                setLocation(null, null);
            } else {
                gotoTagActivity();
            }
            gotoTagActivity();
        } else if (id == R.id.l_add_store || id == R.id.lt_pos_more) {
            gotoTagActivity();
        } else if (id == R.id.lt_coupon_click) {
            showCouponMenu();
        }
    }

    @Override
    public void forResult(StorePromotionResult.Entity result) {
        setCouponResult(result);
        Properties commonProperties = getCommonProperties();
        if (result != null) {
            if (result.entityType == 0) {
                commonProperties.put("promotionType", "rights");
            } else {
                commonProperties.put("promotionType", "activity");
            }
            commonProperties.put("promotionId", result.entityId);
        }
        TBSUtil.ctrlClickedWithLocation(this, "RightSelectDone", commonProperties);
    }

    private void setCouponResult(final StorePromotionResult.Entity result) {
        // Null hides the promotion area; otherwise one item view replaces the old one, its delete
        // button clears the choice, and tapping it reopens the menu.
        currentEntity = result;
        if (currentEntity == null) {
            mCouponSelectedLayout.setVisibility(View.GONE);
        } else {
            mCouponSelectedLayout.setVisibility(View.VISIBLE);
            mCouponSelectedContentLayout.removeAllViews();
            View view = FreshChooseViewItemHelper.createItemView(this, result);
            FreshChooseViewItemHelper.bindDeleteButton(view, true, new FreshChooseViewItemHelper.onDeleteListener() {
                @Override
                public void onDelete() {
                    setCouponResult(null);
                }
            });
            mCouponSelectedContentLayout.addView(view);
            mCouponSelectedContentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCouponMenu();
                }
            });
        }
    }

    private void showCouponMenu() {
        // Promotions need a store tag; a nearby-store object alone is not enough, so the user is
        // asked to choose a location first.
        if (mLocationTag == null) {
            showInputInfoDialog(getString(R.string.note_chhose_location_please));
        } else {
            TBSUtil.ctrlClickedWithLocation(this, "RightSelect", getCommonProperties());
            mChooseView.showBottomMenu(mLocationTag.outId, this, currentEntity);
        }
    }

    /**
     * 启动匹配电商门店.
     */
    private void initShopManager() {
        // The lookup runs only with a point-of-interest id and a positive store id for the current
        // user; otherwise the nearby maps stay null.
        if (!TextUtils.isEmpty(mGdPoiId) && PersonalModel.getInstance().getStoreId() > 0) {
            shopObjectMap = new LinkedHashMap<String, IndoorObject>();
            exitShopObjectList = new ArrayList<IndoorObject>();
            indoorShopManager = new IndoorShopManager(this, mGdPoiId, callBack);
            queryShop();
        }
    }

    private void queryShop() {
        if (indoorShopManager != null) {
            indoorShopManager.query();
        }
    }

    private void stopQuery() {
        if (indoorShopManager != null) {
            indoorShopManager.stop();
        }
    }

    /**
     * 刷新附近门店显示.
     */
    private void refreshPosLayout() {
        // Rebuilds rows from the filtered list, hiding the divider of the last row; with three
        // shops, rows 0 and 1 keep their dividers.
        if (exitShopObjectList != null && exitShopObjectList.size() > 0) {
            posViewMap.clear();
            mNearLayout.setVisibility(View.VISIBLE);
            mPosLayout.removeAllViews();
            int size = exitShopObjectList.size();
            for (int i = 0; i < size; i++) {
                View view = getPosView(exitShopObjectList.get(i), i == (size - 1));
                mPosLayout.addView(view);
                posViewMap.put(exitShopObjectList.get(i).mStrFindID, view);
            }
        }
    }

    /**
     * 点击到指定门店时，更新选中的标志.
     *
     */
    private void updatePosLayout(String gdId) {
        // Shows the check mark only on the row whose key equals gdId; a null gdId hides every
        // mark.
        if (posViewMap.size() > 0) {
            for (Map.Entry<String, View> entry : posViewMap.entrySet()) {
                View view = entry.getValue();
                if (view != null) {
                    View iv = view.findViewById(R.id.iv_choice);
                    if (entry.getKey().equals(gdId)) {
                        iv.setVisibility(View.VISIBLE);
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }
    }

    private View getPosView(final IndoorObject shopObject, boolean isLast) {
        View view = null;
        if (shopObject != null) {
            // A row tap selects that shop as an unmatched nearby location, which clears any store
            // tag.
            view = LayoutInflater.from(this).inflate(R.layout.view_fresh_news_pos, null);
            view.setLayoutParams(commonLayoutParams);

            TextView tvName = (TextView) view.findViewById(R.id.tv_pos);
            View bottomLineView = view.findViewById(R.id.view_line);

            tvName.setText(shopObject.mStrNameZn);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLocation(null, shopObject);
                }
            });

            if (isLast) {
                bottomLineView.setVisibility(View.GONE);
            } else {
                bottomLineView.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }

    /**
     * 与电商的poi id进行匹配.
     *
     * @param set
     */
    private void doFilterGdId(Set<String> set) {
        // The earlier filter request's listener is cancelled so only the newest reply updates the
        // rows.
        if (filterGdIdBusiness != null) {
            filterGdIdBusiness.cancelListener();
        }
        filterGdIdBusiness = new FilterGdIdBusiness(filterHandler, this);
        filterGdIdBusiness.filterGdIds(set);
    }

    private void gotoTagActivity() {
        Intent intent = new Intent();
        intent.setClass(this, TagsActivity.class);
        intent.putExtra("type", 4);
        intent.putExtra("mall_id_key", mMallId);
        // Passes the current store id, or else the nearby shop's find id, so the picker can
        // preselect it.
        if (mLocationTag != null) {
            intent.putExtra("TARGET_CHOICE_SHOP_STORE_ID", mLocationTag.outId);
        } else if (mTargetLocationObject != null) {
            intent.putExtra("TARGET_CHOICE_SHOP_GD_ID", mTargetLocationObject.mStrFindID);
        }
        TBSUtil.ctrlClickedWithLocation(this, "ShopSelect", getCommonProperties());
        startActivityForResult(intent, REQUSET_TAG_CODE);
    }

    private void initCacheDirectory() {
        // Creates the folder where asyncCompress writes filtered pictures.
        File directory = new File(Environment.getExternalStorageDirectory() + "/streets/");
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    private void initPicChooser() {
        // Multi-choice picking with filters and no cropping; each change recomputes the button
        // state and redraws the grid.
        choosePicHelper = new ChoosePicHelper(this, new ChoosePicHelper.ChoosePicListener() {
            @Override
            public void doAfterPicChange() {
                checkReleaseButtonState();
                gridAdapter.notifyDataSetChanged();
            }
        }).setSingleChoice(false).setCropEnabled(false).setFilterEnabled(true);
    }

    /**
     * Logs the message and shows it to the user as a toast.
     */
    private void handleErrors(String content) {
        LogUtil.logInfo(TAG, "The error message: " + content);
        ViewUtil.showToast(content);
    }

    private boolean checkIsNeedCompress() {
        for (ImageItem imageItem : choosePicHelper.imageItems) {
            String compressedPath = null;

            // A file counts as ready when the active filter has a saved file or, failing that, a
            // zoomed copy exists; one item with neither returns true.
            if (imageItem.lastFilterIndex != 0) {
                compressedPath = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
            }
            //If it didn't apply any filter, or the filter is invalid, or it didn't be filtered, will check zoom path
            if (compressedPath == null) {
                compressedPath = imageItem.getZoomPath();
            }
            if (compressedPath == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares files off the main thread, stopping early if sending was cancelled; the upload is
     * posted back to the handler, also after an exception.
     */
    private void asyncCompress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ImageItem imageItem : choosePicHelper.imageItems) {
                        if (!isSending) {
                            return;
                        }
                        String compressedPath = null;

                        // With a filter active but no saved file, the picture is decoded and
                        // filtered into a new file, which is recorded in filteredBitmapsPath only
                        // if creation succeeds.
                        if (imageItem.lastFilterIndex != 0) {
                            compressedPath = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
                            if (compressedPath == null) {
                                PhotoFilterActivity.decodeBitmap(imageItem);
                                // The name joins an MD5 of the original path with the filter
                                // index, so the same picture and filter always map to the same
                                // file.
                                String path = Environment.getExternalStorageDirectory() + "/streets/" + IOUtil.md5Of(imageItem.getImagePath()) + "_" + imageItem.lastFilterIndex + "z.jpg";
                                if (PhotoFilterActivity.createFilterPicture(imageItem.lastFilterIndex, imageItem.getZoomPath(), path)) {
                                    compressedPath = path;
                                    imageItem.filteredBitmapsPath.put(imageItem.lastFilterIndex, path);
                                }
                            }
                        }
                        //If it didn't apply any filter, or the filter is invalid, or it didn't be filtered, will check zoom path
                        if (compressedPath == null) {
                            // Without a filtered file and without a zoomed copy, the picture is
                            // decoded so it can be uploaded.
                            if (imageItem.getZoomPath() == null) {
                                PhotoFilterActivity.decodeBitmap(imageItem);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadImageToServer();
                    }
                });
            }
        }).start();
    }

    private void uploadImageToServer() {
        // Returns when sending has already ended, for example after an error reply.
        if (!isSending) {
            return;
        }
        boolean allImageUploaded = true;

        // Each picture's file is chosen as in checkIsNeedCompress; files already in
        // mUploadedHttpUrlMap are not queued again.
        for (ImageItem imageItem : choosePicHelper.imageItems) {
            String compressedPath = null;
            if (imageItem.lastFilterIndex != 0) {
                compressedPath = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
            }
            //If it didn't apply any filter, or the filter is invalid, or it didn't be filtered, will check zoom path
            if (compressedPath == null) {
                compressedPath = imageItem.getZoomPath();
            }
            if (!(mUploadedHttpUrlMap.get(compressedPath) != null)) {
                LogUtil.logInfo(TAG, "Will upload image to server");

                // process upload the image to server
                UploadFileInfo uploadFileInfo = new UploadFileInfo();
                uploadFileInfo.setFilePath(compressedPath);
                uploadFileInfo.setBizCode("guangjieshenqi");
                FileUploadMgr.getInstance().addTask(uploadFileInfo, new FileUploadBaseListener() {
                    @Override
                    public void onError(String fileId, String code, String info) {
                        LogUtil.logInfo(TAG, "Uploaded file error, " + fileId + "," + code + "," + info);
                        // A network error is shown with the localized no-network text; any other
                        // error shows code and info joined by a plus sign.
                        String msg = info.equals("网络错误") ? getString(R.string.no_net) : code + "+" + info;
                        // Message 80053 is handled in handleMessage, which ends sending and shows
                        // the text.
                        Message message = handler.obtainMessage(80053, msg);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFinish(UploadFileInfo uploadFileInfo, String serverUrl) {
                        LogUtil.logInfo(TAG, "Uploaded file to URL: " + serverUrl + " " + mUploadedHttpUrlMap.size() + " " + choosePicHelper.imageItems.size());
                        // The picture's width and height are appended to the URL as query
                        // parameters before it is stored.
                        int[] wh = UIUtils.getImageSize(uploadFileInfo.getFilePath());
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("width", "" + wh[0]);
                        params.put("height", "" + wh[1]);
                        serverUrl = NavUtil.appendQuery(serverUrl, params);
                        mUploadedHttpUrlMap.put(uploadFileInfo.getFilePath(), serverUrl);
                        // With three pictures, the third finished upload brings the map to size
                        // three and triggers feed creation.
                        if (mUploadedHttpUrlMap.size() == choosePicHelper.imageItems.size()) {
                            doCreateFreshNesFeed();
                        }
                    }

                    @Override
                    public void onFinish(String url) {
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        LogUtil.logInfo(TAG, "Uploaded file error, " + errCode + " + " + errMsg);
                    }
                }, false);

                allImageUploaded = false;
            }
        }
        // Only when no upload was queued is the feed created here; otherwise the last onFinish
        // creates it.
        if (allImageUploaded) {
            //The image has been uploaded
            doCreateFreshNesFeed();
        }
    }

    private void doCreateFreshNesFeed() {
        // Sending was cancelled by an earlier failure, so only the progress dialog is closed.
        if (!isSending) {
            dismissProgressDialog();
            return;
        }

        ArrayList<TagInfo> tagInfoList = new ArrayList<TagInfo>();
        CreateFeedParam createFeedParam = new CreateFeedParam();
        createFeedParam.userId = String.valueOf(PersonalModel.getInstance().getCurrentUserId());
        createFeedParam.mallId = mMallId;
        String feedInfo = mEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(feedInfo)) {
            createFeedParam.info = feedInfo;
        }
        // Mention data is attached only when retainCheckedAt reports that mentions remain in the
        // final text.
        if (FreshHelper.retainCheckedAt(mEditText.getText().toString(), mFreshAtModels)) {
            String jsonString = FreshAtModels.getJsonString(mFreshAtModels);
            Logger.json(jsonString);
            createFeedParam.atInfo = jsonString;
        }
        // 主题
        if (mCurrentSelectedTag != null && mCurrentSelectedTag.tagType != TAGS_TYPE_NO_THEME) {
            tagInfoList.add(mCurrentSelectedTag);
        }

        // 定位门店
        if (mLocationTag != null) {
            tagInfoList.add(mLocationTag);
        }
        // 对接电商匹配附近门店
        if (mTargetLocationObject != null) {
            createFeedParam.gdPoiId = mTargetLocationObject.mStrFindID;
        }

        // 右券
        if (currentEntity != null) {
            createFeedParam.promotionType = currentEntity.entityType;
            createFeedParam.id = currentEntity.entityId;
        }

        createFeedParam.tag = tagInfoList;

        // Each picture's URL is found by the same path fallback, ending at the original path, and
        // joined with commas; pictures without a URL are skipped.
        StringBuilder pictureString = new StringBuilder();
        String compressedImagePath;
        for (ImageItem imageItem : choosePicHelper.imageItems) {
            compressedImagePath = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);

            //If it didn't apply any filter, or the filter is invalid, or it didn't be filtered, will check zoom path
            if (compressedImagePath == null) {
                compressedImagePath = imageItem.getZoomPath();
            }

            if (compressedImagePath == null) {
                compressedImagePath = imageItem.getImagePath();
            }

            if (mUploadedHttpUrlMap.get(compressedImagePath) != null) {
                String picString = mUploadedHttpUrlMap.get(compressedImagePath);
                if (!TextUtils.isEmpty(picString)) {
                    pictureString.append(picString).append(",");
                }
            }
        }
        // Removes the trailing comma: "a,b," becomes "a,b".
        if (pictureString.length() > 0) {
            pictureString.deleteCharAt(pictureString.length() - 1);
        }
        lastPictures = pictureString.toString();

        createFeedParam.pic = lastPictures;
        // The previous create request's listener is cancelled so a stale reply cannot arrive.
        if (createFeedBusiness != null) {
            createFeedBusiness.cancelListener();
        }
        createFeedBusiness = new CreateFeedBusiness(handler, this);
        createFeedBusiness.createFeedWithPromotion(createFeedParam);
    }

    private void openFeedsPage() {
        ViewUtil.showToast(getString(R.string.note_create_feed_success));
        PersonalModel.getInstance().createFeedCountPlus();
        EventBus.getDefault().post(new CreateFeedCountChangedEvent());
        dismissProgressDialog();
        // 收起键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Upload failure: sending stops, so later uploads and feed creation return early.
            case 80053:
                LogUtil.logInfo(TAG, "Upload file error");
                isSending = false;
                dismissProgressDialog();
                handleErrors((String) msg.obj);
                break;

            // Success reply: it clears isSending, announces the new post on the event bus, bumps
            // the user's count, logs analytics with timing and promotion, and closes with
            // RESULT_OK.
            case 80024:
                LogUtil.logInfo(TAG, "Create feed success");
                CreateFeedResult result = (CreateFeedResult) msg.obj;
                feedId = result.feedId;
                isSending = false;

                dismissProgressDialog();

                ViewUtil.showToast("发布成功，再来一发吧 ");
                FreshThingsInfo fi = result.freshThing;
                EventBus.getDefault().post(new NewFreshThingsCreatedEvent(fi));
                PersonalModel.getInstance().createFangleCountPlus();

                Properties properties = new Properties();
                properties.put("mallId", "" + mMallId);
                properties.put("shopId", "" + 0);
                properties.put("feedId", "" + result.feedId);
                properties.put("feedOwner", "" + fi.tbUserId);
                properties.put("topicId", "" + fi.tagId);
                properties.put("topicName", "" + fi.topic);
                properties.put("startTime", "" + startTime);
                properties.put("endTime", "" + System.currentTimeMillis());
                properties.put("endTime", "" + System.currentTimeMillis());
                if (currentEntity != null) {
                    if (currentEntity.entityType == 0) {
                        properties.put("promotionType", "rights");
                    } else {
                        properties.put("promotionType", "activity");
                    }
                    properties.put("promotionId", currentEntity.entityId);
                }
                TBSUtil.ctrlClickedWithLocation(this, "FeedCreateDone", properties);
                setResult(RESULT_OK, new Intent());
                finish();
                break;

            // Create failure: two error codes get their own message, and a failed text check
            // prefers the server's message when present.
            case 80025:
                LogUtil.logInfo(TAG, "Create feed error");
                isSending = false;
                dismissProgressDialog();
                CreateFeedResult cResult = (CreateFeedResult) msg.obj;
                if (cResult != null && "NOT_TALENT".equals(cResult.errorCode)) {
                    handleErrors("亲的达人资格已被取消~");
                } else if (cResult != null && "CHECK_TEXT_FAILED".equals(cResult.errorCode)) {
                    String errorMessage = cResult.message;
                    handleErrors(TextUtils.isEmpty(errorMessage) ? "请检查文本内容是否合规" : errorMessage);
                } else {
                    handleErrors(getString(R.string.note_create_feed_failed));
                }

                break;

            // No network: sending stops and the no-network text is shown.
            case 39313:
                LogUtil.logInfo(TAG, "Network unavailable");
                isSending = false;
                dismissProgressDialog();
                handleErrors(getString(R.string.no_net));
                break;
            // These three codes all carry a TopicsResult, so they share one handler.
            case 90067: // 主题查询
            case 90068: // 主题查询
            case 90069: // 主题查询
                TopicsResult data = (TopicsResult) msg.obj;
                onTopicsCallBack(data);
                break;
        }
    }

    private void onTopicsCallBack(TopicsResult result) {
        // The no-topic placeholder is always inserted at index 0, even when the request failed.
        TagInfo tagInfo = new TagInfo();
        tagInfo.tagId = 0;
        tagInfo.tagName = "木有主题";
        tagInfo.tagType = TAGS_TYPE_NO_THEME;
        mTagsList.add(0, tagInfo);
        if (result != null && result.success) {
            if (result.data != null) {
                mTagsList.addAll(result.data);

                // 选中传入的主题
                if (mTargetTagId > 0) {
                    for (int i = 0, size = mTagsList.size(); i < size; i++) {
                        if (mTagsList.get(i).tagId == mTargetTagId) {
                            choiceTag(i);
                        }
                    }
                }
                mTagsAdapter.notifyDataSetChanged();

                // A store bound in the reply is used only when the intent gave none, and only then
                // does the nearby-store lookup start.
                if (mLocationTag == null && result.bindStore != null) {
                    TagInfo info = getLocationTag(result.bindStore.storeName, result.bindStore.storeId);
                    if (info != null) {
                        mLocationTag = info;
                        setLocation(mLocationTag, null);
                        // 门店圈子
                        initShopManager();
                    }
                }
                // The promotion row is shown or hidden according to the reply flag.
                setCouponLayout(result.showPromotions);
            }
        }
    }

    private void sendUserTrack(String name) {
        TBSUtil.ctrlClickedWithLocation(this, name, new Properties());
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        LogUtil.logInfo("FeedsMainActivity", "requestCode " + requestCode + " resultCode " + resultCode);
        switch (requestCode) {
            // A non-OK result returns early, so such results are not forwarded to the picture
            // helper.
            case REQUSET_TAG_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    TagInfo tagInfo = (TagInfo) data.getSerializableExtra("data");
                    Properties commonProperties = getCommonProperties();
                    if (tagInfo != null) {
                        if (!TextUtils.isEmpty(tagInfo.tagName)) {
                            //如果先选择右券，在选择门店，清空右券
                            if (mLocationTag != null && !tagInfo.equals(mLocationTag)) {
                                setCouponResult(null);
                            }
                            setLocation(tagInfo, null);
                            commonProperties.put("shopId", "" + tagInfo.outId);
                            TBSUtil.ctrlClickedWithLocation(this, "ShopSelectDone", commonProperties);
                        }
                    } else {
                        // A null tag means the user removed the location; closePos stops the
                        // release prompt from asking again.
                        setLocation(null, null);
                        closePos = true;
                        TBSUtil.ctrlClickedWithLocation(this, "ShopSelectCancel", getCommonProperties());
                    }
                } else {
                    return;
                }
                break;
            // Result from the @ picker opened by atPerson; the chosen models are inserted as
            // mentions.
            case 254:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<FreshAtModels.Model> lists = data.getParcelableArrayListExtra("REQUSET_FORWORD_DATA_KEY");
                    boolean isWithAt = data.getBooleanExtra("is_with_at", false);
                    onGetAtResult(lists, isWithAt);
                } else {
                    return;
                }
                break;
            default:
                break;
        }
        // Other request codes are passed to the picture helper, which handles its own picking and
        // filtering results.
        choosePicHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置定位，如果有商家id，保存商家id，传入商家名称。没有id和名称，为取消定位
     *
     * @param target 圈子定位
     * @param object 电商定位，用于附近门店
     */
    private void setLocation(TagInfo target, IndoorObject object) {
        // Three modes: both null clears the location; a tag sets a store and clears the nearby
        // object; an object sets a nearby shop and clears the tag.
        if (target == null && object == null) {
            mTvStoreName.setVisibility(View.GONE);
            mTvStoreHint.setVisibility(View.VISIBLE);
            mTvStoreHint.setText("选择相关门店");
            mIvLocation.setImageResource(R.drawable.fresh_news_location_gray);
            mLocationTag = null;
            mTargetLocationObject = null;
            updatePosLayout(null);
        } else {
            mTvStoreName.setVisibility(View.VISIBLE);
            mTvStoreHint.setVisibility(View.GONE);
            mIvLocation.setImageResource(R.drawable.fresh_news_location_blue);
            // 定位添加趣逛圈子
            if (target != null) {
                mTvStoreName.setText(target.tagName);
                mLocationTag = target;
                mTargetLocationObject = null;
                updatePosLayout(target.gdFId);
            } else {
                // 定位附近门店输入框显示
                mTvStoreName.setText(object.mStrNameZn);
                mTargetLocationObject = object;
                mLocationTag = null;
                updatePosLayout(object.mStrFindID);
            }
        }
    }

    /**
     * Analytics base with the mall id and the logged-in user id as feedOwner.
     */
    private Properties getCommonProperties() {
        Properties properties = new Properties();
        properties.put("mallId", "" + mMallId);
        properties.put("feedOwner", Login.getUserId());
        return properties;
    }

    /**
     * Cells follow imageItems; any position past the last picture is the add cell.
     */
    class GridAdapter extends BaseAdapter {

        private GridAdapter() {
        }

        @Override
        public int getCount() {
            int size = getImgSize();
            // With three pictures there are four cells, the last one to add; with nine there are
            // nine and no add cell.
            return size < MAX_PIC_SIZE ? size + 1 : MAX_PIC_SIZE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.l_fresh_news_choose_pic, null);
                holder = new Holder();
                holder.imageView = (MJUrlImageView) convertView.findViewById(R.id.choose_pic_img);
                holder.popupImageView = (ImageView) convertView.findViewById(R.id.show_choose_popup);
                holder.selectedLayout = (RelativeLayout) convertView.findViewById(R.id.choose_pic_selected);
                holder.cancelImageView = (ImageView) convertView.findViewById(R.id.choose_pic_cancel);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Rotation is reset because a recycled cell may carry the previous picture's rotation.
            holder.imageView.setRotation(0f);
            if (position < getImgSize()) {
                ImageItem imageItem = choosePicHelper.imageItems.get(position);
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imageView.setImageResource(R.drawable.set_station);
                String path;
                // Displays the thumbnail if present, else the zoomed copy, else the original; the
                // active filter's file takes precedence when it exists.
                if (imageItem.getThumbnailPath() == null) {
                    if (imageItem.getZoomPath() == null) {
                        path = imageItem.getImagePath();
                    } else {
                        path = imageItem.getZoomPath();
                    }
                } else {
                    path = imageItem.getThumbnailPath();
                }
                if (imageItem.lastFilterIndex == 0) {
                    holder.imageView.setRotation(ImageUtils.getExifRotation(imageItem.getImagePath()));
                    holder.imageView.setImageUrl(path);
                } else {
                    String bitmapPath = imageItem.filteredBitmapsPath.get(imageItem.lastFilterIndex);
                    holder.imageView.setRotation(ImageUtils.getExifRotation(imageItem.getImagePath()));
                    holder.imageView.setImageUrl(bitmapPath != null ? bitmapPath : path);

                }
                // The listeners capture this position, so they are reattached on every bind to
                // match the recycled cell.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Pictures are locked while sending, so they cannot be filtered during an
                        // upload.
                        if (isSending) {
                            toast("努力发布中");
                        } else {
                            choosePicHelper.openFilter(position);
                        }
                    }
                });
                holder.selectedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeImageItem(position);
                    }
                });
                holder.cancelImageView.setVisibility(View.VISIBLE);
                holder.popupImageView.setVisibility(View.GONE);
            } else {
                // The add cell asks for camera permission; on success actionNeedCameraPermission
                // starts picking.
                holder.popupImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setClosePageWhenDenied(false);
                        // setClosePageWhenDenied(false) keeps this screen open if permission is
                        // refused.
                        PermissionCameraActivityPermissionsDispatcher.checkAndActionNeedCameraPermission(FreshNewsActivity.this);
                    }
                });
                holder.popupImageView.setVisibility(View.VISIBLE);
                holder.imageView.setTag(null);
                holder.imageView.setImageBitmap(null);

                holder.imageView.setVisibility(View.GONE);
                holder.selectedLayout.setOnClickListener(null);
                holder.cancelImageView.setVisibility(View.GONE);
            }
            return convertView;
        }

        class Holder {
            public MJUrlImageView imageView;
            public ImageView popupImageView;
            public ImageView cancelImageView;
            public RelativeLayout selectedLayout;
        }
    }

    private int getImgSize() {
        return choosePicHelper.imageItems == null ? 0 : choosePicHelper.imageItems.size();
    }

    /**
     * Hides the keyboard, then starts picking unless a publish is running.
     */
    @Override
    public void actionNeedCameraPermission() {
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (isSending) {
            toast("努力发布中");
        } else {
            choosePicHelper.startPicking();
            TBSUtil.ctrlClicked(this, "PhotoAdd");
        }
    }

    private void removeImageItem(int position) {
        // The id is removed from selectedSortIds before the item, because it is read from the item
        // at that position.
        choosePicHelper.selectedSortIds.remove(choosePicHelper.imageItems.get(position).getImageId());
        choosePicHelper.imageItems.remove(position);
        checkReleaseButtonState();
        gridAdapter.notifyDataSetChanged();
    }


    private void showInputInfoDialog(String text) {
        // Informational dialog with one confirm button that only logs the click.
        NoticeDialog dialog = new NoticeDialog(this, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View view, int index) {
                LogUtil.logInfo(TAG, "On notice dialog button clicked, index:" + index);
            }
        });
        dialog.setNoticeText(text);
        dialog.addNoticeButton(getString(R.string.default_confirm));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending listeners and stops the shop lookup so no reply updates a destroyed
        // screen.
        dismissProgressDialog();

        if (createFeedBusiness != null) {
            createFeedBusiness.cancelListener();
            createFeedBusiness = null;
        }
        stopQuery();
        if (filterGdIdBusiness != null) {
            filterGdIdBusiness.cancelListener();
            filterGdIdBusiness = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed, which asks before discarding the draft.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        showDeleteConfirm(this, "真的要放弃编辑么？");
    }

    @Override
    public void onGetAtResult(List<FreshAtModels.Model> lists, boolean isWithAt) {
        // Each returned model is added in order; a null or empty list changes nothing.
        if (lists != null && lists.size() > 0) {
            for (FreshAtModels.Model checkedModel : lists) {
                addFreshAtModel(checkedModel, isWithAt);
            }
        }
    }

    @Override
    public void onAtPerson() {
        atPerson(false);
    }

    /**
     * Opens the mention picker for this mall with request code 254, carrying whether @ is already
     * typed.
     */
    private void atPerson(boolean isWithAt) {
        Intent intent = new Intent();
        intent.setClass(this, ForwardShopManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("key_mall_id", mMallId);
        bundle.putBoolean("is_with_at", isWithAt);
        intent.putExtras(bundle);
        startActivityForResult(intent, 254);
    }
}
