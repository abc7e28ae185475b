/*
 * Walks the satisfaction ranking through paging, a province filter, a level filter and two check
 * boxes, then opens a school's ratings. Screens.pull with true loads the next page, and with false
 * pulls down. Screens.filters opens the option screen, and Screens.search applies its choices back
 * to the ranking. The counts assume pages of 20 rows over 26 entries, so the second page is a
 * short one of 6.
 */
package com.ralmelio.funs.mfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

/** The satisfaction ranking, paged and filtered, and a school's ratings page. */
@RunWith(RobolectricTestRunner.class)
public class SatisfactionTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	@Test
	public void rankingPagesFiltersByProvinceAndOpensASchool() throws Exception {
		Activity ranking = Robolectric.buildActivity(YuanxiaoManyiListActivity.class).setup().get();
		Screens.finishTasks();
		ListView list = (ListView) ranking.findViewById(R.id.lv_content);
		assertEquals(20, list.getCount());
		assertEquals("天津大学", Screens.row(ranking, 0, R.id.tv_title));
		// The three ratings are joined by newlines; each is a score and the number of raters.
		assertEquals("综合满意度 ：4.8分(2190人)\n环境满意度 ：4.4分(2152人)\n生活满意度 ：3.8分(2148人)",
				Screens.row(ranking, 0, R.id.tv_content));
		Screens.pull(ranking, true);
		assertEquals(26, list.getCount());

		Activity options = Screens.filters(ranking, YuanxiaoManyiOptionActivity.class);
		Screens.select(options, R.id.spn1, "河南");
		Screens.search(ranking, options);
		// The filter replaces the rows instead of adding to them, leaving the 14 schools of that
		// province.
		assertEquals(14, list.getCount());
		assertEquals("河南科技大学", Screens.row(ranking, 0, R.id.tv_title));

		shadowOf(list).performItemClick(0);
		Screens.finishTasks();
		MainWebActivity web = Screens.next(ranking, MainWebActivity.class);
		// The ratings page arrives as HTML data, not as a loaded link.
		String page = shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h3>河南科技大学</h3>"));
		assertTrue(page.contains("<td>环境满意度</td><td>4.3分</td><td>659人</td>"));
	}

	@Test
	public void aFilterAfterTheEndStillPagesAndTwoBoxesListTheSchoolsThatAreBoth() throws Exception {
		Activity ranking = Robolectric.buildActivity(YuanxiaoManyiListActivity.class).setup().get();
		Screens.finishTasks();
		ListView list = (ListView) ranking.findViewById(R.id.lv_content);
		Screens.pull(ranking, true);
		assertEquals(26, list.getCount());

		// a pull down, and a new filter, after the short last page each page again
		Screens.pull(ranking, false);
		Screens.pull(ranking, true);
		// Still 26 after the pull down and the next pull up, so no rows were duplicated or
		// dropped.
		assertEquals(26, list.getCount());
		Activity options = Screens.filters(ranking, YuanxiaoManyiOptionActivity.class);
		Screens.select(options, R.id.spn6, "本科");
		Screens.search(ranking, options);
		assertEquals(20, list.getCount());
		Screens.pull(ranking, true);
		// 24 means the level filter has a 4-row second page, reached only because paging restarted
		// after the filter.
		assertEquals(24, list.getCount());

		// 985 and 211: the schools that are both
		options = Screens.filters(ranking, YuanxiaoManyiOptionActivity.class);
		((CheckBox) options.findViewById(R.id.ck_1)).setChecked(true);
		((CheckBox) options.findViewById(R.id.ck_2)).setChecked(true);
		Screens.search(ranking, options);
		assertEquals(12, list.getCount());
		// The combined filter again starts from its first row.
		assertEquals("天津大学", Screens.row(ranking, 0, R.id.tv_title));
	}
}
