/*
 * Shows a paged, pull-to-refresh list of recommendation items fetched from the server and opens a
 * detail screen for a tapped item. onCreateView resets paging state, calls init to wire the
 * adapter to the shared pic_ids list and the refresh and click listeners, then starts the first
 * load. Each load runs a new LoadDataListener through TaskRunBackground. That listener requests
 * page number page of size pageSize and appends the items to pic_ids. page and IsEnd are shared by
 * the refresh handlers and the listener, and they decide what the next load asks for.
 */
package com.ralmelio.funs;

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

import com.ralmelio.base.fragment.BaseFragment;
import com.ralmelio.ex_helper.R;
import com.ralmelio.funs.mthird.AdvDetailActivity;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.AdvBaseModel;
import com.ralmelio.http.model.AdvModel;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.view.PullToRefreshView;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;

/**
 * @category 院校推荐
 */
public class ThirdFragment extends BaseFragment {

	private View contentView;
	// top bar
	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_content;
	private ListDataAdapter adapter;
	private String type = "0";
	//分页
	private int pageSize = 20;
	/**
	 * Zero-based page index sent with each request; it only advances after a full page comes back.
	 */
	private int page = 0;
	// 是否是尾页
	private boolean IsEnd = false;
		
	/**
	 * Backing list for the adapter; the same instance is handed to ListDataAdapter, so appending
	 * here and calling notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<AdvBaseModel> pic_ids;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		contentView = inflater.inflate(R.layout.fragment_third, null);

		// The list and paging state are set before init, because init hands pic_ids to the adapter
		// and the first load below appends to it.
		pic_ids = new ArrayList<AdvBaseModel>();
		page = 0;
		IsEnd = false;
		init();
		//获取数据
		TaskRunBackground.RunTaskWithMsg(getActivity(),
				new LoadDataListener(),"正在加载…");
		return contentView;
	}

	public void init() {
		
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("院校推荐");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(
				R.color.sky_blue));
		id_topbar.setVisibility(View.GONE);
		pullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) contentView.findViewById(R.id.lv_content);
		adapter = new ListDataAdapter(getActivity(),pic_ids);
		lv_content.setAdapter(adapter);
		
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				view.onHeaderRefreshComplete();
				// Pulling down discards all loaded rows and restarts from page 0 with IsEnd
				// cleared, so the next load fetches the first page again.
				IsEnd = false;
				page = 0;
				pic_ids.clear();
				adapter.pic_ids = pic_ids;
				adapter.notifyDataSetChanged();
				TaskRunBackground.RunTaskWithMsg(getActivity(),
						new LoadDataListener(),"正在加载…");
			}
		});
		
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				view.onFooterRefreshComplete();
				// Once a short page has set IsEnd, pulling up only shows a no-more-data toast
				// instead of requesting.
				if(IsEnd){
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
					return;
				}
				TaskRunBackground.RunTaskWithMsg(getActivity(),
						new LoadDataListener(),"正在加载…");
			}
		});
		
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AdvDetailActivity.class);
				// position indexes pic_ids directly, since the list has no header rows.
				intent.putExtra("model", pic_ids.get(position));
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * Binds each AdvBaseModel to a row showing name, content and creation date; the picture view
	 * is always hidden.
	 */
	class ListDataAdapter extends BaseAdapter{

		public ArrayList<AdvBaseModel> pic_ids;
		private Context context;
		private LayoutInflater inflater;
		
		public ListDataAdapter(Context context, ArrayList<AdvBaseModel> pic_ids){
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.pic_ids = pic_ids;
		}
		
		@Override
		public int getCount() {
			return pic_ids.size()
					;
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
		public View getView(int position, View convertView,
				ViewGroup parent) {
			// Rows are inflated once and their child views cached in a ViewHolder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_notice_item2, null);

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
			holder.tv_title.setText(pic_ids.get(position).getName());
			holder.tv_content.setText(pic_ids.get(position).getContent());
			holder.tv_time.setText(pic_ids.get(position).getCreateDate());
			return convertView;
		}

		class ViewHolder{
			public ImageView iv_pic;
			public TextView tv_title;
			public TextView tv_content;
			public TextView tv_time;
		}
	}
	
	/**
	 * A new instance is made for every load, so obj starts null each time; TaskMain stores the
	 * response and OnTaskSuccess applies it to the list.
	 */
	class LoadDataListener implements TaskBackgroundListener {

		BaseDataObject obj = null;
		@Override
		public boolean TaskMain() {
			HttpInterfaces http = new HttpInterfaces(getActivity());
			//type 01--院校推荐
			obj = http.getAdvUrlsList(
					"1", page+"", pageSize+"", "01");
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if(obj!=null && "true".equals(obj.getSuccess())){
				AdvModel model = (AdvModel)obj;
				if(model.getItems()!=null&&model.getItems().size() != 0){
					// A page shorter than pageSize marks the end: with pageSize 20, a reply of 20
					// items moves page from 0 to 1 for the next load, while 7 items set IsEnd and
					// leave page as is.
					if(model.getItems().size()<pageSize){
						IsEnd = true;
					}else{
						page++;	
					}
					pic_ids.addAll(model.getItems());
					adapter.pic_ids = pic_ids;
					adapter.notifyDataSetChanged();
				}else{
					// An empty or missing item list shows the no-more-data toast but leaves IsEnd
					// unchanged.
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				// A null result and one whose success flag is not "true" both show the same
				// failure toast.
				if(obj!=null){
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		@Override
		public boolean OnTaskFail() {
			return false;
		}
		
	}
	
}
