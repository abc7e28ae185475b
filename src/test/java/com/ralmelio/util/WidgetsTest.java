/*
 * Inflates fragment_third into a set-up activity and drives its PullToRefreshView, which wraps a
 * ListView, with synthetic drags from Screens.drag. Each test counts how many header and footer
 * refreshes fire, and each listener reports completion as soon as it is called. A separate test
 * shows a MyDialog and clicks both of its buttons.
 */
package com.ralmelio.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.R;
import com.ralmelio.util.view.PullToRefreshView;
import com.ralmelio.util.widget.MyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the pull-to-refresh list and the question dialog that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private Activity activity;
	private PullToRefreshView pull;
	private ListView list;
	/**
	 * Both counts start at zero for every test, because JUnit makes a new instance each time.
	 */
	private int headerPulls, footerPulls;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.fragment_third);
		pull = (PullToRefreshView) activity.findViewById(R.id.pullToRefreshView);
		list = (ListView) activity.findViewById(R.id.lv_content);
		pull.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				headerPulls++;
				view.onHeaderRefreshComplete();
			}
		});
		pull.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				footerPulls++;
				view.onFooterRefreshComplete();
			}
		});
	}

	/**
	 * Idling the main looper after setting the adapter lets the list lay out its rows before a
	 * drag reads the list's position.
	 */
	private void rows(int count) {
		String[] rows = new String[count];
		for (int i = 0; i < count; i++) {
			rows[i] = "第" + i + "行";
		}
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingDownPastTheHeaderRefreshesAndAShortPullDoesNot() {
		rows(3);
		// Going by the test's name, a drag from 100 to 130 is too short to pass the header, while
		// 100 to 400 goes past it.
		Screens.drag(pull, 100, 130);
		assertEquals(0, headerPulls);
		Screens.drag(pull, 100, 400);
		assertEquals(1, headerPulls);
		assertEquals(0, footerPulls);
	}

	@Test
	public void pullingUpLoadsMoreOnlyAtTheListsEnd() {
		rows(60);
		// With 60 rows the list starts at its top, so a pull up here only scrolls the list and
		// fires no footer refresh.
		Screens.drag(pull, 400, 50);
		assertEquals(0, footerPulls);

		// Selecting the last of the 60 rows puts the list at its end, which is the only place a
		// pull up loads more.
		list.setSelection(59);
		shadowOf(Looper.getMainLooper()).idle();
		Screens.drag(pull, 400, 50);
		assertEquals(1, footerPulls);
		// the list is not at its top now, so a pull down is the list's own scroll
		Screens.drag(pull, 100, 400);
		assertEquals(0, headerPulls);
	}

	@Test
	public void dialogButtonsCallTheirOwnListeners() {
		final StringBuilder clicked = new StringBuilder();
		MyDialog dialog = new MyDialog(activity);
		dialog.setTitle("请打开网络连接");
		dialog.setMessage("网络连接不可用，立即设置？");
		dialog.setOnButtonGroupClick("取消", new MyDialog.MyDialogListener() {
			@Override
			public void onClick() {
				clicked.append("取消;");
			}
		}, "设置", new MyDialog.MyDialogListener() {
			@Override
			public void onClick() {
				clicked.append("设置;");
			}
		});
		dialog.show();
		assertEquals("请打开网络连接", text(dialog, R.id.dialog_text_title));
		assertEquals("网络连接不可用，立即设置？", text(dialog, R.id.dialog_text_content));

		// ok is clicked before cancel, so the string's order shows which listener each button
		// runs: ok runs the second listener ("设置") and cancel runs the first ("取消").
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		dialog.findViewById(R.id.dialog_button_cancel).performClick();
		assertEquals("设置;取消;", clicked.toString());
	}

	/**
	 * Reads the text of a TextView inside the shown dialog by its id.
	 */
	private static String text(MyDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
