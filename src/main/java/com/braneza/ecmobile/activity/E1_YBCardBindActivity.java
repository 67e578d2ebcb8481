/*
 * Lets the user bind a YB card by typing its number and password. The submit button checks the two
 * fields in order and focuses the first empty one. Once both are filled, it builds a YBCardModel
 * with this activity as listener and sends bindYBCard. The reply comes back through
 * OnMessageResponse.
 */
package com.braneza.ecmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.model.YBCardModel;
import com.braneza.ecmobile.protocol.ybCardBindResponse;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

public class E1_YBCardBindActivity extends BaseActivity implements BusinessResponse {
	
	/**
	 * A new model is created on every valid submit, so each bind request has its own instance with
	 * this activity added as listener.
	 */
	private YBCardModel ybCardModel;
	
	private ImageView back; 
	
	private EditText yb_card_no;
	private EditText yb_card_pass;
	
	private FrameLayout add;
	
	private TextView title;
	
	private SharedPreferences shared;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1_ybcard_bind);
        // MODE_PRIVATE: the userInfo store is readable only by this app.
        shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        
        title = (TextView)findViewById(R.id.top_view_text);
    	// The title comes from a string resource rather than a literal.
    	Resources resource = getBaseContext().getResources();
		title.setText(resource.getString(R.string.bind_ybcard));
		
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View v){
				finish();
			}
        });

        yb_card_no = (EditText)findViewById(R.id.yb_card_no);
        yb_card_pass = (EditText)findViewById(R.id.yb_card_pass);
        
        // The submit control is looked up by the id add_address_add in this layout.
        add = (FrameLayout)findViewById(R.id.add_address_add);
        add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String card_no = yb_card_no.getText().toString();
				String card_pass = yb_card_pass.getText().toString();
				
				// Only an exactly empty string is rejected; input made only of spaces passes on to
				// the server.
				if ("".equals(card_no)) {
					ToastView toast = new ToastView(E1_YBCardBindActivity.this, "请输入元宝卡卡号");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					yb_card_no.requestFocus();
				} else if ("".equals(card_pass)) {
					ToastView toast = new ToastView(E1_YBCardBindActivity.this, "请输入元宝卡密码");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					yb_card_pass.requestFocus();
				} else {
					// The listener is added before bindYBCard, so the reply to this request
					// reaches OnMessageResponse.
					ybCardModel = new YBCardModel(E1_YBCardBindActivity.this);
					ybCardModel.addResponseListener(E1_YBCardBindActivity.this);
					ybCardModel.bindYBCard(card_no, card_pass);
				}
			}
        });
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the bind request is handled here. A refused card shows the server's reason; else
		// it shows a success toast, sets E0_ProfileFragment.isRefresh and closes the screen.
		if(url.endsWith("/usercard/bind"))
        {
			// fromJson fills response.status from the reply. A succeed value of 1 counts as
			// success; any other value leads to error_desc being shown.
			ybCardBindResponse response = new ybCardBindResponse();
			response.fromJson(jo);
			ToastView toast = new ToastView(this, response.status.succeed == 1 ? "充值成功" : response.status.error_desc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (response.status.succeed != 1) {
				return;
			}
			// The static flag is set before finish(), while this screen still runs.
			E0_ProfileFragment.isRefresh = true;
			finish();
        }
	}
}
