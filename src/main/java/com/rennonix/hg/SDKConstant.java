package com.rennonix.hg;

public class SDKConstant {

	/**
	 * This channel's SDK type, as GameHelper.QuerySDKType answers it; stored as each logged-in
	 * user's channel id, as the string "132".
	 */
	public static final int CUR_SDK_TYPE = 132;
}
