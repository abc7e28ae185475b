/*
 * Static helpers that read and write text in three places: paths under the external storage root,
 * the app's private files directory, and the app's assets. An empty charset becomes "GBK" in every
 * read and write method. External-storage methods first check that storage is mounted and
 * otherwise return nothing or an empty string. Errors inside the try blocks are printed and
 * logged, not thrown, so readers return whatever text was gathered, often "".
 */
package com.ralmelio.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class TxtFile {

	/**
	 * Writes str to a path under the external storage root, creating missing parent directories
	 * and the file first. isappend chooses between adding to the end and replacing the contents.
	 */
	public static void WriteTxtFile(String str, String filepath, String charset,
			boolean isappend) {
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return;
		}

		File sdCardDir = Environment.getExternalStorageDirectory();
		// filepath is joined to the storage root with "/", so "logs/a.txt" becomes
		// <root>/logs/a.txt.
		File saveFile = new File(sdCardDir + "/" + filepath);
		if (!saveFile.exists()) {
			// Parent directories must exist before createNewFile, which otherwise throws; the
			// mkdirs result is ignored, so a failure there shows up as that IOException.
			File dir = saveFile.getParentFile();
			dir.mkdirs();
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("TxtFile", "write to file fail");
				return;
			}
		}

		FileOutputStream outStream = null;
		OutputStreamWriter writer = null;
		if (charset.length() == 0)
			charset = "GBK";

		try {
			// With isappend false the stream truncates an existing file before writing.
			outStream = new FileOutputStream(saveFile, isappend);
			writer = new OutputStreamWriter(outStream, charset);
			writer.write(str, 0, str.length());
			writer.flush();
			Log.d("TxtFile", "write to file success");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TxtFile", "write to file fail");
		} finally {
			try {
				if (outStream != null)
					outStream.close();
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads an asset line by line and joins the lines with no separator, so "a\nb" yields "ab". If
	 * opening fails the result is "", and a later failure returns the lines read so far.
	 */
	public static String ReadTxtAssetsFile(Context context, String filepath,
			String charset) {
		InputStreamReader inputReader;
		BufferedReader bufReader;
		String line;
		String Result = "";
		try {
			if (charset.length() == 0)
				charset = "GBK";
			inputReader = new InputStreamReader(context.getResources()
					.getAssets().open(filepath), charset);
			bufReader = new BufferedReader(inputReader);
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	/**
	 * A path that does not exist is created as an empty file before reading, so reading a new path
	 * returns "" and leaves a zero-length file behind.
	 */
	public static String ReadTxtFile(String filepath, String charset) {
		String Result = "";

		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return Result;
		}

		File sdCardDir = Environment.getExternalStorageDirectory();
		File saveFile = new File(sdCardDir + "/" + filepath);
		if (!saveFile.exists()) {
			File dir = saveFile.getParentFile();
			dir.mkdirs();
			try {
				saveFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("TxtFile", "read from file fail");
				return Result;
			}
		}
		FileInputStream inStream = null;
		InputStreamReader reader = null;
		char[] readBuffer = new char[1024];
		int byteread = 0;
		if (charset.length() == 0)
			charset = "GBK";

		try {
			inStream = new FileInputStream(saveFile);
			reader = new InputStreamReader(inStream, charset);
			// Each pass reads up to 1024 chars and appends only the byteread chars filled, so
			// stale buffer contents are never copied; 2500 chars arrive as 1024, 1024 and 452.
			while ((byteread = reader.read(readBuffer, 0, readBuffer.length)) != -1) {
				Result += new String(readBuffer, 0, byteread);
			}
			Log.d("TxtFile", "read from file success");

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TxtFile", "read from file fail");
		} finally {
			try {
				if (inStream != null)
					inStream.close();
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return Result;
	}

	/**
	 * Writes to the app-private files directory; mode goes straight to openFileOutput, where
	 * Context.MODE_PRIVATE replaces the contents and Context.MODE_APPEND adds to them.
	 */
	public static void WriteToDefaultFile(Context context, String filename,
			String str, String charset, int mode) {

		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		if (charset.length() == 0)
			charset = "GBK";
		try {
			fos = context.openFileOutput(filename, mode);
			osw = new OutputStreamWriter(fos, charset);
			osw.write(str, 0, str.length());
			osw.flush();
			Log.d("TxtFile", "write to file success");
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("TxtFile", "write to file fail");
		} finally {
			try {
				if (osw != null)
					osw.close();
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike ReadTxtFile, a missing file is not created: openFileInput throws
	 * FileNotFoundException, which is caught, and "" is returned.
	 */
	public static String ReadFromDefaultFile(Context context, String filename,
			String charset) {

		FileInputStream fis = null;
		InputStreamReader isr = null;
		char[] input = new char[1024];
		int len = 0;
		if (charset.length() == 0)
			charset = "GBK";
		String str = "";
		try {
			fis = context.openFileInput(filename);
			isr = new InputStreamReader(fis, charset);
			while ((len = isr.read(input, 0, input.length)) != -1) {
				str += new String(input, 0, len);
			}
			Log.d("TxtFile", "read from file success");
		} catch (Exception e) {
			Log.d("TxtFile", "read from file fail");
			e.printStackTrace();
		} finally {
			try {
				if (isr != null)
					isr.close();
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return str;
	}

	/**
	 * Resolves filepath the same way as WriteTxtFile; does nothing when storage is not mounted or
	 * the file is absent, and ignores the delete result.
	 */
	public static void deleteTxtFile(String filepath) {
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return;
		}

		File sdCardDir = Environment.getExternalStorageDirectory();
		File saveFile = new File(sdCardDir + "/" + filepath);
		if (saveFile.exists()) {
			saveFile.delete();
		}
	}

	/**
	 * getFilesDir is the directory openFileOutput writes into, so this removes files created by
	 * WriteToDefaultFile.
	 */
	public static void deleteDefaultFile(Context context, String filepath) {

		File file = new File(context.getFilesDir().getAbsolutePath()
				+ "/" + filepath);
		if (file.exists()) {
			file.delete();
		}
	}

}
