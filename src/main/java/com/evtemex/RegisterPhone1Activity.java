/*
 * Collects a phone number for registration, checks it on the device, and asks the server to send a
 * verification code to it. A tap on the next button runs the checks in onClickClient, then
 * requestValidatePhone sends a signed request whose reply reaches inflateContentViews as a String.
 * A success reply opens RegisterPhone2Activity with the number and the isShould flag. When that
 * screen returns result 9999, onActivityResult passes 9999 back to this screen's caller and closes
 * this screen as well.
 */
package com.evtemex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.http.DataRequestTask;
import com.evtemex.parse.ValidatePhoneParser;
import com.evtemex.tools.SignTool;
import com.evtemex.tools.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:输入手机号，提交手机号进行注册
 */
public class RegisterPhone1Activity extends BaseActivity {
	private EditText phone1_edittext;
	private TextView phone1_button;
	/**
	 * Read from extras in process, forwarded to the next screen, and returned to the caller
	 * together with the result.
	 */
	private  boolean isShould =false;
	public static final String PHONE="phone";
	@Override
	protected void initialize() {
		mHideInfoBar = false;
		mHideTitleBar = true;
		mHasTitle = true;
		mHasNavigateBar = false;
		mShowBody = true;
		mIsTop = false;
		mIsConnectNet = false;
	}
	@Override
	protected View createLinearBody() {
		RelativeLayout validatephone_body = (RelativeLayout) getLayoutInflater().inflate(R.layout.register_phone1, null);
		phone1_edittext=(EditText)validatephone_body.findViewById(R.id.phone1_edittext);
		phone1_button=(TextView)validatephone_body.findViewById(R.id.phone1_button);
		phone1_button.setOnClickListener(this);
		return validatephone_body;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		super.process(savedInstanceState);
		setTitleInfo(R.string.title_regist_byphoneno);
		
		// A null extras is replaced by an empty Bundle, so getBoolean below yields false instead
		// of failing.
		if (extras==null){
		    extras=new Bundle();
		}
		isShould=extras.getBoolean("isShould");
		// A missing phone extra leaves the field empty rather than null.
		phone1_edittext.setText(getIntent().getStringExtra(PHONE)==null?"":getIntent().getStringExtra(PHONE));
	}

	@Override
	public void inflateContentViews(Object viewObject) {
		if (viewObject instanceof String) {//提交注册等操作返回的信息
			String message = (String) viewObject;
			if ("".equals(message)) { 
				Toast.makeText(this, "服务器异常,请稍后再试", Toast.LENGTH_SHORT).show();
			} else {
				// Only a reply equal to the server_send_success string moves on. The trimmed
				// number is passed as phone_number, and request code 0 is the value
				// onActivityResult matches.
				if(message.equals(getString(R.string.server_send_success))){
					Toast.makeText(this, R.string.send_validvode_success, Toast.LENGTH_LONG).show();
					Intent intent=new Intent(this,RegisterPhone2Activity.class);
					intent.putExtra("phone_number", phone1_edittext.getText().toString().trim());
					intent.putExtra("isShould",isShould);
					startActivityForResult(intent, 0);
				}else{
				    Toast.makeText(this, message,Toast.LENGTH_SHORT).show();
				}
			}
		} 
	}
	
	/**
	 * 发送获取的验证码
	 */
	protected void requestValidatePhone() { 
		Map<String, String> map = Tools.getDefaultMap(this); 
	       map.put("method","customer.zhoushangetvalidatecode");
	       map.put("mobile",""+phone1_edittext.getText().toString().trim());
	       map.put("ver", "2.1");
	       HashMap<String, String> paramOther=new HashMap<String, String>();
	       paramOther.put("method", "customer.zhoushangetvalidatecode");
	       paramOther.put("mobile", ""+phone1_edittext.getText().toString().trim());
	       // The sign is computed while map has no sign key yet, from the method and mobile pair
	       // in paramOther together with the default parameters in map. It is then added as a
	       // field of its own.
	       String sign=SignTool.getSign(paramOther, (HashMap<String, String>) map, this);
	       map.put("sign", sign);
	       mRequestTask = new DataRequestTask(this);
	       mRequestTask.execute(Integer.valueOf(4), Integer.valueOf(2),	ValidatePhoneParser.class,map);
	}
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
	      super.onActivityResult(requestCode, resultCode, data);
	      // 9999 is the result RegisterPhone2Activity sets after a successful registration. Any
	      // other result, including back navigation, leaves this screen open.
	      if ((requestCode==0)&&(resultCode==9999)){
	          Intent it=new Intent();
	          it.putExtra("isshould", isShould);
	          setResult(9999,it);
	          finish();
	      }
	 }
	@Override
	protected void onClickClient(View v) { 
		switch (v.getId()) {
		case R.id.phone1_button://下一步，发送验证码
			// The checks run in this order on the trimmed text, so substring(0,1) below never sees
			// an empty string. For example, "12345678901" passes all three checks, while
			// "2345678901" fails the first-digit and length check.
			if("".equals(phone1_edittext.getText().toString().trim())){
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			}else if(!(phone1_edittext.getText().toString().trim().substring(0,1).equals("1")&&phone1_edittext.getText().toString().trim().length()==11)){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else if(!RegisterPhone1Activity.isNumeric(phone1_edittext.getText().toString().trim())){
				Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
			}else{
				requestValidatePhone();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断一个字符串是否为数字
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
        // Accepts only the ASCII digits 0 to 9. An empty string returns true because the loop
        // never runs.
        for (int i = 0; i < str.length(); i++) {
            if ("0123456789".indexOf(str.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }
}
