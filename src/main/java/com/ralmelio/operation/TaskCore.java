/*
 * Singleton bridge between callers and LBK_Task. doHttpTask can show a progress dialog, records
 * the caller's listener, builds a task over the shared IMCore and preferences, and queues it. The
 * task reports back through onFinish_NetWork, which moves to the main thread to forward the
 * result, signal task completion and dismiss the dialog.
 */
package com.ralmelio.operation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hs.networkkit.CoreUtil;
import com.hs.networkkit.IMCore;
import com.hs.networkkit.NetworkListener;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

/**
 * 基础任务对象，即封装公共请求框架
 *
 */
public class TaskCore implements NetworkListener {
	
	private IMCore imcore = null;

	private ProgressDialog progressDialog;

	/**
	 * Only the latest caller's listener is kept; every result, from any queued task, goes to
	 * whichever listener was set last.
	 */
	TaskListener listener = null;
    
	private SharedPreferences sp;

	String params = "";

	boolean isHttpsRequest = false;

	private static TaskCore instance = null;

    private Context context;

	private TaskCore(Context context) {
		imcore = IMCore.getInstance(context);
		sp = ITaskConfig.getSpPreferences(context);
        this.context = context;
	}
	
	/**
	 * Keeps the application of the first Context, so no screen outlives its close here.
	 */
	public static TaskCore getInstance(Context context) {
		if(instance == null) {
			instance = new TaskCore(context.getApplicationContext());
		}
		return instance;
	}
	

	/**
	 * The sharedPrefs argument is not used, because the task reads the System_Http store from
	 * ITaskConfig; context serves only the dialog.
	 */
	public void doHttpTask(TaskListener listener, String params,
			SharedPreferences sharedPrefs, boolean isnetwork, Context context,
			boolean isShowDialog,String reminderMsg,
			boolean isHttpsRequest) {
		if (isShowDialog) {
            // Closes a dialog still open from an earlier call before the field is replaced.
            if (progressDialog != null){
                progressDialog.dismiss();
            }
			progressDialog = showDialog(context,reminderMsg);
		}
		this.listener = listener;
        this.params = params;
		this.isHttpsRequest = isHttpsRequest;

        LBK_Task task = new LBK_Task(this, imcore, params, sp, isnetwork,
				isHttpsRequest);
		imcore.put(null, task.getClass().getName(),
				IMCore.PRIORITY_MEDIUM, task, true);
		Log.e("asd", params);

	}

	/**
	 * Called from the task's thread; posting to the main looper lets the listener and dialog be
	 * used on the UI thread. It may run twice for one request, once for the cached result and once
	 * for the fresh one.
	 */
	@Override
	public void onFinish_NetWork(final String result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFinish_NetWork(result);
				listener.onFinish_Task(null);
				if (progressDialog!=null) {
					progressDialog.dismiss();
				}
			}
		});

	}

	/**
	 * 记录任务请求信息，如请求时间缓存、请求状态等 此处只保留请求缓存时间， 相同URL请求在缓存时间内相应数据来自于本地缓存
	 *
	 * @throws Exception
	 */
	private void saveRequestInfo(String result) throws Exception {
		String timeout = "0";

		if (!timeout.equals("0")) {
			// 缓存时间是否有效
			Calendar TC = Calendar.getInstance();
			long nowTimeInMillis = TC.getTimeInMillis();
			long cacheTimeInMillis = Long.parseLong(timeout) * 1000;
			long timeoutTimeInMillis = nowTimeInMillis + cacheTimeInMillis;
			String timeoutTimeInMillisStr = params + "timeout";
			String timeoutTimeInMillisStrMD5 = CoreUtil.streamToMD5(new ByteArrayInputStream(
					timeoutTimeInMillisStr.getBytes()));
			String StrResultMD5 = CoreUtil.streamToMD5(new ByteArrayInputStream(
					params.getBytes()));
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(timeoutTimeInMillisStrMD5,
					String.valueOf(timeoutTimeInMillis));
			editor.putString(StrResultMD5, result);
			editor.commit();
		}
	}
	

	public ProgressDialog showDialog(Context context,String reminderMsg) {
        progressDialog = new ProgressDialog(context);
		// A null or empty message falls back to the built-in loading text.
		if (reminderMsg==null || reminderMsg.equals("")) {
			progressDialog.setMessage("正在加载…");
		} else {
			progressDialog.setMessage(reminderMsg);
		}
        progressDialog.setIndeterminate(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
		return progressDialog;
	}

}
