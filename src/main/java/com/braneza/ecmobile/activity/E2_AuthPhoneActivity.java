/*
 * Shows the phone number stored under "phone" in the userInfo preferences. A row opens
 * E2_ChangePhoneActivity. The number is read in onResume, so it is read again each time this
 * screen returns to the front, for example after coming back from the change screen.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心手机认证
 */
public class E2_AuthPhoneActivity extends BaseActivity implements BusinessResponse {

	private ImageView back;
	private TextView title;
	
	private LinearLayout auth_changePhone;
	private TextView tv_phone;
	
	private SharedPreferences shared;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e2_auth_phone);
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        
        title = (TextView)findViewById(R.id.top_view_text);
		title.setText("手机认证");
		
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View v){
				finish();
			}
        });

        tv_phone = (TextView)findViewById(R.id.tv_phone);
        
        auth_changePhone = (LinearLayout)findViewById(R.id.auth_changePhone);
        
        auth_changePhone.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(E2_AuthPhoneActivity.this, E2_ChangePhoneActivity.class);
		        startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // If the "phone" key is missing, the field shows an empty string.
        tv_phone.setText(shared.getString("phone", ""));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }

	/**
	 * Required by BusinessResponse. This screen makes no requests, so the body is empty.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}
}
