/*
 * Paints a coloured strip behind the status bar. The constructor adds a hidden full-width view to
 * the top of the window's decor, as tall as the platform's status_bar_height dimension, and the
 * setters then show it, set its background or fade it. The setTint methods forward to the
 * status-bar setters.
 */
package com.ralmelio.util.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the space of the status bar: a view of the bar's height at the top of the window's
 * decor, under a translucent status bar.
 */
public class SystemBarTintManager {

	private View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the platform has no such dimen; the strip then keeps height
		// 0 and shows nothing even when enabled.
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		statusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		statusBarTintView.setLayoutParams(params);
		// Starts GONE, so nothing is tinted until setStatusBarTintEnabled(true) is called.
		statusBarTintView.setVisibility(View.GONE);
		decor.addView(statusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		statusBarTintView.setBackgroundResource(res);
	}

	public void setStatusBarAlpha(float alpha) {
		statusBarTintView.setAlpha(alpha);
	}

	/** The colour of every tinted bar; only the status bar is tinted here. */
	public void setTintResource(int res) {
		setStatusBarTintResource(res);
	}

	/**
	 * Forwards to setStatusBarAlpha: 0 makes the strip invisible and 1 makes it opaque.
	 */
	public void setTintAlpha(float alpha) {
		setStatusBarAlpha(alpha);
	}
}
