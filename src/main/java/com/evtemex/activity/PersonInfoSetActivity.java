/*
 * Shows a profile page that the signed-in user can edit and that is read-only for anyone else;
 * onCreate picks the mode by comparing the passed user id with the current one. For the user's own
 * profile, values come from the PersonalModel singleton. For another user, a GetUserInfoBusiness
 * fetch answers through the shared handler, which fills the read-only views. Saving checks the
 * nickname and bio, uploads a cropped avatar through FileUploadMgr first if there is one, and then
 * sends the fields as fastjson text through UpdateUserInfoBusiness. Both requests and the avatar
 * preview report back as messages on one handler, which writes saved values into PersonalModel and
 * posts a UserInfoChangedEvent on EventBus.
 */
package com.evtemex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evtemex.R;
import com.evtemex.business.GetUserInfoBusiness;
import com.evtemex.business.MtopTaobaoTaojieGetUserInfoResponseData;
import com.evtemex.business.MtopTaobaoTaojieUpdateUserResponseData;
import com.evtemex.business.UpdateUserInfoBusiness;
import com.evtemex.business.datatype.SelectionCity;
import com.evtemex.business.datatype.UpdateUserInfo;
import com.evtemex.business.datatype.UserInfo;
import com.evtemex.model.PersonalModel;
import com.evtemex.model.UserInfoChangedEvent;
import com.evtemex.photo.ChoosePicHelper;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.ui.view.TopBar;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.UIHelper;
import com.evtemex.utils.ViewUtil;
import com.evtemex.utils.ut.TBSUtil;
import com.evtemex.view.PopupWindowController;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Properties;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Extends the camera-permission activity so that a permission check can run before an avatar is
 * picked. It also acts as the click listener for the avatar, city and phone rows, as its own
 * picture-choice listener and as its own progress-dialog cancel listener.
 */
public class PersonInfoSetActivity extends PermissionCameraActivity implements View.OnClickListener, ChoosePicHelper.ChoosePicListener, UIHelper.onDialogCancelListener {
    private static String TAG = "PersonInfoSetActivity";
    private CircleImageView mCircleImageView;
    private EditText mEditTextInfo;
    private EditText mEditTextNick;
    private PopupWindowController mPopupController;
    private LinearLayout mPersonLayout;
    private LinearLayout mPersonPicLayout;
    private RelativeLayout mRelativeLayout;
    private TextView mTalentTitle;
    private LinearLayout mSelectCity;
    private TextView mSelectCityTextView;
    private ImageView headImageArrow;
    private ChoosePicHelper choosePicHelper;
    private Uri mImageUri;
    private String[] mPopupMenuTags = {"拍照", "从相册选择"};

    private ImageView mWomanImage;
    private TextView mWomanTextView;
    private ImageView mManImage;
    private TextView mManTextView;
    /**
     * City name sent on save. initData seeds it from PersonalModel, and onActivityResult replaces
     * it when a city is chosen.
     */
    private String mCityName;
    /**
     * Sex value sent on save: 1 when the female icon is active, 0 for the male one. initData maps
     * any stored value other than 1 to 0.
     */
    private int mSex;
    /**
     * Scratch holder for a shortened bio or nickname before it is shown.
     */
    private String stringTemp;
    private TextView mPersonCity;

    private TextView mTvPhoneNumber;
    private View mPhoneView;

    private TopBar topBar;
    private static final String nickByuse = "NICK_IN_USE";
    private static final String checkFail = "CHECK_TEXT_FAILED";
    private GetUserInfoBusiness mGetUserInfoBusiness;
    private UpdateUserInfoBusiness mUpdateUserInfoBusiness;
    /**
     * Owner of the profile shown on this page. A value of 0 means no id was passed, and onCreate
     * then replaces it with the current user's id.
     */
    private long userId = 0;
    /**
     * Message code posted by doAfterPicChange so that the handler sets the decoded avatar on the
     * view.
     */
    private static final int SHOWIMAGE = 291;
    private static final int UPLOAD_SUCCESS = 292;

    /**
     * Request code for the phone-binding screen, matched again in onActivityResult.
     */
    public final static int BIND_PHONE_NUMBER = 3;
    /**
     * Set in doAfterPicChange and read by the SHOWIMAGE case of the handler.
     */
    private Bitmap mBitmapSrc = null; //源Bitmap

    /**
     * Intent extra holding the long id of the user whose profile to show. If it is absent or 0,
     * the current user's own profile opens.
     */
    public static final String KEY_TRANS_USER_ID = "KEY_TRANS_USER_ID";

    @Override
    protected void onPause() {
        super.onPause();
        if (mGetUserInfoBusiness != null) {
            mGetUserInfoBusiness.destroy();
            mGetUserInfoBusiness = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUpdateUserInfoBusiness != null) {
            mUpdateUserInfoBusiness.destroy();
            mUpdateUserInfoBusiness = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        // Bundle.getLong yields 0 when the extra is missing, and the next check turns 0 into the
        // current user's id.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userId = extras.getLong(KEY_TRANS_USER_ID);
        }

        if (userId == 0) {
            userId = PersonalModel.getInstance().getCurrentUserId();
        }
        topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTopBarItemVisible(true, false, true, false, false);
        topBar.setTitle("个人资料");
        topBar.getTvRight().setText("保存");
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBSUtil.ctrlClickedWithLocation(PersonInfoSetActivity.this, "GoBack", new Properties());
                finish();
            }
        });
        topBar.getTvRightParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning off touch focus and then clearing it ends editing in both fields before
                // their text is read. A later tap on either field turns focus back on through the
                // listeners in initViews.
                mEditTextNick.setFocusableInTouchMode(false);
                mEditTextNick.clearFocus();
                mEditTextInfo.setFocusableInTouchMode(false);
                mEditTextInfo.clearFocus();

                // The request object is built from the fields before validation, so a save that
                // fails the checks simply discards it.
                UpdateUserInfo updateUI = new UpdateUserInfo();
                updateUI.sex = mSex;
                updateUI.city = mCityName;
                updateUI.tjNick = mEditTextNick.getText().toString().trim();
                updateUI.userInfo = mEditTextInfo.getText().toString().trim();

                // The checks use trimmed text. For example, "abc" with spaces around it counts as
                // 3 characters and passes, a 16-character nickname is refused, and an all-space
                // nickname is refused as empty. The bio may be empty but may not exceed 140
                // characters.
                if (mEditTextNick.getText().toString().trim().length() > 15) {
                    ViewUtil.showToast("昵称最多15个字");
                } else if (mEditTextNick.getText().toString().trim().length() == 0) {
                    ViewUtil.showToast("昵称至少1个字");
                } else if (mEditTextInfo.getText().toString().trim().length() > 140) {
                    ViewUtil.showToast("最多写140简介哦");
                } else {
                    // If a cropped avatar file exists on disk, the update is sent only after the
                    // upload finishes, from PhotoFileUploadListener. Otherwise logoUrl is cleared
                    // and the update goes out at once, with no progress dialog.
                    if (imageCropCacheExist()) {
                        fileUpLoadImage(updateUI);
                    } else {
                        updateUI.logoUrl = null;
                        String data = JSONObject.toJSONString(updateUI);
                        doUpdateUserInfo(data);
                    }
                    // The tracking event is sent only for saves that pass validation, whether or
                    // not the request later succeeds.
                    sendUserTrack("user_info_save_clicked");
                }
            }
        });

        if (userId != PersonalModel.getInstance().getCurrentUserId()) {
            initOtherPeopleViews();
            if (mGetUserInfoBusiness != null) {
                mGetUserInfoBusiness.destroy();
                mGetUserInfoBusiness = null;
            }
            mGetUserInfoBusiness = new GetUserInfoBusiness(handler, this);
            mGetUserInfoBusiness.getUserInfo(userId);
        } else {
            initViews();
            initData();
        }
        initPicChoose();
        upLoadUrl = null;
        setDialogCancelListener(this);
    }

    @Override
    public void doAfterPicChange() {
        // Reads the most recently picked and cropped item. A missing item or an empty path leaves
        // the previous avatar choice untouched.
        ImageItem imageItem = choosePicHelper.getLastItem();
        if (imageItem != null && !TextUtils.isEmpty(imageItem.getImagePath())) {
            mImageCropCache = imageItem.getImagePath();
            // The path is kept so that a later save can upload it. The bitmap is decoded on the
            // calling thread and then shown through the handler.
            mBitmapSrc = ImageUtils.decodeSampled(mImageCropCache, 0, 0);
            Message msg = new Message();
            msg.what = SHOWIMAGE;
            handler.sendMessage(msg);
        }
    }

    private boolean imageCropCacheExist() {
        // Returns true only for a non-empty path whose file still exists. If the picked image is
        // deleted before saving, the save goes ahead without an avatar upload.
        return !TextUtils.isEmpty(mImageCropCache) ? new File(mImageCropCache).exists() : false;
    }

    //裁剪的缓存
    private String mImageCropCache;

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * A Handler built with no looper argument binds to the thread that creates the activity, so
     * every case below touches views on that thread. This one handler serves the update request,
     * the user-info fetch and the avatar preview, told apart by msg.what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    case 11020://修改用户信息成功
                        dismissProgressDialog();
                        ViewUtil.showToast("保存成功");
                        // The saved values are read from the fields again rather than from the
                        // request object that was sent. The logo URL is stored only when an upload
                        // produced a non-empty one, but the event always carries upLoadUrl, which
                        // stays null until an upload has finished.
                        PersonalModel.getInstance().setSex(mSex);
                        PersonalModel.getInstance().setUserNick(mEditTextNick.getText().toString().trim());
                        PersonalModel.getInstance().setCityCode(mCityName);
                        PersonalModel.getInstance().setUserInfo(mEditTextInfo.getText().toString().trim());
                        if (!TextUtils.isEmpty(upLoadUrl)) {
                            PersonalModel.getInstance().setLogoUrl(upLoadUrl);
                        }
                        EventBus.getDefault().post(new UserInfoChangedEvent(mSex,
                            mEditTextNick.getText().toString().trim(),
                            mCityName,
                            mEditTextInfo.getText().toString().trim(), upLoadUrl)
                        );
                        break;
                    case 11021://修改用户信息失败，有服务端信息
                        dismissProgressDialog();
                        MtopTaobaoTaojieUpdateUserResponseData updatafalse = (MtopTaobaoTaojieUpdateUserResponseData) msg.obj;
                        // Server error codes are matched ignoring case. An in-use nickname gets
                        // its own toast, and a failed text check shows the server's message when
                        // there is one. Any other code, or a missing response, gets a generic
                        // failure toast.
                        if (updatafalse != null && !TextUtils.isEmpty(updatafalse.errorCode)) {
                            if (updatafalse.errorCode.equalsIgnoreCase(nickByuse)) {
                                ViewUtil.showToast("昵称已被占用");
                            } else if (updatafalse.errorCode.equalsIgnoreCase(checkFail)) {
                                if (updatafalse.message != null) {
                                    ViewUtil.showToast(updatafalse.message);
                                } else {
                                    ViewUtil.showToast("请检查文本内容是否合规");
                                }
                            } else {
                                ViewUtil.showToast("保存失败");
                            }
                        } else {//失败
                            ViewUtil.showToast("保存失败");
                        }
                        break;
                    case 11022://修改用户信息失败，没有服务端信息
                        dismissProgressDialog();
                        ViewUtil.showToast("保存失败");
                        break;
                    case 80064:// 获取用户个人信息成功
                        MtopTaobaoTaojieGetUserInfoResponseData rspMtop = (MtopTaobaoTaojieGetUserInfoResponseData) msg.obj;
                        // The fetched user sits under data.user. For the current user's id,
                        // PersonalModel is refreshed; for anyone else, the read-only views are
                        // filled.
                        UserInfo userInfo = rspMtop.data.user;
                        if (userId == PersonalModel.getInstance().getCurrentUserId()) {
                            PersonalModel.getInstance().setCurrentUserId(Long.valueOf(userInfo.tbUserId));
                            PersonalModel.getInstance().setUserNick(userInfo.tjNick);
                            PersonalModel.getInstance().setLogoUrl(userInfo.logoUrl);
                            PersonalModel.getInstance().setCountCreatefeed(userInfo.countCreateFeed);
                            PersonalModel.getInstance().setCountFans(userInfo.countFans);
                            PersonalModel.getInstance().setCountLikeFeed(userInfo.countLikeFeed);
                            PersonalModel.getInstance().setCountLike(userInfo.countFollowed);
                            PersonalModel.getInstance().setUserInfo(userInfo.userInfo);
                            PersonalModel.getInstance().setTalentTitle(userInfo.talentTitle);
                            PersonalModel.getInstance().setCityCode(userInfo.cityCode);
                            PersonalModel.getInstance().setSex(userInfo.sex);
                            PersonalModel.getInstance().setPhone(userInfo.phone);
                        } else {

                            mCircleImageView.setImageUrl(userInfo.logoUrl);
                            if (!TextUtils.isEmpty(userInfo.talentTitle)) {
                                mTalentTitle.setText(userInfo.talentTitle);
                            } else {
                                mTalentTitle.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(userInfo.userInfo)) {
                                // Texts over the limits are cut and followed by three dots. For
                                // example, a 150-character bio shows its first 140 characters plus
                                // "...", and a 20-character nickname shows its first 15.
                                if (userInfo.userInfo.length() > 140) {
                                    stringTemp = userInfo.userInfo.substring(0, 140) + "...";
                                    mEditTextInfo.setText(stringTemp);
                                } else {
                                    mEditTextInfo.setText(userInfo.userInfo);
                                }
                            }
                            // Both edit texts lose focusability so that another user's profile
                            // cannot be typed into.
                            mEditTextInfo.setFocusable(false);
                            if (!TextUtils.isEmpty(userInfo.tjNick)) {
                                if (userInfo.tjNick.length() > 15) {
                                    stringTemp = userInfo.tjNick.substring(0, 15) + "...";
                                    mEditTextNick.setText(stringTemp);
                                } else {
                                    mEditTextNick.setText(userInfo.tjNick);
                                }
                            }
                            mEditTextNick.setFocusable(false);
                            mPersonCity.setText(userInfo.cityCode);

                            // An empty phone number shows the unbound placeholder text.
                            mTvPhoneNumber.setText(TextUtils.isEmpty(userInfo.phone) ? "未绑定" : userInfo.phone);
                            // Only sex 1 highlights the female icon; any other value highlights
                            // the male one.
                            if (userInfo.sex == 1) {
                                mWomanImage.setImageResource(R.drawable.female);
                                mWomanTextView.setTextColor(getResources().getColor(R.color.red));
                                mManImage.setImageResource(R.drawable.male_gray);
                                mManTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                            } else {
                                mManImage.setImageResource(R.drawable.male);
                                mManTextView.setTextColor(getResources().getColor(R.color.red));
                                mWomanImage.setImageResource(R.drawable.female_gray);
                                mWomanTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                            }
                        }
                        break;
                    case 80065:
                        // Case 80065 shows a failure toast and closes the page.
                        ViewUtil.showToast("获取用户信息失败");
                        finish();
                        break;
                    case SHOWIMAGE:
                        // If decoding returned null, nothing is set and the old avatar stays.
                        if (mBitmapSrc != null) {
                            mCircleImageView.setImageBitmap(mBitmapSrc);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Creates the directory and any missing parent directories when absent. The boolean from
     * mkdirs is ignored and any exception is only printed, so the caller is not told of a failure.
     */
    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Fills the editable views from PersonalModel, and relies on initViews having looked them
        // up first.
        mCircleImageView.setImageUrl(PersonalModel.getInstance().getLogoUrl());

        // A non-empty talent title is shown with a "V " prefix; an empty one hides the label.
        if (PersonalModel.getInstance().getTalentTitle().length() > 0) {
            mTalentTitle.setText("V " + PersonalModel.getInstance().getTalentTitle());
        } else {
            mTalentTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(PersonalModel.getInstance().getUserInfo())) {
            if (PersonalModel.getInstance().getUserInfo().length() > 140) {
                stringTemp = PersonalModel.getInstance().getUserInfo().substring(0, 140) + "...";
                mEditTextInfo.setText(stringTemp);
            } else {
                mEditTextInfo.setText(PersonalModel.getInstance().getUserInfo());
            }
        } else {
            // An empty bio shows a prompt hint instead of text.
            mEditTextInfo.setHint("介绍下自己吧");
        }
        if (!TextUtils.isEmpty(PersonalModel.getInstance().getUserNick())) {
            if (PersonalModel.getInstance().getUserNick().length() > 15) {
                stringTemp = PersonalModel.getInstance().getUserNick().substring(0, 15) + "...";
                mEditTextNick.setText(stringTemp);
            } else {
                mEditTextNick.setText(PersonalModel.getInstance().getUserNick());
            }
        }

        mPersonCity.setText(PersonalModel.getInstance().getCityCode());
        // mCityName starts from the stored city, so a save without picking a new city resends the
        // stored one unchanged.
        mCityName = PersonalModel.getInstance().getCityCode();

        mTvPhoneNumber.setText(PersonalModel.getInstance().getPhone());

        // mSex is set along with the icons, so a save that doesn't touch them sends the stored
        // value mapped to 1 or 0.
        if (PersonalModel.getInstance().getSex() == 1) {
            mWomanImage.setImageResource(R.drawable.female);
            mWomanTextView.setTextColor(getResources().getColor(R.color.red));
            mManImage.setImageResource(R.drawable.male_gray);
            mManTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
            mSex = 1;
        } else {
            mManImage.setImageResource(R.drawable.male);
            mManTextView.setTextColor(getResources().getColor(R.color.red));
            mWomanImage.setImageResource(R.drawable.female_gray);
            mWomanTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
            mSex = 0;
        }

    }

    /**
     * Looks up the editable profile views and wires their listeners. The avatar, city and phone
     * rows are routed to onClick.
     */
    private void initViews() {
        mPersonLayout = (LinearLayout) findViewById(R.id.person_layout);
        mPersonPicLayout = (LinearLayout) findViewById(R.id.person_pic_layout);
        mPersonPicLayout.setOnClickListener(this);
        mCircleImageView = (CircleImageView) findViewById(R.id.person_pic);
        mTalentTitle = (TextView) findViewById(R.id.talent_title);
        mPersonCity = (TextView) findViewById(R.id.person_city);
        mEditTextInfo = (EditText) findViewById(R.id.person_info);
        // A tap on either edit text makes it focusable again, undoing what the save button did,
        // and then gives it focus.
        mEditTextInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditTextInfo.setFocusableInTouchMode(true);
                mEditTextInfo.requestFocus();
            }
        });
        mEditTextNick = (EditText) findViewById(R.id.person_nick);
        mEditTextNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditTextNick.setFocusableInTouchMode(true);
                mEditTextNick.requestFocus();
            }
        });
        mWomanImage = (ImageView) findViewById(R.id.female_icon);
        mWomanTextView = (TextView) findViewById(R.id.female_text);
        // Each sex icon highlights itself, greys out the other icon and sets mSex. The text labels
        // next to them get no listener.
        mWomanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWomanImage.setImageResource(R.drawable.female);
                mWomanTextView.setTextColor(getResources().getColor(R.color.red));
                mManImage.setImageResource(R.drawable.male_gray);
                mManTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                mSex = 1;
            }
        });
        mManImage = (ImageView) findViewById(R.id.male_icon);
        mManTextView = (TextView) findViewById(R.id.male_text);
        mManImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mManImage.setImageResource(R.drawable.male);
                mManTextView.setTextColor(getResources().getColor(R.color.red));
                mWomanImage.setImageResource(R.drawable.female_gray);
                mWomanTextView.setTextColor(getResources().getColor(R.color.tf_D_black));
                mSex = 0;
            }
        });
        mSelectCity = (LinearLayout) findViewById(R.id.person_city_layout);
        // mSelectCityTextView and mPersonCity point to the same person_city view. onActivityResult
        // writes through the first, and initData and the handler write through the second.
        mSelectCityTextView = (TextView) findViewById(R.id.person_city);
        mSelectCity.setOnClickListener(this);
        mPhoneView = findViewById(R.id.phone_number_layout);
        mPhoneView.setOnClickListener(this);
        mTvPhoneNumber = (TextView) findViewById(R.id.phone_number);

    }

    private ImageView mCityArrow;

    /**
     * Builds the read-only layout for another user's profile. No click listeners are attached; the
     * save button, avatar arrow, city arrow and phone row with its divider are hidden; and the row
     * backgrounds are cleared. The handler's 80064 case fills these views later.
     */
    private void initOtherPeopleViews() {
        findViewById(R.id.person_pic_layout).setBackgroundDrawable(null);
        findViewById(R.id.person_city_layout).setBackgroundDrawable(null);

        topBar.getTvRight().setVisibility(View.GONE);
        mCircleImageView = (CircleImageView) findViewById(R.id.person_pic);

        headImageArrow = (ImageView) findViewById(R.id.person_pic_arrow);
        headImageArrow.setVisibility(View.GONE);

        mTalentTitle = (TextView) findViewById(R.id.talent_title);
        mPersonCity = (TextView) findViewById(R.id.person_city);
        mEditTextInfo = (EditText) findViewById(R.id.person_info);
        mEditTextNick = (EditText) findViewById(R.id.person_nick);
        mWomanImage = (ImageView) findViewById(R.id.female_icon);
        mWomanTextView = (TextView) findViewById(R.id.female_text);
        mManImage = (ImageView) findViewById(R.id.male_icon);
        mManTextView = (TextView) findViewById(R.id.male_text);
        mSelectCityTextView = (TextView) findViewById(R.id.person_city);
        mCityArrow = (ImageView) findViewById(R.id.city_arrow);
        mCityArrow.setVisibility(View.GONE);

        mPhoneView = findViewById(R.id.phone_number_layout);
        mPhoneView.setVisibility(View.GONE);

        findViewById(R.id.phone_divider_line).setVisibility(View.GONE);
        mTvPhoneNumber = (TextView) findViewById(R.id.phone_number);
    }

    @Override
    public void actionNeedCameraPermission() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mEditTextNick.getWindowToken(), 0);
        manager.hideSoftInputFromWindow(mEditTextInfo.getWindowToken(), 0);
        choosePicHelper.startPicking();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // One Intent serves whichever row was tapped. The avatar row uses none of it: it passes
        // false to setClosePageWhenDenied and then goes through
        // PermissionCameraActivityPermissionsDispatcher.
        Intent intent = new Intent();
        switch (id) {
            case R.id.person_pic_layout://点击头像
                setClosePageWhenDenied(false);
                PermissionCameraActivityPermissionsDispatcher.checkAndActionNeedCameraPermission(this);
                break;
            case R.id.person_city_layout://点击城市
                intent.setClass(PersonInfoSetActivity.this, SelectCityActivity.class);
                // onActivityResult matches request code 1002 to read back the chosen city.
                startActivityForResult(intent, 1002);
                break;
            case R.id.phone_number_layout: {
                intent.setClass(PersonInfoSetActivity.this, BindPhoneNumberActivity.class);
                sendUserTrack("PhoneBind");
                startActivityForResult(intent, BIND_PHONE_NUMBER);
                break;
            }
            default:
                break;
        }
    }

    private void initPicChoose() {
        // Configured for single choice with cropping and no filter step. This activity is both the
        // context and the listener, so a finished pick comes back through doAfterPicChange.
        choosePicHelper = new ChoosePicHelper(this, this).setSingleChoice(true).setFilterEnabled(false).setCropEnabled(true);
    }

    /**
     * Avatar URL returned by the last finished upload. The handler's success case reads it to
     * update PersonalModel and to fill the event.
     */
    private String upLoadUrl;

    /**
     * The progress dialog opened here is closed by the upload error callbacks or by the update
     * result codes 11020, 11021 and 11022.
     */
    private void fileUpLoadImage(final UpdateUserInfo updateUserInfo) {
        showProgressDialog("正在保存");
        // The upload goes over HTTPS from the cropped file path. Its listener either continues the
        // save in onFinish or ends it in onError.
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setUseHttps(true);
        uploadFileInfo.setFilePath(mImageCropCache);
        uploadFileInfo.setBizCode("guangjieshenqi");
        FileUploadMgr.getInstance().addTask(uploadFileInfo, new PhotoFileUploadListener(updateUserInfo, handler), false);
    }

    /**
     * Bridges the upload result into the profile update. It holds the request object built at save
     * time and writes the returned URL both into that object and into the activity's upLoadUrl.
     */
    class PhotoFileUploadListener implements FileUploadBaseListener {
        private Handler mHandler;
        private Message uploadMsg = new Message();
        private UpdateUserInfo updateUserInfo;

        public PhotoFileUploadListener(UpdateUserInfo updateUserInfo, Handler handler) {
            this.mHandler = handler;
            this.updateUserInfo = updateUserInfo;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onFinish(UploadFileInfo uploadFileInfo, String s) {
            // An empty URL leaves logoUrl as it was built, but the update is still sent with the
            // other fields.
            upLoadUrl = s;
            if (!TextUtils.isEmpty(upLoadUrl)) {
                updateUserInfo.logoUrl = upLoadUrl;
            }
            String data = JSONObject.toJSONString(updateUserInfo);
            doUpdateUserInfo(data);
        }

        @Override
        public void onFinish(String s) {

        }

        @Override
        public void onError(String s, String s1) {
            // Both error overloads show their last message argument and close the dialog without
            // sending the update, so none of the edited fields are saved.
            ViewUtil.showToast(s1);
            dismissProgressDialog();
        }

        @Override
        public void onError(String s, String s1, String s2) {
            ViewUtil.showToast(s2);
            dismissProgressDialog();
        }
    }

    @Override
    public void onDialogCancel() {
        if (mGetUserInfoBusiness != null) {
            mGetUserInfoBusiness.destroy();
            mGetUserInfoBusiness = null;
        }
    }

    private void doUpdateUserInfo(String data) {
        // Any earlier update object is destroyed before a new one replaces it. The field therefore
        // refers to the latest request, and onDestroy releases just that one.
        if (mUpdateUserInfoBusiness != null) {
            mUpdateUserInfoBusiness.destroy();
            mUpdateUserInfoBusiness = null;
        }
        mUpdateUserInfoBusiness = new UpdateUserInfoBusiness(handler, this);
        // The current user's id is sent rather than userId; the save button that leads here is
        // hidden on another user's profile.
        mUpdateUserInfoBusiness.updateUserInfo(PersonalModel.getInstance().getCurrentUserId(), data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The city result is read only when data is present. A name containing the
            // location-service prompt text is ignored, and the early return also skips the
            // forwarding to the picker helper below.
            case 1002:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    SelectionCity ui = (SelectionCity) bundle.getSerializable("selected_city_info");
                    if (!ui.name.contains("亲，请检查是否开启定位服务")) {
                        mSelectCityTextView.setText(ui.name);
                        mCityName = ui.name;

                    } else {
                        return;
                    }
                }
                break;
            case BIND_PHONE_NUMBER: {
                // The phone number is re-read from PersonalModel whatever the result code, and the
                // unbound placeholder is shown when it is empty.
                String phone = PersonalModel.getInstance().getPhone();
                mTvPhoneNumber.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
                break;
            }
            default:
                break;
        }
        // Every result that doesn't return early, including the city and phone ones, is passed on
        // to the picker helper, which is how picker results reach it.
        if (choosePicHelper != null) {
            choosePicHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 上报用户点击埋点
     */
    private void sendUserTrack(String userDefs) {
        // Sends a click event under the given name with an empty Properties object.
        TBSUtil.ctrlClickedWithLocation(this, userDefs, new Properties());
    }
}
