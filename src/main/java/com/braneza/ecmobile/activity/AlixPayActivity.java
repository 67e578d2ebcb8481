/*
 * Pays one order through the Alipay SDK as soon as the screen opens and hands the outcome back to
 * the caller. onCreate reads the order from the intent, loads PartnerConfig and calls performPay,
 * which builds the quoted order string, RSA-signs it, appends the signature and sign type, and
 * runs PayTask.pay on a worker thread. The raw result goes to mHandler on the main thread, which
 * sets RESULT_OK and reports "success" or "fail" in the pay_result extra before finishing.
 */
package com.braneza.ecmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.external.alipay.PartnerConfig;
import com.external.alipay.Result;
import com.external.alipay.Rsa;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.ORDER_INFO;
import com.telmedex.i.R;

import java.net.URLEncoder;

public class AlixPayActivity extends Activity {

	private static String TAG = "AppDemo";
	/**
	 * Callers must store the order under this field's value; the cast in onCreate names the class
	 * ORDER_INFO, but the key comes from this field.
	 */
	public static String	ORDER_INFO	= "ONDER_INFO";
	private static final int RQF_PAY = 1;
	private PartnerConfig	partnerConfig;
	private ORDER_INFO order_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		order_info = (ORDER_INFO)(getIntent().getSerializableExtra(ORDER_INFO));
		
		partnerConfig = new PartnerConfig(this);
		performPay();
	}

	/**
	 * get the order info string
	 */
	String getOrderInfo() {
		// Each value is wrapped in double quotes and pairs are joined by &, so an order_sn of A1
		// gives out_trade_no="A1"; the fixed tail adds the service, payment_type, charset,
		// it_b_pay and show_url values.
		String orderInfo = "partner=" + "\"" + partnerConfig.PARTNER + "\"";
		orderInfo += "&" + "seller_id=" + "\"" + partnerConfig.SELLER + "\"";
		orderInfo += "&" + "out_trade_no=" + "\"" + order_info.order_sn + "\"";
		orderInfo += "&" + "subject=" + "\"" + order_info.subject + "\"";
		orderInfo += "&" + "body=" + "\"" + order_info.desc + "\"";
		orderInfo += "&" + "total_fee=" + "\"" + order_info.order_amount + "\"";
		orderInfo += "&" + "notify_url=" + "\"" + partnerConfig.ALIPAY_CALLBACK
				+ "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"1h\"";
		orderInfo += "&show_url=\"m.alipay.com\"";
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	String sign(String content) {
		return Rsa.sign(content, partnerConfig.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 */
	String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * pay
	 */
	protected void performPay() {
		// Partner and seller must both be non-empty; otherwise only a toast is shown and no
		// payment starts.
		if (checkInfo() == false) {
			ToastView toast = new ToastView(this, "缺少partner或者seller"); 
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		String info = null;
		try {
			// start pay for this order.
			// 根据订单信息开始进行支付
			// 对订单做RSA 签名
			String orderInfo = getOrderInfo();
			// Only the signature is URL-encoded, so the order string is sent exactly as it was
			// signed.
			String sign = sign(orderInfo);
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
			// 完整的符合支付宝参数规范的订单信息
			info = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
					+ getSignType();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			// start the pay.
			// 调用pay方法进行支付
			final String payInfo = info;
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(AlixPayActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
			

		} catch (Exception ex) {
			Toast.makeText(this, R.string.remote_call_failed,
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Only RQF_PAY messages act: a resultStatus of "9000" reports success and any other status
	 * reports fail, both under RESULT_OK; if parsing the result throws, the exception is printed
	 * and the screen stays open.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				Result result = new Result((String) msg.obj);
				switch (msg.what) {
				case RQF_PAY:
					if(result.resultStatus.equals("9000"))
					{
						Intent data = new Intent();  
					    data.putExtra("pay_result", "success");  
					    setResult(RESULT_OK, data); 
					    
						finish();
					}
					else
					{
						Intent data = new Intent();  
					    data.putExtra("pay_result", "fail");  
					    setResult(RESULT_OK, data); 
					    
						finish();
					}
					break;
				default:
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * check whether partner and seller are configured.
	 */
	private boolean checkInfo() {
		String partner = partnerConfig.PARTNER;
		String seller = partnerConfig.SELLER;
		// Null and empty values both count as unconfigured.
		if (partner == null || partner.length() <= 0 || seller == null
				|| seller.length() <= 0)
			return false;

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v(TAG, "onDestroy");
	}
}
