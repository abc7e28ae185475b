/*
 * Shows an HTML fragment, passed in the launching Intent's "url" extra, as styled text in a
 * TextView under a top bar titled from the "title" extra. onCreate reads the extras and binds the
 * views in init, registers a connectivity receiver, then calls loadWebsit. loadWebsit renders the
 * text only when SystemHelper reports a connection and a network type other than -1; otherwise it
 * shows a dialog that offers the wireless settings screen. The receiver repeats that check on
 * every connectivity broadcast until onDestroy unregisters it. Static cookie helpers,
 * JavaScript-callable methods, an asset reader and a storage-directory helper sit beside this
 * flow.
 */
package com.ralmelio.ex_helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.util.SystemHelper;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;
import com.ralmelio.util.widget.MyDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainTextActivity extends BaseUIActivity {
	private final String TAG = "-MainWebActivity-";
	public static final String DEFAULT_URL = "";
	private Context context;
	private View contentView;

	/* ================控件===================== */
	private MyDialog dialog;
	private CustomTopBar id_topbar; // 顶部栏

	private TextView tv_content;
	/* =====intent传递的参数======= */
	private String address = null;
	private String title = null;
	private String type = "";
	private String param = "";
	private String bussId = "";
	private MyReceiver receiverNet = null;
	public static String COOKIE_STRING = null;
	private String camera_fileName;
	boolean IsZoomable = false;
	Boolean isBundleSaved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView = LayoutInflater.from(context).inflate(
				R.layout.activity_main_text, null);
		setContentView(contentView);

		// init must run first because it assigns address and tv_content, and loadWebsit reads
		// both.
		init();
		// CONNECTIVITY_ACTION is a sticky broadcast, so the receiver can fire soon after
		// registering and call loadWebsit a second time; each call simply sets the text again.
		registerNetReceiver();

		if (address != null && address.length() > 0)
			address += "";
		loadWebsit();
	}

	/** 初始化 */
	public void init() {
		// An absent extra leaves the field null, so type loses its "" default when no "type" extra
		// is sent.
		address = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle(title);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		// The back arrow in the top bar closes the activity directly.
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_content = (TextView) findViewById(R.id.tv_content);
	}

	/** 显示html内容 */
	private void loadWebsit() {
		// Both conditions must hold; if either fails, the settings dialog is shown instead of the
		// text.
		if (SystemHelper.isConnected(this)
				&& SystemHelper.getNetworkType(this) != -1) {
			// address carries markup rather than a link: Html.fromHtml turns tags into spans, so
			// "<b>Hi</b>" is shown as a bold "Hi".
			tv_content.setText(Html.fromHtml(address));
		} else {
			createSetNetworkDialog();
		}
	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			// The filter registers only this action, and this check ignores anything else that
			// reaches the receiver.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				if (SystemHelper.isConnected(MainTextActivity.this)
						&& SystemHelper.getNetworkType(MainTextActivity.this) != -1) {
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
			// This pairs with registerNetReceiver in onCreate; leaving it out would keep the
			// receiver registered after the activity is gone.
			unregisterReceiver(receiverNet);
		} else {
			Log.e(TAG, "onDestroy(),网络监听注销失败");
		}
	}

	/** webview 同步cookie **/
	@SuppressWarnings("deprecation")
	public static void synCookies(Context context, String url, String cookies) {
		// createInstance must come before CookieSyncManager.getInstance(). Session cookies are
		// cleared first, then the given cookie string is stored for url and flushed by sync().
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
		// Unlike synCookies, this removes persistent cookies as well as session cookies.
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/** js call Android交互 */
	@JavascriptInterface
	public void finishActivity() {
		this.finish();
	}

	@JavascriptInterface
	public void showMessage(final String msg) {
		// JavaScript interface calls arrive on a WebView background thread, so the toast is posted
		// to the main looper.
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Appending "" turns a null msg into the text "null" instead of passing null to
				// the toast helper.
				UtilsToast.showToastShort(MainTextActivity.this, msg + "");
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
		// isActive() with no arguments reports whether any view is the input target; only then is
		// the keyboard hidden, using tv_content's window token.
		if (isSoftActive) {
			im.hideSoftInputFromWindow(tv_content.getApplicationWindowToken(),
					0);
			Log.d(TAG, "强制隐藏键盘");
		}
	}

	/** 设置网络 **/
	public void createSetNetworkDialog() {
		// One dialog is reused, and each call rebinds its title, message and both buttons, so
		// repeated broadcasts show the same dialog again.
		if (dialog == null) {
			dialog = new MyDialog(MainTextActivity.this);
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
		// The first 17 characters are dropped; a file shorter than that makes substring throw
		// StringIndexOutOfBoundsException.
		return (sb.toString()).substring(17);
	}

	/** 创建保存录音的路径 **/
	public void createSDCardDir() {
		// Creates an "mp3" directory at the external storage root only when storage is mounted,
		// and reports the result through the activity title.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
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
		// camera_fileName survives recreation through this key, and onRestoreInstanceState reads
		// it back.
		outState.putString("save_camera_fileName", camera_fileName);
		isBundleSaved = true;
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// If the key is absent, the current camera_fileName is kept.
		if (savedInstanceState.containsKey("save_camera_fileName")) {
			camera_fileName = savedInstanceState
					.getString("save_camera_fileName");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	// js调用android 关闭本页面
	@JavascriptInterface
	public void closeWindow(final String message) {
		// message is ignored; finish is posted to the main thread because the call comes from a
		// JavaScript thread.
		Handler handler = new Handler(getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				MainTextActivity.this.finish();
			}
		});
	}
}
