/*
 * Runs a main screen with five bottom radio buttons whose clicks go through a Handler to actions
 * for each tab, and turns Back into a press-twice-to-exit flow. onClick maps the pressed button to
 * an index and, only if that index differs from selectIndex, posts a message carrying it. The
 * handler runs the matching action, records the index as selected and checks its button. onCreate
 * ends by clicking the first button, so selectIndex becomes 0 once that message is handled.
 */
package com.ralmelio.ex_helper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralmelio.ExitApplication;
import com.ralmelio.base.activity.BaseUIFragmentActivity;
import com.ralmelio.util.UtilMedthod;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.view.SystemBarTintManager;
import com.ralmelio.util.widget.CustomTopBar;

public class CuanbaoActivity extends BaseUIFragmentActivity implements View.OnClickListener{
	
	private CustomTopBar id_topbar;
	private RadioGroup rg_bottom_nav;
	private RadioButton[] nav_rbs;
	private FrameLayout container;
	private int[] nav_rbs_id;
	private Handler mainHandler;
	/**
	 * Index of the tab the handler last confirmed; it stays -1 until the first message is handled.
	 */
	private int selectIndex = -1;
	/**
	 * Index from the latest click, which the handler reads later when it records the selection.
	 */
	private int currentClickIndex = -1;
	/**
	 * Time in milliseconds of the last Back press that showed the exit prompt; 0 means none yet,
	 * so the first press always prompts.
	 */
	long mExitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_main);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true, false, false);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.sky_blue);
		tintManager.setStatusBarAlpha(1);
		init();
		updateUI();
		// A simulated click on the first tab sets the starting selection through the normal click
		// path.
		nav_rbs[0].performClick();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	public void init() {
		// The order of these ids fixes each button's index in nav_rbs, and it must match the
		// indexes given in onClick.
		nav_rbs_id = new int[]{R.id.nav_rb01,R.id.nav_rb02,R.id.nav_rb03,R.id.nav_rb04,R.id.nav_rb05};
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		nav_rbs = new RadioButton[nav_rbs_id.length];
		for (int i = 0; i < nav_rbs_id.length; i++) {
			RadioButton nav_rb = (RadioButton) findViewById(nav_rbs_id[i]);
			nav_rb.setOnClickListener(this);
			nav_rbs[i] = nav_rb;
		}
		mainHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				boolean IsClickSuccess = true;
				// Cases 2 to 4 run actions; indexes 0 and 1 fall to default and only update the
				// selection.
				switch(msg.what){
				case 2://weibo
					UtilMedthod.startOtherApp(CuanbaoActivity.this, "com.sina.weibo");
					break;
				case 3://toast
					UtilsToast.showToastShort(getApplicationContext(), "This is a test toast1!");
					UtilsToast.showToastView(getApplicationContext(), UtilsToast.getToastViewDefault(getApplicationContext(), R.drawable.ic_launcher, "This is a test toast2!!!", 1), 1, Gravity.CENTER, 0, 0);
					UtilsToast.showToastShort(getApplicationContext(), "This is a test toast3!!!");
					break;
				case 4:
					Intent intent = new Intent();
					intent.setClass(CuanbaoActivity.this,CuanbaoMainActivity.class);
					CuanbaoActivity.this.startActivity(intent);
					break;
				default:
					break;
				}
				if(IsClickSuccess)	selectIndex = currentClickIndex;
				// selectIndex is a valid index from 0 to 4 here, because it has just been copied
				// from currentClickIndex.
				nav_rbs[selectIndex].setChecked(true);
			}
		};
	}
	
	public void updateUI() {
		id_topbar.setTopbarTitle("首页");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
	}

	@Override
	public void onClick(View nav_rb_click) {
		// Starts at 0, so a click from a view not listed below acts like the first tab.
		currentClickIndex = 0;
		switch (nav_rb_click.getId()) {
		case R.id.nav_rb01:
			currentClickIndex = 0;
			break;
		case R.id.nav_rb02:
			currentClickIndex = 1;
			break;
		case R.id.nav_rb03:
			currentClickIndex = 2;
			break;
		case R.id.nav_rb04:
			currentClickIndex = 3;
			break;
		case R.id.nav_rb05:
			currentClickIndex = 4;
			break;
		default:break;
		}
		//除了刚一开始，其他的时候都是选择重复的话就“不动”
		if(selectIndex != currentClickIndex){
			// For example, the fourth button yields what = 3 and runs the toast case; tapping it
			// again finds selectIndex already at 3, and nothing is posted.
			Message msg = new Message();
			msg.what = currentClickIndex;
			mainHandler.sendMessage(msg);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of Back is handled here; key repeats and ACTION_UP go to the
		// superclass.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)){
				// On tab 0, a press more than 2000 ms after the last prompt shows the prompt again
				// and restarts the window, while a press within 2000 ms exits. For example, a
				// prompt at t=0 then a press at t=1500 exits, but a press at t=2500 prompts again.
				if(selectIndex != 0){
					nav_rbs[0].performClick();	//未选中首页时，先回到首页
				}else{
					//返回退出
					if((System.currentTimeMillis() - mExitTime) > 2000){
						Toast.makeText(CuanbaoActivity.this, "再次点击返回退出", Toast.LENGTH_SHORT).show();
						mExitTime = System.currentTimeMillis();
					}else{
						ExitApplication.getInstance().exitAndKillProcess(CuanbaoActivity.this);
					}
				}
				// Consuming the event stops the default Back handling from finishing the activity.
				return true;
		}else{
			return super.dispatchKeyEvent(event);
		}
	}
}
