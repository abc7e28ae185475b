/*
 * Collects exam number, registration number and ID number, checks their lengths, then runs a
 * two-request exchange with the score-query form. The first background task calls
 * loadParamsChengji with a null map and parses the response with XmlParser into paramsMap. Its
 * success handler adds the user's fields and the submit-button coordinates, then starts a second
 * task that sends paramsMap. The HTML returned by the second request is rewritten and passed to
 * CJResultDetailActivity for display.
 */
package com.ralmelio.funs.mfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.XmlParser;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;

/**
 * @category 成绩查询前置页
 * @function 1、输入验证信息，点击下一步 2、验证成功，显示（查看）成绩（明细） 3、验证失败，提示
 */
public class ChengjiActivity extends BaseUIActivity {

	private CustomTopBar id_topbar;
	
	private LinearLayout layout_content1;
	private LinearLayout layout_content2;
	private LinearLayout layout_content3;
	private LinearLayout layout_btn_next;
	private TextView tv_content1;
	private TextView tv_content2;
	private TextView tv_content3;
	private EditText et_content1;
	private EditText et_content2;
	private EditText et_content3;
	private TextView tv_next;
	
	/**
	 * Trimmed field values read on each click; they are added to paramsMap for the second request.
	 */
	private String KSH = "";
	private String BMXH = "";
	private String SFZH = "";
	
	private String result = "";
	/**
	 * Null before the first request; filled from the first response and then extended with the
	 * user's input for the second.
	 */
	HashMap<String, String> paramsMap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infocheck);
		init();
		updateUI();
	}
	
	private void init() {
		id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("成绩查询");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(
				R.color.sky_blue));
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
		id_topbar.setLeftBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
		layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
		layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
		layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tv_content2 = (TextView) findViewById(R.id.tv_content2);
		tv_content3 = (TextView) findViewById(R.id.tv_content3);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		et_content1 = (EditText) findViewById(R.id.et_content1);
		et_content2 = (EditText) findViewById(R.id.et_content2);
		et_content3 = (EditText) findViewById(R.id.et_content3);
		
		et_content1.setHint("请输入考生号");
		et_content2.setHint("请输入报名序号");
		et_content3.setHint("请输入身份证号");
		
		tv_content1.setText("考生号：");
		tv_content2.setText("报名序号：");
		tv_content3.setText("身份证号：");
		
		layout_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				KSH = et_content1.getText().toString().trim();
				BMXH = et_content2.getText().toString().trim();
				SFZH = et_content3.getText().toString().trim();
				
				// The values are trimmed, so what is checked is what gets sent.
				if(KSH.trim().length()!=14){
					UtilsToast.showToastShort(context, "请输入14位的考生号");
					return;
				}
				if(BMXH.trim().length()!=12){
					UtilsToast.showToastShort(context, "请输入12位的报名序号");
					return;
				}
				if(SFZH.trim().length()!=18){
					UtilsToast.showToastShort(context, "请输入正确的身份证号");
					return;
				}
				// Cleared on every attempt so the first request runs with a null map and the parse
				// guard below fills it from a fresh response.
				paramsMap = null;
				TaskRunBackground.RunTaskWithMsg(context,
						new TaskBackgroundListener() {
					String result = "";
					public boolean TaskMain() {
						HttpInterfaces http = new HttpInterfaces(context);
						result = http.loadParamsChengji(paramsMap);
						if(result!=null&&result.length()>0&&paramsMap==null){
							paramsMap = XmlParser.getChengjiFromXml(result);
						}
						return true;
					}

					public boolean OnTaskSuccess() {
						// The second request only runs if parsing yielded at least one field;
						// otherwise a retry toast is shown.
						if(paramsMap!=null&&paramsMap.size()!=0){
							paramsMap.put("txtZKZH", KSH);
							paramsMap.put("txtSFZH", SFZH);
							paramsMap.put("txtBMXH", BMXH);
							// The submit-button click coordinates are posted as form fields
							// alongside the user's input.
							paramsMap.put("SubButton.x", "42");
							paramsMap.put("SubButton.y", "5");
							TaskRunBackground.RunTaskWithMsg(context,
									new TaskBackgroundListener() {
								public boolean TaskMain() {
									HttpInterfaces http = new HttpInterfaces(context);
									// Writes the enclosing listener's result field, which the
									// success handler below reads.
									result = http.loadParamsChengji(paramsMap);
									return true;
								}

								public boolean OnTaskSuccess() {
									if(result ==null||result.length()==0){
										UtilsToast.showToastShort(context, "请求失败，请重试！");
									}else{
										// Text inputs in the returned HTML become buttons, and the
										// opening tag of the matched anchor is replaced by a span
										// before display.
										result = result.replaceAll("type=\"text\"", "type=\"button\"");
										result = result.replace("a href=\"../../HEAOFiles/XXC/2015/YX2015.HTML\"", "span");
										Intent intent = new Intent();
										intent.setClass(ChengjiActivity.this, CJResultDetailActivity.class);
										// The whole HTML string travels as the "url" extra, which
										// CJResultDetailActivity parses as a document.
										intent.putExtra("url", result);
										intent.putExtra("title", "成绩查询");
										intent.putExtra("type", "02");
										startActivity(intent);
									}
									return true;
								}

								public boolean OnTaskFail() {
									return true;
								}
								
							}, "正在加载…");
						}else{
							UtilsToast.showToastShort(context, "请求失败，请重试！");
						}
						return true;
					}

					public boolean OnTaskFail() {
						return true;
					}
					
					}, "正在加载…");
			}
		});
		
	}
	
	/**
	 * Empty hook called once after init.
	 */
	public void updateUI(){}


}
