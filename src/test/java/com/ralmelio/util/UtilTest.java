/*
 * Tests two utilities under Robolectric. ClearCacheUtil runs against the activity's real cache
 * directory, first when it is empty and then when it holds a top-level file and a file inside a
 * folder. CheckNet.needUpdate runs with the static packageName switched to the test's own package,
 * which is at version 1.0.
 */
package com.ralmelio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** ClearCacheUtil empties the cache dir; CheckNet.needUpdate compares versions. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	/**
	 * Deletes depth first, because File.delete fails on a directory that still has entries;
	 * listFiles returns null for a plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	@Test
	public void clearCacheEmptiesTheCacheDir() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File cache = activity.getCacheDir();
		// Emptying the cache first makes the first call find nothing to clear and show its no-data
		// toast.
		for (File child : cache.listFiles()) {
			delete(child);
		}
		new ClearCacheUtil(activity).showClearCache();
		assertEquals("暂无待清理数据", ShadowToast.getTextOfLatestToast());

		File folder = new File(cache, "pictures");
		folder.mkdirs();
		File[] files = { new File(cache, "a.txt"), new File(folder, "b.png") };
		for (File file : files) {
			FileOutputStream out = new FileOutputStream(file);
			out.write(1);
			out.close();
			file.setLastModified(System.currentTimeMillis() - 60000);
		}
		new ClearCacheUtil(activity).showClearCache();
		// The clearing and its final toast are posted work, so up to 10 seconds of main-looper
		// time are idled before checking.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertFalse(files[0].exists());
		assertFalse(files[1].exists());
		assertEquals("清理已完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void needUpdateComparesTheServersVersionPartByPart() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// packageName is static, so it is saved here and restored in finally, leaving later code
		// to see the default value.
		String packageName = CheckNet.packageName;
		CheckNet.packageName = activity.getPackageName();
		try {
			// the app is at 1.0
			assertTrue(CheckNet.needUpdate("1.0.1", activity));
			assertTrue(CheckNet.needUpdate("2", activity));
			// 1.0 and 1.0.0 both counting as no update shows that missing version parts are
			// compared as zero.
			assertFalse(CheckNet.needUpdate("1.0", activity));
			assertFalse(CheckNet.needUpdate("1.0.0", activity));
			assertFalse(CheckNet.needUpdate("0.9.9", activity));
		} finally {
			CheckNet.packageName = packageName;
		}
		// the package it asks about by default is not installed here
		assertTrue(CheckNet.needUpdate("1.0", activity));
	}
}
