/*
 * Scans a parking receipt's barcode or QR code from the camera preview, or takes the code typed by
 * the user, and returns it to the calling activity. The camera opens once the preview surface
 * exists: onResume opens it directly when hasSurface is already set, or else registers for
 * surfaceCreated to do it. Each preview frame may start a PreviewTask that decodes it off the UI
 * thread, and the task's running flag makes sure only one frame is decoded at a time. onPause
 * closes the camera on its own thread, and initCamera joins that thread before reopening, so a
 * close and an open never overlap. Both a decoded frame and manual input end in
 * handleDecodeResult, which returns a ScanResultInfo with result code 10 and finishes.
 */
package com.evtemex.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.evtemex.ui.view.InputDialog;
import com.evtemex.ui.view.TopBar;
import com.evtemex.utils.CommonUtil;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.StatusBarUtil;

/**
 * 停车小票扫一扫
 * 
 */
public class RealParkingScanReceiptActivity extends ScrollActivity implements Camera.PreviewCallback,SurfaceHolder.Callback, View.OnClickListener{
    
    private static final String TAG = "RealParkingScanReceiptActivity";
    
    private TopBar topBar;
    
    private ImageButton scanTorchBtn;
    
    private CameraManager cameraManager;
    
    private  SurfaceHolder mSurfaceHolder;

    private SurfaceView mSurfaceView;
    
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface = false;
    
    private InputDialog inputDialog;
    
    /**
     * The decode task for the current frame; its running flag gates onPreviewFrame. The instance
     * made in initMaSDK is never executed, so its flag is false and the first frame starts a fresh
     * task.
     */
    private PreviewTask mPreviewTask;
    /**
     * The last thread started by onPause to close the camera; initCamera joins it before opening
     * the driver again.
     */
    private Thread mCloseThread;
    
    /**
     * Screen texts taken from intent extras, each falling back to a string resource when its key
     * is missing; all stay null when the intent has no extras bundle.
     */
    private String navTitle;
    private String tip;
    private String manualTip;
    private String inputTip;
    private String inputPlaceholder;
    
    private TextView tipTv;
    private TextView inputReceiptTv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedImmerse(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_scan_receipt);
        // Order matters: initViews reads the texts set by getIntentData, and onResume later uses
        // cameraManager and mPreviewTask, which initMaSDK creates.
        getIntentData();
        initMaSDK();
        initViews();
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A surface that survived the pause can be used at once; otherwise surfaceCreated opens
        // the camera. Failures are only printed, which leaves the preview blank.
        if (hasSurface) {
            try {
                initCamera(mSurfaceHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mSurfaceHolder.addCallback(this);  
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);  
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Closing runs off the UI thread so onPause does not wait on the camera driver.
        mCloseThread = new Thread(new Runnable() {

            @Override
            public void run() {
                closeCameraDriver();
            }

        });
        mCloseThread.start();

        // The callback is removed only when no surface exists; with a live surface it stays
        // registered for the next resume.
        if (!hasSurface) {
            mSurfaceView.getHolder().removeCallback(this);
            hasSurface = false;
        }
        // cancel(true) keeps onPostExecute from running, so the flag is cleared here; if it stayed
        // true, onPreviewFrame would never start another decode after resuming.
        mPreviewTask.cancel(true);
        mPreviewTask.setRunning(false);
    }
    
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
            if ((bundle != null)) {
                navTitle = bundle.getString("NAV_TITLE", getString(R.string.parking_nav_title));
                tip = bundle.getString("TIP", getString(R.string.parking_tip));
                manualTip = bundle.getString("MANUAL_TIP", getString(R.string.parking_manual_tip));
                inputTip = bundle.getString("INPUT_TIP", getString(R.string.parking_input_tip));
                inputPlaceholder = bundle.getString("INPUT_PLACEHOLDER",getString(R.string.parking_input_placeholder));
            }
    }
    
    private void initMaSDK(){
        MaConfig config = new MaConfig();
        // The appkey comes from environment config with a null default. The bar and QR parsers are
        // registered so decode can return results of those kinds.
        config.appkey = CommonUtil.getEnvValueOrDefault(ApiEnvEnum.APPKEY, null);
        config.utdid = null;
        config.isDebug = false;
        Ma.init();
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());
        cameraManager = new CameraManager(this);
        mPreviewTask = new PreviewTask();
    }
    
    private void initViews(){
        initTopBar();
        
        scanTorchBtn=(ImageButton) findViewById(R.id.imageButtonScanTorch);
        mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mSurfaceHolder = mSurfaceView.getHolder();
        
        // Without a flash the torch button is hidden. Otherwise its tag holds the current torch
        // state as a Boolean, starting at false, which torchButtonClick inverts on each tap.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            scanTorchBtn.setVisibility(View.GONE);
        } else {
            scanTorchBtn.setVisibility(View.VISIBLE);
            scanTorchBtn.setTag(false);
            scanTorchBtn.setImageResource(R.drawable.kakalib_scan_flashlight_normal);
            scanTorchBtn.setOnClickListener(this);
        }
        
        tipTv = (TextView)findViewById(R.id.tip);
        tipTv.setText(tip);
        
        inputReceiptTv = (TextView)findViewById(R.id.input_receipt_tv);
        inputReceiptTv.setText(manualTip);
        inputReceiptTv.setOnClickListener(this);
    }
    
    private void initTopBar(){
        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarItemVisible(true, false, false, false, false);
        topBar.getIvLeftParent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealParkingScanReceiptActivity.this.finish();
            }
        });
        topBar.setTitle(navTitle);
    }
    
    private void initCamera(SurfaceHolder surfaceHolder) throws Exception {

        // Waits for any close still running from onPause; join can throw InterruptedException,
        // which both callers catch.
        if (mCloseThread != null) {
            mCloseThread.join();
        }
        if (cameraManager != null) {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            // Registers this activity as the preview callback so frames arrive in onPreviewFrame.
            cameraManager.requestPreviewFrame(RealParkingScanReceiptActivity.this);
        }
    }
    
    /**
     * Locks both the activity and cameraManager. The preview callback is cleared first so no frame
     * arrives while the preview stops and the driver closes; any exception is only printed.
     */
    private synchronized void closeCameraDriver() {
        try{
            if (cameraManager != null) {
                synchronized (cameraManager) {
                    cameraManager.requestPreviewFrame(null);
                    cameraManager.stopPreview();
                    cameraManager.closeDriver();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }
    
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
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
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        
        // Frames that arrive while a decode is running are dropped. A new task is built each time
        // because an AsyncTask can be executed only once; the format and size are read from the
        // current camera parameters so YuvImage gets the frame's real layout.
        if (!mPreviewTask.isRunning()) {
            mPreviewTask = new PreviewTask();
            mPreviewTask.setData(data);
            mPreviewTask.setFormat(camera.getParameters().getPreviewFormat());
            Camera.Size size = camera.getParameters().getPreviewSize();
            mPreviewTask.setWidth(size.width);
            mPreviewTask.setHeight(size.height);
            mPreviewTask.setRunning(true);
            mPreviewTask.execute(new Void[0]);
        }
    
    }
    
    /**
     * Flips the torch state stored in the button tag. The button is disabled during the switch so
     * repeated taps cannot overlap, setTorch runs on a worker thread, and the tag, background and
     * enabled state are updated back on the UI thread.
     */
    public void torchButtonClick(final ImageButton b) {
        if (b == null) {
            return;
        }
        final boolean torchOn = !((Boolean) b.getTag());
        b.setEnabled(false);
        new Thread() {
            @Override
            public void run() {
                if (cameraManager != null) {
                    LogUtil.logInfo(TAG, "start set flashLight");
                    cameraManager.setTorch(torchOn);
                    LogUtil.logInfo(TAG, "end set flashLight");
                    RealParkingScanReceiptActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                b.setTag(torchOn);
                                if (torchOn) {
                                    b.setBackgroundResource(R.drawable.kakalib_scan_flashlight_effect);
                                } else {
                                    b.setBackgroundResource(R.drawable.kakalib_scan_flashlight_normal);

                                }
                                b.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        }
        .start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.imageButtonScanTorch){
            torchButtonClick(scanTorchBtn);
        }else if(id == R.id.input_receipt_tv){
         //手动输入发票号码
            if(inputDialog != null){
                inputDialog.cancel();
            }
            inputDialog = new InputDialog(this);
            
            if(!TextUtils.isEmpty(inputTip)){
                inputDialog.setTitle(inputTip);
            }
            
            EditText editText = inputDialog.getEditText();
            editText.setHint(inputPlaceholder);
            // The positive button starts grey and not clickable; the watcher enables it for any
            // non-empty text. For example, typing "A" enables it, and deleting back to "" disables
            // it again.
            final Button positiveButton = inputDialog.getPositiveButton();
            
            editText.addTextChangedListener(new TextWatcher(){

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String editStr = s.toString();
                    if(editStr.length() > 0){
                        positiveButton.setClickable(true);
                        positiveButton.setTextColor(getResources().getColor(R.color.parking_enable_color));
                    }else{
                        positiveButton.setClickable(false);
                        positiveButton.setTextColor(getResources().getColor(R.color.gray));
                    }
                }
                
            });
            
            inputDialog.setOnPositiveListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                    String resultString = inputDialog.getEditText().getText().toString();
                    // Typed text is wrapped as a PRODUCT result so it takes the same return path
                    // as a scanned code.
                    MaResult result = new MaResult(MaType.PRODUCT, resultString);
                    handleDecodeResult(result);
                }
                
            });
            positiveButton.setClickable(false);
            positiveButton.setTextColor(getResources().getColor(R.color.gray));
            
            inputDialog.setOnNegativeListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                }
                
            });
            
            inputDialog.show();
        }
    }
    
    /**
     * Null results and empty text are ignored and scanning continues. Otherwise the code and its
     * type name go back under the key "scan_result" with result code 10.
     */
    private void handleDecodeResult(MaResult result){
        if (result == null || TextUtils.isEmpty(result.getText())) {
            return;
        }
        ScanResultInfo scanResultInfo = new ScanResultInfo();
        scanResultInfo.codeString = result.getText();
        scanResultInfo.type = result.getType().getType();
        
        //获取到回掉结果，传到上一个页面
        Intent intent = new Intent();
        Bundle bunble = new Bundle();
        bunble.putSerializable("scan_result",scanResultInfo);
        intent.putExtras(bunble);
        setResult(10,intent);
        finish();
    }

    /**
     * Raw AsyncTask whose inputs are set through the setters before execute. decodeFrame wraps the
     * frame bytes in a YuvImage and asks for QR, product, express or medicine codes. An
     * IllegalArgumentException, such as YuvImage rejecting the format, gives a null result.
     */
    class PreviewTask extends AsyncTask {

        private int width;
        private int height;
        private byte[] data;
        private int format;
        private boolean running;

        @Override
        protected Object doInBackground(Object[] params) {
            return decodeFrame((Void[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((MaResult)result);
        }

        protected MaResult decodeFrame(Void... params) {
            MaResult maResult = null;
            try {
                YuvImage image = new YuvImage(data, format, width, height, null);
                maResult = MaAnalyzeAPI.decode(image, null,MaType.QR,MaType.PRODUCT,MaType.EXPRESS,MaType.MEDICINE);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return maResult;
        }

        /**
         * Runs on the UI thread after decoding and clears running so the next frame can start a
         * task; a null result means nothing was found and scanning simply continues.
         */
        protected void handleResult(MaResult result) {
            super.onPostExecute(result);
            running = false;
            if (result != null) {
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

}
