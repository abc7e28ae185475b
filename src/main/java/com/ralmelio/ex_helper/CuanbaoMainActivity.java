/*
 * Runs the app's home screen, which has a top bar, an auto-rotating advertisement pager and five
 * bottom navigation buttons that swap fragments into one container. A button click stores its slot
 * in clickIndex. If that slot is not already selected, the slot number is posted to mainHandler,
 * which builds or reuses that slot's fragment, replaces the container content and re-checks the
 * buttons. The advertisement list starts with one placeholder entry, a background request in
 * onCreate refills it, and ScrollTask advances it through handler while the activity is started.
 * The back key returns to slot 0, or on slot 0 exits after a second press within two seconds.
 */
package com.ralmelio.ex_helper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralmelio.CustomApplication;
import com.ralmelio.ExitApplication;
import com.ralmelio.base.activity.BaseUIFragmentActivity;
import com.ralmelio.base.fragment.BaseFragment;
import com.ralmelio.ex_helper.adapter.AdvViewPagerAdapter;
import com.ralmelio.funs.FourthFragment;
import com.ralmelio.funs.MainFragment;
import com.ralmelio.funs.MyFragment;
import com.ralmelio.funs.SecondFragment;
import com.ralmelio.funs.ThirdFragment;
import com.ralmelio.funs.my.LoginActivity;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.AdvBaseModel;
import com.ralmelio.http.model.AdvModel;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.view.SystemBarTintManager;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CuanbaoMainActivity extends BaseUIFragmentActivity implements View.OnClickListener{

	private FrameLayout container;
	private LinearLayout layout_nav_bottom,layout_dots,layout_top_view;
	private ViewPager viewPager;
	
	private RadioButton[] nav_btns;
	private RelativeLayout[] layout_navs;	
	private CustomTopBar id_topbar;
	
	/**
	 * Read and cleared in onResume; when it is set, the last clicked slot is applied again unless
	 * it is already the selected one.
	 */
	public static boolean IsClickSuccess = false;
	
	private BaseFragment []fragments;
	
	/**
	 * The position of an id in this array is the slot number that onClick, mainHandler, fragments
	 * and fragment_tags all share.
	 */
	private int []nav_btns_id = {R.id.home_btn_nav01,R.id.home_btn_nav02,R.id.home_btn_nav03,R.id.home_btn_nav04,R.id.home_btn_nav05};
	private int []layout_navs_id = {R.id.layout_nav01,R.id.layout_nav02,R.id.layout_nav03,R.id.layout_nav04,R.id.layout_nav04};
	/**
	 * One tag per slot, passed to replaceTo together with that slot's fragment.
	 */
	private String []fragment_tags = new String []{"Fragment1","Fragment2","Fragment3","Fragment4","Fragment5"};
	private AdvViewPagerAdapter pagerAdapter;
	/**
	 * The same list object is given to pagerAdapter in init and again in initAdv, so clearing and
	 * refilling it here changes what the pager shows.
	 */
	private ArrayList<AdvBaseModel> pic_ids;
	/**
	 * Filled by initAdv with one dot per advertisement entry; onPageSelected indexes it by page
	 * position.
	 */
	private ArrayList<View> dot_view; //小图标栏
	private ScheduledExecutorService scheduledExecutorService;//定时任务
	//选中的索引
	private int selectIndex = -1;
	/**
	 * selectIndex starts at -1, so the first performClickBtn(0) always differs from it and loads
	 * slot 0.
	 */
	private int clickIndex = 0;
	
	private View layout_adv;//广告条
	
	/**
	 * Advanced by handler and overwritten by onPageSelected, so automatic rotation continues from
	 * the page the user last reached.
	 */
	private int currentItem = 0;// 当前item
	/**
	 * Cleared by onPageScrolled while the pager moves and set again by onPageScrollStateChanged;
	 * ScrollTask only posts a rotation step while it is true.
	 */
	private boolean IsScrolling = true;
	/**
	 * Created during construction on the main thread, so ScrollTask posts here instead of touching
	 * the pager from its executor thread. Each message moves currentItem on by one and wraps it at
	 * the list size; with 3 entries the pages go 0, 1, 2, 0.
	 */
	private Handler mainHandler,handler = new Handler(){
		
		
		@Override
		public void handleMessage(Message msg) {
			if(pic_ids.size()>0){
				pagerAdapter.notifyDataSetChanged();
				currentItem++;
				if(currentItem>=pic_ids.size()){
					currentItem = 0;
				}
				if(viewPager!=null){
					viewPager.setCurrentItem(currentItem);
				}
			}
			
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		
		// The translucent status bar is only requested on KitKat and later; the tint manager then
		// colours the status bar area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true,true,false);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.sky_blue);//通知栏所需颜色
		tintManager.setStatusBarAlpha(1.0f);
				
		// A single empty entry gives the pager one page before the advertisement request returns.
		pic_ids = new ArrayList<AdvBaseModel>();
		pic_ids.add(new AdvBaseModel());
		// init builds nav_btns and mainHandler, so it must run before performClickBtn. The click
		// only posts a message, so the fragment is replaced after onCreate returns.
		init();
		updateUI();
		performClickBtn(0);
		
		/*-----------大部分初始化都是在onCreate和onStart方法中------------*/
		
		TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener(){
			
			// Holds the response between TaskMain and OnTaskSuccess; TaskMain requests the home
			// advertisements with the argument "01" and always reports success.
			BaseDataObject obj = null;
			@Override
			public boolean TaskMain() {
				obj = new HttpInterfaces(CuanbaoMainActivity.this.context).getHomeAdvUrls("01");
				return true;
			}

			@Override
			public boolean OnTaskSuccess() {
				// Only a response whose getSuccess() is the string "true" replaces the list.
				// Otherwise the placeholder stays, and initAdv still builds one dot for it.
				if(obj!=null&&"true".equals(obj.getSuccess())){
					AdvModel dataModel = (AdvModel) obj;
					pic_ids.clear();
					pic_ids.addAll(dataModel.getItems());
				}
				initAdv();
				return true;
			}

			@Override
			public boolean OnTaskFail() {
				return true;
			}
		}, "正在加载…");
		
	}
	
	//广告条的循环
	@Override
	public void onStart() {
		super.onStart();
		// A new executor is made on each start because onStop shuts down the previous one. The
		// first tick comes after 2 seconds, then one every 3 seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每3秒切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 2, 3, TimeUnit.SECONDS);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
	}
	
	@Override
	protected void onResume() {
		
		// Applies the remembered click only once per setting of the flag, and skips it when that
		// slot is already shown.
		if(IsClickSuccess)
		{
			IsClickSuccess = false;
			if(selectIndex!=clickIndex)
			{
				selectIndex = clickIndex;
				performClickBtn(selectIndex);
			}
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {		
		super.onPause();
	}
	
	
	public void init(){
		
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("报考助手（河南）");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		
		layout_top_view = (LinearLayout) findViewById(R.id.layout_top_view);
		// Inflated with no parent and then added under layout_top_view, so the pager lives inside
		// the top area.
		layout_adv = LayoutInflater.from(context).inflate(R.layout.layout_notice_adv, null);
		layout_dots = (LinearLayout) layout_adv.findViewById(R.id.layout_dots);
		dot_view = new ArrayList<View>();
		viewPager = (ViewPager)layout_adv.findViewById(R.id.viewPager);			
		pagerAdapter = new AdvViewPagerAdapter(pic_ids,context);
		viewPager.setAdapter(pagerAdapter);
		layout_top_view.addView(layout_adv);
		
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// dot_view is empty until initAdv runs, so page changes before then update neither
				// the dots nor currentItem.
				if(dot_view!=null&&dot_view.size()>0){
					
					for(int i=0;i<dot_view.size();i++)
						dot_view.get(i).setBackground(context.getResources().getDrawable(R.drawable.dot_grey_n));
					dot_view.get(position).setBackground(context.getResources().getDrawable(R.drawable.dot_white_n));
					currentItem = position;
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				IsScrolling = false;				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				IsScrolling = true;	
			}
		});
		
		fragments = new BaseFragment[fragment_tags.length];
		nav_btns = new RadioButton[nav_btns_id.length];		
		layout_navs = new RelativeLayout[layout_navs_id.length];
		for(int i=0;i<nav_btns_id.length;i++){
			RadioButton nav_btn = (RadioButton) findViewById(nav_btns_id[i]);
			nav_btn.setOnClickListener(this);
			nav_btns[i] = nav_btn;
			RelativeLayout layout_nav = (RelativeLayout) findViewById(layout_navs_id[i]);
			layout_navs[i] = layout_nav;
		}			
		// msg.what is the slot number. A slot's fragment is newly created when the array entry is
		// null or its isAlive() returns true; otherwise the stored instance is reused.
		mainHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				final int index = msg.what;
				boolean ischecked = true;
				super.handleMessage(msg);				
				
				switch (msg.what) {
				case 0:	
					if(fragments[index]==null||fragments[index].isAlive()){
						fragments[index] = new MainFragment();
					}					
					replaceTo(fragments[index], R.id.container, fragment_tags[index]);
					break;
				case 1:	
					if(fragments[index]==null||fragments[index].isAlive()){
						fragments[index] = new SecondFragment();
					}					
					replaceTo(fragments[index], R.id.container, fragment_tags[index]);
					break;
				case 2:	
					if(fragments[index]==null||fragments[index].isAlive()){
						fragments[index] = new ThirdFragment();
					}					
					replaceTo(fragments[index], R.id.container, fragment_tags[index]);
					break;
				case 3:	
					if(fragments[index]==null||fragments[index].isAlive()){
						fragments[index] = new FourthFragment();
					}					
					replaceTo(fragments[index], R.id.container, fragment_tags[index]);
					break;
				case 4:	
					// Without a login, slot 4 opens LoginActivity instead. ischecked becomes
					// false, so selectIndex keeps the previous slot.
					if(CustomApplication.app.isLogin){
						if(fragments[index]==null||fragments[index].isAlive()){
							fragments[index] = new MyFragment();							
						}		
						replaceTo(fragments[index], R.id.container, fragment_tags[index]);
					}
					else
					{
						ischecked = false;
						Intent intent = new Intent();
						intent.setClass(CuanbaoMainActivity.this, LoginActivity.class);
						startActivity(intent);
					}
					break;
					

				default:
					break;
				}
				// setButtonChecked always re-applies selectIndex, which undoes the radio check
				// left by a refused slot 4 click.
				if(ischecked)selectIndex = index;
				setButtonChecked(selectIndex);
			}
			
		};		
		
	}
	
	@Override
	public void onClick(View v) {
		// An unknown id leaves clickIndex unchanged, which then usually equals selectIndex, so
		// nothing is posted.
		int v_id = v.getId();
		switch (v_id) {
		case R.id.home_btn_nav01:
			clickIndex = 0;
			break;
		case R.id.home_btn_nav02:
			clickIndex = 1;
			break;
		case R.id.home_btn_nav03:
			clickIndex = 2;
			break;			
		case R.id.home_btn_nav04:
			clickIndex = 3;
			break;
		case R.id.home_btn_nav05:
			clickIndex = 4;
			break;
		default:
			break;
		}
		// Clicking the already selected slot sends no message, so its fragment is not replaced
		// again.
		if(selectIndex != clickIndex){
			Message msg = new Message();
			msg.what = clickIndex;
			mainHandler.sendMessage(msg);	
			System.out.println("onClick" + clickIndex);
		}		
	}
	/**
	 * method desc：设置按钮被选中
	 */
	private void setButtonChecked(int index) {
		// Exactly one button ends up checked for an index from 0 to 4, and none for -1.
		for (int i = 0; i < nav_btns.length; i++) {
			if (index == i)
				nav_btns[i].setChecked(true);
			else
				nav_btns[i].setChecked(false);
		}

	}
	
	public void performClickBtn(int i)
	{
		// Goes through the whole onClick path, so the index must be from 0 to 4.
		nav_btns[i].performClick();
	}
	
	public void updateUI() {

	}
	
	public void initAdv(){
		if(pic_ids!=null){
			// Points the adapter at the list and shows page 0. The false tag allows ScrollTask to
			// turn IsScrolling back on once.
			pagerAdapter.pic_ids = pic_ids;
			pagerAdapter.notifyDataSetChanged();
			viewPager.setCurrentItem(0);
			viewPager.setTag(false);
			//小图标
			layout_dots.removeAllViews();
			// Dots are 13 by 13 pixels with 4-pixel side margins, one per entry. The first dot is
			// drawn white to match page 0.
			for(int i=0;i<pic_ids.size();i++){
				View view = LayoutInflater.from(context).inflate(R.layout.adv_dot, null);
				view.setBackgroundResource(R.drawable.dot_grey_n);
				layout_dots.addView(view);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				//初始宽、高度
				params.width = 13;
				params.height = 13;
				params.leftMargin = 4;
				params.rightMargin = 4;
				view.setLayoutParams(params);
				dot_view.add(view);
			}
			if(!dot_view.isEmpty()){
				dot_view.get(0).setBackgroundResource(R.drawable.dot_white_n);
			}
		}
		
	}
	
	/**
	 * 广告条循环任务
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {	
			// When IsScrolling is false and the tag is not true, the task sets the tag and turns
			// IsScrolling back on itself. It therefore does this at most once after each initAdv.
			synchronized (viewPager) {
				if(IsScrolling){		
					if(pic_ids!=null&&pic_ids.size()>0)
					handler.obtainMessage().sendToTarget();	
				}	
				else{
					if(!(viewPager.getTag()!=null&&((Boolean)viewPager.getTag()))){
						viewPager.setTag(true);
						IsScrolling = true;
					}						
				}				
			}
		}
		
	}
	
	/**
	 * method desc：返回键处理，非首页时切回首页，首页时两次点击退出应用程序
	 */
	long mExitTime = 0;
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isBack = false;
		
		// Only the first back-key press is handled; repeats and other keys go to the default
		// dispatch.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount() == 0) {
			if(selectIndex!=0){
				performClickBtn(0);
				isBack = true;
			}
			else if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再次点击返回退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
				
			} else {
				//清空应用中的所有activity
				ExitApplication.getInstance().exitAndFinishAllActivity();
			}			
			// Every back press handled here is consumed, including the one that only switches to
			// slot 0.
			isBack = true;
			
		}
		
		return isBack?true:super.dispatchKeyEvent(event);
	}
}
