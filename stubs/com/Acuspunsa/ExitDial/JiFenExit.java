// Stand-in for the offer wall's exit dialog: it offers more games by showing the wall's address.
package com.Acuspunsa.ExitDial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class JiFenExit
{
	private final Activity activity;
	private final String url;

	public JiFenExit(Activity activity, String url)
	{
		this.activity = activity;
		this.url = url;
	}

	public void addJFQ() { Log.i("JiFenExit", "offer wall " + url); }

	public void showMore()
	{
		new AlertDialog.Builder(activity).setTitle("More Games").setMessage(url)
			.setPositiveButton("Exit", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) { activity.finish(); }
			})
			.setNegativeButton("Back", null).show();
	}
}
