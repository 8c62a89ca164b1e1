/*
 * Lets the user pick images one album at a time in a grid. On create it loads the album id-to-name
 * map through AlbumHelper, picks a default album and queries its images as a cursor. It passes
 * that cursor, the selection map and the ordered id set to a GridViewImageCursorAdapter. Choosing
 * another album in ImageDirPopupWindow re-queries and builds a new adapter around the same
 * selection collections. Selections from the intent are passed to the adapter, and a
 * REQUEST_FILTER_CODE result replaces them. Finishing returns the map and the ordered set as
 * extras, and cancelling asks for confirmation first.
 */
package com.evtemex.choosepic;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.R;
import com.evtemex.activity.ScrollActivity;
import com.evtemex.photo.model.ImageItem;
import com.evtemex.ui.view.NoticeDialog;
import com.evtemex.utils.UIUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ChoosePicActivity extends ScrollActivity implements
		ImageDirPopupWindow.OnImageDirSelected {
	public static final String SELECLED_IMG_KEY = "SELECTED_IMAGE";
	public static final String IS_SUPPORT_MULTIPLE_SELECT = "is_support_multiple_select";
	private static final int MSG_ID_SCAN_FINISH = 900001;

	public static final String IMG_SELECTED = "IMG_SELECTED";
	public static final String IMG_SELECTED_SORT = "IMG_SELECTED_SORT";
	public static final String IMG_SINGLE_SELECTED = "IMG_SINGLE_SELECTED";


	public static final int REQUEST_FILTER_CODE = 10086;
	public static final int REQUEST_CROP_FILTER_CODE = 10087;

	private GridView mGridView; // 装图片的gridview
	private View mTopBar;
	private View mSwitchDirBtn; // 选择文件夹
	private View mCancelBtn; // 取消，关闭
	private View mFinishBtn; // 完成选择图片 关闭相册选择

	private TextView mChooseDir;
	private TextView mImageSelectedCount; // 当前选中的图片
	private Cursor mCursor; // 图片的cursor
	private GridViewImageCursorAdapter mGridViewAdapter;
	/**
	 * Selected images by image id. The same instance goes to every adapter, so selections survive
	 * album switches.
	 */
	private HashMap<Long, ImageItem> selectMap = new HashMap<Long, ImageItem>();

	/**
	 * Album ids in the key order of getBucketMap's map; the popup window is built with this list.
	 */
	private ArrayList<Long> keys = new ArrayList<Long>();

	private int mPicsSize; // 图片的张数
	private int mScreenHeight; // 屏幕高度

	private ImageDirPopupWindow mListImageDirPopupWindow; // 弹出文件夹的popupwindow
	private ImageView mIvChooseDirArrow; // 选择文件夹的箭头
	/**
	 * Replaced in scanImages by the helper's cached map.
	 */
	private HashMap<Long, String> floder = new HashMap<Long, String>();
	/**
	 * Insertion order records the order images were selected; it can arrive through the
	 * KEY_IMAGE_SORT_ID extra.
	 */
	private LinkedHashSet<Long> imageSortId;
	/**
	 * Id of the album on screen; 0 means none has been chosen yet.
	 */
	private long defaultFloderId;
	
	private boolean isSupportMultiSelect;
	private NoticeDialog noticeDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_pic);
		mScreenHeight = UIUtils.getScreenHeight((Context) this);
		
		Serializable tempSerializable = getIntent().getSerializableExtra("KEY_IMAGE_SORT_ID");
		if (tempSerializable != null) {
			imageSortId = (LinkedHashSet<Long>) tempSerializable;
		}else {
			imageSortId = new LinkedHashSet<Long>();
		}
		// Must run before the adapter is built, since it sets mCursor and defaultFloderId.
		scanImages();
		if(mCursor == null){
			// mCursor is null when storage is not mounted or the query returned null; the adapter
			// is still built with it.
			toast("没有找到图片");
		}
		isSupportMultiSelect=getIntent().getBooleanExtra(IS_SUPPORT_MULTIPLE_SELECT, false);
		mGridViewAdapter = new GridViewImageCursorAdapter(this, mCursor, selectMap,imageSortId,isSupportMultiSelect);
		mGridViewAdapter.setmBucketKey(defaultFloderId);
		
		Serializable selectedImageTemp = getIntent().getSerializableExtra(SELECLED_IMG_KEY);
		if(selectedImageTemp != null){
			HashMap<Long, ImageItem> temp = (HashMap<Long, ImageItem>) selectedImageTemp;
			mGridViewAdapter.addAll(temp);
		}
		initViews();
		updateGridView(defaultFloderId);

		// 加载选择文件夹的popupwindow
		initDirPopupWindw();
	}

	private void initViews() {
		mTopBar=findViewById(R.id.custom_top_bar);
		mSwitchDirBtn = findViewById(R.id.switch_dir);
		mCancelBtn = findViewById(R.id.choose_cancel);
		mChooseDir = (TextView) mSwitchDirBtn.findViewById(R.id.id_choose_dir);
		mImageSelectedCount = (TextView) findViewById(R.id.id_selected_count);
		mFinishBtn = findViewById(R.id.choose_finish);
		/** GridView **/
		mGridView = (GridView) findViewById(R.id.id_gridView);
		mIvChooseDirArrow = (ImageView) findViewById(R.id.iv_choose_dir_arrow);

		mSwitchDirBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListImageDirPopupWindow != null) {
					if (mListImageDirPopupWindow.isShowing()) {
						mIvChooseDirArrow
								.setImageResource(R.drawable.feeds_down);
					} else {
						mIvChooseDirArrow
								.setImageResource(R.drawable.feeds_up);
					}
					mListImageDirPopupWindow.showAsDropDown(mTopBar, 0, 0);
				}
			}
		});

		// 取消
		mCancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cacelConfirm();
			
			}
		});
		// 完成
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDataAndFinish();
			}
		});

		// The span 2 to 7 shrinks the bracketed part, e.g. "完成(3/9)" has 7 characters and indexes
		// 2 to 6 are "(3/9)".
		SpannableString tempSS = new SpannableString("完成(" + mGridViewAdapter.size()+ "/9)");
		tempSS.setSpan(new RelativeSizeSpan(0.7f), 2, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mImageSelectedCount.setText(tempSS);
	}

	private void cacelConfirm() {
		noticeDialog = new NoticeDialog(this,new NoticeDialog.NoticeDialogListener() {
					@Override
					public void onClick(View v, int type) {
						// Type 0 finishes the activity, and type 1 only closes the dialog.
						switch (type) {
						case 0:
							finish();
							break;
						case 1:
							noticeDialog.cancel();
							break;
						}
					}
				});
		noticeDialog.setNoticeText("您要取消选择吗？");
		noticeDialog.addNoticeButton("是");
		noticeDialog.addNoticeButton("否");
		noticeDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cacelConfirm();
		}
		// Every key event is consumed, so back never closes the screen directly and always goes
		// through the confirmation.
		return true;
	}

	/*
	 * 获取到图片的目录，选出默认文件夹并查询其中的图片
	 */
	private void scanImages() {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showProgressDialog("正在加载...");// 显示进度条
			floder = AlbumHelper.getInstance().getBucketMap(this);
			keys.clear();
			Set<Long> keysTemp = floder.keySet();
			keys.addAll(keysTemp);
			Iterator<Long> it = keysTemp.iterator();
			while (it.hasNext()) {
				long id = it.next();
				String name = floder.get(id);
				// Camera wins at once. DCIM or Pictures is taken only while nothing is chosen and
				// can be overridden by a later Camera, e.g. Pictures then Camera ends on Camera.
				if (name != null && name.equals("Camera")) {
					defaultFloderId = id;
					break;
				}
				else if(defaultFloderId == 0 && name != null && (name.equals("DCIM") || name.equals("Pictures"))){
					defaultFloderId = id;
				}
			}
			
			// Falls back to the first key, whose position comes from HashMap order.
			if (defaultFloderId == 0 && keys.size() > 0) {
				defaultFloderId = keys.get(0);
			}
			// The cursor belongs to AlbumHelper, which closes it on the next query or in
			// onDestroy.
			mCursor = AlbumHelper.getInstance().queryImagesByBucket(this,defaultFloderId);
			dismissProgressDialog();
		} else {
			toast("暂无外部存储");
		}
	}

	/*
	 * 根据选中的文件夹更新girdview
	 */
	private void updateGridView(long selectedKey) {
		// With no albums, the method returns before any adapter is attached to the grid.
		if(AlbumHelper.getInstance().getBucketMap(this).size()==0){
			toast("暂无图片");
			return;
		}
		// On the call from onCreate the key equals defaultFloderId, so the adapter built there is
		// kept and only the steps below run.
		if (defaultFloderId != selectedKey) {
			defaultFloderId = selectedKey;
			mCursor = AlbumHelper.getInstance().queryImagesByBucket(this,defaultFloderId);
			mGridViewAdapter = new GridViewImageCursorAdapter(this, mCursor, selectMap,imageSortId,isSupportMultiSelect);
			mGridViewAdapter.setmBucketKey(defaultFloderId);
			mGridView.setAdapter(mGridViewAdapter);
		}
		mGridViewAdapter.setOnSelectedChange(new GridViewImageCursorAdapter.OnSelectedChange() {

			@Override
			public void onSelectedChange() {
				slectChange();
			}
		});
		// The first attachment of the adapter to the grid happens here when the album is
		// unchanged.
		mGridView.setAdapter(mGridViewAdapter);
		mChooseDir.setText(floder.get(selectedKey));
	}

	private void slectChange(){
		SpannableString tempSS = new SpannableString("完成(" + mGridViewAdapter.size()+ "/9)");
		tempSS.setSpan(new RelativeSizeSpan(0.7f), 2, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mImageSelectedCount.setText(tempSS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// cursor已关闭时重新查询并重建adapter
		if (mCursor == null || mCursor.isClosed()) {
			mCursor = AlbumHelper.getInstance().queryImagesByBucket(this,defaultFloderId);
			mGridViewAdapter = new GridViewImageCursorAdapter(this, mCursor, selectMap,imageSortId,isSupportMultiSelect);
			mGridViewAdapter.setmBucketKey(defaultFloderId);
			mGridView.setAdapter(mGridViewAdapter);
			mGridViewAdapter.setOnSelectedChange(new GridViewImageCursorAdapter.OnSelectedChange() {

				@Override
				public void onSelectedChange() {
					SpannableString tempSS = new SpannableString("完成("+ mGridViewAdapter.size() + "/9)");
					tempSS.setSpan(new RelativeSizeSpan(0.7f), 2, 7,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mImageSelectedCount.setText(tempSS);
				}
			});
		} 
	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initDirPopupWindw() {
		View v = getLayoutInflater().inflate(R.layout.choose_pic_popup_list_dir, null);
		// Built once with the album list and default id from scanImages, so it must run after
		// scanImages.
		mListImageDirPopupWindow = new ImageDirPopupWindow(LayoutParams.MATCH_PARENT,mScreenHeight, v, keys, floder,defaultFloderId);

		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() { // 恢复箭头方向
				mIvChooseDirArrow.setImageResource(R.drawable.feeds_down);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	@Override
	public void selected(long bucketId,int pos) {// 设置相册文件夹切换之后回调
		// The grid is switched before dismissing, and the dismiss listener then resets the arrow.
		updateGridView(bucketId);
		mListImageDirPopupWindow.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FILTER_CODE ) {
			if (resultCode == RESULT_OK ) {
				if (data != null) {
					HashMap<Long, ImageItem> tempSelectMap = (HashMap<Long, ImageItem>) data.getSerializableExtra(IMG_SELECTED);
					LinkedHashSet<Long> tempImageSortId = (LinkedHashSet<Long>) data.getSerializableExtra(IMG_SELECTED_SORT);
					// Cleared and refilled in place rather than replaced, because the adapter was
					// constructed with these same instances.
					selectMap.clear();
					selectMap.putAll(tempSelectMap);
					imageSortId.clear();
					imageSortId.addAll(tempImageSortId);
					mGridViewAdapter.notifyDataSetChanged();
					slectChange();
				}
			}

		}
	}
	private void setDataAndFinish(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The live selection map and order set are returned as they stand.
		bundle.putSerializable(IMG_SELECTED, selectMap);
		bundle.putSerializable(IMG_SELECTED_SORT, imageSortId);
		intent.putExtras(bundle); 

		setResult(RESULT_OK,intent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the helper's cursor, which is the one this grid shows.
		AlbumHelper.getInstance().closeCursor();
		mGridViewAdapter.clearSelect();
	}

}
