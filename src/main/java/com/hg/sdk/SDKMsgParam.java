package com.hg.sdk;

/**
 * The parameters of a GameProxy message.
 */
public class SDKMsgParam {
	public String strParam1 = "";
	public String strParam2 = "";
	public int nParam = 0;
}
