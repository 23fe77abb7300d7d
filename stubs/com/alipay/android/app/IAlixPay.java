// Stand-in for the Alipay client's payment-service interface (in the installed client app).
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
	String Pay(String orderInfo) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {
		public Stub() {
			attachInterface(this, IAlixPay.class.getName());
		}

		/**
		 * Only a local binder works here, since AIDL-generated stubs wrap a remote binder in a
		 * proxy.
		 */
		public static IAlixPay asInterface(IBinder binder) {
			return (IAlixPay) binder.queryLocalInterface(IAlixPay.class.getName());
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
