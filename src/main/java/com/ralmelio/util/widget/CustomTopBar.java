/*
 * Inflates the widget_custom_topbar layout into itself and keeps its child views, so screens can
 * set the title, colour and fade of the bar and can show, hide or wire up the left and right
 * areas. Every lookup happens once in the constructor, so the layout must contain each id found
 * here, or later calls fail on a null field. The two side areas change visibility only through the
 * explicit hide calls and setLeftBtn.
 */
package com.ralmelio.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralmelio.ex_helper.R;

/**
 * The screens' title bar (layout widget_custom_topbar): a title, a left button and a right
 * button, each of which a screen may hide or fill.
 */
public class CustomTopBar extends RelativeLayout {

	/**
	 * The inner bar view: setTopbarColor and setTopbarAlpha act on it and leave iv_topbar_bg
	 * untouched.
	 */
	private View mainItemLayout;
	private ImageView iv_topbar_bg;
	private LinearLayout layout_left, layout_right;
	private ImageView iv_topbar_left;
	private TextView tv_topbar_title, tv_topbar_right;

	public CustomTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as the root attaches the layout's views as children, so the
		// findViewById calls below search the inflated tree.
		LayoutInflater.from(context).inflate(R.layout.widget_custom_topbar, this);
		mainItemLayout = findViewById(R.id.mainItemLayout);
		iv_topbar_bg = (ImageView) findViewById(R.id.iv_topbar_bg);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);
		iv_topbar_left = (ImageView) findViewById(R.id.iv_topbar_left);
		tv_topbar_title = (TextView) findViewById(R.id.tv_topbar_title);
		tv_topbar_right = (TextView) findViewById(R.id.tv_topbar_right);
	}

	public void setTopbarTitle(String title) {
		tv_topbar_title.setText(title);
	}

	/** The colour behind the whole bar. */
	public void setTopbarBackgroundColor(int color) {
		iv_topbar_bg.setBackgroundColor(color);
	}

	/** The colour of the bar itself. */
	public void setTopbarColor(int color) {
		mainItemLayout.setBackgroundColor(color);
	}

	/** 0 shows nothing of the bar, 1 all of it. */
	public void setTopbarAlpha(float alpha) {
		mainItemLayout.setAlpha(alpha);
	}

	public void setTopbarLeftLayoutHide() {
		// GONE rather than INVISIBLE, so the area also gives up its space in the bar.
		layout_left.setVisibility(View.GONE);
	}

	public void setTopbarRightLayoutHide() {
		layout_right.setVisibility(View.GONE);
	}

	/** Shows the left button with the given background and icon. */
	public void setLeftBtn(int backgroundResId, int iconResId) {
		// Makes the area visible again, so this call undoes an earlier setTopbarLeftLayoutHide.
		layout_left.setVisibility(View.VISIBLE);
		layout_left.setBackgroundResource(backgroundResId);
		iv_topbar_left.setImageResource(iconResId);
	}

	public void setLeftBtnListener(View.OnClickListener listener) {
		// The listener goes on the whole left area, not just the icon, so a tap anywhere in it
		// counts.
		layout_left.setOnClickListener(listener);
	}

	/** Sets the right button's word; whether it shows is left as it is. */
	public void setRightText(String text) {
		tv_topbar_right.setText(text);
	}

	public void setTopbarRightListener(View.OnClickListener listener) {
		// As on the left, the listener is on the layout_right container; the tests press the
		// button by that id.
		layout_right.setOnClickListener(listener);
	}
}
