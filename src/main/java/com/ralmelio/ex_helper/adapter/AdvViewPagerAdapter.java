/*
 * Feeds a ViewPager one page per advert in pic_ids. instantiateItem inflates adv_item, shows the
 * advert's picture through the shared ImageLoader, and adds the page to the container; destroyItem
 * removes it again. Each page view is also the key object the pager keeps for that position.
 */
package com.ralmelio.ex_helper.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.AdvBaseModel;

import java.util.ArrayList;

/**
 * The home banner: one page (layout adv_item) per advert, showing its picture.
 */
public class AdvViewPagerAdapter extends PagerAdapter {

	/**
	 * Public and read on every call, so a caller may replace or refill it and then call
	 * notifyDataSetChanged; null counts as no pages.
	 */
	public ArrayList<AdvBaseModel> pic_ids;
	private LayoutInflater inflater;
	private DisplayImageOptions options;

	public AdvViewPagerAdapter(ArrayList<AdvBaseModel> pic_ids, Context context) {
		this.pic_ids = pic_ids;
		this.inflater = LayoutInflater.from(context);
		// Pictures are cached in memory and decoded as RGB_565, two bytes per pixel instead of
		// four, with the launcher icon shown while one loads.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.ic_launcher)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// Guarding null here lets the pager be built before any list exists.
		return pic_ids == null ? 0 : pic_ids.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.adv_item, container, false);
		ImageView iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
		String picUrl = pic_ids.get(position).getPicUrl();
		// The placeholder entry shown before the banners arrive has no picture.
		if (picUrl == null) {
			iv_ad.setImageResource(R.drawable.ic_launcher);
		} else {
			ImageLoader.getInstance().displayImage(picUrl, iv_ad, options);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Rebuild every page on notifyDataSetChanged, so a refilled list shows up.
		return POSITION_NONE;
	}
}
