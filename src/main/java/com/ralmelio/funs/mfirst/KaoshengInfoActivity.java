/*
 * Shows a three-field form whose values are labelled as exam number, registration number and ID
 * number. Once their trimmed lengths pass the checks in the click handler, it asks
 * HttpInterfaces.checkKs for a reply string in a background task and opens MainWebActivity with
 * that string as its "url" extra. The click handler writes the three inputs into fields, TaskMain
 * reads them and stores the reply in result, and OnTaskSuccess reads result back, so these fields
 * carry the data from the tap to the next screen. The layout activity_infocheck is shared with
 * LuquActivity, so all screen-specific text is set in code.
 */
package com.ralmelio.funs.mfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class KaoshengInfoActivity extends BaseUIActivity {
    private CustomTopBar id_topbar;
    /**
     * Hold the trimmed text of the three inputs from the most recent tap, and stay empty strings
     * until the button is first pressed.
     */
    private String KSH = "";
    private String BMXH = "";
    private String SFZH = "";
    /**
     * Reply from checkKs, written in TaskMain and read in OnTaskSuccess; a null or empty value is
     * reported as a failed request.
     */
    private String result = "";
    private LinearLayout layout_content1,layout_content2,layout_content3,layout_btn_next;
    private TextView tv_content1,tv_content2,tv_content3,tv_next,tv_reminder;
    private EditText et_content1,et_content2,et_content3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infocheck);
        init();
        updateUI();
    }

    /**
     * Binds views by id and fills in the labels, hints and notice text; the top bar's left button
     * closes this screen.
     */
    private void init(){
        id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("考生信息查验");
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
        id_topbar.setLeftBtnListener(new View.OnClickListener() {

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
        tv_reminder = (TextView)findViewById(R.id.tv_reminder);
        tv_reminder.setText("提示：仅供考生本人查询报名使用");
        et_content1.setHint("请输入考生号");
        et_content2.setHint("请输入报名序号");
        et_content3.setHint("请输入身份证号");
        tv_content1.setText("考生号：");
        tv_content2.setText("报名序号：");
        tv_content3.setText("身份证号：");

        // Reads the three inputs again on each tap, so edits made after an earlier rejected
        // attempt are picked up.
        layout_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                KSH = et_content1.getText().toString().trim();
                BMXH = et_content2.getText().toString().trim();
                SFZH = et_content3.getText().toString().trim();
                // Checks run in order and stop at the first bad field, so one tap shows at most
                // one toast. The lengths must be 14, 12 and 18 characters after trimming, and the
                // trimmed values are what checkKs receives.
                if (KSH.trim().length() != 14) {
                    UtilsToast.showToastShort(context, "请输入14位的考生号");
                } else if (BMXH.trim().length() != 12) {
                    UtilsToast.showToastShort(context, "请输入12位的报名序号");
                } else if (SFZH.trim().length() != 18) {
                    UtilsToast.showToastShort(context, "请输入正确的身份证号");
                } else {
                    // The loading text is the last argument. TaskMain makes the network call and
                    // always returns true, so the outcome is judged only by result in
                    // OnTaskSuccess.
                    TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener() {
                        @Override
                        public boolean TaskMain() {
                            HttpInterfaces http = new HttpInterfaces(context);
                            result = http.checkKs(KSH, BMXH, SFZH);
                            return true;
                        }

                        @Override
                        public boolean OnTaskSuccess() {
                            // A null or empty reply shows a retry toast and stays on this form.
                            // For example, result "" gives the toast and no navigation.
                            if (result == null || result.length() == 0) {
                                UtilsToast.showToastShort(context,
                                        "请求失败，请重试！");
                            } else {
                                // Any non-empty reply is passed on unchanged as the "url" extra,
                                // together with a fixed title and type "02" for MainWebActivity to
                                // read.
                                Intent intent = new Intent();
                                intent.setClass(KaoshengInfoActivity.this,
                                        MainWebActivity.class);
                                intent.putExtra("url", result);
                                intent.putExtra("title", "考生信息查验");
                                intent.putExtra("type", "02");
                                startActivity(intent);
                            }
                            return true;
                        }

                        @Override
                        public boolean OnTaskFail() {
                            return true;
                        }
                    }, "正在加载…");

                }
            }
        });
    }

    public void updateUI(){

    }

}
