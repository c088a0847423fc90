package com.hg.dynupdate;

import android.content.Context;

/**
 * Dynamic resource update. This build has no update server: start reports code 1, nothing to
 * update.
 */
public class DYNUpdate {
	private static DYNUpdate uniqueInstance = null;
	private DYNUpdateListener mListener = null;

	public static DYNUpdate getInstance()
	{
		if (uniqueInstance == null)
		{
			uniqueInstance = new DYNUpdate();
		}
		return uniqueInstance;
	}

	public void init(Context context, String resPath, String updateUrl, DYNUpdateListener listener)
	{
		mListener = listener;
	}

	public void setScreenOrientation(int orientation)
	{
	}

	public void start()
	{
		mListener.OnSmartUpdate(new DYNUpdateEvent(1));
	}
}
