/*
 * Passes each scroll position change to one optional listener, after the ScrollView's own
 * handling, with the new and old left and top offsets.
 */
package com.ralmelio.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls.
 */
public class CustomScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScrollChanged(CustomScrollView view, int l, int t, int oldl, int oldt);
	}

	private OnScrollListener onScrollListener;

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// super runs first, so the view's own scroll work is done before the listener sees it.
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
}
