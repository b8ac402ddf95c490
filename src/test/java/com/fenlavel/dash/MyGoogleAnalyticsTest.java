/*
 * Checks that each MyGoogleAnalytics call produces exactly one hit logged under the GAV3 tag. The
 * hit's fields appear in the order MapBuilder adds them, and Tracker appends the property ID last.
 */
package com.fenlavel.dash;

import static org.junit.Assert.assertEquals;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyGoogleAnalyticsTest {

	private final MyGoogleAnalytics analytics = new MyGoogleAnalytics();

	@Before
	public void startUnity() {
		// Creating the activity runs its onCreate, which sets UnityPlayer.currentActivity before
		// each call is made.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
	}

	private String onlyHit() {
		// Requiring exactly one GAV3 entry makes a duplicate send or a missing send fail the test,
		// not just a wrong field.
		assertEquals(1, ShadowLog.getLogsForTag("GAV3").size());
		return ShadowLog.getLogsForTag("GAV3").get(0).msg;
	}

	@Test
	public void sendViewSendsOneAppViewWithItsScreenName() {
		analytics.SendView("Title");
		assertEquals("{&t=appview, &cd=Title, &tid=UA-00000000-0}", onlyHit());
	}

	@Test
	public void sendEventSendsItsFourValues() {
		analytics.SendEvent("game", "clear", "stage1", 42L);
		assertEquals("{&t=event, &ec=game, &ea=clear, &el=stage1, &ev=42, &tid=UA-00000000-0}", onlyHit());
	}
}
