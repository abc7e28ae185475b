/*
 * Hosts a WebView that either navigates to the "url" extra or renders that extra as raw HTML,
 * chosen by the "type" extra ("01" for a link, "02" for markup). onCreate runs init, which reads
 * the extras, sets the zoom flag and builds the top bar. It then runs initWebView, registers a
 * connectivity receiver and calls loadWebsit. loadWebsit and the receiver share one rule: content
 * loads only with a connection and a network type other than -1; otherwise a dialog offers the
 * wireless settings. The activity is exposed to page JavaScript as "appjs", and the back key walks
 * through WebView history before closing.
 */
package com.ralmelio.ex_helper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.util.SystemHelper;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;
import com.ralmelio.util.widget.MyDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainWebActivity extends BaseUIActivity {
	private final String TAG = "-MainWebActivity-";
	public static final String DEFAULT_URL = "";
	private Context context;
	private View contentView;

	/* ================控件===================== */
	private MyDialog dialog;
	private CustomTopBar id_topbar; // 顶部栏

	private WebView wv;
	/* =====intent传递的参数======= */
	private String address = null;
	private String title = null;
	private String type = "";
	private String param = "";
	private String bussId = "";
	private MyReceiver receiverNet = null;
	public static String COOKIE_STRING = null;
	private String camera_fileName;
	/**
	 * Set only in init from type: "01" gives true, "02" gives false, and any other value keeps the
	 * false default.
	 */
	boolean IsZoomable = false;
	Boolean isBundleSaved = false;

	/**
	 * When loaded as a javascript: URL, this replaces window.onload with a function that fills the
	 * first elements named TextBox_name and TextBox_pwd and then calls submit on form3 and
	 * Button1.
	 */
	private static final String insertJavaScript = "javascript:" +""+
			"window.onload=function(){"+
			"document.getElementsByName('TextBox_name')[0].value='"+"USERNAME_PLACEHOLDER"+"';"+
			"document.getElementsByName('TextBox_pwd')[0].value='"+"PASSWORD_PLACEHOLDER"+"';"+
			"document.getElementById('form3').submit();"+
			"document.getElementById('Button1').submit();}";
	
	/**
	 * When loaded as a javascript: URL, this sets the element with id act to '1' once the page
	 * loads.
	 */
	private static final String insertJavaScript1 = "javascript:" +""+
			"window.onload=function(){"+
			"document.getElementById('act').value='1';}";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_main_web, null);
		setContentView(contentView);

		init();
		// initWebView must follow init, which assigns wv and IsZoomable; the zoom branch depends
		// on both.
		initWebView();
		registerNetReceiver();

		if (address != null && address.length() > 0)
			address += "";
		loadWebsit();
	}

	/** 初始化 */
	public void init() {
		address = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		if ("01".equals(type)) {
			IsZoomable = true;
		} else if ("02".equals(type)) {
			IsZoomable = false;
		}
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle(title);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wv = (WebView) findViewById(R.id.tutorialView);
	}

	/** webview初始化操作 **/
	@SuppressLint("JavascriptInterface")
	@SuppressWarnings("deprecation")
	protected void initWebView() {

		// 使用软件渲染层
		wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		wv.setWebViewClient(new webViewClient());
		wv.setWebChromeClient(new MyWebChromeClient());
		// Page scripts reach this activity as appjs, for example appjs.showMessage('hi'); on API
		// 17 and above only methods marked @JavascriptInterface can be called.
		wv.addJavascriptInterface(this, "appjs");
		// 支持javascript
		WebSettings websetting = wv.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setDefaultTextEncodingName("utf-8");

		// These two setters exist only from Jelly Bean onward, so older devices skip them.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			websetting.setAllowUniversalAccessFromFileURLs(false);
			websetting.setAllowFileAccessFromFileURLs(false);
		}
		websetting.setDomStorageEnabled(true);

		// getDir returns, and creates if needed, a private app directory, which serves as the
		// application cache location.
		String appCachePath = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		websetting.setAppCachePath(appCachePath);
		websetting.setAllowFileAccess(true);
		websetting.setAppCacheEnabled(true);
		websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		websetting.setSavePassword(false);
		websetting.setSaveFormData(false);

		// For the link type, the page opens at 25 percent scale with a wide viewport; pinch zoom
		// works while the on-screen zoom buttons stay hidden.
		if (IsZoomable) {
			wv.setInitialScale(25);
			websetting.setSupportZoom(true);
			websetting.setBuiltInZoomControls(true);
			websetting.setDisplayZoomControls(false);
			websetting.setUseWideViewPort(true);
		} else {
			// For markup, the scale is 100 percent and the default zoom follows screen density:
			// 240 dpi (HIGH), 320 dpi (XHIGH) and 213 dpi (TV) get FAR, 120 dpi (LOW) gets CLOSE,
			// and 160 dpi or any other value, such as 480, gets MEDIUM.
			wv.setInitialScale(100);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int mDensity = metrics.densityDpi;
			Log.d("webview", "densityDpi = " + mDensity);
			if (mDensity == DisplayMetrics.DENSITY_HIGH) {
				websetting.setDefaultZoom(ZoomDensity.FAR);
			} else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
				websetting.setDefaultZoom(ZoomDensity.MEDIUM);
			} else if (mDensity == DisplayMetrics.DENSITY_LOW) {
				websetting.setDefaultZoom(ZoomDensity.CLOSE);
			} else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
				websetting.setDefaultZoom(ZoomDensity.FAR);
			} else if (mDensity == DisplayMetrics.DENSITY_TV) {
				websetting.setDefaultZoom(ZoomDensity.FAR);
			} else {
				websetting.setDefaultZoom(ZoomDensity.MEDIUM);
			}
			websetting.setLoadWithOverviewMode(true);
			// Overview mode plus SINGLE_COLUMN fits the content to the screen width.
			websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}
	}

	/** 加载web网址 */
	private void loadWebsit() {
		Log.d("address==", address + "");
		if (SystemHelper.isConnected(this)
				&& SystemHelper.getNetworkType(this) != -1) {
			// Only "01" and "02" load anything; with any other or null type, a connected device
			// shows an empty WebView.
			if ("01".equals(type)) {
				wv.loadUrl(address);
			} else if ("02".equals(type)) {
				// With the about:blank base, relative links in the markup have no site to resolve
				// against.
				wv.loadDataWithBaseURL("about:blank", address, "text/html",
						"utf-8", null);
			}
		} else {
			createSetNetworkDialog();
		}
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SystemHelper.isConnected(MainWebActivity.this)
						&& SystemHelper.getNetworkType(MainWebActivity.this) != -1) {
					// Each connectivity change reloads the current address, so the page restarts
					// from the Intent's content rather than from the last visited link.
					loadWebsit();
				} else {
					createSetNetworkDialog();
				}
			}
		}
	}

	/** 注册网络广播接收器 **/
	private void registerNetReceiver() {
		receiverNet = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.setPriority(1000);
		registerReceiver(receiverNet, intentFilter);
		System.out.println("主页--【网络监听】广播已经注册");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeWindowSoftInput();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeWindowSoftInput();
		if (receiverNet != null) {
			unregisterReceiver(receiverNet);
		} else {
			Log.e(TAG, "onDestroy(),网络监听注销失败");
		}
	}

	/** webview 同步cookie **/
	@SuppressWarnings("deprecation")
	public static void synCookies(Context context, String url, String cookies) {
		CookieSyncManager.createInstance(context);// 同步cookie
		CookieManager manager = CookieManager.getInstance();
		manager.setAcceptCookie(true); // 接受cookies
		manager.removeSessionCookie();

		manager.setCookie(url, cookies); // 设置Cookie

		CookieSyncManager.getInstance().sync();
	}

	/** webview 清除cookie **/
	private void removeCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/** js call Android交互 */
	@JavascriptInterface
	public void finishActivity() {
		// Called from page JavaScript as appjs.finishActivity().
		this.finish();
	}

	@JavascriptInterface
	public void showMessage(final String msg) {
		// Interface calls run off the UI thread, so the toast is posted through a main-looper
		// Handler.
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				UtilsToast.showToastShort(MainWebActivity.this, msg + "");
				Log.d("showMessage", msg);
			}
		});
	}

	/** 关闭输入法 **/
	private void closeWindowSoftInput() {
		InputMethodManager im = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isSoftActive = im.isActive();
		Log.d("-MianWebActivity-", "isSoftActive：" + isSoftActive);
		if (isSoftActive) {
			// The token comes from wv, so this relies on initWebView's view being bound by init.
			im.hideSoftInputFromWindow(wv.getApplicationWindowToken(), 0);
			Log.d(TAG, "强制隐藏键盘");
		}
	}

	/** 设置网络 **/
	public void createSetNetworkDialog() {
		// The dialog instance is created once and reused; the buttons are reattached on every
		// call.
		if (dialog == null) {
			dialog = new MyDialog(MainWebActivity.this);
		}
		dialog.setTitle("请打开网络连接");
		dialog.setMessage("网络连接不可用，立即设置？");
		dialog.setOnButtonGroupClick("取消", new MyDialog.MyDialogListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		}, "设置", new MyDialog.MyDialogListener() {
			@Override
			public void onClick() {
				startActivityForResult(
						new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS),
						0);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		// Back first steps through pages visited inside the WebView and closes the activity only
		// when there is no history left.
		if (wv.canGoBack()) { // 表示按返回键时的操作
			wv.goBack(); // 后退
		} else {
			this.finish();
		}
	}

	/** 从assets里面读名字 **/
	public String ReadData() {
		InputStream in;
		StringBuffer sb = null;
		try {
			in = getResources().getAssets().open("project_address.txt");
			sb = new StringBuffer();

			while (true) {
				int temp = in.read();
				if (temp == -1)
					break;
				sb.append((char) temp);
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Drops the first 17 characters read from the asset; shorter content throws
		// StringIndexOutOfBoundsException.
		return (sb.toString()).substring(17);
	}

	/** 创建保存录音的路径 **/
	public void createSDCardDir() {
		// The "mp3" directory is created only when missing, so the title changes only on the first
		// successful run.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/mp3";
			File path1 = new File(path);
			if (!path1.exists()) {
				path1.mkdirs();
				setTitle("paht ok,path:" + path);
			}
		} else
			setTitle("false");

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stored so that camera_fileName survives recreation; onRestoreInstanceState restores it.
		outState.putString("save_camera_fileName", camera_fileName);
		isBundleSaved = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState.containsKey("save_camera_fileName")) {
			camera_fileName = savedInstanceState
					.getString("save_camera_fileName");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// js调用android 关闭本页面
	@JavascriptInterface
	public void closeWindow(final String message) {
		// The message argument is not used; finishing is posted to the main thread.
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainWebActivity.this.finish();
			}
		});
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation, including link clicks, is loaded into this same WebView, and
			// returning true stops the system from opening another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// If a page starts with an empty URL, the Intent's content is loaded again through
			// loadWebsit, with the same connectivity check.
			if ("".equals(url)) {
				loadWebsit();
			}

			Log.d("WebView", "onPageStarted execute");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

	}

	/**
	 * Setting any WebChromeClient lets the WebView show JavaScript alert and confirm dialogs;
	 * these overrides keep the default handling.
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

		}
	}
}
