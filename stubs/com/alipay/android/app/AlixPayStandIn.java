// Stand-in for the Alipay client's payment service: every order ends unpaid (6001, cancelled).
package com.alipay.android.app;

public class AlixPayStandIn extends IAlixPay.Stub {
	public String Pay(String orderInfo) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
