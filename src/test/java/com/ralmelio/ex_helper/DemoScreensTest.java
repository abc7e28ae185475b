/*
 * Robolectric tests for screens outside the main flow. They cover CuanbaoActivity's bottom tabs
 * and back handling, AppGuideActivity's scroll-driven bar fade, picture blur and text lines,
 * AppTestActivity's filtered contact list, and the two text screens. Each test builds its activity
 * directly, idles the paused main looper after clicks through the click helper, and reads toasts
 * through ShadowToast.
 */
package com.ralmelio.ex_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralmelio.Screens;
import com.ralmelio.util.view.CustomScrollView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** CuanbaoActivity's tabs, AppGuideActivity, AppTestActivity and the text screens. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// A click may only post its work, so the looper is idled before anything is asserted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void cuanbaoTabsOpenAnAppToastTheMainScreenAndBackTwiceLeaves() throws Exception {
		CuanbaoActivity tabs = Robolectric.buildActivity(CuanbaoActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// nav_rb03 and nav_rb04 only show toasts; the tab selection is checked by the back steps
		// further down.
		click(tabs, R.id.nav_rb03);
		assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());
		click(tabs, R.id.nav_rb04);
		assertEquals("This is a test toast3!!!", ShadowToast.getTextOfLatestToast());
		click(tabs, R.id.nav_rb05);
		// nav_rb05 starts CuanbaoMainActivity, and next also waits for its tasks.
		Screens.next(tabs, CuanbaoMainActivity.class);

		// The first back returns to nav_rb01, the second only shows the exit hint, and only the
		// third, right after it, finishes the activity.
		Screens.back(tabs);
		assertTrue(((RadioButton) tabs.findViewById(R.id.nav_rb01)).isChecked());
		Screens.back(tabs);
		assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
		Screens.back(tabs);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void appGuideFadesItsBarInBlursThePictureAndShowsTheMd5Lines() throws Exception {
		// The screen blurs again before every draw, so it is laid out here by hand rather than
		// shown: a shown window would never stop drawing in the host's paused looper.
		AppGuideActivity guide = Robolectric.buildActivity(AppGuideActivity.class).create().get();
		View screen = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		// Measuring at exactly 320 by 470 and laying out at that size gives the scroll view a
		// viewport, so scrollTo can move it.
		screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 320, 470);
		// The bar's alpha follows the scroll: 0 at the top, 0.5 at 90 px and 1 at 400 px, so the
		// bar fades in and stays fully shown once scrolled far enough.
		assertEquals(0f, guide.findViewById(R.id.mainItemLayout).getAlpha(), 0.001f);
		CustomScrollView scroll = (CustomScrollView) guide.findViewById(R.id.scrollView);
		scroll.scrollTo(0, 90);
		assertEquals(0.5f, guide.findViewById(R.id.mainItemLayout).getAlpha(), 0.001f);
		scroll.scrollTo(0, 400);
		assertEquals(1f, guide.findViewById(R.id.mainItemLayout).getAlpha(), 0.001f);

		View picture = guide.findViewById(R.id.iv_content);
		// Firing the pre-draw listeners by hand runs the blur once, which leaves a BitmapDrawable
		// as the picture's background.
		picture.getViewTreeObserver().dispatchOnPreDraw();
		assertTrue(picture.getBackground() instanceof BitmapDrawable);
		String[] lines = text(guide, R.id.tv_content).split("\n");
		assertEquals(24, lines.length);
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", lines[2]);
		assertEquals("8f00b204e9800998", lines[3]);
	}

	@Test
	public void appTestListsTheContactsAndTypingFiltersThem() throws Exception {
		AppTestActivity contacts = Robolectric.buildActivity(AppTestActivity.class).setup().get();
		ListView list = (ListView) contacts.findViewById(R.id.lv_content);
		// Eight contacts at the start; typing xiao narrows them to three once the idle runs the
		// filter.
		assertEquals(8, list.getCount());
		((EditText) contacts.findViewById(R.id.et_input)).setText("xiao");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getCount());
		// Positions count within the filtered list, so item 1 is the second match.
		shadowOf(list).performItemClick(1);
		assertEquals("你点击了xiaoli", ShadowToast.getTextOfLatestToast());
		((EditText) contacts.findViewById(R.id.et_input)).setText("");
		assertEquals(8, list.getCount());
	}

	@Test
	public void textScreensShowWhatTheyAreGiven() throws Exception {
		// The url extra holds HTML, not an address, and the screen renders it as text.
		Intent intent = new Intent().putExtra("title", "说明").putExtra("url", "<p>报名<b>时间</b></p>");
		Activity text = Robolectric.buildActivity(MainTextActivity.class, intent).setup().get();
		assertEquals("说明", text(text, R.id.tv_topbar_title));
		// trim drops the line breaks that the paragraph tag adds, leaving the plain and bold words
		// joined.
		assertEquals("报名时间", text(text, R.id.tv_content).trim());

		Activity kit = Robolectric.buildActivity(com.hs.networkkit.MainActivity.class).setup().get();
		// Checks only that the networkkit screen inflates a layout containing tv_content.
		assertNotNull(kit.findViewById(R.id.tv_content));
	}
}
