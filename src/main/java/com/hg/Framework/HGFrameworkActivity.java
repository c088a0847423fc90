package com.hg.Framework;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hg.game.HGMainActivity;
import com.hg.game.StartGameUpdateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base of the game activity: screen size, the exit and Wi-Fi texts, the resource packs copied out
 * of the assets, and the update screen that runs before the game starts.
 */
public abstract class HGFrameworkActivity extends Activity {

	/**
	 * Long and short side of the screen in pixels.
	 */
	public static int sW = 0;
	public static int sH = 0;

	/**
	 * Set once the update screen has returned and the game runs.
	 */
	public boolean bStart = false;
	protected boolean CanSystemExit = false;

	protected String strappexitgametitle = "";
	protected String strappexitgame = "";
	protected String strappexitok = "";
	protected String strappexitcancel = "";
	protected String strWifiNot = "";

	/**
	 * The device's Configuration orientation, such as Configuration.ORIENTATION_PORTRAIT.
	 */
	public static int GetDeviceOrientation()
	{
		return Resources.getSystem().getConfiguration().orientation;
	}

	public static native void StartGameUpdate();

	public abstract void showExit();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DynamicActivityId.Init(this);
		strappexitgametitle = getString(DynamicActivityId.Query(this, "appexitgametitle", "string"));
		strappexitgame = getString(DynamicActivityId.Query(this, "appexitgame", "string"));
		strappexitok = getString(DynamicActivityId.Query(this, "appexitok", "string"));
		strappexitcancel = getString(DynamicActivityId.Query(this, "appexitcancel", "string"));
		strWifiNot = getString(DynamicActivityId.Query(this, "wifinot", "string"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Copies each file under assets/assetsDir that destDir lacks. Returns true only when the copy
	 * failed, after telling the player; false means the packs are in place.
	 */
	public boolean ExtractRes(String assetsDir, String destDir)
	{
		try
		{
			File dest = new File(destDir);
			dest.mkdirs();
			for (String name : getAssets().list(assetsDir))
			{
				File target = new File(dest, name);
				if (target.exists())
					continue;
				InputStream input = getAssets().open(assetsDir + "/" + name);
				FileOutputStream output = new FileOutputStream(target);
				try
				{
					byte[] buf = new byte[50 * 1024];
					for (int i = 0; (i = input.read(buf)) != -1;)
					{
						output.write(buf, 0, i);
					}
				}
				catch (IOException e)
				{
					// A part-copied file would count as in place on the next start.
					target.delete();
					throw e;
				}
				finally
				{
					output.close();
					input.close();
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(this, getString(DynamicActivityId.Query(this, "soft_update_storage", "string")), Toast.LENGTH_LONG).show();
			return true;
		}
		return false;
	}

	/**
	 * Opens the update screen; its result R_UpdateFinish comes back to onActivityResult.
	 */
	public void EnterGame(String resPath, String libPath)
	{
		StartGameUpdateActivity.MainContext = this;
		StartGameUpdateActivity.Maincls = getClass();
		startActivityForResult(new Intent(this, StartGameUpdateActivity.class), HGMainActivity.R_UpdateFinish);
	}

	public void EnterGameReal()
	{
		Log.v("hotgame", "EnterGameReal: the game has started");
		bStart = true;
	}
}
