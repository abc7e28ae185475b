/*
 * Runs an admissions lookup as two background requests through HttpInterfaces.loadParamsLuqu. The
 * first request is sent with a null map, and XmlParser.getLuquFromXml parses its reply into a map
 * of form fields. The second request sends that map plus the three trimmed inputs and the sbnQuery
 * coordinates. Its HTML reply is edited and handed to LQResultDetailActivity as the "url" extra.
 * paramsMap and the first listener's result field carry data between the two tasks, so the second
 * task can start only after the first has filled the map.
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

public class LuquActivity extends BaseUIActivity {
    private CustomTopBar id_topbar;
    /**
     * Trimmed text of the three inputs from the latest tap, copied into the form fields txtZKZH,
     * txtBMXH and txtSFZH for the second request.
     */
    private String KSH = "";
    private String BMXH = "";
    private String SFZH = "";
    private String result = "";
    private LinearLayout layout_content1,layout_content2,layout_content3,layout_btn_next;
    private TextView tv_content1,tv_content2,tv_content3,tv_next;
    private EditText et_content1,et_content2,et_content3;
    /**
     * Form fields for the query: null before the first request, then built from its parsed reply
     * and extended in place before the second request.
     */
    HashMap<String, String> paramsMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infocheck);
        init();
        updateUI();
    }

    /**
     * Binds views from the layout shared with KaoshengInfoActivity and sets labels and hints in
     * code; this screen sets no notice text.
     */
    private void init(){
        id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("录取查询");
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
                // Same order and lengths as the other check screen: the first bad field wins,
                // lengths are measured after trimming, and the trimmed text is what gets sent.
                if (KSH.trim().length() != 14) {
                    UtilsToast.showToastShort(context, "请输入14位的考生号");
                } else if (BMXH.trim().length() != 12) {
                    UtilsToast.showToastShort(context, "请输入12位的报名序号");
                } else if (SFZH.trim().length() != 18) {
                    UtilsToast.showToastShort(context, "请输入正确的身份证号");
                } else {
                    // Reset on every valid tap, so each query first fetches a fresh set of form
                    // fields instead of reusing the map from an earlier tap.
                    paramsMap = null;
                    TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener() {
                        // This field shadows the activity's own result; both the first task and
                        // the nested second task read and write this one.
                        String result = "";
                        @Override
                        public boolean TaskMain() {
                            HttpInterfaces http = new HttpInterfaces(context);
                            // On this first call the map is still null, so the request carries no
                            // form fields.
                            result = http.loadParamsLuqu(paramsMap);
                            if(result != null && result.length() > 0){
                                // The map is built only when a non-empty reply came back and no
                                // map exists yet; otherwise paramsMap stays null and OnTaskSuccess
                                // reports failure.
                                if(paramsMap == null){
                                    paramsMap = XmlParser.getLuquFromXml(result);
                                }
                            }
                            return true;
                        }

                        @Override
                        public boolean OnTaskSuccess() {
                            // A missing or empty map means no form fields were obtained, so the
                            // lookup stops with a retry toast and no second request is made.
                            if (paramsMap == null || paramsMap.size() == 0) {
                                UtilsToast.showToastShort(context,
                                        "请求失败，请重试！");
                            } else {
                                // Adds the inputs to the fetched map under the form's field names,
                                // replacing any same-named entries the parser produced.
                                paramsMap.put("txtZKZH",KSH);
                                paramsMap.put("txtSFZH",SFZH);
                                paramsMap.put("txtBMXH",BMXH);
                                // Follows the HTML convention for an image submit button, which
                                // sends its click position as name.x and name.y.
                                paramsMap.put("sbnQuery.x","42");
                                paramsMap.put("sbnQuery.y","5");
                                // Starting the second task from the first one's success callback
                                // keeps the two requests in order and ensures the map is complete.
                                TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener() {
                                    @Override
                                    public boolean TaskMain() {
                                        HttpInterfaces http = new HttpInterfaces(context);
                                        // Sends the completed map and overwrites result with the
                                        // reply page.
                                        result = http.loadParamsLuqu(paramsMap);
                                        return true;
                                    }

                                    @Override
                                    public boolean OnTaskSuccess() {
                                        if (result == null || result.length() == 0) {
                                            UtilsToast.showToastShort(context,
                                                    "请求失败，请重试！");
                                        } else {
                                            // Rewrites every type="text" in the reply as
                                            // type="button", and turns the opening tag of one
                                            // fixed link into span, before the page is passed on.
                                            result = result.replaceAll("type=\"text\"","type=\"button\"");
                                            result = result.replace("a href=\"../../HEAOFiles/XXC/2015/YX2015.HTML\"","span");
                                            Intent intent = new Intent();
                                            intent.setClass(LuquActivity.this,
                                                    LQResultDetailActivity.class);
                                            // LQResultDetailActivity parses this string as HTML
                                            // and shows its label/value cells as text.
                                            intent.putExtra("url", result);
                                            intent.putExtra("title", "录取查询");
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
