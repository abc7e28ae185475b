/*
 * Fills each query screen with three identification numbers and checks what reaches the result
 * screen or the web view. query builds the screen, types the numbers into et_content1 to
 * et_content3 in order, clicks next and waits for its tasks. result and webPage then follow the
 * activity the click started. ZHANG has data for every query, WANG has no admission record, and
 * NOBODY matches nothing.
 */
package com.ralmelio.funs.mfirst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmelio.CustomConstants;
import com.ralmelio.Screens;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Score, admission, candidate-data and ticket queries, and the registration site. */
@RunWith(RobolectricTestRunner.class)
public class QueriesTest {

	/**
	 * Each array is in the order query types them: a 14-digit candidate number, a 12-digit
	 * registration number and an 18-character ID number. The lengths matter because the screens
	 * check them before sending.
	 */
	private static final String[] ZHANG = { "26410101110001", "260101000001", "410102200801010011" };
	private static final String[] WANG = { "26410301110003", "260301000003", "410303200806200017" };
	private static final String[] NOBODY = { "26419999990000", "269999000000", "410100200001010000" };

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static <T extends Activity> T query(Class<T> screen, String[] numbers) throws Exception {
		T activity = Robolectric.buildActivity(screen).setup().get();
		// The ids and numbers are paired by index, so numbers must hold at least three entries.
		int[] ids = { R.id.et_content1, R.id.et_content2, R.id.et_content3 };
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(numbers[i]);
		}
		activity.findViewById(R.id.layout_btn_next).performClick();
		Screens.finishTasks();
		return activity;
	}

	/**
	 * Reads the whole text that the started result screen puts in tv_content.
	 */
	private static String result(Activity query, Class<? extends Activity> resultScreen) throws Exception {
		Activity result = Screens.next(query, resultScreen);
		return ((TextView) result.findViewById(R.id.tv_content)).getText().toString();
	}

	private static String webPage(Activity from) throws Exception {
		MainWebActivity web = Screens.next(from, MainWebActivity.class);
		// The web screen receives these pages as HTML data with a base URL rather than a link, so
		// the text comes from getLastLoadDataWithBaseURL.
		return shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void scoreQueryShowsTheCandidatesScores() throws Exception {
		String lines = result(query(ChengjiActivity.class, ZHANG), CJResultDetailActivity.class);
		// Each line is a caption, four spaces, the value and a newline, including after the last
		// line.
		assertEquals("姓名：    张明\n考生号：    26410101110001\n科类：    理科\n语文：    121\n"
				+ "数学：    135\n外语：    128\n综合：    262\n总分：    646\n", lines);
	}

	@Test
	public void admissionQueryShowsTheCollege() throws Exception {
		String lines = result(query(LuquActivity.class, ZHANG), LQResultDetailActivity.class);
		assertTrue(lines, lines.endsWith("批次：    本科一批\n录取院校：    郑州大学\n录取专业：    计算机科学与技术\n"));
	}

	@Test
	public void aCandidateWithoutResultGetsThePagesErrorMessage() throws Exception {
		// A candidate without results gets the page's own message as the whole text, in place of
		// the caption lines.
		assertEquals("没有查询到该考生的信息，请核对考生号、报名序号和身份证号",
				result(query(ChengjiActivity.class, NOBODY), CJResultDetailActivity.class));
		assertEquals("王强同学暂无录取信息，请耐心等待",
				result(query(LuquActivity.class, WANG), LQResultDetailActivity.class));
	}

	@Test
	public void wrongLengthsAreRefusedBeforeAnyRequest() throws Exception {
		// Each row shortens exactly one field by one character: 13 instead of 14, 11 instead of
		// 12, 17 instead of 18.
		String[][] inputs = { { "2641010111000", ZHANG[1], ZHANG[2] }, { ZHANG[0], "26010100000", ZHANG[2] },
				{ ZHANG[0], ZHANG[1], "41010220080101001" } };
		String[] toasts = { "请输入14位的考生号", "请输入12位的报名序号", "请输入正确的身份证号" };
		for (int i = 0; i < inputs.length; i++) {
			Activity query = query(ChengjiActivity.class, inputs[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			// No started activity here, and no dialog after the loop, show that each length check
			// stops the query before any request begins.
			assertNull(shadowOf(query).getNextStartedActivity());
		}
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void candidateDataPageReachesTheWebViewWithTheScript() throws Exception {
		String page = webPage(query(KaoshengInfoActivity.class, ZHANG));
		assertTrue(page.contains("<input type=\"hidden\" name=\"xm\" id=\"xm\" value=\"张明\" />"));
		assertTrue(page.contains("var fields = [[\"姓名\", \"xm\"]"));
		// The page keeps the field table script but not the BuildKsInfo(); call.
		assertFalse(page.contains("BuildKsInfo();"));
	}

	@Test
	public void ticketPageReachesTheWebView() throws Exception {
		String page = webPage(query(ZhunkaozhengActivity.class, ZHANG));
		assertTrue(page.contains("<tr><td>考场号</td><td>012</td></tr>"));

		// FenshuchaxunActivity takes no numbers; its next button opens a fixed site by URL.
		Activity ticketSite = Robolectric.buildActivity(FenshuchaxunActivity.class).setup().get();
		ticketSite.findViewById(R.id.layout_btn_next).performClick();
		MainWebActivity web = Screens.next(ticketSite, MainWebActivity.class);
		assertEquals("http://203.0.113.10/ZKZ2015/",
				shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
	}

	@Test
	public void registrationTileOpensTheRegistrationSite() throws Exception {
		CuanbaoMainActivity main = Robolectric.buildActivity(CuanbaoMainActivity.class).setup().get();
		Screens.finishTasks();
		main.findViewById(R.id.layout_01).performClick();
		MainWebActivity web = Screens.next(main, MainWebActivity.class);
		// The registration tile layout_01 loads the fifth entry of CustomConstants.urls.
		assertEquals(CustomConstants.urls[4],
				shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadedUrl());
	}
}
