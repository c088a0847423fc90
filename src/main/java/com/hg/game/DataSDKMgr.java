package com.hg.game;

import android.content.Context;
import android.util.Log;

/**
 * Hands the game's life cycle to the data SDK. No data SDK ships in this build: it keeps the
 * context and logs.
 */
public class DataSDKMgr {
	private static final String TAG = "DataSDKMgr";
	private static DataSDKMgr uniqueInstance = null;
	private Context mContext = null;

	private DataSDKMgr()
	{
	}

	public static DataSDKMgr getInstance()
	{
		if (uniqueInstance == null)
		{
			uniqueInstance = new DataSDKMgr();
		}
		return uniqueInstance;
	}

	public void Init(Context context)
	{
		mContext = context;
		Log.v(TAG, "Init");
	}

	public void onResume(Context context)
	{
		mContext = context;
		Log.v(TAG, "onResume");
	}

	public void onPause(Context context)
	{
		mContext = context;
		Log.v(TAG, "onPause");
	}
}
