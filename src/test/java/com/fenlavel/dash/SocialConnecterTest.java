/*
 * Exercises SocialConnecter against a Robolectric activity. Apps are registered with installApp so
 * intent resolution can find them. Each call is then checked by the next activity it starts, or,
 * when the target app is absent, by the AlertDialog it shows and by what a button click on that
 * dialog starts. Clicks are followed by idling the main Looper so their handlers have run before
 * anything is read.
 */
package com.fenlavel.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SocialConnecterTest {

	private UnityPlayerActivity activity;
	private ShadowActivity shadow;
	private final SocialConnecter connecter = new SocialConnecter();

	@Before
	public void startUnity() {
		// setup() runs onCreate, which sets UnityPlayer.currentActivity. The shadow then records
		// every activity the connecter starts from it.
		activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		shadow = shadowOf(activity);
	}

	private void clickInDialog(int button, String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checking the title first ensures the click lands on the dialog this call opened, not on
		// an older one still reported as latest.
		assertEquals(title, shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void lineStartsItsMessageUriWhenInstalled() {
		// A null host makes the filter match any URI with the line scheme, so the message URI
		// resolves and is started directly.
		UnityExample.installApp("jp.naver.line.android", null, "line");
		connecter.sendToLine("hello");
		assertEquals(Uri.parse("line://msg/text/hello"), shadow.getNextStartedActivity().getData());
	}

	@Test
	public void lineMissingAsksAndOpensItsStorePage() {
		// No app is registered for the line scheme in this test, so sendToLine shows a
		// confirmation dialog instead of starting anything.
		connecter.sendToLine("hello");
		clickInDialog(AlertDialog.BUTTON_POSITIVE, "確認");
		assertEquals("https://play.google.com/store/apps/details?id=jp.naver.line.android",
				shadow.getNextStartedActivity().getDataString());
	}

	/**
	 * A browser is registered for http and https, and a second app only for https on twitter.com,
	 * so both can open the tweet URL. The chooser must carry exactly two intents: one as
	 * EXTRA_INTENT and one in EXTRA_INITIAL_INTENTS, in either order.
	 */
	private Intent[] tweetChooser(String imagePath) {
		UnityExample.installApp("com.example.browser", null, "http", "https");
		UnityExample.installApp("com.example.tweets", "twitter.com", "https");
		connecter.sendToTwitter("hi", imagePath);
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Parcelable[] rest = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, rest.length);
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Puts the browser's intent at index 0 and the other app's at index 1, whichever chooser
		// slot each one arrived in.
		return first.getPackage().equals("com.example.browser")
				? new Intent[] {first, (Intent) rest[0]} : new Intent[] {(Intent) rest[0], first};
	}

	@Test
	public void tweetChooserGivesBrowsersTheUrlAndOtherAppsTheImage() {
		Intent[] intents = tweetChooser("/sdcard/shot.png");
		// The browser gets a VIEW of the tweet URL with the text as its query. The other app gets
		// a SEND with the text and the image as a file URI stream.
		assertEquals(Intent.ACTION_VIEW, intents[0].getAction());
		assertEquals("https://twitter.com/intent/tweet?text=hi", intents[0].getDataString());
		assertEquals(Intent.ACTION_SEND, intents[1].getAction());
		assertEquals("hi", intents[1].getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("image/png", intents[1].getType());
		assertEquals(Uri.parse("file:///sdcard/shot.png"), intents[1].getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void tweetWithEmptyImagePathSendsTextOnly() {
		// With an empty path, the SEND intent falls back to plain text and carries no stream extra
		// at all.
		Intent send = tweetChooser("")[1];
		assertEquals("text/plain", send.getType());
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void facebookGetsTheImageElseTheUrlAsStream() {
		UnityExample.installApp("com.facebook.katana", null, "fb");
		connecter.sendToFacebook("text", "/sdcard/page", "/sdcard/shot.png");
		Intent image = shadow.getNextStartedActivity();
		assertEquals("com.facebook.katana", image.getPackage());
		assertEquals("image/png", image.getType());
		assertEquals(Uri.parse("file:///sdcard/shot.png"), image.getParcelableExtra(Intent.EXTRA_STREAM));

		// With the image path empty, the second argument's path becomes the stream instead, typed
		// text/plain rather than image/png.
		connecter.sendToFacebook("text", "/sdcard/page", "");
		Intent url = shadow.getNextStartedActivity();
		assertEquals("text/plain", url.getType());
		assertEquals(Uri.parse("file:///sdcard/page"), url.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void facebookMissingAsksToInstall() {
		connecter.sendToFacebook("text", "", "");
		// With no app registered for the fb scheme, nothing is started; only the install prompt
		// appears.
		assertNull(shadow.getNextStartedActivity());
		assertEquals("Facebookアプリがインストールされていません。アプリをインストールしますか？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void quitFinishesOnYesOnly() {
		connecter.applicationQuit();
		// The negative button must leave the activity running. Only the positive button, in the
		// second round, finishes it.
		clickInDialog(AlertDialog.BUTTON_NEGATIVE, "確認");
		assertFalse(activity.isFinishing());
		connecter.applicationQuit();
		clickInDialog(AlertDialog.BUTTON_POSITIVE, "確認");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reviewOpensTheStorePage() {
		connecter.createReviewDialog();
		clickInDialog(AlertDialog.BUTTON_POSITIVE, "レビューのお願い");
		assertEquals("https://play.google.com/store/apps/details?id=com.fenlavel.dorako",
				shadow.getNextStartedActivity().getDataString());
	}
}
