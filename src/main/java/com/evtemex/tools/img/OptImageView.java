/*
 * Wraps an inflated photo layout (image, container, progress bar) and loads one image from a path
 * through Universal Image Loader. Loader callbacks only post messages to a Handler bound to this
 * object. handleMessage then scales the bitmap, or the failure drawable, to fit the container and
 * attaches a ZoomImageListener. loadingStatus stops a new load while one is running or after one
 * has completed. dispose sets isExist so queued messages are ignored, and clears the handler so
 * later callbacks post nothing.
 */
package com.evtemex.tools.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evtemex.R;
import com.evtemex.tools.DeviceUtils;
import com.evtemex.tools.StringUtil;
import com.evtemex.tools.YTLog;
import com.evtemex.tools.ui.autoscroll.ICallback;
import com.evtemex.tools.ui.autoscroll.IDispose;

public class OptImageView implements IDispose, View.OnClickListener, Handler.Callback {
	/**
	 * Message codes posted by the loader callbacks; MSG_LOAD_FAILURE is also posted directly by
	 * loadImage.
	 */
	private static final int MSG_LOAD_FAILURE = 10002;
	private static final int MSG_LOAD_START = 10003;
	private static final int MSG_LOAD_CANCELED = 10004;
	private static final int MSG_LOAD_COMPLETE = 10005;

	/**
	 * Load states: loadImage starts only from NONE or FAILURE, so a failed load can be retried but
	 * a running or completed one cannot.
	 */
	private static final int STATUS_NONE = 0;
	private static final int STATUS_LOADING = 1;
	private static final int STATUS_COMPLETE = 2;
	private static final int STATUS_FAILURE = 3;

	private Context context = null;
	private ImageView imageView = null;
	private ICallback callback = null;
	private String path = null;
	private int failureImg;

	private Handler handler = null;
	private View rootView = null;
	private ProgressBar loadingBar = null;
	private int loadingStatus = STATUS_NONE;
	private View photoContainerV = null;
	/**
	 * Set by dispose; once true, handleMessage returns at once for every message.
	 */
	private boolean isExist = false;

	public OptImageView(Context c, final String path, ICallback callback, final int failureImg) {
		super();

		this.context = c;
		this.callback = callback;
		this.path = path;
		this.failureImg = failureImg;

		initImageView();
	}

	private void initImageView() {
		// Inflated without a parent, so the caller must attach the view returned by getImageView;
		// the tag lets that view lead back to this object.
		rootView = LayoutInflater.from(this.context).inflate(R.layout.fw_big_photo, null);
		rootView.setTag(this);
		// Handler(Callback) uses the looper of the constructing thread, so every view update in
		// handleMessage runs on that thread.
		this.handler = new Handler(this);

		imageView = (ImageView) rootView.findViewById(R.id.big_photo);
		photoContainerV = rootView.findViewById(R.id.big_photo_container);
		// With MATRIX the image is drawn through the view's image matrix instead of being fitted
		// by the view.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		loadingBar = (ProgressBar) rootView.findViewById(R.id.big_loading);

	}

	public View getImageView() {
		return rootView;
	}

	/**
	 * 加载图片
	 */
	public void loadImage() {

		if (loadingStatus == STATUS_NONE || loadingStatus == STATUS_FAILURE) {
			loadingStatus = STATUS_LOADING;
		} else {
			return;
		}

		// An empty path or no active network fails early through the handler, so the failure image
		// and the FAILURE status are set exactly as for a loader failure.
		if (StringUtil.isEmpty(path) || !DeviceUtils.hasActiveNetwork(context)) {

			if (handler != null) {
				handler.sendEmptyMessage(MSG_LOAD_FAILURE);
			}

			return;
		}

		loadingBar.setVisibility(View.VISIBLE);
		loadImageByPath();

	}

	/**
	 * 确定缩放比例
	 * 
	 * @param bMap
	 *            输入
	 * @return 缩放比例
	 */
	private float calScale(Bitmap bMap) {
		// Takes the smaller of the width and height ratios so the whole bitmap fits the container
		// with its aspect kept. Example: container 1080x1920 and bitmap 540x1440 give 2.0 and
		// 1.333, so 1.333 and 720x1920. If the container is not laid out yet (size 0), the scale
		// is 0 and falls back to 1.0.
		int btW = bMap.getWidth();
		int btH = bMap.getHeight();
		int w = photoContainerV.getWidth();
		int h = photoContainerV.getHeight();

		float wScale = (float) w / (float) btW;
		float hScale = (float) h / (float) btH;
		float scale = wScale;
		if (scale > hScale) {
			scale = hScale;
		}
		if (scale <= 0) {
			scale = 1.0f;
		}
		return scale;
	}

	private void showFailureImg() {
		// Decodes the failureImg resource and scales it the same way as a loaded bitmap.
		Bitmap bMap = BitmapFactory.decodeResource(this.context.getResources(), failureImg);
		float scale = calScale(bMap);
		bMap = Bitmap.createScaledBitmap(bMap, (int) (bMap.getWidth() * scale), (int) (bMap.getHeight() * scale), true);
		imageView.setImageBitmap(bMap);
		imageView.setOnTouchListener(new ZoomImageListener(this.context, imageView, bMap.getWidth(), bMap.getHeight(), photoContainerV.getWidth(),
				photoContainerV.getHeight(), this));
	}

	/**
	 * Returns false on every path. START returns before the progress bar is hidden; every other
	 * handled code hides it at the end.
	 */
	public boolean handleMessage(Message msg) {
		if (isExist) {
			return false;
		}

		if (msg.what == MSG_LOAD_START) {
			loadingStatus = STATUS_LOADING;

			if (loadingBar != null) {
				loadingBar.setVisibility(View.VISIBLE);
			}

			return false;
		} else if (msg.what == MSG_LOAD_CANCELED || msg.what == MSG_LOAD_FAILURE) {// 失败
			loadingStatus = STATUS_FAILURE;
			showFailureImg();
		} else if (msg.what == MSG_LOAD_COMPLETE) {// 加载成功
			// A COMPLETE message without a Bitmap shows the failure image, but the status still
			// becomes COMPLETE, so loadImage will not retry it.
			if (msg.obj instanceof Bitmap) {
				Bitmap bg = (Bitmap) msg.obj;
				float scale = calScale(bg);
				bg = Bitmap.createScaledBitmap(bg, (int) (bg.getWidth() * scale), (int) (bg.getHeight() * scale), true);
				imageView.setImageBitmap(bg);
				// The listener gets the scaled bitmap size and the container size, so both must
				// come after createScaledBitmap.
				imageView.setOnTouchListener(new ZoomImageListener(this.context, imageView, bg.getWidth(), bg.getHeight(), photoContainerV.getWidth(),
						photoContainerV.getHeight(), this));
			} else {
				showFailureImg();
			}
			loadingStatus = STATUS_COMPLETE;
		}

		if (loadingBar != null) {
			loadingBar.setVisibility(View.GONE);
		}

		return false;
	}

	public void onClick(View v) {
		// Only clicks on the image itself send the callback, with the same code close() sends.
		if (v == imageView) {
			if (callback != null) {
				// 通知关闭
				callback.callback(30000);
			}
		}
	}

	public void close() {
		if (callback != null) {
			callback.callback(30000);
		}
	}

	/**
	 * 销毁
	 */
	public void dispose() {
		// Messages already queued stay in the queue but are dropped by the isExist check.
		isExist = true;
		if (this.handler != null) {
			this.handler = null;
		}
	}

	private void loadImageByPath() {
		// Each callback checks handler for null because dispose clears it while a load may still
		// be running.
		ImageLoader.getInstance().loadImage(this.path, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_LOAD_START);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_LOAD_FAILURE);

					// The failure cause is logged only while the handler is still set.
					YTLog.e(OptImageView.class.getSimpleName(), null, failReason.getCause());
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (handler != null) {
					// The loaded bitmap travels in obj; handleMessage checks its type before use.
					Message message = Message.obtain();
					message.what = MSG_LOAD_COMPLETE;
					message.obj = loadedImage;
					handler.sendMessage(message);
				}

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (handler != null) {
					handler.sendEmptyMessage(MSG_LOAD_CANCELED);
				}
			}

		});
	}
}
