/*
 * Counts the files under the app's cache directory, then shows a progress dialog with that count
 * as its maximum. Each handler message runs a full recursive clearCache pass and moves the bar
 * forward by one. Once progress reaches the count, the dialog closes and a toast appears. The bar
 * advances delNum times no matter how many files each pass removes.
 */
package com.ralmelio.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.Random;

public class ClearCacheUtil {
	
	// 加载等待进度弹出框
	private static ProgressDialog progressDialog;
	private int progress;
	private int delNum;
	private File dir;
	private Context context;
	/**
	 * Static, so every instance shares it, and a later showClearCache replaces the one before it.
	 */
	private static Handler handler;
	
	public ClearCacheUtil(Context context) {
		super();
		this.context = context;
	}
	
	public void showClearCache(){
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在清理数据,请稍候...");
		dir = context.getCacheDir();
		delNum = delCount(dir);		//统计文件总数
		if(delNum>0){
			progressDialog.setMax(delNum);    //设置进度条的最大值
			progressDialog.show();
			// The Handler binds to the calling thread's Looper, so showClearCache must run on a
			// thread that has one, such as the UI thread.
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(progress >= delNum){
						progress = 0;
						progressDialog.dismiss();
						Toast.makeText(context, "清理已完成", Toast.LENGTH_SHORT).show();
					}else{
						clearCache(dir,System.currentTimeMillis());
						progress++;
						progressDialog.incrementProgressBy(1);  // 刷新进度条
						// Waits between 50 and 549 ms before the next step.
						handler.sendEmptyMessageDelayed(1, new Random().nextInt(500)+50);
					}
				}
			};
			
			 handler.sendEmptyMessage(1);  // 发送给handleMeesage 进行进度条刷新
		
		}else{
			Toast.makeText(context, "暂无待清理数据", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 递归获取文件总数
	 * @param dir 文件目录
	 * @return
	 */
	private int delCount(File dir){
		int count = 0;
		if(dir == null || !dir.isDirectory()){
			return count;
		}
		
		for(File child : dir.listFiles()){
			if(child.isDirectory()){
				// Only files are counted, not directories, so delNum is the number of plain files
				// at any depth.
				count += delCount(child);
			}else{
				count += 1;
			}
		}
		return count;
	}
	
	
	/**
	 * 递归删除文件或文件夹
	 * @param dir 目录
	 * @param numDays 最后修改时间值
	 * @return
	 */
	private int clearCache(File dir, long numDays) {
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				for (File child:dir.listFiles()) {
					Log.i("WipeCache", "child==========" + child.getName());
					if (child.isDirectory()) {
						// Children are deleted first so the directory is empty when its own delete
						// is tried; File.delete fails on a non-empty directory.
						deletedFiles += clearCache(child, numDays);
					}
					// numDays is a millisecond timestamp; passing the current time makes nearly
					// every entry qualify.
					if (child.lastModified() < numDays) {//文件的最后一次修改的时间与numDays的前后比较
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
				return deletedFiles;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return deletedFiles;
	}
	
}
