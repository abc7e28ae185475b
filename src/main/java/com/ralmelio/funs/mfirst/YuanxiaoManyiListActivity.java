/*
 * Shows a paged list of school satisfaction scores scraped from an HTML page, and reads the filter
 * choices from that same page. onCreate makes empty filter maps, wires the views and starts a
 * LoadDataListener on a background task. The listener's TaskMain fetches one page at offset
 * page*pageSize and scans the HTML line by line. It fills the filter lists and maps once, then
 * turns each table row into a model. OnTaskSuccess appends the rows and either advances page or
 * sets IsEnd. Pull-down, pull-up and the filter screen's result all start the same listener,
 * sharing params, page, IsEnd and dataList.
 */
package com.ralmelio.funs.mfirst;

import android.app.Activity;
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
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.RequestClientByInputStream;
import com.ralmelio.http.model.YuanxiaoManyiModel;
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
import java.util.LinkedHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

// 院校满意度
public class YuanxiaoManyiListActivity extends BaseUIActivity {
	private String result = "";
	private CustomTopBar id_topbar;

	private PullToRefreshView pullToRefreshView;
	private ListView lv_content;
	private ListDataAdapter adapter;

	private ArrayList<YuanxiaoManyiModel> dataList;
	/**
	 * Zero-based index of the next page to request; the loader sends start = page * pageSize, so
	 * page 2 asks for rows from 40. It advances only when a full page of pageSize rows arrives.
	 */
	private int page = 0;
	private int pageSize = 20;
	/**
	 * Set when a load returns fewer than pageSize rows; while true, a footer pull shows a toast
	 * instead of loading. Header refresh and a new filter reset it.
	 */
	private boolean IsEnd = false;
	// 筛选选项是否已从页面解析
	boolean IsFormatOption = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuanxiaomanyilist);
		// These maps and lists must exist before init and the first load, because the parser fills
		// them and the filter button passes the key lists.
		params = new HashMap<String, String>();
		ssdmKey = new ArrayList<String>();
		ssdmData = new LinkedHashMap<String, String>();
		yxlsKey = new ArrayList<String>();
		yxlsData = new LinkedHashMap<String, String>();
		yxlxKey = new ArrayList<String>();
		yxlxData = new LinkedHashMap<String, String>();
		yxjbzKey = new ArrayList<String>();
		yxjbzData = new LinkedHashMap<String, String>();
		xlccKey = new ArrayList<String>();
		xlccData = new LinkedHashMap<String, String>();
		zgsxKey = new ArrayList<String>();
		zgsxData = new LinkedHashMap<String, String>();
		yxmcKey = new ArrayList<String>();
		yxmcData = new LinkedHashMap<String, String>();
		// init assigns a fresh list to dataList again, and the adapter is bound to that one.
		dataList = new ArrayList<YuanxiaoManyiModel>();
		init();
		updateUI();
		// The first load sends no filters, only the start offset the listener adds.
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(), "正在加载…");

	}

	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("院校满意度");
		id_topbar.setTopbarBackgroundColor(this.getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarColor(this.getResources().getColor(
				R.color.sky_blue));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightText("筛选");
		// Only the display-name lists go to the option screen; the chosen names come back and are
		// turned into form values through the matching Data maps in onActivityResult. Request code
		// 17 is the one checked there. Until the first load has parsed the options, these lists
		// are empty.
		id_topbar.setTopbarRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, YuanxiaoManyiOptionActivity.class);
				intent.putStringArrayListExtra("ssdmKey", ssdmKey);
				intent.putStringArrayListExtra("yxlsKey", yxlsKey);
				intent.putStringArrayListExtra("yxlxKey", yxlxKey);
				intent.putStringArrayListExtra("yxjbzKey", yxjbzKey);
				intent.putStringArrayListExtra("xlccKey", xlccKey);
				intent.putStringArrayListExtra("zgsxKey", zgsxKey);
				intent.putStringArrayListExtra("yxmcKey", yxmcKey);
				startActivityForResult(intent, 17);
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) findViewById(R.id.lv_content);
		dataList = new ArrayList<YuanxiaoManyiModel>();
		adapter = new ListDataAdapter(this, dataList);
		lv_content.setAdapter(adapter);
		// 下拉刷新监听
		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// The pull header is closed at once; the task's own loading message shows
						// progress.
						pullToRefreshView.onHeaderRefreshComplete();
						// Paging state and the list are reset before reloading, so page 0 replaces
						// the old rows instead of being appended to them.
						page = 0;
						IsEnd = false;
						dataList.clear();
						adapter.pic_ids = dataList;
						adapter.notifyDataSetChanged();
						TaskRunBackground.RunTaskWithMsg(context,
								new LoadDataListener(), "正在加载…");
					}
				});
		// 上拉刷新监听
		pullToRefreshView
				.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						// The footer closes at once whether or not a load follows.
						pullToRefreshView.onFooterRefreshComplete();
						if (IsEnd) {
							Toast.makeText(context, "暂无更多数据",
									Toast.LENGTH_SHORT).show();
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
						// Id and name come from the row's onclick arguments, parsed by the loader.
						final String scname = dataList.get(position).getName();
						final String scid = dataList.get(position).getId();
						TaskRunBackground.RunTaskWithMsg(context,
								new TaskBackgroundListener() {
									String result = "";

									@Override
									public boolean TaskMain() {
										HashMap<String, String> params = new HashMap<String, String>();
										params.put("resId", scid);
										params.put("status", "0");
										// The response string is used as the web page address; the
										// page opens only when it is non-empty, and a failed task
										// does nothing.
										result = new HttpInterfaces(context)
												.loadYuanxiaoManyi(
														"http://gaokao.chsi.com.cn/zyk/pub/myd/schAppraisalTopMore.action",
														params);

										return true;
									}

									@Override
									public boolean OnTaskSuccess() {
										if (result != null
												&& result.length() > 0) {
											Intent i = new Intent();
											i.setClass(context,
													MainWebActivity.class);
											i.putExtra("url", result);
											i.putExtra("title", scname);
											i.putExtra("type", "02");
											startActivity(i);
										}
										return true;
									}

									@Override
									public boolean OnTaskFail() {
										return true;
									}
								}, "正在加载…");
					}
				});
	}

	/**
	 * Shared request parameters: onActivityResult puts filter values here and each load puts
	 * "start", which replaces the previous offset because map keys are unique.
	 */
	private HashMap<String, String> params;// 参数表
	/**
	 * Each Data map sends an option's display text to its form value, in page order; the matching
	 * Key list holds the same names in order for the picker. A repeated name adds to the list
	 * twice, but the map keeps only the last value.
	 */
	private LinkedHashMap<String, String> ssdmData;// 省市代码
	private ArrayList<String> ssdmKey;
	private LinkedHashMap<String, String> yxlsData;// 院校隶属
	private ArrayList<String> yxlsKey;
	private LinkedHashMap<String, String> yxlxData;// 院校类型
	private ArrayList<String> yxlxKey;
	private LinkedHashMap<String, String> yxjbzData;// 院校建设
	private ArrayList<String> yxjbzKey;
	private LinkedHashMap<String, String> xlccData;// 学历层次
	private ArrayList<String> xlccKey;
	private LinkedHashMap<String, String> zgsxData;
	private ArrayList<String> zgsxKey;
	private LinkedHashMap<String, String> yxmcData;// 院校名称
	private ArrayList<String> yxmcKey;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles a confirmed result from the request started by the filter button.
		if (resultCode == Activity.RESULT_OK && requestCode == 17) {
			String ssdmKey = data.getStringExtra("ssdmKey");
			String yxlsKey = data.getStringExtra("yxlsKey");
			String yxlxKey = data.getStringExtra("yxlxKey");
			String yxjbzKey = data.getStringExtra("yxjbzKey");
			String xlccKey = data.getStringExtra("xlccKey");
			String zgsx = data.getStringExtra("zgsx");
			String yxmcKey = data.getStringExtra("yxmcKey");
			// Old filters are cleared so that options not chosen this time are dropped; the loader
			// adds "start" back.
			params.clear();
			// A name is sent only when it maps to a non-empty value, so an option whose value
			// attribute is empty, or a name not in the map, leaves that parameter out.
			if (ssdmData.get(ssdmKey) != null
					&& ssdmData.get(ssdmKey).length() > 0) {
				params.put("ssdm",
						ssdmData.get(ssdmKey) == null ? "" : ssdmData
								.get(ssdmKey));
			}
			if (yxlsData.get(yxlsKey) != null
					&& yxlsData.get(yxlsKey).length() > 0) {
				params.put("yxls",
						yxlsData.get(yxlsKey) == null ? "" : yxlsData
								.get(yxlsKey));
			}
			if (yxlxData.get(yxlxKey) != null
					&& yxlxData.get(yxlxKey).length() > 0) {
				params.put("yxlx",
						yxlxData.get(yxlxKey) == null ? "" : yxlxData
								.get(yxlxKey));
			}
			if (yxjbzData.get(yxjbzKey) != null
					&& yxjbzData.get(yxjbzKey).length() > 0) {
				params.put("yxjbz",
						yxjbzData.get(yxjbzKey) == null ? "" : yxjbzData
								.get(yxjbzKey));
			}
			if (xlccData.get(xlccKey) != null
					&& xlccData.get(xlccKey).length() > 0) {
				params.put("xlcc",
						xlccData.get(xlccKey) == null ? "" : xlccData
								.get(xlccKey));
			}
			// These two are sent as received, without going through zgsxData or yxmcData.
			if (zgsx != null && zgsx.length() > 0) {
				params.put("zgsx", zgsx);
			}
			if (yxmcKey != null && yxmcKey.length() > 0) {
				params.put("yxmc", yxmcKey);
			}
			// Resets paging and the list, then reloads page 0 with the new filters.
			page = 0;
			IsEnd = false;
			dataList.clear();
			adapter.pic_ids = dataList;
			adapter.notifyDataSetChanged();
			TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(),
					"正在加载…");

		}
	}

	/**
	 * Has no body; onCreate calls it once after init.
	 */
	public void updateUI() {

	}

	/**
	 * Renders each model with the notice item layout; pic_ids is the list it reads, and the
	 * activity points it at dataList.
	 */
	class ListDataAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public ArrayList<YuanxiaoManyiModel> pic_ids;
		private Context context;

		public ListDataAdapter(Context context, ArrayList<YuanxiaoManyiModel> pic_ids) {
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
			// The id is just the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is inflated once, and its child views are kept in the tag so recycled
			// views skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_notice_item4, null);
				ViewHolder holder = new ViewHolder();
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
			ViewHolder holder = (ViewHolder) convertView.getTag();

			holder.iv_pic
					.setImageResource(R.drawable.ic_launcher);
			// Every bind hides the image and clears the time, so a recycled row never shows stale
			// values there.
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_title.setText(pic_ids.get(position).getTitle());
			holder.tv_time.setText("");
			// Shows overall, environment and life scores, each with its respondent count, e.g.
			// "综合满意度 ：4.5分(120人)". The loader fills these only for rows with exactly three score
			// cells.
			holder.tv_content.setText("综合满意度 ："+pic_ids.get(position).getZonghe()+"分("+pic_ids.get(position).getZongheNum()+"人)"
					+"\n环境满意度 ："+pic_ids.get(position).getHuanji()+"分("+pic_ids.get(position).getHuanjiNum()+"人)"
					+"\n生活满意度 ："+pic_ids.get(position).getShenghuo()+"分("+pic_ids.get(position).getShenghuoNum()+"人)");
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_pic;
			public TextView tv_title;
			public TextView tv_content;
			public TextView tv_time;
		}

	}

	/**
	 * A new instance is made for each load; tmp_dataList holds only this page's rows, so
	 * OnTaskSuccess can compare their count with pageSize.
	 */
	public class LoadDataListener implements TaskBackgroundListener {

		byte[] resultData = null;
		ArrayList<YuanxiaoManyiModel> tmp_dataList = null;

		public LoadDataListener() {
			tmp_dataList = new ArrayList<YuanxiaoManyiModel>();
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces interfaces = new HttpInterfaces(context);
			// The offset is the row count already paged past, e.g. page 1 gives "20".
			params.put("start", (page * pageSize) + "");
			resultData = interfaces.loadYuanxiaoList(params,
					new RequestClientByInputStream.HtmlParserListener() {
						@Override
						public void parseHtml(InputStream instream) {

							// IsStart means lines are being gathered into sb; any line holding
							// "<table" or "<tr" turns it on.
							boolean IsStart = false;
							String charSet = "utf-8";
							BufferedReader reader = null;
							try {
								reader = new BufferedReader(
										new InputStreamReader(instream,
												charSet));
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
							String sb = "";
							String line = "";
							try {
								while ((line = reader.readLine()) != null) {

									// 遇到表格或行开始时开始拼接
									if (line.contains("<table")) {
										IsStart = true;
									}

									if (line.contains("<tr")) {
										IsStart = true;
									}

									if (IsStart) {
										sb = sb + line;

										// The filter options are parsed only once. That happens
										// when none has been parsed yet, the six checked key lists
										// are empty, and the gathered text holds a closing table
										// tag plus all six select ids.
										if (!IsFormatOption
												&& ssdmKey.size() == 0
												&& yxlsKey.size() == 0
												&& yxlxKey.size() == 0
												&& yxjbzKey.size() == 0
												&& xlccKey.size() == 0
												&& yxmcKey.size() == 0
												&& sb.contains("</table>")
												&& sb.contains("ssdm")
												&& sb.contains("yxls")
												&& sb.contains("yxlx")
												&& sb.contains("yxjbz")
												&& sb.contains("xlcc")
												&& sb.contains("yxmc")) {
											// Each select's option children give the form value
											// (value attribute) and the display name (text).
											Document doc = Jsoup.parse(sb);
											Elements itemNodes = doc
													.getElementById("ssdm")
													.children();
											for (int i = 0; i < itemNodes
													.size(); i++) {
												String id = itemNodes
														.get(i)
														.attr("value");
												String name = itemNodes.get(i)
														.text();
												ssdmKey.add(name);
												ssdmData.put(name, id);

											}
											itemNodes = doc.getElementById(
													"yxls").children();
											for (int i = 0; i < itemNodes
													.size(); i++) {
												String id = itemNodes
														.get(i)
														.attr("value");
												String name = itemNodes.get(i)
														.text();
												yxlsKey.add(name);
												yxlsData.put(name, id);

											}
											itemNodes = doc.getElementById(
													"yxlx").children();
											for (int i = 0; i < itemNodes
													.size(); i++) {
												String id = itemNodes
														.get(i)
														.attr("value");
												String name = itemNodes.get(i)
														.text();
												yxlxKey.add(name);
												yxlxData.put(name, id);

											}
											itemNodes = doc.getElementById(
													"yxjbz").children();
											for (int i = 0; i < itemNodes
													.size(); i++) {
												String id = itemNodes
														.get(i)
														.attr("value");
												String name = itemNodes.get(i)
														.text();
												yxjbzKey.add(name);
												yxjbzData.put(name, id);

											}
											itemNodes = doc.getElementById(
													"xlcc").children();
											for (int i = 0; i < itemNodes
													.size(); i++) {
												String id = itemNodes
														.get(i)
														.attr("value");
												String name = itemNodes.get(i)
														.text();
												xlccKey.add(name);
												xlccData.put(name, id);

											}
											// Checkboxes are matched to labels by index: the i-th
											// input named zgsx takes the text of the i-th
											// checkboxLabel element.
											Elements item1 = doc.getElementsByAttributeValue("name", "zgsx");
											Elements item2 = doc.getElementsByAttributeValue("class", "checkboxLabel");
											for (int i = 0; i < item1
													.size(); i++) {
												String id = item1
														.get(i)
														.attr("value");
												String name = item2.get(i)
														.text();
												zgsxKey.add(name);
												zgsxData.put(name, id);

											}
											itemNodes = doc.getElementById(
													"yxmc").children();
											for (int i = 0; i < itemNodes
													.size(); i++) {
												String id = itemNodes
														.get(i)
														.attr("value");
												String name = itemNodes.get(i)
														.text();
												yxmcKey.add(name);
												yxmcData.put(name, id);

											}
											// Marks the options as done and empties the buffer, so
											// row parsing starts clean after the form table.
											IsFormatOption = true;
											IsStart = false;
											sb = "";
										}



										// Once the options are parsed, each buffer run ending in
										// "</tr>" is handled as one row.
										if (IsFormatOption) {
											if (sb.contains("</tr>")) {// 保存数据
												IsStart = false;
												Document doc = Jsoup.parse(sb);
												// The score cells are read in order: 0 overall, 1
												// environment, 2 life. datas2 holds the styled
												// elements whose texts are paired with them, by
												// index, as respondent counts.
												Elements datas = doc.getElementsByAttributeValue("class", "avg_rank");// 自定义位置=0综合1环境2生活
												Elements datas2 = doc.getElementsByAttribute("style");
												Elements datas3 = doc.getElementsByAttributeValue("href","#");
												// Rows with no score cell, such as header rows, are
												// skipped, but the buffer is still cleared below.
												if (datas.size() > 0) {// 如果有详细满意度
													// 封装数据对象
													YuanxiaoManyiModel model = new YuanxiaoManyiModel();
													String title = doc.getElementsByTag("strong").text();
													String url = doc.getElementsByAttribute("title").attr("href");
													model.setTitle(title);
													model.setUrl(url);
													// Scores and counts are set only when there are
													// exactly three score cells.
													if (datas.size() == 3) {
														model.setZonghe(datas.get(0).text());
														model.setZongheNum(datas2.get(0).text());
														model.setHuanji(datas.get(1).text());
														model.setHuanjiNum(datas2.get(1).text());
														model.setShenghuo(datas.get(2).text());
														model.setShenghuoNum(datas2.get(2).text());
													}
													if (datas3.size() > 0) {// 保存点击参数
														// For onclick text f('123','Name'), the part between
														// the brackets is "'123','Name'". Removing quotes
														// gives "123,Name", and splitting gives id "123" and
														// name "Name".
														String text = datas3.get(0).attr("onclick");
														text = text.substring(text.indexOf("(") + 1, text.indexOf(")"));
														text = text.replaceAll("'", "");
														String[] params = text
																.split(",");
														model.setId(params[0]);
														model.setName(params[1]);
													}
													
													tmp_dataList.add(model);
												}
												// The buffer is cleared after every row, kept or
												// not.
												sb = "";
											}
										} else {
											// Before the options are parsed, any other finished
											// table is thrown away.
											if (sb.contains("</table>")) {
												IsStart = false;
												sb = "";
											}
										}
									}
								}

							} catch (SocketTimeoutException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								// The stream is closed on every path; a read error only ends the
								// scan, keeping the rows already in tmp_dataList.
								try {
									instream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

						}
					});
			// Always reports success, so OnTaskSuccess runs even when nothing was parsed.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Fewer than pageSize rows means the last page: 20 rows make page go up by one, 13
			// rows set IsEnd. An empty result only shows a toast and leaves page unchanged.
			if (tmp_dataList != null && tmp_dataList.size() != 0) {
				dataList.addAll(tmp_dataList);
				if (tmp_dataList.size() < pageSize) {
					IsEnd = true;
				} else {
					page++;
				}
				adapter.pic_ids = dataList;
				adapter.notifyDataSetChanged();
			} else {
				UtilsToast.showToastShort(context, "暂无数据！");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// A failed load changes no state.
			return true;
		}

	}

}
