package com.hg.dynupdate;

/**
 * The outcome of a dynamic update; 1 to 3 mean the game can start.
 */
public class DYNUpdateEvent {
	private int mCode;

	public DYNUpdateEvent(int code)
	{
		mCode = code;
	}

	public int getCode()
	{
		return mCode;
	}
}
