/*
 * Runs a listener's TaskMain off the calling thread in one of four ways: a plain Thread with or
 * without a progress dialog, or an AsyncTask with or without one. Each path then calls
 * OnTaskSuccess or OnTaskFail according to TaskMain's result. In ProgressThread, that call comes
 * from the dialog's dismiss listener when a dialog exists, or otherwise from a Handler bound to
 * the launching thread. TaskInThread makes it in onPostExecute. Each launcher returns false only
 * if setup throws before the task starts.
 */
package com.ralmelio.thread;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralmelio.ex_helper.R;

/**
 * 后台执行耗时任务，并在完成后回调结果
 */
public class TaskRunBackground{

	private static final String TAG = "TaskRunBackground";

	/**
	 * 带动画的 + 文字后台耗时方法
	 * @param pContext 上下文
	 * @param myListener 调用实体
	 * @param myMsg 文字
	 */
	public static boolean RunWithMsg(Activity pContext,TaskBackgroundListener myListener,String myMsg){
		Log.d(TAG, "TaskRunBackground:RunWithMsg");
		try{
			ProgressDialog mylpDialog = new ProgressDialog(pContext,R.style.load_dialog,
					R.layout.progress_dialog, R.anim.rotate_refresh,
					0, R.drawable.refresh,
					0, myMsg, false);
			ProgressThread progThread = new ProgressThread(myListener,mylpDialog);
			// The listener is set before show and start, so the dismissal that run() performs
			// after TaskMain is what delivers the outcome callback.
			mylpDialog.setOnDismissListener(progThread);
			mylpDialog.setCanceledOnTouchOutside(false);	//关闭点击外边可以退出
			mylpDialog.show();
			progThread.start();	//启动线程
		}catch(Exception e){
			Log.d("TAG", "!!!!!RunWithMsg-Error exception:"+e.toString());
			e.printStackTrace();
			// The task could not start, so no callback will come.
			return false;
		}
		return true;
	}
	
	/**
	 * 后台无动画 方法
	 * @param pContext 上下文
	 * @param myListener 调用实体
	 * @param mIsAppActive 是否前台
	 */
	public static boolean RunWithoutMsg(Activity pContext,TaskBackgroundListener myListener,boolean mIsAppActive){
		Log.d(TAG, "TaskRunBackground:RunWithoutMsg");
		try{
			// The Handler is created here on the calling thread; if that thread has no Looper the
			// constructor throws and this method returns false.
			ProgressThread progThread = new ProgressThread(myListener,pContext,mIsAppActive);
			progThread.start();	//启动线程
		}catch(Exception e){
			Log.d("TAG", "!!!!!RunWithoutMsg-Error exception:"+e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 使用AsyncTask执行，带进度对话框
	 * @param pContext
	 * @param myListener
	 * @param myMsg
	 * @return
	 */
	public static boolean RunTaskWithMsg(Activity pContext,TaskBackgroundListener myListener,String myMsg){
		Log.d(TAG, "TaskRunBackground:ThreadWithDialogTask-RunTaskWithMsg");
		try{
			ProgressDialog mylpDialog = new ProgressDialog(pContext,R.style.load_dialog,
					R.layout.progress_dialog, R.anim.rotate_refresh,
					0, R.drawable.refresh,
					0, myMsg, false);
			// Because the dialog is shown just below before execute, onPreExecute finds it already
			// showing and does not show it again.
			TaskInThread progThread = new TaskInThread(myListener,pContext,mylpDialog);
			mylpDialog.setCanceledOnTouchOutside(false);	//关闭点击外边可以退出
			mylpDialog.show();
			progThread.execute();	//启动线程
		}catch(Exception e){
			Log.d("TAG", "!!!!!RunTaskWithMsg-Error exception:"+e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 使用AsyncTask执行，无进度对话框
	 * @param pContext
	 * @param myListener
	 * @return
	 */
	public static boolean RunTaskWithoutMsg(Activity pContext,TaskBackgroundListener myListener){
		Log.d(TAG, "TaskRunBackground:RunTaskWithoutMsg...");
		try{
			// With a null dialog, onPreExecute and onPostExecute skip all dialog handling and only
			// the listener callbacks run.
			TaskInThread progThread = new TaskInThread(myListener,pContext,null);
			progThread.execute();	//启动线程
		}catch(Exception e){
			Log.d("TAG", "!!!!!RunTaskWithoutMsg-Error exception:"+e.toString());
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 主类 线程具
	 */
	public static class ProgressThread extends Thread implements DialogInterface.OnDismissListener
	{
		TaskBackgroundListener pListener;
		boolean bTaskOk=false;
		/**
		 * Non-null only in dialog mode; in that mode pHandler stays null, so outcome reporting
		 * depends entirely on onDismiss.
		 */
		ProgressDialog pDialog=null;
		Handler pHandler = null;
		Activity pActivity = null;
		/**
		 * When true, the outcome is posted even if the activity is null or finishing.
		 */
		boolean pFlag=false;
		
		//有进度对话框
		ProgressThread(TaskBackgroundListener myListener,ProgressDialog myDialog){

			pListener = myListener;
			pDialog = myDialog;
			pHandler = null;
			pActivity = null;
			pFlag = false;
		}
		//后台运行
		ProgressThread(TaskBackgroundListener myListener,Activity mActivity,boolean mFlag){
			pListener = myListener;
			pDialog = null;
			pHandler = new Handler();
			pActivity = mActivity;
			pFlag = mFlag;
		}
		
		@Override
		public void run()
		{
			// Gives the worker its own message queue so code in TaskMain can create Handlers here.
			// loop() below runs what is already due there, then the thread ends.
			Looper.prepare();
			{
			   bTaskOk = pListener.TaskMain();
		    }
			// Dismissing the dialog triggers onDismiss, which reports the outcome; otherwise the
			// outcome is posted to the launching thread's Handler, but only if the activity is
			// alive or pFlag is set. With neither, no callback is made.
			if(pDialog != null && pDialog.isShowing()){
				pDialog.dismiss();
			}else if (pHandler != null && (pActivity != null && !pActivity.isFinishing() || pFlag))
			{
				pHandler.post(new Runnable() {

				@Override
				public void run() {
					if(!bTaskOk)
						pListener.OnTaskFail();
					else{
						pListener.OnTaskSuccess();
					}
				}});
					
			}    
			Looper.myLooper().quitSafely();
			Looper.loop();
		}

		/**
		 * dismiss事件
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
			// If the dialog is dismissed some other way before TaskMain returns, bTaskOk is still
			// false, so OnTaskFail runs. Later, run() finds the dialog not showing and pHandler
			// null, so no second callback follows.
			if(bTaskOk)
				pListener.OnTaskSuccess();
			else
				pListener.OnTaskFail();

		}
	}
	
	/**
	 * doInBackground reads no parameters and publishes no progress; only the Boolean result type
	 * carries data.
	 */
	public static class TaskInThread extends AsyncTask<String, String, Boolean>{
		TaskBackgroundListener pListener;
		ProgressDialog pDialog = null;
		Activity pActivity = null;
		boolean bTaskOk = false;
		
		public TaskInThread(TaskBackgroundListener myListener,Activity myActivity,ProgressDialog mDialog){
			pListener = myListener;
			pDialog = mDialog;
			pActivity = myActivity;
			bTaskOk = false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(pDialog != null && !pDialog.isShowing()){
				pDialog.show();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			bTaskOk = pListener.TaskMain();
			return bTaskOk;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Once the activity is finishing, or when no activity was given, the dialog is left as
			// is.
			if(pActivity != null && !pActivity.isFinishing() && 
					pDialog != null && pDialog.isShowing()){
				pDialog.dismiss();
			}
			// Any exception from the outcome callback is logged and swallowed instead of
			// propagating out of onPostExecute.
			try{
				if(bTaskOk)
					pListener.OnTaskSuccess();
				else
					pListener.OnTaskFail();
			}catch (Exception e) {
				Log.d(TAG, TAG+"运行界面被关闭！");
				e.printStackTrace();
			}
			
		}
		
	}
}
