/*
 * Gives tab fragments an isAlive check that reports whether the fragment is currently added.
 */
package com.ralmelio.base.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments.
 */
public class BaseFragment extends Fragment {

	/** True while the fragment is added to its activity, so it cannot be added again. */
	public boolean isAlive() {
		return isAdded();
	}
}
