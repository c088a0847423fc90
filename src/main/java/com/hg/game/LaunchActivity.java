/*
 * Launcher entry activity. On first run it installs a home-screen shortcut, guarded by a
 * preference flag. It records the screen size in HGFrameworkActivity, then forwards its intent
 * extras to HGMainActivity and finishes at once. The animation hooks and the SDK callback repeat
 * that same hand-off, so it can also happen after GameProxy's launch step.
 */
package com.hg.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.hg.Framework.DynamicActivityId;
import com.hg.Framework.HGFrameworkActivity;
import com.hg.sdk.GameProxy;
import com.hg.sdksupport.ISDKCallBack;

public class LaunchActivity extends Activity
{ 
	LaunchActivity mlocalLaunchActivity;
	private ImageView mImageBg = null;
	private String nextImageBgName = "";
	public void onCreate(Bundle savedInstanceState)
	{
		Log.v("hotgame","onCreate launch");
	  	 super.onCreate(savedInstanceState);
	  	 setContentView(DynamicActivityId.Query(this, "launch", "layout"));
	
		//set prefrerence
		 SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		  
		  // The flag is written before the shortcut is requested, so a later launch never asks
		  // again, even if this request fails.
		  if (!prefs.getBoolean("first_createshortcut", false)) {
		   SharedPreferences.Editor edit = prefs.edit();
		   edit.putBoolean("first_createshortcut", true).commit();
			AddShortcut(this);		
		  }	
		
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stores the longer side as width and the shorter as height whatever the current
        // orientation. Example: a 720x1280 portrait display gives sW=1280, sH=720.
        HGFrameworkActivity.sW =dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
        HGFrameworkActivity.sH =dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
       
        mImageBg = (ImageView)findViewById(DynamicActivityId.Query(this, "launchImageBg", "id"));
        mlocalLaunchActivity = this;

		 Intent localIntent = new Intent(mlocalLaunchActivity, HGMainActivity.class);
		 localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 // Copies the launching intent's extras so HGMainActivity sees what the launcher or a
		 // notification supplied.
		 localIntent.putExtras(getIntent());
		mlocalLaunchActivity.startActivity(localIntent);
		mlocalLaunchActivity.finish();
		
	}
	@Override
	protected void onPause() 
	{
	   super.onPause();
	}
	@Override
	protected void onResume() 
	{
	   super.onResume();
	}
	
	
	public void onAnimationEnd(Animation arg0) {

		           // If GameProxy reports it did not take over, the main activity starts here;
		           // otherwise firstAnimitCallBack does it when GameProxy calls back.
		           if(!GameProxy.getInstance().onLauchFirstAnimationEnd(LaunchActivity.this,firstAnimitCallBack))
		       		{
				        	 Intent localIntent = new Intent(mlocalLaunchActivity, HGMainActivity.class);
					 		 localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 		 localIntent.putExtras(this.getIntent());
					 		 mlocalLaunchActivity.startActivity(localIntent);
					 		 mlocalLaunchActivity.finish();
		       		}
	}
	
	 ISDKCallBack firstAnimitCallBack = new ISDKCallBack()
	 {
		 public void callback(){
	        	
			 Intent localIntent = new Intent(mlocalLaunchActivity, HGMainActivity.class);
	 		 localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 		 localIntent.putExtras(LaunchActivity.this.getIntent());
	 		 mlocalLaunchActivity.startActivity(localIntent);
	 		 mlocalLaunchActivity.finish();
		 }
	 };
	 
	public void onAnimationRepeat(Animation arg0) 
	{
	}
	public void onAnimationStart(Animation arg0) {
	}
	private boolean AddShortcut(Activity activity) {
		  PackageManager pm = activity.getPackageManager();
		  String packageName = activity.getPackageName();
		  Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
		  Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		  shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		  shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  // The shortcut points at the package's launcher component, so tapping it starts the app
		  // like the launcher icon does.
		  shortcutIntent.setComponent(launchIntent.getComponent());

		  Intent installIntent = new Intent(
		    "com.android.launcher.action.INSTALL_SHORTCUT");
		  
		  Parcelable icon = Intent.ShortcutIconResource.fromContext(activity,
			       DynamicActivityId.Query(this, "hg_hl_icon", "drawable"));
		  installIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		  installIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(DynamicActivityId.Query(this, "app_name", "string") ));
		  installIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		  // The launcher is asked not to add a second shortcut with the same name.
		  installIntent.putExtra("duplicate",false);  
		  activity.sendBroadcast(installIntent);
		  return true;
	} 

}
