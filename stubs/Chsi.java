/*
 * Stand-in for gaokao.chsi.com.cn: the school search pages /sch/search--<filters>,start-<n>.dhtml
 * of the school library and the enrolment plan, from schools.txt and chsi_options.txt. The path's
 * segments filter the schools, start is the offset of the page of 20. The markup is the one the
 * list screens read line by line: the filter table first, then one school row per line.
 */
package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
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
			page.append("<td><select id=\"").append(field).append("\" name=\"").append(field)
					.append("\"><option value=\"\">不限</option>");
			for (String[] option : options.get(field.equals("sySsdm") ? "ssdm" : field)) {
				page.append("<option value=\"").append(option[0]).append("\">").append(option[1]).append("</option>");
			}
			page.append("</select></td>\n");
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
