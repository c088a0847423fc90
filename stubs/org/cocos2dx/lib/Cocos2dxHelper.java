package org.cocos2dx.lib;

import android.content.Context;

/**
 * Stand-in for the cocos2d-x engine's Java helper (the engine is not rebuilt here): init keeps the
 * context the engine would draw in.
 */
public class Cocos2dxHelper {
	private static Context sContext = null;

	public static void init(Context context, Object listener) {
		sContext = context;
	}
}
