/*
 * Exercises a local database through a searchable list. On creation it writes eight fixed name and
 * number pairs both to DataBaseUtil and to the row list shown through a SimpleAdapter. Each edit
 * of the input box clears that list and refills it from queryAllData when the box is empty, or
 * from querySelectedData with the typed text otherwise. It then builds a new adapter. Clicking a
 * row shows a toast with that row's name.
 */
package com.ralmelio.ex_helper;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.tool.DataBaseUtil;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.view.SystemBarTintManager;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

public class AppTestActivity extends BaseUIActivity{
	
	private CustomTopBar id_topbar;
	
	private EditText et_input;
	private ListView lv_content;
	
	/**
	 * names and numbers are parallel arrays read by the same index, and the loop runs over
	 * names.length, so numbers must be at least as long as names.
	 */
	String[] names = {"abcdefg","hijklmn","opqrst","uvwxyz","xiaoming","xiaoli","xiaohei","小大高低"};
	
	String[] numbers = {"1234556676","12346","852963","852741","1234556676","2342352345","3243545666","3243545666"};

	/**
	 * Rows are maps keyed by name and number, the keys that refresh binds to tv_name and
	 * tv_number.
	 */
	ArrayList<HashMap<String, Object>> listItem = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_test);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true, false, false);
		}
		tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.sky_blue);
		tintManager.setStatusBarAlpha(1);
		listItem = new ArrayList<HashMap<String,Object>>();
		init();
		updateUI();
	}
	
	public void updateUI() {
		// Each pair goes into listItem and is also passed to addOrRefreshData, so every launch
		// sends the same eight objects to the database again.
		for(int i=0;i<names.length;i++){
			HashMap<String,Object> map = new HashMap<String,Object>();
			map.put("name", names[i]);
			map.put("number", numbers[i]);
			listItem.add(map);
			DataBaseUtil.CustomObject obj = new DataBaseUtil.CustomObject();
			obj.name = names[i];
			obj.number = numbers[i];
			DataBaseUtil.getInstance(this).addOrRefreshData(obj);
		}
	}
	
	public void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("测试数据库");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		lv_content = (ListView) findViewById(R.id.lv_content);
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			@Override 
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				// position indexes listItem, which the search handler refills, so the toast names
				// the row from the current filtered list.
				UtilsToast.showToastShort(context, "你点击了"+listItem.get(position).get("name")); 
			} 
		});
		et_input = (EditText) findViewById(R.id.et_input);
		SimpleAdapter mSimpleAdapter = refresh(listItem);
		lv_content.setAdapter(mSimpleAdapter);
		et_input.addTextChangedListener(new TextWatcher() {
			private String temp;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				temp = et_input.getText().toString();
				// The list is cleared first so the query results replace the previous rows rather
				// than being appended to them.
				listItem.clear();
				// Only a completely empty box lists every stored row; any other text goes to
				// querySelectedData untrimmed, so a single space is treated as a search.
				if (temp == null
						|| temp.length() == 0) {
					// 搜索框为空，显示全部列表
					listItem.addAll(DataBaseUtil.getInstance(AppTestActivity.this).queryAllData());
				} else {
					listItem.addAll(DataBaseUtil.getInstance(AppTestActivity.this).querySelectedData(temp));
				}
				// A fresh adapter is built and set on each edit rather than notifying the existing
				// one.
				SimpleAdapter tsSimpleAdapter = refresh(listItem);//每次都需要执行这条语句：相当于每次都刷新一次adapter
				lv_content.setAdapter(tsSimpleAdapter);
				Log.e("---", new Gson().toJson(listItem));
			}
		});
	}

	public SimpleAdapter refresh(ArrayList<HashMap<String, Object>> listItem) {
		
		// Maps each row's name and number entries, in that order, onto tv_name and tv_number in
		// the success layout.
		SimpleAdapter mSimpleAdapter = new SimpleAdapter(this, listItem,
				R.layout.success, new String[] { "name","number" }, new int[] {
						R.id.tv_name, R.id.tv_number });
		return mSimpleAdapter;
	}
	
}
