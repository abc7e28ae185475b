/*
 * Tests the news tab's banner, its four article lists and an article page, and MainDetailActivity
 * fed a title and HTML by intent. start builds a screen and waits for its tasks, rows counts
 * lv_content, and text reads a TextView. The list tests page with pull-ups until a toast reports
 * no more data. The article test also builds a detail screen straight from a model whose page the
 * site lacks.
 */
package com.ralmelio.funs.msecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmelio.Screens;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.MainDetailActivity;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.GaokaozixunModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The news tab's banner and lists, an article; and MainDetailActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static <T extends Activity> T start(Class<T> screen) throws Exception {
		T activity = Robolectric.buildActivity(screen).setup().get();
		Screens.finishTasks();
		return activity;
	}

	private static int rows(Activity activity) {
		return ((ListView) activity.findViewById(R.id.lv_content)).getCount();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void bannerShowsTheSitesArticlesAndATapOpensOne() throws Exception {
		CuanbaoMainActivity main = start(CuanbaoMainActivity.class);
		main.findViewById(R.id.home_btn_nav02).performClick();
		Screens.finishTasks();
		// The tab's views belong to the fragment placed in container, not to the activity, so
		// lookups go through the fragment's root view.
		View tab = main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
		ViewPager banner = (ViewPager) tab.findViewById(R.id.viewPager);
		// the link outside ShowClassify is left out
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, ((LinearLayout) tab.findViewById(R.id.layout_dots)).getChildCount());

		// The banner page is found by its title, not by child index; if no child has that title,
		// first stays null and the click throws.
		View first = null;
		for (int i = 0; i < banner.getChildCount(); i++) {
			TextView title = (TextView) banner.getChildAt(i).findViewById(R.id.tv_title);
			if ("2026年普通高考报名须知".equals(title.getText().toString())) {
				first = banner.getChildAt(i);
			}
		}
		first.performClick();
		Screens.finishTasks();
		MainWebActivity web = Screens.next(main, MainWebActivity.class);
		String page = shadowOf((WebView) web.findViewById(R.id.tutorialView)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<h3>2026年普通高考报名须知</h3>"));
		// Image sources in the article end up as absolute links on the site.
		assertTrue(page.contains("src=\"http://www.heao.gov.cn/HEAOFiles/All/2026/n1.png\""));
		// The site's navigation and news menu parts are absent from the page handed to the web
		// view.
		assertFalse(page.contains("NavLink"));
		assertFalse(page.contains("MenuNews"));
	}

	@Test
	public void eachListShowsItsFirstPage() throws Exception {
		Activity guide = start(BaokaozhinanActivity.class);
		// First pages differ in size: 15 guide rows, then 6, 5 and 6 for the other lists.
		assertEquals(15, rows(guide));
		assertEquals("2026年普通高考报名须知", Screens.row(guide, 0, R.id.tv_title));
		assertEquals("2026-05-28", Screens.row(guide, 0, R.id.tv_time));
		Activity policy = start(ZhengcewenjianActivity.class);
		assertEquals(6, rows(policy));
		assertEquals("关于做好2026年普通高校招生工作的通知", Screens.row(policy, 0, R.id.tv_title));
		Activity laws = start(XiangGuanFaGuiActivity.class);
		assertEquals(5, rows(laws));
		assertEquals("中华人民共和国教育法（节选）", Screens.row(laws, 0, R.id.tv_title));
		Activity notices = start(XinxigongsiActivity.class);
		assertEquals(6, rows(notices));
		assertEquals("2026年高校专项计划资格审核结果公示", Screens.row(notices, 0, R.id.tv_title));
	}

	@Test
	public void aListPagesOnUntilTheSiteHasNoMore() throws Exception {
		Activity guide = start(BaokaozhinanActivity.class);
		Screens.pull(guide, true);
		// 15 rows on the first page plus 3 on the second make 18; new rows are appended, so row 15
		// is the first row of page two.
		assertEquals(18, rows(guide));
		assertEquals("残疾考生合理便利申请", Screens.row(guide, 15, R.id.tv_title));
		// the site answers past its last page with that page again
		Screens.pull(guide, true);
		assertEquals(18, rows(guide));
		Screens.pull(guide, true);
		// The no-more-data toast is checked only after the third pull, once the repeated page has
		// added nothing.
		assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRowOpensItsArticle() throws Exception {
		Activity laws = start(XiangGuanFaGuiActivity.class);
		shadowOf((ListView) laws.findViewById(R.id.lv_content)).performItemClick(2);
		Activity article = Screens.next(laws, XiangGuanFaGuiDetailActivity.class);
		String text = text(article, R.id.tv_content);
		assertTrue(text, text.contains("国家教育考试违规处理办法：请考生认真阅读本文"));

		// an article the site no longer has leaves the page empty
		GaokaozixunModel gone = new GaokaozixunModel();
		// Only a relative link with a NewsId that the site lacks is set, and the screen then shows
		// an empty tv_content instead of failing.
		gone.setUrl("/ShowClassify/ShowNews.aspx?NewsId=999");
		Intent intent = new Intent().putExtra("model", gone);
		Activity missing = Robolectric.buildActivity(XiangGuanFaGuiDetailActivity.class, intent).setup().get();
		Screens.finishTasks();
		assertEquals("", text(missing, R.id.tv_content));
	}

	@Test
	public void mainDetailShowsTheTitleAndHtmlItIsGiven() throws Exception {
		Intent intent = new Intent().putExtra("title", "考试须知").putExtra("result", "<p>请携带<b>准考证</b>。</p>");
		Activity detail = Robolectric.buildActivity(MainDetailActivity.class, intent).setup().get();
		assertEquals("考试须知", text(detail, R.id.tv_topbar_title));
		// The HTML is shown as plain text, so the tags vanish; trim drops whitespace left around
		// it.
		assertEquals("请携带准考证。", text(detail, R.id.tv_content).trim());
	}
}
