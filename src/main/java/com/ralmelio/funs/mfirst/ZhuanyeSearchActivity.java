/*
 * Drives a cascading lookup in a subject knowledge base. On start it downloads the category list
 * for code "10" and fills the first spinner. Each later spinner choice stores that item's code and
 * downloads the options for the next spinner. Each listing task's TaskMain fetches text through
 * HttpInterfaces into the shared result field and parses it into a name-to-code map, and its
 * OnTaskSuccess rebuilds the next spinner from the map's keys. The search button then queries by
 * the chosen major's code or by a typed keyword, and hands the returned text to
 * ZhuanyeListActivity.
 */
package com.ralmelio.funs.mfirst;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.AppConstants;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.XmlParser;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;
import java.util.Map;

/**
 * @descript 专业知识库查询
 */
public class ZhuanyeSearchActivity extends BaseUIActivity {
    private CustomTopBar id_topbar;

    private Spinner spn1, spn2, spn3;
    private ArrayAdapter<String> adapter_1, adapter_2, adapter_3;

    private LinearLayout layout_content1, layout_content2, layout_content3,
            layout_content4, layout_btn_next;

    private TextView tv_content1, tv_content2, tv_content3, tv_content4,tv_next;
    private EditText et_content4;

    /**
     * key1 seeds the first request. key2, key3 and key4 hold the codes of the items chosen in
     * spn1, spn2 and spn3. A non-empty key4 lets the search run without a keyword.
     */
    private String key1 = "10", key2 = "", key3 = "", key4 = "";
    /**
     * Re-read from et_content4 on every click of the search button, and cleared after a keyword
     * search.
     */
    private String keyword = "";// 关键词

    /**
     * Shared by every background task: each TaskMain overwrites it and its own OnTaskSuccess reads
     * it back.
     */
    private String result = "";

    /**
     * dataObj2, dataObj3 and dataObj4 map display names (shown as spinner rows) to the codes sent
     * with the next request, for spn1, spn2 and spn3 in that order.
     */
    HashMap<String, String> dataObj1 = null;
    HashMap<String, String> dataObj2 = null;
    HashMap<String, String> dataObj3 = null;
    HashMap<String, String> dataObj4 = null;
    HashMap<String, String> dataObj5 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zyzsk);

        // Views must be bound before the first task, because its OnTaskSuccess writes to spn1.
        init();
        updateUI();
        // Starts the chain: the category list loads first, and each spinner selection loads the
        // next level.
        TaskRunBackground.RunTaskWithMsg(context, new LoadDataListener(), "正在加载…");
    }

    public void updateUI() {
    }

    private void init() {
        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("专业知识库");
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

        layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
        layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
        layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
        layout_content4 = (LinearLayout) findViewById(R.id.layout_content4);
        layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);

        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_next = (TextView) findViewById(R.id.tv_next);

        spn1 = (Spinner) findViewById(R.id.spn1);
        spn2 = (Spinner) findViewById(R.id.spn2);
        spn3 = (Spinner) findViewById(R.id.spn3);
        et_content4 = (EditText) findViewById(R.id.et_content4);

        initSpinnerView();

        tv_content1.setText("类别：");
        tv_content2.setText("系别：");
        tv_content3.setText("专业：");
        tv_content4.setText("关键词：");
        et_content4.setHint("请输入关键词");
        tv_next.setText("检索");

        layout_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyword = et_content4.getText().toString();
                // With no major chosen, an empty keyword asks for a major and a one-character
                // keyword for two characters.
                if (key4.trim().length() == 0 && keyword.trim().length() < 2) {
                    if (keyword.trim().length() == 0) {
                        UtilsToast.showToastShort(context, "请选择专业");
                    }else if(keyword.trim().length() < 2) {
                        UtilsToast.showToastShort(context, "请至少输入2个字");
                    }
                } else {
                    // A keyword of two or more trimmed characters takes precedence over a chosen
                    // major. For example, key4 "x" with keyword " ab " runs the keyword search and
                    // sends " ab " untrimmed.
                    if(keyword.trim().length() >= 2){
                        TaskRunBackground.RunTaskWithMsg(context, new LoadData6Listener(), "正在加载…");
                    } else if (key4.trim().length() > 0) {
                        TaskRunBackground.RunTaskWithMsg(context, new LoadData5Listener(), "正在加载…");
                    }
                }
            }
        });

    }

    /**
     * Fills each spinner with a single placeholder row until the downloads replace the adapters.
     */
    private void initSpinnerView() {
        String[] typeArr1 = {"本科"};
        String[] typeArr2 = {"哲学"};
        String[] typeArr3 = {"哲学"};

        adapter_1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeArr1);
        adapter_2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeArr2);
        adapter_3 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, typeArr3);
        adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn1.setAdapter(adapter_1);
        spn2.setAdapter(adapter_2);
        spn3.setAdapter(adapter_3);

        spn1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String selectItem = parent.getItemAtPosition(position)
                        .toString();
                // spn1 displays dataObj2's keys, so the chosen name is looked up there. dataObj2
                // is null until the first download, so the placeholder row starts nothing.
                if (dataObj2 != null && dataObj2.containsKey(selectItem)) {
                    key2 = dataObj2.get(selectItem);
                    System.out.println("" + key1);
                    // Loads the second level's options, which fill spn2.
                    TaskRunBackground.RunTaskWithMsg(context, new LoadData3Listener(), "正在加载…");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                String selectItem = parent.getItemAtPosition(position).toString();
                // spn2 displays dataObj3's keys; choosing one loads the third level into spn3.
                if (dataObj3 != null && dataObj3.containsKey(selectItem)) {
                    key3 = dataObj3.get(selectItem);
                    System.out.println("" + key2);
                    TaskRunBackground.RunTaskWithMsg(context, new LoadData4Listener(), "正在加载…");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spn3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                String selectItem = parent.getItemAtPosition(position).toString();
                // Last level: it only records the code used by the search by major, and starts no
                // download.
                if (dataObj4 != null && dataObj4.containsKey(selectItem)) {
                    key4 = dataObj4.get(selectItem);
                    System.out.println("" + key4);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * First level: fetches the list for key1, then fills spn1 and sets key2.
     */
    class LoadDataListener implements TaskBackgroundListener {
        @Override
        public boolean TaskMain() {
            HttpInterfaces httpInterface = new HttpInterfaces(context);
            result = httpInterface.loadZyzsk2(key1);
            // Reset before parsing, so an empty or missing response leaves the map null.
            dataObj2 = null;

            if (result != null && result.length() > 0) {
                dataObj2 = XmlParser.getZyzsk2FromXml(result);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            // TaskMain returns true on every path, so a failed download shows up here as a null or
            // empty map.
            if (dataObj2 == null || dataObj2.size() == 0) {
                UtilsToast.showToastShort(context, "请求失败，请重试！");
                return true;
            }

            // Rows follow the HashMap's iteration order, not the order of the response.
            String[] dataArr1 = new String[dataObj2.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : dataObj2.entrySet()) {
                dataArr1[i] = entry.getKey();
                i++;
            }

            adapter_1 = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, dataArr1);
            adapter_1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn1.setAdapter(adapter_1);
            // Takes the code of row 0, which the spinner shows first, so key2 has a value before
            // the user picks anything.
            key2 = dataObj2.get(dataArr1[0]);
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * Second level: fetches the list for key2, fills spn2 and sets key3 from its first row.
     */
    class LoadData3Listener implements TaskBackgroundListener {
        @Override
        public boolean TaskMain() {
            HttpInterfaces httpInterface = new HttpInterfaces(context);
            result = httpInterface.loadZyzsk3(key2);
            // Cleared so that a failed fetch cannot leave the previous level's options in place.
            dataObj3 = null;

            if (result != null && result.length() > 0) {
                dataObj3 = XmlParser.getZyzsk2FromXml(result);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if (dataObj3 == null || dataObj3.size() == 0) {
                UtilsToast.showToastShort(context, "请求失败，请重试！");
                return true;
            }

            String[] dataArr1 = new String[dataObj3.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : dataObj3.entrySet()) {
                dataArr1[i] = entry.getKey();
                i++;
            }

            adapter_2 = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, dataArr1);
            adapter_2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn2.setAdapter(adapter_2);
            // For example, if the first key in iteration order maps to "0101", key3 becomes "0101"
            // and spn2 shows that name at position 0.
            key3 = dataObj3.get(dataArr1[0]);
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * Third level: fetches the list for key3, fills spn3 and sets key4 from its first row.
     */
    class LoadData4Listener implements TaskBackgroundListener {
        @Override
        public boolean TaskMain() {
            HttpInterfaces httpInterface = new HttpInterfaces(context);
            result = httpInterface.loadZyzsk4(key3);
            dataObj4 = null;

            if (result != null && result.length() > 0) {
                dataObj4 = XmlParser.getZyzsk2FromXml(result);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            if (dataObj4 == null || dataObj4.size() == 0) {
                UtilsToast.showToastShort(context, "请求失败，请重试！");
                return true;
            }

            String[] dataArr1 = new String[dataObj4.size()];
            int i = 0;
            for (Map.Entry<String, String> entry : dataObj4.entrySet()) {
                dataArr1[i] = entry.getKey();
                i++;
            }

            adapter_3 = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, dataArr1);
            adapter_3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn3.setAdapter(adapter_3);
            // From here the search button can run with no keyword, because key4 is now non-empty.
            key4 = dataObj4.get(dataArr1[0]);
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * Search by major: requests results for key4 and opens the result list.
     */
    class LoadData5Listener implements TaskBackgroundListener {
        @Override
        public boolean TaskMain() {
            HttpInterfaces httpInterface = new HttpInterfaces(context);
            result = httpInterface.loadZyzsk5(key4);
            if (result != null) {
                // Every occurrence of the relative path prefix in the response is rewritten to
                // AppConstants.URL_Zyzsk1 before the text is passed on.
                result = result.replaceAll("/zyk/zybk/",AppConstants.URL_Zyzsk1);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            // Unlike the listing tasks, success here only needs a non-empty response; no parsing
            // takes place.
            if (result == null || result.length() == 0) {
                UtilsToast.showToastShort(context, "请求失败，请重试！");
                return true;
            }
            Intent intent = new Intent();
            intent.setClass(ZhuanyeSearchActivity.this, ZhuanyeListActivity.class);
            // The whole response text, not a single address, travels as the "url" extra. "type"
            // "02" and the title travel along with it.
            intent.putExtra("url", result);
            intent.putExtra("title", "专业查询结果");
            intent.putExtra("type", "02");
            startActivity(intent);
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

    /**
     * Keyword search: requests results for the typed keyword and opens the same result list as the
     * search by major.
     */
    class LoadData6Listener implements TaskBackgroundListener {
        @Override
        public boolean TaskMain() {
            HttpInterfaces httpInterface = new HttpInterfaces(context);
            result = httpInterface.loadZyzsk6(keyword);
            if (result != null) {
                result = result.replaceAll("/zyk/zybk/",AppConstants.URL_Zyzsk1);
            }
            return true;
        }

        @Override
        public boolean OnTaskSuccess() {
            // Cleared before the failure check, so this happens after both failure and success.
            // The next click reads the text field again in any case.
            keyword = "";
            if (result == null || result.length() == 0) {
                UtilsToast.showToastShort(context, "请求失败，请重试！");
                return true;
            }
            Intent intent = new Intent();
            intent.setClass(ZhuanyeSearchActivity.this,ZhuanyeListActivity.class);
            // Carries the same extras as the search by major, so ZhuanyeListActivity handles both
            // searches alike.
            intent.putExtra("url", result);
            intent.putExtra("title", "专业查询结果");
            intent.putExtra("type", "02");
            startActivity(intent);
            return true;
        }

        @Override
        public boolean OnTaskFail() {
            return true;
        }
    }

}
