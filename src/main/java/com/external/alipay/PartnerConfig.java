/*
 * Holds the merchant payment settings loaded from EcmobileManager and builds signed order strings
 * for the payment SDK. getOrderInfo and getOrderInfoHB assemble the same key="value" pairs joined
 * by &, differing only in the notify_url value. Each then signs the unsigned string with sign(),
 * URL-encodes the signature and appends it with the sign type. checkInfo reports whether the
 * partner and seller identifiers are non-empty.
 */
package com.external.alipay;

import android.content.Context;

import com.braneza.ecmobile.EcmobileManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PartnerConfig {
	// 商户PID
	public String PARTNER;
	// 商户收款账号
	public String SELLER;
	// 商户私钥
	public String RSA_PRIVATE;
	// 支付宝公钥
	public String RSA_ALIPAY_PUBLIC;
	
	public String ALIPAY_CALLBACK;
	
	public Context mContext;

	/**
	 * Every field is filled from EcmobileManager at construction except mContext, which this
	 * constructor leaves unset.
	 */
	public PartnerConfig(Context context)
	{
		this.PARTNER = EcmobileManager.getAlipayParterId(context);
		this.SELLER =  EcmobileManager.getAlipaySellerId(context);
		this.RSA_PRIVATE =  EcmobileManager.getRsaPrivate(context);
		this.RSA_ALIPAY_PUBLIC =  EcmobileManager.getRsaAlipayPublic(context);
		this.ALIPAY_CALLBACK =  EcmobileManager.getAlipayCallback(context);
	}
	
	public String getOrderInfo(String order_sn,String subject, String desc, String order_amount) {

		// UTF-8 is a charset every Java platform must support, so the catch below should not run.
		// If it did, the string built so far would be returned without a signature.
		String orderInfo = null;
		try {
			// 签约合作者身份ID
			orderInfo = "partner=" + "\"" + PARTNER + "\"";

			// 签约卖家支付宝账号
			orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=" + "\"" + order_sn + "\"";

			// 商品名称
			orderInfo += "&subject=" + "\"" + subject + "\"";

			// 商品详情
			orderInfo += "&body=" + "\"" + desc + "\"";

			// 商品金额
			orderInfo += "&total_fee=" + "\"" + order_amount + "\"";

			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + ALIPAY_CALLBACK
					+ "\"";

			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			// 设置未付款交易的超时时间
			orderInfo += "&it_b_pay=\"1h\"";

			// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
			orderInfo += "&show_url=\"m.alipay.com\"";

			// 对订单信息签名
			String strsign = URLEncoder.encode(sign(orderInfo), "UTF-8");

			// The signature covers everything before it, so sign and sign_type must be appended
			// last. The signature is URL-encoded before being quoted into the string.
			orderInfo += "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();

		} catch (UnsupportedEncodingException ex) {

		}

		return orderInfo;
	}
	
	
	public String getOrderInfoHB(String order_sn,String subject, String desc, String order_amount) {

		String orderInfo = null;
		try {
			// 签约合作者身份ID
			orderInfo = "partner=" + "\"" + PARTNER + "\"";

			// 签约卖家支付宝账号
			orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

			// 商户网站唯一订单号
			orderInfo += "&out_trade_no=" + "\"" + order_sn + "\"";

			// 商品名称
			orderInfo += "&subject=" + "\"" + subject + "\"";

			// 商品详情
			orderInfo += "&body=" + "\"" + desc + "\"";

			// 商品金额
			orderInfo += "&total_fee=" + "\"" + order_amount + "\"";

			// 服务器异步通知页面路径
			orderInfo += "&notify_url=" + "\"" + "http://store.example/ecmobile/payment/alipay/sdk/notify_bonus.php"
					+ "\"";

			// 服务接口名称， 固定值
			orderInfo += "&service=\"mobile.securitypay.pay\"";

			// 支付类型， 固定值
			orderInfo += "&payment_type=\"1\"";

			// 参数编码， 固定值
			orderInfo += "&_input_charset=\"utf-8\"";

			// 设置未付款交易的超时时间
			orderInfo += "&it_b_pay=\"1h\"";

			// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
			orderInfo += "&show_url=\"m.alipay.com\"";

			// 对订单信息签名
			String strsign = URLEncoder.encode(sign(orderInfo), "UTF-8");

			// Same signing step as getOrderInfo; only the notify_url value differs between the two
			// methods.
			orderInfo += "&sign=" + "\"" + strsign + "\"" + "&" + getSignType();

		} catch (UnsupportedEncodingException ex) {

		}

		return orderInfo;
	}
	
	/**
	 * 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Delegates to Rsa.sign with the merchant key loaded in the constructor.
		return Rsa.sign(content, RSA_PRIVATE);
	}

	/**
	 * 签名类型
	 * 
	 * @return sign_type="RSA"
	 */
	public String getSignType() {
		return "sign_type=\"RSA\"";
	}

	public boolean checkInfo() {
		String partner = PARTNER;
		String seller = SELLER;
		// A null or empty partner or seller makes the configuration invalid; RSA keys and the
		// callback are not checked.
		if (partner == null || partner.length() <= 0 || seller == null
				|| seller.length() <= 0)
			return false;

		return true;
	}

}
