/*
 * Stand-in for the news of www.heao.gov.cn: the home page main.aspx with its banner script, the
 * showClassify lists by TypeId paged like an ASP.NET form (the posted __VIEWSTATE names the page
 * shown, and __EVENTTARGET PagesUpDown$btnNext asks for the one after it), the article pages and
 * the HEAOFiles pictures, from heao_articles.txt and heao_banners.txt.
 */
package stubs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

class Heao implements StubServer.Site {

	private static final int PAGE = 15;

	@Override
	public boolean handle(StubServer.Request request) throws IOException {
		String path = request.path.toLowerCase();
		String page;
		if (path.startsWith("/heaofiles/")) {
			// Any path under /heaofiles/ gets a generated picture here, even one that no article
			// names, where a real server answers a missing file with 404.
			StubServer.picture(request);
			return true;
		} else if (path.equals("/main.aspx")) {
			page = home();
		} else if (path.equals("/showclassify/default.aspx")) {
			page = list(request);
		} else if (path.equals("/showclassify/shownews.aspx")) {
			page = article(request.param("NewsId"));
		} else {
			return false;
		}
		if (page == null) {
			return false;
		}
		request.text("text/html", page, request.charset);
		return true;
	}

	/** The banner's pictures, links and titles as the three arrays of the page's script. */
	private static String home() {
		List<String[]> banners = StubServer.rows("heao_banners.txt");
		StringBuilder script = new StringBuilder("var focus_width=480;\n");
		String[] names = { "pics", "links", "texts" };
		for (int column = 0; column < 3; column++) {
			script.append("//获取图片\nvar ").append(names[column]).append(" = new Array(");
			for (int i = 0; i < banners.size(); i++) {
				script.append(i > 0 ? "," : "").append('"').append(banners.get(i)[column]).append('"');
			}
			script.append(");\n");
		}
		return "<html><head><title>河南省教育考试院</title></head><body>\n<script language=\"javascript\">\n"
				+ script + "</script>\n<div id=\"focus\"></div>\n</body></html>\n";
	}

	private static String viewState(String typeId, int page) {
		return Base64.getEncoder().encodeToString(("TypeId=" + typeId + ";Page=" + page).getBytes());
	}

	/** The page of a list that a GET (the first) or a next-page post asks for. */
	private static String list(StubServer.Request request) {
		String typeId = request.param("TypeId");
		List<String[]> articles = new ArrayList<String[]>();
		for (String[] article : StubServer.rows("heao_articles.txt")) {
			if (article[0].equals(typeId)) {
				articles.add(article);
			}
		}
		if (articles.isEmpty()) {
			return null;
		}
		int pages = (articles.size() + PAGE - 1) / PAGE;
		int page = 1;
		// The posted __VIEWSTATE is only compared with the ones this stub writes, so an unknown or
		// missing one quietly gives page 1, and __EVENTVALIDATION is never checked; ASP.NET by
		// default rejects a postback whose view state or event validation fails its checks.
		if ("PagesUpDown$btnNext".equals(request.param("__EVENTTARGET"))) {
			for (int shown = 1; shown <= pages; shown++) {
				if (viewState(typeId, shown).equals(request.param("__VIEWSTATE"))) {
					page = Math.min(shown + 1, pages);
				}
			}
		}
		StringBuilder html = new StringBuilder("<html><head><title>信息列表</title></head><body>\n"
				+ "<form name=\"form1\" method=\"post\" action=\"default.aspx?TypeId=" + typeId + "\" id=\"form1\">\n");
		String[][] hidden = { { "__EVENTTARGET", "" }, { "__EVENTARGUMENT", "" },
				{ "__VIEWSTATE", viewState(typeId, page) }, { "__VIEWSTATEGENERATOR", "A1B2C3D4" },
				{ "__EVENTVALIDATION", viewState(typeId, -page) } };
		for (String[] field : hidden) {
			html.append("<input type=\"hidden\" name=\"").append(field[0]).append("\" id=\"").append(field[0])
					.append("\" value=\"").append(field[1]).append("\" />\n");
		}
		html.append("<div id=\"content\"><table>\n");
		for (String[] a : StubServer.slice(articles, (page - 1) * PAGE, PAGE)) {
			html.append("<tr><td class=\"ListTitle\"><a href=\"/ShowClassify/ShowNews.aspx?NewsId=").append(a[1])
					.append("\">").append(a[2]).append("</a></td><td class=\"ListDate\">").append(a[3])
					.append("</td></tr>\n");
		}
		html.append("</table>\n<div id=\"PagesUpDown\">第").append(page).append("页/共").append(pages)
				.append("页 <a id=\"PagesUpDown_btnNext\" href=\"javascript:__doPostBack('PagesUpDown$btnNext','')\">")
				.append("下一页</a></div>\n</div>\n</form>\n</body></html>\n");
		return html.toString();
	}

	private static String article(String newsId) {
		for (String[] a : StubServer.rows("heao_articles.txt")) {
			if (a[1].equals(newsId)) {
				return "<html><head><title>" + a[2] + "</title></head><body>\n"
						+ "<div id=\"NavLink\">首页 &gt; 信息列表</div>\n"
						+ "<div id=\"MenuNews\"><a href=\"/main.aspx\">返回首页</a></div>\n"
						+ "<div id=\"NewsRight\"><h3>" + a[2] + "</h3><p>发布时间：" + a[3] + "</p>" + a[4]
						+ "</div>\n</body></html>\n";
			}
		}
		return null;
	}
}
