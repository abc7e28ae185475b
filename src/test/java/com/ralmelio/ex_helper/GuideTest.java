package com.ralmelio.ex_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralmelio.CustomApplication;
import com.ralmelio.Screens;
import com.ralmelio.funs.mfirst.LuquchaxunActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.StubServer;

/** J16: the guide pages, shown once, and the splash's way to them. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static int dotPicture(Activity guide, int dot) {
		View view = ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildAt(dot);
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The pages, the dots, the start button of the last page and the marker, for either screen. */
	private static void showsThePagesOnce(Class<? extends Activity> screen) throws Exception {
		Activity guide = Robolectric.buildActivity(screen).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(R.drawable.img_page_indicator_focused, dotPicture(guide, 0));
		assertEquals("WelcomeActivity", CustomApplication.app.preferencesUtil.getValue("GuideActivity", ""));
		assertFalse(CustomApplication.app.preferencesUtil.getValuesBoolean("isFirstIn"));

		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.img_page_indicator, dotPicture(guide, 0));
		assertEquals(R.drawable.img_page_indicator_focused, dotPicture(guide, 2));
		View start = null;
		for (int i = 0; i < pages.getChildCount(); i++) {
			View button = pages.getChildAt(i).findViewById(R.id.btn_start);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		start.performClick();
		assertTrue(guide.isFinishing());
		Screens.next(guide, CuanbaoMainActivity.class);

		// shown once: the next start goes straight to the main screen
		Activity again = Robolectric.buildActivity(screen).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(CuanbaoMainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void guidePagesShowOnceAndStartTheMainScreen() throws Exception {
		showsThePagesOnce(GuideActivity.class);
	}

	@Test
	public void luquchaxunGuideShowsOnceAndStartsTheMainScreen() throws Exception {
		showsThePagesOnce(LuquchaxunActivity.class);
	}

	@Test
	public void skipOpensTheMainScreenAndBackOpensCuanbao() throws Exception {
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.tv_skip).performClick();
		Screens.next(guide, CuanbaoMainActivity.class);

		// the marker the guide stored is cleared, so the other guide shows its pages
		CustomApplication.app.preferencesUtil.setValue("GuideActivity", "");
		Activity other = Robolectric.buildActivity(LuquchaxunActivity.class).setup().get();
		Screens.back(other);
		assertTrue(other.isFinishing());
		Screens.next(other, CuanbaoActivity.class);
	}

	@Test
	public void splashOpensTheGuideWhenTheFirstRunFlagIsSet() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(splash).getNextStartedActivity();
		for (boolean firstRun : new boolean[] { true, false }) {
			CustomApplication.app.preferencesUtil.setValues("isFirstIn", firstRun);
			splash.setNetworkDialog();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
			shadowOf(splash).receiveResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),
					Activity.RESULT_CANCELED, null);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals((firstRun ? GuideActivity.class : CuanbaoMainActivity.class).getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
