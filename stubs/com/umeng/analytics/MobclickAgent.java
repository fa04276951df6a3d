// Stand-in for the analytics service: it logs each session resume and pause and sends nothing.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent
{
	public static void onResume(Context context) { Log.i("MobclickAgent", "onResume " + context.getClass().getName()); }

	public static void onPause(Context context) { Log.i("MobclickAgent", "onPause " + context.getClass().getName()); }
}
