/*
 * Shows a guide screen whose top bar fades in as the content scrolls, and whose image view gets a
 * blurred background drawn from a drawable resource. onCreate makes the status-bar tint
 * transparent, then init finds the views and attaches the scroll listener. After that, updateUI
 * styles the bar, sizes the image to the full screen and hooks the blur onto pre-draw. It also
 * fills the text view with the results of MD5.getMD5_1 and MD5.getMD5_2 for a set of fixed
 * strings.
 */
package com.ralmelio.ex_helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.tool.FastBlur;
import com.ralmelio.util.MD5;
import com.ralmelio.util.view.CustomScrollView;
import com.ralmelio.util.view.SystemBarTintManager;
import com.ralmelio.util.widget.CustomTopBar;

/**
 * App指引
 */
public class AppGuideActivity extends BaseUIActivity{
	
	/**
	 * Scroll distance in pixels over which the top bar goes from transparent to opaque.
	 */
	private int titleHight = 180;
	
	private CustomTopBar id_topbar;
	
	private TextView tv_content;
	
	private CustomScrollView scrollView;
	
	private ImageView imageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_guide);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true, true, false);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.sky_blue);
		tintManager.setTintAlpha(0);
		init();
		updateUI();
	}
	
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		tv_content = (TextView) findViewById(R.id.tv_content);
		scrollView = (CustomScrollView) findViewById(R.id.scrollView);
		imageView = (ImageView) findViewById(R.id.iv_content);
		// The bar starts invisible, which matches a scroll offset of 0.
		id_topbar.setTopbarAlpha(0);
		scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
			@Override
			public void onScrollChanged(CustomScrollView view, int l, int t, int oldl, int oldt) {
				// Alpha rises linearly with the vertical offset t: at t = 90 it is 90 / 180 = 0.5,
				// and any offset past 180 pins it at 1. Math.abs gives a negative offset the same
				// alpha as its positive mirror, so -90 also gives 0.5.
				if(t <= AppGuideActivity.this.titleHight){
					float alpha = (float) Math.abs(t)/ AppGuideActivity.this.titleHight ;
					id_topbar.setTopbarAlpha(alpha);
					Log.e("--=1=--", alpha+"");
				}else{
					id_topbar.setTopbarAlpha(1);
				}
				Log.e("--=2=--", l+":"+t+":"+oldl+":"+oldt);
			}
		});
	}
	
	public void updateUI() {
		id_topbar.setTopbarTitle("首页");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.text_time_blue));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
		// The image view is sized to the full screen in pixels, and blur later builds its bitmap
		// from the measured size that results.
		params.width = CustomApplication.app.getScreenSize().widthPixels;
		params.height = CustomApplication.app.getScreenSize().heightPixels;
		imageView.setLayoutParams(params);
		imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Runs on every pre-draw pass, when the view has been measured, so blur can read
				// the measured width and height; returning true lets the draw go ahead.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blur);
				blur(bitmap, imageView);
				return true;
			}
		});
		tv_content.setText(
				MD5.getMD5_1("123456789-abcdefghijklmnopqrstuvwxyz")+"\n"+MD5.getMD5_2("123456789-abcdefghijklmnopqrstuvwxyz")+"\n"+
				MD5.getMD5_1("")+"\n"+MD5.getMD5_2("")+"\n"+
				MD5.getMD5_1("1")+"\n"+MD5.getMD5_2("1")+"\n"+
				MD5.getMD5_1("2")+"\n"+MD5.getMD5_2("2")+"\n"+
				MD5.getMD5_1("3")+"\n"+MD5.getMD5_2("3")+"\n"+
				MD5.getMD5_1("4")+"\n"+MD5.getMD5_2("4")+"\n"+
				MD5.getMD5_1("5")+"\n"+MD5.getMD5_2("5")+"\n"+
				MD5.getMD5_1("6")+"\n"+MD5.getMD5_2("6")+"\n"+
				MD5.getMD5_1("7")+"\n"+MD5.getMD5_2("7")+"\n"+
				MD5.getMD5_1("8")+"\n"+MD5.getMD5_2("8")+"\n"+
				MD5.getMD5_1("9")+"\n"+MD5.getMD5_2("9")+"\n"+
				MD5.getMD5_1("0")+"\n"+MD5.getMD5_2("0")
				);
	}
	
	private void blur(Bitmap bitmap, View view) {
		long startMs = System.currentTimeMillis();
		// The source is drawn at 1/8 scale and blurred with radius 2, then stretched back as the
		// background. A 1080×1920 view yields a 135×240 overlay, which keeps the blur cheap.
		float scaleFactor = 8;
		float radius = 2;
		// The view must measure at least 8 px each way: a smaller size truncates to a zero
		// dimension, which Bitmap.createBitmap rejects.
		Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Shifts drawing by the view's left and top offsets in its parent, scaled down, then
		// shrinks everything by 1/8 so the full-size bitmap drawn at 0,0 lands inside the small
		// overlay.
		canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		Paint paint = new Paint();
		// Bitmap filtering smooths the downscaled pixels instead of dropping them.
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		view.setBackground(new BitmapDrawable(getResources(), overlay));
		System.out.println(System.currentTimeMillis() - startMs + "ms");
	}
}
