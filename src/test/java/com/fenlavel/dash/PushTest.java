/*
 * Drives Push through its full cycle. Two notifications are scheduled, and the earlier alarm is
 * fired with the main Looper idled so its notification is posted. Cancelling that ID must then
 * remove the posted notification and only its own alarm, leaving the other one scheduled.
 */
package com.fenlavel.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void alarmPostsNotificationThatCancelRemoves() throws Exception {
		// Setting up the activity sets UnityPlayer.currentActivity. The alarm and notification
		// services are read from the application context.
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Push push = new Push();

		// The time is taken before scheduling, so the expected trigger is before + delay × 1000
		// (60 gives before + 60000). The one-second tolerance on the checks absorbs the time spent
		// in the calls.
		long before = System.currentTimeMillis();
		push.sendNotification("Come back", 60, 7);
		push.sendNotification("Other", 120, 8);
		assertEquals(2, alarms.getScheduledAlarms().size());
		ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(before + 60000, alarm.triggerAtTime, 1000);

		// Firing only delivers the alarm's intent. Idling the main Looper lets whatever receives
		// it post notification 7 before it is read back.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("Dash", shadowOf(n).getContentTitle());
		assertEquals("Come back", shadowOf(n).getContentText());
		assertNotEquals(0, n.icon);
		assertEquals(UnityPlayerActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		push.cancelNotification(7);
		assertNull(shadowOf(nm).getNotification(7));
		// The alarm that remains is the 120-second one for ID 8, so cancelling matched ID 7 and
		// did not clear every alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(before + 120000, alarms.getScheduledAlarms().get(0).triggerAtTime, 1000);
	}
}
