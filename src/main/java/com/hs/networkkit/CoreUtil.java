/*
 * Static helpers that store a city string in private preferences, find and cache the external
 * storage path, test whether a file exists, hash a stream to lowercase hex MD5, and decode image
 * files into a shared soft-reference cache. getSoftReferenceBitmap ties these together: it hashes
 * the file with streamToMD5 to build a key and looks in the map from getImageCache. On a miss or a
 * cleared reference it decodes a downscaled copy with decodeFile, rotates it and stores it.
 * recycleMemory empties that same map.
 */
package com.hs.networkkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Set;

/**
 * This is utility class <code>CoreUtil</code> for providing common methods for
 * multiple uses in this project
 * 
 * 
 */
public class CoreUtil {

	public static int dbVer = 8;

	/**
	 * Kept once a path is found; when no card is mounted it stays null, so later calls check
	 * again.
	 */
	private static String sdCardPath = null;
	/**
	 * Keys are the MD5 hex of the file with the rotation appended, so the same file at 0 and at 90
	 * degrees gets two entries.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache;

	public static void setCurrentCity(Context context, String content) {
		// commit writes synchronously before returning.
		SharedPreferences pre = context.getSharedPreferences("CurrentCity", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("city", content);
		editor.commit();
	}

	public static String getSDCardPath() {
		if (sdCardPath != null) {
			return sdCardPath;
		}
		File sdDir = null;
		boolean sdCardExist = isExistSDCard();
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		if (sdDir == null) {
			sdCardPath = null;
		} else {
			sdCardPath = sdDir.toString();
		}
		return sdCardPath;
	}

	public static boolean isExistFile(String filePath) {
		boolean isExistFile = false;
		if (!TextUtils.isEmpty(filePath)) {
			File f = new File(filePath);
			if (f.exists()) {
				isExistFile = true;
			}
		}
		return isExistFile;
	}

	/**
	 * Only the fully mounted state counts; a read-only mount reports a different state and gives
	 * false.
	 */
	public static boolean isExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static String streamToMD5(InputStream inputStream) {
		String md5 = null;
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[1024];
			int numRead = 0;
			while ((numRead = inputStream.read(buffer)) > 0) {
				mdTemp.update(buffer, 0, numRead);
			}
			// Any exception, such as a failed read, leaves md5 null; the caller owns and closes
			// the stream.
			md5 = CoreUtil.toHexString(mdTemp.digest());
		} catch (Exception e) {
		}
		return md5;
	}

	private static String toHexString(byte[] bts) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		int j = bts.length;
		// Two characters per byte, so a 16-byte MD5 digest gives 32 characters.
		char str[] = new char[j * 2];
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = bts[i];
			// High nibble first: byte 0xA3 sign-extends, >>> 4 and the 0xf mask leave 0xa, then
			// the low nibble gives 3, so "a3".
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];
			str[k++] = hexDigits[byte0 & 0xf];
		}
		return new String(str);
	}

	public static HashMap<String, SoftReference<Bitmap>> getImageCache() {
		// The map is created on first use so every caller shares one instance.
		return imageCache == null ? imageCache = new HashMap<String, SoftReference<Bitmap>>()
				: imageCache;
	}

	/**
	 * method getSoftReferenceBitmap caches decoded bitmaps keyed by the MD5 of
	 * the file (get reference from the cache, otherwise decode the file).
	 */
	public static Bitmap getSoftReferenceBitmap(String filePath, int rotate) {
		Bitmap bitMap = null;
		try {
			// The key hashes the whole file on every call, even on a cache hit, and adds the
			// angle, so each angle is cached apart.
			FileInputStream in = new FileInputStream(new File(filePath));
			String key = CoreUtil.streamToMD5(in) + rotate;
			in.close();
			// A hit whose soft reference the garbage collector cleared is decoded again and stored
			// under the same key.
			if (getImageCache().containsKey(key)) {
				SoftReference<Bitmap> currentBitmap = getImageCache().get(key);
				bitMap = currentBitmap.get();
				if (bitMap == null) {
					bitMap = decodeFile(new File(filePath));
					if (rotate != 0) { // rotate matrix
						Matrix m = new Matrix();
						int w = bitMap.getWidth();
						int h = bitMap.getHeight();
						m.postRotate(rotate);
						// The matrix rotation yields a new bitmap sized to the rotated bounds; at
						// 90 degrees, width and height swap.
						bitMap = Bitmap.createBitmap(bitMap, 0, 0, w, h, m,
								true);
					}
					getImageCache().put(key,
							new SoftReference<Bitmap>(bitMap));
				}

			} else {
				bitMap = decodeFile(new File(filePath));
				if (rotate != 0) {
					Matrix m = new Matrix();
					int w = bitMap.getWidth();
					int h = bitMap.getHeight();
					m.postRotate(rotate);
					bitMap = Bitmap.createBitmap(bitMap, 0, 0, w, h, m, true);
				}
				getImageCache().put(key,
						new SoftReference<Bitmap>(bitMap));
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			recycleMemory();
			// After emptying the whole cache, the method calls itself with the same arguments.
			bitMap = CoreUtil.getSoftReferenceBitmap(filePath, rotate);
		}
		return bitMap;
	}

	public static void recycleMemory() {
		Set<String> keys = getImageCache().keySet();
		for (String key : keys) {
			SoftReference<Bitmap> currentBitmap = getImageCache().get(key);
			// Each reference is cleared before the map entries are dropped.
			currentBitmap.clear();
		}
		getImageCache().clear();
	}

	// decode the image from the given file
	protected static Bitmap decodeFile(File f) {
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight, without allocating pixels.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			final int REQUIRED_SIZE = 255;
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves while both halves stay at least 255: 1000x800 becomes 500x400 with scale 2,
			// then 250 is below 255, so the loop stops at scale 2.
			while (true) {
				if (width_tmp / 2 < REQUIRED_SIZE
						|| height_tmp / 2 < REQUIRED_SIZE) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
			return bitmap;
		} catch (IOException e) {
		}
		return null;
	}

	static public class Log {
		public Log() {
			super();
		}

		/**
		 * The empty body means calls to CoreUtil.Log.e produce no output.
		 */
		public static void e(String title, String value) {
		}
	}
}
