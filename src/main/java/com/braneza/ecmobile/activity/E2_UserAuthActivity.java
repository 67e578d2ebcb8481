/*
 * Menu screen with two rows that open E2_AuthPhoneActivity and E2_AuthIDCardActivity. On every
 * resume it shows the phone stored in the userInfo preferences. On create it adds itself as a
 * ConfigModel listener and requests the config. The listener is removed again through
 * ConfigModel.getInstance() in onDestroy. Two helpers sit alongside: submitLogin stores a string
 * in a named preferences file, and getAppVersionName reads this package's version name.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.model.ConfigModel;
import com.telmedex.i.R;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心身份认证
 */
public class E2_UserAuthActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private ImageView back;
	private TextView title;
	
	private LinearLayout auth_phone;
	private LinearLayout auth_idcard;
	
	private TextView tv_phone;
	private TextView tv_idcard;
	
	private MyDialog mDialog; 
	
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_userauth);
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = shared.edit();
        
        title = (TextView)findViewById(R.id.top_view_text);
		title.setText("个人认证");
		
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(this);

        auth_phone = (LinearLayout)findViewById(R.id.auth_phone);
        auth_idcard = (LinearLayout)findViewById(R.id.auth_idcard);
        tv_phone = (TextView)findViewById(R.id.tv_phone);
        tv_idcard = (TextView)findViewById(R.id.tv_idcard);
        
        auth_phone.setOnClickListener(this);
        auth_idcard.setOnClickListener(this);
        // A ConfigModel is built with the application context and this activity as listener, and
        // the config is then requested through getInstance(). The reply is handled by
        // OnMessageResponse.
        new ConfigModel(getApplicationContext()).addResponseListener(this);
        ConfigModel.getInstance().getConfig();
        
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_view_back:
			finish();
			break;
		case R.id.auth_phone:
		{
			Intent intent = new Intent(E2_UserAuthActivity.this, E2_AuthPhoneActivity.class);
	        startActivity(intent);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
			break;
		case R.id.auth_idcard:
		{
	        Intent it = new Intent(E2_UserAuthActivity.this, E2_AuthIDCardActivity.class);
	        startActivity(it);
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The null check guards the read of service_phone when the config has not been filled.
		if(url.endsWith("/config") && ConfigModel.getInstance().config != null)
		{
			String service_phone = ConfigModel.getInstance().config.service_phone;
			
            
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_phone.setText(shared.getString("phone", ""));
	}

	@Override
	protected void onPause() {
		// Clears the update listener while the screen is paused.
		UmengUpdateAgent.setUpdateListener(null);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		ConfigModel.getInstance().removeResponseListener(this);
		super.onDestroy();
	}

	
	/**
	 * 保存登录的账号信息
	 * @param data
	 * @param type
	 */
	private void submitLogin(String data, String type) {
        // The preferences file is named by type, and data is stored under the key "Login_data".
        // commit writes synchronously, and its boolean result is not checked.
        SharedPreferences sharedPreferences = getSharedPreferences(type, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Login_data", data);
        editor.commit();
    }
	
    /**
     * [获取应用程序版本名称信息]
     *
     * @param context
     * @return 当前应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        // Returns this package's versionName. A null or empty name, or any exception from the
        // package lookup, gives the empty string.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    
}
