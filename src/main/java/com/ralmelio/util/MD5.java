/*
 * getMD5_1 hashes the text's UTF-8 bytes and writes each byte as two hex digits; getMD5_2 takes
 * characters 8 to 23 of that result.
 */
package com.ralmelio.util;

import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 bytes of a text, in hexadecimal.
 */
public class MD5 {

	/** The full digest: 32 lower-case hex digits. */
	public static String getMD5_1(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xf keeps each nibble in 0..15 even for negative bytes, so every
				// byte gives exactly two digits.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The short form: the middle 16 hex digits of the full digest. */
	public static String getMD5_2(String text) {
		return getMD5_1(text).substring(8, 24);
	}
}
