/*
 * Runs the login screen on a three-row form layout: row 1 is hidden, row 2 takes the user name and
 * row 3 the masked password. Tapping the next button checks that neither field is blank, then runs
 * a background task that calls HttpInterfaces.login with the two values and the fixed from code. A
 * success flag of "true" stores the returned LoginModel in CustomApplication.app, marks the user
 * logged in, and opens CuanbaoMainActivity in place of this screen. Any other reply shows its
 * message, and no reply shows a retry toast. The visible register link opens RegisterActivity.
 */
package com.ralmelio.funs.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.LoginModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;

/*********
 * 用户登录页面。
 *********/
public class LoginActivity extends 
	BaseUIActivity {
	
	/**
	 * 登录按钮、注册界面切换按钮
	 */
	private LinearLayout layout_login_icon, layout_content1, layout_content2, layout_content3, layout_btn_next, layout_btn_register, layout_btn_register1;
	
	/**
	 * 标题栏
	 */
	private CustomTopBar id_topbar;
	private ImageView iv_login_icon;
	private ImageView iv_flag1;
	private ImageView iv_flag2;
	private ImageView iv_flag3;
	private TextView tv_content1;
	private TextView tv_content2;
	private TextView tv_content3;
	private TextView tv_next;
	private TextView tv_register;
	private TextView tv_register1;
	private EditText et_content1;
	private EditText et_content2;
	private EditText et_content3;
	
	/**
	 * Read from the edit texts on each login tap and used by the background task; init clears both
	 * values and their fields.
	 */
	private String username = "";
	private String password = "";
	/**
	 * Sent unchanged as the third argument of login; nothing here changes it.
	 */
	private String from = "01";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_login);
		
		init();
		updateUI();
	}
	
	private void init(){
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("登录");
		id_topbar.setTopbarBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(this.getResources()
				.getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		layout_login_icon = (LinearLayout) findViewById(R.id.layout_login_icon);
		layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
		layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
		layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		layout_btn_register = (LinearLayout) findViewById(R.id.layout_btn_register);
		layout_btn_register1 = (LinearLayout) findViewById(R.id.layout_btn_register1);
		iv_login_icon = (ImageView) findViewById(R.id.iv_login_icon);
		iv_flag1 = (ImageView) findViewById(R.id.iv_flag1);
		iv_flag2 = (ImageView) findViewById(R.id.iv_flag2);
		iv_flag3 = (ImageView) findViewById(R.id.iv_flag3);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		tv_content3 = (TextView) findViewById(R.id.tv_content3);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register1 = (TextView) findViewById(R.id.tv_register1);
		et_content1 = (EditText) findViewById(R.id.et_content1);
		et_content2 = (EditText) findViewById(R.id.et_content2);
		et_content3 = (EditText) findViewById(R.id.et_content3);
		
		// Only rows 2 and 3 are used, for user name and password.
		layout_content1.setVisibility(View.GONE);
		
		username = "";
		et_content2.setText(username);
		password = "";
		et_content3.setText(password);
		
		et_content2.setHint("请输入用户名");
		et_content3.setHint("请输入密码");
		// Masks the password; postInvalidate asks for a redraw with the new transformation.
		et_content3.setTransformationMethod(PasswordTransformationMethod.getInstance());
		et_content3.postInvalidate();
		
		layout_login_icon.setVisibility(View.VISIBLE);
		
		iv_login_icon.setImageResource(R.drawable.img_login_icon);
		// Sets the icon width to a third of the screen width; for example, 1080 px gives 360, and
		// integer division drops any remainder. The params object is edited in place, and this
		// runs in onCreate before the first layout, so the view uses the new width when it is
		// measured.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iv_login_icon.getLayoutParams();
		params.width = CustomApplication.app.displayMetrics.widthPixels / 3;
		
		iv_flag2.setVisibility(View.VISIBLE);
		iv_flag3.setVisibility(View.VISIBLE);
		
		iv_flag2.setImageResource(R.drawable.img_login_user);
		iv_flag3.setImageResource(R.drawable.img_login_pwd);
		
		tv_content2.setText("用户名：");
		tv_content3.setText("密码：");
		
		// The text labels are hidden; the icons in iv_flag2 and iv_flag3 mark the rows instead.
		tv_content2.setVisibility(View.GONE);
		tv_content3.setVisibility(View.GONE);
		
		tv_next.setText("登录");
		tv_register.setText("注册");
		
		layout_btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		// The listener above is on a view hidden here, so registration is reached through
		// tv_register1 in the visible layout.
		layout_btn_register.setVisibility(View.GONE);
		layout_btn_register1.setVisibility(View.VISIBLE);
		
		tv_register1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, RegisterActivity.class);
				startActivity(intent);
			}
		});
		
		layout_btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				username = et_content2.getText().toString();
				password = et_content3.getText().toString();
				
				// Whitespace-only input counts as empty, but the value sent is the untrimmed text,
				// so " bob " keeps its spaces.
				if(username.trim().length() == 0){ 
					UtilsToast.showToastShort(context,
							"请输入用户名");
				} else if(password.trim().length() == 0){ 
					UtilsToast.showToastShort(context,
							"请输入密码");
				} else {
					TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener() {
						BaseDataObject dataObj = null;
						
						@Override
						public boolean TaskMain() {
							HttpInterfaces interfaces = new HttpInterfaces(context); 
							dataObj = interfaces.login(username, password, from);
							// Always true; a failed request shows up as a null dataObj, which
							// OnTaskSuccess handles.
							return true;
						}
						
						@Override
						public boolean OnTaskSuccess() {
							if (dataObj == null) {
								UtilsToast.showToastShort(context,
										"请求失败，请重试！");
							} else {
								// The reply is cast before the success check so its message can be
								// shown on failure.
								LoginModel model = (LoginModel)dataObj;
								if (dataObj != null
										&& "true".equals(dataObj.getSuccess())) {
									CustomApplication.app.isLogin = true;
									CustomApplication.app.loginModel = model;
									
									UtilsToast.showToastShort(context,
											"登录成功！");
									
									Intent intent = new Intent();
									intent.setClass(context, CuanbaoMainActivity.class);
									// CLEAR_TOP removes activities above an existing
									// CuanbaoMainActivity, and finish closes this screen too, so
									// back does not return to login.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									finish();
								} else {
									UtilsToast.showToastShort(context,
											model.getMessage());
								}
							}
							
							return true;
						}
						
						@Override
						public boolean OnTaskFail() {
							return true;
						}
					}, "正在加载…");
				}
			}
		});
		
	}
	
	/**
	 * Empty; onCreate calls it after init, so all setup lives in init.
	 */
	public void updateUI() {
		
	}

}
