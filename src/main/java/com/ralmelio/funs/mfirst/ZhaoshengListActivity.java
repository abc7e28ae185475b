/*
 * Shows a paged list of admission-plan rows scraped from an HTML search page, and lets the user
 * narrow it through a separate filter screen. onCreate sets up the views and starts the first
 * load. Each LoadDataListener builds the request address from paramsData and page. It streams the
 * HTML line by line, buffers table fragments and parses them with Jsoup. On the first load it also
 * collects the filter choices from the search form into the Key lists and Data maps. The filter
 * screen returns display names, which onActivityResult maps back to form values to rebuild
 * paramsData, and then it reloads from page 0.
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
import com.ralmelio.http.AppConstants;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.RequestClientByInputStream;
import com.ralmelio.http.model.YuanxiaokuModel;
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
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 招生计划列表信息
 */
public class ZhaoshengListActivity extends BaseUIActivity {

	/**
	 * Rows currently shown. Pull-down refresh and a new filter clear it, OnTaskSuccess appends to
	 * it, and the adapter's pic_ids is reassigned to it so both always hold one shared instance.
	 */
	private ArrayList<YuanxiaokuModel> dataList;
	private ListView lv_content;
	private ListDataAdapter adapter;
	private PullToRefreshView pullToRefreshView;
	// 表头行，作为列表各列的标题
	private YuanxiaokuModel yuanxiaokuModel;

	/**
	 * Passed with every list request and cleared when a new filter is applied; no shown code puts
	 * entries into it.
	 */
	private HashMap<String, String> params;
	private CustomTopBar id_topbar;
	private String result = "";
	/**
	 * Zero-based page index; the request offset is page * pageSize, so page 3 asks for start-60.
	 * It advances only after a full page arrives.
	 */
	private int page = 0;
	private int pageSize = 20;
	/**
	 * Set once a page returns fewer than pageSize rows; pull-up then shows a toast instead of
	 * loading.
	 */
	private boolean IsEnd = false;

	// 数据字段
	private ArrayList<String> searchTypeKey; // 查询类型
	/**
	 * Each Key list holds option labels in page order for the filter screen, and the matching Data
	 * map turns a chosen label back into its form value. Both are filled only once, during the
	 * first parse of the search form.
	 */
	private LinkedHashMap<String, String> searchTypeData;// 查询类型
	private ArrayList<String> sySsdmKey; // 生源省市代码
	private LinkedHashMap<String, String> sySsdmData;// 生源省市代码
	private ArrayList<String> ssdmKey; // 院校所在省市代码
	private LinkedHashMap<String, String> ssdmData;// 院校所在省市代码
	private ArrayList<String> yxlsKey; // 院校隶属
	private LinkedHashMap<String, String> yxlsData;// 院校隶属
	private ArrayList<String> yxlxKey; // 院校类型
	private LinkedHashMap<String, String> yxlxData;// 院校类型
	private ArrayList<String> bxlxKey; // 办学类型
	private LinkedHashMap<String, String> bxlxData;// 办学类型
	private ArrayList<String> yxjbzKey; // 院校建设
	private LinkedHashMap<String, String> yxjbzData;// 院校建设
	private ArrayList<String> xlccKey; // 学历层次
	private LinkedHashMap<String, String> xlccData;// 学历层次
	private ArrayList<String> zgsxKey; // 院校层次
	private LinkedHashMap<String, String> zgsxData;// 院校层次
	private ArrayList<String> yxmcKey; // 院校名称
	private LinkedHashMap<String, String> yxmcData;// 院校名称

	/**
	 * These are extended only by the 18-cell row branch, and that branch adds only while a list
	 * already holds entries.
	 */
	private ArrayList<String> provinceKey; // 省份，地区
	private LinkedHashMap<String, String> provinceData;// 省份，地区
	private ArrayList<String> cityKey; // 城市
	private LinkedHashMap<String, String> cityData;// 城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuanxiaokulist);

		params = new HashMap<String, String>();
		searchTypeKey = new ArrayList<String>(); // 查询类型
		searchTypeData = new LinkedHashMap<String, String>();// 查询类型
		sySsdmKey = new ArrayList<String>(); // 生源省市代码
		sySsdmData = new LinkedHashMap<String, String>();// 生源省市代码
		ssdmKey = new ArrayList<String>(); // 院校所在省市代码
		ssdmData = new LinkedHashMap<String, String>();// 院校所在省市代码
		yxlsKey = new ArrayList<String>(); // 院校隶属
		yxlsData = new LinkedHashMap<String, String>();// 院校隶属
		yxlxKey = new ArrayList<String>(); // 院校类型
		yxlxData = new LinkedHashMap<String, String>();// 院校类型
		bxlxKey = new ArrayList<String>(); // 办学类型
		bxlxData = new LinkedHashMap<String, String>();// 办学类型
		yxjbzKey = new ArrayList<String>(); // 院校建设
		yxjbzData = new LinkedHashMap<String, String>();// 院校建设
		xlccKey = new ArrayList<String>(); // 学历层次
		xlccData = new LinkedHashMap<String, String>();// 学历层次
		zgsxKey = new ArrayList<String>(); // 院校层次
		zgsxData = new LinkedHashMap<String, String>();// 院校层次
		yxmcKey = new ArrayList<String>(); // 院校名称
		yxmcData = new LinkedHashMap<String, String>();// 院校名称

		provinceKey = new ArrayList<String>(); // 地区
		provinceData = new LinkedHashMap<String, String>();// 地区
		cityKey = new ArrayList<String>(); // 城市
		cityData = new LinkedHashMap<String, String>();// 城市

		dataList = new ArrayList<YuanxiaokuModel>();
		// init must run before the first load, because the load's success step writes into the
		// adapter that init creates.
		init();
		updateUI();

		// First load of page 0, using the default paramsData.
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(),
				"正在加载…");
	}

	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("招生计划");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar
				.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightText("筛选");
		// Sends the current option labels to the filter screen. Before the first load finishes
		// these lists are still empty.
		id_topbar.setTopbarRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, ZhaoshengOptionActivity.class);
				intent.putStringArrayListExtra("searchTypeKey", searchTypeKey);
				intent.putStringArrayListExtra("sySsdmKey", sySsdmKey);
				intent.putStringArrayListExtra("ssdmKey", ssdmKey);
				intent.putStringArrayListExtra("yxlsKey", yxlsKey);
				intent.putStringArrayListExtra("yxlxKey", yxlxKey);
				intent.putStringArrayListExtra("bxlxKey", bxlxKey);
				intent.putStringArrayListExtra("yxjbzKey", yxjbzKey);
				intent.putStringArrayListExtra("xlccKey", xlccKey);
				intent.putStringArrayListExtra("zgsxKey", zgsxKey);
				intent.putStringArrayListExtra("yxmcKey", yxmcKey);
				intent.putExtra("yxmc", yxmc);
				intent.putExtra("zymc", zymc);
				// Request code 17 is the one onActivityResult checks before reading the filter
				// result.
				startActivityForResult(intent, 17);
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) findViewById(R.id.lv_content);

		// Replaces the list made in onCreate, so the adapter and every later clear or addAll work
		// on this one instance.
		dataList = new ArrayList<YuanxiaokuModel>();
		// yuanxiaokuModel is still null here; the header row reaches the adapter only in
		// OnTaskSuccess.
		adapter = new ListDataAdapter(this, dataList, yuanxiaokuModel);
		lv_content.setAdapter(adapter);

		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Pull-down resets paging and empties the list, then reloads page 0 with the
				// current paramsData, so the active filter is kept.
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

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Pull-up loads the next page unless the last page was short.
				pullToRefreshView.onFooterRefreshComplete();
				if (IsEnd) {
					Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
				} else {
					TaskRunBackground.RunTaskWithMsg(context,
							new LoadDataListener(), "正在加载…");
				}
			}
		});

		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(context, MainWebActivity.class);
				// The target is the base constant plus the relative href taken from the row's
				// first link.
				i.putExtra("url", AppConstants.URL_yuanxiaomanyi_base+dataList.get(position).getUrl1());
				i.putExtra("title", dataList.get(position).getName());
				// type is passed to MainWebActivity as the fixed value 01; this screen does not
				// otherwise use it.
				i.putExtra("type", "01");
				startActivity(i);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 17) {
			// The extras carry display labels, not form values; each is looked up in its Data map
			// below, and labels with no entry are left out.
			String searchTypeKey = data.getStringExtra("searchTypeKey");
			String sySsdmKey = data.getStringExtra("sySsdmKey");
			String bxlxKey = data.getStringExtra("bxlxKey");
			String ssdmKey = data.getStringExtra("ssdmKey");
			String yxlsKey = data.getStringExtra("yxlsKey");
			String yxlxKey = data.getStringExtra("yxlxKey");
			String yxjbzKey = data.getStringExtra("yxjbzKey");
			String xlccKey = data.getStringExtra("xlccKey");
			// zgsx is read as a ready-made fragment and appended without a key prefix.
			String zgsx = data.getStringExtra("zgsx");
			yxmc = data.getStringExtra("yxmcKey");
			zymc = data.getStringExtra("zymcKey");

			// The query segment is rebuilt from scratch on each result. With nothing chosen it
			// becomes search--ss-on,searchType-1, and a school name a b adds ,yxmc-a+b.
			paramsData = "";
			// A known province value gives search--ssdm-value; otherwise the search--ss-on default
			// is used.
			if (ssdmData.get(ssdmKey) != null && ssdmData.get(ssdmKey).length() > 0) {
				paramsData += "search--ssdm-" + ssdmData.get(ssdmKey);
			} else {
				paramsData += "search--ss-on";
			}
			// An unmatched query type falls back to searchType-1.
			if (searchTypeData.get(searchTypeKey) != null
					&& searchTypeData.get(searchTypeKey).length() > 0) {
				paramsData += ",searchType-" + searchTypeData.get(searchTypeKey);
			} else {
				paramsData += ",searchType-1";
			}
			if (sySsdmData.get(sySsdmKey) != null && sySsdmData.get(sySsdmKey).length() > 0) {
				paramsData += ",sySsdm-" + sySsdmData.get(sySsdmKey);
			}
			if (bxlxData.get(bxlxKey) != null && bxlxData.get(bxlxKey).length() > 0) {
				paramsData += ",bxlx-" + bxlxData.get(bxlxKey);
			}
			if (yxlsData.get(yxlsKey) != null && yxlsData.get(yxlsKey).length() > 0) {
				paramsData += ",yxls-" + yxlsData.get(yxlsKey);
			}
			if (yxlxData.get(yxlxKey) != null && yxlxData.get(yxlxKey).length() > 0) {
				paramsData += ",yxlx-" + yxlxData.get(yxlxKey);
			}
			if (yxjbzData.get(yxjbzKey) != null
					&& yxjbzData.get(yxjbzKey).length() > 0) {
				paramsData += ",yxjbz-" + yxjbzData.get(yxjbzKey);
			}
			if (xlccData.get(xlccKey) != null
					&& xlccData.get(xlccKey).length() > 0) {
				paramsData += ",xlcc-" + xlccData.get(xlccKey);
			}
			// Free-text names are URL-encoded as UTF-8 because they go straight into the path; if
			// encoding throws, the segment is skipped.
			if (yxmc != null && yxmc.length() > 0) {
				try {
					paramsData += ",yxmc-" + URLEncoder.encode(yxmc, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (zymc != null && zymc.length() > 0) {
				try {
					paramsData += ",zymc-" + URLEncoder.encode(zymc, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (zgsx != null && zgsx.length() > 0) {
				paramsData += "," + zgsx;
			}

			// A new filter resets paging and the shown rows before reloading, so old pages never
			// mix with new results.
			params.clear();
			page = 0;
			IsEnd = false;
			dataList.clear();
			adapter.pic_ids = dataList;
			adapter.notifyDataSetChanged();
			TaskRunBackground.RunTaskWithMsg(context,
					new LoadDataListener(), "正在加载…");
		}
	}

	/**
	 * Query segment used between the base address and the start offset. This initial value serves
	 * loads made before any filter is applied.
	 */
	String paramsData = "search--ss-on";
	/**
	 * Once set it stays true for the activity's lifetime, so the search form is parsed at most
	 * once, and data rows are parsed only after it is set.
	 */
	boolean IsFormatOption = false;
	/**
	 * Last free-text school and major names, sent back to the filter screen so it can show them
	 * again.
	 */
	private String yxmc, zymc;

	public void updateUI() {

	}

	/**
	 * One instance per load: TaskMain fetches and parses a single page into tmp_dataList, and
	 * OnTaskSuccess merges that page into the shown list.
	 */
	public class LoadDataListener implements TaskBackgroundListener {

		byte[] resultData = null;
		/**
		 * Collects only this page's rows so they can be merged in one step after parsing ends.
		 */
		ArrayList<YuanxiaokuModel> tmp_dataList = null;

		public LoadDataListener() {
			tmp_dataList = new ArrayList<YuanxiaokuModel>();
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces mHttpInterfaces = new HttpInterfaces(context);
			// 参数格式：http://gaokao.chsi.com.cn/sch/search
			// --ss-on,searchType-1,sySsdm-22,...,start-20.dhtml
			String urls = "";
			// Example: with the default paramsData and page 1, the address ends in
			// search--ss-on,start-20.dhtml.
			urls = "http://gaokao.chsi.com.cn/sch/";
			urls += paramsData;
			urls += ",start-" + (page * pageSize);
			urls += ".dhtml";
			// The listener gets the raw response stream and fills tmp_dataList and the option
			// fields as a side effect.
			resultData = mHttpInterfaces.loadYuanxiaoKuList(urls, params, new RequestClientByInputStream.HtmlParserListener() {

				@Override
				public void parseHtml(InputStream instream) {

					// 获取指定网页的HTML源码
					String charSet = "utf-8";
					BufferedReader reader = null;
					try {
						// The response is decoded as UTF-8.
						reader = new BufferedReader(new InputStreamReader(
								instream, charSet));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					String line = "";
					String sb = "";
					// Buffering starts at a line containing <table or <tr, and stops after a
					// complete row or table has been consumed; lines between rows are skipped.
					boolean IsStart = false;// 是否开始读取
					try {
						while ((line = reader.readLine()) != null) {
							if (line.contains("<table")) {
								IsStart = true;
							}
							if (line.contains("<tr")) {
								IsStart = true;
							}

							if (IsStart) {
								// Lines are joined without separators, so tag checks below look at
								// the whole fragment buffered so far.
								sb += line;

								// 查询条件
								if (!IsFormatOption) {
									// Options are collected only while every one of these lists is
									// empty, which keeps a repeated parse from adding labels
									// twice.
									if (ssdmKey.size() == 0
											&& yxlsKey.size() == 0
											&& yxlxKey.size() == 0
											&& yxjbzKey.size() == 0
											&& xlccKey.size() == 0
											&& yxmcKey.size() == 0) {
										if (sb.contains("</table>")) {
											// The search form is recognised by its buffered table
											// naming every filter field. A table that lacks any of
											// them is not treated as the form.
											if (sb.contains("searchType")
													&& sb.contains("yxmc")
													&& sb.contains("zymc")
													&& sb.contains("sySsdm")
													&& sb.contains("ssdm")
													&& sb.contains("yxls")
													&& sb.contains("yxlx")
													&& sb.contains("bxlx")
													&& sb.contains("yxjbz")
													&& sb.contains("xlcc")
													&& sb.contains("zgsx")) {
												Document doc = Jsoup.parse(sb);
												// 查找查询类型
												Elements items_type = doc.getElementsByAttributeValue(
														"name", "searchType");
												// Query types are taken only when exactly two
												// searchType inputs exist; the first is labelled by
												// school and the second by major.
												if (items_type.size() == 2) {
													String id = items_type.get(
															0).attr("value");
													String name = "按院校查询";
													searchTypeKey.add(name);
													searchTypeData.put(name, id);
													id = items_type.get(1).attr(
															"value");
													name = "按专业查询";
													searchTypeKey.add(name);
													searchTypeData.put(name, id);
												}
												Elements itemNodes = null;
												// 查找生源省市代码
												itemNodes = doc.getElementById(
														"sySsdm").children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													sySsdmKey.add(name);
													sySsdmData.put(name, id);
												}
												// 查找院校所在省市代码
												itemNodes = doc.getElementById(
														"ssdm").children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													ssdmKey.add(name);
													ssdmData.put(name, id);
												}
												// 查找院校隶属
												itemNodes = doc.getElementById(
														"yxls").children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													yxlsKey.add(name);
													yxlsData.put(name, id);
												}
												// 查找院校类型
												Elements items_yxlx = doc.getElementsByAttributeValue(
														"name", "yxlx");
												// Here and for yxjbz and xlcc, the field is found by
												// its name attribute and only the first match's
												// child elements become options.
												itemNodes = items_yxlx.get(0).children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													yxlxKey.add(name);
													yxlxData.put(name, id);
												}
												// 查找办学类型
												itemNodes = doc.getElementById(
														"bxlx").children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													bxlxKey.add(name);
													bxlxData.put(name, id);
												}
												// 查找院校建设
												items_yxlx = doc.getElementsByAttributeValue(
														"name", "yxjbz");
												itemNodes = items_yxlx.get(0).children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													yxjbzKey.add(name);
													yxjbzData.put(name, id);
												}
												// 查找学历层次
												items_yxlx = doc.getElementsByAttributeValue(
														"name", "xlcc");
												itemNodes = items_yxlx.get(0).children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													xlccKey.add(name);
													xlccData.put(name, id);
												}
												// 查找院校层次
												Elements item1 = doc.getElementsByAttributeValue(
														"name", "zgsx");
												// Only the three known values get a label; any other
												// value gets an empty label, and later ones of that
												// kind overwrite earlier ones in zgsxData.
												for (int i = 0; i < item1.size(); i++) {
													String id = item1.get(i).attr("value");
													String name = "";
													if ("985".equals(id)) {
														name = "985";
													}
													if ("211".equals(id)) {
														name = "211";
													}
													if ("yjsy".equals(id)) {
														name = "研究生院";
													}
													zgsxKey.add(name);
													zgsxData.put(name, id);
												}

												// 查找院校名称
												itemNodes = doc.getElementById(
														"yxmc").children();
												for (int i = 0; i < itemNodes
														.size(); i++) {
													String id = itemNodes.get(i)
															.attr("value");
													String name = itemNodes
															.get(i).text();
													yxmcKey.add(name);
													yxmcData.put(name, id);
												}

												// The form table is consumed; clearing the buffer
												// lets the next <tr or <table line start row
												// parsing.
												IsFormatOption = true;
												IsStart = false;
												sb = "";
											}
										}
									}
								}

								if (IsFormatOption) {
									// Rows are handled one at a time as soon as the buffer holds a
									// closing </tr>.
									if (sb.contains("</tr>")) {
										IsStart = false;
										String data = "";
										if (sb.contains("</tr>")
												&& !sb.contains("</table>")) {
											// A bare row is wrapped in a table so the HTML parser
											// keeps its cells as td elements instead of dropping
											// the row and cell tags.
											data = "<table>" + sb + "</table>";
										}

										// 解析具体数据类容
										if (data.length() == 0) {
											data = sb;
										}
										Document doc = Jsoup.parse(data);
										Elements datas = doc
												.getElementsByTag("td");
										// An 18-cell fragment is treated as a province and city
										// table rather than a result row.
										if (datas.size() == 18) {
											// 获取到每一个省市行政区域
											for (int i = 0; i < datas.size(); i++) {
												if (provinceKey.size() > 0) {
													provinceKey.add(datas.get(i)
															.text());
													provinceData.put(datas
															.get(i).text(), datas
															.get(i)
															.getElementsByTag(
																	"a")
															.attr("href"));
												} else if (cityKey.size() > 0) {
													cityKey.add(datas.get(i)
															.text());
													cityData.put(datas.get(i)
															.text(), datas
															.get(i)
															.getElementsByTag(
																	"a")
															.attr("href"));
												}
											}
										}

										// A 7-cell row maps its cells in order to name, address,
										// affiliation, level, running type, school type and major.
										if (datas.size() == 7) {
											YuanxiaokuModel model = new YuanxiaokuModel();
											model.setName(datas.get(0).text());
											model.setAddress(datas.get(1)
													.text());
											model.setLishu(datas.get(2).text());
											model.setCengci(datas.get(3)
													.text());
											model.setLeixingbanxue(datas.get(4)
													.text());
											model.setLeixingyuanxiao(datas
													.get(5).text());
											model.setZhuanye(datas.get(6)
													.text());
											Elements data_a = doc
													.getElementsByTag("a");
											// A row with a link is a result, and its first link
											// becomes the detail address. A row without one is the
											// header, whose cell texts later become the labels in
											// each item.
											if (data_a.size() > 0) {
												model.setUrl1(data_a.get(0)
														.attr("href"));
												tmp_dataList.add(model);
											} else {
												// 没有链接的行是表头
												yuanxiaokuModel = model;
											}
											sb = "";
										} else {
											// Fragments with any other cell count are dropped.
											sb = "";
										}
									}
								} else if (sb.contains("</table>")) {
									IsStart = false;
									sb = "";
								}
							}

						}
					} catch (SocketTimeoutException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} finally {
						try {
							// The stream is closed here whether reading finished or failed.
							instream.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
			// Reports success regardless of whether the request or parsing produced rows; an empty
			// page is handled in OnTaskSuccess.
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// Example: 20 rows are appended and page advances, so the next pull-up asks for the
			// next offset; 7 rows are appended and IsEnd is set. The header row is not counted
			// because it never enters tmp_dataList.
			if (tmp_dataList != null && tmp_dataList.size() != 0) {
				dataList.addAll(tmp_dataList);
				if (tmp_dataList.size() < pageSize) {
					IsEnd = true;
				} else {
					page++;
				}
				// The header parsed during this load is handed to the adapter together with the
				// list before redrawing.
				adapter.model = yuanxiaokuModel;
				adapter.pic_ids = dataList;
				adapter.notifyDataSetChanged();
			} else {
				// An empty page leaves page and IsEnd unchanged and only shows a toast.
				UtilsToast.showToastShort(context, "查询条件有误，暂无数据！");
			}
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// No recovery on failure; list and paging state stay as they were.
			return true;
		}
	}

	/**
	 * Caches the item's child views so recycled rows skip repeated lookups.
	 */
	class ViewHolder {
		TextView tv_title;
		TextView tv_content;
		TextView tv_time;
		ImageView iv_pic;
	}

	/**
	 * Each result row's name is the title, and its other fields appear as label: value lines, with
	 * labels taken from the header row.
	 */
	class ListDataAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		/**
		 * Public so the activity can point it at dataList again before each redraw.
		 */
		public ArrayList<YuanxiaokuModel> pic_ids;
		private Context context;
		/**
		 * Header row whose cell texts label each value; while it is null, the content text is not
		 * set.
		 */
		public YuanxiaokuModel model;

		public ListDataAdapter(Context context,
				ArrayList<YuanxiaokuModel> pic_ids, YuanxiaokuModel model) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			this.pic_ids = pic_ids;
			this.model = model;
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
			// Row position is used as the id; rows have no ids of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// The layout is inflated only for a new view; a recycled view reuses the holder stored
			// in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_notice_item6,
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
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.iv_pic.setImageResource(R.drawable.ic_launcher);
			// The image slot is hidden for every row, and the time text is cleared.
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_title.setText(pic_ids.get(position).getName());

			holder.tv_time.setText("");
			if (model != null) {
				// Builds five lines of the form header label: row value for address, affiliation,
				// level, running type and school type. The major column is not shown.
				holder.tv_content.setText(model.getAddress() + ":"
						+ pic_ids.get(position).getAddress()
						+ "\n"
						+ model.getLishu()
						+ ":"
						+ pic_ids.get(position).getLishu()
						+ "\n"
						+ model.getCengci()
						+ ":"
						+ pic_ids.get(position).getCengci()
						+ "\n"
						+ model.getLeixingbanxue()
						+ ":"
						+ pic_ids.get(position).getLeixingbanxue()
						+ "\n"
						+ model.getLeixingyuanxiao()
						+ ":"
						+ pic_ids.get(position).getLeixingyuanxiao());
			}

			return convertView;
		}

	}
}
