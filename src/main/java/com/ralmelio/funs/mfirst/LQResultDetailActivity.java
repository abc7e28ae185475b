/*
 * Renders an HTML reply, handed over by LuquActivity in the "url" extra, as plain-text lines in a
 * single TextView. onCreate creates params and then calls init. init reads the extras and sets up
 * the top bar and views. formatData then parses the HTML with jsoup and appends either label/value
 * pairs, the page's error message, or a fixed fallback text.
 */
package com.ralmelio.funs.mfirst;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.AdvBaseModel;
import com.ralmelio.util.widget.CustomTopBar;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class LQResultDetailActivity extends BaseUIActivity {
    private CustomTopBar id_topbar;
    private String result = "";
    private String address;
    private String title;
    private String type;
    private AdvBaseModel model;
    private LinearLayout layout_content;
    private TextView tv_time,tv_title,tv_content;
    private HashMap<String,String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_detail);
        params = new HashMap<String, String>();
        init();
        formatData();
    }

    private void init(){
        // address receives the HTML text of the query reply rather than a link; title becomes the
        // top bar caption.
        address = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        id_topbar = (CustomTopBar)findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle(title);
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

        layout_content = (LinearLayout)findViewById(R.id.layout_content);
        tv_time = (TextView)findViewById(R.id.tv_time);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_content = (TextView)findViewById(R.id.tv_content);
        // Only tv_content is shown, so the parsed text forms the whole body of the screen.
        tv_time.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.VISIBLE);
    }

    public void formatData(){
        // jsoup parses the first argument as HTML markup and takes the second as the base URI for
        // relative links.
        Document doc = Jsoup.parse(address, "UTF-8");
        // Both lookups match elements whose whole class attribute equals the given name, so the
        // label cells and the value cells are collected as two ordered lists.
        Elements elements1 = doc.getElementsByAttributeValue("class", "tdnote");
        Elements elements2 = doc.getElementsByAttributeValue("class", "common");
        // Pairs are printed only when both lists are non-empty and of equal length. For example,
        // three tdnote cells and two common cells fall through to the error branch.
        if(elements1 != null && elements2 != null && elements1.size()>0 && elements1.size()==elements2.size()){
            // Joins the i-th label with the i-th value, one pair per line. For example, label A
            // with value 1 gives "A：    1" followed by a newline.
            for(int i=0;i<elements1.size();i++){
                tv_content.append(elements1.get(i).text()+"：    ");
                tv_content.append(elements2.get(i).text());
                tv_content.append("\n");
            }
        }else{
            // Without usable pairs, shows the text of the element with id ErrorMSG; if that
            // element is absent too, shows a fixed error message.
            Element element = doc.getElementById("ErrorMSG");
            if(element != null){
                tv_content.append(element.text());
            }else{
                tv_content.append("查询异常！");
            }
        }
    }
}
