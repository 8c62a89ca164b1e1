/*
 * Lets the user attach up to five photos to a goods-return form, or shows photos already attached.
 * A tapped "+" tile opens a camera/gallery popup, and the activity result is passed back into
 * setOnActivityResult. Each chosen image is compressed, Base64-encoded and sent asynchronously
 * through basicHandler. When the response reaches inflateContentViews, the server's image name is
 * appended to updateImageItems and a tile for the remembered local path (tmpPathImage) is put at
 * the front of the grid. The grid adapter and updateImageItems must stay aligned so that deleting
 * a tile also drops its server name.
 */
package com.evtemex.module.goodsreturned.view.moduleview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.BaseActivity;
import com.evtemex.R;
import com.evtemex.module.goodsreturned.adapter.GridViewAddPhotoAdapter;
import com.evtemex.module.goodsreturned.requestdata.UploadImageRequest;
import com.evtemex.module.goodsreturned.requestdata.UploadImageResponse;
import com.evtemex.module.goodsreturned.utils.SDCardUtils;
import com.evtemex.module.goodsreturned.view.ModuleType;
import com.evtemex.module.goodsreturned.view.bean.BaseModuleViewInfo;
import com.evtemex.module.goodsreturned.view.bean.UploadPictureBean;
import com.evtemex.module.goodsreturned.view.utils.BitmapHelper;
import com.evtemex.module.goodsreturned.view.utils.DataConvertUtils;
import com.evtemex.tools.FileUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.net.DataServer;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.dialog.YTDialog;
import com.evtemex.view.ScrollViewGridView;

import java.io.File;
import java.util.ArrayList;

public class RMAModuleViewUploadPictures extends RMABaseModuleView implements View.OnClickListener {

	/**
	 * Local paths of added images; in edit mode it starts with an empty entry that the adapter
	 * shows as the trailing "+" tile.
	 */
	private ArrayList<String> localImageItems;
	/**
	 * Server image names, in the order uploads succeeded; getUpImgUrls hands this list out.
	 */
	private ArrayList<String> updateImageItems;
	private PopupWindow mPopupWindow;
	private GridViewAddPhotoAdapter simpleAdapter;
	private ICallback mCallback;

	private ScrollViewGridView sgv_uploadpictures;
	private TextView tv_title_required;
	private TextView tv_multiselect_describe;
	private Handler basicHandler;

	public final int REQUEST_CODE_LOCAL = 0x5001;
	public final int REQUEST_CODE_CAMERA = 0x5002;
	public final int RESULT_CHOOSE_PICTURE = 0x5003;

	/**
	 * Target file for the camera app's output, re-created on each camera request and read back
	 * when the camera result arrives.
	 */
	private File cameraFile;
	/**
	 * 图片压缩最大尺寸
	 */
	public final int maxResolution = 1600;

	/**
	 * Original local path of the image whose upload response is pending; it is set after the
	 * request is queued and cleared once its tile is shown.
	 */
	private String tmpPathImage;

	/**
	 * 上传图片模块初始化
	 * 
	 * @param context
	 */
	public RMAModuleViewUploadPictures(Context context, Handler handler,
			int uiType) {
		super(context, ModuleType.UPLOADPICTURES, uiType);
		// Upload responses are delivered to this handler; they come back into this view only
		// through inflateContentViews.
		basicHandler = handler;
		/**
		 * 键盘弹出信息
		 */
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext)
					.getWindow()
					.setSoftInputMode(
							WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}
	}

	@Override
	public void createView() {
		parserRootLayout(R.layout.goodsreturned_module_uploadpictures);
		if (mRootView != null) {
			tv_title_required = (TextView) mRootView
					.findViewById(R.id.goodsreturned_tv_title_required);
			tv_multiselect_describe = (TextView) mRootView
					.findViewById(R.id.goodsreturned_tv_multiselect_describe);
			sgv_uploadpictures = (ScrollViewGridView) mRootView
					.findViewById(R.id.goodsreturned_sgv_uploadpictures);

			// The lists are created before initTypeUI because the edit-mode setup below appends to
			// localImageItems and builds simpleAdapter, so the adapter can only be attached
			// afterwards.
			localImageItems = new ArrayList<String>();
			updateImageItems = new ArrayList<String>();
			initTypeUI();
			sgv_uploadpictures.setAdapter(simpleAdapter);
		}
	}

	@Override
	protected void initEidtMode() {
		simpleAdapter = new GridViewAddPhotoAdapter(mContext);
		simpleAdapter.setShowMode(8193);// 编辑模式
		// The empty entry becomes the "+" tile; refreshPictureUI inserts new photos at index 0, so
		// it stays last.
		localImageItems.add("");
		simpleAdapter.addDataAll(localImageItems);
		sgv_uploadpictures
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							final int position, long id) {
						hideleSoftInput();
						// Only the last tile is "+". With 4 photos plus "+", the count is 5 and
						// the popup opens; with 5 photos the count is 6 and the limit toast is
						// shown. Any other tile asks to delete.
						if (position == parent.getCount() - 1) {
							if (parent.getCount() < 6// 5张照片，最后一个“+”也算一张的
							) {
								if (mContext instanceof BaseActivity) {
									showBottomPopwindow(position);
								}
							} else {
								showToast(R.string.goodsreturned_prompt_12);
							}
						} else {
							delDialog(position);
						}
					}
				});
		super.initEidtMode();
	}

	/**
	 * Uses the root view's window token so the keyboard closes before the popup or dialog appears.
	 */
	protected void hideleSoftInput() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);

	}

	@Override
	protected void initShowMode() {
		tv_title_required.setVisibility(View.GONE);
		tv_multiselect_describe.setVisibility(View.GONE);
		simpleAdapter = new GridViewAddPhotoAdapter(mContext);
		simpleAdapter.setShowMode(8194);// 展示模式
		super.initShowMode();
	}

	/**
	 * 刷新UI数据
	 */
	@Override
	public void refreshData(BaseModuleViewInfo bean) {
		// Non-picture beans are ignored, and any exception while filling the grid is only logged.
		if (bean != null) {
			if (bean instanceof UploadPictureBean) {
				try {
					UploadPictureBean passBean = (UploadPictureBean) bean;
					if (simpleAdapter == null) {
						initTypeUI();// 初始化UI
					}
					// URLs are appended to whatever the adapter already holds; nothing is cleared
					// first.
					simpleAdapter.addDataAll(passBean.imgUrlList);
					simpleAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					YTLog.e(e);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 压缩图片
	 * 
	 * @param imgPath
	 * @return
	 */
	private String compressBitmap(String imgPath) {
		// Both limits are maxResolution. The returned path is a separate compressed copy, which
		// uploadImgData deletes after reading it.
		return BitmapHelper.compressBitmapRelease(mContext, imgPath,
				maxResolution, maxResolution, false);
	}

	public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the results of the intents started by selectPicFromLocal and
		// selectPicFromCamera, matched by request code; cancelled results do nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_LOCAL) {
				if (data != null) {
					Uri originalUri = data.getData();
					// A gallery URI without an authority is skipped; otherwise the file path is
					// read from the MediaStore DATA column of the first row.
					if (!TextUtils.isEmpty(originalUri.getAuthority())) {
						Cursor cursor = mContext.getContentResolver().query(
								originalUri, new String[] { MediaStore.Images.Media.DATA }, null, null,
								null);
						if (cursor != null) {
							String pathImage = null;
							try {
								int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								if (cursor.moveToFirst() && columnIndex >= 0) {
									pathImage = cursor.getString(columnIndex);
								}
							} finally {
								cursor.close();
							}
							// This can be null when the row or column is missing; uploadImgData
							// then does nothing because the path is blank.
							this.uploadImgData(pathImage);
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_CAMERA) {
				// The camera writes to cameraFile through EXTRA_OUTPUT, so the result intent is
				// not read and existence of the file is the success test.
				if (cameraFile != null && cameraFile.exists()) {
					String pathImage = cameraFile.getAbsolutePath();
					this.uploadImgData(pathImage);
				}
			}
		}
	}

	/**
	 * 刷新图片UI界面
	 * 
	 * @param pathImage
	 */
	private void refreshPictureUI(String pathImage) {
		if (!StringUtil.isBlank(pathImage)) {
			// The server name was appended before this call, so the newest tile (index 0) matches
			// the last entry of updateImageItems.
			this.localImageItems.add(pathImage);
			simpleAdapter.addDataAtFirst(pathImage);
			simpleAdapter.notifyDataSetChanged();
			if (mCallback != null) {
				mCallback.callback(RESULT_CHOOSE_PICTURE, pathImage);
			}
			// Clearing the path means a repeated success response finds a blank path and adds no
			// second tile.
			tmpPathImage = null;
		}
	}

	/**
	 * 删除弹出框dialog
	 */
	protected void delDialog(final int position) {
		new YTDialog.Builder(mContext)
				.setMessage(R.string.sure_del_photo)
				.setTitle(R.string.reminder)
				.setPositiveButton(R.string.sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The server name matching the tile is removed first, then the
								// tile itself. Tiles are newest first, so the index counts from the end.
								delUpdateImgUrl(updateImageItems.size() - 1 - position);
								simpleAdapter.removeData(position);
								simpleAdapter.notifyDataSetChanged();
							}
						}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 服务器返回图片地址列表
	 * 
	 * @return
	 */
	public ArrayList<String> getUpImgUrls() {
		// Returns null rather than an empty list. Otherwise it returns the field itself, so
		// changes made by a caller affect this view.
		if (!isNullArrayList(updateImageItems)) {
			// ArrayList.remove(Object) drops only the first empty entry.
			updateImageItems.remove("");// 过滤空值
			if (!isNullArrayList(updateImageItems)) {
				return updateImageItems;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	public void setChoosePictureListener(ICallback listener) {
		mCallback = listener;
	}

	private void uploadImgData(final String imgPath) {
		if (!StringUtil.isBlank(imgPath)) {
			String compressBitmapPath = compressBitmap(imgPath);
			if (!StringUtil.isBlank(compressBitmapPath)) {
				// If compression or the file read fails, nothing is sent and tmpPathImage keeps
				// its previous value.
				byte[] bytes = SDCardUtils.File2byte(compressBitmapPath);
				if (bytes != null) {
					tmpPathImage = null;
					UploadImageRequest request = new UploadImageRequest();
					request.imgbyte = Base64.encodeToString(bytes, 0, bytes.length,
							Base64.DEFAULT);
					YTLog.d("" + request.imgbyte);
					request.setShowLoading(true);
					// The request is queued before the compressed copy is deleted; the bytes are
					// already in memory as Base64.
					DataServer.asyncGetData(request, UploadImageResponse.class, basicHandler);
					deleteTempImg(compressBitmapPath);
					// The original path, not the compressed copy, is kept for the tile because the
					// copy is deleted on the line above.
					tmpPathImage = imgPath;
				}
			}
		}
	}

	private void deleteTempImg(String compressBitmapPath) {
		File file = new File(compressBitmapPath);
		file.delete();
	}

	public void inflateContentViews(Object obj) {
		if (obj instanceof UploadImageResponse) {
			UploadImageResponse resp = (UploadImageResponse) obj;
			// Only this result code with non-null data counts as success. A blank image name adds
			// neither a server name nor a tile.
			if (resp.getErrCode() == 32544 && resp.getData() != null) {
				// 上传到服务器成功
				UploadImageResponse.ResponseData data = resp.getData();
				if (!StringUtil.isBlank(data.imgname)) {
					this.updateImageItems.add(data.imgname);
					this.refreshPictureUI(this.tmpPathImage);
				}
				YTLog.d(TAG, "image upload succeed");
			} else {
				YTLog.d(TAG, "image upload failure");
			}
		}

	}

	private void delUpdateImgUrl(int delIndex) {
		// A null or empty list is skipped. An out-of-range index throws inside the try and is only
		// logged, so the tile is still removed by the caller.
		if (!DataConvertUtils.isNullArrayList(this.updateImageItems)) {
			try {
				this.updateImageItems.remove(delIndex);
			} catch (Exception e) {
				YTLog.e(e);
			}
		}
	}

	private View contentView;

	private void showBottomPopwindow(final int position) {
		if (mContext instanceof BaseActivity) {
			final BaseActivity activity = (BaseActivity) mContext;
			// The popup and its listeners are built once and reused; later calls only re-show it.
			if (mPopupWindow == null) {
				contentView = LayoutInflater.from(mContext).inflate(
						R.layout.bottom_popmenu, null);

				Button btn_camera_video = (Button) contentView
						.findViewById(R.id.bottom_popmenu_btn_1);
				btn_camera_video.setText(R.string.take_photos);
				btn_camera_video.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						selectPicFromCamera();
					}
				});

				Button btn_select_video = (Button) contentView
						.findViewById(R.id.bottom_popmenu_btn_2);
				btn_select_video.setText(R.string.from_gallery);
				btn_select_video.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
						selectPicFromLocal();
					}
				});
				// The popup is sized to the whole display, so a tap on its backdrop (the content
				// view outside the buttons) dismisses it.
				contentView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (mPopupWindow != null)
							mPopupWindow.dismiss();
					}
				});
				Button btn_cancel = (Button) contentView
						.findViewById(R.id.bottom_popmenu_btn_cancel);
				btn_cancel.setText(R.string.cancel);
				btn_cancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPopupWindow.dismiss();
					}
				});

				mPopupWindow = new PopupWindow(contentView, activity
						.getWindowManager().getDefaultDisplay().getWidth(),
						activity.getWindowManager().getDefaultDisplay()
								.getHeight());

			}
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);

			// A translucent black background dims the screen behind the menu. Together with an
			// outside-touchable setting, it also lets outside touches dismiss the popup.
			ColorDrawable dw = new ColorDrawable(0x88000000);
			mPopupWindow.setBackgroundDrawable(dw);

			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void selectPicFromCamera() {
		// A timestamped name gives each capture its own file in the "tmpImage" cache folder.
		// mkdirs makes sure the folder exists before the camera app writes into it.
		cameraFile = new File(FileUtils.getDiskCacheDir(mContext, "tmpImage"), "camera"
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();
		((BaseActivity) mContext).startActivityForResult(new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE)
				.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CODE_CAMERA);
	}

	public void selectPicFromLocal() {
		Intent intent;
		// Before KitKat a generic image chooser is used; from KitKat on, the picker on MediaStore
		// external images is used. Either way the result is read by setOnActivityResult under
		// REQUEST_CODE_LOCAL.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
		} else {
			intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI
			);

		}
		((BaseActivity) mContext).startActivityForResult(intent,
				REQUEST_CODE_LOCAL);
	}

	@Deprecated
	public void uploadImages() {
		// Each non-blank local path is sent as its own request, and each call to uploadImgData
		// overwrites tmpPathImage.
		if (localImageItems != null) {
			for (int i = 0; i < localImageItems.size(); i++) {
				String localUrl = localImageItems.get(i);
				if (!StringUtil.isBlank(localUrl)) {
					uploadImgData(localUrl);
				}
			}
		}
	}

}
