/*
 * Drives the pull gestures through one number, the header's top margin. At -headerHeight the
 * header sits just above the view, and at 0 it is fully shown. At -(headerHeight + footerHeight)
 * everything has moved up far enough to show the footer below the list. pullStateFor decides
 * whether a move starts a pull, moveBy shifts the margin, and release starts a refresh or springs
 * it back.
 */
package com.ralmelio.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmelio.ex_helper.R;

/**
 * A vertical layout around a list with a header above it and a footer below it, both out of
 * sight. Pulling down while the list shows its first row reveals the header; released once the
 * header is fully shown, it calls the OnHeaderRefreshListener. Pulling up while the list shows its
 * last row reveals the footer the same way and calls the OnFooterRefreshListener. The header or
 * footer stays shown until onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	/** The header and footer move by this share of the finger's way. */
	private static final float RESISTANCE = 0.3f;

	private View header, footer;
	private TextView headerText, footerText;
	private ProgressBar headerProgress, footerProgress;
	private int headerHeight, footerHeight;
	/**
	 * The last AdapterView child found after inflation; without one, pullStateFor never starts a
	 * pull.
	 */
	private AdapterView<?> adapterView;
	private int touchSlop;
	/**
	 * Raw screen y of the last handled touch point; raw coordinates keep the deltas stable while
	 * this view itself moves.
	 */
	private int lastY;
	private int pullState = PULL_NONE;
	/**
	 * Set from a started refresh until a complete call; while it is set, moves start no pull and
	 * release does not spring the margin back.
	 */
	private boolean refreshing = false;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		headerText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		headerProgress = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		// Taken from the layout's height, so refresh_header must give a fixed height; match_parent
		// or wrap_content would give a negative constant here.
		headerHeight = header.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The negative top margin keeps the header above the view's top edge until it is pulled.
		params.topMargin = -headerHeight;
		addView(header, 0, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The footer is added here, after the XML children, so it sits below the list; the header
		// was added in the constructor, before them.
		footer = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footerText = (TextView) footer.findViewById(R.id.pull_to_load_text);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_load_progress);
		footerHeight = footer.getLayoutParams().height;
		addView(footer);
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				adapterView = (AdapterView<?>) getChildAt(i);
			}
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		onHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		onFooterRefreshListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			// lastY is not updated here, so once this returns true the first move in onTouchEvent
			// carries the whole distance from the down point.
			pullState = pullStateFor(y - lastY);
			return pullState != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			// Claiming the down lets this view receive the moves when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			// a touch that began beside the list's rows comes here without an intercept
			if (pullState == PULL_NONE && !refreshing) {
				pullState = pullStateFor(y - lastY);
			}
			if (pullState != PULL_NONE) {
				moveBy(y - lastY);
				// Updated only while pulling, so the delta before a pull starts keeps growing
				// until it passes the touch slop.
				lastY = y;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release();
			return true;
		}
		return super.onTouchEvent(e);
	}

	/** Which pull a move of deltaY starts: down at the list's first row, up at its last. */
	private int pullStateFor(int deltaY) {
		// Moves shorter than the touch slop are taps or jitter, not pulls.
		if (adapterView == null || Math.abs(deltaY) < touchSlop) {
			return PULL_NONE;
		}
		int count = adapterView.getChildCount();
		if (deltaY > 0 && onHeaderRefreshListener != null) {
			View first = adapterView.getChildAt(0);
			// An empty list counts as being at its top; otherwise row 0 must be visible and not
			// scrolled above the top padding.
			if (first == null || (adapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= adapterView.getPaddingTop())) {
				return PULL_DOWN;
			}
		} else if (deltaY < 0 && onFooterRefreshListener != null && count > 0) {
			View last = adapterView.getChildAt(count - 1);
			if (adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
					&& last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom()) {
				return PULL_UP;
			}
		}
		return PULL_NONE;
	}

	private void moveBy(int deltaY) {
		// With headerHeight 60, a 200 px drag down gives -60 + 60 = 0, the header fully shown, so
		// the release label appears.
		int margin = headerMargin() + (int) (deltaY * RESISTANCE);
		if (pullState == PULL_DOWN) {
			margin = Math.max(margin, -headerHeight);
			headerText.setText(margin >= 0 ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
		} else {
			margin = Math.min(margin, -headerHeight);
			footerText.setText(-margin >= headerHeight + footerHeight
					? R.string.pull_to_refresh_footer_release_label
					: R.string.pull_to_refresh_footer_pull_label);
		}
		setHeaderMargin(margin);
	}

	private void release() {
		int margin = headerMargin();
		if (pullState == PULL_DOWN && margin >= 0) {
			refreshing = true;
			setHeaderMargin(0);
			headerText.setText(R.string.pull_to_refresh_refreshing_label);
			headerProgress.setVisibility(View.VISIBLE);
			onHeaderRefreshListener.onHeaderRefresh(this);
		} else if (pullState == PULL_UP && -margin >= headerHeight + footerHeight) {
			refreshing = true;
			setHeaderMargin(-(headerHeight + footerHeight));
			footerText.setText(R.string.pull_to_refresh_footer_refreshing_label);
			footerProgress.setVisibility(View.VISIBLE);
			onFooterRefreshListener.onFooterRefresh(this);
		} else if (!refreshing) {
			// A pull that did not go far enough springs back; during a refresh the pinned margin
			// is kept.
			setHeaderMargin(-headerHeight);
		}
		pullState = PULL_NONE;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		// Both complete methods reset the same margin, because the footer is shown only by moving
		// the header's margin.
		setHeaderMargin(-headerHeight);
		headerText.setText(R.string.pull_to_refresh_pull_label);
		headerProgress.setVisibility(View.GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		setHeaderMargin(-headerHeight);
		footerText.setText(R.string.pull_to_refresh_footer_pull_label);
		footerProgress.setVisibility(View.GONE);
	}

	private int headerMargin() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderMargin(int margin) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		params.topMargin = margin;
		header.setLayoutParams(params);
	}
}
