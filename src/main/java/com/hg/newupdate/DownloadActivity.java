/*
 * Downloads the package at DownloadHelper's URL into update.apk in the app's external files
 * directory, then hands that file to the package installer. The HTTP transfer runs on a plain
 * background thread, and every change to the progress bar and status text is posted back with
 * runOnUiThread. On success the status shows the success string and an ACTION_VIEW intent with the
 * package-archive type starts. On IOException only the failure string is shown.
 */
package com.hg.newupdate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hg.Framework.DynamicActivityId;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Forced update: downloads the package at DownloadHelper's URL on a background thread, shows the
 * progress, then hands the package to the installer.
 */
public class DownloadActivity extends Activity {
	private ProgressBar mProgress = null;
	private TextView mText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(DynamicActivityId.Query(this, "hg_download", "layout"));
		mProgress = (ProgressBar) findViewById(DynamicActivityId.Query(this, "downloadProgress", "id"));
		mText = (TextView) findViewById(DynamicActivityId.Query(this, "downloadText", "id"));
		final String url = DownloadHelper.getInstance().getDownloadUrl();
		// Every download writes to this same file, and FileOutputStream truncates whatever was
		// there before.
		final File apk = new File(getExternalFilesDir(null), "update.apk");
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					Download(url, apk);
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// This runs only after Download returned without throwing, so the file
							// is complete and closed.
							mText.setText(getString(DynamicActivityId.strid.str_newupdate_downloadsuc));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					});
				}
				catch (IOException e)
				{
					e.printStackTrace();
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							mText.setText(getString(DynamicActivityId.strid.str_newupdate_downloadfailed));
						}
					});
				}
			}
		}.start();
	}

	private void Download(String url, File apk) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The maximum is whatever length the server declares, and getContentLength gives -1 when
		// the server declares none.
		final int total = conn.getContentLength();
		InputStream input = conn.getInputStream();
		FileOutputStream output = new FileOutputStream(apk);
		byte[] buf = new byte[50 * 1024];
		int done = 0;
		for (int i = 0; (i = input.read(buf)) != -1;)
		{
			output.write(buf, 0, i);
			done += i;
			// cur copies done because the posted Runnable needs a final value. With a 120 KiB body
			// and this 50 KiB buffer there are at least three reads, and each one posts its own
			// update.
			final int cur = done;
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					mProgress.setMax(total);
					mProgress.setProgress(cur);
				}
			});
		}
		output.close();
		input.close();
		conn.disconnect();
	}
}
