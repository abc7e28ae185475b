/*
 * Lets the user open a fixed verification web page. onCreate calls init to set up the top bar and
 * the views of the activity_infocheck layout, then the empty updateUI. Tapping the next button
 * starts MainWebActivity with url, title and type extras.
 */
package com.ralmelio.funs.mfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.util.widget.CustomTopBar;

/**
 * @category 准考证信息查验
 * @function 点击下一步，打开查验网页
 */
public class FenshuchaxunActivity extends BaseUIActivity {

	private CustomTopBar id_topbar;
	
	private LinearLayout layout_content1;
	private LinearLayout layout_content2;
	private LinearLayout layout_content3;
	private LinearLayout layout_btn_next;
	private TextView tv_content1;
	private TextView tv_content2;
	private TextView tv_content3;
	private EditText et_content1;
	private EditText et_content2;
	private EditText et_content3;
	private TextView tv_next;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infocheck);
		init();
		updateUI();
	}
	
	private void init() {
		// The top bar shows the page title, hides its right area and uses the left button to close
		// the activity.
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("准考证信息查验");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(
				R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		// The back button only finishes this activity, returning to the caller.
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// These views come from the activity_infocheck layout that ChengjiActivity also uses.
		layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
		layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
		layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		tv_content3 = (TextView) findViewById(R.id.tv_content3);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		et_content1 = (EditText) findViewById(R.id.et_content1);
		et_content2 = (EditText) findViewById(R.id.et_content2);
		et_content3 = (EditText) findViewById(R.id.et_content3);
		
		// Each tap starts a new MainWebActivity and passes a fixed url, the title and type "01" as
		// extras.
		layout_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(FenshuchaxunActivity.this, MainWebActivity.class);
				intent.putExtra("url","http://203.0.113.10/ZKZ2015/");
				intent.putExtra("title","准考证信息查验");
				intent.putExtra("type","01");
				startActivity(intent);

			}
		});
		
	}
	
	/**
	 * Empty hook run once after init in onCreate.
	 */
	public void updateUI(){}

}
