/*
 * Shows the screen for sending a red packet. The user enters a count, an amount and a message, and
 * switches between a random-split kind (type 1) and a fixed-per-packet kind (type 0).
 * afterTextChanged recomputes a live cost preview from both fields, splitting the cost into points
 * from the balance and a cash shortfall. The send click repeats the same checks before calling
 * hongbaoModel.send. The reply arrives in OnMessageResponse. It either opens HB_SendResultActivity
 * straight away or first runs an Alipay payment on a worker thread, whose outcome reaches
 * alipayHandler on the main thread. The fields type and userIntegralInt are shared by every one of
 * these callbacks.
 */
package com.braneza.ecmobile.activity.hongbao;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.external.activeandroid.query.Select;
import com.external.alipay.PartnerConfig;
import com.external.alipay.Result;
import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.model.HongbaoModel;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.USER;
import com.telmedex.i.R;
import com.ta.utdid2.android.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, text watcher for both numeric fields and network response
 * listener, so the preview, the send check and the reply handling all read the same fields.
 */
public class HB_SendActivity extends BaseActivity implements View.OnClickListener, TextWatcher, BusinessResponse
{
	private TextView title;
	private ImageView back;
	private EditText hb_num;
	private EditText hb_money;
	private ImageView hb_type_img;
	private TextView hb_money_txt;
	private EditText hb_info;
	private TextView changeType;
	private TextView pay_integral;
	private LinearLayout ll_money;
	private TextView pay_money;
	private TextView user_integral;
	private Button send;
	/**
	 * 1 means the entered amount is the total for all packets; 0 means it is per packet, so the
	 * total is count times amount. Only the changeType click toggles it.
	 */
	private int type = 1;// 为1是拼手气红包
	/**
	 * The points balance is read once in onCreate and is not refreshed afterwards. It stays 0 when
	 * the stored value is empty or not numeric.
	 */
	private int userIntegralInt = 0;
	
	/**
	 * Used as the message when hb_info holds only whitespace at send time.
	 */
	private String info = "恭喜发财，大吉大利！";
	private HongbaoModel hongbaoModel;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hb_send);
		
		shared = getSharedPreferences("userInfo",MODE_PRIVATE);
		editor = shared.edit();
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText("VIP5红包");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		
		hb_num = (EditText)findViewById(R.id.hb_num);
		hb_num.addTextChangedListener(this);
		hb_money = (EditText)findViewById(R.id.hb_money);
		hb_money.addTextChangedListener(this);
		hb_info = (EditText)findViewById(R.id.hb_info);
		hb_type_img = (ImageView)findViewById(R.id.hb_type_img);
		hb_money_txt= (TextView)findViewById(R.id.hb_money_txt);
		changeType = (TextView)findViewById(R.id.changeType);
		changeType.setOnClickListener(this);
		String typeInfo = "当前为拼手气红包，改为普通红包";
		SpannableStringBuilder sps = new SpannableStringBuilder(typeInfo);
		// Colours the trailing four characters of the prompt. The other prompt in onClick colours
		// five, because its trailing phrase is one character longer.
		sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sz_red)),typeInfo.length()-4,typeInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
		changeType.setText(sps);
		
		pay_integral = (TextView)findViewById(R.id.pay_integral);
		ll_money = (LinearLayout)findViewById(R.id.ll_money);
		pay_money = (TextView)findViewById(R.id.pay_money);
		user_integral = (TextView)findViewById(R.id.user_integral);
		
		send = (Button)findViewById(R.id.send);
		send.setOnClickListener(this);
		
		//获取用户元宝余额
		USER user = userInfo();
		// A parse failure is only printed, which leaves the balance at 0, so any nonzero cost then
		// shows as fully cash.
		if(user.integral.length() > 0)
		{
			try
			{
				userIntegralInt = Integer.parseInt(user.integral);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		user_integral.setText("您的元宝余额："+userIntegralInt+"个");
		
		// Registering here routes the send reply to OnMessageResponse.
		hongbaoModel = new HongbaoModel(this);
		hongbaoModel.addResponseListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;
		case R.id.changeType:
			if(type  == 1)
			{
				type = 0;
				String typeInfo = "当前为普通红包，改为拼手气红包";
				SpannableStringBuilder sps = new SpannableStringBuilder(typeInfo);
				sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sz_red)),typeInfo.length()-5,typeInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				changeType.setText(sps);
				hb_money_txt.setText("单个金额");
				hb_type_img.setImageResource(R.drawable.hb_pu);
			}
			else
			{
				type = 1;
				String typeInfo = "当前为拼手气红包，改为普通红包";
				SpannableStringBuilder sps = new SpannableStringBuilder(typeInfo);
				sps.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.sz_red)),typeInfo.length()-4,typeInfo.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				changeType.setText(sps);
				hb_money_txt.setText("总金额");
				hb_type_img.setImageResource(R.drawable.hb_pin);
			}
			
			// Both fields are cleared because the amount means something different after a toggle.
			// Each setText also fires afterTextChanged, which resets the preview for empty fields.
			hb_num.setText(null);
			hb_money.setText(null);
			pay_integral.setText("0");
			break;
		case R.id.send:
			// The same value is sent for both kinds; the kind itself travels in the last argument
			// of send.
			String hb_type = "fixed";
			String num = hb_num.getText().toString().trim();
			String point = hb_money.getText().toString().trim();
			if(num.length() > 0 && point.length() > 0)
			{
				try
				{
					// The 1 to 100 range matches afterTextChanged. On a violation the field is
					// corrected, and break leaves the switch, so nothing is sent.
					Integer numInt = Integer.parseInt(num);
					if(numInt < 1)
					{
						Toast.makeText(this,"调皮，至少发1个",Toast.LENGTH_SHORT).show();
						hb_num.setFocusable(true);
						hb_num.setText("1");
						break;
					}
					else if(numInt > 100)
					{
						Toast.makeText(this,"调皮，至多发100个",Toast.LENGTH_SHORT).show();
						hb_num.setFocusable(true);
						hb_num.setText("100");
						break;
					}
					Integer moneyInt = Integer.parseInt(point);
					if(moneyInt<1)
					{
						Toast.makeText(this,"调皮，不能少于1个元宝哦",Toast.LENGTH_SHORT).show();
						hb_money.setFocusable(true);
						hb_money.setText("");
						break;
					}
					if(type == 1)
					{
						// Each random packet needs at least one point, so the total must be at
						// least the count; for example, 5 packets with a total of 3 is rejected.
						if(numInt > moneyInt)
						{
							Toast.makeText(this,"调皮，每个红包不能少于1个元宝哦",Toast.LENGTH_SHORT).show();
							hb_money.setText("");
							pay_integral.setText("0");
							break;
						}
						
						if(moneyInt > 50000)
						{
							Toast.makeText(this,"红包总金额不能大于50000个元宝哦",Toast.LENGTH_SHORT).show();
							break;
						}
						// Example of a shortfall: a total of 250 with a balance of 100 shows 100
						// points plus a cash amount of 1.5, that is (250 - 100) / 100.
						if(moneyInt > this.userIntegralInt)
						{
							ll_money.setVisibility(View.VISIBLE);
							pay_integral.setText(""+ this.userIntegralInt);
							pay_money.setText(""+(float)(moneyInt-this.userIntegralInt)/100);
						}
						else
						{
							ll_money.setVisibility(View.GONE);
							pay_integral.setText(moneyInt.toString());
						}
					}
					else
					{
						// For example, 10 packets of 20 each cost 200 points.
						Integer payIntegralInt = numInt*moneyInt;
						// Checked in long: a product past the int range would wrap to a negative.
						if((long) numInt * moneyInt > 50000)
						{
							Toast.makeText(this,"红包总金额不能大于50000个元宝哦",Toast.LENGTH_SHORT).show();
							break;
						}
						if(payIntegralInt > this.userIntegralInt)
						{
							ll_money.setVisibility(View.VISIBLE);
							pay_integral.setText(""+ this.userIntegralInt);
							pay_money.setText(""+(float)(payIntegralInt-this.userIntegralInt)/100);
						}
						else
						{
							ll_money.setVisibility(View.GONE);
							pay_integral.setText(payIntegralInt.toString());
						}
					}
				}
				catch (NumberFormatException e)
				{
					// Non-numeric input and input beyond int range both land here, which stops the
					// send.
					pay_integral.setText("0");
					Toast.makeText(this,"暂不支持拼手气红包",Toast.LENGTH_SHORT).show();
					break;
				}
			}
			else
			{
				pay_integral.setText("0");
				if(num.length() == 0)
				{
					Toast.makeText(this,"请输入红包数量",Toast.LENGTH_SHORT).show();
					break;
				}
				else if(point.length() == 0)
				{
					Toast.makeText(this,"请输入红包金额",Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// This point is reached only when both fields parsed and passed every check above.
			String content = hb_info.getText().toString();
			if(content.trim().length() == 0) content = info;
			if(type == 1)
			{
				//2为拼手气红包，1为普通红包
				hongbaoModel.send(hb_type, num, point, content,"2");
			}
			else if(type == 0)
			{
				hongbaoModel.send(hb_type, num, point, content,"1");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取当前登录用户的USER记录
	 * @return USER    
	 */
	public static USER userInfo()
	{
		// Fetches the stored USER row whose id matches the current session uid, using an
		// ActiveAndroid query.
		USER record = (USER) new Select().from(USER.class).where("USER_id = ?",SESSION.getInstance().uid).executeSingle();
		return record;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Only replies whose URL ends in /bouns/person are handled. A null kouling on the model is
		// treated as a failed send.
		if(url.endsWith("/bouns/person"))
		{
			if(hongbaoModel.kouling != null)
			{
				JSONObject pay = jo.optJSONObject("data");
				// A non-empty order id means cash is still owed. The id and the price from data
				// then build the Alipay order.
				if(!StringUtils.isEmpty(pay.optString("id")))
				{
					PartnerConfig config = new PartnerConfig(this);
					if(!config.checkInfo())
					{
						ToastView toast = new ToastView(this, "缺少partner或者seller");
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else
					{
						// This local info shadows the default-message field of the same name.
						String info = config.getOrderInfoHB(pay.optString("id"),"视赚商城发红包，红包ID："+pay.optString("id"), "视赚商城发红包，红包ID："+pay.optString("id"), pay.optString("price"));

						/**
						 * 完整的符合支付宝参数规范的订单信息
						 */
						final String orderInfo = info;

						// 启动一个线程，调用支付
						Runnable payRunnable = new Runnable()
						{
							@Override
							public void run()
							{
								// 构造PayTask 对象
								PayTask alipay = new PayTask(HB_SendActivity.this);

								// 调用支付接口
								String result = alipay.pay(orderInfo);

								Message msg = new Message();
								msg.what = 1;
								msg.obj = result;
								alipayHandler.sendMessage(msg);
							}
						};

						// PayTask.pay blocks until the payment screen returns, so it runs on its
						// own thread and hands its result string to the handler.
						Thread payThread = new Thread(payRunnable);
						payThread.start();
					}
				}
				else//使用积分支付
				{
					Intent it = new Intent(this,HB_SendResultActivity.class);
					it.putExtra("kouling", hongbaoModel.kouling);
					startActivity(it);
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					finish();
				}
			}
			else
			{
				Toast.makeText(this,"发送失败",Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * It is created during field initialisation on the main thread, so handleMessage runs there
	 * and may touch views and start activities.
	 */
	private Handler alipayHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				Result result = new Result((String) msg.obj);
				switch (msg.what)
				{
				case 1:
					// Only status 9000 leads to the result screen. Any other status shows a
					// failure toast and leaves the user on this screen.
					if(result.resultStatus.equals("9000"))
					{
						ToastView toast = new ToastView(HB_SendActivity.this, getResources().getString(R.string.pay_success));
						toast.setGravity(Gravity.CENTER,0,0);
						toast.show();
						
						Intent it = new Intent(HB_SendActivity.this,HB_SendResultActivity.class);
						it.putExtra("kouling", hongbaoModel.kouling);
						startActivity(it);
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						finish();
					}
					else
					{
						ToastView toast = new ToastView(HB_SendActivity.this, getResources().getString(R.string.pay_failed));
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	/**
	 * Runs after edits to either numeric field and rebuilds the preview from both. Its own setText
	 * corrections run it again.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		String num = hb_num.getText().toString().trim();
		String money = hb_money.getText().toString().trim();
		// With only a count entered, just the count range is checked; the preview is left as it
		// is.
		if(num.length() > 0 && money.length() == 0)
		{
			try
			{
				Integer numInt = Integer.parseInt(num);
				if(numInt < 1)
				{
					Toast.makeText(this,"调皮，至少发1个",Toast.LENGTH_SHORT).show();
					hb_num.setFocusable(true);
					hb_num.setText("1");
				}
				else if(numInt > 100)
				{
					Toast.makeText(this,"调皮，至多发100个",Toast.LENGTH_SHORT).show();
					hb_num.setFocusable(true);
					hb_num.setText("100");
				}
			}
			catch (NumberFormatException e)
			{
				pay_integral.setText("0");
			}
		}
		else if(num.length() > 0 && money.length() > 0)
		{
			try
			{
				Integer numInt = Integer.parseInt(num);
				if(numInt < 1)
				{
					Toast.makeText(this,"调皮，至少发1个",Toast.LENGTH_SHORT).show();
					hb_num.setFocusable(true);
					hb_num.setText("1");
				}
				else if(numInt > 100)
				{
					Toast.makeText(this,"调皮，至多发100个",Toast.LENGTH_SHORT).show();
					hb_num.setFocusable(true);
					hb_num.setText("100");
				}
				else
				{
					Integer moneyInt = Integer.parseInt(money);
					if(moneyInt < 1)
					{
						// Unlike the send path, this only warns and keeps the entered text.
						Toast.makeText(this,"调皮，不能少于1个元宝哦",Toast.LENGTH_SHORT).show();
						hb_money.setFocusable(true);
					}
					else if(type == 1)
					{
						if(moneyInt > 50000)
						{
							Toast.makeText(this,"红包总金额不能大于50000个元宝哦",Toast.LENGTH_SHORT).show();
						}
						else if(moneyInt > this.userIntegralInt)
						{
							ll_money.setVisibility(View.VISIBLE);
							pay_integral.setText(""+ this.userIntegralInt);
							pay_money.setText(""+(float)(moneyInt-this.userIntegralInt)/100);
						}
						else
						{
							ll_money.setVisibility(View.GONE);
							pay_integral.setText(moneyInt.toString());
						}
					}
					else
					{
						Integer payIntegralInt = numInt*moneyInt;
						// Checked in long: a product past the int range would wrap to a negative.
						if((long) numInt * moneyInt > 50000)
						{
							Toast.makeText(this,"红包总金额不能大于50000个元宝哦",Toast.LENGTH_SHORT).show();
						}
						else if(payIntegralInt > this.userIntegralInt)
						{
							ll_money.setVisibility(View.VISIBLE);
							pay_integral.setText(""+ this.userIntegralInt);
							pay_money.setText(""+(float)(payIntegralInt-this.userIntegralInt)/100);
						}
						else
						{
							ll_money.setVisibility(View.GONE);
							pay_integral.setText(payIntegralInt.toString());
						}
					}

				}
			}
			catch (NumberFormatException e)
			{
				pay_integral.setText("0");
			}
		}
		else
		{
			// Reached when the count field is empty, whatever the amount holds.
			pay_integral.setText("0");
		}
	}
}
