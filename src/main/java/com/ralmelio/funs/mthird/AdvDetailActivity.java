/*
 * Shows the creation date, name and content of one AdvBaseModel passed in the intent extra
 * "model", under a top bar whose back button closes the screen. init reads the model and finds the
 * views; onCreate then fills the three text views, and the screen closes when no model was passed.
 */
package com.ralmelio.funs.mthird;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.AdvBaseModel;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;

public class AdvDetailActivity extends BaseUIActivity {

	private AdvBaseModel model;
	private HashMap<String, String> params;
	private String result = "";
	private CustomTopBar id_topbar;
	private LinearLayout layout_content;
	private TextView tv_time,tv_title, tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adv_detail);

		params = new HashMap<String, String>();

		init();

		// finish() in init does not stop onCreate, so without this return a missing model would
		// make the getters below run on null.
		if (model == null) {
			return;
		}

		tv_time.setText(model.getCreateDate());
		tv_title.setText(model.getName());
		tv_content.setText(model.getContent());

	}

	private void init() {
		// Comes from the sender's Serializable extra named "model"; a missing extra gives null.
		model = (AdvBaseModel) getIntent().getSerializableExtra(
				"model");
		if (model == null) {
			finish();
		}

		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("详情");
		id_topbar.setTopbarBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(this.getResources().getColor(
				R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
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
