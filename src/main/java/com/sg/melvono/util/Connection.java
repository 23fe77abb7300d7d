/*
 * Static helpers for network access, device identifiers, signature digests and the pending-order
 * table. insertNewOrderInfo adds a paid order with a status, and commitCoinInformation later sends
 * each row with that status to payInfo.aspx as a GET through getString, deleting a row only when
 * the server replies HTTP 200. A row whose upload failed stays in the table and is sent again on
 * the next call. The identifier getters catch their exceptions and return an empty string.
 */
package com.sg.melvono.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Network, device and order helpers. Paid orders are kept in DBUtil's table until the studio's
 * server has taken them.
 */
public class Connection {
	public static final String SERVER_URL = "https://www.examplestudio.example/";

	// 订单号: 时间加随机数
	public static String getOutTradeNo() {
		// Gives 19 digits: 14 of local time then 5 random digits padded with zeros, so nextInt
		// returning 42 ends the number in 00042.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
				+ String.format("%05d", new Random().nextInt(100000));
	}

	/**
	 * Writes through DBUtil's shared connection; tradeNo is the table's primary key, and
	 * SQLiteDatabase.insert returns -1 rather than throwing on a conflict, so a repeated trade
	 * number adds no row.
	 */
	public static void insertNewOrderInfo(String tradeNo, int coin, float price, String name, int payType,
			int status) {
		ContentValues values = new ContentValues();
		values.put("tradeNo", tradeNo);
		values.put("coin", coin);
		values.put("price", price);
		values.put("name", name);
		values.put("payType", payType);
		values.put("status", status);
		new DBUtil().db.insert(DBUtil.TABLE_NAME_ORDER_NEW, null, values);
	}

	// 上传订单, 服务器收到的订单从表中删除
	public static void commitCoinInformation(int status) throws Exception {
		// 每个订单相同的参数
		String device = SERVER_URL + "payInfo.aspx?gameid=" + ContextConfigure.GAMEID
				+ "&channel=" + URLEncoder.encode(ContextConfigure.CHANNEL, "UTF-8")
				+ "&version=" + URLEncoder.encode(ContextConfigure.CLIENT_VERSION, "UTF-8")
				+ "&imei=" + URLEncoder.encode(getImei(), "UTF-8");
		// Each row's delete targets only the tradeNo just read, while the cursor over the same
		// query stays open until the finally block.
		SQLiteDatabase db = new DBUtil().db;
		Cursor cursor = db.query(DBUtil.TABLE_NAME_ORDER_NEW, null, "status=?",
				new String[] { "" + status }, null, null, null);
		try {
			while (cursor.moveToNext()) {
				String tradeNo = cursor.getString(cursor.getColumnIndexOrThrow("tradeNo"));
				// For a row with coin 85, price 8 and payType 31 the query gains
				// &coin=85&price=8.0&...&paytype=31&status=1; the float price is printed by string
				// concatenation, so 8 becomes 8.0.
				String url = device + "&tradeno=" + URLEncoder.encode(tradeNo, "UTF-8")
						+ "&coin=" + cursor.getInt(cursor.getColumnIndexOrThrow("coin"))
						+ "&price=" + cursor.getFloat(cursor.getColumnIndexOrThrow("price"))
						+ "&name=" + URLEncoder.encode(cursor.getString(cursor.getColumnIndexOrThrow("name")), "UTF-8")
						+ "&paytype=" + cursor.getInt(cursor.getColumnIndexOrThrow("payType"))
						+ "&status=" + status;
				// Any 200 reply counts as accepted whatever its body; a null from getString keeps
				// the row for a later call.
				if (getString(url) != null) {
					db.delete(DBUtil.TABLE_NAME_ORDER_NEW, "tradeNo=?", new String[] { tradeNo });
				}
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Returns the whole body decoded as UTF-8 for an HTTP 200, and null for any other status or
	 * any exception, including the 10-second connect and read timeouts.
	 */
	public static String getString(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getMacAddress(Activity activity) {
		try {
			WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImei() {
		try {
			// Uses the running activity from ContextConfigure; a null activity or a refused
			// device-id call throws inside the try and yields an empty string.
			TelephonyManager tm = (TelephonyManager) ContextConfigure.getActivity().getSystemService(
					Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	// 应用签名证书
	public static String getSign(Activity activity) {
		try {
			// Only the first signing certificate is used, as hex text; getPublicKey takes that
			// text back in.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
		} catch (Exception e) {
			return "";
		}
	}

	// 证书公钥的MD5
	public static String getPublicKey(String sign) {
		try {
			// new Signature(sign) turns the hex text back into bytes that are read as an X.509
			// certificate, and the MD5 of the certificate's encoded public key is written as 32
			// lowercase hex digits; text that is no certificate, such as "0102", gives an empty
			// string.
			byte[] key = CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(new Signature(sign).toByteArray()))
					.getPublicKey().getEncoded();
			StringBuilder md5 = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(key)) {
				md5.append(String.format("%02x", b));
			}
			return md5.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
