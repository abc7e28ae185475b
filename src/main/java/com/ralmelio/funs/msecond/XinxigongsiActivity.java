/*
 * Shows a paged list of notices scraped from an ASP.NET WebForms page. Each load posts the form
 * fields saved from the previous response. Those fields are __VIEWSTATE, __VIEWSTATEGENERATOR and
 * __EVENTVALIDATION, with __EVENTTARGET set to the next-page button, so each call asks the server
 * for the following page. Rows are built from matching ListTitle and ListDate elements inside
 * #content and appended to pic_ids, the list the adapter also holds. Pulling down clears rows and
 * form state and starts over from the first page. Pulling up loads the next page until a load
 * yields no rows. Tapping a row opens XiangGuanFaGuiDetailActivity with that row's model.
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

public class XinxigongsiActivity extends BaseUIActivity {
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_content;
	private ListDataAdapter adapter;
	/**
	 * The same list object the adapter holds, so appending here and calling notifyDataSetChanged
	 * updates the view; row clicks index into it by position.
	 */
	private ArrayList<GaokaozixunModel> pic_ids;
	private String result = "";
	/**
	 * Carries the WebForms postback fields between loads; empty means the next request starts from
	 * the first page.
	 */
	private HashMap<String, String> params;
	/**
	 * Incremented once per successful load, even one that adds no rows; reset to 1 on pull-down.
	 */
	int page = 1;
	/**
	 * Set true when a load adds no rows; blocks further pull-up loads until a pull-down clears it.
	 */
	boolean IsEnd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xxgs);
		
		params = new HashMap<String, String>();
		init();

		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(true), "正在加载…");
	}

	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("信息公示");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) findViewById(R.id.lv_content);

		pic_ids = new ArrayList<GaokaozixunModel>();
		adapter = new ListDataAdapter(this, pic_ids);
		lv_content.setAdapter(adapter);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The header spinner is closed at once; the load shows its own progress message
				// instead.
				pullToRefreshView.onHeaderRefreshComplete();
				pic_ids.clear();
				adapter.pic_ids = pic_ids;
				adapter.notifyDataSetChanged();
				IsEnd = false;
				page = 1;
				// Clearing the saved form fields, together with isfirst true, makes the next
				// request start over; shown is then null in TaskMain, so the first page's rows are
				// parsed.
				params.clear();
				TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(true), "正在加载…");
			}
		});

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				pullToRefreshView.onFooterRefreshComplete();
				if (IsEnd) {
					Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
					return;
				}
				// isfirst false sends the saved postback fields, requesting the page after the
				// last one loaded.
				TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(false), "正在加载…");
			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent();
				i.setClass(context, XiangGuanFaGuiDetailActivity.class);
				// The detail screen reads this extra under the same key.
				i.putExtra("model", pic_ids.get(position));
				startActivity(i);
			}
		});
	}

	public void updateUI() {
		
	}

	class ListDataAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		public ArrayList<GaokaozixunModel> pic_ids;

		public ListDataAdapter(Context context, ArrayList<GaokaozixunModel> pic_ids) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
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
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.layout_notice_item2, null);
				ViewHolder holder = new ViewHolder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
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

	class LoadDataListener implements TaskBackgroundListener {
		BaseDataObject obj = null;
		boolean isfirst = false;

		/**
		 * Each load gets a fresh listener with its own empty tmpList, so rows from an earlier load
		 * are never appended twice.
		 */
		public LoadDataListener(boolean isfirst) {
			this.isfirst = isfirst;
			tmpList = new ArrayList<GaokaozixunModel>();
		}

		ArrayList<GaokaozixunModel> tmpList = null;

		@Override
		public boolean TaskMain() {
			result = "";
			HttpInterfaces hi = new HttpInterfaces(XinxigongsiActivity.this);
			// Sends the current params, empty on the first load or after a refresh, along with the
			// isfirst flag.
			result = hi.loadGaoKaoZiXun4(params, isfirst);

			Document doc = Jsoup.parse(result, "UTF-8");
			// A page without the list's form (an error page, or none) is a failure.
			if (doc.getElementById("__VIEWSTATE") == null || doc.getElementById("content") == null) {
				return false;
			}

			// The page this request was posted from, if any.
			String shown = params.get("__VIEWSTATE");
			// Rebuilt from scratch on each response so only this page's form state is posted next
			// time.
			params.clear();
			// Names the next-page button as the postback source, so posting these fields returns
			// the following page.
			params.put("__EVENTTARGET", "PagesUpDown$btnNext");
			params.put("__EVENTARGUMENT", "");
			params.put("__VIEWSTATE", doc.getElementById("__VIEWSTATE").attr("value"));
			params.put("__VIEWSTATEGENERATOR", doc.getElementById("__VIEWSTATEGENERATOR").attr("value"));
			params.put("__EVENTVALIDATION", doc.getElementById("__EVENTVALIDATION").attr("value"));
			params.put("__VIEWSTATE", doc.getElementById("__VIEWSTATE").attr("value"));
			// A next-page post from the last page gets that page again: nothing new.
			if (params.get("__VIEWSTATE").equals(shown)) {
				return true;
			}

			Element content = doc.getElementById("content");
			Elements lisTitle = content.getElementsByAttributeValue("class", "ListTitle");
			Elements lisDate = content.getElementsByAttributeValue("class", "ListDate");
			// Titles and dates are paired by index, so any count mismatch adds nothing. For
			// example, 20 titles and 19 dates give an empty load, and the list is then treated as
			// ended.
			if (lisTitle == null || lisDate == null || lisTitle.size() == 0
					|| lisTitle.size() != lisDate.size()) {
				return true;
			}
			for (int i = 0; i < lisTitle.size(); i++) {
				GaokaozixunModel tmp = new GaokaozixunModel();
				tmp.setTitle(lisTitle.get(i).text());
				tmp.setTime(lisDate.get(i).text());
				// The href of the title's link becomes the model's URL, which the detail screen
				// fetches as given.
				tmp.setUrl(lisTitle.get(i).getElementsByTag("a").attr("href"));
				tmpList.add(tmp);
			}

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Runs only after TaskMain returned true, so a failed request changes neither page nor
			// IsEnd.
			page++;
			// 没有更多信息: a load that brings no new rows ends the list
			IsEnd = tmpList.size() == 0;

			if (tmpList != null && tmpList.size() > 0) {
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
}
