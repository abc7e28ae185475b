/*
 * Shows subject entries parsed from an HTML table passed in through the launching intent, and
 * opens their detail pages in MainWebActivity. onCreate calls init to set up the top bar,
 * pull-to-refresh and list, then updateUI, which turns the table's header and four-cell rows into
 * ZhuanyekuModel entries in dataList, the list the adapter reads. ListDataAdapter draws each
 * entry: rows whose first cell had a link get two clickable "查看" buttons, while the others show
 * url2 and url3 as plain labels. All content arrives at once, so the refresh gestures only close
 * their indicators.
 */
package com.ralmelio.funs.mfirst;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.ZhuanyekuModel;
import com.ralmelio.util.view.PullToRefreshView;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ZhuanyeListActivity extends BaseUIActivity{

	/**
	 * result is not fetched from anywhere; updateUI parses this string directly as HTML markup.
	 */
	private String result="",title="";
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;	
    private ListView lv_content;
    private ArrayList<ZhuanyekuModel> dataList;
    private ListDataAdapter adapter;
    private int page=0,pageSize=20;
    private boolean IsEnd=false;
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zyzsklist);
		dataList=new ArrayList<ZhuanyekuModel>();
		init();
		updateUI();
	}
	
	
	private void init() {
        // The "url" extra is expected to carry the table's HTML itself, which updateUI hands
        // straight to Jsoup.parse.
        result = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        
        id_topbar=(CustomTopBar)findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("专业知识库");
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,R.drawable.img_btn_back);
        id_topbar.setLeftBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        
        
        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
        lv_content = (ListView)findViewById(R.id.lv_content);
        // This list replaces the one made in onCreate, and the adapter is bound to it, so updateUI
        // must run after init to fill the list the adapter actually reads.
        dataList = new ArrayList<ZhuanyekuModel>();
        adapter = new ListDataAdapter(this, dataList);
		lv_content.setAdapter(adapter);
		
		
		// 下拉刷新
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
				        // Nothing is reloaded; the header indicator is closed at once because
				        // every row was parsed up front.
				        pullToRefreshView.onHeaderRefreshComplete();
					}
				});
		
		// 上向加载
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() 
		{
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						
								pullToRefreshView.onFooterRefreshComplete();
						        Toast.makeText(context, "暂无更多数据",Toast.LENGTH_SHORT).show();
					}
		});
		
		
		// 点击查看详情
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 传递到详情页面　显示更多
						String url = dataList.get(position).getUrl1();
						// Only data rows whose first cell held a link have a non-empty url1, so a
						// tap on the header entry or on a link-less row does nothing.
						if (url != null && url.length() > 0) {
							// Removes every "amp;" substring, so "a=1&amp;b=2" becomes "a=1&b=2".
							url = url.replace("amp;", "");

							Intent i = new Intent();
							i.setClass(context, MainWebActivity.class);
							i.putExtra("url", url);
							i.putExtra("title", dataList.get(position).getTitle());
							i.putExtra("type", "01");// 此条信息是专业知识 学科代码等
							startActivity(i);
						
						}
						
					}
		});
		
		
		
		
	}
	
	
	
	
	public void updateUI() {
		Document doc = Jsoup.parse(result);
		
		//获取表头
		Elements items_title = doc.getElementsByTag("th");
		// The header entry stores its third and fourth column names in url2 and url3, so the
		// adapter shows them as labels and the button handlers reuse them as page titles.
		if (items_title.size() == 4) { // 总共4个
			ZhuanyekuModel model = new ZhuanyekuModel();
            model.setTitle(items_title.get(0).text());
            model.setCode(items_title.get(1).text());
            model.setUrl2(items_title.get(2).text());
            model.setUrl3(items_title.get(3).text());
			dataList.add(model);

		}
		
		//获取每一行
		Elements items_row = doc.getElementsByTag("tr");
		// A tr holding th cells has no td children, so the header row is not added a second time;
		// rows with any other cell count are skipped.
		for (int i = 0; i < items_row.size(); i++) {
			
			Elements items = items_row.get(i).getElementsByTag("td");

			if (items.size() == 4) { // 总共4个
				ZhuanyekuModel model = new ZhuanyekuModel();
	            model.setTitle(items.get(0).text());
	            // Elements.attr returns the first match's attribute or an empty string when the
	            // cell has no anchor, so link-less rows get "" here, not null.
	            model.setUrl1(items.get(0).getElementsByTag("a").attr("href"));
	            model.setCode(items.get(1).text());
	            model.setUrl2(items.get(2).getElementsByTag("a").attr("href"));
	            model.setUrl3(items.get(3).getElementsByTag("a").attr("href"));
				dataList.add(model);
			}

		}
		
		
		

		// For example, an extra holding no four-column table yields no entries, so the screen
		// reports an error and closes.
		if (dataList.size() == 0) {
			Toast.makeText(context, "系统异常", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// In this flow this is the same list the adapter was built with, so the assignment
			// only keeps the two pointed at one list.
			adapter.pic_ids = dataList;
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	
	/**
	 * Reads entries from pic_ids and builds rows from layout_notice_item5, keeping each row's
	 * views in a ViewHolder stored as the view's tag.
	 */
	class ListDataAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		public ArrayList<ZhuanyekuModel> pic_ids;

		public ListDataAdapter(Context context, ArrayList<ZhuanyekuModel> pic_ids) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.pic_ids = pic_ids;
		}

		public int getCount() {
			return pic_ids.size();
		}

		public Object getItem(int position) {
			return pic_ids.get(position);
		}

		public long getItemId(int position) {

			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_notice_item5,null);

				ViewHolder holder = new ViewHolder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
				holder.tv_chakan1 = (TextView) convertView.findViewById(R.id.tv_chakan1);
				holder.tv_chakan2 = (TextView) convertView.findViewById(R.id.tv_chakan2);
				convertView.setTag(holder);

			}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.iv_pic.setImageResource(R.drawable.ic_launcher);
			// The image slot is hidden on every row, so only the text columns are visible.
			holder.iv_pic.setVisibility(View.GONE);
			
			holder.tv_title.setText(pic_ids.get(position).getTitle()); 
			holder.tv_code.setText(pic_ids.get(position).getCode());
			
			//判断查看是否有
			
			if(pic_ids.get(position).getUrl1()!=null&&pic_ids.get(position).getUrl1().length()!=0)
			{
				holder.tv_chakan1.setText("查看");
				holder.tv_chakan2.setText("查看");
				holder.tv_chakan1.setBackground(getResources().getDrawable((R.drawable.btn_white_to_grey_conners)));
				holder.tv_chakan2.setBackground(getResources().getDrawable((R.drawable.btn_white_to_grey_conners)));
				//跳转到相应的页面去
				holder.tv_chakan1.setTag(pic_ids.get(position).getUrl2());
				holder.tv_chakan1.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View v) {
						
						String url = v.getTag().toString();
						url = url.replace("amp;", "");

						Intent i = new Intent();
						i.setClass(context, MainWebActivity.class);
						i.putExtra("url", url);
						// dataList.get(0) is the header entry when the table had a four-cell
						// header, so the page title is the column heading; with headings
						// "名称|代码|A|B" the title becomes "A".
						i.putExtra("title", dataList.get(0).getUrl2());
						i.putExtra("type", "01"); // 此条信息是专业知识 学科代码等
						startActivity(i);
					}
				});
				
				holder.tv_chakan2.setTag(pic_ids.get(position).getUrl3());
				holder.tv_chakan2.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {					
						
						String url = v.getTag().toString();
						url = url.replace("amp;", "");

						Intent i = new Intent();
						i.setClass(context, MainWebActivity.class);
						i.putExtra("url", url);
						i.putExtra("title", dataList.get(0).getUrl3());
						i.putExtra("type", "01"); // 此条信息是专业知识 学科代码等
						startActivity(i);												
					}
				});
			}
			else
			{
				// 表头行：显示列名，不可点击
				holder.tv_chakan1.setText(pic_ids.get(position).getUrl2());
				holder.tv_chakan2.setText(pic_ids.get(position).getUrl3());
				
				// Recycled views may still hold the listeners and backgrounds of an earlier link
				// row; clearing them keeps header labels from opening pages.
				holder.tv_chakan1.setOnClickListener(null);
				holder.tv_chakan2.setOnClickListener(null);
				
				holder.tv_chakan1.setBackgroundResource(0);
				holder.tv_chakan2.setBackgroundResource(0);
				
			}
			


			return convertView;

		}

		

		/**
		 * Filled once per inflated view so later getView calls skip the findViewById lookups.
		 */
		class ViewHolder {
			ImageView iv_pic; // 左边的头像
			TextView tv_title; // 大标题
			TextView tv_code; // 学科代码
			TextView tv_chakan1;
			TextView tv_chakan2;
		}

	}
	
	
	
}
