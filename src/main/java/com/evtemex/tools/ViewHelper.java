/*
 * Static helpers for UI work: sizing views to keep an image's aspect ratio, showing toasts,
 * loading images through Universal Image Loader with scale-type or visibility changes, and placing
 * a view a third of the way down a layout once it has been measured.
 */
package com.evtemex.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evtemex.R;
import com.evtemex.template.IRange;

public class ViewHelper {

	/**
	 * Does nothing unless the range reports a positive image width and height, then delegates to
	 * the width-based overload and drops its result.
	 */
	public static void resetViewLayoutParam(View targetView, int viewWidth,
			IRange viewRangeInfo) {
		if (targetView != null && viewWidth > 0 && viewRangeInfo != null) {
			if (viewRangeInfo.getImgHeight() > 0
					&& viewRangeInfo.getImgWidth() > 0)
				resetViewLayoutParam(targetView, viewWidth,
						viewRangeInfo.getImgWidth(),
						viewRangeInfo.getImgHeight());
		}
	}

	/**
	 * Keeps the image aspect ratio for a fixed height. For example, a height of 300 with a 400x200
	 * image gives a rate of 1.5 and a width of 600. Any non-positive input leaves the view
	 * untouched.
	 */
	public static void resetViewLayoutParamByHeight(View targetView,
			int viewHeight, float imgWidth, float imgHeiht) {
		if (targetView != null && viewHeight > 0 && imgWidth > 0 && imgHeiht > 0) {
			float rate = viewHeight / imgHeiht;
			int width = Math.round(imgWidth * rate);
			ViewGroup.LayoutParams lp = targetView.getLayoutParams();
			if (null == lp) {
				lp = new ViewGroup.LayoutParams(width, viewHeight);
			} else {
				lp.width = width;
				lp.height = viewHeight;
			}
			targetView.setLayoutParams(lp);
		}
	}

	/**
	 * Keeps the image aspect ratio for a fixed width. For example, a width of 720 with a 1080x540
	 * image gives a height of 360. Returns true only when the layout params were changed.
	 */
	@SuppressLint("ResourceAsColor")
	public static boolean resetViewLayoutParam(View targetView, int viewWidth,
			float imgWidth, float imgHeiht) {
		boolean done = false;
		if (targetView != null && viewWidth > 0 && imgWidth > 0 && imgHeiht > 0) {
			float rate = viewWidth / imgWidth;
			int height = Math.round(imgHeiht * rate);
			// Skips the update when the view's current size already matches. A view that has not
			// been laid out reports 0x0, so it is always updated.
			if (targetView.getWidth() != viewWidth
					|| targetView.getHeight() != height) {
				ViewGroup.LayoutParams lp = targetView.getLayoutParams();
				if (null == lp) {
					lp = new ViewGroup.LayoutParams(viewWidth, height);
				} else {
					lp.width = viewWidth;
					lp.height = height;
				}
				targetView.setLayoutParams(lp);
				done = true;
			}
		}
		return done;
	}

	public static void showToast(Context context, int msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Silently does nothing for a null or finishing activity or an empty message. Otherwise the
	 * toast is posted to the UI thread, so this may be called from any thread.
	 */
	public static void showToastOnUIThread(final Activity activity,
			final String msg) {
		if (activity != null) {
			if (activity.isFinishing() || StringUtil.isEmpty(msg)) {
			} else {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					}
				});

			}
		}
	}

	/**
	 * Shows a long toast centered on screen, using a custom layout whose msg_tv holds the text. It
	 * is built with the application context.
	 */
	public static void showToastInScreenCenter(Context context, String msg) {
		Toast toast = new Toast(context.getApplicationContext());
		View view = LayoutInflater.from(context.getApplicationContext())
				.inflate(R.layout.pay_pwd_toast_layout, null);
		TextView msg_tv = (TextView) view.findViewById(R.id.msg_tv);
		msg_tv.setText(msg);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.show();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showImage(String url, ImageView target,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, target, options);
	}

	/**
	 * When resetDefaultIcon is set, the image view is centered while loading and switched to
	 * FIT_CENTER on success. A failed or cancelled load leaves it centered.
	 */
	public static void showImage(final String uri, final ImageView targetIv,
			boolean needRunInUI, final boolean resetDefaultIcon,
			final DisplayImageOptions imageOptions) {
		if (targetIv != null) {
			final String url = uri;
			final ImageLoadingListener listener = new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					if (resetDefaultIcon) {
						targetIv.setScaleType(ImageView.ScaleType.CENTER);
					}
				}

				@Override
				public void onLoadingFailed(String s, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					if (resetDefaultIcon) {
						targetIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			};
			// Posting to the view's message queue defers the load until the UI thread runs it.
			if (needRunInUI) {
				targetIv.post(new Runnable() {
					@Override
					public void run() {
						ImageLoader.getInstance().displayImage(
								StringUtil.nullToEmpty(url), targetIv, imageOptions,
								listener);
					}
				});
			} else {
				ImageLoader.getInstance().displayImage(StringUtil.nullToEmpty(url),
						targetIv, imageOptions, listener);
			}
		}
	}

	/**
	 * Sets the view's visibility when loading starts and makes it visible on success. After a
	 * failure it keeps the start visibility.
	 */
	public static void showImage(final String uri, final ImageView targetIv,
			final int visvilityOnStart) {
		if (targetIv != null) {
			final String url = uri;
			final ImageLoadingListener listener = new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {
					// Any value other than the three standard visibilities falls back to
					// INVISIBLE.
					if (visvilityOnStart == View.GONE || visvilityOnStart == View.INVISIBLE || visvilityOnStart == View.VISIBLE)
						targetIv.setVisibility(visvilityOnStart);
					else
						targetIv.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onLoadingFailed(String s, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					targetIv.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			};

			targetIv.post(new Runnable() {
				@Override
				public void run() {
					ImageLoader.getInstance().displayImage(StringUtil.nullToEmpty(url),
							targetIv, listener);
				}
			});
		}
	}

	/**
	 * Waits for the layout's first global layout pass, then gives the view new WRAP_CONTENT params
	 * with a top margin of a third of the layout's height and shows it. For example, a height of
	 * 900 gives a margin of 300.
	 */
	public static void setViewOnLLayoutMargin(final View tv,
			final LinearLayout ll) {
		ll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Removes itself first so it runs once. If the height is still 0 on that
						// pass, the view is left unchanged and no retry happens.
						ll.getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
						int height = ll.getHeight();
						if (height > 0) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							params.setMargins(0, height / 3, 0, 0);
							tv.setLayoutParams(params);
							tv.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
