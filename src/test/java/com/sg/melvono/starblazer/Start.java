/*
 * Launches the game activity under Robolectric with a fake SIM, an installed Alipay client bound
 * to AlixPayStandIn, and the push service. It then replays scripted calls into Platform_android
 * and prints what each call visibly causes. launch must come first, because report reads game.
 * report compares against the counters and the last dialog kept in the static fields, so each
 * toast, dialog or notification is printed only once. finish tears everything down.
 */
package com.sg.melvono.starblazer;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.alipay.android.app.AlixPayStandIn;
import com.alipay.android.app.IAlixPay;
import com.sg.melvono.alipay.MobileSecurePayHelper;
import com.sg.melvono.game.SGBaseActivity;
import com.sg.melvono.platform.Platform_android;
import com.sg.melvono.util.ContextConfigure;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as Android would (-Dimsi: the SIM's IMSI, none for no SIM) and plays the game's
 * calls from the file named by -Dcalls, one a line: function name, a tab, the argument.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatform.class)
public class Start {
	static ActivityController<starBlazer> game;
	static ServiceController<PushService> push;
	/**
	 * Counts already printed by report; anything past them is new.
	 */
	static int toasts, notifications;
	/**
	 * The last dialog printed, compared by identity so a new dialog with the same text still
	 * prints.
	 */
	static AlertDialog dialog;
	/**
	 * Set the first time the activity reports finishing, so the closing line prints once.
	 */
	static boolean finished;

	/** Android's part: the SIM, the installed Alipay client, the push service bound and started. */
	public static starBlazer launch(String imsi) {
		Application app = RuntimeEnvironment.getApplication();
		// A previous launch is destroyed before the shared statics below are cleared, so its
		// activity cannot act on the new state.
		finish();
		// a new process: nothing kept from an earlier run
		SGBaseActivity.activity = null;
		// These static flags outlive a test in the same JVM, so each launch starts them false.
		ContextConfigure.isYidong = ContextConfigure.isLianTong = ContextConfigure.isDianXin = false;
		ShadowPlatform.callbacks.clear();
		toasts = notifications = 0;
		dialog = null;
		finished = false;
		// With no -Dimsi the argument is null, which leaves no subscriber ID, as with no SIM.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = MobileSecurePayHelper.ALIPAY_PACKAGE;
		shadowOf(app.getPackageManager()).installPackage(alipay);
		// Binding with this intent hands back AlixPayStandIn, a local binder, so
		// IAlixPay.Stub.asInterface can cast it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage(alipay.packageName),
				new ComponentName(alipay.packageName, "AlixPayService"), new AlixPayStandIn());
		// The service is created before the activity so its binder exists when the activity binds
		// during setup.
		push = Robolectric.buildService(PushService.class).create();
		Intent bind = new Intent(app, PushService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
				push.get().onBind(bind));
		game = Robolectric.buildActivity(starBlazer.class).setup();
		// Runs tasks posted during setup, including those sent through runOnGLThread.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric only records startService calls; this delivers each queued intent to the
		// service until the queue is empty.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			push.withIntent(i).startCommand(0, 1);
		}
		return game.get();
	}

	/** The activity and the service go through pause, stop and destroy. */
	public static void finish() {
		// With no game running, this does nothing, so it can be called before the first launch or
		// twice.
		if (game != null) {
			game.pause().stop().destroy();
			push.destroy();
			game = null;
		}
	}

	/** Runs the main looper and prints what the player now sees. */
	public static void report() {
		shadowOf(Looper.getMainLooper()).idle();
		Application app = RuntimeEnvironment.getApplication();
		// The toast count is cumulative; if two toasts appeared since the last report, only the
		// latest text is printed.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		if (latest != null && latest != dialog) {
			dialog = latest;
			System.out.println("  dialog: " + shadowOf(latest).getTitle() + " | " + shadowOf(latest).getMessage()
					+ " | " + latest.getButton(AlertDialog.BUTTON_POSITIVE).getText()
					+ (latest.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility() == 0
							? " / " + latest.getButton(AlertDialog.BUTTON_NEGATIVE).getText() : ""));
		}
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) {
			System.out.println("  activity started: " + i.getAction() + " " + i.getData() + " " + i.getComponent());
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The index advances past each printed notification; with the counter at 1 and three
		// notifications, indices 1 and 2 print.
		for (; notifications < shadowOf(nm).getAllNotifications().size(); notifications++) {
			Notification n = shadowOf(nm).getAllNotifications().get(notifications);
			System.out.println("  notification: " + n.extras.get(Notification.EXTRA_TITLE) + " | "
					+ n.extras.get(Notification.EXTRA_TEXT));
		}
		// The assignment runs only while not yet finished, so finished stays true once set.
		if (!finished && (finished = game.get().isFinishing())) {
			System.out.println("  the game closes");
		}
	}

	@Test
	public void run() throws Exception {
		launch(System.getProperty("imsi"));
		report();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			// A limit of 2 keeps any further tabs inside the argument; a line with no tab gives
			// one element and an empty argument.
			String[] call = line.split("\t", 2);
			System.out.println("> " + line);
			// A failing call is printed rather than stopping the replay, and report still runs
			// after it.
			try {
				System.out.println("  returns \"" + Platform_android.callPlatformFunc(call[0],
						call.length > 1 ? call[1] : "") + "\"");
			} catch (RuntimeException e) {
				System.out.println("  throws " + e);
			}
			report();
		}
		finish();
	}
}
