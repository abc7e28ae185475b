/*
 * Exercises the major search: three cascading spinners, a keyword box, and the result list opened
 * from them. setUp builds ZhuanyeSearchActivity and waits for its tasks. choose selects an item
 * and waits again, because a choice refills the next spinner. searchFor types the keyword, clicks
 * next, waits, and returns the ZhuanyeListActivity it started. A test can call searchFor more than
 * once on the same search screen.
 */
package com.ralmelio.funs.mfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The major search by the cascading spinners or a keyword, its result list and links. */
@RunWith(RobolectricTestRunner.class)
public class MajorsTest {

	private Activity search;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		search = Robolectric.buildActivity(ZhuanyeSearchActivity.class).setup().get();
		Screens.finishTasks();
	}

	/**
	 * Gathers every spinner item into a set, so the assertions ignore the order of the items and
	 * any repeats.
	 */
	private Set<Object> items(int spinner) {
		Spinner view = (Spinner) search.findViewById(spinner);
		Set<Object> items = new HashSet<Object>();
		for (int i = 0; i < view.getCount(); i++) {
			items.add(view.getItemAtPosition(i));
		}
		return items;
	}

	/**
	 * Waiting after the selection lets a following items call see the spinner that this choice
	 * refilled.
	 */
	private void choose(int spinner, String item) throws Exception {
		Screens.select(search, spinner, item);
		Screens.finishTasks();
	}

	private ZhuanyeListActivity searchFor(String keyword) throws Exception {
		((EditText) search.findViewById(R.id.et_content4)).setText(keyword);
		search.findViewById(R.id.layout_btn_next).performClick();
		Screens.finishTasks();
		return Screens.next(search, ZhuanyeListActivity.class);
	}

	@Test
	public void choosingALevelFillsTheNextSpinners() throws Exception {
		assertEquals(new HashSet<Object>(Arrays.asList("本科", "高职（专科）")), items(R.id.spn1));
		choose(R.id.spn1, "高职（专科）");
		assertEquals(new HashSet<Object>(Arrays.asList("农林牧渔大类", "电子与信息大类")), items(R.id.spn2));
		choose(R.id.spn2, "电子与信息大类");
		assertEquals(new HashSet<Object>(Arrays.asList("计算机类")), items(R.id.spn3));
	}

	@Test
	public void aCategoryListsItsMajorsAndARowOpensItsPage() throws Exception {
		choose(R.id.spn1, "本科");
		choose(R.id.spn2, "工学");
		choose(R.id.spn3, "计算机类");
		// An empty keyword leaves the search to the three spinner choices made above.
		ZhuanyeListActivity list = searchFor("");
		assertEquals(4, ((ListView) list.findViewById(R.id.lv_content)).getCount());
		// Row 0 holds column captions rather than a major, so the first major is row 1 with its
		// code in tv_code.
		assertEquals("专业名称", Screens.row(list, 0, R.id.tv_title));
		assertEquals("开设院校", Screens.row(list, 0, R.id.tv_chakan1));
		assertEquals("计算机科学与技术", Screens.row(list, 1, R.id.tv_title));
		assertEquals("080901", Screens.row(list, 1, R.id.tv_code));

		// Position 2 is the second major after the caption row; its page is loaded by URL into
		// tutorialView and checked exactly.
		shadowOf((ListView) list.findViewById(R.id.lv_content)).performItemClick(2);
		MainWebActivity web = Screens.next(list, MainWebActivity.class);
		assertEquals("http://gaokao.chsi.com.cn/zyk/zybk/specialityDetail.action?specialityId=080902&from=list",
				shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
	}

	@Test
	public void aKeywordFindsItsMajorsAndAKeywordWithNoneSaysSo() throws Exception {
		ZhuanyeListActivity list = searchFor("工程");
		assertEquals(4, ((ListView) list.findViewById(R.id.lv_content)).getCount());
		assertEquals("软件工程", Screens.row(list, 1, R.id.tv_title));
		assertEquals("土木工程", Screens.row(list, 3, R.id.tv_title));

		// The second search runs from the same search screen. A keyword with no match ends in the
		// 系统异常 toast, and the list screen it opened is already finishing.
		list = searchFor("天文学");
		assertEquals("系统异常", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}
}
