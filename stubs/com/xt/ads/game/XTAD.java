// Stand-in for the XTAD ad service. Nothing is downloaded: start() reports the load at once
// through the main thread, and showDialog() shows the ad's address in a plain dialog.
package com.xt.ads.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

public class XTAD
{
	public interface resultForDown
	{
		void loadFinsh();
	}

	private final Activity activity;
	private final String url;
	private resultForDown listener;

	public XTAD(Activity activity, String url, String allUrl)
	{
		this.activity = activity;
		this.url = url;
	}

	public void setDownAllAtStart(boolean downAll) {}

	public void setResultForDown(resultForDown listener) { this.listener = listener; }

	public void start()
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				listener.loadFinsh();
			}
		});
	}

	public void showDialog()
	{
		new AlertDialog.Builder(activity).setTitle("Ad").setMessage(url).setPositiveButton("Close", null).show();
	}
}
