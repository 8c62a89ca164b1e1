/*
 * Runs a full-screen camera scanner that decodes QR codes and barcodes, either from live preview
 * frames or from an image picked from the gallery. Intent extras decide which Ma SDK parsers are
 * registered and what happens to a decoded result. In normal mode the result goes back to the
 * caller; in direct or payment mode it goes to MiaoScan. Payment mode also shows a pay-on-site
 * shortcut. The camera opens once the preview surface exists and is closed on a background thread
 * in onPause; initCamera joins that thread before reopening. Preview frames are decoded one at a
 * time on an AsyncTask whose running flag drops frames while a decode is in progress.
 */
package com.evtemex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.config.MaConfig;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.core.Ma;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.evtemex.R;
import com.evtemex.business.datatype.ScanResultInfo;
import com.evtemex.etc.ApiEnvEnum;
import com.evtemex.nav.NavUrls;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.MiaoScan;
import com.evtemex.utils.ut.TBSUtil;

import java.io.File;
import java.util.Properties;

public class RealHuoYanActivity extends ScrollActivity implements Camera.PreviewCallback, SurfaceHolder.Callback, View.OnClickListener {

	private final String TAG = "HuoYanActivity";

	/**
	 * Request code for the gallery pick; onActivityResult ignores results carrying any other code.
	 */
	protected static final int REQUEST_CODE_GET_ALBUM = 1;

	private Button goBackBtn;
	private ImageButton scanTorchBtn;
	private ImageButton scanFromAlbumBtn;
	private TextView scanModeTv;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private RelativeLayout mPayOnsite_Layout;
	private LinearLayout mScanPay_Bottom;
	// camera manager of the Ma SDK
	private CameraManager cameraManager;
	// scan type: 0 QR code, 1 barcode, 2 both
	private int scanMode = 2;
	// whether the scan is used for payment
	private boolean scanPay = false;
	

	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to choose between opening
	 * the camera now and waiting for the surface callback.
	 */
	private boolean hasSurface = false;
	/**
	 * Set from the is_direct extra; when true, a decoded code is handed to MiaoScan instead of
	 * being returned to the caller.
	 */
	private boolean isDirectMode = false;
	private boolean displayFastPay = true;

	private PreviewTask mPreviewTask;
	/**
	 * Background thread that closes the camera, started in onPause; initCamera joins it so the
	 * driver is never reopened while it is still closing.
	 */
	private Thread mCloseThread;
	
	/**
	 * The next three fields are read from the intent only in payment mode; otherwise they keep
	 * these defaults of 0.
	 */
	private int payfrom = 0;
	private long mallId = 0;
	private long shopId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_scan_code);
		Intent intent = getIntent();
		// getIntentData must run before initMaSDK and initViews, because both branch on scanMode
		// and scanPay.
		NavUrls.applyDirectFlagExtra(intent);
		scanPay = false;
		getIntentData();
		initMaSDK();
		initViews();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// If the surface survived the pause, the camera reopens at once; otherwise surfaceCreated
		// opens it after the callback is registered.
		if(hasSurface){
			try {
				initCamera(mSurfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			mSurfaceHolder.addCallback(this);
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause(); 
		// Closing runs off the UI thread, so pausing does not wait on the camera driver.
		mCloseThread = new Thread(new Runnable() {
			@Override
			public void run() {
				closeCameraDriver();
			}
		});
		mCloseThread.start();

		// If the surface never appeared, the callback registered in onResume is removed so a late
		// surfaceCreated cannot open the camera after the pause.
		if (!hasSurface) {
			mSurfaceView.getHolder().removeCallback(this);
			hasSurface = false;
		}
		
		// A cancelled AsyncTask never reaches onPostExecute, so handleResult would not clear the
		// running flag; it is cleared here so frames after resume can start a new task.
		mPreviewTask.cancel(true);
		mPreviewTask.setRunning(false);
	}

	private void getIntentData(){
		final Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Missing extras leave scanMode at 2, which registers both parsers.
			scanMode = extras.getInt("scan_mode",2);
			scanPay = extras.getBoolean("scan_pay_flag");
			isDirectMode = extras.getBoolean("is_direct");
			if(scanPay){
				// from_where defaults to 3 when absent and is passed on unchanged to
				// PayOnsiteNewActivity.
				payfrom = extras.getInt("from_where",3);
				mallId = extras.getLong("mall_id",0);
				shopId = extras.getLong("shop_id",0);
				displayFastPay = extras.getBoolean("display_fastpay",true);
			}
		}
	}
	
	private void initMaSDK(){
		MaConfig config=new MaConfig();
		config.appkey = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY,null);
		config.utdid = null;
		config.isDebug = false;
		Ma.init();
		// The mode decides which parsers are registered; a value other than 0, 1 or 2 registers
		// none.
		if(scanMode == 1){
			MaAnalyzeAPI.registerResultParser(new MaBarParSer());
		}else if(scanMode == 0){
			MaAnalyzeAPI.registerResultParser(new MaQrParSer());
		}else if(scanMode == 2){
			MaAnalyzeAPI.registerResultParser(new MaBarParSer());
			MaAnalyzeAPI.registerResultParser(new MaQrParSer());
		}
		cameraManager = new CameraManager(this);
		// A placeholder task whose running flag is false, so the first preview frame starts a real
		// decode.
		mPreviewTask=new PreviewTask();
	}
	
	private void initViews(){
		goBackBtn = (Button) findViewById(R.id.kakalib_button_nav_left1);
		scanTorchBtn = (ImageButton) findViewById(R.id.imageButtonScanTorch);
		scanFromAlbumBtn = (ImageButton) findViewById(R.id.imageButtonScanAlbum);
		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
		mSurfaceHolder = mSurfaceView.getHolder();
		
		goBackBtn.setOnClickListener(this);
		scanFromAlbumBtn.setOnClickListener(this);
		// Without a flash the torch button is hidden and gets no listener. Otherwise its tag
		// starts at false and holds the current torch state for torchButtonClick.
		if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
			scanTorchBtn.setVisibility(View.GONE);
		}else{
			scanTorchBtn.setVisibility(View.VISIBLE);
			scanTorchBtn.setTag(false);
			scanTorchBtn.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
			scanTorchBtn.setOnClickListener(this);
		}
		scanModeTv = (TextView) findViewById(R.id.textViewTop);
		if(scanMode == 1){
			scanModeTv.setText("条形码");
		}else if(scanMode == 0){
			scanModeTv.setText("二维码");
		}else if(scanMode == 2){
			scanModeTv.setText("条形码.二维码");
		}
		
		mScanPay_Bottom = (LinearLayout) findViewById(R.id.scan_pay_bottom);
		if(scanPay){
			mScanPay_Bottom.setVisibility(View.VISIBLE);
		}else{
			mScanPay_Bottom.setVisibility(View.GONE);
		}
		
		mPayOnsite_Layout = (RelativeLayout) findViewById(R.id.payonsite_layout);
		// Records a tracking event, then opens the pay-on-site screen with the same payment extras
		// this activity received.
		mPayOnsite_Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Properties properties = new Properties();
				properties.put("mallId",""+mallId);
				properties.put("shopId",""+shopId);
				sendUserTrack("PayBarCode", properties);
				
				Bundle bundle = new Bundle();
				bundle.putInt("from_where",payfrom);
				bundle.putBoolean("display_fastpay",displayFastPay);
				bundle.putLong("mall_id",mallId);
				bundle.putLong("shop_id",shopId);
				startActivity(PayOnsiteNewActivity.class,bundle,false);
				finishpro();
			}
		});
		

		// colors of the bottom navigation tabs
		TextView tab_payonsite_icon = (TextView)findViewById(R.id.navi_tab_payonsite_icon);
		tab_payonsite_icon.setTextColor(getResources().getColor(R.color.pay_code_text_color));
		TextView tab_payonsite_title = (TextView)findViewById(R.id.navi_tab_payonsite_title);
		tab_payonsite_title.setTextColor(getResources().getColor(R.color.pay_code_text_color));
		TextView tab_payscan_icon = (TextView)findViewById(R.id.navi_tab_payscan_icon);
		tab_payscan_icon.setTextColor(getResources().getColor(R.color.white));
		TextView tab_payscan_title = (TextView)findViewById(R.id.navi_tab_payscan_title);
		tab_payscan_title.setTextColor(getResources().getColor(R.color.white));
	}
	
	private void initCamera(SurfaceHolder surfaceHolder) throws Exception {
		// Waits for any close started by onPause, so openDriver never overlaps closeDriver on the
		// same manager.
		if (mCloseThread != null) {
			mCloseThread.join();
		}
		if (cameraManager != null) {
			cameraManager.openDriver(surfaceHolder);
			cameraManager.startPreview();
			// Registers this activity as the receiver of preview frames, which arrive in
			// onPreviewFrame.
			cameraManager.requestPreviewFrame(this);
		}
	}
	
	/**
	 * Runs on mCloseThread and locks both the activity and the manager; exceptions are only
	 * logged.
	 */
	private synchronized void closeCameraDriver() {

		try {
			if (cameraManager != null) {
				synchronized (cameraManager) {

					// Frame delivery is detached first, so no frame reaches a task while the
					// preview stops and the driver closes.
					cameraManager.requestPreviewFrame(null);
					cameraManager.stopPreview();
					cameraManager.closeDriver();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard makes a repeated surfaceCreated open the camera only once.
		if (!hasSurface) {
			hasSurface = true;

			try {
				initCamera(mSurfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		hasSurface = false;
	}
	
	/**
	 * Decodes one preview frame off the UI thread. Frame data and geometry are set through the
	 * setters before execute, and a new instance is needed for each frame because an AsyncTask can
	 * run only once.
	 */
	class PreviewTask extends AsyncTask<Void, Void, MaResult>{

		private byte[] data;
		private int format;
		private int width;
		private int height;
		private boolean running;
		
		protected MaResult doInBackground(Void... params) {
			return decodeFrame(params);
		}
		
		protected void onPostExecute(MaResult result) {
			handleResult(result);
		}
		
		/**
		 * The running flag is set in onPreviewFrame before execute and cleared in handleResult on the
		 * UI thread. Until it is cleared, onPreviewFrame starts no new task.
		 */
		protected MaResult decodeFrame(Void... params) {
			MaResult result = null;
			try {
				// YuvImage throws IllegalArgumentException for an unsupported format or bad sizes;
				// the catch then leaves the result null, and handleResult ignores it.
				YuvImage yuvImage = new YuvImage(data, format, width, height, null);
				// Only these four result types are requested from the SDK for live frames.
				result = MaAnalyzeAPI.decode(yuvImage, null, MaType.QR, MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			return result;
		}
		
		protected void handleResult(MaResult result) {
			// Runs on the UI thread via onPostExecute.
			super.onPostExecute(result);
			running = false;
			if(result != null){
				handleDecodeResult(result);
			}
		}
		
		public void setData(byte[] data) {
			this.data = data;
		}
		
		public void setRunning(boolean running) {
			this.running = running;
		}
		
		public boolean isRunning() {
			return running;
		}
		
		public void setFormat(int format) {
			this.format = format;
		}
		
		public void setWidth(int width) {
			this.width = width;
		}
		
		public void setHeight(int height) {
			this.height = height;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// While a decode is running, incoming frames are dropped; otherwise a fresh task is built
		// from this frame and the camera's current preview format and size.
		if (!mPreviewTask.isRunning()){
			try{
				mPreviewTask = new PreviewTask();
				mPreviewTask.setData(data);
				mPreviewTask.setFormat(camera.getParameters().getPreviewFormat());
				Camera.Size previewSize = camera.getParameters().getPreviewSize();
				mPreviewTask.setWidth(previewSize.width);
				mPreviewTask.setHeight(previewSize.height);
				mPreviewTask.setRunning(true);
				mPreviewTask.execute();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.kakalib_button_nav_left1:
			TBSUtil.ctrlClickedWithLocation(RealHuoYanActivity.this, "GoBack", new Properties());
			finish();
			break;
		case R.id.imageButtonScanTorch:
			torchButtonClick(scanTorchBtn);
			break;
		case R.id.imageButtonScanAlbum:
			decodeQRFromAlbum();
			break;
		default:
			break;
		}
	}
	
	public void torchButtonClick(final ImageButton button) {
		if(button!=null){
			// The tag holds the current torch state; the new state is its negation.
			final Boolean enable=!(Boolean)button.getTag();
			// The button stays disabled until the UI thread applies the new state, which blocks a
			// second toggle while setTorch runs on the worker thread.
			button.setEnabled(false);
			Thread setThread=new Thread(){
				@Override
				public void run() {
					if(cameraManager!=null){
						LogUtil.logAuto(TAG,"start set flashLight");
						cameraManager.setTorch(enable);
						LogUtil.logAuto(TAG,"end set flashLight");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									button.setTag(enable);
									if(enable){
										button.setBackgroundResource(R.drawable.kakalib_scan_flashlight_effect);
									}else{
										button.setBackgroundResource(R.drawable.kakalib_scan_flashlight_normal);
									}
									button.setEnabled(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			};
			setThread.start();
		}
	}
	
	/** Picks an image from the album to decode a QR code or barcode from it **/
	public void decodeQRFromAlbum(){
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent,REQUEST_CODE_GET_ALBUM);
		} catch (Exception e){
			e.printStackTrace();
			toast("获取图片失败");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == REQUEST_CODE_GET_ALBUM){
			// A cancelled pick or a path that cannot be resolved does nothing; a decode that
			// returns null or throws NullPointerException shows a failure toast.
			if(resultCode == Activity.RESULT_OK){
				String path = null;
				 path = getImagePathFromActivityResultIntent(data);
				if(path != null){
					try{
						MaResult result = MaAnalyzeAPI.decode(path);
						if(result == null){
							toast("抱歉，二维码解析失败");
						}else{
							handleDecodeResult(result);
						}
					}catch(NullPointerException e){
						toast("抱歉，二维码解析失败");
						e.printStackTrace();
					}
					
				}
			}
		}
	}
	
	private void handleDecodeResult(MaResult result){
		// A result with empty text is ignored and the scanner stays open.
		if (result != null && !TextUtils.isEmpty(result.getText())) {
			ScanResultInfo scanResultInfo = new ScanResultInfo();
			scanResultInfo.codeString = result.getText();
			scanResultInfo.type = result.getType().getType();
			// In normal mode the result is returned to the caller with result code 10 under the
			// key scan_result; in direct or payment mode MiaoScan handles it here. The activity
			// finishes either way.
			if (!isDirectMode && !scanPay) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("scan_result", scanResultInfo);
				intent.putExtras(bundle);
				setResult(10, intent);
				finish();
			} else {
				MiaoScan miaoScan = new MiaoScan();
				miaoScan.handleScanResult(this, scanResultInfo);
				finish();
			}
		}
	}
	
	/**
	 * Resolves the picked image to an absolute path on disk. The result is null if there is no
	 * data URI, the file does not exist, or any step throws.
	 */
	private String getImagePathFromActivityResultIntent(Intent intent){
		String img_path = null;
		try{
			if(intent != null && intent.getData() != null){
				Uri uri = intent.getData();
				// A file URI already holds the path; any other scheme is queried for the
				// MediaStore DATA column of its first row.
				if("file".equals(uri.getScheme())){
					img_path = uri.getPath();
				}else{
					Cursor cursor = managedQuery(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					img_path = cursor.getString(column_index);
				}
				
				File file = new File(img_path);
				// A nonexistent file gives null, so onActivityResult skips decoding.
				if (file == null || !file.exists()) {
					img_path = null;
				}else{
					img_path = file.getAbsolutePath();
				}
				LogUtil.logInfo(TAG, "pick image:" + img_path);
			}
		}catch(Exception e){
			LogUtil.logError(TAG, "get image error:" + e.getLocalizedMessage());
		}
		return img_path;
	}
	
	private void sendUserTrack(String key, Properties params) {
		TBSUtil.ctrlClickedWithLocation(RealHuoYanActivity.this, key, params);
	}
}
