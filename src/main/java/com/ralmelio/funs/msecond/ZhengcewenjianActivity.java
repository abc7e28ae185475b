/*
 * Shows a list of titles and dates that it scrapes page by page from an HTML form page. Pulling up
 * loads more rows and pulling down starts over. Each load runs a LoadDataListener through
 * TaskRunBackground. Its TaskMain fetches the page with the current params, parses it with Jsoup,
 * saves the page's hidden form fields back into params for the next-page request, and collects
 * title/date rows into its own tmpList. OnTaskSuccess then appends those rows to pic_ids and
 * refreshes the adapter. pic_ids, params, page and IsEnd are activity state that the refresh
 * listeners reset or test. Tapping a row opens XiangGuanFaGuiDetailActivity with that row's model.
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

public class ZhengcewenjianActivity extends BaseUIActivity {

	/**
	 * Raw HTML of the latest load; TaskMain resets it to empty before each fetch.
	 */
	private String result = "";
	private CustomTopBar id_topbar;
	/**
	 * Rows on screen. The adapter holds this same list object, so a change only needs clearing or
	 * appending here and then calling notifyDataSetChanged.
	 */
	private ArrayList<GaokaozixunModel> pic_ids;
	private ListView lv_content;
	/**
	 * Form fields posted with the next request. It is empty for the first load. After each parsed
	 * page, TaskMain replaces it with that page's next-page fields, and a pull-down refresh clears
	 * it so loading starts over.
	 */
	private HashMap<String, String> params;
	private PullToRefreshView pullToRefreshView;
	private ListDataAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zzwj);

		params = new HashMap<String, String>();

		init();

		// First load: isfirst is true and params is still empty.
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(true),
				"正在加载…");

	}

	private void init() {

		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("政策文件");
		id_topbar.setTopbarBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(this.getResources()
				.getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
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

		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The pull animation ends at once; the loading message from RunTaskWithMsg
						// covers the wait.
						pullToRefreshView.onHeaderRefreshComplete();
						// Before the new load, rows, end flag, page count and form fields all go
						// back to their start values, so the request matches the one sent from
						// onCreate.
						pic_ids.clear();
						adapter.pic_ids = pic_ids;
						adapter.notifyDataSetChanged();
						IsEnd = false;
						page = 1;
						params.clear();

						TaskRunBackground.RunTaskWithMsg(context,
								new LoadDataListener(true), "正在加载…");
					}
				});
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						pullToRefreshView.onFooterRefreshComplete();
						// IsEnd is set by the last OnTaskSuccess; once set, only a pull-down
						// refresh clears it.
						if (IsEnd) {
							Toast.makeText(context, "暂无更多数据",
									Toast.LENGTH_SHORT).show();
						} else {
							TaskRunBackground.RunTaskWithMsg(context,
									new LoadDataListener(false), "正在加载…");
						}
					}
				});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(context, XiangGuanFaGuiDetailActivity.class);
				// position indexes pic_ids directly because the adapter shows that same list.
				i.putExtra("model", pic_ids.get(position));
				startActivity(i);
			}
		});
	}

	/**
	 * Counts successful loads: starts at 1, rises in OnTaskSuccess and goes back to 1 on refresh.
	 */
	int page = 1;
	boolean IsEnd = false;

	/**
	 * Each load gets a fresh listener, so tmpList holds only that load's rows. TaskMain returns
	 * false only when the page lacks __VIEWSTATE or the content element; every other outcome
	 * returns true, even when no rows are found.
	 */
	class LoadDataListener implements TaskBackgroundListener {
		BaseDataObject obj = null;
		boolean isfirst = false;
		ArrayList<GaokaozixunModel> tmpList = null;
		
		public LoadDataListener(boolean isfirst) {
			this.isfirst = isfirst;
			tmpList = new ArrayList<GaokaozixunModel>();
		}

		@Override
		public boolean TaskMain() {

			result = "";
			HttpInterfaces interfaces = new HttpInterfaces(
					ZhengcewenjianActivity.this);

			result = interfaces.loadGaoKaoZiXun2(params, isfirst);

			Document doc = Jsoup.parse(result, "UTF-8");
			// A page without the list's form (an error page, or none) is a failure.
			if (doc.getElementById("__VIEWSTATE") == null || doc.getElementById("content") == null) {
				return false;
			}

			// The page this request was posted from, if any.
			String shown = params.get("__VIEWSTATE");
			// Form fields for requesting the next page
			params.clear();
			params.put("__EVENTTARGET", "PagesUpDown$btnNext");
			params.put("__EVENTARGUMENT", "");
			// Jsoup's getElementById returns null for a missing hidden input; the check above has
			// found __VIEWSTATE and "content", and the site's form holds the other two with them.
			params.put("__VIEWSTATE", doc.getElementById("__VIEWSTATE").attr("value"));
			params.put("__VIEWSTATEGENERATOR", doc
					.getElementById("__VIEWSTATEGENERATOR").attr("value"));
			params.put("__EVENTVALIDATION", doc
					.getElementById("__EVENTVALIDATION").attr("value"));
			params.put("__VIEWSTATE", doc.getElementById("__VIEWSTATE").attr("value"));
			// A next-page post from the last page gets that page again: nothing new.
			if (params.get("__VIEWSTATE").equals(shown)) {
				return true;
			}
			
			
			Element content = doc.getElementById("content");
			
			// Titles and dates are paired by index, so both lists must have the same nonzero
			// length. Otherwise no rows are kept, tmpList stays empty and OnTaskSuccess ends the
			// list; for example, 10 titles with 9 dates adds nothing.
			Elements lisTitle = content.getElementsByAttributeValue("class", "ListTitle");
			Elements lisDate = content.getElementsByAttributeValue("class", "ListDate");
			if(lisTitle == null || lisDate == null || 
					lisTitle.size() <= 0 || lisTitle.size() != lisDate.size()){
				return true;
			}
			
			for (int i = 0; i < lisTitle.size(); i++) {
				GaokaozixunModel model = new GaokaozixunModel();
				model.setTitle(lisTitle.get(i).text());
				model.setTime(lisDate.get(i).text());
				// Jsoup's Elements.attr gives the href of the first link that has one, or an empty
				// string when the title holds no link.
				model.setUrl(lisTitle.get(i).getElementsByTag("a").attr("href"));
				tmpList.add(model);
			}
			
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// page rises even when the load found no rows.
			page++;
			// A load that brings no new rows ends the list.
			IsEnd = tmpList.size() == 0;
						
			if(tmpList == null || tmpList.size() <= 0){
				return false;
			}
			// Appends after the rows already shown, then redraws the list.
			pic_ids.addAll(tmpList);
			adapter.pic_ids = pic_ids;
			adapter.notifyDataSetChanged();
			
			return false;
		}

		@Override
		public boolean OnTaskFail() {
			return false;
		}
	}

	public void updateUI() {

	}

	/**
	 * Reads rows straight from the activity's pic_ids list, so it keeps no copy of its own that
	 * would need to stay in step.
	 */
	class ListDataAdapter extends BaseAdapter {
		public ArrayList<GaokaozixunModel> pic_ids;
		private Context context;
		private LayoutInflater inflater;

		public ListDataAdapter(Context context,
				ArrayList<GaokaozixunModel> pic_ids) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.pic_ids = pic_ids;
		}

		@Override
		public int getCount() {
			return this.pic_ids.size();
		}

		@Override
		public Object getItem(int position) {
			return this.pic_ids.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row view is inflated only when the list has none to recycle. Its ViewHolder
			// rides in the view's tag, so recycled rows skip the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_notice_item2,
						null);
				holder = new ViewHolder();
				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);

				convertView.setTag(holder);
			}

			holder = (ViewHolder) convertView.getTag();

			// Each row shows only title and time. The picture is hidden on every bind because
			// recycled views come back in whatever state they were left.
			holder.iv_pic.setImageResource(R.drawable.ic_launcher);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_title.setText(pic_ids.get(position)
					.getTitle());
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

}
