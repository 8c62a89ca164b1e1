/*
 * Runs a photo-picking flow for a host Activity: startPicking shows a bottom menu or goes straight
 * to the camera or album, and each launched screen reports back through onActivityResult, which
 * the host must forward. A camera shot or single album pick passes through crop, then filter, then
 * addImageItem, with each step skipped when disabled; multi-picks and filter results arrive via
 * loadSelectedImages. The chosen images live in imageItems, ordered by selectedSortIds, and the
 * listener is notified after either changes. cameraUri and cropUri carry file locations between a
 * launch and its result, so saveState and restoreState must bracket activity recreation.
 */
package com.evtemex.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.alipay.mobile.h5container.util.FileUtil;
import com.evtemex.R;
import com.evtemex.choosepic.ChoosePicActivity;
import com.evtemex.photo.activity.PhotoFilterActivity;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.ui.view.widget.BottomMenu;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.UIUtils;
import com.evtemex.utils.ut.TBSUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Properties;

/**
 * 去选图界面辅助工具类
 *
 */

public class ChoosePicHelper {
    private static String TAG = "ChoosePicHelper";

    /**
     * Request codes routed by onActivityResult. The filter screen uses the literals 10086, for
     * re-filtering the current selection, and 10087, for a single new image.
     */
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_ALBUM = 3;
    private static final int REQUEST_CROP = 4;
    /**
     * Values for pickMode. startPicking treats any value other than MODE_MENU and MODE_CAMERA as
     * the album.
     */
    public static final int MODE_MENU = 1;
    public static final int MODE_CAMERA = 2;
    public static final int MODE_ALBUM = 3;
    private Activity activity;
    private Button takePhotoButton;
    private Button selectPhotoButton;
    private Button cancelButton;
    private BottomMenu bottomMenu;
    private int pickMode = MODE_MENU;
    private boolean takingPhoto = false;
    private boolean singleChoice = true;

    /**
     * Both flags default to on, so a camera or single album image is cropped and then filtered
     * before it is added. The flags are read when results arrive, not when picking starts.
     */
    private boolean cropEnabled = true;
    private boolean filterEnabled = true;
    public ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Image ids of the selection in order. A LinkedHashSet keeps insertion order and drops a
     * repeated id.
     */
    public LinkedHashSet<Long> selectedSortIds = new LinkedHashSet<>();
    /**
     * Output file handed to the camera, or the path of a single album pick; it is read again when
     * the result comes back.
     */
    private Uri cameraUri;
    private Uri cropUri;
    private ChoosePicListener listener;

    /**
     * Inflates the bottom menu immediately, so the activity must be able to inflate views when
     * this helper is built.
     */
    public ChoosePicHelper(Activity activity, ChoosePicListener listener) {
        this.activity = activity;
        this.listener = listener;
        initViews();
    }

    /**
     * The setters return this so they can be chained before startPicking.
     */
    public ChoosePicHelper setPickMode(int pickMode) {
        this.pickMode = pickMode;
        return this;
    }

    public ChoosePicHelper setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        return this;
    }

    public ChoosePicHelper setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    public ChoosePicHelper setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
        return this;
    }

    /**
     * Clears any pressed state left on the menu buttons from the last use before showing the menu
     * or launching directly.
     */
    public void startPicking() {
        resetButtons();
        if (pickMode == MODE_MENU) {
            bottomMenu.showBottomMenu();
        } else if (pickMode == MODE_CAMERA) {
            takePhoto();
        } else {
            selectPhoto();
        }
    }

    public void resetButtons() {
        takePhotoButton.setSelected(false);
        selectPhotoButton.setSelected(false);
        cancelButton.setSelected(false);
    }

    public void clearSelection() {
        imageItems.clear();
        selectedSortIds.clear();
    }

    /**
     * Sends the current selection, a map of it keyed by image id, and the sort ids to the filter
     * screen. Its result, under 10086, replaces the whole selection.
     */
    public void openFilter(int currentPos) {
        LogUtil.logAutoMessage("打开滤镜");
        Intent filterIntent = new Intent();
        filterIntent.setClass(activity, PhotoFilterActivity.class);
        HashMap<Long, ImageItem> map = new HashMap<>();
        if (imageItems != null) {
            for (ImageItem item : imageItems) {
                map.put(item.getImageId(), item);
            }
        }
        filterIntent.putExtra("image_list_to_filter_key", imageItems);
        filterIntent.putExtra("SELECTED_IMAGE", map);
        filterIntent.putExtra("KEY_IMAGE_SORT_ID", selectedSortIds);
        filterIntent.putExtra("image_is_single_key", false);
        filterIntent.putExtra("image_list_default_index_key", currentPos);
        activity.startActivityForResult(filterIntent, 10086);
    }

    /**
     * The host must call this from its own onActivityResult; codes not listed here are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logInfo(TAG, "requestCode " + requestCode + " resultCode " + resultCode);
        switch (requestCode) {
            // Handled whatever the resultCode. After a cancel the target file is empty or missing,
            // so the checks downstream end in addImageItem(null), which adds nothing but still
            // notifies the listener.
            case REQUEST_CAMERA:
                LogUtil.logInfo(TAG, "Will handle image effect");
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cameraUri));

                processCameraUri();
                break;
            case REQUEST_ALBUM:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (singleChoice) {
                        // In single mode the picked item's path takes the place of a camera shot
                        // and goes through the same crop and filter steps.
                        ImageItem item = (ImageItem) bundle.getSerializable("IMG_SINGLE_SELECTED");
                        if (item != null) {
                            cameraUri = Uri.fromFile(new File(item.getImagePath()));
                            processCameraUri();
                        }
                    } else {
                        loadSelectedImages(data, false);
                    }
                }
                break;
            case REQUEST_CROP:
                LogUtil.logInfo(TAG, "Crop image success");
                // Because the crop was started with return-data false, the cropped image is taken
                // from cropUri rather than from data.
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.logInfo(TAG, "Will handle image effect");
                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, cropUri));
                    if (filterEnabled) {
                        openFilterForUri(cropUri);
                    } else {
                        addImageItem(cropUri);
                    }
                }
                break;
            case 10086:
            // 10087 results are added to the current list, while 10086 results replace it. The
            // case falls through to default, which only breaks.
            case 10087:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (requestCode == 10086) {
                        loadSelectedImages(data, false);
                    } else {
                        loadSelectedImages(data, true);
                    }
                }
            default:
                break;
        }
    }


    /**
     * Only non-empty values are written, under the keys that restoreState reads.
     */
    public void saveState(Bundle outState) {
        if (outState != null) {
            if (cameraUri != null && !TextUtils.isEmpty(cameraUri.toString())) {
                outState.putString("imageUri", cameraUri.toString());
            }
            if (cropUri != null && !TextUtils.isEmpty(cropUri.toString())) {
                outState.putString("imageUriAfterCrop", cropUri.toString());
            }
            if (imageItems != null && imageItems.size() > 0) {
                outState.putSerializable("imageItems", imageItems);
            }
            if (selectedSortIds != null && selectedSortIds.size() > 0) {
                outState.putSerializable("imageSortIds", selectedSortIds);
            }
        }
    }

    /**
     * A missing or empty saved value leaves the current field as it is rather than clearing it.
     */
    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String cameraUriStr = savedInstanceState.getString("imageUri");
            String cropUriStr = savedInstanceState.getString("imageUriAfterCrop");
            ArrayList<ImageItem> items = (ArrayList<ImageItem>) savedInstanceState.getSerializable("imageItems");
            LinkedHashSet<Long> sortIds = (LinkedHashSet<Long>) savedInstanceState.getSerializable("imageSortIds");
            if (!TextUtils.isEmpty(cameraUriStr)) {
                cameraUri = Uri.parse(cameraUriStr);
            }
            if (!TextUtils.isEmpty(cropUriStr)) {
                cropUri = Uri.parse(cropUriStr);
            }
            if (items != null && items.size() > 0) {
                imageItems = items;
            }
            if (sortIds != null && sortIds.size() > 0) {
                selectedSortIds = sortIds;
            }
        }
    }

    /**
     * Returns null when nothing is selected.
     */
    public ImageItem getLastItem() {
        return imageItems.size() > 0 ? imageItems.get(imageItems.size() - 1) : null;
    }

    /**
     * Takes the first enabled step: crop, then filter, then adding directly. With both off, an
     * empty or missing file becomes null, so nothing is added.
     */
    private void processCameraUri() {
        if (cropEnabled) {
            cropImage(cameraUri);
        } else if (filterEnabled) {
            openFilterForUri(cameraUri);
        } else {
            addImageItem(cameraUri != null && new File(cameraUri.getPath()).length() > 0 ? cameraUri : null);
        }
    }

    /**
     * Rebuilds the list from the returned map in the order of the returned sort ids, skipping ids
     * that have no map entry. For example, map {7:A, 9:B} with ids [9, 7, 5] yields [B, A]. With
     * isFilterOp false the list is cleared first, so a result without a sort-id set leaves the
     * list empty and the listener is not called.
     */
    private void loadSelectedImages(Intent data, boolean isFilterOp) {
        Bundle bundle = data.getExtras();
        HashMap<Long, ImageItem> selectedMap = (HashMap<Long, ImageItem>) bundle.getSerializable("IMG_SELECTED");
        if (selectedMap == null) {
            return;
        }
        // This field is replaced even when the returned set is null.
        selectedSortIds = (LinkedHashSet<Long>) bundle.getSerializable("IMG_SELECTED_SORT");

        if (!isFilterOp) {
            imageItems.clear();
        }
        if (selectedSortIds == null) {
            return;
        }
        for (long sortId : selectedSortIds) {
            if (selectedMap.containsKey(sortId)) {
                imageItems.add(selectedMap.get(sortId));
            }
        }
        if (listener != null) {
            listener.doAfterPicChange();
        }
    }

    /**
     * The id is the path's String.hashCode widened to long, so the same path always gets the same
     * id. Adding the same path twice appends a second item, but the set keeps only one id. A null
     * argument adds nothing but still notifies the listener.
     */
    private void addImageItem(Uri data) {
        if (data != null) {
            String cameraUriStr = data.getPath();
            ImageItem imageItem = new ImageItem();
            imageItem.setImageId(cameraUriStr.hashCode());
            imageItem.setImagePath(cameraUriStr);
            imageItems.add(imageItem);
            selectedSortIds.add(imageItem.getImageId());
        }
        if (listener != null) {
            listener.doAfterPicChange();
        }
    }

    private void initViews() {
        View bottomMenuView = LayoutInflater.from(activity).inflate(R.layout.menu_take_photo, null);
        bottomMenu = new BottomMenu(activity);
        bottomMenu.addBottomMenu(bottomMenuView);
        takePhotoButton = (Button) bottomMenuView.findViewById(R.id.take_image);
        selectPhotoButton = (Button) bottomMenuView.findViewById(R.id.sele_image);
        cancelButton = (Button) bottomMenuView.findViewById(R.id.cancel_image);

        // Returning false leaves the event unconsumed, so the click listener still fires. The
        // selected state is cleared again only by resetButtons.
        takePhotoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    takePhotoButton.setSelected(true);
                }
                return false;
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });

        selectPhotoButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    selectPhotoButton.setSelected(true);
                }
                return false;
            }
        });

        selectPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPhoto();
            }
        });

        cancelButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancelButton.setSelected(true);
                }
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logInfo(TAG, "On cancel image button clicked");
                bottomMenu.dismiss();
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void takePhoto() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        LogUtil.logInfo(TAG, "On take image button clicked");
        takingPhoto = true;
        trackEvent("attention_take_photo");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the DCIM/Camera folder on external storage if it is missing. The file name is
        // the current time in milliseconds plus .jpg.
        String dstPath = Environment.getExternalStorageDirectory() + "/DCIM/Camera";
        File dstFile = new File(dstPath);
        if (!dstFile.exists()) {
            dstFile.mkdirs();
        }
        cameraUri = Uri.fromFile(new File(dstFile, String.valueOf(System.currentTimeMillis()) + ".jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
        bottomMenu.dismiss();
    }

    private void selectPhoto() {
        LogUtil.logInfo(TAG, "On select image button clicked");
        takingPhoto = false;
        trackEvent("attention_sele_image");
        Intent intent = new Intent(activity, ChoosePicActivity.class);
        // The current selection is passed so the picker can show those images as already chosen.
        HashMap<Long, ImageItem> selectImage = new HashMap<Long, ImageItem>();
        if (imageItems != null) {
            for (ImageItem item : imageItems) {
                selectImage.put(item.getImageId(), item);
            }
        }
        intent.putExtra("KEY_IMAGE_SORT_ID", selectedSortIds);
        intent.putExtra("SELECTED_IMAGE", selectImage);
        // Multiple selection is requested exactly when singleChoice is false.
        intent.putExtra("is_support_multiple_select", !singleChoice);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
        bottomMenu.dismiss();
    }

    private void cropImage(Uri origin) {
        // A null or empty path, or a zero-length file, ends the flow with addImageItem(null);
        // File.length returns 0 for a missing file as well.
        if (origin == null || TextUtils.isEmpty(origin.getPath())
                || new File(origin.getPath()).length() == 0) {
            addImageItem(null);
            return;
        }
        try {
            int width = UIUtils.getScreenWidth((Context) activity);
            LogUtil.logInfo(TAG, "The screen width is " + width);
            String dstDirPath = Environment.getExternalStorageDirectory() + "/streets/";
            File dirFile = new File(dstDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Named by the current time in milliseconds with a _crop suffix, inside a streets
            // folder on external storage.
            File cropFile = new File(dirFile, System.currentTimeMillis() + "_crop" + ".jpg");
            cropUri = Uri.fromFile(cropFile);
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(origin, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 1000);
            cropIntent.putExtra("aspectY", 1001);
            cropIntent.putExtra("outputX", 640);
            cropIntent.putExtra("outputY", 640);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(cropIntent, REQUEST_CROP);
        } catch (Exception e) {
            if (filterEnabled) {
                openFilterForUri(origin);
            } else {
                addImageItem(origin);
            }
        }
    }

    private void openFilterForUri(Uri data) {
        if (data == null || TextUtils.isEmpty(data.getPath())) {
            addImageItem(null);
            return;
        }
        String cameraUriStr = Uri.decode(data.getPath());
        cameraUriStr = cameraUriStr.replace("file://", "");
        if (!FileUtil.exists(cameraUriStr)) {
            addImageItem(null);
            return;
        }
        LogUtil.logAutoMessage("打开滤镜");
        Intent filterIntent = new Intent();
        filterIntent.setClass(activity, PhotoFilterActivity.class);
        ArrayList<ImageItem> items = new ArrayList<>();
        ImageItem item = new ImageItem();
        item.setImageId(cameraUriStr.hashCode());
        item.setImagePath(cameraUriStr);
        items.add(item);
        filterIntent.putExtra("image_list_to_filter_key", items);
        filterIntent.putExtra("image_is_single_key", false);
        filterIntent.putExtra("KEY_IMAGE_SORT_ID", selectedSortIds);
        // Sent under 10087 so the result is appended to the current selection rather than
        // replacing it.
        activity.startActivityForResult(filterIntent, 10087);
    }

    /**
     * Reports the event with an empty property set.
     */
    private void trackEvent(String event) {
        Properties properties = new Properties();
        TBSUtil.ctrlClickedWithLocation(activity, event, properties);
    }

    public interface ChoosePicListener {
        void doAfterPicChange();
    }
}
