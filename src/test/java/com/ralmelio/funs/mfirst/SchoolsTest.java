package com.ralmelio.funs.mfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.StubServer;

/** J11 and J12: the school library and the enrolment plan, paged, filtered, and a school's page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_content);
	}

	private static String row(Activity activity, int position, int id) {
		ListView list = list(activity);
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Opens the filter screen from the top bar; returns it with the request that started it. */
	private static Activity filters(Activity list, Class<? extends Activity> screen) {
		list.findViewById(R.id.layout_right).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(screen.getName(), request.intent.getComponent().getClassName());
		Activity options = Robolectric.buildActivity(screen, request.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return options;
	}

	/** Searches on the filter screen and hands its answer back to the list. */
	private static void search(Activity list, Activity options) throws Exception {
		options.findViewById(R.id.layout_btn_next).performClick();
		assertTrue(options.isFinishing());
		ShadowActivity shadow = shadowOf(options);
		shadowOf(list).receiveResult(new Intent(list, options.getClass()), shadow.getResultCode(),
				shadow.getResultIntent());
		Screens.finishTasks();
	}

	private static void select(Activity options, int spinner, String choice) {
		Spinner view = (Spinner) options.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++) {
			if (choice.equals(view.getItemAtPosition(i))) {
				view.setSelection(i);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(choice, view.getSelectedItem());
	}

	@Test
	public void schoolLibraryPagesFiltersByProvinceAndOpensASchool() throws Exception {
		Activity list = Robolectric.buildActivity(YuanxiaokuListActivity.class).setup().get();
		Screens.finishTasks();
		assertEquals(20, list(list).getCount());
		assertEquals("郑州大学", row(list, 0, R.id.tv_title));
		assertEquals("所在地:河南 郑州\n隶属:地方\n学历层次:本科\n办学性质:公办\n院校类型:综合类",
				row(list, 0, R.id.tv_content));
		Screens.pull(list, true);
		assertEquals(40, list(list).getCount());
		Screens.pull(list, true);
		assertEquals(48, list(list).getCount());

		Activity options = filters(list, YuanxiaokuOptionActivity.class);
		select(options, R.id.spn1, "河南");
		search(list, options);
		assertEquals(20, list(list).getCount());
		Screens.pull(list, true);
		assertEquals(28, list(list).getCount());
		assertEquals("河南科技学院新科学院", row(list, 27, R.id.tv_title));

		shadowOf(list(list)).performItemClick(1);
		MainWebActivity web = Screens.next(list, MainWebActivity.class);
		assertEquals("http://gaokao.chsi.com.cn/sch/schoolInfo--schId-2.dhtml",
				shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
	}

	@Test
	public void enrolmentPlanPagesFiltersByRankAndTypeAndOpensASchool() throws Exception {
		Activity list = Robolectric.buildActivity(ZhaoshengListActivity.class).setup().get();
		Screens.finishTasks();
		assertEquals(20, list(list).getCount());
		Screens.pull(list, true);
		assertEquals(40, list(list).getCount());

		Activity options = filters(list, ZhaoshengOptionActivity.class);
		((CheckBox) options.findViewById(R.id.ck_1)).setChecked(true);
		select(options, R.id.spn3, "理工类");
		search(list, options);
		assertEquals(7, list(list).getCount());
		assertEquals("清华大学", row(list, 0, R.id.tv_title));
		assertEquals("西安交通大学", row(list, 6, R.id.tv_title));

		shadowOf(list(list)).performItemClick(0);
		MainWebActivity web = Screens.next(list, MainWebActivity.class);
		assertEquals("http://gaokao.chsi.com.cn/sch/schoolInfo--schId-30.dhtml",
				shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
	}
}
