/*
 * Renders a query result page that arrives as an HTML string in the "url" extra, turning it into
 * plain label and value lines in tv_content. onCreate reads the extras and sets up views in init,
 * then formatData parses the HTML with Jsoup and appends the text.
 */
package com.ralmelio.funs.mfirst;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.AdvBaseModel;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * @category 成绩查询结果显示
 * @function 1、显示数据  
 */
public class CJResultDetailActivity extends BaseUIActivity{

	private CustomTopBar id_topbar;
	
	private LinearLayout layout_content;
	private TextView tv_time;
	private TextView tv_title;
	private TextView tv_content;
	private String type;
		
	private AdvBaseModel model;
	private String address ;
	private String title;
	
	private HashMap<String, String> params;
	private String result = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_detail);
		params = new HashMap<String, String>();
		init();
		formatData();
	}
	
	private void init() {
		// The "url" extra carries page HTML rather than a link; formatData parses it directly.
		address = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		type = getIntent().getStringExtra("type");
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle(title);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(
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
		
		// Only tv_content is used for output, so formatData can append to it.
		tv_time.setVisibility(View.GONE);
		tv_title.setVisibility(View.GONE);
		tv_content.setVisibility(View.VISIBLE);
	}
	
	
	public void formatData(){
		
		Document doc = Jsoup.parse(address, "UTF-8");
		Elements dd1 = doc.getElementsByAttributeValue("class", "tdnote");
		Elements dd2 = doc.getElementsByAttributeValue("class", "common");
		// Labels in tdnote cells pair with common cells by index, so both lists must be non-empty
		// and the same length; for example labels A, B and values 1, 2 append "A：    1" and "B：
		// 2" as two lines.
		if(dd1!=null&& dd2!=null&&dd1.size()>0&&dd1.size()==dd2.size()){
			for(int i=0;i<dd1.size();i++){
				tv_content.append(dd1.get(i).text()+"：    ");
				tv_content.append(dd2.get(i).text()+"");
				tv_content.append("\n");
			}
		}else{
			// Otherwise the page's ErrorMSG element text is shown, or a generic query-error
			// message if that element is absent.
			Element dd = doc.getElementById("ErrorMSG");
			if(dd!=null){
				tv_content.append(dd.text());
			}else{
				tv_content.append("查询异常！");
			}
		}
	}

	
}
