// Stand-in for the Google Analytics v3 SDK's Tracker, which no registry serves here: in place of
// sending a hit to the analytics servers, it writes the hit, with its property ID, to Android's log.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
	private static final String TAG = "GAV3";
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<String, String>(params);
		hit.put("&tid", trackingId);
		Log.i(TAG, hit.toString());
	}
}
