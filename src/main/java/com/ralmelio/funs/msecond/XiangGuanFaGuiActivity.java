/*
 * Shows a single, unpaged list of regulation entries scraped from an HTML page. onCreate runs a
 * LoadDataListener through TaskRunBackground. Its TaskMain fetches the page with a fixed TypeId in
 * params and reads title, date and link rows from the content element into its own tmpList.
 * OnTaskSuccess then appends them to pic_ids, the list the adapter shows. A header pull clears the
 * list and loads again, a footer pull only reports that there is no more data, and tapping a row
 * opens XiangGuanFaGuiDetailActivity with that row's model.
 */
package com.ralmelio.funs.msecond;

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
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.GaokaozixunModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.view.PullToRefreshView;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class XiangGuanFaGuiActivity extends BaseUIActivity {

	   private CustomTopBar id_topbar;

	    /**
	     * Holds only the TypeId field. It is put again before each fetch, so the map never grows.
	     */
	    private HashMap<String, String> params;
	    private String result = "";
	    
	    private PullToRefreshView pullToRefreshView;
	    private ListView lv_content;
	    /**
	     * The same list object the adapter holds, so appending to it and calling
	     * notifyDataSetChanged updates the view.
	     */
	    private ArrayList<GaokaozixunModel> pic_ids;
	    private ListDataAdapter adapter;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_xgfg);
	        params = new HashMap<String, String>();
	        init();	        
	        TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(), "正在加载…");
	    }

	    private void init() {
	        id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
	        id_topbar.setTopbarTitle("相关法规");
	        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
	        id_topbar.setTopbarRightLayoutHide();
	        id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));

	        id_topbar.setTopbarRightLayoutHide();
	        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
	        id_topbar.setLeftBtnListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	                finish();
	            }

	        });
	        
	        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
	        lv_content = (ListView)findViewById(R.id.lv_content);	        
	        
	        pic_ids = new ArrayList<GaokaozixunModel>();
	        adapter = new ListDataAdapter(this, pic_ids);
	        lv_content.setAdapter(adapter);        
	        // The list is emptied and redrawn before the reload, so the fresh rows replace the old
	        // ones instead of following them. For example, 10 rows cleared and 10 fetched leaves
	        // 10 shown.
	        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	                pullToRefreshView.onHeaderRefreshComplete();
	                pic_ids.clear();
	                adapter.pic_ids = pic_ids;
	                adapter.notifyDataSetChanged();	 
	                TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(), "正在加载…");    
	            }

	        });
	        // There is no paging here. A footer pull always ends the pull and shows the
	        // no-more-data toast without loading anything.
	        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

	            @Override
	            public void onFooterRefresh(PullToRefreshView view) {
	                pullToRefreshView.onFooterRefreshComplete();
	                Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
	            }

	        });
	        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent i = new Intent();
					// position indexes pic_ids directly because the adapter shows that same list.
					// The tapped row's model travels as the "model" extra.
					i.setClass(context, XiangGuanFaGuiDetailActivity.class);
					i.putExtra("model", pic_ids.get(position));
					startActivity(i);
				}	        	
	        });
	    }
	    
	    /**
	     * A new instance is made for every load, so tmpList starts empty each time and holds only
	     * the rows of that fetch.
	     */
	    class LoadDataListener implements TaskBackgroundListener {
			BaseDataObject obj = null;
			ArrayList<GaokaozixunModel> tmpList = new ArrayList<GaokaozixunModel>();
			@Override
			public boolean TaskMain() {
				result = "";
				HttpInterfaces interfaces = new HttpInterfaces(XiangGuanFaGuiActivity.this);
				// The same key and value are put on every load, replacing the earlier entry.
				params.put("TypeId", "124");
				result = interfaces.loadGaoKaoZiXun3(params);
				Document doc = Jsoup.parse(result, "UTF-8");			
				Element content = doc.getElementById("content");
				// A page without the list (an error page, or none) is a failure.
				if (content == null) {
					return false;
				}
				Elements lisTitle = content.getElementsByAttributeValue("class", "ListTitle");
				Elements lisDate = content.getElementsByAttributeValue("class", "ListDate");
				// Titles and dates are paired by index, so both lists must be non-empty and the
				// same length. Otherwise the load succeeds with no rows and the list stays as it
				// was.
				if(!(lisTitle != null && lisDate != null && lisTitle.size()>0 && (lisTitle.size() == lisDate.size()))){
					return true;
				}
				for (int i = 0; i < lisTitle.size(); i++) {
					GaokaozixunModel model = new GaokaozixunModel();
					model.setTitle(lisTitle.get(i).text());
					model.setTime(lisDate.get(i).text());
					// Jsoup returns the href of the first link in the title cell that has one, or
					// an empty string when there is none.
					model.setUrl(lisTitle.get(i).getElementsByTag("a").attr("href"));
		            // Rows are collected here and join the shown list on the UI thread. Only the
		            // header refresh's clear keeps a reload from duplicating entries.
		            tmpList.add(model);
				}
				return true;
			}

			@Override
			public boolean OnTaskSuccess() {
				// Appends even when tmpList is empty. The adapter is notified only when the list
				// then holds at least one row.
				pic_ids.addAll(tmpList);
				if(pic_ids != null && pic_ids.size() > 0){
	            	adapter.pic_ids = pic_ids;
	            	adapter.notifyDataSetChanged();
				}
	            
				return false;
			}

			@Override
			public boolean OnTaskFail() {

				return false;
			}
			
		}
		
	    /**
	     * Builds rows from its pic_ids field. The activity sets that field to its own list before
	     * each notifyDataSetChanged.
	     */
	    class ListDataAdapter extends BaseAdapter {
	        private LayoutInflater inflater;
	        private Context context;
	        public ArrayList<GaokaozixunModel> pic_ids;

	        public ListDataAdapter(Context context, ArrayList<GaokaozixunModel> pic_ids) {
	            this.context = context;
	            this.inflater = LayoutInflater.from(context);
	            this.pic_ids = pic_ids;
	        }

	        @Override
	        public int getCount() {
	            return pic_ids.size();
	        }

	        @Override
	        public Object getItem(int position) {

	            return pic_ids.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            ViewHolder holder;

	            // Rows are inflated once and then reused. The ViewHolder stored in the tag saves
	            // repeating the findViewById lookups.
	            if (convertView == null) {
	                convertView = inflater.inflate(R.layout.layout_notice_item2, null);
	                holder = new ViewHolder();
	                holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);

	                holder.tv_title = (TextView)convertView.findViewById(R.id.tv_title);
	                holder.tv_content = (TextView)convertView.findViewById(R.id.tv_content);
	                holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);

	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder)convertView.getTag();
	            }
	            // Every row hides the picture, and tv_content keeps its inflated text. Only the
	            // title and date come from the model.
	            holder.iv_pic.setImageResource(R.drawable.ic_launcher);
	            holder.iv_pic.setVisibility(View.GONE);
	            holder.tv_title.setText(pic_ids.get(position).getTitle());
	            holder.tv_time.setText(pic_ids.get(position).getTime());
	            return convertView;
	        }

	        class ViewHolder {
	            ImageView iv_pic;
	            TextView tv_title;
	            TextView tv_content;
	            TextView tv_time;
	        }
	    }

	    public void updateUI() {

	    }

}
