/*
 * Runs a bottom popup for reporting indoor map problems: the user picks a category, then a tag, a
 * point on the map, an optional camera photo and a description, and confirms to submit. The
 * constructor inflates the layout and fills the three category slots according to the MenuType;
 * onClick routes every tap, and showErrorDetail resets the per-report state each time a category
 * opens. Point selection dismisses the popup and shows the select-point layout, whose confirm
 * callback reopens it on the same page. Submission runs confirm dialog, then uploadImages, then
 * the per-file upload callbacks, then submitFeedback, and the result comes back through
 * resultHandler.
 */
package com.evtemex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.IndoorBaseActivity;
import com.evtemex.activity.IndoorMapAndShopActivity;
import com.evtemex.activity.IndoorMapOnlyActivity;
import com.evtemex.activity.IndoorParkActivity;
import com.evtemex.activity.IndoorRouteNewActivity;
import com.evtemex.activity.PhotoShowSingleActivity;
import com.evtemex.adapter.IndoorFeedbackErrorTagsAdapter;
import com.evtemex.business.KeludeFeedbackBusiness;
import com.evtemex.etc.GlobalVar;
import com.evtemex.model.PersonalModel;
import com.evtemex.ui.view.InsideGridView;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.ui.view.widget.CircleImageView;
import com.evtemex.utils.ImageUtils;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.NetworkUtil;
import com.evtemex.utils.PhenixUtils;
import com.evtemex.utils.SystemUtil;
import com.evtemex.utils.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Serves as the click listener for every tappable view in the popup and as the select-point
 * layout's confirm listener, which the constructor registers.
 */
public class IndoorFeedbackMenu implements View.OnClickListener,
                                           IndoorSelectPointLayout.PointConfirmListener {

    /**
     * 日志标识
     */
    private final String logTag = IndoorFeedbackMenu.class.getSimpleName();

    /**
     * Used to start activities, show and hide the progress dialog and get system services;
     * buildTitle also picks the title prefix from its concrete class.
     */
    private IndoorBaseActivity activity;
    private IndoorSelectPointLayout selectPointView;

    public LinearLayout parentMenuLayout;
    public LinearLayout childMenuLayout;
    public LinearLayout backLayout;

    private BottomMenu bottomMenu;

    private LinearLayout errorType0Layout, errorType1Layout, errorType2Layout;
    private ImageView errorType0Image, errorType1Image, errorType2Image;

    private CircleImageView selectPointImage, screenShotImage, takePhotoImage;
    private ImageView selectPointOverImage, photoAddCancelImage;

    private TextView errorType0Text, errorType1Text, errorType2Text;
    private TextView titleText;
    private TextView submitText;

    private LinearLayout selectPointLayout, screenShotLayout, takePhotoLayout;
    private TextView selectPointText;

    private InsideGridView errorTagsGridView;
    private IndoorFeedbackErrorTagsAdapter errorTagsAdapter;

    /**
     * Business id sent with each report; submitFeedback uses prodBizId when GlobalVar.env equals
     * "prod" (case ignored) and devBizId otherwise.
     */
    private final int devBizId = 13636, prodBizId = 154;
    private final String platform = "android";
    /**
     * Starts empty so the grid shows no tags until bindErrorPage hands the adapter the array for
     * the chosen category.
     */
    private String[] errorTags = new String[]{};
    /**
     * Empty means no tag is chosen; checkSubmittable and updateSubmitButton both test it for
     * emptiness.
     */
    private String selectedTag = "";
    /**
     * Holds "lng,lat" from onPointConfirm, e.g. {120.1, 30.2} becomes "120.1,30.2"; null or empty
     * means no point is chosen yet.
     */
    private String selectedPoint;
    private EditText descriptionEdit;
    /**
     * Switches the take-photo taps between opening the camera and previewing or deleting the
     * current photo.
     */
    private boolean hasPhoto = false;
    /**
     * screenShotPath comes from setScreenShotPath and is kept across categories, while photoPath
     * is cleared by bindErrorPage and by the delete dialog.
     */
    private String screenShotPath, photoPath;
    private NoticeDialog noticeDialog;
    /**
     * 请求码：请求访问相机拍照
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x02;
    /**
     * Rebuilt by uploadImages with the screenshot first and the photo second; that order sets the
     * "0.jpg" and "1.jpg" keys in buildImageJson.
     */
    private List<String> photoPaths = new ArrayList<>();
    private ErrorType errorType;
    /**
     * Set only through setStartEndLngLat and setRouteNames, never cleared by bindErrorPage, and
     * written into the custom JSON only when non-empty.
     */
    private String startLngLat, endLngLat, startName, endName;
    /**
     * At most one instance at a time: submitFeedback destroys the old one before making a new one,
     * and the popup's dismiss listener destroys it and sets it to null.
     */
    private KeludeFeedbackBusiness feedbackBusiness;

    /**
     * File URI the camera writes to; openCamera sets it and onPhotoTaken reads it back, so
     * onPhotoTaken needs openCamera to have run first.
     */
    private Uri photoUri;
    private FeedbackMenuInterface feedbackListener;

    /**
     * Field names for buildCustomJson, in constructor order network, point, start, end, start
     * name, end name; the env check that picks bizId also picks testKeys or prodKeys.
     */
    private final CustomKeys testKeys = new CustomKeys("8225", "8223", "8224", "8226", "8252",
                                                       "8251");
    private final CustomKeys prodKeys = new CustomKeys("100436", "100437", "100438", "100439",
                                                       "100434", "100435");

    /**
     * Report category: stored as the tag of a slot layout, then mapped to detail page text in
     * showErrorDetail, to title text in buildTitle and to a code string in errorTypeCode.
     */
    public enum ErrorType {
        SHOP_ERROR,
        LOCATING_ERROR,
        ROUTE_FAILED,
        ROUTE_UNREASONABLE;
    }

    /**
     * Decides which categories the slots offer: MAP shows two slots, PARK one and ROUTE all three.
     */
    public enum MenuType {
        MAP,
        ROUTE,
        PARK,
    }

    /**
     * The select-point layout is wired to this menu before initView builds the popup, so a point
     * confirm always reaches onPointConfirm.
     */
    public IndoorFeedbackMenu(IndoorBaseActivity activity,
                              MenuType type,
                              IndoorSelectPointLayout selectPointLayout) {
        this.activity = activity;
        selectPointView = selectPointLayout;
        selectPointView.setOnPointConfirmListener(this);
        initView(this.activity, type);
    }

    private void initView(Context context, MenuType type) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the view becomes the content of the BottomMenu popup,
        // not part of the activity's layout.
        View menuView = inflater.inflate(R.layout.menu_indoor_map_report, null);

        parentMenuLayout = (LinearLayout) menuView.findViewById(R.id.parent_menu_layout);
        childMenuLayout = (LinearLayout) menuView.findViewById(R.id.child_menu_layout);
        backLayout = (LinearLayout) menuView.findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        errorTagsGridView = (InsideGridView) menuView.findViewById(R.id.insideGridView);
        // The adapter starts with the empty errorTags array; bindErrorPage swaps in each
        // category's tags later.
        errorTagsAdapter = new IndoorFeedbackErrorTagsAdapter(activity, errorTags);
        errorTagsGridView.setAdapter(errorTagsAdapter);
        // A tag tap highlights that position, stores its text as selectedTag, and turns the submit
        // button blue if a point is already chosen.
        errorTagsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                errorTagsAdapter.setCurrentSelectedIndex(position);
                errorTagsAdapter.notifyDataSetChanged();
                selectedTag = (String) errorTagsAdapter.getItem(position);
                updateSubmitButton();
            }
        });
        // A transparent selector leaves the highlight drawn by the adapter's selected index as the
        // only press and selection styling.
        errorTagsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        titleText = (TextView) menuView.findViewById(R.id.tv_title);
        submitText = (TextView) menuView.findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        menuView.findViewById(R.id.close_layout).setOnClickListener(this);
        descriptionEdit = (EditText) menuView.findViewById(R.id.et_description);

        selectPointLayout = (LinearLayout) menuView.findViewById(R.id.select_point_layout);
        screenShotLayout = (LinearLayout) menuView.findViewById(R.id.screen_shot_layout);
        takePhotoLayout = (LinearLayout) menuView.findViewById(R.id.take_photo_layout);
        selectPointLayout.setOnClickListener(this);
        screenShotLayout.setOnClickListener(this);
        takePhotoLayout.setOnClickListener(this);

        selectPointImage = (CircleImageView) menuView.findViewById(R.id.iv_select_point);
        selectPointOverImage = (ImageView) menuView.findViewById(R.id.iv_select_point_over);
        screenShotImage = (CircleImageView) menuView.findViewById(R.id.iv_screen_shot);
        takePhotoImage = (CircleImageView) menuView.findViewById(R.id.iv_take_photo);
        photoAddCancelImage = (ImageView) menuView.findViewById(R.id.iv_photo_add_cancel);
        selectPointText = (TextView) menuView.findViewById(R.id.tv_select_point);
        photoAddCancelImage.setOnClickListener(this);

        errorType0Layout = (LinearLayout) menuView.findViewById(R.id.error_type0_layout);
        errorType1Layout = (LinearLayout) menuView.findViewById(R.id.error_type1_layout);
        errorType2Layout = (LinearLayout) menuView.findViewById(R.id.error_type2_layout);
        errorType0Layout.setOnClickListener(this);
        errorType1Layout.setOnClickListener(this);
        errorType2Layout.setOnClickListener(this);

        errorType0Image = (ImageView) menuView.findViewById(R.id.iv_error_type0);
        errorType1Image = (ImageView) menuView.findViewById(R.id.iv_error_type1);
        errorType2Image = (ImageView) menuView.findViewById(R.id.iv_error_type2);

        errorType0Text = (TextView) menuView.findViewById(R.id.tv_error_type0);
        errorType1Text = (TextView) menuView.findViewById(R.id.tv_error_type1);
        errorType2Text = (TextView) menuView.findViewById(R.id.tv_error_type2);

        bottomMenu = new BottomMenu(context);
        // Lets the popup take keyboard input for the description field and resize around the
        // keyboard, with the keyboard hidden when the popup opens.
        bottomMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        bottomMenu.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                            | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        bottomMenu.addBottomMenu(menuView);

        // Each slot that stays visible gets a label, an icon and an ErrorType tag, which onClick
        // reads back; unused slots are INVISIBLE rather than GONE, so the remaining slots keep
        // their positions.
        switch (type) {
            case MAP:
                errorType2Layout.setVisibility(View.INVISIBLE);
                errorType0Text.setText("\u95e8\u5e97\u9519\u8bef");
                errorType0Image.setImageResource(R.drawable.ic_indoor_feedback_shop);
                errorType0Layout.setTag(ErrorType.SHOP_ERROR);
                errorType1Text.setText("\u5b9a\u4f4d\u9519\u8bef");
                errorType1Image.setImageResource(R.drawable.ic_indoor_feedback_locate);
                errorType1Layout.setTag(ErrorType.LOCATING_ERROR);
                break;
            case PARK:
                errorType1Layout.setVisibility(View.INVISIBLE);
                errorType2Layout.setVisibility(View.INVISIBLE);
                errorType0Text.setText("\u5b9a\u4f4d\u9519\u8bef");
                errorType0Image.setImageResource(R.drawable.ic_indoor_feedback_locate);
                errorType0Layout.setTag(ErrorType.LOCATING_ERROR);
                break;
            case ROUTE:
                errorType0Text.setText("\u5b9a\u4f4d\u9519\u8bef");
                errorType0Image.setImageResource(R.drawable.ic_indoor_feedback_locate);
                errorType0Layout.setTag(ErrorType.LOCATING_ERROR);
                errorType1Text.setText("\u8def\u7ebf\u89c4\u5212\u5931\u8d25");
                errorType1Image.setImageResource(R.drawable.ic_indoor_feedback_route_failed);
                errorType1Layout.setTag(ErrorType.ROUTE_FAILED);
                errorType2Text.setText("\u8def\u7ebf\u4e0d\u5408\u7406");
                errorType2Image.setImageResource(R.drawable.ic_indoor_feedback_route_unreasonable);
                errorType2Layout.setTag(ErrorType.ROUTE_UNREASONABLE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the activity is finishing, or destroyed on API 17 and up where isDestroyed
     * exists. reSetShow true goes back to the category list; false keeps the current detail page,
     * as onSelectPointDone needs. The dismiss listener set here releases the feedback business
     * object whenever the popup closes, including the dismiss done before point selection.
     */
    public void showMenu(boolean reSetShow) {
        if (activity.isFinishing()) {
            return;
        }
        if (bottomMenu != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }
            bottomMenu.showBottomMenu();
            if (reSetShow) {
                showParentMenu();
            }
            bottomMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (feedbackBusiness != null) {
                        feedbackBusiness.destroy();
                        feedbackBusiness = null;
                    }
                }
            });
        }
    }

    /**
     * Stored for buildCustomJson; an empty or null name leaves its field out of the JSON.
     */
    public void setRouteNames(String start, String end) {
        startName = start;
        endName = end;
    }

    /**
     * Same guards as showMenu, so it never dismisses while the activity is finishing or destroyed.
     */
    public void dismissMenu() {
        if (activity.isFinishing()) {
            return;
        }
        if (bottomMenu != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }
            bottomMenu.dismiss();
        }
    }

    /**
     * Switches to the detail page, records the category in errorType and binds that category's
     * tags, title and point hint. Shop and locating reports start with the gray submit background
     * because they need a tag and a point, while the two route types start blue because
     * checkSubmittable accepts them with no checks. The screenshot is redrawn because it is kept
     * across categories.
     */
    private void showErrorDetail(ErrorType type) {
        parentMenuLayout.setVisibility(View.GONE);
        childMenuLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        errorType = type;

        switch (type) {
            case SHOP_ERROR:
                bindErrorPage(new String[]{"\u95e8\u5e97\u9519\u8bef", "\u5e97\u94fa\u7f3a\u5931", "\u65b0\u5f00\u5e97\u94fa", "\u5176\u4ed6"},
                              "\u5e97\u94fa\u9519\u8bef", "\u9009\u62e9\u9519\u8bef\u5e97\u94fa");
                submitText.setBackgroundResource(R.drawable.bg_rect_gray);
                break;
            case LOCATING_ERROR:
                bindErrorPage(new String[]{"\u5b9a\u4f4d\u5931\u8d25", "\u5b9a\u4f4d\u4e0d\u51c6", "\u65b9\u5411\u4e0d\u51c6", "\u5176\u4ed6"},
                              "\u5b9a\u4f4d\u9519\u8bef", "\u9009\u62e9\u9519\u8bef\u4f4d\u7f6e");
                submitText.setBackgroundResource(R.drawable.bg_rect_gray);
                break;
            case ROUTE_UNREASONABLE:
                bindErrorPage(new String[]{}, "\u8def\u5f84\u4e0d\u5408\u7406", "\u9009\u62e9\u6240\u5728\u4f4d\u7f6e");
                submitText.setBackgroundResource(R.drawable.bg_btn_click_blue);
                break;
            case ROUTE_FAILED:
                bindErrorPage(new String[]{}, "\u8def\u5f84\u89c4\u5212\u9519\u8bef", "\u9009\u62e9\u6240\u5728\u4f4d\u7f6e");
                submitText.setBackgroundResource(R.drawable.bg_btn_click_blue);
                break;
        }

        if (!TextUtils.isEmpty(screenShotPath)) {
            PhenixUtils.reloadImage(screenShotPath, screenShotImage);
        }
    }

    /**
     * Resets all per-report input (tag, photo, point, description) each time a category opens; the
     * screenshot and route data are not touched. Setting the selected index to Integer.MIN_VALUE
     * matches no grid position, so no tag is highlighted.
     */
    private void bindErrorPage(String[] errorTags,
                               String titleText,
                               String selectPointText) {
        this.titleText.setText(titleText);
        this.selectPointText.setText(selectPointText);
        this.errorTagsAdapter.setData(errorTags);
        this.errorTagsAdapter.notifyDataSetChanged();
        this.errorTagsAdapter.setCurrentSelectedIndex(Integer.MIN_VALUE);
        selectedTag = "";
        photoPath = "";
        selectedPoint = "";
        descriptionEdit.setText("");
        takePhotoImage.setImageResource(R.drawable.ic_indoor_take_photo);
        photoAddCancelImage.setImageResource(R.drawable.ic_indoor_feedback_add);
        hasPhoto = false;
    }

    /**
     * Returns to the category list and restores the title and point icon; the entered data stays
     * in place until the next showErrorDetail clears it.
     */
    public void showParentMenu() {
        parentMenuLayout.setVisibility(View.VISIBLE);
        childMenuLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        titleText.setText("\u4e0a\u62a5");
        selectPointOverImage.setVisibility(View.GONE);
        selectPointImage.setImageResource(R.drawable.ic_indoor_take_point);
    }

    /**
     * Dispatches on view id; the three category slots pass the ErrorType tag that initView stored
     * on them.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.error_type0_layout) {
            showErrorDetail((ErrorType) errorType0Layout.getTag());
        } else if (v.getId() == R.id.error_type1_layout) {
            showErrorDetail((ErrorType) errorType1Layout.getTag());
        } else if (v.getId() == R.id.error_type2_layout) {
            showErrorDetail((ErrorType) errorType2Layout.getTag());
        } else if (v.getId() == R.id.back_layout) {
            showParentMenu();
            hideKeyboard(descriptionEdit);
        } else if (v.getId() == R.id.close_layout) {
            bottomMenu.dismiss();
            hideKeyboard(descriptionEdit);
        } else if (v.getId() == R.id.select_point_layout) {
            // The keyboard is hidden and the popup dismissed before the select-point layout
            // appears; onPointConfirm then reopens the popup with showMenu(false), so the detail
            // page and its input are kept.
            hideKeyboard(descriptionEdit);
            bottomMenu.dismiss();
            showSelectPoint();
        } else if (v.getId() == R.id.screen_shot_layout) {
            // Opens a full-screen preview of the screenshot, passing its path as the "photo_path"
            // extra.
            Intent intent = new Intent(activity, PhotoShowSingleActivity.class);
            intent.putExtra("photo_path", screenShotPath);
            activity.startActivity(intent);
            hideKeyboard(descriptionEdit);
        } else if (v.getId() == R.id.take_photo_layout) {
            // The first tap opens the camera; once a photo exists, a tap previews it, provided
            // photoPath is non-empty.
            if (!hasPhoto) {
                openCamera();
            } else {
                if (!TextUtils.isEmpty(photoPath)) {
                    Intent intent = new Intent(activity, PhotoShowSingleActivity.class);
                    intent.putExtra("photo_path", photoPath);
                    activity.startActivity(intent);
                }
            }
            hideKeyboard(descriptionEdit);
        } else if (v.getId() == R.id.iv_photo_add_cancel) {
            // The small badge adds a photo when there is none and otherwise asks for confirmation
            // before deleting it.
            if (!hasPhoto) {
                openCamera();
            } else {
                showConfirmDialog(DialogType.DELETE_PIC);
            }
        } else if (v.getId() == R.id.tv_submit) {
            // The confirm dialog appears only after the category's checks pass; the route types
            // always pass.
            if (checkSubmittable(errorType)) {
                showConfirmDialog(DialogType.SUBMIT);
            }
        }
    }

    /**
     * Shop and locating reports need a tag first and then a point, and only the first missing item
     * is reported with a toast, e.g. no tag and no point gives only the tag message. Every other
     * value, the route types included, returns true.
     */
    private boolean checkSubmittable(ErrorType errorType) {
        boolean submittable = false;
        if (errorType == ErrorType.SHOP_ERROR) {
            if (TextUtils.isEmpty(selectedTag)) {
                ViewUtil.showToast("\u8bf7\u5148\u9009\u62e9\u9519\u8bef\u7c7b\u578b");
            } else if (TextUtils.isEmpty(selectedPoint)) {
                ViewUtil.showToast("\u8bf7\u5148\u9009\u62e9\u9519\u8bef\u5e97\u94fa");
            } else {
                submittable = true;
            }
        } else if (errorType == ErrorType.LOCATING_ERROR) {
            if (TextUtils.isEmpty(selectedTag)) {
                ViewUtil.showToast("\u8bf7\u5148\u9009\u62e9\u9519\u8bef\u7c7b\u578b");
            } else if (TextUtils.isEmpty(selectedPoint)) {
                ViewUtil.showToast("\u8bf7\u5148\u9009\u62e9\u9519\u8bef\u4f4d\u7f6e");
            } else {
                submittable = true;
            }
        } else {
            submittable = true;
        }
        return submittable;
    }

    /**
     * Only ever sets the blue background; the gray one comes from showErrorDetail when a shop or
     * locating page opens.
     */
    private void updateSubmitButton() {
        if (!TextUtils.isEmpty(selectedTag) && !TextUtils.isEmpty(selectedPoint)) {
            submitText.setBackgroundResource(R.drawable.bg_btn_click_blue);
        }
    }

    /**
     * Asks the camera app to write into a fixed file under the external DCIM/Camera directory,
     * creating the directory if needed, so each capture overwrites the previous original.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void openCamera() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String photoDir = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        File dirFile = new File(photoDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(photoDir, "indoor_feedback_take_photo_origin.jpg");
        // Kept in photoUri so onPhotoTaken can find the captured file when the camera returns.
        photoUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        activity.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    @Override
    public void onPointConfirm(double[] pointLngLat) {
        onSelectPointDone();
        selectPointText.setText(selectPointView.getAddress() + "\u9644\u8fd1");
        PhenixUtils.reloadImage(screenShotPath, selectPointImage);
        selectPointOverImage.setVisibility(View.VISIBLE);
        if (pointLngLat != null && pointLngLat.length == 2) {
            selectedPoint = pointLngLat[0] + "," + pointLngLat[1];
            updateSubmitButton();
        }
    }

    public void onSelectPointDone() {
        hideSelectPoint();
        showMenu(false);
    }

    /**
     * Forwards the address, floor id and coordinates to the select-point layout, which shows them
     * to the user.
     */
    public void setAddressAndLngLat(String address, String floorId, double[] lngLat) {
        selectPointView.setAddress(address, floorId);
        selectPointView.setLngLat(lngLat);
    }

    /**
     * Updates both values only when both arrays hold exactly two numbers; otherwise the previous
     * route coordinates are kept.
     */
    public void setStartEndLngLat(double[] start, double[] end) {
        if (start != null && start.length == 2 && end != null && end.length == 2) {
            startLngLat = start[0] + "," + start[1];
            endLngLat = end[0] + "," + end[1];
        }
    }

    public void hideTips() {
        selectPointView.hideTips();
    }

    /**
     * Shows the select-point layout, asks the activity to set the nearest shop name, and tells the
     * listener the layout is showing.
     */
    public void showSelectPoint() {
        selectPointView.show();
        activity.setNearestShopName();
        if (feedbackListener != null) {
            feedbackListener.onShowing();
        }
    }

    /**
     * Hides the select-point layout and tells the listener, mirroring showSelectPoint.
     */
    public void hideSelectPoint() {
        selectPointView.hide();
        if (feedbackListener != null) {
            feedbackListener.onHiding();
        }
    }

    public boolean isSelectPointShowing() {
        return selectPointView.getVisibility() == View.VISIBLE;
    }

    public boolean isMenuShowing() {
        return bottomMenu.isShowing();
    }

    public void setFeedbackListener(FeedbackMenuInterface listener) {
        feedbackListener = listener;
    }

    public void onPhotoTaken() {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                          photoUri));
        String path = photoUri.toString();
        path = path.replace("file://", "");
        photoPath = activity.getFilesDir() + "/indoor_feedback_take_photo.jpg";
        ImageUtils.saveScaledImage(path, 1280, 720, 128 * 1024, photoPath);
        PhenixUtils.reloadImage(photoPath, takePhotoImage);
        hasPhoto = true;
        photoAddCancelImage.setImageResource(R.drawable.ic_indoor_feedback_delete);
    }

    /**
     * The screenshot is kept until replaced, so it is attached to every report and also serves as
     * the point thumbnail.
     */
    public void setScreenShotPath(String path) {
        screenShotPath = path;
        PhenixUtils.reloadImage(path, screenShotImage);
    }

    /**
     * Hides the keyboard only when the input method manager is active and the view is non-null.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Built with the no-argument Handler, so it uses the looper of the thread that creates this
     * menu. Every message closes the progress dialog; 80100 shows a toast and dismisses the popup,
     * 80101 shows a toast and leaves the popup open, and other codes do nothing more.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.dismissProgressDialog();
            switch (msg.what) {
                case 80100:
                    ViewUtil.showToast("\u63d0\u4ea4\u6210\u529f");
                    bottomMenu.dismiss();
                    break;
                case 80101:
                    ViewUtil.showToast("\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                    break;
            }
        }
    };

    /**
     * Maps each uploaded local path to the string the upload callback returns; uploadImages clears
     * it before each submission.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();

    /**
     * Puts the description after the title with a " : " separator, only if it is non-empty, e.g.
     * "title" and "lift broken" give "title : lift broken". The env check picks the biz id and key
     * set, and an empty image JSON is sent as null.
     */
    private void submitFeedback() {
        String desc = "";
        if (descriptionEdit.getText() != null) {
            desc = descriptionEdit.getText().toString();
        }
        if (!TextUtils.isEmpty(desc)) {
            desc = " : " + desc;
        }
        long bizId;
        if ("prod".equalsIgnoreCase(GlobalVar.env)) {
            bizId = prodBizId;
        } else {
            bizId = devBizId;
        }

        String imagesJson = buildImageJson(uploadedUrls);
        CustomKeys keys;
        if ("prod".equalsIgnoreCase(GlobalVar.env)) {
            keys = prodKeys;
        } else {
            keys = testKeys;
        }

        // Destroys any earlier business object before making a new one, so the handler is fed by
        // one instance at a time.
        if (feedbackBusiness != null) {
            feedbackBusiness.destroy();
        }
        feedbackBusiness = new KeludeFeedbackBusiness(resultHandler, activity);
        feedbackBusiness.submitFeedback(null,
                                        buildTitle(errorType, activity) + desc,
                                        NetworkUtil.getNetworkTypeName(),
                                        Build.VERSION.RELEASE,
                                        Build.BRAND + " " + Build.MODEL,
                                        SystemUtil.getVersionName(),
                                        bizId,
                                        platform,
                                        PersonalModel.getInstance().getCurrentUserId(),
                                        buildCustomJson(keys),
                                        TextUtils.isEmpty(imagesJson) ? null : imagesJson);
    }

    /**
     * Keys are positions in photoPaths and values are looked up by path, e.g. two uploads give
     * {"0.jpg":"u0","1.jpg":"u1"}. An empty map returns "" with no braces, which submitFeedback
     * turns into null.
     */
    private String buildImageJson(HashMap<String, String> uploadedUrls) {
        String imagesJson = "";
        for (int i = 0; i < uploadedUrls.size(); i++) {
            String url = uploadedUrls.get(photoPaths.get(i));
            if (i == 0) {
                imagesJson += "{\"" + i + ".jpg\":\"";
                imagesJson += url + "\"";
            } else {
                imagesJson += ",\"" + i + ".jpg\":\"" + url + "\"";
            }
        }
        if (!TextUtils.isEmpty(imagesJson)) {
            imagesJson += "}";
        }
        return imagesJson;
    }

    /**
     * The bluetooth field is always written, "on" when getBluetoothState returns 1 and "off"
     * otherwise; the point, route coordinates and route names follow only when non-empty. Example
     * with a point only: {"network key":"on","point key":"120.1,30.2"}.
     */
    private String buildCustomJson(CustomKeys keys) {
        String bluetoothState = NetworkUtil.getBluetoothState() == 1 ? "on" : "off";
        String customJson = "{\"" + keys.keyNetwork + "\":\"" + bluetoothState + "\"";
        if (!TextUtils.isEmpty(selectedPoint)) {
            customJson += ",\"" + keys.keyPoint + "\":\"" + selectedPoint + "\"";
        }
        if (!TextUtils.isEmpty(startLngLat)) {
            customJson += ",\"" + keys.keyStart + "\":\"" + startLngLat + "\"";
        }
        if (!TextUtils.isEmpty(endLngLat)) {
            customJson += ",\"" + keys.keyEnd + "\":\"" + endLngLat + "\"";
        }
        if (!TextUtils.isEmpty(startName)) {
            customJson += ",\"" + keys.keyStartName + "\":\"" + startName + "\"";
        }
        if (!TextUtils.isEmpty(endName)) {
            customJson += ",\"" + keys.keyEndName + "\":\"" + endName + "\"";
        }
        customJson += "}";
        return customJson;
    }

    /**
     * Holds the six JSON field names for one environment; see testKeys and prodKeys.
     */
    class CustomKeys {

        String keyNetwork;
        String keyPoint;
        String keyStart;
        String keyEnd;
        String keyStartName;
        String keyEndName;

        public CustomKeys(String keyNetwork, String keyPoint, String keyStart, String keyEnd,
                          String keyStartName, String keyEndName) {
            this.keyNetwork = keyNetwork;
            this.keyPoint = keyPoint;
            this.keyStart = keyStart;
            this.keyEnd = keyEnd;
            this.keyStartName = keyStartName;
            this.keyEndName = keyEndName;
        }

    }

    /**
     * onSubmit receives the code from errorTypeCode, while onShowing and onHiding bracket the
     * select-point layout.
     */
    public interface FeedbackMenuInterface {
        void onSubmit(String errorType);

        void onShowing();

        void onHiding();
    }

    /**
     * Selects both the prompt text and the action run by the confirm button in showConfirmDialog.
     */
    enum DialogType {
        DELETE_PIC,
        SUBMIT;
    }

    /**
     * Builds a new dialog on every call. Button index 0 is the first button added below and runs
     * the action, while index 1 cancels the dialog.
     */
    private void showConfirmDialog(final DialogType dialogType) {
        noticeDialog = new NoticeDialog(activity, new NoticeDialog.NoticeDialogListener() {
            @Override
            public void onClick(View v, int index) {
                switch (index) {
                    case 0:
                        // Deleting clears the photo state and restores the add icon, so the next
                        // tap opens the camera again.
                        if (DialogType.DELETE_PIC == dialogType) {
                            takePhotoImage.setImageResource(R.drawable.ic_indoor_take_photo);
                            photoAddCancelImage.setImageResource(R.drawable.ic_indoor_feedback_add);
                            hasPhoto = false;
                            photoPath = "";
                        } else if (DialogType.SUBMIT == dialogType) {
                            // The progress dialog stays up until resultHandler or an upload error
                            // closes it; the listener hears onSubmit as soon as the upload starts,
                            // before any result arrives.
                            activity.showProgressDialog("");
                            uploadImages();
                            if (feedbackListener != null) {
                                feedbackListener.onSubmit(errorTypeCode(errorType));
                            }
                        }
                        break;
                    case 1:
                        noticeDialog.cancel();
                        break;
                }
            }
        });
        String msg = "\u786e\u5b9a\u8981\u63d0\u4ea4\u5417\uff1f";
        if (dialogType == DialogType.DELETE_PIC) {
            msg = "\u786e\u5b9a\u5220\u9664\u8be5\u56fe\u7247\uff1f";
        }
        noticeDialog.setNoticeText(msg);
        noticeDialog.addNoticeButton("\u786e\u8ba4");
        noticeDialog.addNoticeButton("\u53d6\u6d88");
        noticeDialog.show();
    }

    /**
     * Builds "prefix - category - tag" from the activity class, the category and the selected tag.
     * An activity that is none of the four listed gives an empty prefix, so the title starts with
     * " - ". errorType must be set, as showErrorDetail does, because a switch on a null enum
     * throws NullPointerException.
     */
    private String buildTitle(ErrorType errorType, IndoorBaseActivity indoorActivity) {
        String title = "";
        if (indoorActivity instanceof IndoorMapOnlyActivity
                || indoorActivity instanceof IndoorMapAndShopActivity) {
            title = "\u5ba4\u5185\u5730\u56fe";
        } else if (indoorActivity instanceof IndoorRouteNewActivity) {
            title = "\u8def\u5f84\u5bfc\u822a";
        } else if (indoorActivity instanceof IndoorParkActivity) {
            title = "\u505c\u8f66\u627e\u8f66";
        }
        switch (errorType) {
            case SHOP_ERROR:
                title += " - \u5e97\u94fa\u9519\u8bef";
                break;
            case LOCATING_ERROR:
                title += " - \u5b9a\u4f4d\u9519\u8bef";
                break;
            case ROUTE_FAILED:
                title += " - \u8def\u5f84\u89c4\u5212\u5931\u8d25";
                break;
            case ROUTE_UNREASONABLE:
                title += " - \u8def\u5f84\u4e0d\u5408\u7406";
                break;
            default:
                break;
        }
        return title + (TextUtils.isEmpty(selectedTag) ? "" : " - " + selectedTag);
    }

    /**
     * Maps the category to the string passed to FeedbackMenuInterface.onSubmit; anything unmatched
     * gives "".
     */
    private String errorTypeCode(ErrorType errorType) {
        String errorTypeCode = "";
        switch (errorType) {
            case SHOP_ERROR:
                errorTypeCode = "shopError";
                break;
            case LOCATING_ERROR:
                errorTypeCode = "locateError";
                break;
            case ROUTE_FAILED:
                errorTypeCode = "planFailed";
                break;
            case ROUTE_UNREASONABLE:
                errorTypeCode = "pathSucks";
                break;
            default:
                break;
        }
        return errorTypeCode;
    }

    /**
     * Collects the screenshot and then the photo, and with neither it submits at once. Otherwise
     * each file is queued for upload, and each success stores its result; once the number of
     * stored results equals the number of paths, the report is sent a single time. Any failure
     * shows a toast and closes the progress dialog, and the report is not sent.
     */
    private void uploadImages() {
        photoPaths.clear();
        uploadedUrls.clear();
        if (!TextUtils.isEmpty(screenShotPath)) {
            photoPaths.add(screenShotPath);
        }
        if (!TextUtils.isEmpty(photoPath)) {
            photoPaths.add(photoPath);
        }
        if (photoPaths.size() == 0) {
            submitFeedback();
        } else {
            for (String path : photoPaths) {
                UploadFileInfo fileInfo = new UploadFileInfo();
                fileInfo.setFilePath(path);
                fileInfo.setBizCode("guangjieshenqi");
                FileUploadMgr.getInstance().addTask(
                        fileInfo,
                        new FileUploadBaseListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onProgress(int i) {

                            }

                            @Override
                            public void onFinish(String s) {

                            }

                            @Override
                            public void onError(String s, String s1) {

                            }

                            @Override
                            public void onFinish(UploadFileInfo fileInfo, String s) {
                                // Keyed by the path in the returned file info, which
                                // buildImageJson looks up using the entries of photoPaths.
                                uploadedUrls.put(fileInfo.getFilePath(), s);
                                if (uploadedUrls.size() == photoPaths.size()) {
                                    submitFeedback();
                                    LogUtil.logInfo(logTag, buildImageJson(uploadedUrls));
                                }
                            }

                            @Override
                            public void onError(String filePath, String errorCode, String errorMsg) {
                                ViewUtil.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
                                activity.dismissProgressDialog();
                            }
                        },
                        false);
            }
        }
    }

}
