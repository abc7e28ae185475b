/*
 * Provides a portrait, title-less FragmentActivity base that pushes each created activity onto the
 * ExitApplication stack and offers helpers for showing fragments. The navigateTo overloads add a
 * fragment over the container, and the replaceTo overloads replace what the container holds. Both
 * lead into a worker that can apply slide animations, always pushes a back-stack entry, and
 * chooses between commit and commitAllowingStateLoss. isActivityForeground scans the running
 * processes for this package at foreground importance.
 */
package com.ralmelio.base.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.ralmelio.ExitApplication;
import com.ralmelio.ex_helper.R;

import java.util.List;

/**
 * Fragment为载体的Activity基类，规定基本动作
 */
public class BaseFragmentActivity extends FragmentActivity{
	
	/**
	 * Points at this activity itself and is set in onCreate, so it is null before that.
	 */
	protected Activity context;
	/**
	 * Called when the activity is first created.
	 * 1. 设置无Title  2. 校正布局方向  3. 将该Activity添加至ActivityStack中
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content view is set; subclasses call
		// setContentView after super.onCreate, which keeps this order valid.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//横竖屏 
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        this.context = BaseFragmentActivity.this;
        
		// Pushes the activity onto the ExitApplication singleton's stack.
		ExitApplication.getInstance().pushActivity(context);
	}

	/**
	 * Dispatch onResume() to fragments.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Dispatch onPause() to fragments.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Dispatch onStop() to fragments.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Dispatch onDestroy() to fragments.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called when the activity has detected the user's press of the back key.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/** 
	 * 本应用是否处于最顶层
	 * @return
	 */
	public boolean isActivityForeground() {
		boolean isActivityForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> runningAppProcessInfos = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, and that case reports false.
		if(runningAppProcessInfos == null)	return isActivityForeground;
		for(RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos){
			// Only a process whose name equals the package name exactly counts, so a separate
			// process with a suffixed name is not matched even if it is in the foreground.
			if(runningAppProcessInfo.processName.equals(packageName) && runningAppProcessInfo.importance == 
					ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
				isActivityForeground = true;
				break;
			}
		}
		return isActivityForeground;
	}
	
	/** 
	 * 采用 Fragment 的轨道来导航，第一个参数为实例化的 Fragment 对象，第二个参数是容器的ID，活动中的 Fragment：FragmentManager--Fragment  
	 * @param fragment
	 * @param container_id
	 * @param container_tag
	 * @param isSaveState
	 * @param isAnim
	 */
	public void navigateToAnimWithIdAndTag(Fragment fragment, int container_id,
			String container_tag, boolean isSaveState, boolean isAnim) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (isAnim) {
			ft.setCustomAnimations(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_right_exit);// 进出效果..
		}
		// A null or empty tag adds the fragment untagged under an unnamed back-stack entry;
		// otherwise the tag names both the fragment and the entry, so they can be found or popped
		// by that tag.
		if (container_tag != null && container_tag.length() > 0) {
			ft.add(container_id, fragment, container_tag);
			ft.addToBackStack(container_tag);
		} else {
			ft.add(container_id, fragment);
			ft.addToBackStack(null);
		}

		// commit throws IllegalStateException once the activity has saved its state;
		// commitAllowingStateLoss does not throw, but the change may be lost if the activity is
		// later restored.
		if (isSaveState)
			ft.commit();// 提交设定
		else
			ft.commitAllowingStateLoss();
	}

	/**
	 * The navigateTo overloads fill in defaults: no tag, a normal commit and no animation, unless
	 * the caller passes a tag or isSaveState.
	 */
	public void navigateTo(Fragment fragment, int container_id) {
		navigateToAnimWithIdAndTag(fragment, container_id, null, true, false);
	}

	public void navigateTo(Fragment fragment, int container_id,
			String container_tag) {
		navigateToAnimWithIdAndTag(fragment, container_id, container_tag, true,
				false);
	}

	public void navigateTo(Fragment fragment, int container_id,
			String container_tag, boolean isSaveState) {
		navigateToAnimWithIdAndTag(fragment, container_id, container_tag,
				isSaveState, false);
	}

	/**
	 * The replaceTo overloads use the same defaults as navigateTo but replace the container's
	 * contents instead of adding over them.
	 */
	public void replaceTo(Fragment fragment, int container_id) {
		replaceToAnimWithIdAndTag(fragment, container_id, null, true, false);
	}

	public void replaceTo(Fragment fragment, int container_id,
			String container_tag) {
		replaceToAnimWithIdAndTag(fragment, container_id, container_tag, true,
				false);
	}

	public void replaceTo(Fragment fragment, int container_id,
			String container_tag, boolean isSaveState) {
		replaceToAnimWithIdAndTag(fragment, container_id, container_tag,
				isSaveState, false);
	}

	public void replaceToAnimWithIdAndTag(Fragment fragment, int container_id,
			String container_tag, boolean isSaveState, boolean isAnim) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (isAnim) {
			ft.setCustomAnimations(R.anim.fragment_slide_right_enter,
					R.anim.fragment_slide_left_exit,
					R.anim.fragment_slide_left_enter,
					R.anim.fragment_slide_right_exit);// 进出效果..
		}
		// replace removes the fragments already added to container_id before adding the new one;
		// because the transaction is on the back stack, Back brings them back.
		if (container_tag != null && container_tag.length() > 0) {
			ft.replace(container_id, fragment, container_tag);
			ft.addToBackStack(container_tag);
		} else {
			ft.replace(container_id, fragment);
			ft.addToBackStack(null);
		}
		if (isSaveState)
			ft.commit();// 提交设定
		else
			ft.commitAllowingStateLoss();
	}

	/**
	 * Behaves like navigateToAnimWithIdAndTag(fragment, container_id, null, true, true): an
	 * animated add with an unnamed back-stack entry and a normal commit.
	 */
	public void navigateToWithAnim(Fragment fragment, int container_id) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.setCustomAnimations(R.anim.fragment_slide_right_enter,
				R.anim.fragment_slide_left_exit,
				R.anim.fragment_slide_left_enter,
				R.anim.fragment_slide_right_exit);// 进出效果..
		ft.add(container_id, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}

}
