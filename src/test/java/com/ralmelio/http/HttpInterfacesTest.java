/*
 * Calls HttpInterfaces directly, without any screen, and checks the models and raw bytes it
 * returns from the StubServer backend. Replies carry success as the text true or false, not as a
 * boolean. The register test uses a name built from nanoTime, so it can run again against the same
 * server data. The failure test swaps AppConstants.URL_LOGIN and restores it in finally.
 */
package com.ralmelio.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralmelio.http.model.AdvModel;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.LoginModel;
import com.ralmelio.http.model.RegisterModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The cees calls of HttpInterfaces against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HttpInterfacesTest {

	/**
	 * A new instance for each test method, built on the Robolectric application context.
	 */
	private final HttpInterfaces http = new HttpInterfaces(RuntimeEnvironment.getApplication());

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	@Test
	public void loginChecksThePassword() {
		LoginModel ok = (LoginModel) http.login("zhangsan", "123456", "01");
		assertEquals("true", ok.getSuccess());
		assertEquals("zhangsan", ok.getUser().get("userName"));

		LoginModel wrong = (LoginModel) http.login("zhangsan", "654321", "01");
		assertEquals("false", wrong.getSuccess());
		assertEquals("用户名或密码错误", wrong.getMessage());
	}

	@Test
	public void registerStoresANewUserAndRefusesATakenName() {
		String name = "李同学" + System.nanoTime();
		RegisterModel first = (RegisterModel) http.register(name, "pw1", "123", "13900000000", "01");
		assertEquals("true", first.getSuccess());
		assertEquals("true", http.login(name, "pw1", "01").getSuccess());

		RegisterModel again = (RegisterModel) http.register(name, "pw2", "123", "13900000000", "01");
		assertEquals("false", again.getSuccess());
		assertEquals("用户名已存在", again.getMessage());
	}

	@Test
	public void listsPageByPageAndRows() {
		// The arguments are code, a page index from 0, and a page size. Page 2 of 20 rows holds
		// the last 5, so there are 45 rows in all, the same count getAdvUrls returns below.
		AdvModel first = (AdvModel) http.getAdvUrlsList("1", "0", "20", "01");
		assertEquals(20, first.getItems().size());
		assertEquals("郑州大学", first.getItems().get(0).getName());

		AdvModel last = (AdvModel) http.getAdvUrlsList("1", "2", "20", "01");
		assertEquals(5, last.getItems().size());
		assertEquals("中南大学", last.getItems().get(4).getName());
	}

	@Test
	public void theStreamedListsSendTheCallersParameters() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("code", "1");
		params.put("page", "2");
		// Both streamed loaders get page 2 only through the map, and only the short 5-row last
		// page shows the parameter was sent.
		byte[][] pages = { http.loadZizhuList(AppConstants.URL_AdvUrlsList, params, null),
				http.loadYuanxiaoKuList(AppConstants.URL_AdvUrlsList, params, null) };
		for (byte[] page : pages) {
			// The raw bytes are decoded as UTF-8 and parsed as the same AdvModel that
			// getAdvUrlsList returns.
			AdvModel last = new Gson().fromJson(new String(page, "utf-8"), AdvModel.class);
			assertEquals(5, last.getItems().size());
		}
	}

	@Test
	public void fileUploadSendsFieldsAndFiles() throws Exception {
		File file = File.createTempFile("upload", ".txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("准考证".getBytes("utf-8"));
		out.close();
		// Plain fields and files go in separate maps; after the call, uploadUrl on these same
		// params holds the upload address.
		RequestParams params = new RequestParams(RuntimeEnvironment.getApplication(), null);
		params.requestDataMap.put("desc", "照片");
		params.requestFileMap.put("file", file);

		BaseDataObject reply = http.fileUpload(params);
		assertEquals("true", reply.getSuccess());
		assertEquals(AppConstants.URL_FileUpload, params.uploadUrl);
	}

	@Test
	public void theOtherCallsReachTheirPages() {
		// httpTest posts only a device id to login.do, which refuses it
		assertEquals("false", http.httpTest("device-1").getSuccess());
		assertEquals(45, ((AdvModel) http.getAdvUrls("1", "01")).getItems().size());
		// loadData returns the page HTML, recognised here by its __VIEWSTATE field.
		assertTrue(http.loadData().contains("id=\"__VIEWSTATE\""));
	}

	@Test
	public void aFailedRequestGivesNullOrEmptyText() {
		String login = AppConstants.URL_LOGIN;
		// URL_LOGIN is a static field shared by every test, so finally restores it even when the
		// assertion fails.
		AppConstants.URL_LOGIN = "http://203.0.113.10/cees/appservice/missing.do";
		try {
			assertNull(http.login("zhangsan", "123456", "01"));
		} finally {
			AppConstants.URL_LOGIN = login;
		}
		// A failed page load gives an empty string, and null params give a null reply rather than
		// an exception.
		assertEquals("", http.loadGaoKaoZiXunAdsDetail("http://www.heao.gov.cn/missing.aspx"));
		assertTrue(http.fileUpload(null) == null);
	}
}
