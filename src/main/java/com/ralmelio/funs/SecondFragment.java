/*
 * Builds a screen with four tiles and a banner pager whose entries are scraped from a web page.
 * onCreateView wires the tiles, and init builds the pager, its dot strip and the list pic_ids that
 * the adapter shares. It then runs LoadDataListener, which pulls picture, link and title arrays
 * out of the page's first language="javascript" script. Its OnTaskSuccess refills pic_ids and
 * calls initAdv to refresh the pages and rebuild the dots. Tapping a page runs LoadDataListener2,
 * which fetches a detail page, makes its file paths absolute and removes two elements by id. It
 * then opens MainWebActivity with the resulting HTML. Both loaders write the outer result field.
 */
package com.ralmelio.funs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ralmelio.base.fragment.BaseFragment;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.funs.msecond.BaokaozhinanActivity;
import com.ralmelio.funs.msecond.XiangGuanFaGuiActivity;
import com.ralmelio.funs.msecond.XinxigongsiActivity;
import com.ralmelio.funs.msecond.ZhengcewenjianActivity;
import com.ralmelio.http.AppConstants;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.GaokaozixunAdModel;
import com.ralmelio.http.model.GaokaozixunModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 第二页
 */
public class SecondFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * One dot per banner entry, in pager order; onPageSelected indexes it by page position, so its
	 * entries must line up with the pages.
	 */
	private ArrayList<View> dot_view;

	private View contentView;

	private CustomTopBar id_topbar;

	private LinearLayout layout_31, layout_32, layout_41, layout_42;

	private LinearLayout layout_hot_view;
	private AdvViewPagerAdapter pagerAdapter;
	private LinearLayout layout_dots;
	private ViewPager viewPager;
	private ArrayList<GaokaozixunAdModel> pic_ids;
    private View layout_adv;
    
	// 请求参数
	private HashMap<String, String> params;
	// 存储加载数据
	public String result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		contentView = inflater.inflate(R.layout.fragment_second, null);
		layout_31 = (LinearLayout) contentView.findViewById(R.id.layout_31);
		layout_32 = (LinearLayout) contentView.findViewById(R.id.layout_32);
		layout_41 = (LinearLayout) contentView.findViewById(R.id.layout_41);
		layout_42 = (LinearLayout) contentView.findViewById(R.id.layout_42);

		// Each tile gets the same white-to-grey drawable as its background.
		layout_31.setBackground(getResources().getDrawable(
				R.drawable.btn_white_to_grey_noconners));
		layout_32.setBackground(getResources().getDrawable(
				R.drawable.btn_white_to_grey_noconners));
		layout_41.setBackground(getResources().getDrawable(
				R.drawable.btn_white_to_grey_noconners));
		layout_42.setBackground(getResources().getDrawable(
				R.drawable.btn_white_to_grey_noconners));

		layout_31.setOnClickListener(this);
		layout_32.setOnClickListener(this);
		layout_41.setOnClickListener(this);
		layout_42.setOnClickListener(this);
		
		// The map must exist before the load runs, because LoadDataListener passes it to
		// loadGaoKaoZiXunAds; nothing is put into it here.
		params = new HashMap<String, String>();
		init();

		// init has just replaced pic_ids with an empty list, so this test passes and the banner is
		// loaded again each time the view is created.
		if(pic_ids == null || pic_ids.size() == 0) {
			// 加载数据
			TaskRunBackground.RunTaskWithMsg(getActivity(),
					new LoadDataListener(), "正在加载…");
		}
		
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void init() {
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("活动");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setVisibility(View.GONE);
		
		layout_hot_view = (LinearLayout) contentView.findViewById(R.id.layout_hot_view);
		// The banner is inflated as a separate view and added to layout_hot_view below, so the
		// pager and dots live in layout_adv, not contentView.
		layout_adv = LayoutInflater.from(getActivity()).inflate( R.layout.layout_notice_adv4, null );
		layout_dots = (LinearLayout) layout_adv.findViewById( R.id.layout_dots );
		dot_view = new ArrayList<View>();
		viewPager = (ViewPager) layout_adv.findViewById( R.id.viewPager );
		pic_ids = new ArrayList<GaokaozixunAdModel>();
		// The adapter gets the same list instance that the loader refills, and initAdv hands that
		// same reference back before notifying.
		pagerAdapter = new AdvViewPagerAdapter( pic_ids, getActivity() );
		viewPager.setAdapter(pagerAdapter);
		
		layout_hot_view.addView( layout_adv );
		
		viewPager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The check covers selections made before initAdv has built any dots. Each dot is
				// reset to grey and only the selected one is made white.
				if(dot_view != null && dot_view.size() > 0) {
					for (int i = 0; i < dot_view.size(); i++) {
						dot_view.get(i).setBackground(
								getResources().getDrawable(
										R.drawable.dot_grey_n));
					}
					dot_view.get(position).setBackground(
							getResources().getDrawable(
									R.drawable.dot_white_n));
					// currentItem and IsScrolling only record the pager's state; nothing in this
					// class reads them.
					currentItem = position;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				IsScrolling = false;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				IsScrolling = true;
			}
		});
		
	}
	
	/**
	 * Refreshes the banner after pic_ids has been refilled. getItemPosition returns POSITION_NONE,
	 * so the notify recreates every page, and the pager then returns to the first page. The dot
	 * strip is emptied and one dot is added per entry. At least one entry is needed, because the
	 * first dot is highlighted at the end; LoadDataListener only calls this when the list is
	 * non-empty.
	 */
	public void initAdv() {
		if(pic_ids != null) {
			pagerAdapter.pic_ids = pic_ids;
			pagerAdapter.notifyDataSetChanged();
			
			viewPager.setCurrentItem(0);
			viewPager.setTag(false);

			layout_dots.removeAllViews();
			for (int i = 0; i < pic_ids.size(); i++) {
				View view = LayoutInflater.from(getActivity()).inflate( R.layout.adv_dot, null );
				view.setBackgroundResource(R.drawable.dot_grey_n);
				layout_dots.addView(view);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
				// LayoutParams take pixels, so each dot is 13 by 13 px with 4 px on each side,
				// about 21 px per dot along the strip.
				lp.width = 13;
				lp.height = 13;
				lp.leftMargin = 4;
				lp.rightMargin = 4;
				view.setLayoutParams(lp);
				dot_view.add(view);
			}
			dot_view.get(0).setBackgroundResource(R.drawable.dot_white_n);
		}
	}
	
	private int currentItem = 0;
	private boolean IsScrolling = true;

	@Override
	public void onClick(View view) {
		// Each tile id opens its own activity with an explicit intent; any other id does nothing.
		switch( view.getId() ) {
		case R.id.layout_31:
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), BaokaozhinanActivity.class);
			startActivity( intent );
		}
			break;
			
		case R.id.layout_32:
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), ZhengcewenjianActivity.class);
			startActivity( intent );
		}
			break;
			
		case R.id.layout_41:
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), XiangGuanFaGuiActivity.class);
			startActivity( intent );
		}
			break;
			
		case R.id.layout_42:
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), XinxigongsiActivity.class);
			startActivity( intent );
		}
			break;
		}
		
	}
	
	/**
	 * Builds one page per entry of its pic_ids list. The fragment's initAdv keeps that field
	 * pointing at the same list the loader fills.
	 */
	class AdvViewPagerAdapter extends PagerAdapter {
		private Context context;
		public ArrayList<GaokaozixunAdModel> pic_ids;
		private LayoutInflater inflater; // 视图容器  

		private DisplayImageOptions options;

		private ImageSize mImageSize;
		
		public AdvViewPagerAdapter(ArrayList<GaokaozixunAdModel> pic_ids, Context context) {
			this.pic_ids = pic_ids;
			this.context = context;
			this.inflater = LayoutInflater.from(context);

			// Sets the target size that downloaded banner images are decoded to.
			mImageSize = new ImageSize(200, 200);

			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
					.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
					.resetViewBeforeLoading(true)
					.showImageOnFail(0) // 设置图片加载/解码过程中错误时候显示的图片  
					.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
		}
		
		@Override
		public int getCount() {
			return pic_ids == null ? 0 : pic_ids.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own view, because instantiateItem returns the view it
			// adds.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		class ViewHolder {
			ImageView iv_pic;
			TextView tv_title;
			TextView tv_content;
			TextView tv_time;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = inflater.inflate( R.layout.layout_notice_item3, null );
			final ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			// The position is always below the list size, so the modulo gives the same index, for
			// example 2 % 3 = 2.
			final GaokaozixunAdModel advBaseModel = pic_ids.get(position);
			int index = position % pic_ids.size();
			String imgUrl = pic_ids.get(index).getPicUrl();
			tv_title.setText(advBaseModel.getTitle());
			tv_title.setTextColor(context.getResources().getColor(R.color.black));
			tv_time.setVisibility( View.GONE );
			tv_content.setVisibility( View.GONE );

			// loadImage only returns the bitmap, so the callback sets it on this page's ImageView.
			// The request URL is URL_gkzx_pic_main plus the trimmed picUrl, for example the prefix
			// plus "a.jpg".
			ImageLoader.getInstance().loadImage(
					AppConstants.URL_gkzx_pic_main + (imgUrl.trim()),
					mImageSize, options, new SimpleImageLoadingListener(){
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv_pic.setImageBitmap( loadedImage );
							super.onLoadingComplete(imageUri, view,
									loadedImage);
						}
					});
			
			// The detail address is URL_gkzx_pic_main plus the entry's link, with no trimming.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 加载详情
					TaskRunBackground.RunTaskWithMsg(getActivity(),
							new LoadDataListener2(
									AppConstants.URL_gkzx_pic_main + (advBaseModel.getUrl())), "正在加载…");
				}
			});

			container.addView(view);
			return view;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a
			// refilled list shows at once.
			return POSITION_NONE;
		}

	}
	
	/**
	 * @加载数据
	 */
	class LoadDataListener implements TaskBackgroundListener {

		BaseDataObject obj = null;
		ArrayList<GaokaozixunModel> tmpList = null;
		/** The banner entries read, set only when the script was found; shown by OnTaskSuccess. */
		ArrayList<GaokaozixunAdModel> adList = null;

		public LoadDataListener() {
			tmpList = new ArrayList<GaokaozixunModel>();
		}

		@Override
		public boolean TaskMain() {
			// The script is cut at each "//获取图片" marker. Segments 1, 2 and 3 hold the picture,
			// link and title arrays, so at least three markers are needed. Pictures and links are
			// split on commas and titles on "," so a comma inside a title stays. The same index is
			// used for all three arrays, so the link and title arrays must have at least as many
			// parts as the picture array. Only entries whose link contains ShowClassify are kept.
			result = "";
			HttpInterfaces inter = new HttpInterfaces(getActivity());
			result = inter.loadGaoKaoZiXunAds( params );
			if( result != null && result.length() > 0 ) {
				org.jsoup.nodes.Document doc = Jsoup.parse( result, "UTF-8" );
				Elements els = doc.getElementsByAttributeValue("language", "javascript");
				if( els != null && els.size() > 0 ) {
					String content = els.get(0).html();
					String segments[] = content.split( "//获取图片");
					// 图片、链接、标题各占一段
					if( segments != null && segments.length > 3 ) {
						String pics[] = segments[1].split(",");
						String urls[] = segments[2].split(",");
						String titles[] = segments[3].split("\",\"");
						// A new list, so that repeated loads do not duplicate entries.
						adList = new ArrayList<GaokaozixunAdModel>();
						for( int i = 0; i < pics.length; i++ ) {
							if( urls[i].contains( "ShowClassify" )) {
								GaokaozixunAdModel model = new GaokaozixunAdModel();
								if( pics[i].contains( "new Array")) {
									// This strips the array opening from the first element. For
									// example, x=new Array("a.jpg" becomes "a.jpg". For the last
									// element, "c.jpg"); becomes "c.jpg" once ); is removed below.
									int k = pics[i].indexOf("new Array(\"");
									String ss = pics[i].substring(k, pics[i].length());
									ss = ss.replace("new Array(", "");
									pics[i] = ss;
								}
								if(pics[i].contains( ");")) {
									pics[i] = pics[i].replace(");","");
								}
								if( urls[i].contains( "new Array")) {
									int k = urls[i].indexOf("new Array(\"");
									String ss = urls[i].substring(k, urls[i].length());
									ss = ss.replace("new Array(", "");
									urls[i] = ss;
								}
								if(urls[i].contains( ");")) {
									urls[i] = urls[i].replace(");","");
								}
								if( titles[i].contains( "new Array")) {
									int k = titles[i].indexOf("new Array(\"");
									String ss = titles[i].substring(k, titles[i].length());
									ss = ss.replace("new Array(", "");
									titles[i] = ss;
								}
								if(titles[i].contains( ");")) {
									titles[i] = titles[i].replace(");","");
								}
								// The remaining double quotes are removed and the text is trimmed,
								// so "a.jpg" is stored as a.jpg.
								model.setPicUrl(pics[i].replaceAll("\"","").trim());
								model.setUrl(urls[i].replaceAll("\"","").trim());
								model.setTitle(titles[i].replaceAll("\"","").trim());
								adList.add(model);
							}
						}
					}
					// The whole script is logged at error level whenever it was found, even when
					// no entries were read.
					Log.e("--==--", content);
				}
			}
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			// The entries replace the shown ones here, on the UI thread that the pager reads on.
			if( adList != null ) {
				pic_ids.clear();
				pic_ids.addAll(adList);
			}
			if( pic_ids != null && pic_ids.size() > 0 ) {
				initAdv();
			}
			return false;
		}

		@Override
		public boolean OnTaskFail() {
			return false;
		}
	}
	
	/**
	 * @加载数据
	 */
	class LoadDataListener2 implements TaskBackgroundListener {

		String url = "";
		
		public LoadDataListener2( String url ) {
			this.url = url;
		}
		
		@Override
		public boolean TaskMain() {
			result = "";
			HttpInterfaces inter = new HttpInterfaces(getActivity());
			result = inter.loadGaoKaoZiXunAdsDetail( url );
			// Relative /HEAOFiles/All/ paths in the detail page are rewritten as absolute
			// addresses on a fixed host.
			result = result.replaceAll("/HEAOFiles/All/", "http://www.heao.gov.cn/HEAOFiles/All/");
			// 去掉链接
			org.jsoup.nodes.Document doc = Jsoup.parse(result);
			Elements els = doc.getAllElements();
			// Elements whose id is NavLink or MenuNews are detached with their children. The list
			// from getAllElements is a snapshot, so the removals do not shift the loop.
			for( int i = 0; i < els.size(); i++ ) {
				if(els.get(i).hasAttr( "id" ) && "NavLink".equals(els.get(i).attr( "id" ))) {
					els.get(i).remove();
				} else
				if(els.get(i).hasAttr( "id" ) && "MenuNews".equals(els.get(i).attr( "id" ))) {
					els.get(i).remove();
				}
			}
			// The edited document is serialized back to HTML, and this replaces the downloaded
			// text in result.
			result = doc.html();
			System.out.println(result+"");
			return true;
		}

		@Override
		public boolean OnTaskSuccess() {
			if(result != null && result.length() > 0) {
				Intent i = new Intent();
				i.setClass(getActivity(), MainWebActivity.class);
				// The page's HTML goes in under the "url" extra, with a fixed title and type "02";
				// nothing opens when the result is empty.
				i.putExtra("url", result);
				i.putExtra("title", "信息公示");
				i.putExtra("type", "02");
				startActivity( i );
			}
			return false;
		}

		@Override
		public boolean OnTaskFail() {
			return false;
		}
	}
}
