/*
 * Shows one article from the notice list. The model passed in by the list screen supplies the page
 * URL. A background task fetches that page with an empty parameter map, parses it with Jsoup and
 * keeps only the inner HTML of the element with id NewsRight. On success that HTML is rendered
 * into tv_content. The result field is the handoff: TaskMain writes it and OnTaskSuccess reads it.
 */
package com.ralmelio.funs.msecond;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.GaokaozixunModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class XiangGuanFaGuiDetailActivity extends BaseUIActivity {
	private CustomTopBar id_topbar;
	private HashMap<String, String> params;
	private LinearLayout layout_content;
	private GaokaozixunModel model;
	private TextView tv_time;
	private TextView tv_title;
	private TextView tv_content;
	/**
	 * Holds the raw page text first, then only the extracted article markup; shared between the
	 * background task and its success callback.
	 */
	private String result = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgfg_detail);
		// Created empty before the task starts and sent as-is with the detail request.
		params = new HashMap<String, String>();
		init();

		// Must come after init(), because the listener reads model for the URL and tv_content for
		// display.
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(), "正在加载…");
	}

	private void init() {
		// Put here by XinxigongsiActivity under the same key when a row is tapped; its URL comes
		// from the row's link href.
		model = (GaokaozixunModel) this.getIntent().getSerializableExtra("model");

		if (model == null) {
			finish();
		}

		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("详情");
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

		layout_content = (LinearLayout) findViewById(R.id.layout_content);

		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);

	}

	/**
	 * Inflates the row layout only when no recycled view is given and caches its child views in a
	 * ViewHolder tag, so reused rows skip findViewById. Each bind shows title and time and hides
	 * the picture.
	 */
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

		@Override
		public boolean TaskMain() {
			// Reset first so a failed fetch does not leave the previous page text in place.
			result = "";
			HttpInterfaces hi = new HttpInterfaces(XiangGuanFaGuiDetailActivity.this);
			result = hi.loadGaoKaoZiXunDetail3(model.getUrl(), params);

			Document doc = Jsoup.parse(result, "UTF-8");

			Element content = doc.getElementById("NewsRight");
			// A page without the article (an error page, or none) is a failure.
			if (content == null) {
				return false;
			}

			// Only the article container's inner markup is kept, so headers and navigation of the
			// page never reach the TextView.
			result = content.html();

			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Html.fromHtml turns the markup into styled text, keeping simple formatting tags.
			tv_content.setText(Html.fromHtml(result));

			return false;
		}

		@Override
		public boolean OnTaskFail() {
			return false;
		}
	}
}
