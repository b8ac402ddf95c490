// Stand-in for Unity's UnityPlayer: Unity, the engine that loads this plugin, is not rebuilt here.
// Only the member the plugin calls: the activity Unity has current.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
