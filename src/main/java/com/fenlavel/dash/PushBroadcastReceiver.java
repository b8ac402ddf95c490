/*
 * Receives the alarm broadcast set by Push and posts a notification built from the app's own icon
 * and label plus the text extra. Tapping it opens UnityPlayerActivity and dismisses the
 * notification. The notification id comes from the notificationId extra, defaulting to 0, and is
 * the id Push.cancelNotification passes to NotificationManager.cancel.
 */
package com.fenlavel.dash;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.unity3d.player.UnityPlayerActivity;

/**
 * ローカル通知用のレシーバークラス
 */
public class PushBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent receivedIntent){
		//アプリ自体のpackageManager
		PackageManager pm = context.getPackageManager();
		ApplicationInfo app = null;
		//アプリのアイコン取得のためApplicationInfo
		try{
			app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
			// Without ApplicationInfo there is no icon or label to use, so no notification is
			// posted.
			return;
		}

		//アイコンのリソースID
		int icon = app.icon;
		//アイコンイメージの取得
		Bitmap iconImage = BitmapFactory.decodeResource(context.getResources(), icon);
		//インテント作成（タップ時に起動するアプリを指定）
		Intent intent = new Intent(context, UnityPlayerActivity.class);
		//起動するアクティビティをPendingIntentを使って設定
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);

		// The ticker and content text both use the text extra; lights, sound and vibration use the
		// system defaults.
		Notification notification = new NotificationCompat.Builder(context)
		.setSmallIcon(icon)//アイコンのリソースID指定
		.setLargeIcon(iconImage)//アイコンイメージ
		.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
		.setAutoCancel(true)//通知消去フラグ
		.setTicker(receivedIntent.getStringExtra("text"))//ティッカー
		.setWhen(System.currentTimeMillis())//通知時間
		.setContentTitle(pm.getApplicationLabel(app))//アプリ名
		.setContentText(receivedIntent.getStringExtra("text"))//通知テキスト
		.setContentIntent(contentIntent)//インテント指定
		.build();

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting again with an id that is already shown replaces that notification rather than
		// adding a second one.
		notificationManager.notify(receivedIntent.getIntExtra("notificationId", 0), notification);
	}
}
