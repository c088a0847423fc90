package com.hg.newupdate;

/**
 * Holds the forced update's package: whether a download is wanted and its URL.
 */
public class DownloadHelper {
	private static DownloadHelper uniqueInstance = null;
	private boolean mDownload = false;
	private String mDownloadUrl = "";

	private DownloadHelper()
	{
	}

	public static DownloadHelper getInstance()
	{
		if (uniqueInstance == null)
		{
			uniqueInstance = new DownloadHelper();
		}
		return uniqueInstance;
	}

	public void setDownload(boolean bDownload)
	{
		mDownload = bDownload;
	}

	public void setDownloadUrl(String url)
	{
		mDownloadUrl = url;
	}

	public String getDownloadUrl()
	{
		return mDownloadUrl;
	}
}
