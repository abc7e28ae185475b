/*
 * Robolectric tests of the two guide screens, GuideActivity and LuquchaxunActivity, and of how
 * SplashActivity chooses between the guide and the main screen. showsThePagesOnce runs the same
 * checks on either guide: three pages, a focused dot that follows the page, the last page's start
 * button, and the preference marker that makes a second start go straight to CuanbaoMainActivity.
 * Preferences are read through CustomApplication.app.preferencesUtil, and each test gets a fresh
 * application, so every test begins as a first launch.
 */
package com.ralmelio.ex_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.Screens;
import com.ralmelio.funs.mfirst.LuquchaxunActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The guide pages, shown once, and the splash's way to them. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static int dotPicture(Activity guide, int dot) {
		View view = ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildAt(dot);
		// Returns the drawable resource that the dot's background was created from, which tells
		// focused dots from plain ones.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The pages, the dots, the start button of the last page and the marker, for either screen. */
	private static void showsThePagesOnce(Class<? extends Activity> screen) throws Exception {
		Activity guide = Robolectric.buildActivity(screen).setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(3, pages.getAdapter().getCount());
		assertEquals(R.drawable.img_page_indicator_focused, dotPicture(guide, 0));
		// The marker and the cleared isFirstIn are already stored by the time setup returns,
		// before any page is left.
		assertEquals("WelcomeActivity", CustomApplication.app.preferencesUtil.getValue("GuideActivity", ""));
		assertFalse(CustomApplication.app.preferencesUtil.getValuesBoolean("isFirstIn"));

		// Jumping to page 2 and idling moves the focus from dot 0 to dot 2.
		pages.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.img_page_indicator, dotPicture(guide, 0));
		assertEquals(R.drawable.img_page_indicator_focused, dotPicture(guide, 2));
		View start = null;
		// The pager keeps neighbouring pages as children too, so the start button is taken from
		// whichever child shows it; if none did, start stays null and the click throws.
		for (int i = 0; i < pages.getChildCount(); i++) {
			View button = pages.getChildAt(i).findViewById(R.id.btn_start);
			if (button.getVisibility() == View.VISIBLE) {
				start = button;
			}
		}
		start.performClick();
		assertTrue(guide.isFinishing());
		// The start button finishes the guide and opens the main screen.
		Screens.next(guide, CuanbaoMainActivity.class);

		// shown once: the next start goes straight to the main screen
		Activity again = Robolectric.buildActivity(screen).setup().get();
		// With the marker set, a new guide finishes during setup and forwards straight to the main
		// screen.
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
		// With the marker empty, the Luquchaxun guide shows its pages instead of forwarding; back
		// then finishes it and starts CuanbaoActivity.
		Activity other = Robolectric.buildActivity(LuquchaxunActivity.class).setup().get();
		Screens.back(other);
		assertTrue(other.isFinishing());
		Screens.next(other, CuanbaoActivity.class);
	}

	@Test
	public void splashOpensTheGuideOnAFirstRunAndAsksForAMissingNetwork() throws Exception {
		Screens.next(Screens.launch(), GuideActivity.class);

		// no network: the splash stays and asks; 取消 goes on, to the main screen once the guide was shown
		shadowOf((ConnectivityManager) CustomApplication.app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// Each round launches a new splash, and both buttons end on the main screen because the
		// guide was already shown above.
		for (int button : new int[] { R.id.dialog_button_cancel, R.id.dialog_button_ok }) {
			SplashActivity splash = Screens.launch();
			// Without a network the splash does not finish after its delay; it waits on the dialog
			// instead.
			assertFalse(splash.isFinishing());
			// The latest dialog is the network MyDialog, so its views are found by the
			// widget_dialog ids.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals("请打开网络连接", ((TextView) dialog.findViewById(R.id.dialog_text_title)).getText().toString());
			dialog.findViewById(button).performClick();
			if (button == R.id.dialog_button_ok) {
				// 设置 opens the network settings; coming back without a network warns, then goes on
				assertEquals(Settings.ACTION_WIRELESS_SETTINGS,
						shadowOf(splash).getNextStartedActivityForResult().intent.getAction());
				// Feeds back a cancelled result for the settings request; with the network still
				// missing, the splash shows the warning toast.
				shadowOf(splash).receiveResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS),
						Activity.RESULT_CANCELED, null);
				assertEquals("网络连接仍不可用，无法访问服务器数据！", ShadowToast.getTextOfLatestToast());
			}
			// Idling runs what the splash posts after the dialog, which starts the main screen.
			shadowOf(Looper.getMainLooper()).idle();
			Screens.next(splash, CuanbaoMainActivity.class);
		}
	}
}
