/*
 * A Dialog in the dialog style whose content is widget_dialog. Callers set the title and message,
 * then call setOnButtonGroupClick to label both buttons and attach a MyDialogListener to each. The
 * dialog never dismisses itself on a click, so a listener that should close it must call dismiss.
 */
package com.ralmelio.util.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralmelio.ex_helper.R;

/**
 * The app's question dialog (layout widget_dialog): a title, a message and two buttons.
 */
public class MyDialog extends Dialog {

	public interface MyDialogListener {
		void onClick();
	}

	private TextView dialog_text_title, dialog_text_content;
	private Button dialog_button_cancel, dialog_button_ok;

	public MyDialog(Context context) {
		super(context, R.style.dialog);
		setContentView(R.layout.widget_dialog);
		dialog_text_title = (TextView) findViewById(R.id.dialog_text_title);
		dialog_text_content = (TextView) findViewById(R.id.dialog_text_content);
		dialog_button_cancel = (Button) findViewById(R.id.dialog_button_cancel);
		dialog_button_ok = (Button) findViewById(R.id.dialog_button_ok);
	}

	/**
	 * Overrides Dialog's title so the text lands in the layout's own title view rather than in the
	 * window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		dialog_text_title.setText(title);
	}

	public void setMessage(String message) {
		dialog_text_content.setText(message);
	}

	/** The left button's word and action, then the right button's. */
	public void setOnButtonGroupClick(String leftText, final MyDialogListener leftListener,
			String rightText, final MyDialogListener rightListener) {
		dialog_button_cancel.setText(leftText);
		dialog_button_ok.setText(rightText);
		// Both listeners are called without a check, so each must be non-null by the time its
		// button is pressed.
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftListener.onClick();
			}
		});
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightListener.onClick();
			}
		});
	}
}
