/*
 * Shares installApp with SocialConnecterTest but asserts nothing. After every call, show drains
 * what that call produced (GAV3 hits, each started activity and any newly shown dialog) and prints
 * it. So show must follow each call, or its output runs into the next job's. click presses a
 * button on the last printed dialog, runs the Looper, then shows the outcome.
 */
package com.fenlavel.dash;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Does Unity's part under Robolectric: starts UnityPlayerActivity, sets the phone up with a
 * browser, then calls each job as the game's C# scripts do through AndroidJavaObject and prints
 * what came of it. Started by the README's start command; surefire's default run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	/** Installs an app whose one activity views URIs of these schemes, and of this host if not null. */
	static void installApp(String packageName, String host, String... schemes) {
		// Matches VIEW intents of each given scheme. A host adds an authority with any port.
		// Example: ("com.example.tweets", "twitter.com", "https") resolves https URIs on
		// twitter.com but not on other hosts.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		for (String scheme : schemes) filter.addDataScheme(scheme);
		if (host != null) filter.addDataAuthority(host, null);
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName activity = new ComponentName(packageName, packageName + ".Main");
		// The activity is named from the package plus ".Main". Because of addActivityIfNotPresent,
		// installing the same package twice adds a second filter to one activity rather than a
		// duplicate activity.
		pm.addActivityIfNotPresent(activity);
		pm.addIntentFilterForActivity(activity, filter);
	}

	private UnityPlayerActivity unity;
	/**
	 * Holds the last dialog printed. show compares it by reference, and click presses its buttons.
	 */
	private AlertDialog shown;

	private void show(String job) {
		System.out.println("== " + job);
		for (ShadowLog.LogItem hit : ShadowLog.getLogsForTag("GAV3")) System.out.println("hit: " + hit.msg);
		// Clearing the log means the next show prints only hits sent since this one.
		ShadowLog.clear();
		// Loops until no started activity is left, draining the queue so later jobs print only
		// their own starts.
		for (Intent i; (i = shadowOf(unity).getNextStartedActivity()) != null; ) {
			System.out.println("started: " + i.getAction() + " " + i.getDataString() + " " + i.getExtras());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog keeps returning the same dialog until a new one appears, so this
		// reference check prints each dialog once. When none has ever been shown, both values are
		// null and nothing prints.
		if (dialog != shown) {
			shown = dialog;
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
	}

	private void click(int button, String job) {
		shown.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		show(job);
	}

	@Test
	public void run() {
		unity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		installApp("com.example.browser", null, "http", "https");

		MyGoogleAnalytics analytics = new MyGoogleAnalytics();
		analytics.SendView("Title");
		show("SendView(\"Title\")");
		analytics.SendEvent("game", "clear", "stage1", 42L);
		show("SendEvent(\"game\", \"clear\", \"stage1\", 42)");

		Push push = new Push();
		push.sendNotification("Come back and play!", 60, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) unity.getSystemService(Context.ALARM_SERVICE));
		// Prints the remaining delay rounded to whole seconds; a 60-second delay prints 60.
		System.out.println("== sendNotification(\"Come back and play!\", 60, 1)\nalarm in "
				+ Math.round((alarms.getScheduledAlarms().get(0).triggerAtTime - System.currentTimeMillis()) / 1000.0) + " s");
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) unity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		System.out.println("posted 1: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
		push.cancelNotification(1);
		// Prints the alarm and notification counts after cancelling ID 1, showing what the cancel
		// removed from each service.
		System.out.println("== cancelNotification(1)\nalarms: " + alarms.getScheduledAlarms().size()
				+ ", notifications: " + shadowOf(nm).size());

		SocialConnecter social = new SocialConnecter();
		social.sendToLine("Hello");
		show("sendToLine(\"Hello\")");
		// The only app installed handles http and https alone, so sendToLine opened its dialog,
		// and this presses the positive button.
		click(AlertDialog.BUTTON_POSITIVE, "はい");
		social.sendToTwitter("Hello");
		show("sendToTwitter(\"Hello\")");
		social.sendToTwitter("Hello", "/sdcard/shot.png");
		show("sendToTwitter(\"Hello\", \"/sdcard/shot.png\")");
		social.sendToFacebook("Hello", "", "/sdcard/shot.png");
		show("sendToFacebook(\"Hello\", \"\", \"/sdcard/shot.png\")");
		social.applicationQuit();
		show("applicationQuit()");
		// The label is built before click runs, so isFinishing is read before the negative button
		// is pressed, not after.
		click(AlertDialog.BUTTON_NEGATIVE, "いいえ: finishing " + unity.isFinishing());
		social.createReviewDialog();
		show("createReviewDialog()");
		click(AlertDialog.BUTTON_POSITIVE, "いいよ");
	}
}
