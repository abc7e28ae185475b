/*
 * Shows a splash image, waits out a countdown, then routes the user from that one point. When the
 * countdown ends with no network, a message opens a dialog offering the wireless settings.
 * Otherwise the stored first-run flag picks GuideActivity or CuanbaoMainActivity. Every route is
 * posted as a message to mHandler, which is created on the UI thread in onCreate. Returning from
 * the settings screen re-enters the same routing through onActivityResult.
 */
package com.ralmelio.ex_helper;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmelio.CustomApplication;
import com.ralmelio.CustomConstants;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.http.NetUtil;
import com.ralmelio.util.view.SystemBarTintManager;
import com.ralmelio.util.widget.MyDialog;

public class SplashActivity extends BaseUIActivity {
	private static final String TAG = "SplashActivity";
	/**
	 * Message codes that mHandler switches on; each posts one navigation step.
	 */
	public static final  int GO_HOME 			 = 1;
	public static final  int GO_GUIDE 			 = 2;
	public static final  int GO_SETNETWORK 			 = 3;

	private Handler mHandler;
	private TextView txt_version;
	private ImageView iv_bg;
	private ImageView iv_logo;

	/**
	 * Created and started only in the else branch of onCreate, so it stays null when the activity
	 * finishes at once.
	 */
	private CountDownTimer downTimer = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A launch flagged as brought-to-front finishes straight away and skips the whole else
		// branch, so no layout, handler or timer is made for that instance.
		if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		}else{
			// Translucent status is requested only on KitKat and above; the tint manager below is
			// set up on every version.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				setTranslucentStatus(true, true, false);
			
			tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.sky_blue);
			// An alpha of 0 makes the sky_blue tint fully transparent, so the splash image shows
			// under the status bar.
			tintManager.setTintAlpha(0.0f);

			setContentView(R.layout.activity_splash);	
			txt_version = (TextView) this.findViewById(R.id.txt_version);
			// The version text is filled in but the view stays hidden.
			txt_version.setVisibility(View.GONE);
			//获取当前版本号
			txt_version.setText("V"+CustomApplication.app.getVersionName());
			iv_bg = (ImageView) findViewById(R.id.iv_bg);
			iv_logo = (ImageView) findViewById(R.id.iv_logo);
			iv_bg.setImageDrawable(getResources().getDrawable(R.drawable.splash_pic));
			iv_logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_logo.getLayoutParams();
			// Integer division runs before the multiply, so a 1085-pixel-wide screen gives 1085/10
			// = 108, then 108*7 = 756 pixels.
			params.width = CustomApplication.app.displayMetrics.widthPixels/10*7;
			iv_logo.setLayoutParams(params);
			iv_logo.setVisibility(View.GONE);
			
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case GO_HOME:
						goHome();
						break;
					case GO_GUIDE: 
						goGuide();
						break;
					case GO_SETNETWORK:
						setNetworkDialog();
						break;
					}
					super.handleMessage(msg);
				}
			};

			// The splash shows for SPLASH_DELAY_MILLIS, then asks for a network when there is none,
			// or goes on to the guide or the main screen by the first-run flag.
			downTimer = new CountDownTimer(CustomConstants.SPLASH_DELAY_MILLIS, CustomConstants.SPLASH_PERIOD_MILLIS) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					if (NetUtil.getNetworkType(SplashActivity.this) == NetUtil.NETWORK_NONE) {
						mHandler.sendEmptyMessage(GO_SETNETWORK);
					} else {
						initDataAndStartMain();
					}
				}
			};
			downTimer.start();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();

	}
	
	@Override 
	protected void onPause(){
		super.onPause();

	}

	
	/**
	 * Both buttons dismiss the dialog. Cancel continues startup without a network, while Settings
	 * opens the system wireless settings with request code 0, and its return is handled in
	 * onActivityResult.
	 */
	public void setNetworkDialog() {
		final MyDialog dialog = new MyDialog(SplashActivity.this);
		dialog.setTitle("请打开网络连接");
		dialog.setMessage("网络连接不可用，立即设置？");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.setOnButtonGroupClick("取消",
				new MyDialog.MyDialogListener() {

					@Override
					public void onClick() {
						initDataAndStartMain();
						dialog.dismiss();
					}
				}, "设置", new MyDialog.MyDialogListener() {

					@Override
					public void onClick() {
						startActivityForResult(new Intent(
								Settings.ACTION_WIRELESS_SETTINGS), 0);
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	
	/**
	 * finish() removes the splash from the back stack, so Back from the next screen does not
	 * return here.
	 */
	private void goGuide(){
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}


	private void goHome(){
		Intent intent = new Intent(SplashActivity.this, CuanbaoMainActivity.class);
		startActivity(intent);
		finish();
	}
	


	/**
	 * The flag is read from preferences on each call and cached in the static
	 * CustomConstants.IsFirstIn. True leads to the guide and false to the main screen.
	 */
	private void initDataAndStartMain(){
		CustomConstants.IsFirstIn = CustomApplication.app.preferencesUtil.getValuesBoolean(CustomConstants.FirstIn);
		if (!CustomConstants.IsFirstIn) {
			mHandler.sendEmptyMessage(GO_HOME);	

		} else {
			mHandler.sendEmptyMessage(GO_GUIDE);

		}
	}

	
	/**
	 * requestCode is not checked, so any result delivered to this activity goes through the same
	 * switch.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED (what the settings screen returns on back) resumes startup. Any
		// other code leaves the splash waiting.
		switch (resultCode) {
		case RESULT_CANCELED:
			// With no connection the user is warned, but startup still continues.
			if (NetUtil.getNetworkType(this) == NetUtil.NETWORK_NONE) {
				Toast.makeText(this, "网络连接仍不可用，无法访问服务器数据！",
						Toast.LENGTH_SHORT).show();
			}
			initDataAndStartMain();
			break;
		default:
			break;
		}
	}
	

	
}
