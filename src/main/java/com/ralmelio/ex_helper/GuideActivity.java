/*
 * Shows a three-image introduction pager on first launch and otherwise forwards straight to
 * CuanbaoMainActivity. A preference stored under TAG records whether the guide has been shown. An
 * empty value sets up the pager and writes the value, so later launches skip the guide. The skip
 * text and the start button on the last page both open the main screen and finish this activity,
 * while the back key opens CuanbaoActivity instead.
 */
package com.ralmelio.ex_helper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.CustomConstants;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.util.UtilMedthod;
import com.ralmelio.util.view.SystemBarTintManager;

public class GuideActivity extends BaseUIActivity{
	
	/**
	 * Doubles as the preference key for the first-run check.
	 */
	private final String TAG = "GuideActivity";
	private ViewPager viewPager;
	private int[] pic_ids;
	private LayoutInflater inflater;
	private ViewGroup group;
	private TextView tv_skip;
	private ImageView[] iv_dots;
	private ImageView iv_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		
		init();
		String isOk = CustomApplication.app.preferencesUtil.getValue(TAG, "");
		// FirstIn is set to false on every launch, whether or not the guide is shown.
		CustomApplication.app.preferencesUtil.setValues(CustomConstants.FirstIn,false);		
		
		// A missing or empty value means the guide has not been shown yet.
		if(isOk == null||isOk.equals("")){
			initData();
			viewPager.setAdapter(new GuidePageAdapter(this, pic_ids));
			viewPager.setOnPageChangeListener(new GuidePageChangeListener());
			// From now on the value is non-empty, so the next launch takes the else branch.
			CustomApplication.app.preferencesUtil.setValue(TAG, "WelcomeActivity");
			
		}else{
			// 跳到首页，并结束本Activity
			if(!isOk.equals("")){
				startActivity(new Intent(GuideActivity.this,CuanbaoMainActivity.class));
				finish();
			}
			
		}
		
		
	}

	private void init(){
		group = (ViewGroup)findViewById(R.id.viewGroup);
		viewPager = (ViewPager)findViewById(R.id.guidePages);
		tv_skip  = (TextView) findViewById(R.id.tv_skip);
		tv_skip.setBackgroundResource(R.drawable.selector_btn_text);
		viewPager.setVisibility(View.VISIBLE);
		group.setVisibility(View.VISIBLE);
		// iv_dots is sized from this array, so dot i tracks page i.
		pic_ids = new int[]{R.drawable.pic_guide1,R.drawable.pic_guide2,R.drawable.pic_guide3};
		iv_dots = new ImageView[pic_ids.length];
		iv_guide = new ImageView(this);
		// 循环加载引导页小圆点到viewGroup当中
		for (int i = 0; i < pic_ids.length; i++) {
			iv_guide = new ImageView(this);
			// Each dot is 20 by 20 pixels with 20 pixels of horizontal padding. Only the first
			// starts focused.
			iv_guide.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			iv_guide.setPadding(20, 0, 20, 0);
			if(i == 0){
				iv_guide.setBackgroundResource(R.drawable.img_page_indicator_focused);
			}else{
				iv_guide.setBackgroundResource(R.drawable.img_page_indicator);
			}
			iv_dots[i] = iv_guide;
			group.addView(iv_dots[i]);
		}
		tv_skip.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideActivity.this,CuanbaoMainActivity.class));
				finish();
			}
		});
		
	}

	public void initData(){
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the status bar tint is set again each time the activity becomes
		// visible.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true,true,false);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.whitesmoke);//通知栏所需颜色	
		tintManager.setStatusBarAlpha(1.0f);
		tintManager.setTintResource(R.color.whitesmoke);
		tintManager.setTintAlpha(0.75f);	
	}
	
	//自定义引导页适配器
	class GuidePageAdapter extends PagerAdapter{
		private Context context;
		private LayoutInflater inflater;
		private int[] pic_arr;

		public GuidePageAdapter(Context context, int[] pic_arr) {
			super();
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.pic_arr = pic_arr;
		}

		@Override
		public int getCount() {
			return pic_arr.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the inflated page view itself as the key, so an identity
			// check matches a view to its page.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the page view that instantiateItem added under the same key.
			ViewPager viewPager = (ViewPager)container;
			viewPager.removeView((View)object);			
		}

		//滑动切换时调用
		@Override
		public Object instantiateItem(View container, int position) {
			// Each page's bitmap is decoded when the page is created. The start button is shown
			// only on the last page, for example position 2 of 3.
			final View view = inflater.inflate(R.layout.layout_wel_item, null);
			ImageView iv_guide = (ImageView) view.findViewById(R.id.iv_guide);
			Button btn_start = (Button) view.findViewById(R.id.btn_start);
			iv_guide.setImageBitmap(UtilMedthod.decodeDrawable(context, pic_arr[position]));
			btn_start.setVisibility(View.GONE);
			if(position == pic_arr.length - 1){
				btn_start.setVisibility(View.VISIBLE);
				btn_start.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						startActivity(new Intent(GuideActivity.this,CuanbaoMainActivity.class));
						finish();
					}
				});
			}
			ViewPager viewPager = (ViewPager)container;
			viewPager.addView(view);
			return view;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			// Nothing is kept across state restores; restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}

		@Override
		public void finishUpdate(View container) {
			
		}
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Leaves the selected position's dot focused and every other dot plain.
			for (int i = 0; i < iv_dots.length; i++) {
				iv_dots[position].setBackgroundResource(R.drawable.img_page_indicator_focused);
				if (position !=i) {
					iv_dots[i].setBackgroundResource(R.drawable.img_page_indicator);
				}
			}
		}

	
	}

	//拦截back键，跳转到CuanbaoActivity
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isBack = false;
		
		// Only the first back-key press is handled. It always consumes the event and leaves this
		// screen.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN&& event.getRepeatCount() == 0) {
			startActivity(new Intent(GuideActivity.this,CuanbaoActivity.class));
			finish();		
			isBack = true;
			
		}
		
		return isBack?true:super.dispatchKeyEvent(event);
	}


}
