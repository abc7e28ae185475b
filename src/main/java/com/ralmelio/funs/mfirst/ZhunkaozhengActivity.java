/*
 * Collects three identifiers for an admission-ticket check, checks their lengths, and fetches a
 * result URL in the background, which it then opens in a web screen. init sets up the top bar and
 * the next button. The click handler copies the trimmed inputs into KSH, BMXH and SFZH, which
 * TaskMain reads off the UI thread. TaskMain stores the reply in result, which OnTaskSuccess reads
 * once the task completes.
 */
package com.ralmelio.funs.mfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.MainWebActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;

public class ZhunkaozhengActivity extends BaseUIActivity{

	/**
	 * 布局
	 */
	private LinearLayout layout_content1,layout_content2,layout_content3,layout_btn_next;
	
	/**
	 * 文本
	 */
	private TextView tv_content1,tv_content2,tv_content3,tv_next;
	
	private EditText et_content1,et_content2,et_content3;
	
	private CustomTopBar id_topbar;
	
	/**
	 * These are overwritten from the inputs on every press of the next button, and the background
	 * task reads them, so they always hold the last submitted values.
	 */
	private String KSH = "";
	private String BMXH = "";
	private String SFZH = "";
	
	/**
	 * TaskMain writes this on the worker side and OnTaskSuccess reads it afterwards; null or empty
	 * means the request produced nothing usable.
	 */
	private String result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zkzinfocheck);
		
		init();
		updateUI();
	}
	
	private void init()
	{
		id_topbar = (CustomTopBar)findViewById(com.ralmelio.ex_helper.R.id.id_topbar);
		id_topbar.setTopbarTitle("准考证信息查验");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});

		layout_content1 = (LinearLayout)findViewById(R.id.layout_content1);
		layout_content2 = (LinearLayout)findViewById(R.id.layout_content2);
		layout_content3 = (LinearLayout)findViewById(R.id.layout_content3);
		
		layout_btn_next = (LinearLayout)findViewById(R.id.layout_btn_next);
		
		tv_content1 = (TextView)findViewById(R.id.tv_content1);
		tv_content2 = (TextView)findViewById(R.id.tv_content2);
		tv_content3 = (TextView)findViewById(R.id.tv_content3);
		tv_next = (TextView)findViewById(R.id.tv_next);
		
		et_content1 = (EditText)findViewById(R.id.et_content1);
		et_content2 = (EditText)findViewById(R.id.et_content2);
		et_content3 = (EditText)findViewById(R.id.et_content3);
		
		et_content1.setHint("请输入考生号");
		et_content2.setHint("请输入报名序号");
		et_content3.setHint("请输入身份证号");
		
		tv_content1.setText("考生号：");
		tv_content2.setText("报名序号：");
		tv_content3.setText("身份证号：");
		
		layout_btn_next.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Each value is trimmed before it is stored, so the length checks below count only
				// inner characters.
				KSH = et_content1.getText().toString().trim();
				BMXH = et_content2.getText().toString().trim();
				SFZH = et_content3.getText().toString().trim();
				// The checks run in order and stop at the first failure, so only one toast
				// appears. For example, a 13-character first entry shows the 14-digit message even
				// if the other two are also wrong. Lengths must be exactly 14, 12 and 18.
				if(KSH.trim().length()!=14)
					UtilsToast.showToastShort(context, "请输入14位的考生号");
				else if(BMXH.trim().length()!=12)
					UtilsToast.showToastShort(context, "请输入12位的报名序号");
				else if(SFZH.trim().length()!=18)
					UtilsToast.showToastShort(context, "请输入正确的身份证号");
				else
				{
					// The request runs through TaskRunBackground while the loading message shows;
					// the success or failure callback follows on return.
					TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener(){

						@Override
						public boolean TaskMain() {
							HttpInterfaces hi = new HttpInterfaces(context);
							// The returned string is used directly as the page address for the web
							// screen.
							result = hi.checkZkzInfo(KSH, BMXH, SFZH);
							return true;
						}

						@Override
						public boolean OnTaskSuccess() {
							// A null or empty reply only shows a retry toast and leaves the user
							// on this screen.
							if(result==null||result.length()==0)
								UtilsToast.showToastShort(context, "请求失败，请重试！");
							else
							{
								Intent intent = new Intent();
								intent.setClass(ZhunkaozhengActivity.this, MainWebActivity.class);
								intent.putExtra("url", result);
								intent.putExtra("title", "准考证查验");
								// These extras are handed to MainWebActivity unchanged; the "type"
								// value is passed as a fixed code.
								intent.putExtra("type", "02");
								startActivity(intent);
							}
							return true;
						}

						@Override
						public boolean OnTaskFail() {
							// A failed task ends silently, with no message to the user.
							return true;
						}
						
					}, "正在加载…");
				}
				
				
			}
		});
	}

	/**
	 * Has an empty body; onCreate calls it once, right after init.
	 */
	public void updateUI() {
		
	}
	
	
}
