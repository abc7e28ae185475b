/*
 * Wraps every network call the app makes in one blocking method per endpoint, and each method
 * returns either a parsed Gson model or the raw response text or bytes. Each call builds a fresh
 * RequestClient or RequestClientByInputStream, copies its arguments in as parameters and headers,
 * executes it, then reads the response. Endpoints come from AppConstants, CustomConstants.urls or
 * a URL the caller passes in. Exceptions never propagate: they are printed and the method returns
 * its starting value, which is null for models and byte arrays and "" for strings. The only shared
 * state is the Context, used by checkKs, and the gson field, which each parsing method replaces
 * before use.
 */
package com.ralmelio.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralmelio.CustomConstants;
import com.ralmelio.http.model.AdvModel;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.LoginModel;
import com.ralmelio.http.model.NoticeModel;
import com.ralmelio.http.model.RegisterModel;
import com.ralmelio.util.TxtFile;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class HttpInterfaces {

	// 上下文对象
	private Context context;

	/**
	 * Each parsing method assigns a new Gson here before calling fromJson, so this field only ever
	 * holds the instance from the most recent parse.
	 */
	private Gson gson;

	/**
	 * Nothing is sent here, and the context is kept for later asset reads; a null context only
	 * matters once checkKs reaches its asset read.
	 */
	public HttpInterfaces(Context inContext) {
		this.context = inContext;

		gson = new Gson();
	}

	/** 连通性测试 */
	public BaseDataObject httpTest(String deviceid) {
		// Stays null if anything fails. Gson also yields null when the response is null or empty,
		// so callers must null-check the result in both cases.
		BaseDataObject baseObj = null;
		try {
			RequestClient req = new RequestClient(AppConstants.URL_LOGIN);
			// The only parameter is the device id, posted to the login endpoint; the response is
			// parsed as the plain BaseDataObject rather than LoginModel.
			req.AddParam("deviceid", deviceid);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			gson = new Gson();
			baseObj = gson.fromJson(response, BaseDataObject.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	/**
	 * username 用户名 password 密码
	 */
	public BaseDataObject login(String userName, String password, String isLogin) {
		// Declared as the base type but filled with a LoginModel on success, so callers cast to
		// reach the login fields. The isLogin argument is not sent.
		BaseDataObject baseObj = null;
		try {
			RequestClient req = new RequestClient(AppConstants.URL_LOGIN);
			req.AddParam("userName", userName);
			req.AddParam("password", password);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			// Appending "" turns a null response into the text "null", so the log call always
			// receives a string.
			Log.d("==login==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, LoginModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	/**
	 * 退出登录
	 */
	public BaseDataObject logout(String customerId, String isLogout) {

		BaseDataObject baseObj = null;
		// The customer id is posted under the key "userName", and the reply is parsed with the
		// same LoginModel as login. isLogout is not sent.
		try {
			RequestClient req = new RequestClient(AppConstants.URL_LOGOUT);
			req.AddParam("userName", customerId);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			Log.d("==login==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, LoginModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;

	}

	public BaseDataObject register(String userName, String password, String qq,
			String mobileNumber, String isRegister) {
		// All four fields are posted as separate form parameters and the reply is parsed as
		// RegisterModel; isRegister is not sent.
		BaseDataObject baseObj = null;
		try {
			RequestClient req = new RequestClient(AppConstants.URL_Register);
			req.AddParam("userName", userName);
			req.AddParam("password", password);
			req.AddParam("qq", qq);
			req.AddParam("mobileNumber", mobileNumber);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			Log.d("==register==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, RegisterModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	public BaseDataObject getAdvUrls(String code, String isAdv) {
		// Posts a single "code" parameter and parses the reply as AdvModel. isAdv is not sent.
		BaseDataObject baseObj = null;
		try {
			RequestClient req = new RequestClient(AppConstants.URL_AdvUrls);
			req.AddParam("code", code);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			Log.d("==getAdvUrls==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, AdvModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	public BaseDataObject getHomeAdvUrls(String isAdv) {
		BaseDataObject baseObj = null;
		try {
			// No parameters are added, so the request body is empty apart from whatever
			// RequestClient adds itself.
			RequestClient req = new RequestClient(AppConstants.URL_AdvUrlsHome);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			Log.d("==getAdvUrls==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, AdvModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	public BaseDataObject getNoticeList(String type, String page, String rows,
			String isAdv) {
		// The caller's type string is sent under the key "code", and page and rows are passed
		// through unchanged as strings. For example, type "1", page "2", rows "10" posts code=1,
		// page=2 and rows=10.
		BaseDataObject baseObj = null;
		try {
			RequestClient req = new RequestClient(
					AppConstants.URL_NoticesUrlsList);
			req.AddParam("code", type);
			req.AddParam("page", page);
			req.AddParam("rows", rows);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			Log.d("==getNoticeList==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, NoticeModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	public BaseDataObject getAdvUrlsList(String type, String page, String rows,
			String isAdv) {
		BaseDataObject baseObj = null;
		try {
			// Same parameter layout as getNoticeList, but against the advert list endpoint, and
			// the reply is parsed as AdvModel.
			RequestClient req = new RequestClient(AppConstants.URL_AdvUrlsList);
			req.AddParam("code", type);
			req.AddParam("page", page);
			req.AddParam("rows", rows);
			req.Execute(RequestClient.RequestMethod.POST);
			String response = req.getResponse();
			Log.d("==getAdvUrlsList==", response + "");
			gson = new Gson();
			baseObj = gson.fromJson(response, AdvModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

	/**
	 * 考试查询
	 * 
	 */
	public String checkKs(String ksh, String bmxh, String sfzh) {
		// Starting from "" means an exception raised before getResponse returns an empty page.
		// Once getResponse has run, its value is returned as is, which may be null.
		String html = "";
		try {
			// Uses the first entry of CustomConstants.urls; checkZkzInfo uses the second.
			RequestClient request = new RequestClient(CustomConstants.urls[0]);
			request.AddParam("KSH", ksh);
			request.AddParam("BMXH", bmxh);
			request.AddParam("SFZH", sfzh);
			request.AddHeader("Content-Type", "text/html;charset=gb2312");
			// Both the header and the charset are gb2312 so that RequestClient decodes this page's
			// bytes the same way the server encodes them.
			request.setCharSet("gb2312");

			// KSH, BMXH and SFZH go as query parameters of a GET.
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			// Rewriting is skipped for a null or empty page, so these replacements only ever run
			// on real content.
			if (html != null && html.length() > 0) {
				// 相对的照片地址改为绝对地址
				html = html
						.replace("Photo.aspx",
								"http://203.0.113.1/KSInfo2015/Photo.aspx");

				// 用本地脚本替换页面中的 BuildKsInfo() 调用
				String code = TxtFile.ReadTxtAssetsFile(context,
						"BuildKsInfo.js", "utf-8");
				// Runs after the photo rewrite, so a failure here leaves the photo-rewritten page
				// in html. If the asset read yields null, String.replace throws, the generic catch
				// logs it, and that partly rewritten page is returned without the script
				// substitution.
				html = html.replace("BuildKsInfo();", code);
			}
			Log.d("==checkKs==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 准考证信息查询
	 * 
	 */
	public String checkZkzInfo(String ksh, String bmxh, String sfzh) {
		// Same flow as checkKs but decoded as utf-8, and only the photo path is rewritten; no
		// script is injected.
		String html = "";
		try {
			RequestClient request = new RequestClient(CustomConstants.urls[1]);
			request.AddParam("KSH", ksh);
			request.AddParam("BMXH", bmxh);
			request.AddParam("SFZH", sfzh);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			if (html != null && html.length() > 0) {
				// 相对的照片地址改为绝对地址
				html = html
						.replace("Photo.aspx",
								"http://203.0.113.1/ZKZ2015/Photo.aspx");
			}
			Log.d("==checkZkzInfo==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * A null map sends no parameters at all. Otherwise each entry becomes one parameter, in the
	 * HashMap's iteration order, which is unspecified.
	 */
	public String loadParamsLuqu(HashMap<String, String> params) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_LoadParams);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=gb2312");
			// gb2312 is used here and in loadParamsChengji, while loadData reads the same
			// URL_LoadParams endpoint as utf-8.
			request.setCharSet("gb2312");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadParams==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 成绩查询
	 */
	public String loadParamsChengji(HashMap<String, String> params) {
		// Identical to loadParamsLuqu except for the endpoint constant and the log tag.
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_LoadParamsChengji);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=gb2312");
			request.setCharSet("gb2312");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadParamsChengji==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String loadZyzsk1() {
		// Fetches the first page of this group with no parameters; the next five methods each add
		// one lookup parameter to a different endpoint.
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_Zyzsk1);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadZyzsk1==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String loadZyzsk2(String key) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_Zyzsk2);
			// The single "key" parameter is the only input. loadZyzsk3 through loadZyzsk5 repeat
			// this shape on their own endpoints.
			request.AddParam("key", key);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadZyzsk2==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String loadZyzsk3(String key) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_Zyzsk3);
			request.AddParam("key", key);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadZyzsk3==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String loadZyzsk4(String key) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_Zyzsk4);
			request.AddParam("key", key);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadZyzsk4==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String loadZyzsk5(String key) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_Zyzsk5);
			request.AddParam("key", key);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadZyzsk5==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String loadZyzsk6(String zymc) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_Zyzsk6);
			// Unlike its siblings, this endpoint takes its value under "zymc" instead of "key".
			request.AddParam("zymc", zymc);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadZyzsk6==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 广告
	 */
	public String loadGaoKaoZiXunAds(HashMap<String, String> params) {
		// Parameters come straight from the caller's map, and the charset is spelled in upper
		// case; Java charset lookup ignores case, so it decodes the same as "utf-8".
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_ads);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadGaoKaoZiXunAds==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 广告 详情
	 */
	public String loadGaoKaoZiXunAdsDetail(String URL) {
		String html = "";
		try {
			// The caller supplies the complete URL, so no AppConstants endpoint is involved and no
			// parameters are added.
			RequestClient request = new RequestClient(URL);
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadGaoKaoZiXunAdsDetail==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 资讯1
	 */
	public String loadGaoKaoZiXun1(HashMap<String, String> params, boolean IsFirst) {
		// The same parameter map goes out either way. Only the HTTP method changes: true sends a
		// GET, false sends a POST.
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_1);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			// With IsFirst true the map is encoded as a GET; with false, RequestClient posts the
			// same map.
			if (IsFirst) {
				request.Execute(RequestClient.RequestMethod.GET);
			} else {
				request.Execute(RequestClient.RequestMethod.POST);
			}

			html = request.getResponse();

			Log.d("==loadGaoKaoZiXun1==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 资讯2
	 */
	public String loadGaoKaoZiXun2(HashMap<String, String> params, boolean IsFirst) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_2);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			if (IsFirst) {
				request.Execute(RequestClient.RequestMethod.GET);
			} else {
				request.Execute(RequestClient.RequestMethod.POST);
			}

			html = request.getResponse();
			Log.d("==loadGaoKaoZiXun2==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 资讯2 详情
	 */
	public String loadGaoKaoZiXunDetail2(String url, HashMap<String, String> params) {
		String html = "";
		try {
			// The endpoint is the constant prefix with the caller's path appended as is; no
			// separator is inserted. For example, a prefix ending in "/" plus "a.html" requests
			// ".../a.html". loadGaoKaoZiXunDetail3 builds its URL the same way from the same
			// prefix.
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_detail_3 + url);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadGaoKaoZiXunDetail2==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 资讯3
	 */
	public String loadGaoKaoZiXun3(HashMap<String, String> params) {
		String html = "";
		try {
			// Always a GET, with no IsFirst switch, unlike sections 1, 2 and 4.
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_3);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			request.Execute(RequestClient.RequestMethod.GET);

			html = request.getResponse();
			Log.d("==loadGaoKaoZiXun3==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 资讯3 详情
	 */
	public String loadGaoKaoZiXunDetail3(String url, HashMap<String, String> params) {
		String html = "";
		try {
			// Same URL construction and request as loadGaoKaoZiXunDetail2; the two differ only in
			// their log tag.
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_detail_3 + url);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadGaoKaoZiXunDetail3==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 高考资询 资讯4
	 */
	public String loadGaoKaoZiXun4(HashMap<String, String> params, boolean IsFirst) {
		String html = "";
		try {
			RequestClient request = new RequestClient(
					AppConstants.URL_gkzx_4);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=UTF-8");
			request.setCharSet("UTF-8");

			// Same GET-then-POST switch as sections 1 and 2, on the fourth endpoint.
			if (IsFirst) {
				request.Execute(RequestClient.RequestMethod.GET);
			} else {
				request.Execute(RequestClient.RequestMethod.POST);
			}

			html = request.getResponse();
			Log.d("==loadGaoKaoZiXun4==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Returns raw bytes rather than text. The listener is handed to RequestClientByInputStream,
	 * which reads the stream, and getOutputStream supplies the collected bytes afterwards.
	 */
	public byte[] loadZizhuList(String loadUrl, HashMap<String, String> params,
			RequestClientByInputStream.HtmlParserListener mParserListener) {
		String html = "";
		// Stays null on any exception, so a null return covers both network and parsing failures.
		byte[] resultData = null;
		try {
			RequestClientByInputStream request = new RequestClientByInputStream(
					loadUrl);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			// The listener is set before Execute, since the stream is read during Execute.
			request.setParserListener(mParserListener);

			request.Execute(RequestClientByInputStream.RequestMethod.GET);
			resultData = request.getOutputStream();
			Log.d("==loadZizhuList==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * Same flow as loadZizhuList against a caller-supplied URL; it differs only in the log tag.
	 */
	public byte[] loadYuanxiaoKuList(String loadUrl,
			HashMap<String, String> params,
			RequestClientByInputStream.HtmlParserListener mParserListener) {
		String html = "";
		byte[] resultData = null;
		try {
			RequestClientByInputStream request = new RequestClientByInputStream(
					loadUrl);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.setParserListener(mParserListener);

			request.Execute(RequestClientByInputStream.RequestMethod.GET);
			resultData = request.getOutputStream();
			Log.d("==loadYuanxiaoList==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	/**
	 * 院校满意度
	 */
	public String loadYuanxiaoManyi(String loadUrl,
			HashMap<String, String> params) {
		// Uses the stream client but returns decoded text through getResponse instead of the byte
		// output.
		String html = "";
		try {
			RequestClientByInputStream request = new RequestClientByInputStream(
					loadUrl);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					request.AddParam(entry.getKey(), entry.getValue());
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			// An explicit null listener, unlike the list methods, because here the text response
			// is read instead of the byte output.
			request.setParserListener(null);

			request.Execute(RequestClientByInputStream.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadYuanxiaoManyi==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 院校满意度 列表
	 */
	public byte[] loadYuanxiaoList(HashMap<String, String> params,
			RequestClientByInputStream.HtmlParserListener mParserListener) {
		String html = "";
		byte[] resultData = null;
		try {
			RequestClientByInputStream request = new RequestClientByInputStream(
					AppConstants.URL_yuanxiaomanyi);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// several boxes come joined as "211&zgsx=yjsy": each piece goes as its own parameter
					for (String value : entry.getValue().split("&" + entry.getKey() + "=")) {
						request.AddParam(entry.getKey(), value);
					}
				}
			}
			request.AddHeader("Content-Type", "text/html;charset=utf-8");
			request.setCharSet("utf-8");
			request.setParserListener(mParserListener);

			// The endpoint is fixed to URL_yuanxiaomanyi, and repeated keys reach the request as
			// separate AddParam calls before this call.
			request.Execute(RequestClientByInputStream.RequestMethod.GET);
			resultData = request.getOutputStream();
			Log.d("==loadYuanxiaoList==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultData;
	}

	public String loadData() {
		String html = "";
		try {
			// Same endpoint as loadParamsLuqu, but with no parameters and decoded as utf-8 rather
			// than gb2312.
			RequestClient request = new RequestClient(AppConstants.URL_LoadParams);
			request.AddHeader("Content-Type", "text/html;charset=utf-8");

			request.setCharSet("utf-8");

			request.Execute(RequestClient.RequestMethod.GET);
			html = request.getResponse();
			Log.d("==loadParams==", html + "");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 文件上传
	 */
	public BaseDataObject fileUpload(RequestParams params) {
		BaseDataObject baseObj = null;
		try {
			// Writes the upload endpoint into the caller's RequestParams object before posting, so
			// that object keeps the URL after the call returns.
			params.uploadUrl = AppConstants.URL_FileUpload;
			// UploadFileClient sends the form data and file in one call and returns the response
			// body as text.
			String responseData = UploadFileClient.postDataAndFile(params);
			Log.d("==fileUpload==", responseData + "");

			gson = new Gson();
			// Parsed as the plain base object. A null or empty reply yields null, as does any
			// exception from the upload, because the single catch covers both.
			baseObj = gson.fromJson(responseData, BaseDataObject.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseObj;
	}

}
