/*
 * Reads the installed version code and name of the package named by packageName. It also compares
 * a server version string with the installed name, part by dot-separated part.
 */
package com.ralmelio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class CheckNet {

	static public String packageName = "com.scan";// 应用的包名

	public static int getVersionCode(Context _context) {
		int verCode = -1;
		try {
			verCode = _context.getPackageManager().getPackageInfo(packageName,
					0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Stays -1 when the package is not installed.
		return verCode;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return 应用的版本名称
	 */
	public static String getversionName(Context _context) {
		String verCode = null;
		try {
			verCode = _context.getPackageManager().getPackageInfo(packageName,
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return verCode;
	}

	/**
	 * 比较版本号大小
	 * 
	 * @param serverVersion
	 *            : 服务器版本号
	 * @param _context
	 *            : 上下文
	 * @return : true 表示 服务器版本号 大于 当前版本号
	 */
	public static boolean needUpdate(String serverVersion, Context _context) {
		boolean flag = false;
		Log.d("--version--", serverVersion);
		String clientVersion = getversionName(_context);// 获取当前版本号
		// A package that is not installed has no version (getVersionCode gives -1): any is newer.
		if (clientVersion == null) {
			return true;
		}
		String[] s1 = serverVersion.split("\\.");
		String[] s2 = clientVersion.split("\\.");
		int t1, t2;

		// The shorter version is padded with ".0" parts so both have equal length. For example,
		// server "1.2" and client "1.2.1" become "1.2.0" and "1.2.1"; the third part gives 0 < 1,
		// so the result is false.
		if (s1.length != s2.length) {
			if (s1.length < s2.length) {
				for (int n = 1; n <= s2.length - s1.length; n++) {
					serverVersion += ".0";
				}
			} else {
				for (int n = 1; n <= s1.length - s2.length; n++) {
					clientVersion += ".0";
				}
			}
		}
		Log.d("--version--", serverVersion + "=======" + clientVersion);
		s1 = serverVersion.split("\\.");
		s2 = clientVersion.split("\\.");

		// The first differing part decides: "2.0.1" against "2.0.0" returns true. Equal versions
		// end the loop with false. A non-numeric part throws NumberFormatException out of this
		// method.
		for (int i = 0; i < s1.length; i++) {
			t1 = Integer.parseInt(s1[i]);
			t2 = Integer.parseInt(s2[i]);
			if (t1 > t2) {
				flag = true;
				break;
			} else if (t1 < t2)
				break;
		}
		return flag;
	}
}
