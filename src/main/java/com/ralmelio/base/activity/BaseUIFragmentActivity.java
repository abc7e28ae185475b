/*
 * Lets a screen choose whether its window draws under translucent status and navigation bars. Each
 * flag is added when its argument is true and cleared when it is false, and the content view's
 * fitsSystemWindows is set to match. tintManager is left for subclasses to create.
 */
package com.ralmelio.base.activity;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralmelio.util.view.SystemBarTintManager;

/**
 * A BaseFragmentActivity whose status bar the screen tints: setTranslucentStatus lets the window
 * draw under the bars, and tintManager colours the space of the status bar.
 */
public class BaseUIFragmentActivity extends BaseFragmentActivity {

	protected SystemBarTintManager tintManager;

	/**
	 * @param status draw under a translucent status bar
	 * @param fitsSystemWindows keep the content clear of the bars, below the tinted space
	 * @param navigation draw under a translucent navigation bar
	 */
	protected void setTranslucentStatus(boolean status, boolean fitsSystemWindows,
			boolean navigation) {
		Window window = getWindow();
		setFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, status);
		setFlag(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, navigation);
		((ViewGroup) findViewById(android.R.id.content)).setFitsSystemWindows(fitsSystemWindows);
	}

	/**
	 * Adds or clears one window flag, so a later call can undo an earlier one.
	 */
	private static void setFlag(Window window, int flag, boolean on) {
		if (on) {
			window.addFlags(flag);
		} else {
			window.clearFlags(flag);
		}
	}
}
