/*
 * Schedules local notifications with alarms and cancels them. The alarm later broadcasts to
 * PushBroadcastReceiver, which posts the notification. cancelNotification removes both the pending
 * alarm and any shown notification for that number. The application context is read from the Unity
 * activity on first use and then kept.
 */
package com.fenlavel.dash;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class Push {

	Context context = null;

	/**
	 * ローカル通知を送る
	 * @param text	通知テキスト
	 * @param seconds	通知したい時間（秒数）
	 * @param number	通知ID
	 */
	public void sendNotification(String text,int seconds,int number){
    	if(context == null)context = UnityPlayer.currentActivity.getApplicationContext();
    	Intent intent = new Intent(context, PushBroadcastReceiver.class);
		// The request code is always 0, so this type, built from the number, is what keeps each
		// number's PendingIntent distinct; cancelNotification rebuilds the same type so it
		// matches.
		intent.setType(number+"");
		intent.putExtra("notificationId", number);
		intent.putExtra("text",text);
	     
    	PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long currentTime = System.currentTimeMillis();
		// The long literal keeps the multiplication out of int range limits; for example, 60
		// seconds schedules the alarm 60000 ms after now.
		am.set(AlarmManager.RTC_WAKEUP, currentTime + (seconds * 1000L), sentIntent);
    }

	/**
	 * ローカル通知をキャンセル
	 * @param number	通知したIDを指定
	 */
	public void cancelNotification(int number){
		if(context == null)context = UnityPlayer.currentActivity.getApplicationContext();
		Intent intent = new Intent(context, PushBroadcastReceiver.class);
		intent.setType(number+"");

		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(sentIntent);

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(number);
	}
}
