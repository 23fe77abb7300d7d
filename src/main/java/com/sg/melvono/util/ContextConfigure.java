/*
 * Static fields hold the game's settings and purchase state for the whole process: feature and
 * payment switches, the goods tables, the carrier flags and the current purchase index in buyTag.
 * The goods arrays are parallel and indexed by purchase number, so one index must be valid in
 * every array a pay path reads. getActivity gives Connection, DBUtil, FirstTimeLoad and
 * MessageDialog their context, so those calls need SGBaseActivity.activity to be set.
 */
package com.sg.melvono.util;

import android.app.Activity;

import com.sg.melvono.game.SGBaseActivity;

/**
 * The game's settings and state, shared by the activity, the bridge, the pay paths and the push
 * service. The activity sets them in onCreate.
 */
public class ContextConfigure {
	public static boolean isCanNetLogic;
	public static boolean isNetWorkPush;
	public static boolean ISUMENGPUSHOPEN;
	public static int GAMEID;
	public static String DIANXIN_CHANNEL;
	public static String GAME_NAME;

	// 支付方式
	public static boolean ISSMSPAY;
	public static boolean ISALIPAY;
	public static boolean ISLIANTONGPAY;
	public static boolean ISWOPAY;
	public static boolean ISDIANXINPAY;
	public static boolean ISAIYOUXIPAY;
	public static boolean ISYIDONGPAY;
	public static boolean ISWAILIAN;
	public static boolean ISGUANFANG;
	public static boolean ISPHONE;
	public static boolean ISAUTOUPDATE;
	public static boolean ISJIDINEED;
	public static boolean ISACTCODE;
	public static boolean ISFORCEPAY;
	public static boolean ISMORE;
	public static boolean DKPlatform_APP_OPEN;

	// 商品信息
	public static int[] GOODS_NUM;
	public static String[] GOODS_NAME;
	/**
	 * GOODS_PRICES is the price recorded with an order and uploaded, for example 8.0 for goods 1,
	 * while GOODS_PAY_PRICES holds the text Alipay is asked to charge as total_fee.
	 */
	public static float[] GOODS_PRICES;
	public static String[][] GOODS_INFO;
	public static String[] GOODS_PAY_PRICES;
	public static String MM_APPID;
	public static String MM_APPKEY;
	public static String[] MM_PAYCODE;
	public static String[] DIANXIN_PAYCODE;
	public static String[] DIANXIN_AIYOUXI_PAYCODE;
	public static String[] WO_NUMBER;

	// 运营商, 由SIM卡决定
	public static boolean isYidong;
	public static boolean isLianTong;
	public static boolean isDianXin;
	public static boolean isNoFee;
	public static boolean Is_Paying;
	/**
	 * AliHandel and Constant read buyTag when the order is built and again when the result
	 * arrives, so it has to keep the same value from the start of a payment to its end.
	 */
	public static int buyTag;
	public static String PHONE_NUMBER;
	public static String PAY_MESSAGE;

	public static String CLIENT_VERSION;
	public static String CHANNEL;
	public static String pakageName;
	public static String publicKeyMD5;
	public static String UpdateGame_Url;

	// 推送
	public static boolean isMyPush = true;
	public static boolean isOffLinePush = true;

	public static Activity getActivity() {
		return SGBaseActivity.activity;
	}
}
