/*
 * Shows a paged notice list with four category tabs. A tab click sets type, resets paging, empties
 * the shared noticeList and starts a LoadDataListener. A header pull reloads the current type from
 * page 0, and a footer pull fetches the next page until IsEnd is set. LoadDataListener appends
 * each successful page to noticeList, which the adapter and the item-click handler both read.
 * onStart clicks the first tab, so each start reloads type "0" from scratch.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralmelio.base.fragment.BaseFragment;
import com.ralmelio.ex_helper.R;
import com.ralmelio.funs.mfourth.NoticeDetailActivity;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.NoticeBaseModel;
import com.ralmelio.http.model.NoticeModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.view.PullToRefreshView;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;

/**
 * 此类的描述说明:公告
 * 
 */
public class FourthFragment extends BaseFragment implements View.OnClickListener{

	private View contentView;
	private CustomTopBar id_topbar;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	private ListView lv_content;
	private LinearLayout layout_btns;
	
	private PullToRefreshView pullToRefreshView;
	
	/**
	 * Category code sent to the server; the tab handlers set it to "0" through "3".
	 */
	private String type = "0";
	/**
	 * Used both as the request size and as the end test in OnTaskSuccess.
	 */
	private int pageSize = 20;
	/**
	 * Zero-based page index. It grows only after a full page arrives and is reset to 0 by every
	 * tab click and header refresh.
	 */
	private int page=0;
	/**
	 * Set once a short page arrives. While true, footer pulls show a toast and make no request.
	 */
	private boolean IsEnd=false;
	
	private ArrayList<NoticeBaseModel> noticeList;
	private ListDataAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_mfirst, null);
		
		// Built before init() because the adapter is given this same list instance and reads it
		// directly.
		noticeList = new ArrayList<NoticeBaseModel>();
		
		init();
		return contentView;
	}
	
	@Override
	public void onStart(){
		super.onStart();
		// Runs on every start, so coming back to the fragment clears loaded pages and fetches page
		// 0 of the first type again.
		tv_1.performClick();
	}
	
	public void init(){
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("通知");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setVisibility(View.GONE);
		
		tv_1 = (TextView) contentView.findViewById(R.id.tv_1);
		tv_2 = (TextView) contentView.findViewById(R.id.tv_2);
		tv_3 = (TextView) contentView.findViewById(R.id.tv_3);
		tv_4 = (TextView) contentView.findViewById(R.id.tv_4);
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		tv_4.setOnClickListener(this);
		
		pullToRefreshView = (PullToRefreshView) contentView.findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) contentView.findViewById(R.id.lv_content);
		
		tv_1.setText("最新");
		tv_2.setText("最热");
		tv_3.setText("资讯");
		tv_4.setText("规定");
		
		layout_btns = (LinearLayout) contentView.findViewById(R.id.layout_btns);
		// The row holding the tab views is hidden; loading still starts through the performClick
		// in onStart.
		layout_btns.setVisibility(View.GONE);
		
		adapter = new ListDataAdapter(getActivity(), noticeList);
		lv_content.setAdapter(adapter);
		
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The pull animation is completed at once, before the request runs.
				view.onHeaderRefreshComplete();
				
				IsEnd=false;page=0;
				// Clearing and notifying first removes the old rows before the new page arrives.
				// Assigning adapter.list points it at the same list it already held.
				noticeList.clear();adapter.list=noticeList;adapter.notifyDataSetChanged();
				
				TaskRunBackground.RunTaskWithMsg(getActivity(), new LoadDataListener(), "正在加载…");
			}
		});
		
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				view.onFooterRefreshComplete();
				
				if (IsEnd) {
					Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
				}else{
					TaskRunBackground.RunTaskWithMsg(getActivity(), new LoadDataListener(), "正在加载…");
				}
				
			}
		});
		
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NoticeDetailActivity.class);
				// The position indexes noticeList directly, since the list has no header views.
				intent.putExtra("model", noticeList.get(position));
				startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// All four cases follow one pattern: set the type code, reset paging, empty the list,
		// highlight the chosen tab in sky_blue and grey the others, then start a load.
		switch (v.getId()) {
		case R.id.tv_1:
			type="0";IsEnd=false;page=0;
			//获取最新公告
			noticeList.clear();adapter.list=noticeList;adapter.notifyDataSetChanged();
			tv_1.setTextColor(getResources().getColor(R.color.sky_blue));
			tv_2.setTextColor(getResources().getColor(R.color.gray));
			tv_3.setTextColor(getResources().getColor(R.color.gray));
			tv_4.setTextColor(getResources().getColor(R.color.gray));
			
			TaskRunBackground.RunTaskWithMsg(getActivity(), new LoadDataListener(), "正在加载…");
			break;
		case R.id.tv_2:
			type="1";IsEnd=false;page=0;
			//获取最热公告
			noticeList.clear();adapter.list=noticeList;adapter.notifyDataSetChanged();
			tv_1.setTextColor(getResources().getColor(R.color.gray));
			tv_2.setTextColor(getResources().getColor(R.color.sky_blue));
			tv_3.setTextColor(getResources().getColor(R.color.gray));
			tv_4.setTextColor(getResources().getColor(R.color.gray));
			
			TaskRunBackground.RunTaskWithMsg(getActivity(), new LoadDataListener(), "正在加载…");
			break;
		case R.id.tv_3:
			type="2";IsEnd=false;page=0;
			//获取资讯公告
			noticeList.clear();adapter.list=noticeList;adapter.notifyDataSetChanged();
			tv_1.setTextColor(getResources().getColor(R.color.gray));
			tv_2.setTextColor(getResources().getColor(R.color.gray));
			tv_3.setTextColor(getResources().getColor(R.color.sky_blue));
			tv_4.setTextColor(getResources().getColor(R.color.gray));
			
			TaskRunBackground.RunTaskWithMsg(getActivity(), new LoadDataListener(), "正在加载…");
			break;
		case R.id.tv_4:
			type="3";IsEnd=false;page=0;
			//获取规定公告
			noticeList.clear();adapter.list=noticeList;adapter.notifyDataSetChanged();
			tv_1.setTextColor(getResources().getColor(R.color.gray));
			tv_2.setTextColor(getResources().getColor(R.color.gray));
			tv_3.setTextColor(getResources().getColor(R.color.gray));
			tv_4.setTextColor(getResources().getColor(R.color.sky_blue));
			
			TaskRunBackground.RunTaskWithMsg(getActivity(), new LoadDataListener(), "正在加载…");
			break;
		}
	}
	
	
	/**
	 * Reads list on every call, so changes to noticeList show after notifyDataSetChanged.
	 * getItemId returns the position.
	 */
	class ListDataAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		public ArrayList<NoticeBaseModel> list;
		
		public ListDataAdapter(Context con,ArrayList<NoticeBaseModel> list2) {
			this.context=con;
			inflater=LayoutInflater.from(context);
			this.list = list2;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated and its ViewHolder stored only when no recycled view is
			// given; recycled rows reuse the stored holder.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.layout_notice_item2,null);
				ViewHolder holder = new ViewHolder();
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
				holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
				holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
				
				convertView.setTag(holder);
			}
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The picture is set and then hidden on every row, so only title, content and date are
			// visible.
			holder.iv_pic.setImageResource(R.drawable.ic_launcher);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_title.setText(list.get(position).getName());
			holder.tv_content.setText(list.get(position).getContent());
			holder.tv_time.setText(list.get(position).getCreateDate());
			
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView iv_pic;
			TextView tv_title;
			TextView tv_content;
			TextView tv_time;
		}
		
	}
	
	
	/**
	 * TaskMain makes the request and keeps the reply in obj; OnTaskSuccess then checks obj and
	 * updates the list and adapter. type and page are read when TaskMain runs, so they must be set
	 * before the task is started.
	 */
	class LoadDataListener implements TaskBackgroundListener {

		private String result;
		BaseDataObject obj=null;
		
		@Override
		public boolean TaskMain() {
			result = "";
			
			HttpInterfaces httpInterfaces = new HttpInterfaces(getActivity());
			obj= httpInterfaces.getNoticeList(type, page+"", pageSize+"","01");

			// Returns true even when the request returned null; that case is filtered out by the
			// null check in OnTaskSuccess.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Null or a non-"true" success value leaves the list, page and IsEnd unchanged.
			if (obj!=null && "true".equals(obj.getSuccess())) {
				NoticeModel model = (NoticeModel) obj;
				
				// With pageSize 20, a reply of 20 items moves page from 0 to 1, while 7 items set
				// IsEnd and leave page as it is. A last page of exactly 20 items ends paging only
				// on the next pull, which returns fewer.
				if (model.getItems().size()<pageSize) {
					IsEnd=true;
				}else{
					page+=1;
				}
				
				noticeList.addAll(model.getItems());
				adapter.list=noticeList;adapter.notifyDataSetChanged();
			}

			return false;
		}

		@Override
		public boolean OnTaskFail() {
			return false;
		}
	}
}
