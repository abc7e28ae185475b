/*
 * Shows a filter form whose dropdown options and checkbox labels come from string lists in the
 * launching intent, and hands the user's picks back to the caller as an activity result. onCreate
 * has init find the views and read the lists, then initSpinnerView binds each list to a spinner
 * whose listener copies the chosen text into a matching field. Pressing the search button gathers
 * those fields, the two keyword boxes and the three checkboxes into an intent, sets it with
 * RESULT_OK and finishes. The back button finishes without setting a result.
 */
package com.ralmelio.funs.mfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;

public class ZhaoshengOptionActivity extends BaseUIActivity {
	private CustomTopBar	id_topbar;
	private LinearLayout	layout_content1, layout_content2, layout_content3, layout_content4, layout_content04,
			layout_content01, layout_content02, layout_content03;
	private LinearLayout	layout_content5, layout_content6, layout_content7, layout_btn_next;
	private TextView		tv_content1, tv_content2, tv_content3, tv_content4, tv_content04, tv_content01,
			tv_content02, tv_content03, tv_content5, tv_content6, tv_next;
	private EditText		et_content4, et_content04;
	private Spinner			spn01, spn02, spn03, spn1, spn2, spn3, spn5, spn6;
	private CheckBox		ck_1, ck_2, ck_3;

	/**
	 * Current selections, written by the spinner listeners and the search handler and read when
	 * the result intent is built.
	 */
	private String			ssdm, yxls, yxlx, yxjbz, xlcc, zgsx, yxmc, zymc;
	/**
	 * Option lists received from the launching intent; each feeds one spinner, except zgsxKey,
	 * which only labels the checkboxes.
	 */
	private ArrayList<String>	ssdmKey, searchTypeKey, sySsdmKey, bxlxKey, yxlsKey, yxlxKey, yxjbzKey, xlccKey,
			zgsxKey, yxmcKey;
	private String			key1	= "10";
	private String			key2	= "";
	private String			key3	= "";
	private String			key4	= "";

	private String			keyword	= "";
	private String			result	= "";
	/**
	 * Selections from the query-mode, candidate-region and school-type spinners, filled the same
	 * way as the private selection fields.
	 */
	protected String		searchType, sySsdm, bxlx;

	private ArrayAdapter<String>	adapter_01, adapter_02, adapter_03, adapter_1, adapter_2, adapter_3, adapter_5,
			adapter_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxk);
		init();
		updateUI();
		// initSpinnerView has already run inside init, so this second call builds fresh adapters
		// and listeners on the same spinners, and these later ones are the ones in effect.
		initSpinnerView();
	}

	private void init() {
		// The top bar is looked up first because it is configured below.
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);

		// 获取数据
		ssdmKey = getIntent().getStringArrayListExtra("ssdmKey");
		// getStringArrayListExtra returns null for a missing extra, and initSpinnerView would then
		// fail on toArray. The caller must therefore send all ten lists, with zgsxKey holding at
		// least three entries.
		yxlsKey = getIntent().getStringArrayListExtra("yxlsKey");
		yxlxKey = getIntent().getStringArrayListExtra("yxlxKey");
		yxjbzKey = getIntent().getStringArrayListExtra("yxjbzKey");
		xlccKey = getIntent().getStringArrayListExtra("xlccKey");
		zgsxKey = getIntent().getStringArrayListExtra("zgsxKey");
		yxmcKey = getIntent().getStringArrayListExtra("yxmcKey");
		searchTypeKey = getIntent().getStringArrayListExtra("searchTypeKey");
		sySsdmKey = getIntent().getStringArrayListExtra("sySsdmKey");
		bxlxKey = getIntent().getStringArrayListExtra("bxlxKey");

		/** 顶部标题栏布局样式 */
		id_topbar.setTopbarTitle("筛选条件");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();

		/** 顶部标题栏左边按钮 */
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		/** 顶部标题栏 左边按钮 点击事件监听 */
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult makes the caller receive RESULT_CANCELED with no
				// data, so the picks made so far are dropped.
				finish();
			}
		});

		layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
		layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
		layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
		layout_content4 = (LinearLayout) findViewById(R.id.layout_content4);
		layout_content04 = (LinearLayout) findViewById(R.id.layout_content04);
		layout_content01 = (LinearLayout) findViewById(R.id.layout_content01);
		layout_content02 = (LinearLayout) findViewById(R.id.layout_content02);
		layout_content03 = (LinearLayout) findViewById(R.id.layout_content03);
		layout_content5 = (LinearLayout) findViewById(R.id.layout_content5);
		layout_content6 = (LinearLayout) findViewById(R.id.layout_content6);
		layout_content7 = (LinearLayout) findViewById(R.id.layout_content7);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);

		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		tv_content3 = (TextView) findViewById(R.id.tv_content3);
		tv_content4 = (TextView) findViewById(R.id.tv_content4);
		tv_content04 = (TextView) findViewById(R.id.tv_content04);
		tv_content01 = (TextView) findViewById(R.id.tv_content01);
		tv_content02 = (TextView) findViewById(R.id.tv_content02);
		tv_content03 = (TextView) findViewById(R.id.tv_content03);
		tv_content5 = (TextView) findViewById(R.id.tv_content5);
		tv_content6 = (TextView) findViewById(R.id.tv_content6);
		tv_next = (TextView) findViewById(R.id.tv_next);

		spn01 = (Spinner) findViewById(R.id.spn01);
		spn02 = (Spinner) findViewById(R.id.spn02);
		spn03 = (Spinner) findViewById(R.id.spn03);
		spn1 = (Spinner) findViewById(R.id.spn1);
		spn2 = (Spinner) findViewById(R.id.spn2);
		spn3 = (Spinner) findViewById(R.id.spn3);
		spn5 = (Spinner) findViewById(R.id.spn5);
		spn6 = (Spinner) findViewById(R.id.spn6);
		et_content4 = (EditText) findViewById(R.id.et_content4);
		et_content04 = (EditText) findViewById(R.id.et_content04);
		ck_1 = (CheckBox) findViewById(R.id.ck_1);
		ck_2 = (CheckBox) findViewById(R.id.ck_2);
		ck_3 = (CheckBox) findViewById(R.id.ck_3);

		// Must come after the view lookups and list reads above; called any earlier, it would
		// touch null spinners or lists.
		initSpinnerView();

		tv_content1.setText("院校所在地：");
		tv_content2.setText("院校隶属：");
		tv_content3.setText("院校类型：");
		tv_content5.setText("举办者：");
		tv_content6.setText("学历层次：");

		tv_content01.setText("查询方式：");
		tv_content02.setText("考生所在地：");
		tv_content03.setText("办学类型：");
		tv_content4.setText("院校关键词：");
		et_content4.setHint("请输入院校关键词");
		tv_content04.setText("专业关键词：");
		et_content04.setHint("请输入专业关键词");

		tv_next.setText("检索");

		layout_btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Read at press time, so whatever is typed last is sent; an empty box gives an
				// empty string, not null.
				yxmc = et_content4.getText().toString();
				zymc = et_content04.getText().toString();

				// This intent is never started here. It only carries the picks back to the
				// activity that launched this one, through setResult below.
				Intent intent = new Intent();
				intent.setClass(context, YuanxiaoManyiListActivity.class);
				// The result reuses the incoming extra names, but each carries the one selected
				// string rather than a list. A field stays null if its spinner never reported a
				// selection, for example when its list was empty.
				intent.putExtra("ssdmKey", ssdm);
				intent.putExtra("yxlsKey", yxls);
				intent.putExtra("yxlxKey", yxlx);
				intent.putExtra("yxjbzKey", yxjbz);
				intent.putExtra("xlccKey", xlcc);

				// 搜索方式，所属地，办学类型
				intent.putExtra("searchTypeKey", searchType);
				intent.putExtra("sySsdmKey", sySsdm);
				intent.putExtra("bxlxKey", bxlx);

				// Reset on every press so that repeated presses do not append tags twice. Each
				// checked box adds a fixed tag, with a comma only when zgsx is already non-empty;
				// e.g. boxes 1 and 3 checked give "zgsx-985,zgsx-yjsy", and none checked gives "".
				zgsx = "";
				if (ck_1.isChecked()) {
					if (zgsx.length() == 0) {
						zgsx = zgsx + "zgsx-985";
					} else {
						zgsx = zgsx + ",zgsx-985";
					}
				}
				if (ck_2.isChecked()) {
					if (zgsx.length() == 0) {
						zgsx = zgsx + "zgsx-211";
					} else {
						zgsx = zgsx + ",zgsx-211";
					}
				}
				if (ck_3.isChecked()) {
					if (zgsx.length() == 0) {
						zgsx = zgsx + "zgsx-yjsy";
					} else {
						zgsx = zgsx + ",zgsx-yjsy";
					}
				}
				// This extra is named "zgsx", not "zgsxKey" like the incoming list, and the
				// keywords go out under "yxmcKey" and "zymcKey".
				intent.putExtra("zgsx", zgsx);
				intent.putExtra("yxmcKey", yxmc);
				intent.putExtra("zymcKey", zymc);
				// Must come before finish so that the caller's onActivityResult gets RESULT_OK
				// together with this intent.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * Empty body, so its call in onCreate has no effect.
	 */
	public void updateUI() {}

	/**
	 * Builds one ArrayAdapter per option list, sets the dropdown style, attaches each adapter to
	 * its spinner, and registers a listener that saves the chosen text. It finishes by labelling
	 * the checkboxes.
	 */
	private void initSpinnerView() {
		// toArray copies each list at this moment, so later changes to the lists never reach the
		// spinners.
		adapter_01 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				searchTypeKey.toArray(new String[searchTypeKey.size()]));
		adapter_02 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				sySsdmKey.toArray(new String[sySsdmKey.size()]));
		adapter_03 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				bxlxKey.toArray(new String[bxlxKey.size()]));
		adapter_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ssdmKey.toArray(new String[ssdmKey.size()]));
		adapter_2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yxlsKey.toArray(new String[yxlsKey.size()]));
		adapter_3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yxlxKey.toArray(new String[yxlxKey.size()]));
		adapter_5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yxjbzKey.toArray(new String[yxjbzKey.size()]));
		adapter_6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xlccKey.toArray(new String[xlccKey.size()]));

		// The closed spinner uses simple_spinner_item, while the open list uses the dropdown item
		// layout set here.
		adapter_01.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_02.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_03.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spn01.setAdapter(adapter_01);
		spn02.setAdapter(adapter_02);
		spn03.setAdapter(adapter_03);
		spn1.setAdapter(adapter_1);
		spn2.setAdapter(adapter_2);
		spn3.setAdapter(adapter_3);
		spn5.setAdapter(adapter_5);
		spn6.setAdapter(adapter_6);

		// Android normally reports the initial position 0 once the spinner is laid out, so each
		// field holds the first option even when the user never touches that spinner.
		spn01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The item's text is stored, not its position; the caller receives the display
				// string exactly as it sent it.
				searchType = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spn02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				sySsdm = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spn03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				bxlx = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// ssdm goes out as "ssdmKey" on submit; spn2, spn3, spn5 and spn6 below fill yxls,
				// yxlx, yxjbz and xlcc the same way.
				ssdm = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				yxls = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spn3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				yxlx = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spn5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				yxjbz = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		spn6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				xlcc = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});

		// Labels come from positions 0 to 2 of zgsxKey, while the tags added on submit are fixed
		// per box. The sender's list order therefore decides which label sits beside which tag.
		// The leading space only separates the label text from the box.
		ck_1.setText(" " + zgsxKey.get(0));
		ck_2.setText(" " + zgsxKey.get(1));
		ck_3.setText(" " + zgsxKey.get(2));
	}
}
