/*
 * Shows a paged list of guide entries scraped from an HTML form page. onCreate starts a
 * LoadDataListener through TaskRunBackground. Its TaskMain fetches a page using the form fields in
 * params, parses it with Jsoup, and stores that page's hidden form state back into params as a
 * next-page post. It also collects title, date and link rows into its own tmpList, and
 * OnTaskSuccess appends them to pic_ids, the list the adapter reads. A header pull resets the
 * list, page, IsEnd and params so loading starts over, and a footer pull loads the next page
 * unless IsEnd is set.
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

public class BaokaozhinanActivity extends BaseUIActivity {

	   private CustomTopBar id_topbar;

	    /**
	     * Form fields posted with the next load, shared by every LoadDataListener. It is empty for
	     * a first-page load. After each parsed page it holds the fields that ask for the following
	     * page.
	     */
	    private HashMap<String, String> params;
	    /**
	     * Raw HTML of the latest response, overwritten at the start of each TaskMain.
	     */
	    private String result = "";
	   
	    /**
	     * Starts at 1, goes up by one after each successful load and goes back to 1 on a header
	     * refresh.
	     */
	    int page = 1;
	    /**
	     * Set when a load adds no rows. Footer pulls then only show a toast until a header refresh
	     * clears it.
	     */
	    boolean IsEnd = false;
	    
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
	        setContentView(R.layout.activity_bkzn);
	        params = new HashMap<String, String>();
	        init();	        
	        // The first load runs with empty params and isfirst true, the same state a header
	        // refresh rebuilds.
	        TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(true), "正在加载…");
	    }

	    private void init() {
	        id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
	        id_topbar.setTopbarTitle("报考指南");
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
	        // The old rows are cleared and shown as gone before the reload. params is emptied so
	        // the load requests the first page instead of posting the last page's form state.
	        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

	            @Override
	            public void onHeaderRefresh(PullToRefreshView view) {
	                pullToRefreshView.onHeaderRefreshComplete();
	                pic_ids.clear();
	                adapter.pic_ids = pic_ids;
	                adapter.notifyDataSetChanged();
	                IsEnd = false;
	                page  = 1;
	                params.clear();
	                TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(true), "正在加载…");    
	            }

	        });
	        // Each footer pull runs a load with isfirst false, which posts the next-page fields
	        // left in params by the previous load.
	        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

	            @Override
	            public void onFooterRefresh(PullToRefreshView view) {
	                pullToRefreshView.onFooterRefreshComplete();
	                if(IsEnd)
	                    Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
	                else
	                	TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(false), "正在加载…");  
	            }

	        });
	        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// position indexes pic_ids directly because the adapter shows that same list.
					// The tapped row's model travels as the "model" extra.
					Intent i = new Intent();
					i.setClass(context, XiangGuanFaGuiDetailActivity.class);
					i.putExtra("model", pic_ids.get(position));
					startActivity(i);
				}	        	
	        });
	    }
	    
	    /**
	     * One instance runs per load. tmpList starts empty for each instance, so a load only ever
	     * adds the rows of the one page it fetched. isfirst is passed through to loadGaoKaoZiXun1.
	     */
	    class LoadDataListener implements TaskBackgroundListener {
			BaseDataObject obj = null;
			boolean isfirst = false;
			ArrayList<GaokaozixunModel> tmpList = null;
			public LoadDataListener(boolean isfirst){
				this.isfirst = isfirst;
				tmpList =  new ArrayList<GaokaozixunModel>();
			}
			@Override
			public boolean TaskMain() {
				result = "";
				HttpInterfaces interfaces = new HttpInterfaces(BaokaozhinanActivity.this);
				result = interfaces.loadGaoKaoZiXun1(params, isfirst);
				Document doc = Jsoup.parse(result, "UTF-8");
				// A page without the list's form (an error page, or none) is a failure.
				if (doc.getElementById("__VIEWSTATE") == null || doc.getElementById("content") == null) {
					// params is left untouched here, so a retry posts the same form state as the
					// request that failed.
					return false;
				}
				// The page this request was posted from, if any.
				String shown = params.get("__VIEWSTATE");
				// Form fields for requesting the next page
				params.clear();
				// These fields repeat a press of the page's next button: __EVENTTARGET names that
				// control, and the view state, generator and validation values are copied from the
				// page just parsed.
				params.put("__EVENTTARGET", "PagesUpDown$btnNext");
				params.put("__EVENTARGUMENT", "");
				params.put("__VIEWSTATE", doc.getElementById("__VIEWSTATE").attr("value"));
				params.put("__VIEWSTATEGENERATOR", doc.getElementById("__VIEWSTATEGENERATOR").attr("value"));
				params.put("__EVENTVALIDATION", doc.getElementById("__EVENTVALIDATION").attr("value"));
				params.put("__VIEWSTATE",doc.getElementById("__VIEWSTATE").attr("value"));
				// A next-page post from the last page gets that page again: nothing new.
				if (params.get("__VIEWSTATE").equals(shown)) {
					return true;
				}
				Element content = doc.getElementById("content");
				Elements lisTitle = content.getElementsByAttributeValue("class", "ListTitle");
				Elements lisDate = content.getElementsByAttributeValue("class", "ListDate");
				// Titles and dates are paired by index, so both lists must be non-empty and the
				// same length. Otherwise the load counts as a success with no rows.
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
		            tmpList.add(model);
				}			
				return true;
			}

			@Override
			public boolean OnTaskSuccess() {
	            // Only successful loads reach here. A failed load leaves page, IsEnd and the list
	            // as they were.
	            page++;
	            // A load that brings no new rows ends the list.
	            IsEnd = tmpList.size() == 0;
				if(tmpList != null && tmpList.size() > 0){
					pic_ids.addAll(tmpList);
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
	            // Row ids are just positions, so they change when the list is cleared and
	            // reloaded.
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
