/*
 * Shows one notice handed over in the launching intent's "model" extra. init reads that
 * serializable model, sets up the top bar with a back button that closes the screen, and looks up
 * the text views. onCreate then copies the model's creation date, name and content into them. When
 * no model is passed, init calls finish() but still finds the views, and onCreate returns before
 * it reads the model.
 */
package com.ralmelio.funs.mfourth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.NoticeBaseModel;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;

public class NoticeDetailActivity extends BaseUIActivity {
	
	private CustomTopBar id_topbar;
	private LinearLayout layout_content;
	private TextView tv_time;
	private TextView tv_title;
	private TextView tv_content;
	
	private NoticeBaseModel model;
	private String result = "";
	private HashMap<String, String> params;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_detail);
		params = new HashMap<String, String>();
		init();
		// No model was passed; the activity is already finishing
		if(model == null)
			return;
		tv_time.setText(model.getCreateDate());
		tv_title.setText(model.getName());
		tv_content.setText(model.getContent());
	}
		
		
		private void init(){
			// The cast expects the extra to be a NoticeBaseModel. A missing extra gives null.
			model = (NoticeBaseModel) getIntent().getSerializableExtra("model");
			// finish() only schedules the close and does not return, so the view lookups below
			// still run in that case.
			if(model == null)
				finish();
			
			id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
			id_topbar.setTopbarTitle("详情");
			id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
			id_topbar.setTopbarRightLayoutHide();
			id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
			id_topbar.setTopbarRightLayoutHide(); 
	    	id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
	    	id_topbar.setLeftBtnListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					finish();
				}
	    		
	    	});	
			layout_content = (LinearLayout)findViewById(R.id.layout_content);
			tv_time = (TextView)findViewById(R.id.tv_time);
			tv_title = (TextView)findViewById(R.id.tv_title);
			tv_content = (TextView)findViewById(R.id.tv_content);
		}

}
