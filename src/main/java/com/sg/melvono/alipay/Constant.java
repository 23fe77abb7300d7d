/*
 * Holds the merchant settings and builds the Alipay order: getOrderInfo writes quoted key="value"
 * pairs for one goods index, and sign returns a Base64 SHA1withRSA signature over such a string,
 * made with the PKCS#8 key in RSA_PRIVATE. The fields are public and mutable, and the test
 * replaces RSA_PRIVATE with a key it generates.
 */
package com.sg.melvono.alipay;

import android.util.Base64;

import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * The merchant's Alipay settings and the signed order string.
 */
public class Constant {
	public static String PARTNER = "YOUR_PARTNER";
	public static String SELLER = "YOUR_SELLER";
	// RSA私钥, PKCS#8, Base64
	public static String RSA_PRIVATE = "YOUR_RSA_PRIVATE";
	public static String NOTIFY_URL = "YOUR_NOTIFY_URL";

	/**
	 * buyTag must be a valid index into both GOODS_NAME and GOODS_PAY_PRICES; the goods name fills
	 * both subject and body, and each call draws a fresh trade number from getOutTradeNo.
	 */
	public static String getOrderInfo(int buyTag) {
		return "partner=\"" + PARTNER + "\"&seller=\"" + SELLER + "\"&out_trade_no=\""
				+ Connection.getOutTradeNo() + "\"&subject=\"" + ContextConfigure.GOODS_NAME[buyTag]
				+ "\"&body=\"" + ContextConfigure.GOODS_NAME[buyTag] + "\"&total_fee=\""
				+ ContextConfigure.GOODS_PAY_PRICES[buyTag] + "\"&notify_url=\"" + NOTIFY_URL + "\"";
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * signType is not read, so the algorithm is SHA1withRSA whatever is passed; the result is
	 * Base64 without line breaks and is not URL-encoded.
	 */
	public static String sign(String signType, String content) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.decode(RSA_PRIVATE, Base64.DEFAULT))));
		signature.update(content.getBytes("UTF-8"));
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
