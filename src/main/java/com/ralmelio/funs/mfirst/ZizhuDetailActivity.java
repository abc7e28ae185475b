/*
 * Downloads the HTML page named by the "url" extra and extracts either a list of picture paths or
 * fallback text from it. It shows the pictures in a list or the text in a scroll view. onCreate
 * builds the collections and calls init, which reads the extras and wires the views, then starts
 * LoadDataListener. Its TaskMain parses the page into tmp_dataList and resultText, and
 * OnTaskSuccess merges those results and chooses which view to show. ListDataAdapter loads each
 * row's picture asynchronously and uses the view tag to drop results that no longer belong to the
 * row.
 */
package com.ralmelio.funs.mfirst;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.RequestClientByInputStream;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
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

/**
 * <br>自助详细页面
 * <br>
 * 
 * */
public class ZizhuDetailActivity extends BaseUIActivity{

	private CustomTopBar id_topbar;
	private ListView lv_content;
	private ListDataAdapter adapter;
	private ArrayList<String> dataList;
	/**
	 * Passed to the page request as parameters; nothing in this class adds entries, so it stays
	 * empty.
	 */
	private HashMap<String,String> params;
	private ScrollView sv_content;
	private TextView tv_content;
	
	private String result = "";
	/**
	 * Paging state: page advances when a load returns a full batch of pageSize items, and IsEnd is
	 * set when a batch comes back shorter.
	 */
	private int page = 0 ;
	private int pageSize = 20;
	private boolean IsEnd = false;
	boolean IsFormatOption=false;
	
	private String url = "";
	private String title = "";
	/**
	 * Holds fallback HTML gathered when the page has no picture block; it is rendered through
	 * Html.fromHtml.
	 */
	private String resultText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zizhudetail);
		params = new HashMap<String,String>();
		dataList = new ArrayList<String>();
		init();
		updateUI();
		
		// The load starts after init, so the adapter and views already exist when OnTaskSuccess
		// runs on completion.
		TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(), "正在加载…");
	}
	
	private void init()
	{
		// The url extra drives the request and the title extra becomes the bar title.
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		
		id_topbar = (CustomTopBar)findViewById(com.ralmelio.ex_helper.R.id.id_topbar);
		id_topbar.setTopbarTitle(title);
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		id_topbar.setRightText("筛选");
		
		id_topbar.setTopbarRightListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
		
		lv_content = (ListView)findViewById(R.id.lv_content);
		// This replaces the list created in onCreate. The adapter holds this new instance, and
		// OnTaskSuccess later fills it.
		dataList = new ArrayList<String>();
		adapter = new ListDataAdapter(this,dataList);
		lv_content.setAdapter(adapter);
		
		sv_content = (ScrollView)findViewById(R.id.sv_content);
		tv_content = (TextView)findViewById(R.id.tv_content);
		
		// The text view stays hidden until a load finds no pictures.
		sv_content.setVisibility(View.GONE);
	}

	public void updateUI() {
		
	}
	
	class ListDataAdapter extends BaseAdapter{
		DisplayImageOptions options = null;
		private Context context;
		private LayoutInflater inflater;
		public ArrayList<String> pic_ids;
		ImageSize imageSize;
		public ListDataAdapter(Context context,ArrayList<String> pic_ids) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.pic_ids = pic_ids;
			// Images are cached both in memory and on disk and are requested at a 200×200 target
			// size.
			options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(0)
			.showImageOnFail(0)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
			imageSize = new ImageSize(200,200);
		}

		@Override
		public int getCount() {
			return pic_ids.size();
		}

		@Override
		public Object getItem(int postion) {
			return pic_ids.get(postion);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			
			// A new row is inflated only when there is no recycled view; its ImageView is kept in
			// a ViewHolder tag so findViewById is not repeated.
			if(convertView==null)
			{
				convertView = inflater.inflate(R.layout.layout_notice_item8, null);
				
				ViewHolder holder = new ViewHolder();
				holder.iv_pic = (ImageView)convertView.findViewById(R.id.iv_pic);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder)convertView.getTag();
			// Clears the previous picture so a recycled row does not briefly show another item's
			// image while the new one loads.
			holder.iv_pic.setImageResource(0);
			final ImageView iv_pic = holder.iv_pic;
			// Item values are relative paths taken from the page, so the fixed site prefix is
			// added here. The tag names the picture the row shows now, so an older load that
			// finishes late leaves a recycled row alone.
			String picUrl = "http://haedu.gov.cn/zizhu/"+pic_ids.get(position);
			iv_pic.setTag(picUrl);
			// loadImage delivers the bitmap through a callback and does not bind it to a view, so
			// the listener sets it only after the tag check.
			ImageLoader.getInstance().loadImage(picUrl, imageSize,options, new SimpleImageLoadingListener(){
	             @Override
	             public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
	               super.onLoadingComplete(imageUri, view, loadedImage);
	               if (imageUri.equals(iv_pic.getTag())) {
	                 iv_pic.setImageBitmap(loadedImage);
	               }
	             }
	         });
			return convertView;
		}
		
		class ViewHolder
		{
			ImageView iv_pic;
		}
	}
	
	
	public class LoadDataListener implements TaskBackgroundListener{
		byte[] resultData = null;
		/**
		 * Collects the paths from this load only, so the merge into dataList happens on the
		 * success callback rather than during parsing.
		 */
		ArrayList<String> tmp_dataList = null;

		public LoadDataListener() {	
			super();
			tmp_dataList = new ArrayList<String>();
		}

		@Override
		public boolean TaskMain() {
			HttpInterfaces hi = new HttpInterfaces(context);
			resultData = hi.loadYuanxiaoKuList(url,params,new RequestClientByInputStream.HtmlParserListener(){

				@Override
				public void parseHtml(InputStream instream) {
					BufferedReader in = null;
					// The response is always decoded as UTF-8, whatever charset the page declares.
					String charSet="utf-8";

					try {
							in = new BufferedReader(new InputStreamReader(instream,charSet));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					String line = "";
					    String body = "";
					    try{
					          // Every line is kept, and lines are joined without separators.
					          while ((line = in.readLine()) != null) {
					            body+=line;
					          }
					          
					          Document document =Jsoup.parse(body);
					          
					          // Only the first element with class main3 is searched; each element
					          // inside it with class bk_pic contributes one path.
					          Elements es = document.getElementsByAttributeValue("class", "main3"); 
					          
					          if(es!=null&&es.size()>0)
					          {
					        	  es = es.get(0).getElementsByAttributeValue("class", "bk_pic");
					        	  for(Element e : es)
					        	  {
					        		  // the image path sits inside url(...) of the style attribute
					        		  String imgUrl = e.attr("style");
					        		  // Takes the text between the first "(" and the first ")" of
					        		  // the style attribute; for example,
					        		  // "background:url(img/a.jpg)" yields "img/a.jpg".
					        		  imgUrl = imgUrl.substring(imgUrl.indexOf("(")+1, imgUrl.indexOf(")"));
					        		  tmp_dataList.add(imgUrl);
					        	  }
					          }
					          else if(tmp_dataList==null||tmp_dataList.size()==0)
					          {
					        	  // Without a main3 block, the inner HTML of every main_js and
					        	  // zixun element is appended to the fallback text.
					        	  resultText += document.getElementsByAttributeValue("class", "main_js").html();
					        	  resultText += document.getElementsByAttributeValue("class", "zixun").html();
					          }
                           	  
					        	  System.out.print("-----");
					    }catch (SocketTimeoutException e)
					    {
					      e.printStackTrace();
					    }catch (IOException e) {
					      e.printStackTrace();
					    }finally{
					      try {
					        // The stream is closed in finally, so it is released whether parsing
					        // succeeds or throws.
					        instream.close();
					      } catch (IOException e) {
					        e.printStackTrace();
					      }
					    }
				
				}
			});
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			dataList.addAll(tmp_dataList);
			// If any pictures exist, the list view is used. Otherwise the fallback text is shown
			// instead of the list.
			if(dataList!=null&&dataList.size()!=0)
			{
				if(tmp_dataList!=null&&tmp_dataList.size()!=0)
				{
					// For example, 20 new paths with a pageSize of 20 raise page to 1, while 7
					// paths set IsEnd.
					if(tmp_dataList.size()<pageSize)
						IsEnd = true;
					else
						page++;
					adapter.pic_ids = dataList;
					adapter.notifyDataSetChanged();
				}
				else
					UtilsToast.showToastShort(context, "暂无数据！");
			}
			
			else
			{
				lv_content.setVisibility(View.GONE);
				sv_content.setVisibility(View.VISIBLE);
				// If the page had neither block, resultText is empty and the scroll view shows no
				// text.
				tv_content.setText(Html.fromHtml(resultText));
			}
			
			return true;
		}

		@Override
		public boolean OnTaskFail() {
			// A failed load gives no feedback and leaves the list empty.
			return true;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
