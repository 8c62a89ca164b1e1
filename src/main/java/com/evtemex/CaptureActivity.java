/*
 * Opens the camera once the preview surface exists and registers itself for preview frames. Each
 * frame is wrapped as a full-frame luminance source, binarized and given to ZXing's
 * MultiFormatReader. The first successful decode returns the text and finishes the screen. The
 * camera is released on pause, when the surface is destroyed and after an open failure;
 * releaseCamera can be called more than once.
 */
package com.evtemex;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * 二维码/条码扫描: shows the camera preview and decodes its frames; the first code read is returned
 * as the "result" extra with RESULT_OK. Without a camera the screen closes unanswered.
 */
@SuppressWarnings("deprecation")
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	/**
	 * Set on the first successful decode, so frames that arrive before the activity closes are
	 * skipped.
	 */
	private boolean decoded;

	@Override
	protected void initialize() {
		mHideInfoBar = true;
		mHideTitleBar = true;
		mHasTitle = false;
		mShowBody = true;
		mIsConnectNet = false;
		mHasNavigateBar = false;
	}

	@Override
	protected View createLinearBody() {
		SurfaceView preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		return preview;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			// Any failure, such as no camera or a camera held by another app, releases whatever
			// was opened and closes without a result.
			releaseCamera();
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before the preview stops, so no frame is delivered for a
			// released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (decoded) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			decoded = true;
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// No code in this frame; the next one is tried.
		} finally {
			// Clears the reader's decoding state after every attempt, whether it succeeded or not.
			reader.reset();
		}
	}

	@Override
	protected void onClickClient(View v) {
	}
}
