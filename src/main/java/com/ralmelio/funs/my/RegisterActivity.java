/*
 * Registration screen: it lays out a five-field form (user name, password, repeated password, QQ,
 * mobile) and checks the input when the next button is tapped. Valid input is sent through
 * HttpInterfaces.register on a background task. The reply is handled back in OnTaskSuccess, which
 * shows a toast and closes the screen only on success. The activity fields username, pwd, qq and
 * mobile carry the values from the click handler to the background request.
 */
package com.ralmelio.funs.my;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.base.BaseUIActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.RegisterModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;

/**
 * 用户注册页面
 */
public class RegisterActivity extends BaseUIActivity {

    private CustomTopBar id_topbar; // 顶部栏
    private LinearLayout layout_content1, layout_content2, layout_content3, layout_content4, layout_content5,
            layout_btn_next, layout_login_icon;
    private ImageView iv_login_icon;
    private TextView tv_content1, tv_content2, tv_content3, tv_content4, tv_content5, tv_next;
    private EditText et_content1, et_content2, et_content3, et_content4, et_content5;

    /**
     * These fields are shared by the click listener and the background task; from is never changed
     * here, so every request sends the same value.
     */
    private String username = "", pwd = "", qq = "", mobile = "", from = "01", result = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // init looks up views in the layout that setContentView just inflated, so it must run
        // after that call.
        init();
        updateUI();
	}

    private void init() {
        id_topbar = (CustomTopBar) findViewById(R.id.id_topbar);
        id_topbar.setTopbarTitle("注册");
        id_topbar.setTopbarBackgroundColor(getResources().getColor(R.color.transparent));//顶部栏背景颜色
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));//所有字体颜色
        id_topbar.setTopbarRightLayoutHide();
        id_topbar.setLeftBtn(R.drawable.selector_btn_grey1, R.drawable.img_btn_back);
        id_topbar.setLeftBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layout_content1 = (LinearLayout) findViewById(R.id.layout_content1);
        layout_content2 = (LinearLayout) findViewById(R.id.layout_content2);
        layout_content3 = (LinearLayout) findViewById(R.id.layout_content3);
        layout_content4 = (LinearLayout) findViewById(R.id.layout_content4);
        layout_content5 = (LinearLayout) findViewById(R.id.layout_content5);
        layout_btn_next = (LinearLayout) findViewById(R.id.layout_btn_next);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content3 = (TextView) findViewById(R.id.tv_content3);
        tv_content4 = (TextView) findViewById(R.id.tv_content4);
        tv_content5 = (TextView) findViewById(R.id.tv_content5);
        tv_next = (TextView) findViewById(R.id.tv_next);
        et_content1 = (EditText) findViewById(R.id.et_content1);
        et_content2 = (EditText) findViewById(R.id.et_content2);
        et_content3 = (EditText) findViewById(R.id.et_content3);
        et_content4 = (EditText) findViewById(R.id.et_content4);
        et_content5 = (EditText) findViewById(R.id.et_content5);
        layout_login_icon = (LinearLayout) findViewById(R.id.layout_login_icon);
        iv_login_icon = (ImageView) findViewById(R.id.iv_login_icon);

        layout_login_icon.setVisibility(View.VISIBLE);
        iv_login_icon.setImageResource(R.drawable.img_login_icon);
        // The cast only holds while the icon's parent is a LinearLayout, otherwise it throws
        // ClassCastException; on a 1080-pixel-wide screen the width becomes 1080 / 3 = 360 pixels.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) iv_login_icon.getLayoutParams(); // icon width is a third of the screen
        param.width  = CustomApplication.app.displayMetrics.widthPixels / 3;

        // All four fields are still empty strings at this point, so every box starts blank; pwd
        // feeds both password boxes.
        et_content1.setText(username);
        et_content2.setText(pwd);
        et_content3.setText(pwd);
        et_content4.setText(qq);
        et_content5.setText(mobile);
        // Only the first password box gets a visible-password input type, but both password boxes
        // are masked by the transformation method, so typed characters show as dots.
        et_content2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        et_content2.setTransformationMethod(PasswordTransformationMethod.getInstance()); // to display password mask
        et_content2.postInvalidate(); // refresh
        et_content3.setTransformationMethod(PasswordTransformationMethod.getInstance()); // to display password mask
        et_content3.postInvalidate(); // refresh



        // Clearing them again has no lasting effect on the form, since the click handler
        // overwrites all four from the boxes on every tap.
        username = "";
        pwd = "";
        qq = "";
        mobile = "";
        tv_content1.setText("用户名：");
        tv_content2.setText("登录密码：");
        tv_content3.setText("重复密码：");
        tv_content4.setText("QQ：");
        tv_content5.setText("手机号：");

        layout_btn_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The boxes are re-read on each tap, so a retry after a failed check or request
                // uses the current text.
                username = et_content1.getText().toString();
                pwd = et_content2.getText().toString();
                String pwd_tmp = et_content3.getText().toString();
                qq = et_content4.getText().toString();
                mobile = et_content5.getText().toString();

                // Checks run in order and the first failure shows its toast and stops. A
                // whitespace-only name, password, QQ or mobile counts as empty, but the match test
                // compares untrimmed text, so "abc" and "abc " are reported as different.
                if (username.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "请输入用户名");
                } else if (pwd.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "密码不为空");
                } else if (!pwd.equals(pwd_tmp)) {
                    UtilsToast.showToastShort(context, "两次密码输入不一致");
                } else if (qq.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "请输入QQ");
                } else if (mobile.trim().length() == 0) {
                    UtilsToast.showToastShort(context, "请输入手机号");

                } else {
                    // The request runs off the UI thread; TaskMain does the network call and
                    // OnTaskSuccess or OnTaskFail is invoked afterwards with the result left in
                    // dataObj.
                    TaskRunBackground.RunTaskWithMsg(context, new TaskBackgroundListener()
                    {
                        // Holds the reply between TaskMain and OnTaskSuccess; it stays null if
                        // register returns null.
                        BaseDataObject dataObj = null;
                        @Override
                        public boolean TaskMain() {
                            HttpInterfaces interfaces = new HttpInterfaces(context);
                            // The activity fields are read when TaskMain runs, after validation
                            // has filled them on this tap.
                            dataObj = interfaces.register(username, pwd, qq, mobile, from);
                            return true;
                        }

                        @Override
                        public boolean OnTaskSuccess() {
                            // A null reply means no response object was produced, so only a
                            // generic retry message can be shown.
                            if (dataObj == null) {
                                UtilsToast.showToastShort(context, "请求失败，请重试！");
                            } else {
                                // The cast assumes register returns a RegisterModel; any other
                                // BaseDataObject subtype would throw ClassCastException here.
                                RegisterModel model = (RegisterModel) dataObj;

                                // Success requires getSuccess to return exactly the string "true";
                                // anything else shows the server's message and keeps the form open
                                // for another try.
                                if (dataObj != null && "true".equals(dataObj.getSuccess())) {
                                    UtilsToast.showToastShort(context, "注册成功！");
                                    finish();
                                } else {
                                    UtilsToast.showToastShort(context, model.getMessage());
                                }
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

    public void updateUI () {
    }
}
