/*
 * Shows a paged list of schools scraped from an HTML search page, and lets the user filter it.
 * onCreate starts a background LoadDataListener. Its TaskMain builds a URL from paramsData and the
 * current page, then reads the returned HTML line by line. On the first load it fills the filter
 * option lists (each *Key list with its *Data map) from the page's form, then turns each
 * seven-cell table row into a YuanxiaokuModel. OnTaskSuccess appends the rows to dataList and
 * advances page. The filter button sends the option names to YuanxiaokuOptionActivity, and
 * onActivityResult maps the chosen names back to values, rebuilds paramsData and reloads from page
 * 0.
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
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class YuanxiaokuListActivity extends BaseUIActivity {

	private CustomTopBar id_topbar;
	private PullToRefreshView pullToRefreshView;
	private ListView lv_content;
	private ListDataAdapter adapter;
	/** 当前数据列表 */
	private ArrayList<YuanxiaokuModel> dataList;
	private String result = "";
	/** 当前页 */
	private int page = 0;
	/**
	 * Rows per page. The request offset is page*pageSize, so page 2 asks for start-40. A load that
	 * returns fewer rows than this marks the end.
	 */
	private int pageSize = 20;
	/**
	 * Set by OnTaskSuccess when a load returned fewer than pageSize rows; while true, pulling up
	 * only shows a toast instead of loading.
	 */
	private boolean IsEnd = false;
	/**
	 * Becomes true once the filter options have been parsed from a page, and nothing here resets
	 * it. Until then the parser looks for the search form rather than data rows.
	 */
	boolean IsFormatOption=false;
	/**
	 * Comma-separated name-value segment appended to the base URL. The default is the same segment
	 * onActivityResult uses when no province value is chosen.
	 */
	String paramsData="search--ss-on";

	/**
	 * Sent with every request and cleared when a new filter is applied; nothing in this class adds
	 * entries.
	 */
	private HashMap<String, String> params;
	/**
	 * Each filter has a list of display names in page order and a map from display name to
	 * submitted value. The list goes to the option screen, and the map turns the name it returns
	 * back into a value.
	 */
	private ArrayList<String> searchTypeKey;
	private LinkedHashMap<String, String> searchTypeData;
	
	private ArrayList<String> sySsdmKey;
	private LinkedHashMap<String, String> sySsdmData;
	
	private ArrayList<String> ssdmKey;
	private LinkedHashMap<String, String> ssdmData;
	
	private ArrayList<String> yxlsKey;
	private LinkedHashMap<String, String> yxlsData;
	
	
	private ArrayList<String> yxlxKey;
	private LinkedHashMap<String, String> yxlxData;
	
	private ArrayList<String> bxlxKey;
	private LinkedHashMap<String, String> bxlxData;
	
	private ArrayList<String> yxjbzKey;
	private LinkedHashMap<String, String> yxjbzData;
	
	private ArrayList<String> xlccKey;
	private LinkedHashMap<String, String> xlccData;
	
	private ArrayList<String> zgsxKey;
	private LinkedHashMap<String, String> zgsxData;
	
	
	private ArrayList<String> yxmcKey;
	private LinkedHashMap<String, String> yxmcData;
	
	private ArrayList<String> provinceKey;
	private LinkedHashMap<String, String> provinceData;
	
	private ArrayList<String> cityKey;
	private LinkedHashMap<String, String> cityData;
	
	/**
	 * Table row without a link, kept by the parser; its cell texts become the labels in the
	 * adapter's detail text.
	 */
	private YuanxiaokuModel yuanxiaokuModel;
	
	/**
	 * Last free-text values returned by the option screen. They are passed back to it when it is
	 * reopened and URL-encoded into paramsData.
	 */
	private String yxmc,zymc;

	/**
	 * All collections are created before init() because init's listeners and the adapter read
	 * them. The first load then starts at page 0 with the default paramsData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuanxiaokulist);

		params = new HashMap<String, String>();
		searchTypeKey = new ArrayList<String>();
		searchTypeData = new LinkedHashMap<String, String>();
		
		
		sySsdmKey = new ArrayList<String>();
		sySsdmData = new LinkedHashMap<String, String>();
		
		ssdmKey = new ArrayList<String>();
		ssdmData = new LinkedHashMap<String, String>();
		
		yxlsKey = new ArrayList<String>();
		yxlsData = new LinkedHashMap<String, String>();
		
		yxlxKey = new ArrayList<String>();
		yxlxData = new LinkedHashMap<String, String>();
		
		
		bxlxKey = new ArrayList<String>();
		bxlxData = new LinkedHashMap<String, String>();
		
		
		yxjbzKey = new ArrayList<String>();
		yxjbzData = new LinkedHashMap<String, String>();
		
		
		xlccKey = new ArrayList<String>();
		xlccData = new LinkedHashMap<String, String>();
		
		zgsxKey = new ArrayList<String>();
		zgsxData = new LinkedHashMap<String, String>();
		
		yxmcKey = new ArrayList<String>();
		yxmcData = new LinkedHashMap<String, String>();
		
		provinceKey = new ArrayList<String>();
		provinceData = new LinkedHashMap<String, String>();
		
		cityKey = new ArrayList<String>();
		cityData = new LinkedHashMap<String, String>();
		

		// init() replaces this list again, and the adapter and all later code use the instance
		// created there.
		dataList = new ArrayList<YuanxiaokuModel>();
		init();
		updateUI();
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(),
				"正在加载…");
	}

	/**
	 * Wires the top bar, the list with its adapter, and the refresh and item-click handlers.
	 */
	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("院校直通车");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar
				.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1,
				R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		id_topbar.setRightText("筛选");
		// The option screen receives only the display-name lists, so the submitted values stay in
		// the *Data maps here. These lists are empty until the first page has been parsed. Request
		// code 17 must match the check in onActivityResult.
		id_topbar.setTopbarRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, YuanxiaokuOptionActivity.class);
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
				startActivityForResult(intent, 17);
			}
		});

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		lv_content = (ListView) findViewById(R.id.lv_content);
		dataList = new ArrayList<YuanxiaokuModel>();
		// yuanxiaokuModel is still null here, so rows show no detail text until OnTaskSuccess sets
		// adapter.model.
		adapter = new ListDataAdapter(this, dataList,yuanxiaokuModel);
		lv_content.setAdapter(adapter);

		pullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						// Reloads from page 0 with the current paramsData, so any applied filter
						// stays in effect. The list is emptied first so old rows are not kept
						// alongside the new ones.
						pullToRefreshView.onHeaderRefreshComplete();
						page = 0;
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
						// page was already advanced by the last full OnTaskSuccess, so this
						// request asks for the next offset.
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
		// position indexes dataList directly, because the list has no header views. The row's
		// relative url1 is appended to a base URL constant for MainWebActivity.
		lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.setClass(context, MainWebActivity.class);
				
				i.putExtra("url",AppConstants.URL_yuanxiaomanyi_base + dataList.get(position).getUrl1());
				i.putExtra("title", dataList.get(position).getName());
				i.putExtra("type", "01");
				startActivity(i);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == 17) {
			String searchTypeKey = data.getStringExtra("searchTypeKey");
			String sySsdmKey = data.getStringExtra("sySsdmKey");
			String bxlxKey = data.getStringExtra("bxlxKey");
			String ssdmKey = data.getStringExtra("ssdmKey");
			String yxlsKey = data.getStringExtra("yxlsKey");
			String yxlxKey = data.getStringExtra("yxlxKey");
			String yxjbzKey = data.getStringExtra("yxjbzKey");
			String xlccKey = data.getStringExtra("xlccKey");
			String zgsx = data.getStringExtra("zgsx");
			yxmc = data.getStringExtra("yxmcKey");
			zymc = data.getStringExtra("zymcKey");
			paramsData="";
			
			if(ssdmData.get(ssdmKey)!=null && ssdmData.get(ssdmKey).length()>0)
			{
				paramsData=paramsData+"search--ssdm-" + ssdmData.get(ssdmKey);
			}
			else
			{
				paramsData=paramsData+"search--ss-on";
			}
			
			if(searchTypeData.get(searchTypeKey)!=null && searchTypeData.get(searchTypeKey).length()>0)
			{
				paramsData=paramsData+",searchType-" + searchTypeData.get(searchTypeKey);
			}
			else
			{
				paramsData=paramsData+",searchType-1";
			}
			
			if(sySsdmData.get(sySsdmKey)!=null && sySsdmData.get(sySsdmKey).length()>0)
			{
				paramsData=paramsData+",sySsdm-" + sySsdmData.get(sySsdmKey);
			}
			
			if(bxlxData.get(bxlxKey)!=null && bxlxData.get(bxlxKey).length()>0)
			{
				paramsData=paramsData+",bxlx-" + bxlxData.get(bxlxKey);
			}
			
			if(yxlsData.get(yxlsKey)!=null && yxlsData.get(yxlsKey).length()>0)
			{
				paramsData=paramsData+",yxls-" + yxlsData.get(yxlsKey);
			}
			
			if(yxlxData.get(yxlxKey)!=null && yxlxData.get(yxlxKey).length()>0)
			{
				paramsData=paramsData+",yxlx-" + yxlxData.get(yxlxKey);
			}
			
			if(yxjbzData.get(yxjbzKey)!=null && yxjbzData.get(yxjbzKey).length()>0)
			{
				paramsData=paramsData+",yxjbz-" + yxjbzData.get(yxjbzKey);
			}
			
			if(xlccData.get(xlccKey)!=null && xlccData.get(xlccKey).length()>0)
			{
				paramsData=paramsData+",xlcc-" + xlccData.get(xlccKey);
			}
			
			// Free-text names go into the URL path, so they are UTF-8 URL-encoded; if encoding
			// fails, the segment is skipped.
			if(yxmc!=null && yxmc.length()>0)
			{
				try {
					paramsData=paramsData+",yxmc-" + URLEncoder.encode(yxmc,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			if(zymc!=null && zymc.length()>0)
			{
				try {
					paramsData=paramsData+",zymc-" + URLEncoder.encode(zymc,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// zgsx is appended without a prefix or encoding, so the option screen must return it
			// already in name-value form.
			if(zgsx!=null && zgsx.length()>0)
			{
				paramsData=paramsData+","+ zgsx;
			}
			
			
			// Paging and the list are reset before reloading so rows from the old filter do not
			// mix with the new results.
			params.clear();
			page = 0;
			dataList.clear();
			adapter.pic_ids = dataList;
			adapter.notifyDataSetChanged();
			TaskRunBackground.RunTaskWithMsg(context,
					new LoadDataListener(), "正在加载…");
		}
	}
	
	public void updateUI() {

	}

	/* 数据加载 */
	public class LoadDataListener implements TaskBackgroundListener {
		/**
		 * Holds the rows of one request. Each load creates a new listener, so this list always
		 * starts empty.
		 */
		byte[] resultData = null;
		ArrayList<YuanxiaokuModel> tmp_dataList = null;

		public LoadDataListener() {
			tmp_dataList = new ArrayList<YuanxiaokuModel>();
		}

		/**
		 * Builds the request as base + paramsData + ",start-" + page*pageSize + ".dhtml". With the
		 * default filter and page 1, the tail is "search--ss-on,start-20.dhtml". The HTML callback
		 * writes into the option fields, tmp_dataList and yuanxiaokuModel. The method returns true
		 * whatever the parse found.
		 */
		@Override
		public boolean TaskMain() {
			
			HttpInterfaces hi = new HttpInterfaces(context);
			String url="http://gaokao.chsi.com.cn/sch/";
			url+=paramsData;
			url+=",start-"+page*pageSize;
			url+=".dhtml";
			resultData = hi.loadYuanxiaoKuList(url,params, new RequestClientByInputStream.HtmlParserListener() {

				@Override
				public void parseHtml(InputStream instream) {

					// The stream is decoded as UTF-8 and read one line at a time.
					String encode = "utf-8";
					BufferedReader reader = null;
					try {
						reader = new BufferedReader(new InputStreamReader(instream,encode));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					String b = "";
					try {
						String tmpResultXML = "";
						// Lines are buffered into tmpResultXML starting from a line containing
						// "<table" or "<tr". After each line the buffer is examined, and it is
						// cleared once a unit (the form table, a row, or a table end) has been
						// handled.
						boolean IsStart=false;
						while ((b = reader.readLine()) != null ) {

							if(b.contains("<table"))
							{
								IsStart=true;
							}
							if(b.contains("<tr"))
							{
								IsStart=true;
							}
							if(IsStart==true)
							{
								tmpResultXML += b;
								
								// Options are parsed only before any have been parsed and while
								// the option lists are empty. The buffer must also hold a closed
								// table whose text mentions every filter field name, so a
								// partially read form is not parsed.
								if(IsFormatOption==false && 0==ssdmKey.size() && 0==yxlsKey.size() && 0==yxlxKey.size() && 0==yxjbzKey.size() && 0==xlccKey.size() && 0==yxmcKey.size())
								{
								if (tmpResultXML.contains("</table>") && tmpResultXML.contains("searchType") && tmpResultXML.contains("yxmc") && tmpResultXML.contains("zymc")
										&& tmpResultXML.contains("sySsdm") && tmpResultXML.contains("ssdm") && tmpResultXML.contains("yxls")
										&& tmpResultXML.contains("yxlx") && tmpResultXML.contains("bxlx") && tmpResultXML.contains("yxjbz")
										&& tmpResultXML.contains("xlcc") && tmpResultXML.contains("zgsx")) {
									Document doc = Jsoup.parse(tmpResultXML);
									Elements items_type = doc.getElementsByAttributeValue("name", "searchType");
									// The two searchType inputs are labelled by position: the
									// first is search by school and the second search by subject.
									// Any other count adds neither.
									if(items_type.size() == 2)
									{
										Element item1 = items_type.get(0);
										String id = item1.attr("value");
										searchTypeKey.add("按院校查询");
										searchTypeData.put("按院校查询", id);
										
										item1 = items_type.get(1);
										id = item1.attr("value");
										searchTypeKey.add("按专业查询");
										searchTypeData.put("按专业查询", id);
									}
									
									
									// For each select-like element, a child's value attribute is
									// the submitted value and its text is the display name.
									Elements itemNodes = doc.getElementById("sySsdm").children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										sySsdmKey.add(name);
										sySsdmData.put(name, id);
									}
									
									itemNodes = doc.getElementById("ssdm").children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										ssdmKey.add(name);
										ssdmData.put(name, id);
									}
									
									itemNodes = doc.getElementById("yxls").children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										yxlsKey.add(name);
										yxlsData.put(name, id);
									}
									
									// yxlx, yxjbz and xlcc are found by name attribute, and only
									// the first match's children are read.
									items_type = doc.getElementsByAttributeValue("name", "yxlx");
									itemNodes = items_type.get(0).children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										yxlxKey.add(name);
										yxlxData.put(name, id);
									}
									
									
									
									itemNodes = doc.getElementById("bxlx").children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										bxlxKey.add(name);
										bxlxData.put(name, id);
									}
									
									items_type = doc.getElementsByAttributeValue("name", "yxjbz");
									itemNodes = items_type.get(0).children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										yxjbzKey.add(name);
										yxjbzData.put(name, id);
									}
									
									items_type = doc.getElementsByAttributeValue("name", "xlcc");
									itemNodes = items_type.get(0).children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										xlccKey.add(name);
										xlccData.put(name, id);
									}
									
									// zgsx is a set of separate inputs rather than a select. Names
									// are set only for the three listed values, and any other
									// value gets an empty name.
									items_type = doc.getElementsByAttributeValue("name", "zgsx");
									for (int i=0;i<items_type.size();i++) {
										Element item1 = items_type.get(i);
										String id = item1.attr("value");
										String name = "";
										if("985".equals(id))
										{
											name="985";
										}
										if("211".equals(id))
										{
											name="211";
										}
										if("yjsy".equals(id))
										{
											name="研究生院";
										}
										zgsxKey.add(name);
										zgsxData.put(name, id);
									}
									
									itemNodes = doc.getElementById("yxmc").children();
									for (int i=0;i<itemNodes.size();i++) {
										Element item1 = itemNodes.get(i);
										String id = item1.attr("value");
										String name = item1.text();
										
										yxmcKey.add(name);
										yxmcData.put(name, id);
									}
									
									// Options are done, so the form is dropped from the buffer and
									// collection waits for the next table or row.
									IsFormatOption=true;
									tmpResultXML="";
									IsStart=false;
									continue;
								}
								}
								
								// Once options exist, the buffer keeps growing until it contains
								// "</tr>", so a row split over several lines is parsed whole. It
								// is wrapped in a table so that Jsoup keeps the td cells when
								// parsing.
								if (IsFormatOption) {
									if(tmpResultXML.contains("</tr>"))
									{
										IsStart=false;
									}
									else
									{
										continue;
									}

									if(tmpResultXML.contains("</tr>") && tmpResultXML.contains("</table>")==false) {
										tmpResultXML="<table>"+tmpResultXML+"</table>";
									}
									
								// 获取省
								Document doc = Jsoup.parse(tmpResultXML);
								Elements datas = doc.getElementsByTag("td");
								// Rows are classified by cell count: 18 cells form the province
								// and city block, and 7 cells form a school row.
								if (datas.size() == 18) {
									for (int i=0;i<datas.size();i++)
									{
										if(provinceKey.size()>0)
										{
											provinceKey.add(datas.get(i).text());
											provinceData.put(datas.get(i).text(), datas.get(i).getElementsByTag("a").attr("href"));
										}
										else if(cityKey.size()>0)
										{
											cityKey.add(datas.get(i).text());
											cityData.put(datas.get(i).text(), datas.get(i).getElementsByTag("a").attr("href"));
										}
									}

								}
								

								// 获取院校信息
								if (datas.size() == 7) {
									
									// Cells 0 to 6 go to the seven setters in that order.
									YuanxiaokuModel model = new YuanxiaokuModel();
									model.setName(datas.get(0).text());
									model.setAddress(datas.get(1).text());
									model.setLishu(datas.get(2).text());
									model.setCengci(datas.get(3).text());
									model.setLeixingbanxue(datas.get(4).text());
									model.setLeixingyuanxiao(datas.get(5).text());
									model.setZhuanye(datas.get(6).text());
									
									// A row with a link is a data row, and its first href becomes
									// url1. If several rows have no link, the last one seen
									// becomes yuanxiaokuModel.
									Elements data_a = doc.getElementsByTag("a");
									if(data_a.size()>0){
										model.setUrl1(data_a.get(0).attr("href"));
										tmp_dataList.add(model);
									}
									else
									{
										// 无链接的行是表头
										yuanxiaokuModel = model;
									}
									// Clearing here starts the next row with an empty buffer.
									tmpResultXML = "";
								}
								}

								// At a table end the buffer is cleared, and collection waits for
								// the next "<table" or "<tr".
								if (tmpResultXML.contains("</table>")) {
									IsStart=false;
									tmpResultXML = "";
									continue;
								}
							}
						}

					} catch (SocketTimeoutException e) {

						e.printStackTrace();

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			});

			return true;
		}

		/**
		 * An empty result only shows a toast and leaves page and IsEnd unchanged. A full page
		 * advances page: with 20 rows, page goes from 0 to 1 and the next request uses start-20.
		 * With 7 rows, IsEnd becomes true and further pull-ups only show a toast.
		 */
		@Override
		public boolean OnTaskSuccess() {
			if (tmp_dataList == null || tmp_dataList.size() == 0) {
				UtilsToast.showToastShort(context, "暂无数据！");
				return true;
			}

			dataList.addAll(tmp_dataList);

			if (tmp_dataList.size() < pageSize) {
				IsEnd = true;
			} else {
				IsEnd = false;
				page++;
			}

			// The header row is known only after a parse, so it is handed to the adapter here with
			// the data.
			adapter.model = yuanxiaokuModel;
			adapter.pic_ids = dataList;
			adapter.notifyDataSetChanged();

			return true;
		}

		@Override
		public boolean OnTaskFail() {
			return true;
		}
	}

	/* 数据列表Adapter */
	class ListDataAdapter extends BaseAdapter {
		/**
		 * pic_ids is the list being shown; the activity reassigns it to dataList. model is the
		 * header row whose cells label each detail line.
		 */
		private Context context;
		private LayoutInflater inflater;
		public ArrayList<YuanxiaokuModel> pic_ids;
		public YuanxiaokuModel model;

		public ListDataAdapter(Context context, ArrayList<YuanxiaokuModel> list,YuanxiaokuModel model) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.pic_ids = list;
			this.model=model;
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
		public long getItemId(int location) {
			return location;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_notice_item6, null);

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
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.iv_pic.setImageResource(R.drawable.ic_launcher);
			holder.iv_pic.setVisibility(View.GONE);
			holder.tv_title.setText(pic_ids.get(position).getName());
			holder.tv_time.setText("");
			if(model!=null)
			{
			holder.tv_content.setText((model.getAddress())+":"+pic_ids.get(position).getAddress()+"\n"+(model.getLishu())+":"+pic_ids.get(position).getLishu()+"\n"
					+(model.getCengci())+":"+pic_ids.get(position).getCengci()+"\n"+
					(model.getLeixingbanxue())+":"+pic_ids.get(position).getLeixingbanxue()+"\n"+(model.getLeixingyuanxiao())+":"+pic_ids.get(position).getLeixingyuanxiao());
			}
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
