/*
 * Shows a pull-to-refresh list of aid entries, each with a title, a summary and a picture, scraped
 * from a web page. Each load runs a LoadDataListener through TaskRunBackground: its TaskMain
 * downloads the page and parses the anchors with jsoup into a private list, and OnTaskSuccess
 * appends them to the dataList the adapter reads. A header pull clears the list and resets the
 * page counter and the end flag before reloading. A footer pull loads again only while IsEnd is
 * false. Tapping a row opens ZizhuDetailActivity with the entry's address and name.
 */
package com.ralmelio.funs.mfirst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.RequestClientByInputStream;
import com.ralmelio.http.model.YuanxiaokuModel;
import com.ralmelio.http.model.ZizhuModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.view.PullToRefreshView;
import com.ralmelio.util.widget.CustomTopBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ZizhuListActivity extends BaseUIActivity {

	private String result = "";
	private ListView lv_content = null;
	private ListDataAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	/**
	 * The one list that the adapter, item clicks and every load share; loads only append to it and
	 * only a header refresh clears it.
	 */
	private ArrayList<ZizhuModel> dataList;
	/**
	 * Counts loads that returned a full page; IsEnd becomes true after a short page and blocks
	 * footer loads until a header refresh.
	 */
	private int page = 0;
	private int pageSize = 20;
	private boolean IsEnd = false;
	boolean IsFormatOption = false;
	private CustomTopBar id_topbar;
	/**
	 * Passed as the request parameters on every load; nothing in this class puts entries in it.
	 */
	private HashMap<String, String> params;
	private YuanxiaokuModel yuanxiaokuModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zizhulist);
		params = new HashMap<String, String>();
		dataList = new ArrayList<ZizhuModel>();
		// init must run before the first load so that the adapter exists when OnTaskSuccess calls
		// notifyDataSetChanged.
		init();
		updateUI();
		// The first load starts at once, showing the loading message while the listener's TaskMain
		// runs.
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(),
				"正在加载…");
	}

	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("贫困资助");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightText("筛选");
		id_topbar.setTopbarRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) findViewById(R.id.lv_content);
		// This replaces the list made in onCreate, and the adapter is built on this instance, so
		// dataList and adapter.pic_ids stay the same object.
		dataList = new ArrayList<ZizhuModel>();
		adapter = new ListDataAdapter(this, dataList);
		lv_content.setAdapter(adapter);
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// A header pull restarts from page 0, clears the end flag and empties the
						// list before reloading.
						pullToRefreshView.onHeaderRefreshComplete();
						page = 0;
						IsEnd = false;
						dataList.clear();
						adapter.pic_ids = dataList;
						adapter.notifyDataSetChanged();
						TaskRunBackground.RunTaskWithMsg(context,
								new LoadDataListener(), "正在加载…");
					}
				});

		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// The footer indicator is closed at once; the load shows its own loading
						// message instead.
						pullToRefreshView.onFooterRefreshComplete();
						if (IsEnd) {
							Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT)
									.show();
						} else {
							TaskRunBackground.RunTaskWithMsg(context,
									new LoadDataListener(), "正在加载…");
						}
					}
				});

		lv_content
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent();
						i.setClass(context,ZizhuDetailActivity.class);
						// The entry's href is joined to the fixed base address, and position
						// indexes dataList, the same list the adapter draws from.
						i.putExtra("url", "http://haedu.gov.cn/zizhu/"+dataList.get(position).getUrl());
						i.putExtra("title", dataList.get(position).getName());
						// The detail screen receives the fixed type "01" with every entry.
						i.putExtra("type", "01");
						startActivity(i);
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void updateUI() {

	}

	class ListDataAdapter extends BaseAdapter {
		DisplayImageOptions options = null;

		class ViewHolder {
			ImageView iv_pic;
			TextView tv_title;
			TextView tv_content;
			TextView tv_time;

		}

		private Context context;
		private LayoutInflater inflater;
		public ArrayList<ZizhuModel> pic_ids;
		ImageSize imageSize;

		public ListDataAdapter(Context context, ArrayList<ZizhuModel> pic_ids) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.pic_ids = pic_ids;

			// Pictures are cached in memory and on disk, and resource id 0 is given for empty or
			// failed addresses.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(0).showImageOnFail(0)
					.cacheInMemory(true).cacheOnDisc(true).build();
			// Pictures are requested at 200 by 200 pixels.
			imageSize = new ImageSize(200, 200);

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
			ViewHolder holder = null;
			// Only a new row is inflated and given a holder; a recycled row reuses the holder
			// stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_notice_item7,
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
			// The launcher icon is set first, so a recycled row does not show the previous entry's
			// picture while the new one loads.
			holder.iv_pic.setImageResource(R.drawable.ic_launcher);
			holder.tv_title.setText(pic_ids.get(position).getName());
			holder.tv_time.setText("");
			holder.tv_content.setText(pic_ids.get(position).getContent());
			final ImageView iv_pic = holder.iv_pic;
			// A recycled row may still have an older load running; the tag names the picture the
			// row shows now, and only that load sets it.
			String picUrl = "http://haedu.gov.cn/zizhu/" + pic_ids.get(position).getPicUrl();
			iv_pic.setTag(picUrl);
			ImageLoader.getInstance().loadImage(picUrl,imageSize ,options,
							new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view,
											  Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					if (imageUri.equals(iv_pic.getTag())) {
						iv_pic.setImageBitmap(loadedImage);
					}
				}
			});
			return convertView;
		}
	}

	public class LoadDataListener implements TaskBackgroundListener {
		/**
		 * Holds what loadYuanxiaoKuList returns; the entries themselves come through the parse
		 * callback.
		 */
		byte[] resultData = null;
		/**
		 * Collects one load's entries apart from dataList, so the shared list changes only in
		 * OnTaskSuccess.
		 */
		ArrayList<ZizhuModel> tmp_dataList = null;

		public LoadDataListener() {
			tmp_dataList = new ArrayList<ZizhuModel>();
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			String url = "http://haedu.gov.cn/zizhu/";
			resultData = interfaces.loadYuanxiaoKuList(url, params,
					new RequestClientByInputStream.HtmlParserListener() {
						@Override
						public void parseHtml(InputStream instream) {
							// The whole response is read as UTF-8 into one string before jsoup
							// parses it.
							String charSet = "utf-8";
							BufferedReader reader = null;
							try {
								reader = new BufferedReader(
										new InputStreamReader(instream, charSet));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							String line = "";
							String result = "";
							try {
								while ((line = reader.readLine()) != null) {
									result += line;
								}
								Document doc = Jsoup.parse(result);
								// Only the first element whose class attribute is exactly "main"
								// is searched; each anchor inside it is a candidate entry.
								Elements dataItems = doc
										.getElementsByAttributeValue("class", "main");
								Elements as = dataItems.get(0).getElementsByTag("a");
								for (Element a : as) {
									String u = a.attr("href");
									Elements titles = a.getElementsByAttributeValue(
											"class", "title");
									Elements contents = a.getElementsByAttributeValue(
											"class", "con");
									// Anchors lacking a "title" or a "con" child are skipped, so
									// one missing a summary adds nothing.
									if (titles.size() < 1 || contents.size() < 1) {
										continue;
									}
									String name = titles.get(0).text();
									String content = contents.get(0).text();
									// Elements.attr gives the src of the first img that has one,
									// or an empty string when there is none.
									String picUrl = a.getElementsByTag("img").attr(
											"src");
									ZizhuModel model = new ZizhuModel();
									model.setUrl(u);
									model.setName(name);
									model.setContent(content);
									model.setPicUrl(picUrl);
									tmp_dataList.add(model);
								}
								System.out.print("-----");

							} catch (SocketTimeoutException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								// The stream is closed in finally whether reading and parsing
								// finished or threw.
								try {
									instream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

						}
					});
			// TaskMain returns true after any parse, so OnTaskSuccess follows even when an
			// IOException was caught, and it then finds whatever entries were collected, possibly
			// none.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {

			// An empty load shows the no-data toast and leaves dataList, page and IsEnd unchanged,
			// so a later footer pull loads again.
			if (tmp_dataList != null && tmp_dataList.size() != 0) {
				dataList.addAll(tmp_dataList);
				// A load of 20 entries equals pageSize and raises page by one; a load of 12 sets
				// IsEnd, and the next footer pull only shows the no-more-data toast.
				if (tmp_dataList.size() < pageSize) {
					IsEnd = true;
				} else {
					page++;
				}
				// pic_ids already points at dataList; notifyDataSetChanged redraws the rows with
				// the appended entries.
				adapter.pic_ids = dataList;
				adapter.notifyDataSetChanged();
			} else {
				UtilsToast.showToastShort(context, "暂无数据！");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// A failed task changes no state and shows nothing.
			return true;
		}
	}
}
