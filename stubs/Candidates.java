/*
 * Stand-in for the candidate queries: the score (PZCJQuery.aspx) and admission
 * (PZLQueryResult.aspx) pages of www.heao.gov.cn, and the candidate-data (KSInfo2015) and ticket
 * (ZKZ2015) pages of 203.0.113.10. Each looks up the candidate that the three numbers name in
 * candidates.txt. The query pages work like the ASP.NET forms the app reads: asked without the
 * numbers they give the form with its view state, and a query must send that view state back.
 */
package stubs;

import java.io.IOException;
import java.util.Base64;
import java.util.Map;

class Candidates implements StubServer.Site {

	private static final String SCORE = "/datacenter/pages/PZCJQuery.aspx";
	private static final String ADMISSION = "/datacenter/pages/PZLQueryResult.aspx";

	@Override
	public boolean handle(StubServer.Request request) throws IOException {
		String path = request.path;
		String page;
		if (path.equals(SCORE) || path.equals(ADMISSION)) {
			page = request.params.containsKey("txtZKZH") ? result(request) : form(path);
		} else if (path.equals("/KSInfo2015/ShowInfo.aspx")) {
			page = candidatePage(find(request.param("KSH"), request.param("BMXH"), request.param("SFZH")));
		} else if (path.equals("/ZKZ2015/ShowInfo.aspx")) {
			page = ticketPage(find(request.param("KSH"), request.param("BMXH"), request.param("SFZH")));
		} else {
			return false;
		}
		request.text("text/html", page, request.charset);
		return true;
	}

	/** The row of the candidate whose three numbers these are, or null. */
	private static String[] find(String ksh, String bmxh, String sfzh) {
		for (String[] row : StubServer.rows("candidates.txt")) {
			if (row[0].equals(ksh.trim()) && row[1].equals(bmxh.trim())
					&& row[2].equalsIgnoreCase(sfzh.trim())) {
				return row;
			}
		}
		return null;
	}

	/**
	 * The view state and event validation are a fixed Base64 encoding of the path, so they are the
	 * same on every request. ASP.NET's own __VIEWSTATE is a serialization of the page's control
	 * state.
	 */
	private static String viewState(String path) {
		return Base64.getEncoder().encodeToString(("form of " + path).getBytes());
	}

	/** The query form, well-formed, as XmlParser reads it. */
	private static String form(String path) {
		String button = path.equals(SCORE) ? "SubButton" : "sbnQuery";
		return "<html><head><title>查询</title></head><body>"
				+ "<form name=\"form1\" method=\"post\" action=\"" + path.substring(path.lastIndexOf('/') + 1)
				+ "\" id=\"form1\">"
				+ hidden("__VIEWSTATE", viewState(path))
				+ hidden("__VIEWSTATEGENERATOR", Integer.toHexString(path.hashCode()).toUpperCase())
				+ hidden("__EVENTVALIDATION", viewState(path + "#validation"))
				+ "<p>考生号<input name=\"txtZKZH\" type=\"text\" id=\"txtZKZH\" /></p>"
				+ "<p>报名序号<input name=\"txtBMXH\" type=\"text\" id=\"txtBMXH\" /></p>"
				+ "<p>身份证号<input name=\"txtSFZH\" type=\"text\" id=\"txtSFZH\" /></p>"
				+ "<input type=\"image\" name=\"" + button + "\" id=\"" + button + "\" src=\"query.gif\" />"
				+ "</form></body></html>";
	}

	private static String hidden(String name, String value) {
		return "<input type=\"hidden\" name=\"" + name + "\" id=\"" + name + "\" value=\"" + value + "\" />";
	}

	private static String result(StubServer.Request request) {
		Map<String, String> p = request.params;
		if (!viewState(request.path).equals(p.get("__VIEWSTATE"))
				|| !viewState(request.path + "#validation").equals(p.get("__EVENTVALIDATION"))) {
			return error("页面已过期，请重新查询");
		}
		String[] c = find(request.param("txtZKZH"), request.param("txtBMXH"), request.param("txtSFZH"));
		if (c == null) {
			return error("没有查询到该考生的信息，请核对考生号、报名序号和身份证号");
		}
		StringBuilder rows = new StringBuilder();
		rows.append(cells("姓名", c[3])).append(cells("考生号", c[0]));
		if (request.path.equals(SCORE)) {
			rows.append(cells("科类", c[5])).append(cells("语文", c[7])).append(cells("数学", c[8]))
					.append(cells("外语", c[9])).append(cells("综合", c[10]))
					.append(cells("总分", String.valueOf(Integer.parseInt(c[7]) + Integer.parseInt(c[8])
							+ Integer.parseInt(c[9]) + Integer.parseInt(c[10]))));
		} else if (c[11].length() == 0) {
			return error(c[3] + "同学暂无录取信息，请耐心等待");
		} else {
			rows.append(cells("批次", c[13])).append(cells("录取院校", c[11])).append(cells("录取专业", c[12]));
		}
		return "<html><head><title>查询结果</title></head><body><table>" + rows
				+ "</table><p><a href=\"../../HEAOFiles/XXC/2015/YX2015.HTML\">院校代码</a></p></body></html>";
	}

	private static String cells(String label, String value) {
		return "<tr><td class=\"tdnote\">" + label + "</td><td class=\"common\">" + value + "</td></tr>";
	}

	private static String error(String message) {
		return "<html><head><title>查询结果</title></head><body><span id=\"ErrorMSG\">" + message
				+ "</span></body></html>";
	}

	private static String notFound() {
		return "<html><head><title>查询结果</title></head><body><p>未查询到考生信息，请核对后重新输入。</p></body></html>";
	}

	/** The candidate's data as values the page carries; BuildKsInfo() lays them out. */
	private static String candidatePage(String[] c) {
		if (c == null) {
			return notFound();
		}
		String[][] values = { { "xm", c[3] }, { "xb", c[4] }, { "ksh", c[0] }, { "bmxh", c[1] },
				{ "sfzh", c[2] }, { "kl", c[5] }, { "byxx", c[6] } };
		StringBuilder page = new StringBuilder("<html><head><title>考生信息</title></head><body>"
				+ "<img src=\"Photo.aspx?KSH=" + c[0] + "\" /><div id=\"ksinfo\"></div>");
		for (String[] value : values) {
			page.append(hidden(value[0], value[1]));
		}
		return page.append("<script type=\"text/javascript\">BuildKsInfo();</script></body></html>").toString();
	}

	private static String ticketPage(String[] c) {
		if (c == null) {
			return notFound();
		}
		return "<html><head><title>准考证信息</title></head><body><h3>普通高等学校招生全国统一考试准考证</h3>"
				+ "<img src=\"Photo.aspx?KSH=" + c[0] + "\" /><table>"
				+ "<tr><td>姓名</td><td>" + c[3] + "</td></tr><tr><td>准考证号</td><td>" + c[0] + "</td></tr>"
				+ "<tr><td>考点</td><td>" + c[14] + "</td></tr><tr><td>考场号</td><td>" + c[15] + "</td></tr>"
				+ "<tr><td>座位号</td><td>" + c[16] + "</td></tr></table></body></html>";
	}
}
