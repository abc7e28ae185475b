/*
 * Builds a dialog from the given layout, which must contain imgFront, imgMiddle, imgLast and
 * tvMsg. setPicture sets or hides each picture. The middle one is animated only when both its
 * picture id and the animation id are non-zero, and then the message and the cancelable flag are
 * applied.
 */
package com.ralmelio.thread;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelio.ex_helper.R;

/**
 * The loading dialog: up to three pictures (imgFront, imgMiddle, imgLast of the layout) around the
 * message; a picture id of 0 hides that place, and the animation turns the middle picture.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Context context, int theme, int layoutId, int animId,
			int frontResId, int middleResId, int lastResId, String message,
			boolean cancelable) {
		super(context, theme);
		setContentView(layoutId);
		setPicture(R.id.imgFront, frontResId);
		setPicture(R.id.imgLast, lastResId);
		ImageView middle = setPicture(R.id.imgMiddle, middleResId);
		if (middleResId != 0 && animId != 0) {
			middle.startAnimation(AnimationUtils.loadAnimation(context, animId));
		}
		((TextView) findViewById(R.id.tvMsg)).setText(message);
		setCancelable(cancelable);
	}

	private ImageView setPicture(int viewId, int resId) {
		ImageView view = (ImageView) findViewById(viewId);
		// GONE rather than INVISIBLE, so a hidden picture also takes no space.
		if (resId == 0) {
			view.setVisibility(View.GONE);
		} else {
			view.setImageResource(resId);
		}
		return view;
	}
}
