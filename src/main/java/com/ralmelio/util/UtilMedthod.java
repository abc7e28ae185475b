/*
 * Two helpers. decodeDrawable decodes a resource with RGB_565 preferred. startOtherApp asks the
 * package manager for another app's launch intent and either starts it or shows a short toast when
 * there is none.
 */
package com.ralmelio.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

public class UtilMedthod {

	/** Decodes a picture resource at half the memory of full colour (RGB_565). */
	public static Bitmap decodeDrawable(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	/** Opens the launcher screen of another installed app, or says that it is not installed. */
	public static void startOtherApp(Context context, String packageName) {
		// The intent is null both when the package is missing and when it has no launcher entry.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Toast.makeText(context, "未安装该应用", Toast.LENGTH_SHORT).show();
		} else {
			context.startActivity(intent);
		}
	}
}
