// Stand-in for the Unity engine's player view, which is not rebuilt here. It draws nothing; each
// call writes one log line (tag "Unity") so that a run shows what the engine was told.
package com.unity3d.player;

import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout
{
	public UnityPlayer(ContextWrapper context)
	{
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void quit() { Log.i("Unity", "quit"); }

	public void pause() { Log.i("Unity", "pause"); }

	public void resume() { Log.i("Unity", "resume"); }

	public void configurationChanged(Configuration newConfig) { Log.i("Unity", "configurationChanged " + newConfig); }

	public void windowFocusChanged(boolean hasFocus) { Log.i("Unity", "windowFocusChanged " + hasFocus); }

	public boolean injectEvent(InputEvent event)
	{
		Log.i("Unity", "injectEvent " + event);
		return true;
	}
}
