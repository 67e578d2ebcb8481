/*
 * Recharges YB by count, at 100 per yuan. Preset buttons and typing both fill yb_num and the shown
 * price in pay_money. The two payment rows switch pay_type and their check icons. With pay_type 4,
 * submit builds an ORDER_INFO and starts AlixPayActivity for a result, and onActivityResult shows
 * that result from the pay_result extra. The top-right text opens E1_YBCardBindActivity.
 */
package com.braneza.ecmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.fragment.E0_ProfileFragment;
import com.braneza.ecmobile.model.YBCardModel;
import com.braneza.ecmobile.protocol.ORDER_INFO;
import com.telmedex.i.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own View.OnClickListener, so the preset and payment views share the switch
 * in onClick.
 */
public class E1_YBRechargeActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
	
	private YBCardModel ybCardModel;
	
	private ImageView back; 
	
	// 充值
	private LinearLayout alipay;
	private LinearLayout wxpay;
	
	private ImageView alipay_check;
	private ImageView wxpay_check;
	
	/**
	 * Preset buttons; onClick writes both the count into yb_num and the yuan price into pay_money.
	 */
	private TextView points_500;
	private TextView points_1000;
	private TextView points_2000;
	private TextView points_5000;
	private TextView points_10000;
	private TextView points_20000;
	private TextView points_50000;
	
	/**
	 * Holds the count as text. Both the watcher and submit divide it by 100 to get yuan.
	 */
	private EditText yb_num;
	
	private TextView pay_money;
	
	// 4支付宝 5微信
	private int pay_type = 4;
	
	private FrameLayout add;
	
	private TextView title;
	
	private TextView top_right_text;
	
	private SharedPreferences shared;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e1_ybrecharge);
        // Mode 0 is the value of Context.MODE_PRIVATE.
        shared = getSharedPreferences("userInfo", 0);
        
        title = (TextView)findViewById(R.id.top_view_text);
		title.setText("元宝充值");
		
        back = (ImageView)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener(){
    		@Override
			public void onClick(View arg0){
				finish();
			}
        });
        
        top_right_text = (TextView)findViewById(R.id.top_right_text);
        top_right_text.setText("元宝卡充值");
        top_right_text.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Opens the card bind screen on top of this one; when that screen finishes, this
				// one is shown again.
				Intent intent = new Intent(E1_YBRechargeActivity.this, E1_YBCardBindActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
        });
        
        yb_num = (EditText)findViewById(R.id.yb_num);

        yb_num.addTextChangedListener(new TextWatcher(){

    		@Override
    		public void afterTextChanged(Editable s) {
    			
    		}

    		@Override
    		public void beforeTextChanged(CharSequence s, int start, int count,
    				int after) {
    			
    		}

    		@Override
    		public void onTextChanged(CharSequence s, int start, int before,
    				int count) {
    			if (s.length() > 0){
    				// Count to yuan: 500 gives 5.0 and 1234 gives 12.34. A double holds every count
    				// up to 99999999 exactly.
    				double money = Double.parseDouble(s.toString()) / 100;
    				// Above 999999.99 yuan (more than 99999999 ingots) the field is reset to
    				// 99999999 and a toast is shown. That setText re-enters this watcher once with
    				// the new text, which is within the limit.
    				if(money > 999999.99){
    					yb_num.setText("99999999"); 
    					pay_money.setText("支付金额：999999" + "元");
    					ToastView toast = new ToastView(E1_YBRechargeActivity.this, "充值元宝数不能大于99999999");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
    				} else {
    					pay_money.setText("支付金额：" + money + "元");
    				}
    			} else {
    				// An empty field shows a price of 0 yuan.
    				pay_money.setText("支付金额：" + 0 + "元");
    			}
    		}
        	
        });
        
        pay_money = (TextView)findViewById(R.id.pay_money);
        
        points_500 = (TextView)findViewById(R.id.points_500);
        points_1000 = (TextView)findViewById(R.id.points_1000);
        points_2000 = (TextView)findViewById(R.id.points_2000);
        points_5000 = (TextView)findViewById(R.id.points_5000);
        points_10000 = (TextView)findViewById(R.id.points_10000);
        points_20000 = (TextView)findViewById(R.id.points_20000);
        points_50000 = (TextView)findViewById(R.id.points_50000);
        
        points_500.setOnClickListener(this);
        points_1000.setOnClickListener(this);
        points_2000.setOnClickListener(this);
        points_5000.setOnClickListener(this);
        points_10000.setOnClickListener(this);
        points_20000.setOnClickListener(this);
        points_50000.setOnClickListener(this);
        
        alipay = (LinearLayout)findViewById(R.id.alipay);
        wxpay = (LinearLayout)findViewById(R.id.wxpay);
        
        alipay.setOnClickListener(this);
        wxpay.setOnClickListener(this);
        
        alipay_check = (ImageView)findViewById(R.id.alipay_check);
        wxpay_check = (ImageView)findViewById(R.id.wxpay_check);
        
        add = (FrameLayout)findViewById(R.id.add_address_add);
        add.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				String num = yb_num.getText().toString();
				if ("".equals(num)) {
					ToastView toast = new ToastView(E1_YBRechargeActivity.this, "请输入充值的元宝数");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					yb_num.requestFocus();
				} else if (pay_type == 4) {
					ORDER_INFO order = new ORDER_INFO();
					// The order number is "YB" followed by the current time in milliseconds.
					order.order_sn = "YB" + System.currentTimeMillis();
					order.subject = "元宝充值";
					order.desc = num + "元宝";
					// Count to yuan as a string: "500" gives "5.0" and "1234" gives "12.34".
					order.order_amount = String.valueOf(Double.parseDouble(num) / 100);
					Intent intent = new Intent(E1_YBRechargeActivity.this, AlixPayActivity.class);
					intent.putExtra(AlixPayActivity.ORDER_INFO, order);
					// Request code 1 is passed, but onActivityResult does not check it; it only
					// reads the pay_result extra.
					startActivityForResult(intent, 1);
				}
			}
        });
        
        // Created once per screen with this activity as listener. OnMessageResponse only handles
        // /usercard/bind.
        ybCardModel = new YBCardModel(E1_YBRechargeActivity.this);
        ybCardModel.addResponseListener(E1_YBRechargeActivity.this);
        
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data or no pay_result extra, nothing is shown. "success" shows the success
        // toast; any other value shows the "not completed" toast.
        if (data != null && data.getStringExtra("pay_result") != null) {
			ToastView toast = new ToastView(this, "success".equals(data.getStringExtra("pay_result")) ? "支付成功" : "支付未完成");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
        }
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// A reply on the bind URL shows the success toast, sets E0_ProfileFragment.isRefresh and
		// closes this screen.
		if(url.endsWith("/usercard/bind"))
        {
			ToastView toast = new ToastView(this, "充值成功");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			E0_ProfileFragment.isRefresh = true;
			finish();
        }
	}

	@Override
	public void onClick(View v) {
		// Each preset price is the count divided by 100, e.g. 500 gives 5 yuan and 50000 gives
		// 500. setText on yb_num first runs the watcher, which writes "5.0"; the next line then
		// overwrites it with the whole number "5".
		switch(v.getId()){
			case R.id.points_500:
				yb_num.setText("500");
				pay_money.setText("支付金额：" + 5 + "元");
				break;
			case R.id.points_1000:
				yb_num.setText("1000");
				pay_money.setText("支付金额：" + 10 + "元");
				break;
			case R.id.points_2000:
				yb_num.setText("2000");
				pay_money.setText("支付金额：" + 20 + "元");
				break;
			case R.id.points_5000:
				yb_num.setText("5000");
				pay_money.setText("支付金额：" + 50 + "元");
				break;
			case R.id.points_10000:
				yb_num.setText("10000");
				pay_money.setText("支付金额：" + 100 + "元");
				break;
			case R.id.points_20000:
				yb_num.setText("20000");
				pay_money.setText("支付金额：" + 200 + "元");
				break;
			case R.id.points_50000:
				yb_num.setText("50000");
				pay_money.setText("支付金额：" + 500 + "元");
				break;
			case R.id.alipay:
				// Each payment row sets pay_type and shows only its own check icon, so exactly one
				// icon is visible after any tap.
				pay_type = 4;
				alipay_check.setVisibility(View.VISIBLE);
				wxpay_check.setVisibility(View.GONE);
				break;
			case R.id.wxpay:
				pay_type = 5;
				alipay_check.setVisibility(View.GONE);
				wxpay_check.setVisibility(View.VISIBLE);
				break;
		}
	}
}
