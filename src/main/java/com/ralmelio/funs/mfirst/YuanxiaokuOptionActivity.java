/*
 * Shows a filter screen for a college search. The launching Intent supplies the option lists; they
 * fill eight drop-downs and label three check boxes, and two text fields take keywords. Each
 * drop-down's listener copies the chosen item's text into a matching String field. The search
 * button packs those fields, the typed keywords and the checked boxes into an Intent, returns it
 * with RESULT_OK and closes the screen. init must run before initSpinnerView, because the adapters
 * are built from the lists init reads and attached to the views init looks up.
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

public class YuanxiaokuOptionActivity extends BaseUIActivity 
{

	private CustomTopBar id_topbar;
	
	/**
	 * Option texts handed in by the caller, one list per filter. Each must be present and
	 * non-null: initSpinnerView calls size and toArray on eight of them and reads entries 0 to 2
	 * of zgsxKey, so a missing extra fails there.
	 */
	private ArrayList<String> ssdmKey;
	private ArrayList<String> yxlsKey;
	private ArrayList<String> yxlxKey;
	private ArrayList<String> yxjbzKey;
	private ArrayList<String> xlccKey;
	private ArrayList<String> zgsxKey;
	private ArrayList<String> yxmcKey;
	private ArrayList<String> searchTypeKey;
	private ArrayList<String> sySsdmKey;
	private ArrayList<String> bxlxKey;
	
	private LinearLayout layout_content1;
	private LinearLayout layout_content2;
	private LinearLayout layout_content3;
	private LinearLayout layout_content4;
	private LinearLayout layout_content04;
	private LinearLayout layout_content01;
	private LinearLayout layout_content02;
	private LinearLayout layout_content03;
	private LinearLayout layout_content5;
	private LinearLayout layout_content6;
	private LinearLayout layout_content7;

	private LinearLayout layout_btn_next;
	
	private Spinner spn1;
	private Spinner spn2;
	private Spinner spn3;
	private Spinner spn5;
	private Spinner spn6;
	private Spinner spn01;
	private Spinner spn02;
	private Spinner spn03;

	private EditText et_content4;
	private EditText et_content04;
	
	private CheckBox ck_1;
	private CheckBox ck_2;
	private CheckBox ck_3;
	
	private ArrayAdapter<String> adapter_1, adapter_2, adapter_3, adapter_5, adapter_6, adapter_01, adapter_02, adapter_03;
	
	private TextView tv_content1;
	private TextView tv_content2;
	private TextView tv_content3;
	private TextView tv_content4;
	private TextView tv_content04;
	private TextView tv_content01;
	private TextView tv_content02;
	private TextView tv_content03;
	private TextView tv_content5;
	private TextView tv_content6;	
	private TextView tv_next;
	
	
	/* 查询关键子 */
	private String key1 = "10";
	private String key2 = "";
	private String key3 = "";
	private String key4 = "";
	private String keyword = "";
	private String result = "";
	
	/**
	 * Current choices. Spinner listeners set the first five, each to the text of its spinner's
	 * selected item; until a listener fires a field stays null and is returned as a null extra.
	 * zgsx is rebuilt from the check boxes on each search click, and yxmc and zymc are read from
	 * the text fields at the same moment.
	 */
	private String ssdm;	//搜索地点
	private String yxls;	//院校隶属
	private String yxlx;	//院校类型
	private String yxjbz;	//举办者
	private String xlcc;	//学历层次
	private String zgsx;	//重高属性
	private String yxmc;	//院校名称
	private String zymc;	//专业名称

	/**
	 * Filled the same way by the spn01, spn02 and spn03 listeners.
	 */
	protected String searchType;
	protected String sySsdm;
	protected String bxlx;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yxk);
		
		// Reads the extras, looks up every view and wires the spinners; all of these are needed by
		// the calls after it.
		init();
		updateUI();
		// init already ran initSpinnerView once, so this builds a second set of adapters from the
		// same lists and attaches them again, replacing the first set along with its listeners.
		initSpinnerView();
	}
	
	/**
	 * Pulls the option lists from the launching Intent, sets up the top bar, finds the views,
	 * fills the spinners, sets the fixed label and hint texts and installs the search handler.
	 * getStringArrayListExtra returns null for an absent key, and that null only surfaces later
	 * when initSpinnerView touches the list.
	 */
	private void init() 
	{
		
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		
		
		/* 从上一个页面中取出参数 */
		ssdmKey = this.getIntent().getStringArrayListExtra("ssdmKey");
		yxlsKey = this.getIntent().getStringArrayListExtra("yxlsKey");
		yxlxKey = this.getIntent().getStringArrayListExtra("yxlxKey");
		yxjbzKey = this.getIntent().getStringArrayListExtra("yxjbzKey");
		xlccKey = this.getIntent().getStringArrayListExtra("xlccKey");
		zgsxKey = this.getIntent().getStringArrayListExtra("zgsxKey");
		yxmcKey = this.getIntent().getStringArrayListExtra("yxmcKey");
		searchTypeKey = this.getIntent().getStringArrayListExtra("searchTypeKey");
		sySsdmKey = this.getIntent().getStringArrayListExtra("sySsdmKey");
		bxlxKey = this.getIntent().getStringArrayListExtra("bxlxKey");
		
		id_topbar.setTopbarTitle("筛选条件");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		// Finishing here without calling setResult leaves the default RESULT_CANCELED, so the
		// caller receives no filter values.
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YuanxiaokuOptionActivity.this.finish();
			}
		});
		
		/* 各种具体选择,展开下拉列表用 */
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
	    
	    /* 查询条件显示用 */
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
	    
	    /* 具体条件选择用Spinner */
	    spn01 = (Spinner) findViewById(R.id.spn01);
	    spn02 = (Spinner) findViewById(R.id.spn02);
	    spn03 = (Spinner) findViewById(R.id.spn03);
        spn1 = (Spinner) findViewById(R.id.spn1);
        spn2 = (Spinner) findViewById(R.id.spn2);
        spn3 = (Spinner) findViewById(R.id.spn3);
        spn5 = (Spinner) findViewById(R.id.spn5);
        spn6 = (Spinner) findViewById(R.id.spn6);
        
        /* 关键词输入 */
        et_content4 = (EditText) findViewById(R.id.et_content4);
        et_content04 = (EditText) findViewById(R.id.et_content04);
        /* 重高属性checkbox项 */
	    ck_1 = (CheckBox) findViewById(R.id.ck_1);
	    ck_2 = (CheckBox) findViewById(R.id.ck_2);
	    ck_3 = (CheckBox) findViewById(R.id.ck_3);
        
        // Placed after every spinner, check box and list field is assigned. Calling it any earlier
        // would dereference null views or lists.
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
	    
	    // Builds the result at the moment of the click, so the latest spinner selections, typed
	    // keywords and check box states are what get returned.
	    layout_btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				yxmc = et_content4.getText().toString(); 
				zymc = et_content04.getText().toString(); 
				// The class is set on the Intent, but nothing starts it here. setResult hands it
				// back to whichever activity launched this one for a result.
				Intent intent = new Intent();
				intent.setClass(context, YuanxiaoManyiListActivity.class);
				
				// These keys reuse the names of the list extras read in init. Here each carries a
				// single String, the selected item, rather than a list.
				intent.putExtra("ssdmKey", ssdm);
				intent.putExtra("yxlsKey", yxls);
				intent.putExtra("yxlxKey", yxlx);
				intent.putExtra("yxjbzKey", yxjbz);
				intent.putExtra("xlccKey", xlcc);
				intent.putExtra("searchTypeKey", searchType);
				intent.putExtra("sySsdmKey", sySsdm);//生源所在地
				intent.putExtra("bxlxKey", bxlx);
				// Reset first so that each click builds the string from scratch. Each checked box
				// appends a fixed token, with a comma before every token except the first. For
				// example, ck_1 and ck_3 checked and ck_2 unchecked gives "zgsx-985,zgsx-yjsy",
				// and no boxes checked gives "".
				zgsx = "";
				if (ck_1.isChecked()) {
					if(zgsx.length() == 0){
						zgsx = zgsx + "zgsx-985";
					}else{
						zgsx = zgsx + ",zgsx-985";
					}
				}
				if (ck_2.isChecked()) {
					if(zgsx.length() == 0){
						zgsx = zgsx + "zgsx-211";
					}else{
						zgsx = zgsx + ",zgsx-211";
					}
				}
				if (ck_3.isChecked()) {
					if(zgsx.length() == 0){
						zgsx = zgsx + "zgsx-yjsy";
					}else{
						zgsx = zgsx + ",zgsx-yjsy";
					}
				}
				// The token sent depends on a box's position, not on its label. Entries 0, 1 and 2
				// of zgsxKey must therefore describe what "zgsx-985", "zgsx-211" and "zgsx-yjsy"
				// mean, in that order.
				intent.putExtra("zgsx", zgsx);
				intent.putExtra("yxmcKey", yxmc);//需要是字符串
				// Both keywords are passed as typed. An empty field gives an empty string, not
				// null.
				intent.putExtra("zymcKey", zymc);//专业关键字-搜索
				setResult(RESULT_OK , intent);
				finish();
			}
		});
	}
	
	/**
	 * Has an empty body, so the call in onCreate changes nothing.
	 */
	public void updateUI()
	{
		
	}
	
	/**
	 * Binds each option list to its spinner and installs a listener that records the selection. It
	 * needs the lists and views set by init, and it fails on a null list or on a zgsxKey with
	 * fewer than three entries.
	 */
	private void initSpinnerView() 
	{
		
		// toArray copies each list into an array for the adapter, so later changes to the list do
		// not reach the spinner. An empty list gives an empty spinner whose listener never fires,
		// leaving its field null.
		adapter_01 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, searchTypeKey.toArray(new String[searchTypeKey.size()]));
		adapter_02 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sySsdmKey.toArray(new String[sySsdmKey.size()]));
		adapter_03 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, bxlxKey.toArray(new String[bxlxKey.size()]));
		adapter_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ssdmKey.toArray(new String[ssdmKey.size()]));
		adapter_2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yxlsKey.toArray(new String[yxlsKey.size()]));
		adapter_3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yxlxKey.toArray(new String[yxlxKey.size()]));
		adapter_5 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, yxjbzKey.toArray(new String[yxjbzKey.size()]));
		adapter_6 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, xlccKey.toArray(new String[xlccKey.size()]));
		
		// The closed spinner uses simple_spinner_item. The opened list uses this dropdown layout
		// instead.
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
		
		// Every listener follows one pattern: store the text of the item at the selected position.
		// onNothingSelected is empty, so the field keeps its previous value when the selection
		// clears.
		spn01.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				searchType = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		spn02.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				sySsdm = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		spn03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				bxlx = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// spn1 to spn6 feed the college filters: location, affiliation, type, founder and
		// education level.
		spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ssdm = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});

		spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				yxls = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		spn3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				yxlx = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		spn5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				yxjbz = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		spn6.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				xlcc = arg0.getItemAtPosition(arg2).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		// Labels the three check boxes from the first three caller-supplied entries, each with a
		// leading space.
		ck_1.setText(" " + zgsxKey.get(0));
		ck_2.setText(" " + zgsxKey.get(1));
		ck_3.setText(" " + zgsxKey.get(2));
	}
	
}
