/*
 * Drives the aid list screen and its detail screen against the StubServer, which is started once
 * per class. setUp builds a fresh ZizhuListActivity and calls Screens.finishTasks before any test
 * reads its rows. open clicks a row of lv_content and returns the ZizhuDetailActivity that the
 * click started, so the detail tests rely on setUp having run first. Row 0 is the entry with
 * pictures and row 1 the entry with text only.
 */
package com.ralmelio.funs.mfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

/** The aid news list and its detail pages, with pictures or with text. */
@RunWith(RobolectricTestRunner.class)
public class AidTest {

	private ZizhuListActivity list;

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	@Before
	public void setUp() throws Exception {
		// Built anew for each test, so clicks in one test cannot leave a started detail screen for
		// the next; the row counts are read only after finishTasks.
		list = Robolectric.buildActivity(ZizhuListActivity.class).setup().get();
		Screens.finishTasks();
	}

	private ZizhuDetailActivity open(int position) throws Exception {
		// The position counts from the first entry, so open(0) is the guide whose title
		// listShowsTheEntries checks.
		shadowOf((ListView) list.findViewById(R.id.lv_content)).performItemClick(position);
		return Screens.next(list, ZizhuDetailActivity.class);
	}

	@Test
	public void listShowsTheEntries() {
		assertEquals(8, ((ListView) list.findViewById(R.id.lv_content)).getCount());
		assertEquals("国家助学贷款申请指南", Screens.row(list, 0, R.id.tv_title));
		assertEquals("生源地信用助学贷款的申请条件、额度和办理流程。", Screens.row(list, 0, R.id.tv_content));
		// no 筛选 button on the top bar
		assertEquals(View.GONE, list.findViewById(R.id.layout_right).getVisibility());
	}

	@Test
	public void anEntryWithPicturesShowsThem() throws Exception {
		ZizhuDetailActivity detail = open(0);
		assertEquals("http://haedu.gov.cn/zizhu/show/1.html", detail.getIntent().getStringExtra("url"));
		// With pictures, lv_content lists three rows and sv_content is hidden; the text-only entry
		// reverses this and hides lv_content.
		assertEquals(3, ((ListView) detail.findViewById(R.id.lv_content)).getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.sv_content).getVisibility());
	}

	@Test
	public void anEntryWithoutPicturesShowsItsText() throws Exception {
		ZizhuDetailActivity detail = open(1);
		assertEquals(View.GONE, detail.findViewById(R.id.lv_content).getVisibility());
		String text = ((TextView) detail.findViewById(R.id.tv_content)).getText().toString();
		assertTrue(text, text.contains("国家助学金平均每生每年3300元。"));
		assertTrue(text.contains("家庭经济困难新生可通过“绿色通道”先报到后办理资助手续。"));
	}
}
