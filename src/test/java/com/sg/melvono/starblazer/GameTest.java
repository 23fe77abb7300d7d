/*
 * Robolectric tests drive the game through Platform_android's bridge and the activity, and read
 * the game callbacks that ShadowPlatform records. Start.launch returns the game activity,
 * optionally with a SIM id, and the static paid flags of GameInterface, EgamePay and Utils decide
 * whether a purchase succeeds. Uploads reach a local HTTPS server through the JVM's proxy
 * settings, and the pay tests also check the pending-order table. tearDown finishes Start and
 * resets the flags and the proxy, because this state is static and shared by every test.
 */
package com.sg.melvono.starblazer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Base64;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.alipay.android.app.IAlixPay;
import com.sg.melvono.alipay.Constant;
import com.sg.melvono.alipay.MobileSecurePayHelper;
import com.sg.melvono.game.PayUtil;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.Connection;
import com.sg.melvono.util.ContextConfigure;
import com.sg.melvono.util.DBUtil;
import com.sg.melvono.util.FirstTimeLoad;
import com.sg.melvono.util.MessageDialog;
import com.umeng.analytics.MobclickAgent;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatform.class)
public class GameTest {
	/**
	 * The three SIM ids the launches use; the launch with MOBILE sets ContextConfigure.isYidong,
	 * and launching with null gives no SIM at all.
	 */
	static final String MOBILE = "460001234567890", UNICOM = "460011234567890", TELECOM = "460031234567890";
	/**
	 * Compared as exact text with the latest toast.
	 */
	static final String NO_CARD = "未检测到设备内有可支付的SIM卡！";
	Application app = RuntimeEnvironment.getApplication();
	ServerSocket server;
	final List<String> requests = new ArrayList<String>();

	/**
	 * Sends all HTTPS through a proxy at port 1 on this machine, so no request leaves it;
	 * studioServer later moves the port to its own listener.
	 */
	@Before
	public void studioServerAway() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "1");
	}

	@After
	public void tearDown() throws Exception {
		Start.finish();
		GameInterface.paid = EgamePay.paid = Utils.paid = false;
		System.clearProperty("https.proxyHost");
		if (server != null) {
			server.close();
		}
	}

	static String call(String name, String arg) {
		// Idles the main looper after the call so the work the call posted, such as toasts and
		// dialogs, has run before the assertions.
		String ret = Platform_android.callPlatformFunc(name, arg);
		shadowOf(Looper.getMainLooper()).idle();
		return ret;
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
		// messages posted from background threads are delivered; the final assert fails the test
		// on timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * The studio's server, on this machine: the JVM's proxy settings tunnel to it, and its
	 * certificate, for www.examplestudio.example, is trusted.
	 */
	void studioServer(final String answer) throws Exception {
		// The default factory comes from a context whose trust store holds only the generated
		// certificate, so the game's HTTPS connections accept this server.
		final SSLSocketFactory tls = studioTls().getSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(tls);
		// An ephemeral loopback port; keeping it in server lets tearDown close it, which makes
		// accept throw and ends the loop below.
		final ServerSocket proxy = server = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket tunnel = proxy.accept();
					// The client's first request is CONNECT host:443; dropping the port lets the
					// recorded URL read as the game built it.
					String host = head(tunnel.getInputStream()).split(" ")[1].replace(":443", "");
					tunnel.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
					// Runs the server side of TLS over the tunnelled socket, and autoClose true
					// closes the tunnel together with the TLS socket.
					SSLSocket https = (SSLSocket) tls.createSocket(tunnel, null, tunnel.getPort(), true);
					https.setUseClientMode(false);
					// Records scheme, host and request target, so a test can match the full URL
					// the game built.
					requests.add("https://" + host + head(https.getInputStream()).split(" ")[1]);
					byte[] body = answer.getBytes("UTF-8");
					// Every request gets the same body, and the socket is closed after one
					// exchange, so each request comes in through a new CONNECT.
					https.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length
							+ "\r\nConnection: close\r\n\r\n").getBytes());
					https.getOutputStream().write(body);
					https.close();
				}
			} catch (Exception closed) {
			}
		}).start();
		// From here on the game's HTTPS goes to this listener instead of port 1.
		System.setProperty("https.proxyPort", "" + proxy.getLocalPort());
	}

	/** A request's first line, to the method and target; the rest of its head is read and dropped. */
	static String head(InputStream in) throws Exception {
		StringBuilder head = new StringBuilder();
		// Reads one byte at a time up to the blank line that ends the head, so nothing after it is
		// consumed; after a CONNECT, the bytes left are the TLS handshake.
		for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) >= 0;) {
			head.append((char) c);
		}
		// For example "CONNECT h:443 HTTP/1.1" gives "CONNECT h:443", and split(" ")[1] then picks
		// "h:443".
		return head.substring(0, head.indexOf(" HTTP/"));
	}

	/**
	 * Cached across tests, so keytool runs once per JVM.
	 */
	static SSLContext tls;

	/** A key and certificate for the studio's host, made once by the JDK's keytool. */
	static SSLContext studioTls() throws Exception {
		if (tls == null) {
			File store = File.createTempFile("studio", ".p12");
			// The empty temp file is removed so that keytool creates the store itself at that
			// path.
			store.delete();
			store.deleteOnExit();
			// Makes an EC key with a self-signed certificate whose name and subject alternative
			// name are the studio's host, so the client's hostname check passes.
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "EC",
					"-alias", "studio", "-dname", "CN=www.examplestudio.example", "-ext",
					"SAN=dns:www.examplestudio.example", "-storetype", "PKCS12", "-storepass", "studio",
					"-keystore", store.getPath()).inheritIO().start().waitFor();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(new FileInputStream(store), "studio".toCharArray());
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, "studio".toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The same store serves as trust store, so clients of this context accept the
			// generated certificate.
			tm.init(keys);
			tls = SSLContext.getInstance("TLS");
			tls.init(km.getKeyManagers(), tm.getTrustManagers(), null);
		}
		return tls;
	}

	static int orders() {
		// Rows left in the pending-order table; 0 means every stored order was uploaded and
		// deleted.
		return (int) android.database.DatabaseUtils.queryNumEntries(new DBUtil().db, DBUtil.TABLE_NAME_ORDER_NEW);
	}

	Intent nextActivity() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startReadsTheSimTheManifestAndInitialisesTheSdks() {
		starBlazer game = Start.launch(MOBILE);
		assertTrue(ContextConfigure.isYidong);
		assertEquals("1.0", ContextConfigure.CLIENT_VERSION);
		assertEquals("guanfang", ContextConfigure.CHANNEL);
		assertTrue(new DBUtil().tabbleIsExist(DBUtil.TABLE_NAME_ORDER_NEW));
		// get(1) depends on the order of log lines under this tag, so a new log line before the
		// init result moves it.
		assertEquals("bggameInit success", ShadowLog.getLogsForTag("GameMainActivity").get(1).msg);
		assertTrue(((android.view.ViewGroup) game.findViewById(android.R.id.content))
				.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// made again in the same process, the game runs on the new activity
		Start.game.recreate();
		// recreate replaces the activity, and SGBaseActivity.getActivity must then return the new
		// one.
		assertSame(Start.game.get(), SGBaseActivity.getActivity());
	}

	@Test
	public void offlineSecondsAreCountedOnlyWhileTheGameIsAway() throws Exception {
		Start.launch(null);
		PushService service = Start.push.get();
		// The service's private timer task is run by hand through reflection instead of waiting
		// for the timer.
		TimerTask tick = (TimerTask) field(PushService.class, "task").get(service);
		call("postIsGaming", "0");
		// While the game is away each tick adds 10 seconds, so two ticks give 20.
		tick.run();
		tick.run();
		assertEquals(20, service.sp.getInt("offLineTime", -1));
		call("postIsGaming", "1");
		tick.run();
		// Once the game is back, the next tick sets the count to 0.
		assertEquals(0, service.sp.getInt("offLineTime", -1));

		app.sendBroadcast(new Intent(PushService.ACTION_SERVICECLOSE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void rewardIsPushedOnceAtNoonAfterADayOffline() throws Exception {
		Calendar noon = Calendar.getInstance();
		// Noon local time two days after the epoch, set with the default time zone, so the hour is
		// 12 wherever the test runs.
		noon.setTimeInMillis(2 * 86400000L);
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis());
		// One 10-second tick short of _24HourSec offline, so the service's own ticks cross the
		// threshold.
		app.getSharedPreferences("SP", 0).edit().putInt("offLineTime", PushService._24HourSec - 10)
				.putBoolean("IsGaming", false).commit();
		Start.launch(null);
		final PushService service = Start.push.get();
		// The wait covers the service's timer running on its own thread until it stores isSecPush.
		await(() -> service.sp.getBoolean("isSecPush", false));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("您有限时奖励未领取，立即领取。", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(starBlazer.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// the next day at noon the push is not repeated
		service.offLineTime = PushService._24HourSec;
		SystemClock.setCurrentTimeMillis(noon.getTimeInMillis() + 86400000L);
		((TimerTask) field(PushService.class, "task").get(service)).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void infoForTheGame() throws Exception {
		// Saved before launch so getUmengState can read isShowRank.
		app.getSharedPreferences(MobclickAgent.ONLINE_CONFIG, 0).edit().putString("isShowRank", "1").commit();
		Start.launch(MOBILE);
		assertEquals("V1.0<guanfang>", call("getVersion", ""));
		assertEquals("1.0", call("getVersionNumber", ""));
		assertEquals("guanfang", call("getChannel", ""));
		assertEquals("42", call("getGameId", ""));
		JSONObject goods = new JSONObject(call("getGoodsInfo", ""));
		// Eight goods, keyed by their index as strings.
		assertEquals(8, goods.length());
		assertEquals("85钻石", goods.getJSONObject("1").getString("feeName"));
		assertEquals("2", goods.getJSONObject("7").getString("reserveplane"));
		assertNotNull(call("getMacAdress", ""));
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("864123456789012");
		assertEquals("864123456789012", call("getIMEI", ""));
		assertEquals(Build.MODEL, call("getPhoneModel", ""));
		// With no signing certificate set on the package, the bridge answers an empty string.
		assertEquals("", call("getApkSign", ""));
		assertEquals("1", call("getUmengState", "isShowRank"));
		assertTrue(call("getScreenShotPath", "").endsWith("/fish3_photo/"));
		assertEquals("", call("getPayString", ""));
	}

	@Test
	public void apkSignIsTheMd5OfTheCertificatesPublicKey() {
		// Installs CERT as the package's signing certificate; getApkSign must then answer the MD5
		// of its public key, as Connection.getPublicKey computes it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(CERT) };
		Start.launch(null);
		assertEquals("0fcce24cab0eae79585fdf7c2af504ac", call("getApkSign", ""));
		// Bytes that are no certificate give an empty string, not an exception.
		assertEquals("", Connection.getPublicKey("0102"));
	}

	@Test
	public void switchValues() {
		Start.launch(MOBILE);
		String[] names = { "isNetwork", "isShowWaiLian", "isShowActCode", "isShowAliPay", "isCanNetLogic",
				"getVersionFlag", "isForcePay", "isShowMore", "isDKPlatformOpen", "getUserType", "isShowGuanfang",
				"isMusicEnabled", "isHeYouXi", "noSuchSwitch" };
		String[] values = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = call("getSwitchValue", names[i]);
		}
		// Answers come in the order of names, and an unknown switch name answers "0".
		assertEquals(Arrays.asList("1", "0", "0", "0", "1", "-1", "0", "0", "0", "yidong", "1", "1", "1", "0"),
				Arrays.asList(values));
	}

	@Test
	public void userTypeTakesMobileThenTelecomThenUnicom() {
		Start.launch(null);
		// With no SIM no carrier flag is set; each flag set afterwards takes over from those set
		// before it, so priority runs mobile, then telecom, then unicom.
		assertEquals("other", call("getSwitchValue", "getUserType"));
		ContextConfigure.isLianTong = true;
		assertEquals("liantong", call("getSwitchValue", "getUserType"));
		ContextConfigure.isDianXin = true;
		assertEquals("dianxin", call("getSwitchValue", "getUserType"));
		ContextConfigure.isYidong = true;
		assertEquals("yidong", call("getSwitchValue", "getUserType"));
	}

	@Test
	public void pagesOpenInTheBrowserAndPhoneDialsOnlyWhenAllowed() {
		Start.launch(null);
		call("openSinaWeibo", "");
		assertEquals("http://weibo.com/examplestudio", nextActivity().getDataString());
		call("openTencentWeibo", "");
		assertEquals("http://t.qq.com/examplestudio", nextActivity().getDataString());
		call("openUrl", "http://www.examplestudio.example/news");
		assertEquals("http://www.examplestudio.example/news", nextActivity().getDataString());
		call("openMore", "");
		// peek leaves the intent queued, so the nextActivity that follows reads the same one.
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).peekNextStartedActivity().getAction());
		assertEquals("http://wapgame.189.cn", nextActivity().getDataString());
		call("phone", "4008001234");
		// With ISPHONE off, phone starts no activity.
		assertNull(nextActivity());
		ContextConfigure.ISPHONE = true;
		call("phone", "4008001234");
		assertEquals("tel:4008001234", nextActivity().getDataString());
	}

	@Test
	public void messagesDialogsAndCopiedText() {
		Start.launch(null);
		call("showMessage", "欢迎回来");
		assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
		assertEquals("ok", call("showDialog", "{\"title\":\"公告\",\"content\":\"新关卡\",\"btn\":\"好的\"}"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("公告", shadowOf(dialog).getTitle());
		assertEquals("新关卡", shadowOf(dialog).getMessage());
		assertEquals("好的", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Leading and trailing spaces are trimmed before the text reaches the clipboard.
		call("copyText", " STAR-2026 ");
		assertEquals("STAR-2026", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void badArgumentsAreAnsweredAsTheBridgeAnswersThem() {
		Start.launch(null);
		// Malformed JSON is swallowed: the bridge still answers ok but shows no dialog.
		assertEquals("ok", call("showDialog", "not json"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("", call("noSuchFunction", "x"));
		try {
			// The bridge does not catch a non-numeric pay index, so NumberFormatException reaches
			// the caller.
			call("startPay", "x");
			throw new AssertionError("a pay index that is no number reaches the caller");
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void feedbackOpensTheFeedbackScreen() {
		Start.launch(null);
		call("openUmengFeedback", "");
		assertEquals("com.umeng.fb.ConversationActivity", nextActivity().getComponent().getClassName());
	}

	@Test
	public void unpaidPurchaseTellsTheGameItFailed() {
		Start.launch(MOBILE);
		call("startPay", "1");
		// Without a paid flag, a purchase on a mobile SIM asks for the phone number, then reports
		// failure, and stores no order.
		assertEquals(Arrays.asList("getPhoneNumber ", "payFailedCallback "), ShadowPlatform.callbacks);
		assertEquals(0, orders());
	}

	@Test
	public void startPayChoosesTheCarriersBilling() {
		Start.launch(TELECOM);
		call("startPay", "0");
		// Index 1 is the pay result; index 0 holds the getPhoneNumber request.
		assertEquals("payFailedCallback ", ShadowPlatform.callbacks.get(1));
		Start.launch(UNICOM);
		call("startPay", "0");
		assertEquals("payFailedCallback ", ShadowPlatform.callbacks.get(1));
		assertEquals("支付失败，请重试", ShadowToast.getTextOfLatestToast());
		// Alipay offered, but no network to reach it
		ContextConfigure.ISALIPAY = true;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowPlatform.callbacks.clear();
		call("startPay", "0");
		assertEquals(Arrays.asList("getPhoneNumber ", "payFailedCallback "), ShadowPlatform.callbacks);
		// With no SIM no carrier billing applies, and the no-card toast is shown.
		Start.launch(null);
		call("startPay", "0");
		assertEquals("payFailedCallback ", ShadowPlatform.callbacks.get(1));
		assertEquals(NO_CARD, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chinaMobileTakes30AnItemAnd80ADay() {
		Start.launch(MOBILE);
		// Goods 3 is refused on a mobile SIM with the no-card toast.
		call("startPay", "3");
		assertEquals(NO_CARD, ShadowToast.getTextOfLatestToast());
		int toasts = ShadowToast.shownToastCount();
		// With 75 spent today, goods 0 goes on without a toast, while goods 1 at 8 would bring the
		// day to 83, above 80, and shows one.
		FirstTimeLoad.saveTodayCost(75);
		call("startPay", "0");
		assertEquals(toasts, ShadowToast.shownToastCount());
		call("startPay", "1");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// a new day starts from nothing
		app.getSharedPreferences("FirstTimeLoad", 0).edit().putString("day", "19700101").commit();
		call("startPay", "1");
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals(0f, FirstTimeLoad.getTodayCost(), 0f);
	}

	@Test
	public void paidPurchasesAreToldKeptAndUploaded() throws Exception {
		studioServer("ok");
		// All three stub SDKs report success from here on.
		GameInterface.paid = EgamePay.paid = Utils.paid = true;
		Start.launch(MOBILE);
		call("startPay", "1");
		assertEquals("payCallBack {\"payID\":\"1\",\"payType\":\"mobile\"}", ShadowPlatform.callbacks.get(1));
		// A paid purchase adds its price to today's total: 0 + 8 = 8.
		assertEquals(8f, FirstTimeLoad.getTodayCost(), 0f);
		// Waits until the background upload has reached the server and the row has been deleted.
		await(() -> requests.size() == 1 && orders() == 0);
		// The mobile purchase uploads as paytype 31, with the goods name UTF-8 percent-encoded.
		assertTrue(requests.get(0), requests.get(0).contains("coin=85&price=8.0&name=85%E9%92%BB%E7%9F%B3&paytype=31"));
		for (String imsi : new String[] { TELECOM, UNICOM }) {
			Start.launch(imsi);
			call("startPay", "0");
			assertTrue(ShadowPlatform.callbacks.get(1).startsWith("payCallBack"));
		}
		await(() -> requests.size() == 3 && orders() == 0);
		String uploads = String.join(" ", requests);
		// Telecom and unicom purchases upload as pay types 25 and 30; joining the requests lets
		// them arrive in either order.
		assertTrue(uploads.contains("paytype=25") && uploads.contains("paytype=30"));
	}

	@Test
	public void alipayOrderIsSignedAndAnswered() throws Exception {
		// A freshly generated key becomes the merchant key, so the signature can be checked with
		// its public half.
		final KeyPair key = merchantKey();
		Start.launch(null);
		ContextConfigure.buyTag = 2;
		// Before any payment service is registered for the bind, the attempt must end in
		// payFailedCallback.
		SGBaseActivity.aliPay();
		await(() -> ShadowPlatform.callbacks.contains("payFailedCallback "));

		// a paid order, through a client that test code alone makes
		studioServer("ok");
		final String[] order = new String[1];
		// From here, binding the IAlixPay action in the Alipay package yields this stub, whose Pay
		// keeps the order string and returns status 9000.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage(MobileSecurePayHelper.ALIPAY_PACKAGE),
				new ComponentName(MobileSecurePayHelper.ALIPAY_PACKAGE, "Paid"), new IAlixPay.Stub() {
					public String Pay(String orderInfo) {
						order[0] = orderInfo;
						return "resultStatus={9000};memo={};result={}";
					}
				});
		SGBaseActivity.aliPay();
		await(() -> ShadowPlatform.callbacks.contains("payCallBack {\"payID\":\"2\",\"payType\":\"alipay\"}"));
		// The signed content is everything before &sign=.
		String content = order[0].substring(0, order[0].indexOf("&sign="));
		// Goods 2 appears with its name as subject and its pay price 20 as total_fee.
		assertTrue(content.contains("&subject=\"220钻石\"") && content.contains("&total_fee=\"20\""));
		java.security.Signature rsa = java.security.Signature.getInstance("SHA1withRSA");
		rsa.initVerify(key.getPublic());
		rsa.update(content.getBytes("UTF-8"));
		// content.length() + 7 skips the seven characters &sign=" and leaves the URL-encoded
		// Base64 up to its closing quote.
		String sign = order[0].substring(content.length() + 7, order[0].indexOf("\"&sign_type=\"RSA\""));
		// The value is URL-decoded, then Base64-decoded, and must verify as SHA1withRSA over the
		// content with the generated key.
		assertTrue(rsa.verify(Base64.decode(java.net.URLDecoder.decode(sign, "UTF-8"), Base64.DEFAULT)));
		await(() -> requests.size() == 1 && orders() == 0);
		assertTrue(requests.get(0).contains("paytype=20"));
	}

	@Test
	public void payAnotherWayLeadsToAlipayOrTellsTheGameItFailed() throws Exception {
		merchantKey();
		Start.launch(null);
		// The Alipay package is removed and its action made unbindable, so no path to the client
		// can succeed.
		shadowOf(app.getPackageManager()).deletePackage(MobileSecurePayHelper.ALIPAY_PACKAGE);
		shadowOf(app).declareActionUnbindable(IAlixPay.class.getName());
		MessageDialog.showDialog("", "支付失败，是否选择其他支付?", MessageDialog.TYPE_PAY_OTHER_WAY);
		// Cancel sends exactly one payFailedCallback.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("payFailedCallback "), ShadowPlatform.callbacks);
		MessageDialog.showDialog("", "支付失败，是否选择其他支付?", MessageDialog.TYPE_PAY_OTHER_WAY);
		// Confirm goes to Alipay, which finds no client, shows the install toast and also ends in
		// payFailedCallback.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> ShadowPlatform.callbacks.size() == 2);
		assertEquals("请先安装支付宝客户端", ShadowToast.getTextOfLatestToast());
		assertEquals("payFailedCallback ", ShadowPlatform.callbacks.get(1));
	}

	@Test
	public void ordersStayUntilTheStudiosServerTakesThem() throws Exception {
		Start.launch(null);
		Connection.insertNewOrderInfo(Connection.getOutTradeNo(), 85, 8f, "85钻石", 31, 1);
		// With no server to answer, the upload fails and the row stays; once studioServer runs,
		// the same call uploads and deletes it.
		Connection.commitCoinInformation(1);
		assertEquals(1, orders());
		studioServer("ok");
		Connection.commitCoinInformation(1);
		assertEquals(0, orders());
		// The request starts with the server base and payInfo.aspx, then the game id 42 and the
		// channel from the manifest.
		assertTrue(requests.get(0).startsWith("https://www.examplestudio.example/payInfo.aspx?gameid=42&channel=guanfang"));
	}

	@Test
	public void newVersionDialogOpensTheDownload() throws Exception {
		// The answer is #-separated; the dialog shows the third field after its prefix, and
		// confirm opens the fourth.
		studioServer("2.0#更新#New levels#http://www.examplestudio.example/starblazer.apk");
		// With this update way, a newer version in the online config leads to the studio's own
		// version check rather than the umeng agent.
		app.getSharedPreferences(MobclickAgent.ONLINE_CONFIG, 0).edit().putString("newupdate", "1.5")
				.putString("updateway", "90123").commit();
		Start.launch(null);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("https://www.examplestudio.example/appVersion.aspx?appid=42", requests.get(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		assertEquals("新版本更新内容：New levels", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://www.examplestudio.example/starblazer.apk", nextActivity().getDataString());
	}

	@Test
	public void updateWaysHandOverToTheRightAgent() {
		android.content.SharedPreferences config = app.getSharedPreferences(MobclickAgent.ONLINE_CONFIG, 0);
		// newupdate equal to the installed 1.0 starts no update; 1.1 hands over to the umeng
		// agent's update, and a forceupdate key for the installed version makes it forceUpdate
		// instead.
		config.edit().putString("newupdate", "1.0").putString("updateway", "umeng").commit();
		Start.launch(null);
		assertTrue(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
		config.edit().putString("newupdate", "1.1").commit();
		Start.launch(null);
		assertEquals("update", ShadowLog.getLogsForTag("UmengUpdateAgent").get(0).msg);
		config.edit().putString("forceupdate1.0", "open").commit();
		Start.launch(null);
		assertEquals("forceUpdate", ShadowLog.getLogsForTag("UmengUpdateAgent").get(2).msg);
	}

	@Test
	public void exitFinishesAndKillsTheProcess() {
		starBlazer game = Start.launch(null);
		call("exitGame", "");
		assertTrue(game.isFinishing());
		// exitGame both finishes the activity and kills the process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void vibrates() {
		starBlazer game = Start.launch(null);
		call("startVibrator", "");
		// One vibration of 500 ms.
		assertEquals(500, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void lifecycleReportsAndPushHandOver() {
		Start.launch(TELECOM);
		Start.game.pause();
		// Pausing must report to analytics exactly once.
		assertEquals(1, ShadowLog.getLogsForTag("MobclickAgent").stream().filter(l -> l.msg.equals("onPause")).count());
		assertEquals("onPause", ShadowLog.getLogsForTag("EgameAgent").get(1).msg);
		assertEquals("pauseBaiduMobileStatistic", ShadowLog.getLogsForTag("DKPlatform").get(1).msg);
		Start.game.stop();
		// Stopping the activity unbinds the one service it had bound.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		shadowOf(app).clearBroadcastIntents();
		Start.game.destroy();
		// Destroying the activity broadcasts the push service's close action.
		assertEquals(PushService.ACTION_SERVICECLOSE, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals("stopSuspenstionService", ShadowLog.getLogsForTag("DKPlatform").get(2).msg);
		// After the destroy the test ran itself, Start.game is cleared and the push service is
		// destroyed directly.
		Start.game = null;
		Start.push.destroy();
	}

	@Test
	public void payUtilPaysThroughTelecomAndUnicom() throws Exception {
		starBlazer game = Start.launch(null);
		PayUtil pay = PayUtil.getInstance();
		pay.initDianxin(game);
		ContextConfigure.buyTag = 1;
		// Unpaid, the telecom path clears Is_Paying and reports failure.
		pay.doPayDianxin(game, "5039419");
		assertFalse(ContextConfigure.Is_Paying);
		assertEquals(Arrays.asList("payFailedCallback "), ShadowPlatform.callbacks);
		ContextConfigure.ISALIPAY = true;
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Unpaid and offline, the unicom path also fails even with Alipay enabled, adding a second
		// failure.
		pay.doPayLiangTong(game, "002");
		assertEquals(Arrays.asList("payFailedCallback ", "payFailedCallback "), ShadowPlatform.callbacks);
		Utils.paid = true;
		// Once paid, the unicom path reports ltwomsg as its pay type and stores one order in the
		// background.
		pay.doPayLiangTong(game, "002");
		assertEquals("payCallBack {\"payID\":\"1\",\"payType\":\"ltwomsg\"}", ShadowPlatform.callbacks.get(2));
		await(() -> orders() == 1);
	}

	@Test
	public void pushServiceRunningIsFoundByClassName() {
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, PushService.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(info));
		// The lookup matches by class name, so a class that is not running is not found.
		assertTrue(PushService.isServiceRunning(app, PushService.class.getName()));
		assertFalse(PushService.isServiceRunning(app, StartBroadcastReceiver.class.getName()));
	}

	static KeyPair merchantKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair key = generator.generateKeyPair();
		// getEncoded gives the PKCS#8 form, stored as Base64 without line breaks, which
		// Constant.sign decodes.
		Constant.RSA_PRIVATE = Base64.encodeToString(key.getPrivate().getEncoded(), Base64.NO_WRAP);
		return key;
	}

	static Field field(Class<?> type, String name) throws Exception {
		// getDeclaredField finds fields declared on that class only, not inherited ones, and
		// setAccessible lets the test read private ones.
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Hex text that apkSignIsTheMd5OfTheCertificatesPublicKey installs as the package signature
	 * and that Connection.getPublicKey parses as an X.509 certificate.
	 */
	static final String CERT = "3082018030820127a00302010202146e5426ea79393d89aeb69c1377a05b83650094ea300a06082a8648ce3d04030230153113301106035504030c0a73746172626c617a65723020170d3236313231373230343930335a180f32313236313132333230343930335a30153113301106035504030c0a73746172626c617a65723059301306072a8648ce3d020106082a8648ce3d030107034200042346c3805955cf70ca86609fd28f70d424a9198818d9563bfcfbaaa4d3cb887ca9dad0814cf5d2b25889baee09559b8a02deb0b43b6198678b8a1219df7063c7a3533051301d0603551d0e0416041439778ebe8f6f1dbbecac2e96c4911f7694f22d0c301f0603551d2304183016801439778ebe8f6f1dbbecac2e96c4911f7694f22d0c300f0603551d130101ff040530030101ff300a06082a8648ce3d040302034700304402203a4117906d24df4a0cfc8cd07b0a7a45c1aff214c7fcad5f580e5bb24f2392b502200aa66632383af989e00d66bc7d6eaea00686baec62e4839e8905712cfd4ce75e";
}
