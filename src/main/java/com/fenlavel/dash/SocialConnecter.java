/*
 * Opens sharing flows in LINE, Twitter and Facebook, plus quit and review dialogs, for the current
 * Unity activity. Init caches the activity and its PackageManager once, and each share or dialog
 * method runs it first. Where the target app is missing, a dialog on the UI thread offers its
 * store page instead. Launch failures in the LINE and Facebook paths are caught and ignored.
 */
package com.fenlavel.dash;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SocialConnecter {
	
	private Activity context;
	private PackageManager pm;
	private boolean isInit = false;

	public void Init(){
		
		if(!isInit){
			context = UnityPlayer.currentActivity;
	        pm = context.getPackageManager();
			isInit = true;
		}
	}
	
	/**
	 * パッケージが存在するかチェック
	 */
	public boolean appInstalled(String packageName) {
	    // Reports false only when PackageManager throws NameNotFoundException for the package; pm
	    // must already be set by Init.
	    boolean exist = true;
	    try {
	        pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
	    } catch (PackageManager.NameNotFoundException e) {
	        exist = false;
	    }    
	    return exist;
	}
	/**
	 * ラインで送る
	 */
	public void sendToLine(String text) {

		if(!isInit){
			Init();
		}
		
		if(!appInstalled("jp.naver.line.android")){

			// The dialog is built and shown on the activity's UI thread, whatever thread calls
			// this method; choosing yes opens the LINE store page.
			context.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder ad = new AlertDialog.Builder(context);
					ad.setTitle("確認");
					ad.setMessage("LINEアプリがインストールされていません。アプリをインストールしますか？");
					ad.setPositiveButton("はい", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=jp.naver.line.android"));
							context.startActivity(intent);
						}
					});
					ad.setNegativeButton("いいえ",null);
					ad.show();
				}
			});
		}
		else{
			// The text is appended to a line-scheme URI and parsed into an intent; any parse or
			// launch exception is swallowed, so a failure is silent.
			try{					
				//アプリ本体の起動
				Intent intent = Intent.parseUri("line://msg/text/"+text, Intent.URI_INTENT_SCHEME);
				
				context.startActivity(intent);
			}catch(Exception e){

			}
		}		
	}
	
	
	public void sendToTwitter(String tweet){
		
		// Delegates with no image, so every non-browser target gets a text/plain send intent.
		sendToTwitter(tweet,null);
	}
	
	/**
	 * ツイートする
	 */
	public void sendToTwitter(String tweet,String imagePath) {

		if(!isInit){
			Init();
		}
		
		List< Intent > intentlist = new ArrayList< Intent >();
		
		String url = "https://twitter.com/intent/tweet?text=" + tweet;
		
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Every activity that can view the tweet web URL becomes one chooser entry below.
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,0);
		for(int i=0;i<resolveInfos.size();i++ ) {
			ResolveInfo ri = resolveInfos.get(i);
			
			Intent shareIntent;
			// Browsers get the web intent so they open the tweet page; other apps get ACTION_SEND
			// carrying the tweet as text, plus an image stream when imagePath is non-empty.
			if(isBrowser(ri.activityInfo.name)){
				shareIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			}
			else{
				shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT,tweet);
				
				if(imagePath != null && !imagePath.equals("")){
					shareIntent.setType("image/png");
					shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(imagePath)));
				}
				else{
					shareIntent.setType("text/plain");
				}
			}
			
			// Pinning the package ties each intent to the app it was resolved for.
			shareIntent.setPackage(ri.activityInfo.packageName);
			intentlist.add(shareIntent);
		}
		
		// The first collected intent becomes the chooser's main target and the rest are added as
		// initial intents, so all resolved apps appear in one chooser.
		final Intent chooser = Intent.createChooser( intentlist.remove( 0 ),"ツイートするアプリを選択");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentlist.toArray(new Parcelable[] {}));
		context.startActivity(chooser);
	}
	
    public boolean isBrowser(String name) {
        // Compares the activity class name against all handlers of a generic http view intent; a
        // match marks it as a browser.
        boolean res = false;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://google.com/"));
        List<ResolveInfo> browserlist = pm.queryIntentActivities(i, 0);
        
        for(ResolveInfo ri:browserlist){
        	if(ri.activityInfo.name.equals(name)){
        		res = true;
        		break;
        	}
        }
        
        return res;
    }

	/**
	 * FBで送る
	 */
	public void sendToFacebook(String text,String url,String imagePath) {

		if(!isInit){
			Init();
		}
		
		if(!appInstalled("com.facebook.katana")){
			context.runOnUiThread( new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder ad = new AlertDialog.Builder(context);
					ad.setTitle("確認");
					ad.setMessage("Facebookアプリがインストールされていません。アプリをインストールしますか？");
					ad.setPositiveButton("はい", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
							context.startActivity(intent);
						}
					});
					ad.setNegativeButton("いいえ",null);
					ad.show();
				}
			});
		}
		else{
			try{	
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setPackage("com.facebook.katana");
				
				// An image path takes precedence: it switches the type to image/png and attaches
				// the file. Otherwise a non-empty url is attached as a file-scheme stream. With
				// neither, only the text/plain type is set.
				if(imagePath != null && !imagePath.equals("")){
					intent.setType("image/png");
					intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(imagePath)));
				}
				else 	if(url != null && !url.equals("")){
					intent.putExtra(Intent.EXTRA_STREAM,Uri.parse("file://"+url));
				}
				
				context.startActivity(intent);
			}catch(Exception e){

			}
		}		
	}
	
	public void applicationQuit() {
		
		if(!isInit){
			Init();
		}
		
		// Choosing yes finishes the Unity activity and ends the visible app; choosing no just
		// dismisses the dialog.
		context.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("確認");
				ad.setMessage("アプリを終了しますか？");
				ad.setPositiveButton("はい", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.finish();
					}
				});
				ad.setNegativeButton("いいえ",null);
				ad.show();
			}
		});
	}
	
	public void createReviewDialog() {
		
		if(!isInit){
			Init();
		}
		
		// Uses the same UI-thread dialog pattern; choosing yes opens a fixed store page.
		context.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder ad = new AlertDialog.Builder(context);
				ad.setTitle("レビューのお願い");
				ad.setMessage("よりよいゲーム制作のためレビューをいただけると幸いです");
				ad.setPositiveButton("いいよ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenlavel.dorako"));
						context.startActivity(intent);
					}
				});
				ad.setNegativeButton("やだよ",null);
				ad.show();
			}
		});
	}
}
