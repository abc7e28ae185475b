/*
 * Robolectric test of the normal start: the splash, the guide skipped, then CuanbaoMainActivity.
 * It checks the main screen's container fragment, banner pager and dots, then switches tabs and
 * presses back. The fragment helper waits for tasks first, so pending fragment transactions and
 * loads are done before the container is read.
 */
package com.ralmelio.ex_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.ralmelio.Screens;
import com.ralmelio.funs.MainFragment;
import com.ralmelio.funs.ThirdFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The start, the main screen's banner and tabs, and leaving by back. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	@Test
	public void splashOpensTheMainScreenWithBannerTabsAndBack() throws Exception {
		SplashActivity splash = Screens.launch();
		// After its delay the splash has started the next screen and is finishing.
		assertTrue(splash.isFinishing());
		// a first launch shows the guide; 跳过 leaves it for the main screen
		GuideActivity guide = Screens.next(splash, GuideActivity.class);
		guide.findViewById(R.id.tv_skip).performClick();
		CuanbaoMainActivity main = Screens.next(guide, CuanbaoMainActivity.class);
		assertTrue(fragment(main) instanceof MainFragment);

		// the three banners of the stand-in, with a dot each
		ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
		// Three banners come from StubServer, each with one dot in layout_dots.
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) main.findViewById(R.id.layout_dots)).getChildCount());

		main.findViewById(R.id.home_btn_nav03).performClick();
		// The tab switch may start loading, so tasks are waited for before the fragment is
		// checked.
		Screens.finishTasks();
		assertTrue(fragment(main) instanceof ThirdFragment);

		// Back on a later tab first returns to MainFragment; the next back only shows the exit
		// toast, and the third finishes the activity.
		Screens.back(main);
		assertTrue(fragment(main) instanceof MainFragment);
		Screens.back(main);
		assertEquals("再次点击返回退出", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		Screens.back(main);
		assertTrue(main.isFinishing());
	}

	private static Object fragment(CuanbaoMainActivity main) throws Exception {
		Screens.finishTasks();
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

}
