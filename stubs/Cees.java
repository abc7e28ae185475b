/*
 * Stand-in for the app's own "cees" backend at 203.0.113.10: accounts (in memory, seeded from
 * cees_users.txt), banners, adverts, recommended schools and notices (from stubs/data/), paged
 * by page/rows, and the multipart upload. Replies are the JSON that Gson maps onto the app's
 * models: success "true"/"false", message, items, user.
 */
package stubs;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Cees implements StubServer.Site {

	private static final String BASE = "http://203.0.113.10";
	private final Map<String, String[]> users = new ConcurrentHashMap<String, String[]>();

	Cees() {
		for (String[] row : StubServer.rows("cees_users.txt")) {
			users.put(row[0], new String[] { row[1], row[2], row[3] });
		}
	}

	@Override
	public boolean handle(StubServer.Request request) throws IOException {
		String path = request.path;
		if (path.startsWith("/cees/upload/")) {
			StubServer.picture(request);
			return true;
		}
		Map<String, Object> reply;
		if (path.equals("/cees/appservice/login.do")) {
			reply = login(request.param("userName"), request.param("password"));
		} else if (path.equals("/cees/appservice/register.do")) {
			reply = register(request);
		} else if (path.equals("/cees/appservice/logout.do")) {
			boolean known = users.containsKey(request.param("userName"));
			reply = answer(known, known ? "退出成功" : "用户不存在");
		} else if (path.equals("/cees/appservice/searchBannerList.do")) {
			reply = answer(true, "");
			reply.put("items", items("cees_banners.txt", null));
		} else if (path.equals("/cees/appservice/searchAdList.do")) {
			reply = answer(true, "");
			reply.put("items", items("cees_ads.txt", request.param("code")));
		} else if (path.equals("/cees/appservice/searchPageAdList.do")) {
			reply = page(request, items("cees_ads.txt", request.param("code")));
		} else if (path.equals("/cees/appservice/searchNoticeList.do")) {
			reply = page(request, items("cees_notices.txt", request.param("code")));
		} else if (path.equals("/cees/webservice/fileUpload")) {
			reply = upload(request);
		} else {
			return false;
		}
		request.text("application/json", new Gson().toJson(reply), "utf-8");
		return true;
	}

	private Map<String, Object> login(String name, String password) {
		String[] user = users.get(name);
		if (user == null || !user[0].equals(password)) {
			return answer(false, "用户名或密码错误");
		}
		Map<String, Object> reply = answer(true, "登录成功");
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("userName", name);
		fields.put("qq", user[1]);
		fields.put("mobileNumber", user[2]);
		reply.put("user", fields);
		return reply;
	}

	private Map<String, Object> register(StubServer.Request request) {
		String name = request.param("userName").trim();
		if (name.length() == 0 || request.param("password").length() == 0) {
			return answer(false, "用户名和密码不能为空");
		}
		String[] user = { request.param("password"), request.param("qq"), request.param("mobileNumber") };
		if (users.putIfAbsent(name, user) != null) {
			return answer(false, "用户名已存在");
		}
		return answer(true, "注册成功");
	}

	/** Page numbers count from 0; rows is the page size. */
	private Map<String, Object> page(StubServer.Request request, List<Map<String, String>> all) {
		int rows = Math.max(1, request.intParam("rows", 20));
		Map<String, Object> reply = answer(true, "");
		reply.put("items", StubServer.slice(all, request.intParam("page", 0) * rows, rows));
		return reply;
	}

	/** The rows of a data file whose first column is the code asked for (all when null). */
	private List<Map<String, String>> items(String file, String code) {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (String[] row : StubServer.rows(file)) {
			if (code != null && !row[0].equals(code)) {
				continue;
			}
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("name", row[1]);
			item.put("createDate", row[2]);
			item.put("content", row[3]);
			if (row.length > 4) {
				item.put("picUrl", BASE + row[4]);
			}
			items.add(item);
		}
		return items;
	}

	/** Names each part received: text fields with their value, files with their size. */
	private Map<String, Object> upload(StubServer.Request request) throws IOException {
		String type = request.contentType();
		int at = type.indexOf("boundary=");
		if (!type.startsWith("multipart/form-data") || at < 0) {
			return answer(false, "不是文件上传");
		}
		String boundary = "--" + type.substring(at + 9).trim();
		String body = new String(request.body, "ISO-8859-1");
		StringBuilder received = new StringBuilder();
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = new String(part.substring(0, split).getBytes("ISO-8859-1"), "utf-8");
			String content = part.substring(split + 4).replaceFirst("\r\n$", "");
			String name = field(head, "name");
			String file = field(head, "filename");
			received.append(received.length() > 0 ? "；" : "").append(name).append('=');
			if (file != null) {
				received.append(file).append('(').append(content.length()).append(" 字节)");
			} else {
				received.append(new String(content.getBytes("ISO-8859-1"), "utf-8"));
			}
		}
		return answer(received.length() > 0, "收到 " + received);
	}

	private static String field(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static Map<String, Object> answer(boolean success, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("success", String.valueOf(success));
		reply.put("message", message);
		return reply;
	}
}
