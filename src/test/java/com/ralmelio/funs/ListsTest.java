/*
 * Robolectric tests of the two list tabs of CuanbaoMainActivity, schools under home_btn_nav03 and
 * notices under home_btn_nav04, against StubServer's data. Each test builds the main screen
 * directly, bypassing the splash, and waits for its tasks. Tab clicks and pulls go through helpers
 * that wait again, so counts are read only after loading ends. Pages hold 20 rows, so 45 schools
 * load as 20, then 40, then 45.
 */
package com.ralmelio.funs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.funs.mfourth.NoticeDetailActivity;
import com.ralmelio.funs.mthird.AdvDetailActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The recommended schools and the notices, paged by pulling, and their details. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * A fresh main screen per test, built in setUp, so no test sees another test's paging state.
	 */
	private CuanbaoMainActivity main;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		main = Robolectric.buildActivity(CuanbaoMainActivity.class).setup().get();
		Screens.finishTasks();
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.lv_content);
	}

	private void tab(int id) throws Exception {
		main.findViewById(id).performClick();
		Screens.finishTasks();
	}

	@Test
	public void schoolsPageByPullUpUntilTheEndAndRefreshByPullDown() throws Exception {
		tab(R.id.home_btn_nav03);
		// The first page holds 20 rows, and each pull up appends the next page.
		assertEquals(20, list().getCount());
		assertEquals("郑州大学", Screens.row(main, 0, R.id.tv_title));
		Screens.pull(main, true);
		assertEquals(40, list().getCount());
		Screens.pull(main, true);
		// The third page has only 5 rows, which ends the list at 45.
		assertEquals(45, list().getCount());
		assertEquals("中南大学", Screens.row(main, 44, R.id.tv_title));
		// Counting toasts shows that the extra pull adds exactly one toast and no rows.
		int toasts = ShadowToast.shownToastCount();
		Screens.pull(main, true);
		assertEquals(45, list().getCount());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

		// Pulling down reloads from the first page, replacing the 45 rows with 20.
		Screens.pull(main, false);
		assertEquals(20, list().getCount());
		assertEquals("郑州大学", Screens.row(main, 0, R.id.tv_title));
	}

	@Test
	public void returningToTheSchoolsTabShowsTheFirstPageAndPagesAgain() throws Exception {
		tab(R.id.home_btn_nav03);
		Screens.pull(main, true);
		Screens.pull(main, true);
		tab(R.id.home_btn_nav04);
		tab(R.id.home_btn_nav03);
		// Leaving the tab and coming back resets it to page one, and paging then continues from
		// there.
		assertEquals(20, list().getCount());
		assertEquals("郑州大学", Screens.row(main, 0, R.id.tv_title));
		Screens.pull(main, true);
		assertEquals(40, list().getCount());
	}

	@Test
	public void aSchoolRowOpensItsDetail() throws Exception {
		tab(R.id.home_btn_nav03);
		// Row 1 is the second school; its detail screen shows that row's title, time and
		// description.
		shadowOf(list()).performItemClick(1);
		Activity detail = Screens.next(main, AdvDetailActivity.class);
		assertEquals("河南大学", text(detail, R.id.tv_title));
		assertEquals("2026-04-02", text(detail, R.id.tv_time));
		assertEquals("综合类，位于开封，本年度在河南省计划招生157人，欢迎考生报考。", text(detail, R.id.tv_content));
	}

	@Test
	public void noticesListByTypeTabAndPage() throws Exception {
		tab(R.id.home_btn_nav04);
		assertEquals(20, list().getCount());
		assertEquals("2026年普通高校招生考生报名工作的通知", Screens.row(main, 0, R.id.tv_title));
		Screens.pull(main, true);
		// The notices have 24 rows, so the second page holds 4 and the next pull only shows the
		// toast.
		assertEquals(24, list().getCount());
		Screens.pull(main, true);
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());

		// tv_3 switches the notice type, and the list reloads with that type's 7 rows.
		main.findViewById(R.id.tv_3).performClick();
		Screens.finishTasks();
		assertEquals(7, list().getCount());
		assertEquals("省招办发布考试安全提醒", Screens.row(main, 0, R.id.tv_title));

		shadowOf(list()).performItemClick(6);
		Activity detail = Screens.next(main, NoticeDetailActivity.class);
		assertEquals("高校招生咨询会举办安排", text(detail, R.id.tv_title));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
