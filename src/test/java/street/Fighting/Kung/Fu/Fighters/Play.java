/*
 * Drives UnityPlayerActivity under Robolectric from the comma-separated list in the system
 * property calls, and prints what each step caused. Each word either invokes the matching public
 * activity method or taps the showing dialog's button with that label. After each step the main
 * looper is drained. The step then reports any showing dialog with its visible buttons, the latest
 * toast, every activity started, and whether the activity is finishing.
 */
package street.Fighting.Kung.Fu.Fighters;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the activity as Android would, then plays the Unity scripts' part.
 * Each word of -Dcalls is a public method of the activity, called with 0 (or with nothing),
 * or else the label of a button to tap on the dialog that is showing.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	@Test
	public void play() throws Exception
	{
		// Sends Android log output to standard output, so the stubs' log lines appear between the
		// step lines.
		ShadowLog.stream = System.out;
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// An unset property splits to one empty word, so at least one round of reporting always
		// runs.
		for (String word : System.getProperty("calls", "").split(",")) {
			System.out.println("> " + word);
			Method call = null;
			// When several methods match, the last one in getMethods order is kept.
			for (Method m : UnityPlayerActivity.class.getMethods())
				if (m.getName().equals(word) && (m.getParameterCount() == 0 || m.getParameterTypes()[0] == int.class))
					call = m;
			// The dialog is read before the call, but a matching method name always wins over a
			// button label.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (call != null)
				if (call.getParameterCount() == 0) call.invoke(activity); else call.invoke(activity, 0);
			else if (dialog != null && dialog.isShowing())
				for (int which = -3; which <= -1; which++)
					if (word.equals(dialog.getButton(which).getText().toString())) dialog.getButton(which).performClick();
			// Draining the looper runs work that the call posted before the step reports, such as
			// the stub ad load callback.
			shadowOf(Looper.getMainLooper()).idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
				for (int which = -1; which >= -3; which--) {
					Button button = dialog.getButton(which);
					if (button.getVisibility() == Button.VISIBLE) System.out.println("  button: " + button.getText());
				}
			}
			if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			// The reset means the next step reports only a toast shown during that step.
			ShadowToast.reset();
			// Each call takes one intent off the queue of started activities, so the loop empties
			// the queue.
			for (Intent it; (it = shadowOf(activity).getNextStartedActivity()) != null; )
				System.out.println("started: " + it.getAction() + " " + it.getData() + " " + it.getComponent());
			System.out.println("finishing: " + activity.isFinishing());
		}
	}
}
