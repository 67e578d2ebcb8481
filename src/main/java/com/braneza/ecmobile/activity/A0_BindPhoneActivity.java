/*
 * Lets the user confirm a phone number with an SMS code. The phone number must match an 11-digit
 * mobile pattern before a code is requested through the shared UserLoginModel. The countdown
 * button starts only after the server reports success. Submitting sends the phone, the code and
 * the saved username and password for validation. On success the saved username and password are
 * blanked, the activity returns RESULT_OK with "login" set to true, and it finishes. The activity
 * listens to the model only between onResume and onPause, so replies that arrive while it is
 * hidden are not handled here. The ShareSDK callbacks only show toasts.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.EcmobileManager;
import com.braneza.ecmobile.component.TimeButton;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.STATUS;
import com.telmedex.i.R;
import com.telmedex.i.model.UserLoginModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更改手机号
 */
public class A0_BindPhoneActivity extends Activity implements View.OnClickListener, BusinessResponse, PlatformActionListener {
	/**
	 * Each TYPE_ string names its own SharedPreferences file, and each file holds a single value
	 * under the key "Login_data".
	 */
	private String TYPE_PWD = "TYPE_PWD";//上次用户登录密码
	private String TYPE_LOGIN = "TYPE_LOGIN";//上次登录用户名
	private String TYPE_AUTO = "TYPE_AUTO";//上次是否自动登录
	private int loginType = 0;

    /**
     * Request codes checked in onActivityResult; either one makes the activity finish with a login
     * result.
     */
    private static final int REQUEST_SIGN_UP = 1;
    private static final int REQUEST_OLD_LOGIN = 2;

    private ImageView back;
	private TimeButton sendCheckCode;
	private TextView register;
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText phoneEditText;
	private Button weixinlogin;
	private EditText codeEditText;
	private Button oldlogin;
	public  UserLoginModel userLoginModel;
	/**
	 * 自动登录
	 */
	private CheckBox cb_autoLogin;
	private LoginModel loginModel;
	/**
	 * 用户输入的手机号，验证码
	 */
    private String phone,code;
    
	private Button login;
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0_bindphone);  

        api = WXAPIFactory.createWXAPI(this, EcmobileManager.getWeixinAppId(this), false);  

        back = (ImageView) findViewById(R.id.login_back);
    	sendCheckCode = (TimeButton) findViewById(R.id.bSendCheckCode);
        login = (Button) findViewById(R.id.login_login);
        phoneEditText = (EditText) findViewById(R.id.login_phone);
        codeEditText = (EditText) findViewById(R.id.login_code);
        userNameEditText = (EditText) findViewById(R.id.login_name);
    	passwordEditText = (EditText) findViewById(R.id.login_password);
		// The fields are prefilled from the saved values; readLogin gives "" when nothing was
		// saved.
		userNameEditText.setText(readLogin(TYPE_LOGIN));
		passwordEditText.setText(readLogin(TYPE_PWD));
        register = (TextView) findViewById(R.id.login_register);
		cb_autoLogin= (CheckBox) findViewById(R.id.cb_autoLogin);
        
     	SharedPreferences prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // The phone number comes from the "userInfo" preferences and is empty when no number is
        // stored.
        phoneEditText.setText(prefs.getString("phone", ""));

        // This is the shared model from getModel. The activity receives the sendsms and
        // validatesms replies while it is in front.
        if(userLoginModel == null)
		{
			userLoginModel = UserLoginModel.getModel(getApplicationContext());
		}
        
        // Replies from this model also reach OnMessageResponse, which acts only on the sendsms and
        // validatesms URLs.
        loginModel = new LoginModel(getApplicationContext());
        loginModel.addResponseListener(this);

		sendCheckCode.onCreate(savedInstanceState);
		// 设置验证码倒数时间（毫秒），60秒
		sendCheckCode.setTextAfter("秒后重新获取").setTextBefore("点击获取验证码").setLenght(60 * 1000L);
        sendCheckCode.setOnClickListener(this);
        back.setOnClickListener(this);
        sendCheckCode.setOnClickListener(this);
        login.setOnClickListener(this);

    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with the removal in onPause, so the shared model never keeps this activity as a
        // listener while it is paused.
        userLoginModel.addResponseListener(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		userLoginModel.removeResponseListener(this);
	}
    
    @Override
    public void onClick(View v) {
		// Resources used to look up the warning texts shown in toasts.
		Resources resource = getBaseContext().getResources();
    	switch (v.getId()) {
        case R.id.login_back:
        	finish();
        	CloseKeyBoard();
        	overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            break;
		case R.id.bSendCheckCode: {
			phone = phoneEditText.getText().toString();	
			// A valid number has 11 digits: a 1, then a digit from 3 to 8, then nine more. For
			// example, "13812345678" passes, while "12812345678" fails at the second digit and
			// "1381234567" fails for having only 10 digits.
			String strPattern = "^1[3-8]{1}\\d{9}$";
            Pattern p = Pattern.compile(strPattern);
            Matcher mPhone = p.matcher(phone);
            if (!mPhone.matches()) {
				ToastView toast = new ToastView(A0_BindPhoneActivity.this,
						resource.getString(R.string.warn_no_mobile));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
            	
            }else {
				// Only the request is sent here; the countdown starts in OnMessageResponse once
				// the server confirms.
				userLoginModel.sendsms(phone);
			}
            break;
		}
        case R.id.login_login: {
        	phone = phoneEditText.getText().toString();
            code = codeEditText.getText().toString();
			String userName = userNameEditText.getText().toString();
			String password = passwordEditText.getText().toString();
			String phonePatternString = "^1[3-8]{1}\\d{9}$";
            Pattern pPhone = Pattern.compile(phonePatternString);
            Matcher mPhone = pPhone.matcher(phone);
            // The check code must be 4 to 8 digits, so "1234" passes while "123" and "123456789"
            // fail.
            String checkCodePatternString = "^\\d{4,8}$";
            Pattern pCode = Pattern.compile(checkCodePatternString);
            Matcher mCode = pCode.matcher(code);

			// The phone number is checked before the code, so at most one warning is shown per
			// tap.
			if (!mPhone.matches()) {
				ToastView toast = new ToastView(A0_BindPhoneActivity.this,
						resource.getString(R.string.warn_no_mobile));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else if (!mCode.matches()) {
				ToastView toast = new ToastView(A0_BindPhoneActivity.this,
						resource.getString(R.string.warn_checkcode));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else {
				// The last three arguments are always passed as empty strings from this screen.
				userLoginModel.validatesms(userName, password, phone, code,
						"", "", "");
				CloseKeyBoard();
			}
        }
        default:
            break;
    	}
    }
//判断请求是否成功
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.endsWith("/user/sendsms")) {
			if (jo != null) {
				try {
					STATUS statusObj = new STATUS();
					statusObj.fromJson(jo.optJSONObject("status"));

					if (statusObj.succeed == 1) {
						seconds = 60;
						// The countdown starts only when succeed is 1, so a failed send leaves the
						// button ready to tap again.
						sendCheckCode.startTimer();
						ToastView toast = new ToastView(
								A0_BindPhoneActivity.this, "发送验证码成功");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {
						ToastView toast = new ToastView(
								A0_BindPhoneActivity.this, statusObj.error_desc);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
				} catch (Exception e) {
				}
			}
		}else if(url.endsWith("/user/validatesms")){
			if(userLoginModel.responseStatus.succeed==1){
				// The handler finishes the activity when the message is handled and does not look
				// at what.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
				// Writing empty strings clears the saved username and password, so the next
				// readLogin gives "".
				submitLogin("",TYPE_LOGIN);//保存用户名
				submitLogin("",TYPE_PWD);//保存密码
				Intent intent = new Intent();
				intent.putExtra("login", true);
				// The caller gets RESULT_OK with "login" set to true.
				setResult(RESULT_OK, intent);
				finish();
			}else {
				ToastView toast = new ToastView(A0_BindPhoneActivity.this,
						userLoginModel.responseStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				
			}
			
		}

	}

	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// A sign-up result counts only when it carries data, while an old-login result finishes
    	// whatever data holds. Both set the profile fragment's static refresh flag.
    	if (requestCode == REQUEST_SIGN_UP) {
			if (data != null) {
				Intent intent = new Intent();
				intent.putExtra("login", true);
				setResult(RESULT_OK, intent);
				finish();

				E0_ProfileFragment.isRefresh = true;
				overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}
		} else if (requestCode == REQUEST_OLD_LOGIN) {

			Intent intent = new Intent();
			intent.putExtra("login", true);
			setResult(RESULT_OK, intent);
			finish();

			E0_ProfileFragment.isRefresh = true;
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
		}
    }

    private int seconds = 60;
    /**
     * This handler is created on the thread that builds the activity, normally the main thread, so
     * finish runs there.
     */
    private Handler handler = new Handler(){  
        public void handleMessage(Message msg){  
            try {  
                A0_BindPhoneActivity.this.finish();
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
        }  
    };
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the slide; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
            
        }
        // Returning true marks the back key as handled, so the default back handling does not run
        // as well.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    
    public void CloseKeyBoard()
    {
    	// Focus is cleared before the keyboard is hidden; the phone field's window token is used
    	// to hide it.
    	phoneEditText.clearFocus();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
		
		imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0); 
    }

	@Override
	public void onCancel(Platform platform, int action) {
		ToastView toast = new ToastView(A0_BindPhoneActivity.this, "登录取消");
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// A successful platform action shows a toast with empty text.
		ToastView toast = new ToastView(A0_BindPhoneActivity.this, "");
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToastView toast = new ToastView(A0_BindPhoneActivity.this, "登录出错了");
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * commit writes synchronously; each type writes to its own preferences file, so the saved
	 * values never overwrite one another.
	 */
	private void submitLogin(String data,String type){
		SharedPreferences sharedPreferences = getSharedPreferences(type, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("Login_data", data);
		edit.commit();
		
	}

	/**
	 * Reads the value submitLogin stored for this type, or "" if nothing was stored.
	 */
	private String readLogin(String type){
		SharedPreferences sharedPreferences = getSharedPreferences(type, Context.MODE_PRIVATE);
		return sharedPreferences.getString("Login_data", "");
		
	}
	
    
}
