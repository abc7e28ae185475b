/*
 * doBlur picks the bitmap to work on and copies its pixels into an array. It runs blurLines once
 * along the rows into tmp and once down the columns back into pixels, then writes them back.
 * Working on a copy leaves the caller's bitmap unchanged.
 */
package com.ralmelio.tool;

import android.graphics.Bitmap;

/**
 * Blurs a bitmap with a box filter, run across the rows and then down the columns.
 */
public class FastBlur {

	/**
	 * @param radius how many pixels each side of a pixel are averaged into it; below 1 nothing
	 *            changes
	 * @param canReuseInBitmap blur the given bitmap itself rather than a copy
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// An immutable input is always copied to ARGB_8888, even when reuse is allowed.
		Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap
				: sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		blurLines(pixels, tmp, w, h, 1, w, radius);
		// For columns there are w lines of length h; lines start 1 apart and neighbours are w
		// apart.
		blurLines(tmp, pixels, h, w, w, 1, radius);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel with its neighbours along lines of the given length; step is the
	 * distance between neighbours and lineStep between the starts of two lines.
	 */
	private static void blurLines(int[] in, int[] out, int length, int lines, int step,
			int lineStep, int radius) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				// Pixels near an edge average fewer values: with radius 2 the first pixel uses k =
				// 0..2, so n is 3.
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[start + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
