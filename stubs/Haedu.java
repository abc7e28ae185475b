/*
 * Stand-in for haedu.gov.cn's aid news (/zizhu/): the list page with an entry per row of aid.txt
 * under class "main", each entry's page (its pictures as bk_pic tiles under class "main3", or its
 * text under main_js and zixun when it has none), and the pictures.
 */
package stubs;

import java.io.IOException;

class Haedu implements StubServer.Site {

	@Override
	public boolean handle(StubServer.Request request) throws IOException {
		String path = request.path;
		if (path.startsWith("/zizhu/upload/")) {
			// Every path under /zizhu/upload/ gets a picture here, even one that no page names,
			// where a real web server answers a file it does not have with 404.
			StubServer.picture(request);
		} else if (path.equals("/zizhu/")) {
			StringBuilder page = new StringBuilder("<html><head><title>学生资助</title></head><body>\n"
					+ "<div class=\"main\"><ul>\n");
			for (String[] aid : StubServer.rows("aid.txt")) {
				page.append("<li><a href=\"show/").append(aid[0]).append(".html\"><img src=\"upload/list")
						.append(aid[0]).append(".png\"/><span class=\"title\">").append(aid[1])
						.append("</span><span class=\"con\">").append(aid[2]).append("</span></a></li>\n");
			}
			request.text("text/html", page.append("</ul></div>\n</body></html>\n").toString(), "utf-8");
		} else if (path.startsWith("/zizhu/show/") && path.endsWith(".html")) {
			String id = path.substring(12, path.length() - 5);
			for (String[] aid : StubServer.rows("aid.txt")) {
				if (aid[0].equals(id)) {
					request.text("text/html", detail(aid), "utf-8");
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
		return true;
	}

	private static String detail(String[] aid) {
		StringBuilder page = new StringBuilder("<html><head><title>" + aid[1] + "</title></head><body>\n<h2>"
				+ aid[1] + "</h2>\n");
		int pictures = Integer.parseInt(aid[3]);
		if (pictures > 0) {
			page.append("<div class=\"main3\">\n");
			for (int i = 1; i <= pictures; i++) {
				page.append("<div class=\"bk_pic\" style=\"background:url(upload/show").append(aid[0]).append('_')
						.append(i).append(".png) no-repeat\"></div>\n");
			}
			page.append("</div>\n");
		} else {
			page.append("<div class=\"main_js\"><p>").append(aid[2]).append("</p></div>\n<div class=\"zixun\"><p>")
					.append(aid[4]).append("</p></div>\n");
		}
		return page.append("</body></html>\n").toString();
	}
}
