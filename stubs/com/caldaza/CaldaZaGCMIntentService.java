package com.caldaza;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the CaldaZa push service (not rebuilt here): it logs each message it is handed.
 */
public class CaldaZaGCMIntentService extends IntentService {
	public CaldaZaGCMIntentService() {
		super("CaldaZaGCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.v("CaldaZaGCM", "message " + (intent == null ? null : intent.getExtras()));
	}
}
