/*
 * Completes registration by taking the verification code and password for the phone number
 * received from the previous screen, and submits them to the server. process starts a 180-second
 * countdown that keeps the resend link disabled. It also registers SmsReceiver, so an incoming
 * text passes through iniHandlers and getCheckCode and fills the code field automatically. Server
 * replies arrive in inflateContentViews: an account object saves the profile to preferences and
 * finishes with result 9999, while a String reply is either a resend confirmation or a message to
 * show. OPERATE_COUNT and isSubmitRequest feed analytics events sent when the screen is left and
 * after each submission.
 */
package com.evtemex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.bean.AccountBean;
import com.evtemex.bean.AccountResponse;
import com.evtemex.bi.EvtemexBiAgent;
import com.evtemex.http.DataRequestTask;
import com.evtemex.http.ErrorInfo;
import com.evtemex.parse.ValidatePhoneParser;
import com.evtemex.tools.Constant;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;
import com.evtemex.tools.YTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:输入验证码和密码，注册
 */
public class RegisterPhone2Activity extends BaseActivity {
	private Button phone1_button;
	private TextView phone2_pass;
	private TextView phone2_yanzheng;
	private TextView phone2_number;
    private EditText yanzheng_edittext; 
    /**
     * Phone number from the phone_number extra, read in initialize. createLinearBody displays it,
     * so initialize must set it first.
     */
    private String tel; 
    private String smsContent=null;
    private SmsReceiver receiver = null;
    private boolean isShould=false;
    /**
     * Set by requestNetsUserData and cleared by the first account or error reply. This way event
     * 280202 is recorded once per submission, and replies to resend requests do not trigger it.
     */
    private boolean isSubmitRequest = false;
    
    /**
     * Starts at 1 for the code sent from the previous screen and rises by one per confirmed
     * resend. It is sent as operate_count with event 280201 when the screen is left by the title
     * bar, by the back key, or by a successful registration.
     */
    private  int OPERATE_COUNT=1;
    
	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = false;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
		tel = getIntent().getStringExtra("phone_number");
		
	}
	@Override
	protected View createLinearBody() {
		RelativeLayout phone_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.register_phone2, null);
		phone2_number=(TextView)phone_body.findViewById(R.id.phone2_number);
		phone2_yanzheng=(TextView)phone_body.findViewById(R.id.phone2_yanzheng);
		phone2_pass=(TextView)phone_body.findViewById(R.id.phone2_pass);
		yanzheng_edittext=(EditText)phone_body.findViewById(R.id.yanzheng_edittext);
		phone1_button=(Button)phone_body.findViewById(R.id.phone1_button);
		phone1_button.setOnClickListener(this);
		phone2_yanzheng.setOnClickListener(this);
		phone2_number.setText(""+tel);
		return phone_body;
	}
	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_regist_verify);
		if (extras==null){
		   extras=new Bundle();
		}
		isShould=extras.getBoolean("isShould");
		// 180000 ms with a 1000 ms tick gives a three-minute countdown that updates the resend
		// label once per second.
		MyCount mc = new MyCount(180000, 1000);
		mc.start();
		phone2_yanzheng.setClickable(false);
		IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // The highest priority makes this receiver run early among ordered SMS receivers. The
        // permission argument only accepts broadcasts from senders holding BROADCAST_SMS. The
        // receiver is unregistered in onDestroy.
        intentFilter.setPriority(Integer.MAX_VALUE);
        this.receiver = new SmsReceiver();
        registerReceiver(this.receiver, intentFilter, "android.permission.BROADCAST_SMS", null);
	}
	@Override
	public void onClickTitleBarLeftBtn() {
	    if (OPERATE_COUNT>0) {
	        HashMap<String, Object> params=new HashMap<String, Object>();
	        params.put("operate_count", ""+OPERATE_COUNT);
            EvtemexBiAgent.onEvent(this, "280201", params);
        }
	    // 3333 is a result RegisterPhone1Activity does not act on, so that screen stays open.
	    setResult(3333);
	    super.onClickTitleBarLeftBtn();
	}
	@Override
    public void doErrorhandle(ErrorInfo errorInfo) {
        super.doErrorhandle(errorInfo);
        // Reports a failed submission together with its error message. Errors from resend requests
        // are not reported, because only requestNetsUserData sets the flag.
        if (isSubmitRequest) {
            isSubmitRequest = false;
            HashMap<String, Object> params=new HashMap<String, Object>();
            params.put("operate_result", "false");
            params.put("failure_reason", errorInfo.errorMsg);
            EvtemexBiAgent.onEvent(this, "280202", params);
        }
    }
	@Override
	public void inflateContentViews(Object viewObject) {
		if(viewObject instanceof AccountBean){
			if(isSubmitRequest){
                isSubmitRequest=false;
                HashMap<String, Object> params=new HashMap<String, Object>();
                params.put("operate_result", "true");
                EvtemexBiAgent.onEvent(this, "280202", params);
            }
			 AccountResponse resp=(AccountResponse) viewObject;
             // The user id and account data sit at the response level. They are copied onto the
             // bean so saveAccountInformationSharedPf can read everything from it.
             AccountBean accountBean = resp.getData().getAccount();
             accountBean.setUserId(resp.getUserId());
             accountBean.setAccountData(resp.getData().getAccountData());
             // 本地保存用户资料
             saveAccountInformationSharedPf(accountBean);
			 Toast.makeText(this, "注册成功", 5000).show();
			 registerSuccess();
		}else if (viewObject instanceof String) {
			String message = (String) viewObject;
			if ("".equals(message)) {
				Toast.makeText(this, "服务器异常,请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				// This literal reply marks a successful resend: the count grows, and a new
				// countdown starts with the link disabled again.
				if(message.equals("已发送，请尽快使用")){
				    OPERATE_COUNT++;
					Toast.makeText(this, "验证码已成功发送，请注意查收", 5000).show();
					MyCount mc = new MyCount(180000, 1000);
					mc.start();
					phone2_yanzheng.setClickable(false);
				}
				else{
				    Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}
	
	/**注册成功，返回结果并关闭本页*/
	private void registerSuccess(){
	     Intent it=new Intent();
	      // The caller receives 9999 with isShould under the key isshould. RegisterPhone1Activity
	      // passes both on unchanged and then finishes as well.
	      it.putExtra("isshould", isShould);
	      setResult(9999,it);
	      if (OPERATE_COUNT>0) {
	            HashMap<String, Object> params=new HashMap<String, Object>();
	            params.put("operate_count", ""+OPERATE_COUNT);
	            EvtemexBiAgent.onEvent(this, "280201", params);
	        }
	     finish();
	}
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Only records the event; returning super's result leaves the normal back handling in
         // place.
         if (KeyEvent.KEYCODE_BACK == keyCode) {
             if (OPERATE_COUNT>0) {
                 HashMap<String, Object> params=new HashMap<String, Object>();
                 params.put("operate_count", ""+OPERATE_COUNT);
                 EvtemexBiAgent.onEvent(this, "280201", params);
             }
         }
         return super.onKeyDown(keyCode, event);
     }
	/**
	 * 提交用户注册信息到服务器进行注册
	 */
	private void requestNetsUserData() {
		isSubmitRequest = true;

		Map<String, String> parameter = Tools.getDefaultMap(this);
		parameter.put("method",Constant.REGISTER_COMMAND);
		parameter.put("username",""+ tel);
		// The password is sent trimmed, which matches the 6 to 16 length check that onClickClient
		// applies to the trimmed text.
		parameter.put("password", phone2_pass.getText().toString().trim());
		parameter.put("checkcode", yanzheng_edittext.getText().toString().trim());
		mRequestTask = new DataRequestTask(this);
		mRequestTask.execute(Integer.valueOf(4),Integer.valueOf(2), AccountResponse.class,
				parameter);

	}
	/**
	 * 注册成功后，保存用户信息在本地
	 */
	private void saveAccountInformationSharedPf(AccountBean accountBean) {
		// Values are written under the Constant keys and again under account_ keys. Points and
		// frozen points are stored as strings, and the four counts as ints. commit writes
		// synchronously, so the data is saved before registerSuccess runs.
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(Constant.USER_CLASS, accountBean.getAcclass());
		edit.putString(Constant.USER_NAME, accountBean.getName());
		edit.putString(Constant.USER_USERID, accountBean.getUserId());
		edit.putString(Constant.USER_POINT, "" + accountBean.getPoint());

		edit.putString("account_acclass", accountBean.getAcclass());
		edit.putString("account_coin", accountBean.getCoin());
		edit.putString("account_money", accountBean.getMoney());
		edit.putString("account_name", accountBean.getName());
		edit.putString("account_point", "" + accountBean.getPoint());
		edit.putString("account_pointfrozen", ""+ accountBean.getPointfrozen());
		edit.putInt("account_addresscount", accountBean.getAccountData().getAddressCount());
		edit.putInt("account_onroadcount", accountBean.getAccountData().getOnRoadCount());
		edit.putInt("account_promotioncount", accountBean.getAccountData().getPromotionCount());
		edit.putInt("account_waybillcount", accountBean.getAccountData().getWayBillCount());
		edit.commit();
	}
	/**
	 * 获取验证码中的数字
	 */
	private String getCheckCode(String smsCon){
	    // Returns the first run of six consecutive digits, and a non-digit clears a shorter run.
	    // For "code 12 is 345678", the run "12" is dropped at the space and "345678" is returned.
	    // Without a six-digit run, a shorter run that ends the text is returned, so "abc 123"
	    // gives "123", while "123 abc" gives an empty string.
	    int in=0;
	    String text=smsCon;
	    text=text.trim();
	    String code="";
	    if (text==null||"".equals(text)){
	        return code;
	    }
	    for(int i=0;i<text.length();i++){
	        if ((text.charAt(i)>='0')&&text.charAt(i)<='9'){
	            code+=text.charAt(i);
	            in++;
	            if (in==6){
	                return code;
	            }
	        }else{
	            if (in<6){
	                in=0;
	                code="";
	            }
	        }
	    }
	    return code;
	}
	/**
	 * Created on the thread that builds the activity, so messages posted by SmsReceiver are
	 * handled there and can update the code field.
	 */
	private Handler iniHandlers = new Handler() {
        public void handleMessage(Message msg) {
            smsContent=getCheckCode(msg.obj.toString());   //获取验证码
            YTLog.i("System.out", "sms received");
            // An SMS without a usable code leaves anything already typed in the field untouched.
            if (smsContent!=null&&!smsContent.equals("")&&smsContent!="") {
                yanzheng_edittext.setText(smsContent);//自动填到EditText
            }
        }
    };
	/**
	 * 发送获取的验证码
	 */
	protected void requestValidatePhone() {
		Map<String, String> map = Tools.getDefaultMap(this);
	       map.put("method","customer.zhoushangetvalidatecode");
	       map.put("mobile",""+tel);
	       map.put("ver", "2.1");
	       HashMap<String, String> paramOther=new HashMap<String, String>();
	       paramOther.put("method", "customer.zhoushangetvalidatecode");
	       paramOther.put("mobile", ""+ tel);
	       String sign=SignTool.getSign(paramOther, (HashMap<String, String>) map, this);
	       map.put("sign", sign);
	       mRequestTask = new DataRequestTask(this);
	       mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2), ValidatePhoneParser.class, map);
	}

	@Override
	protected void onClickClient(View v) {
		switch (v.getId()) {
		case R.id.phone1_button:
			// The checks run in order: empty code, then empty password, then length. A trimmed
			// password of 5 or 17 characters reaches the format error.
			if(("".equals(yanzheng_edittext.getText().toString().trim()))||(yanzheng_edittext.getText().toString().trim()=="")){ 
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
			}else if("".equals(phone2_pass.getText().toString().trim())){ 
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			}else if((phone2_pass.getText().toString().trim().length()>=6)&&(phone2_pass.getText().toString().trim().length()<=16)){ 
				requestNetsUserData();
			}else{
				Toast.makeText(this, "密码格式不正确", Toast.LENGTH_SHORT).show();
			}
			break;
		// Resend request. The link is clickable only after a countdown has finished.
		case R.id.phone2_yanzheng:
			requestValidatePhone();
			break;
		default:
			break;
		}
	}
	@Override
    protected void onDestroy() {
	    super.onDestroy();
	    if (this.receiver != null)
	        unregisterReceiver(this.receiver);
    }
	/**
	 * Counts down on the resend label and, when finished, makes the link clickable again with its
	 * plain text.
	 */
	private class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			phone2_yanzheng.setClickable(true);
			phone2_yanzheng.setText("重新获取");
		}
		@Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 179500 ms left shows 179.
            phone2_yanzheng.setText("重新获取(" + millisUntilFinished / 1000+")");
        }
	}
	public class SmsReceiver extends BroadcastReceiver
	  {
	    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	    public static final String TAG = "ImiChatSMSReceiver";
	    public SmsReceiver()
	    {
	    }
	 
	    public void onReceive(Context context, Intent intent)
	    {
	      if (intent.getAction().equals(SMS_RECEIVED_ACTION))
	      {
	        // Each PDU is handled as a separate message, so a long text that arrives in parts is
	        // scanned part by part.
	        SmsMessage[] messages = getMessagesFromIntent(intent);
	        SmsMessage[] smsMessages = messages;
	        int size = smsMessages.length;
	        for (int i = 0; i < size; ++i)
	        {
	          SmsMessage message = smsMessages[i];
	          Message msg=new Message();
              msg.obj=message.getDisplayMessageBody();
              iniHandlers.sendMessage(msg);
	          YTLog.i(TAG, "" + message.getOriginatingAddress() + " : " + message.getDisplayOriginatingAddress() + " : " + message.getTimestampMillis());
	        }
	      }
	    }
	    public final SmsMessage[] getMessagesFromIntent(Intent intent)
	    {
	      // The raw PDUs come in the pdus extra. When that extra is null, an empty array is
	      // returned and onReceive does nothing.
	      Object[] pduObjects = (Object[])intent.getSerializableExtra("pdus");
	      if (pduObjects == null)
	        return new SmsMessage[0];
	      byte[][] pduBytes = new byte[pduObjects.length][];
	      for (int i = 0; i < pduObjects.length; ++i)
	        pduBytes[i] = (byte[]) pduObjects[i];
	      byte[][] pdus = new byte[pduBytes.length][];
	      int pduCount = pdus.length;
	      SmsMessage[] smsMessages = new SmsMessage[pduCount];
	      for (int k = 0; k < pduCount; ++k)
	      {
	        pdus[k] = pduBytes[k];
	        smsMessages[k] = SmsMessage.createFromPdu(pdus[k]);
	      }
	      return smsMessages;
	    }
	  }
}
