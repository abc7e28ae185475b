/*
 * Covers the school library and the enrolment plan. Each list is paged by pull-ups, filtered
 * through its option screen, and opened to a school page loaded by URL in MainWebActivity. Each
 * test builds one list screen, waits for its tasks, and then works only on that instance. Pages
 * hold 20 rows, so the counts 20, 40 and 48 mean a library of 48 schools with an 8-row last page.
 */
package com.ralmelio.funs.mfirst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The school library and the enrolment plan, paged, filtered, and a school's page. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lv_content);
	}

	@Test
	public void schoolLibraryPagesFiltersByProvinceAndOpensASchool() throws Exception {
		// The local variable list and the helper method list share a name; Java tells them apart
		// by the call parentheses.
		Activity list = Robolectric.buildActivity(YuanxiaokuListActivity.class).setup().get();
		Screens.finishTasks();
		assertEquals(20, list(list).getCount());
		assertEquals("郑州大学", Screens.row(list, 0, R.id.tv_title));
		assertEquals("所在地:河南 郑州\n隶属:地方\n学历层次:本科\n办学性质:公办\n院校类型:综合类",
				Screens.row(list, 0, R.id.tv_content));
		Screens.pull(list, true);
		assertEquals(40, list(list).getCount());
		Screens.pull(list, true);
		assertEquals(48, list(list).getCount());

		Activity options = Screens.filters(list, YuanxiaokuOptionActivity.class);
		Screens.select(options, R.id.spn1, "河南");
		Screens.search(list, options);
		// Filtering restarts paging: 20 schools from the province, then 28 after one pull, so the
		// filtered set has an 8-row second page.
		assertEquals(20, list(list).getCount());
		Screens.pull(list, true);
		assertEquals(28, list(list).getCount());
		// Row 27 is the last of the 28, the end of the filtered set.
		assertEquals("河南科技学院新科学院", Screens.row(list, 27, R.id.tv_title));

		shadowOf(list(list)).performItemClick(1);
		MainWebActivity web = Screens.next(list, MainWebActivity.class);
		// Unlike the ranking, a school opens as a URL, so getLastLoadedUrl is checked instead of
		// page data.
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

		Activity options = Screens.filters(list, ZhaoshengOptionActivity.class);
		((CheckBox) options.findViewById(R.id.ck_1)).setChecked(true);
		Screens.select(options, R.id.spn3, "理工类");
		Screens.search(list, options);
		// The check box and the type spinner together leave 7 schools, less than one page, so row
		// 6 is already the last one without a pull.
		assertEquals(7, list(list).getCount());
		assertEquals("清华大学", Screens.row(list, 0, R.id.tv_title));
		assertEquals("西安交通大学", Screens.row(list, 6, R.id.tv_title));

		shadowOf(list(list)).performItemClick(0);
		MainWebActivity web = Screens.next(list, MainWebActivity.class);
		assertEquals("http://gaokao.chsi.com.cn/sch/schoolInfo--schId-30.dhtml",
				shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
	}
}
