/*
 * Drives the app's activities under Robolectric the way a user moves through them. launch runs the
 * splash to its delay, and next builds whatever activity was started last from its recorded
 * intent. pull, filters, select, search and back perform gestures and clicks. Each helper ends by
 * running the main looper, and those that may start network work end in finishTasks, which keeps
 * idling until no ProgressDialog is showing. Callers chain the helpers and pass in the activity
 * that did the starting, because the started intent is read from that activity's shadow.
 */
package com.ralmelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelio.ex_helper.R;
import com.ralmelio.ex_helper.SplashActivity;
import com.ralmelio.thread.ProgressDialog;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the screen tests share: following the app to its next screen, and waiting for its tasks. */
public class Screens {

	/** Runs the main looper until no loading dialog of TaskRunBackground is showing. */
	public static void finishTasks() throws InterruptedException {
		// Gives background tasks 20 seconds of wall-clock time; a task still showing its dialog
		// after that fails the test instead of hanging it.
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Idling runs posted callbacks, including results that worker threads have posted
			// back, and this is what lets a task close its dialog.
			shadowOf(Looper.getMainLooper()).idle();
			boolean loading = false;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				// Only ProgressDialogs that are still showing count; other dialogs such as
				// MyDialog, or dismissed ones kept in the shown list, don't hold the loop.
				loading |= dialog instanceof ProgressDialog && dialog.isShowing();
			}
			if (!loading) {
				return;
			}
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("a background task did not finish");
			}
			// Sleeps briefly so worker threads can make progress before the looper is idled again.
			Thread.sleep(10);
		}
	}

	/** Launches the app at SplashActivity and waits, as a user does, until its timer has run out. */
	public static SplashActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing may have been started before the delay elapses; otherwise the splash has skipped
		// its wait.
		assertNull("the splash shows first", shadowOf(splash).getNextStartedActivity());
		// Advances the paused looper's clock by exactly the splash delay, which runs the delayed
		// step that picks the next screen.
		shadowOf(Looper.getMainLooper()).idleFor(CustomConstants.SPLASH_DELAY_MILLIS, TimeUnit.MILLISECONDS);
		return splash;
	}

	/** Starts the activity that the given one started last, as the app would, and lets it load. */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		// Compares class names, so a wrong next screen fails here with both names in the message.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the recorded intent delivers its extras and action to the new activity, as
		// a real start would.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		finishTasks();
		return activity;
	}

	/** A finger drag on the view from fromY to toY, then the looper run. */
	public static void drag(View view, int fromY, int toY) {
		long t = SystemClock.uptimeMillis();
		// Three points: the start, a tenth of the way, then the end. For a pull up (100 to -300)
		// the ys are 100, 60 and -300, since integer division rounds toward zero.
		int[] ys = { fromY, fromY + (toY - fromY) / 10, toY };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < ys.length; i++) {
			// Each event comes 10 ms after the last and shares the same down time, so the view
			// sees one gesture.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		// The up event at t+40 ends the gesture at toY.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls the activity's list up at its last row, or down at its first, and lets it load. */
	public static void pull(Activity activity, boolean up) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(R.id.lv_content);
		list.setSelection(up ? list.getCount() - 1 : 0);
		// The idle lets the list lay out the new selection before the drag starts.
		shadowOf(Looper.getMainLooper()).idle();
		View pull = activity.findViewById(R.id.pullToRefreshView);
		if (up) {
			// A pull up drags the finger 400 px upward from y 100; a pull down drags it 400 px
			// downward from y 20.
			drag(pull, 100, -300);
		} else {
			drag(pull, 20, 420);
		}
		finishTasks();
	}

	/** The text of a view of the row at position in the activity's list. */
	public static String row(Activity activity, int position, int id) {
		ListView list = (ListView) activity.findViewById(R.id.lv_content);
		// getView with a null convertView inflates a fresh row, so the text comes from the
		// adapter's data even for rows off screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Opens the filter screen from the list's top bar, as the list starts it. */
	public static Activity filters(Activity list, Class<? extends Activity> screen) {
		list.findViewById(R.id.layout_right).performClick();
		// The filter screen must be started for a result; the request holds both the intent
		// checked next and the code the list expects back.
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		Activity options = Robolectric.buildActivity(screen, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return options;
	}

	/** Chooses the item with this text in a spinner of the filter screen. */
	public static void select(Activity options, int spinner, String choice) {
		Spinner view = (Spinner) options.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++) {
			// The loop does not stop at a match, so with duplicate texts the last one is chosen;
			// with no match, the assert below fails.
			if (choice.equals(view.getItemAtPosition(i))) {
				view.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(choice, view.getSelectedItem());
	}

	/** Searches on the filter screen, hands its answer back to the list and lets the list load. */
	public static void search(Activity list, Activity options) throws InterruptedException {
		options.findViewById(R.id.layout_btn_next).performClick();
		assertTrue(options.isFinishing());
		ShadowActivity shadow = shadowOf(options);
		// The given intent is matched against the one the list started, so the list's
		// onActivityResult receives its own request code together with the filter screen's result
		// code and data.
		shadowOf(list).receiveResult(new Intent(list, options.getClass()), shadow.getResultCode(),
				shadow.getResultIntent());
		finishTasks();
	}

	/** Presses back on the activity and lets what it starts load. */
	public static void back(Activity activity) throws InterruptedException {
		// Only the key-down event is sent; that alone reaches the activity's onKeyDown handling of
		// back.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		finishTasks();
	}
}
