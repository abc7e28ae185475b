/*
 * Shows the home screen as a grid of ten tiles, each starting its own activity. One click handler
 * serves every tile and switches on the view id. Seven tiles pass url, title and type "01" extras;
 * the layout_02, layout_03 and layout_42 tiles start their screen with no extras. Four of the urls
 * come from CustomConstants.urls at indexes 0, 1, 4 and 5, and the other three are written inline.
 */
package com.ralmelio.funs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.CustomConstants;
import com.ralmelio.base.fragment.BaseFragment;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.funs.mfirst.ChengjiActivity;
import com.ralmelio.funs.mfirst.KaoshengInfoActivity;
import com.ralmelio.funs.mfirst.LuquActivity;
import com.ralmelio.funs.mfirst.YuanxiaoManyiListActivity;
import com.ralmelio.funs.mfirst.YuanxiaokuListActivity;
import com.ralmelio.funs.mfirst.ZhaoshengListActivity;
import com.ralmelio.funs.mfirst.ZhuanyeSearchActivity;
import com.ralmelio.funs.mfirst.ZhunkaozhengActivity;
import com.ralmelio.funs.mfirst.ZizhuListActivity;
import com.ralmelio.util.widget.CustomTopBar;

/**
 * 此类的描述说明:首页
 * 
 */
public class MainFragment extends BaseFragment implements View.OnClickListener{

	private View contentView;
	private CustomTopBar id_topbar;
	
	private LinearLayout layout_01;
	private LinearLayout layout_02;
	private LinearLayout layout_03;
	private LinearLayout layout_11;
	private LinearLayout layout_12;
	private LinearLayout layout_13;
	private LinearLayout layout_31;
	private LinearLayout layout_32;
	private LinearLayout layout_41;
	private LinearLayout layout_42;
	private TextView tv_content;
	private TextView tv_content01;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Loads the layout before init(), since init() finds every tile inside contentView.
		contentView = inflater.inflate(R.layout.fragment_main, null);
		init();
		return contentView;
	}
	
	public void init(){
		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("报考助手（河南）");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		// The top bar is given a title and colours but then hidden, so none of those settings are
		// visible.
		id_topbar.setVisibility(View.GONE);
		
		layout_01 = (LinearLayout) contentView.findViewById(R.id.layout_01);
		layout_02 = (LinearLayout) contentView.findViewById(R.id.layout_02);
		layout_03 = (LinearLayout) contentView.findViewById(R.id.layout_03);
		layout_11 = (LinearLayout) contentView.findViewById(R.id.layout_11);
		layout_12 = (LinearLayout) contentView.findViewById(R.id.layout_12);
		layout_13 = (LinearLayout) contentView.findViewById(R.id.layout_13);
		layout_31 = (LinearLayout) contentView.findViewById(R.id.layout_31);
		layout_32 = (LinearLayout) contentView.findViewById(R.id.layout_32);
		layout_41 = (LinearLayout) contentView.findViewById(R.id.layout_41);
		layout_42 = (LinearLayout) contentView.findViewById(R.id.layout_42);
		
		// The six tiles in the upper rows share one white-to-grey drawable; the four lower tiles
		// each get their own coloured selector.
		layout_01.setBackground(getResources().getDrawable(R.drawable.btn_white_to_grey_noconners));
		layout_02.setBackground(getResources().getDrawable(R.drawable.btn_white_to_grey_noconners));
		layout_03.setBackground(getResources().getDrawable(R.drawable.btn_white_to_grey_noconners));
		layout_11.setBackground(getResources().getDrawable(R.drawable.btn_white_to_grey_noconners));
		layout_12.setBackground(getResources().getDrawable(R.drawable.btn_white_to_grey_noconners));
		layout_13.setBackground(getResources().getDrawable(R.drawable.btn_white_to_grey_noconners));
		layout_31.setBackground(getResources().getDrawable(R.drawable.btn_selector_yellow));
		layout_32.setBackground(getResources().getDrawable(R.drawable.btn_selector_green));
		layout_41.setBackground(getResources().getDrawable(R.drawable.btn_selector_blue));
		layout_42.setBackground(getResources().getDrawable(R.drawable.btn_selector_red));
		
		
		// Every tile shares this fragment as listener, so a new tile needs both a listener here
		// and a case in onClick.
		layout_01.setOnClickListener(this);
		layout_02.setOnClickListener(this);
		layout_03.setOnClickListener(this);
		layout_11.setOnClickListener(this);
		layout_12.setOnClickListener(this);
		layout_13.setOnClickListener(this);
		layout_31.setOnClickListener(this);
		layout_32.setOnClickListener(this);
		layout_41.setOnClickListener(this);
		layout_42.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_01:
			// intent is declared in the first case, but the later cases are still in its scope.
			// Each of them must assign a new Intent before using it, because a jump straight to
			// that case skips this initializer.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MainWebActivity.class);
			// Together with the layout_11, layout_12 and layout_13 cases, this reads urls at
			// indexes 0, 1, 4 and 5. The array needs at least six entries, or index 5 fails with
			// ArrayIndexOutOfBoundsException.
			intent.putExtra("url", CustomConstants.urls[4]);
			intent.putExtra("title", "网上报名志愿填报");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		case R.id.layout_02:
			// Starts ChengjiActivity with no extras; like the layout_03 and layout_42 cases, it
			// gets no url, title or type.
			intent = new Intent();
			intent.setClass(getActivity(), ChengjiActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_03:
			intent = new Intent();
			intent.setClass(getActivity(), LuquActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_11:
			intent = new Intent();
			intent.setClass(getActivity(), KaoshengInfoActivity.class);
			intent.putExtra("url", CustomConstants.urls[0]);
			intent.putExtra("title", "考生基本信息查验");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		case R.id.layout_12:
			intent = new Intent();
			intent.setClass(getActivity(), ZhunkaozhengActivity.class);
			intent.putExtra("url", CustomConstants.urls[1]);
			intent.putExtra("title", "准考证信息查验");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		case R.id.layout_13:
			intent = new Intent();
			intent.setClass(getActivity(), ZizhuListActivity.class);
			intent.putExtra("url", CustomConstants.urls[5]);
			intent.putExtra("title", "贫困资助");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		// The layout_31, layout_32 and layout_41 cases pass an inline address instead of an entry
		// from CustomConstants.urls, so changing that array does not affect them.
		case R.id.layout_31:
			intent = new Intent();
			intent.setClass(getActivity(), YuanxiaokuListActivity.class);
			intent.putExtra("url", "http://gaokao.chsi.com.cn/sch/search--ss-on,option-qg,searchType-1.dhtml");
			intent.putExtra("title", "院校直通车");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		case R.id.layout_32:
			intent = new Intent();
			intent.setClass(getActivity(), ZhaoshengListActivity.class);
			intent.putExtra("url", "http://gaokao.chsi.com.cn/zsjh/");
			intent.putExtra("title", "招生计划");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		case R.id.layout_41:
			intent = new Intent();
			intent.setClass(getActivity(), YuanxiaoManyiListActivity.class);
			intent.putExtra("url", "http://gaokao.chsi.com.cn/zyk/pub/myd/schAppraisalTop.action");
			intent.putExtra("title", "院校满意度");
			intent.putExtra("type", "01");
			startActivity(intent);
			break;
		// Starts ZhuanyeSearchActivity with no extras, unlike most of the other tiles.
		case R.id.layout_42:
			intent = new Intent();
			intent.setClass(getActivity(), ZhuanyeSearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	
}
