/*
 * A filter screen for a school search: five spinners are filled from string lists passed in the
 * launching intent, and there is a keyword box and three checkboxes labelled from another intent
 * list. Each spinner listener copies the chosen item's text into a field. Tapping the search
 * button packs those fields, the keyword and a joined checkbox string into an intent, returns it
 * with setResult and finishes. init must read the intent lists before initSpinnerView builds
 * adapters from them. initSpinnerView runs once inside init and again from onCreate, and the
 * second run replaces the adapters and listeners.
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

public class YuanxiaoManyiOptionActivity extends BaseUIActivity {
	
	private CustomTopBar id_topbar;
	
	private LinearLayout layout_content1,layout_content2,layout_content3,layout_content4,layout_content5,layout_content6,layout_content7;
	
	private LinearLayout layout_btn_next;
	
	
	//1.1 左侧tv
	private TextView tv_content1,tv_content2,tv_content3,tv_content4,tv_content5,tv_content6;
	
	//2.所在地
	private Spinner spn1;
	private ArrayAdapter<String> adapter_1;
	/**
	 * Item lists come from the launching intent under the same key names, and each one backs one
	 * spinner's adapter.
	 */
	private ArrayList<String> ssdmKey;
	
	private Spinner spn2;
	private ArrayAdapter<String> adapter_2;
	private ArrayList<String> yxlsKey;
	
	private Spinner spn3;
	private ArrayAdapter<String> adapter_3;
	private ArrayList<String> yxlxKey;
	
	private Spinner spn5;
	private ArrayAdapter<String> adapter_5;
	private ArrayList<String> yxjbzKey;
	
	private Spinner spn6;
	private ArrayAdapter<String> adapter_6;
	private ArrayList<String> xlccKey;
	
	/**
	 * Only its first three entries are read, as checkbox labels.
	 */
	private ArrayList<String> zgsxKey;
	private ArrayList<String> yxmcKey;
	
	private EditText et_content4;
	
	private CheckBox ck_1;
	private CheckBox ck_2;
	private CheckBox ck_3;
	
	
	private TextView tv_next;
	
	/**
	 * These hold the text of the current spinner selections, the typed keyword and the joined
	 * checkbox values; they stay null until a listener or the search click assigns them.
	 */
	private String ssdm,yxls,yxlx,yxjbz,xlcc,zgsx,yxmc;
	
	//key定义
	private String key1 ="10",key2="",key3="",key4="";
	private String keyword ="";
	private String result = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must follow setContentView, because every findViewById there needs the inflated
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxmyd);
		init();
		updateUI();
		initSpinnerView();
	}
	
	
	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		
		// getStringArrayListExtra returns null for a missing key, and initSpinnerView then fails
		// with a NullPointerException at toArray, so the caller must supply every list.
		ssdmKey = getIntent().getStringArrayListExtra("ssdmKey");
		yxlsKey = getIntent().getStringArrayListExtra("yxlsKey");
		yxlxKey = getIntent().getStringArrayListExtra("yxlxKey");
		yxjbzKey = getIntent().getStringArrayListExtra("yxjbzKey");
		xlccKey = getIntent().getStringArrayListExtra("xlccKey");
		zgsxKey = getIntent().getStringArrayListExtra("zgsxKey");
		yxmcKey = getIntent().getStringArrayListExtra("yxmcKey");
		
		id_topbar.setTopbarTitle("筛选条件");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				YuanxiaoManyiOptionActivity.this.finish();
			}
		});
		
		//1.容器
		layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
		layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
		layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
		layout_content4 = (LinearLayout) findViewById(R.id.layout_content4);
		layout_content5 = (LinearLayout) findViewById(R.id.layout_content5);
		layout_content6 = (LinearLayout) findViewById(R.id.layout_content6);
		layout_content7 = (LinearLayout) findViewById(R.id.layout_content7);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		
		//1.1 左侧tv
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		tv_content3 = (TextView) findViewById(R.id.tv_content3);
		tv_content4 = (TextView) findViewById(R.id.tv_content4);
		tv_content5 = (TextView) findViewById(R.id.tv_content5);
		tv_content6 = (TextView) findViewById(R.id.tv_content6);
		tv_next = 	(TextView) findViewById(R.id.tv_next);
		
		spn1 = (Spinner) findViewById(R.id.spn1);
		spn2 = (Spinner) findViewById(R.id.spn2);
		spn3 = (Spinner) findViewById(R.id.spn3);
		spn5 = (Spinner) findViewById(R.id.spn5);
		spn6 = (Spinner) findViewById(R.id.spn6);
		
		et_content4 = (EditText) findViewById(R.id.et_content4);
		
		ck_1 = (CheckBox) findViewById(R.id.ck_1);
		ck_2 = (CheckBox) findViewById(R.id.ck_2);
		ck_3 = (CheckBox) findViewById(R.id.ck_3);
		
		initSpinnerView();
		
		//2.1text
		tv_content1.setText("所在地：");
		tv_content2.setText("院校隶属：");
		tv_content3.setText("院校类型：");
		tv_content5.setText("举办者：");
		tv_content6.setText("学历层次：");
		tv_content4.setText("关键词：");
		et_content4.setHint("请输入关键词");
		
		tv_next.setText("检索");
		
		// The result intent names the list screen as its class but is not started here; it goes
		// back to the caller through setResult, with each extra under the same key name used for
		// the incoming lists.
		layout_btn_next .setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The keyword is read at click time, not on each edit, so it is whatever the box
				// holds when search is tapped.
				yxmc = et_content4.getText().toString();
				Intent intent = new Intent();
				intent.setClass(context, YuanxiaoManyiListActivity.class);
				intent.putExtra("ssdmKey", ssdm);
				intent.putExtra("yxlsKey", yxls);
				intent.putExtra("yxlxKey", yxlx);
				intent.putExtra("yxjbzKey", yxjbz);
				intent.putExtra("xlccKey", xlcc);
				// Clearing zgsx first makes the length check below treat the first checked box as
				// having no separator.
				zgsx = "";
				// Checked values join in box order, with "&zgsx=" between them; for example, with
				// boxes 1 and 3 checked the result is "985&zgsx=yjsy", and with none checked it is
				// the empty string.
				if(ck_1.isChecked()){
					if(zgsx.length()==0){
						zgsx =zgsx+"985";
					}else{
						zgsx =zgsx+"&zgsx="+"985";
					}
				}
				if(ck_2.isChecked()){
					if(zgsx.length()==0){
						zgsx =zgsx+"211";
					}else{
						zgsx =zgsx+"&zgsx="+"211";
					}
				}
				if(ck_3.isChecked()){
					if(zgsx.length()==0){
						zgsx =zgsx+"yjsy";
					}else{
						zgsx =zgsx+"&zgsx="+"yjsy";
					}
				}
				intent.putExtra("zgsx", zgsx);
				intent.putExtra("yxmcKey", yxmc);
				// RESULT_OK is sent for every search tap; pressing the back button only calls
				// finish, so the caller gets no result intent.
				setResult(RESULT_OK, intent);
				finish();
				
				
			}
		});	
		
	}



	/**
	 * Has no body; onCreate calls it between init and initSpinnerView.
	 */
	public void updateUI() {
		
	}
	
	/**
	 * Builds an array adapter for each of the five spinners from its intent list, then sets
	 * listeners that record the selected text. Spinner and adapter numbering skips 4, which is the
	 * keyword box.
	 */
	private void initSpinnerView() {
		// 将可选内容与ArrayAdapter连接起来
		adapter_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,ssdmKey.toArray(new String[ssdmKey.size()]));
		// 将可选内容与ArrayAdapter连接起来
		adapter_2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,yxlsKey.toArray(new String[yxlsKey.size()]));
		adapter_3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,yxlxKey.toArray(new String[yxlxKey.size()]));
		adapter_5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,yxjbzKey.toArray(new String[yxjbzKey.size()]));
		adapter_6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,xlccKey.toArray(new String[xlccKey.size()]));
		
		// 设置下拉列表的风格
		adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter_6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		spn1.setAdapter(adapter_1);
		spn2.setAdapter(adapter_2);
		spn3.setAdapter(adapter_3);
		spn5.setAdapter(adapter_5);
		spn6.setAdapter(adapter_6);
		// 添加事件Spinner事件监听
		spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			// getItemAtPosition returns the adapter's String, so toString gives the displayed text
			// itself, not an index or id.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ssdm = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				yxls = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spn3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				yxlx = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spn5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				yxjbz = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		spn6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				xlcc = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		
		//checkBox
		ck_1.setText(" "+zgsxKey.get(0));
		ck_2.setText(" "+zgsxKey.get(1));
		ck_3.setText(" "+zgsxKey.get(2));
		
	}
	
	

}
