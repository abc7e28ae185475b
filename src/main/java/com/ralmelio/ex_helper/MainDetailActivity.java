/*
 * Builds its screen from two intent extras: "title" sets the top bar text and "result" is rendered
 * as HTML into tv_content. The top bar's left button closes the screen.
 */
package com.ralmelio.ex_helper;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.http.model.GaokaozixunModel;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;

/**
 * 详情页，显示传入的标题和HTML内容
 */
public class MainDetailActivity extends BaseUIActivity{

	private CustomTopBar id_topbar;
	private TextView tv_content,tv_time,tv_title;
	private LinearLayout layout_content;
	private GaokaozixunModel model;
	private HashMap<String, String> params;
	private String result="",title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgfg_detail);
		params = new HashMap<String, String>();
		init();
		// init reads the extras and binds tv_content, so it must run before this line.
		tv_content.setText(Html.fromHtml(result));
	}

	
	private void init(){

		// These reads replace the empty defaults and give null when an extra is absent.
		result = getIntent().getStringExtra("result");
		title = getIntent().getStringExtra("title");

		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle(title);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		
		id_topbar.setTopbarRightLayoutHide();
		// Gives the top bar a back icon whose click only finishes this activity.
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
			
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);

	}
}
