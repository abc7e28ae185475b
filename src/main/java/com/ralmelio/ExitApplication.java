/*
 * A lazily made singleton that holds activities in the order pushed. exitAndFinishAllActivity
 * finishes those not already finishing and empties the list; exitAndKillProcess does that and then
 * ends this process.
 */
package com.ralmelio;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;

/**
 * Keeps every activity that BaseFragmentActivity creates, so that leaving the app finishes them
 * all.
 */
public class ExitApplication {

	private static ExitApplication instance;
	/**
	 * Only this class reaches the list, and it drops entries only in clear, so a finished activity
	 * stays referenced until then.
	 */
	private LinkedList<Activity> activities = new LinkedList<Activity>();

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every activity still open; the list is then empty. */
	public void exitAndFinishAllActivity() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public void exitAndKillProcess(Context context) {
		exitAndFinishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
