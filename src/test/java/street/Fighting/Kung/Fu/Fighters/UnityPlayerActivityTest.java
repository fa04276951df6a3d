/*
 * Checks under Robolectric that UnityPlayerActivity forwards lifecycle, focus, configuration and
 * input to the player, and that it starts the ad service. It also checks the exit flow: the Rate
 * Me dialog, the stored rating flag and the offer wall. Evidence comes from the stubs' log lines,
 * read through told(), and from the latest dialog, toast and started intents.
 */
package street.Fighting.Kung.Fu.Fighters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest
{
	/**
	 * Each test instance gets its own controller. launch() sets it up, and later lifecycle steps
	 * in the same test drive the same activity.
	 */
	private final ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class);

	/**
	 * Idling after setup runs the tasks posted during launch before any assertion.
	 */
	private UnityPlayerActivity launch()
	{
		controller.setup();
		idle();
		return controller.get();
	}

	private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/** What Unity and analytics were told since the last look: tag and call. */
	private static List<String> told()
	{
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.equals("Unity") || item.tag.equals("MobclickAgent")) messages.add(item.tag + " " + item.msg.split(" ")[0]);
		ShadowLog.clear();
		return messages;
	}

	private static AlertDialog dialog(String title)
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		return dialog;
	}

	private static void tap(AlertDialog dialog, int which, String label)
	{
		// The label is checked before the click, so the test fails if the buttons are swapped.
		assertEquals(label, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		idle();
	}

	@Test
	public void launchShowsFocusedPlayerAndStartsXtad() throws Exception
	{
		// xtad_flag is a static field (read with a null target). It is reset before launch so that
		// the final assertion proves launch sets it.
		Field loaded = UnityPlayerActivity.class.getDeclaredField("xtad_flag");
		loaded.setAccessible(true);
		loaded.setBoolean(null, false);
		UnityPlayerActivity activity = launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The player must be the first child of the content view and must hold focus, so that it
		// receives key input.
		assertSame(activity.mUnityPlayer, content.getChildAt(0));
		assertTrue(activity.mUnityPlayer.isFocused());
		assertTrue(loaded.getBoolean(null));
	}

	@Test
	public void lifecycleReachesUnityAndAnalytics()
	{
		UnityPlayerActivity activity = launch();
		ShadowLog.clear();
		controller.pause();
		// The order matters: the player is told before analytics on both pause and resume.
		assertEquals(List.of("Unity pause", "MobclickAgent onPause"), told());
		controller.resume();
		assertEquals(List.of("Unity resume", "MobclickAgent onResume"), told());
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config);
		// Getting the same instance back means the change was delivered to the running activity
		// rather than recreating it.
		assertSame(activity, controller.get());
		controller.windowFocusChanged(false);
		assertEquals(List.of("Unity configurationChanged", "Unity windowFocusChanged"), told());
		controller.pause().stop().destroy();
		// contains is used because stop and destroy also log a pause and an analytics call before
		// quit.
		assertTrue(told().contains("Unity quit"));
	}

	@Test
	public void inputReachesUnity()
	{
		UnityPlayerActivity activity = launch();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, down));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, KeyEvent.changeAction(down, KeyEvent.ACTION_UP)));
		// The multi-character "ab" event has no onKey path, so it reaches the player only through
		// dispatchKeyEvent.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
		// The five injections are key down, key up, the multi-character key, the touch and the
		// hover.
		assertEquals(5, told().stream().filter("Unity injectEvent"::equals).count());
	}

	@Test
	public void startShowsXtadOnceLoaded()
	{
		UnityPlayerActivity activity = launch();
		// The Ad dialog appears only once the load callback has run. Repeated start calls with
		// idling in between give it up to 100 chances.
		for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			activity.start(0);
			idle();
		}
		dialog("Ad");
	}

	@Test
	public void moreGamesOpenThePublishersPage()
	{
		UnityPlayerActivity activity = launch();
		activity.moreGame(0);
		activity.moreGame2(0);
		idle();
		for (int i = 0; i < 2; i++) {
			Intent it = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, it.getAction());
			// Both methods must open the same publisher search page in the store.
			assertEquals("market://search?q=pub:SamplePublisher", it.getDataString());
		}
	}

	@Test
	public void maybeLaterFinishesAndAsksAgain()
	{
		UnityPlayerActivity activity = launch();
		activity.exit(0);
		idle();
		// On Rate Me, the positive button is "Maybe Later" and the negative button is "Rate Now".
		tap(dialog("Rate Me"), AlertDialog.BUTTON_POSITIVE, "Maybe Later");
		assertTrue(activity.isFinishing());
		activity.exit(0);
		idle();
		// Maybe Later stores no rating flag, so a second exit shows Rate Me again.
		dialog("Rate Me");
	}

	@Test
	public void rateNowStoresFlagOpensStoreAndFinishes()
	{
		UnityPlayerActivity activity = launch();
		activity.exit(0);
		idle();
		tap(dialog("Rate Me"), AlertDialog.BUTTON_NEGATIVE, "Rate Now");
		// Rate Now records the rating as the boolean "rating" in the private preferences named
		// "main", which is what exit checks.
		assertTrue(activity.getSharedPreferences("main", Context.MODE_PRIVATE).getBoolean("rating", false));
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=street.Fighting.Kung.Fu.Fighters", it.getDataString());
		assertEquals("com.android.vending/.AssetBrowserActivity", it.getComponent().flattenToShortString());
		// The flags must be exactly NEW_TASK; any extra flag fails this check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, it.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAfterRatingShowsOfferWall()
	{
		// commit writes synchronously, so the activity sees the rating on its first exit.
		RuntimeEnvironment.getApplication().getSharedPreferences("main", Context.MODE_PRIVATE).edit().putBoolean("rating", true).commit();
		UnityPlayerActivity activity = launch();
		activity.exit(0);
		idle();
		AlertDialog wall = dialog("More Games");
		// Showing the offer wall alone must not finish the activity; only its Exit button does.
		assertFalse(activity.isFinishing());
		tap(wall, AlertDialog.BUTTON_POSITIVE, "Exit");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void debugToasts()
	{
		UnityPlayerActivity activity = launch();
		activity.Test();
		assertEquals("-----------------", ShadowToast.getTextOfLatestToast());
		activity.Test1111();
		assertEquals("111111111111111111", ShadowToast.getTextOfLatestToast());
	}
}
