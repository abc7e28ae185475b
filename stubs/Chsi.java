/*
 * Stand-in for gaokao.chsi.com.cn: the school search pages /sch/search--<filters>,start-<n>.dhtml
 * of the school library and the enrolment plan, from schools.txt and chsi_options.txt, and the
 * satisfaction ranking schAppraisalTop.action with its per-school page schAppraisalTopMore.action,
 * from ratings.txt. The path's segments (or the query's parameters) filter the schools, start is
 * the offset of the page of 20. The markup is the one the list screens read line by line: the
 * filter table first, then one school row per line. /zyk/zybk/ serves the major catalogue of
 * majors.txt: the li fragments of each level's children and the result tables of the majors.
 */
package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Chsi implements StubServer.Site {

	private static final int PAGE = 20;

	@Override
	public boolean handle(StubServer.Request request) throws IOException {
		String path = request.path;
		if (path.startsWith("/sch/search--") && path.endsWith(".dhtml")) {
			request.text("text/html", schoolsPage(segments(path.substring(13, path.length() - 6))), "utf-8");
			return true;
		}
		if (path.equals("/zyk/pub/myd/schAppraisalTop.action")) {
			request.text("text/html", ratingsPage(request), "utf-8");
			return true;
		}
		if (path.equals("/zyk/zybk/specialityesByCategory.action") || path.equals("/zyk/zybk/specialityByName")) {
			request.text("text/html", majorsPage(request.param("key"), request.param("zymc")), "utf-8");
			return true;
		}
		if (path.startsWith("/zyk/zybk/") && path.endsWith("Category.action")) {
			String tier = path.substring(10, 12);
			StringBuilder items = new StringBuilder();
			for (String[] entry : StubServer.rows("majors.txt")) {
				if (entry[0].equals(tier) && entry[3].equals(request.param("key"))) {
					items.append("<li id=\"").append(entry[1]).append("\">").append(entry[2]).append("</li>");
				}
			}
			request.text("text/html", items.toString(), "utf-8");
			return true;
		}
		if (path.equals("/zyk/pub/myd/schAppraisalTopMore.action")) {
			request.text("text/html", ratingPage(request.param("resId")), "utf-8");
			return true;
		}
		return false;
	}

	/** "ssdm-41,searchType-1,zgsx-985,start-20" as field to values. */
	private static Map<String, List<String>> segments(String raw) throws IOException {
		Map<String, List<String>> segments = new LinkedHashMap<String, List<String>>();
		for (String segment : raw.split(",")) {
			int dash = segment.indexOf('-');
			if (dash > 0) {
				String field = segment.substring(0, dash);
				if (!segments.containsKey(field)) {
					segments.put(field, new ArrayList<String>());
				}
				segments.get(field).add(URLDecoder.decode(segment.substring(dash + 1), "utf-8"));
			}
		}
		return segments;
	}

	/** The choices of each filter field: value and label, in the file's order. */
	static Map<String, List<String[]>> options() {
		Map<String, List<String[]>> options = new LinkedHashMap<String, List<String[]>>();
		for (String[] row : StubServer.rows("chsi_options.txt")) {
			if (!options.containsKey(row[0])) {
				options.put(row[0], new ArrayList<String[]>());
			}
			options.get(row[0]).add(new String[] { row[1], row[2] });
		}
		return options;
	}

	private static String label(Map<String, List<String[]>> options, String field, String value) {
		for (String[] option : options.get(field)) {
			if (option[0].equals(value)) {
				return option[1];
			}
		}
		return null;
	}

	private static boolean matches(String[] school, Map<String, List<String>> filters,
			Map<String, List<String[]>> options) {
		for (Map.Entry<String, List<String>> filter : filters.entrySet()) {
			for (String value : filter.getValue()) {
				String field = filter.getKey();
				boolean ok;
				if (field.equals("ssdm")) {
					ok = school[2].equals(value);
				} else if (field.equals("sySsdm")) {
					// vocational colleges enrol in their own province only
					ok = school[5].equals("本科") || school[2].equals(value);
				} else if (field.equals("zgsx")) {
					ok = Arrays.asList(school[9].split(" ")).contains(value);
				} else if (field.equals("yxmc")) {
					ok = school[1].contains(value);
				} else if (field.equals("zymc")) {
					ok = school[10].contains(value);
				} else {
					int column = Arrays.asList("yxls", "xlcc", "yxjbz", "bxlx", "yxlx").indexOf(field);
					ok = column < 0 || school[4 + column].equals(label(options, field, value));
				}
				if (!ok) {
					return false;
				}
			}
		}
		return true;
	}

	private static String select(String field, List<String[]> choices) {
		StringBuilder select = new StringBuilder("<td><select id=\"" + field + "\" name=\"" + field
				+ "\"><option value=\"\">不限</option>");
		for (String[] option : choices) {
			select.append("<option value=\"").append(option[0]).append("\">").append(option[1]).append("</option>");
		}
		return select.append("</select></td>\n").toString();
	}

	/** The rated schools that the query's filters let through, best overall rating first. */
	private static String ratingsPage(StubServer.Request request) {
		Map<String, List<String[]>> options = options();
		Map<String, List<String>> filters = new LinkedHashMap<String, List<String>>();
		for (String field : new String[] { "ssdm", "yxls", "yxlx", "yxjbz", "xlcc", "zgsx", "yxmc" }) {
			if (request.param(field).length() > 0) {
				filters.put(field, request.values.get(field));
			}
		}
		List<String[]> found = new ArrayList<String[]>();
		for (String[] rating : StubServer.rows("ratings.txt")) {
			String[] school = school(rating[0]);
			if (matches(school, filters, options)) {
				found.add(rating);
			}
		}
		Collections.sort(found, new Comparator<String[]>() {
			@Override
			public int compare(String[] a, String[] b) {
				return Double.compare(Double.parseDouble(b[1]), Double.parseDouble(a[1]));
			}
		});
		StringBuilder page = new StringBuilder("<html><head><title>院校满意度</title></head><body>\n");
		page.append("<form id=\"searchForm\" action=\"schAppraisalTop.action\" method=\"get\">\n");
		page.append("<table class=\"searchTable\">\n<tr>\n");
		for (String field : new String[] { "ssdm", "yxls", "yxlx", "yxjbz", "xlcc" }) {
			page.append(select(field, options.get(field)));
		}
		page.append("<td>");
		for (String[] rank : new String[][] { { "985", "985" }, { "211", "211" }, { "yjsy", "研究生院" } }) {
			page.append("<input type=\"checkbox\" name=\"zgsx\" value=\"").append(rank[0])
					.append("\"/><span class=\"checkboxLabel\">").append(rank[1]).append("</span>");
		}
		page.append("</td>\n<td><input type=\"text\" id=\"yxmc\" name=\"yxmc\"/></td>\n</tr>\n</table>\n</form>\n");
		page.append("<table class=\"ch-table\">\n<tr><th>院校名称</th><th>综合满意度</th><th>环境满意度</th>"
				+ "<th>生活满意度</th><th></th></tr>\n");
		for (String[] r : StubServer.slice(found, request.intParam("start", 0), PAGE)) {
			String name = school(r[0])[1];
			page.append("<tr><td><a href=\"/sch/schoolInfo--schId-").append(r[0]).append(".dhtml\" title=\"")
					.append(name).append("\"><strong>").append(name).append("</strong></a></td>");
			for (int i = 1; i < 7; i += 2) {
				page.append("<td><span class=\"avg_rank\">").append(r[i]).append("</span><span style=\"color:#999\">")
						.append(r[i + 1]).append("</span></td>");
			}
			page.append("<td><a href=\"#\" onclick=\"showMore('").append(r[0]).append("','").append(name)
					.append("')\">更多</a></td></tr>\n");
		}
		page.append("</table>\n</body></html>\n");
		return page.toString();
	}

	/**
	 * The majors of a category (key), or those whose name holds a word (zymc), as a table: a header
	 * of four th cells, then a row of four cells with its links for each major.
	 */
	private static String majorsPage(String category, String word) {
		StringBuilder rows = new StringBuilder();
		for (String[] major : StubServer.rows("majors.txt")) {
			if (major[0].equals("zy") && (category.length() > 0 ? major[3].equals(category) : major[2].contains(word))) {
				String id = "specialityId=" + major[1];
				rows.append("<tr><td><a href=\"/zyk/zybk/specialityDetail.action?").append(id)
						.append("&amp;from=list\">").append(major[2]).append("</a></td><td>").append(major[1])
						.append("</td><td><a href=\"/zyk/zybk/schools.action?").append(id)
						.append("\">查看</a></td><td><a href=\"/zyk/zybk/satisfaction.action?").append(id)
						.append("\">查看</a></td></tr>\n");
			}
		}
		if (rows.length() == 0) {
			return "<html><body><div class=\"noResult\">没有找到相关专业</div></body></html>";
		}
		return "<html><body><table>\n<tr><th>专业名称</th><th>专业代码</th><th>开设院校</th><th>专业满意度</th></tr>\n"
				+ rows + "</table></body></html>";
	}

	/** The ratings of one school, or a page that says it has none. */
	private static String ratingPage(String id) {
		for (String[] r : StubServer.rows("ratings.txt")) {
			if (r[0].equals(id)) {
				String[] school = school(id);
				return "<html><head><title>" + school[1] + "满意度</title></head><body><h3>" + school[1]
						+ "</h3><table><tr><td>综合满意度</td><td>" + r[1] + "分</td><td>" + r[2] + "人</td></tr>"
						+ "<tr><td>环境满意度</td><td>" + r[3] + "分</td><td>" + r[4] + "人</td></tr>"
						+ "<tr><td>生活满意度</td><td>" + r[5] + "分</td><td>" + r[6] + "人</td></tr></table></body></html>";
			}
		}
		return "<html><head><title>院校满意度</title></head><body><p>暂无该院校的满意度信息</p></body></html>";
	}

	private static String[] school(String id) {
		for (String[] school : StubServer.rows("schools.txt")) {
			if (school[0].equals(id)) {
				return school;
			}
		}
		throw new IllegalStateException("no school " + id);
	}

	private static String schoolsPage(Map<String, List<String>> filters) {
		Map<String, List<String[]>> options = options();
		List<String> start = filters.remove("start");
		List<String[]> found = new ArrayList<String[]>();
		for (String[] school : StubServer.rows("schools.txt")) {
			if (matches(school, filters, options)) {
				found.add(school);
			}
		}
		StringBuilder page = new StringBuilder("<html><head><title>院校库</title></head><body>\n");
		page.append("<form id=\"searchForm\" action=\"/sch/search.do\" method=\"get\">\n");
		page.append("<table class=\"ch-table\">\n<tr>\n");
		page.append("<td><input type=\"radio\" name=\"searchType\" value=\"1\" checked=\"checked\"/>按院校"
				+ "<input type=\"radio\" name=\"searchType\" value=\"2\"/>按专业</td>\n");
		for (String field : new String[] { "sySsdm", "ssdm", "yxls", "yxlx", "bxlx", "yxjbz", "xlcc" }) {
			page.append(select(field, options.get(field.equals("sySsdm") ? "ssdm" : field)));
		}
		page.append("<td><input type=\"checkbox\" name=\"zgsx\" value=\"985\"/>985"
				+ "<input type=\"checkbox\" name=\"zgsx\" value=\"211\"/>211"
				+ "<input type=\"checkbox\" name=\"zgsx\" value=\"yjsy\"/>研究生院</td>\n");
		page.append("<td><input type=\"text\" id=\"yxmc\" name=\"yxmc\"/><input type=\"text\" id=\"zymc\" name=\"zymc\"/></td>\n");
		page.append("</tr></table>\n</form>\n");
		page.append("<table class=\"ch-table\">\n");
		page.append("<tr><td>院校名称</td><td>所在地</td><td>隶属</td><td>学历层次</td><td>办学性质</td>"
				+ "<td>院校类型</td><td>开设专业</td></tr>\n");
		int from = start == null ? 0 : Integer.parseInt(start.get(0));
		for (String[] s : StubServer.slice(found, from, PAGE)) {
			page.append("<tr><td><a href=\"/sch/schoolInfo--schId-").append(s[0]).append(".dhtml\">")
					.append(s[1]).append("</a></td><td>").append(label(options, "ssdm", s[2])).append(' ')
					.append(s[3]).append("</td><td>").append(s[4]).append("</td><td>").append(s[5])
					.append("</td><td>").append(s[6]).append("</td><td>").append(s[8]).append("</td><td>")
					.append(s[10].replace(';', '、')).append("</td></tr>\n");
		}
		page.append("</table>\n<div class=\"pager\">共").append(found.size()).append("所</div>\n</body></html>\n");
		return page.toString();
	}
}
