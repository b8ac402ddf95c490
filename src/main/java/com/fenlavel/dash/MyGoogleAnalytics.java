/*
 * Sends screen views and events to Google Analytics through one tracker tied to the current Unity
 * activity. Each send method calls Init on first use, so callers need no setup order, and later
 * calls reuse the same tracker.
 */
package com.fenlavel.dash;

import android.app.Activity;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.unity3d.player.UnityPlayer;

public class MyGoogleAnalytics {
						
	private final String GA_PROPERTY_ID = "UA-00000000-0";
	private Tracker tracker;
	private boolean isInit = false;
	private Activity context;
	
	public MyGoogleAnalytics(){
		
	}
	
	public void Init(){
		 context = UnityPlayer.currentActivity;
	     tracker = GoogleAnalytics.getInstance(context).getTracker(GA_PROPERTY_ID);
	     isInit = true;
	}
	
	//画面表示
	public void SendView(String screenName){
		if(!isInit){
			Init();
		}
		// The &cd parameter carries the screen name for the app-view hit.
		tracker.send(MapBuilder.createAppView().set("&cd",screenName).build());
	}
	
	//イベント
	public void SendEvent(String category, String action, String label, Long value){
		if(!isInit){
			Init();
		}
		tracker.send(MapBuilder.createEvent(category, action, label, value).build());
	}
}
