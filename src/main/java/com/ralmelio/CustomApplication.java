/*
 * Holds process-wide state for the screens. onCreate stores the one instance in app, reads the
 * display metrics, opens the stored settings and sets up the shared image loader with its default
 * configuration. isLogin starts false and loginModel null.
 */
package com.ralmelio;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralmelio.http.model.LoginModel;
import com.ralmelio.util.PreferencesUtil;

/**
 * The application object: screen size, login state and stored settings shared by the screens.
 */
public class CustomApplication extends Application {

	public static CustomApplication app;

	public DisplayMetrics displayMetrics;
	public boolean isLogin = false;
	public LoginModel loginModel;
	public PreferencesUtil preferencesUtil;

	@Override
	public void onCreate() {
		super.onCreate();
		// app stays null until onCreate has run, so static readers before that see null.
		app = this;
		displayMetrics = getResources().getDisplayMetrics();
		preferencesUtil = new PreferencesUtil(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public DisplayMetrics getScreenSize() {
		return displayMetrics;
	}

	public String getVersionName() {
		try {
			// Version name of this app's own package as the package manager reports it.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
