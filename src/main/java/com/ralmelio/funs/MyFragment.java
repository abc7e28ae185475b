/*
 * Shows a greeting with the stored user name, or a not-logged-in message, each time the fragment
 * resumes, and turns one button into a logout action. The click checks
 * CustomApplication.app.loginModel and then hands a listener to TaskRunBackground: TaskMain sends
 * the logout request and keeps the response in a field, and OnTaskSuccess reads it. A response
 * whose success value is "true" clears the shared isLogin and loginModel state, then restarts
 * CuanbaoMainActivity and finishes the current activity; any other response shows its message.
 */
package com.ralmelio.funs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.base.fragment.BaseFragment;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.HttpInterfaces;
import com.ralmelio.http.model.BaseDataObject;
import com.ralmelio.http.model.LoginModel;
import com.ralmelio.thread.TaskBackgroundListener;
import com.ralmelio.thread.TaskRunBackground;
import com.ralmelio.util.UtilsToast;
import com.ralmelio.util.widget.CustomTopBar;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

	private View contentView;

	private LinearLayout layout_btn_next;

	private TextView tv_title;

	private CustomTopBar id_topbar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With a null parent, the layout_ attributes on the layout's root element are not applied.
		contentView = inflater.inflate(R.layout.fragment_my,null);
		// init looks up its views inside contentView, so it can only run after the inflate above.
		init();
		return contentView;
	}

	public void init() {

		id_topbar = (CustomTopBar) contentView.findViewById(R.id.id_topbar);
		id_topbar.setTopbarTitle("我的");
		id_topbar.setTopbarBackgroundColor(getResources().getColor(
				R.color.transparent));
		id_topbar.setTopbarLeftLayoutHide();
		id_topbar.setTopbarRightLayoutHide();
		id_topbar.setTopbarColor(getResources().getColor(R.color.sky_blue));
		// The top bar is set up fully but then hidden, so none of its settings show until it is
		// made visible.
		id_topbar.setVisibility(View.GONE);

		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		layout_btn_next = (LinearLayout) contentView
				.findViewById(R.id.layout_btn_next);

		layout_btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Not logged in (as after a restart): there is no user to log out.
				if (CustomApplication.app.loginModel == null) {
					UtilsToast.showToastShort(getActivity(), "未登录!");
					return;
				}
				TaskRunBackground.RunTaskWithMsg(getActivity(),
						new TaskBackgroundListener() {
							// Carries the response from TaskMain to OnTaskSuccess; it stays null
							// when logout returned nothing.
							BaseDataObject dataObj = null;

							// 执行任务
							@Override
							public boolean TaskMain() {
								HttpInterfaces inter = new HttpInterfaces(
										getActivity());
								// Sends the stored user name with a fixed "01". The click has
								// checked that loginModel is set; its "userName" entry must be a
								// String.
								dataObj = inter.logout((String) CustomApplication
										.app.loginModel.getUser()
										.get("userName"), "01");
								return true;
							}

							// 任务执行成功
							@Override
							public boolean OnTaskSuccess() {
								if (dataObj == null) {
									UtilsToast.showToastShort(getActivity(),
											"请求失败，请重试！");
								} else {
									// The cast is needed for the failure branch, which shows the
									// server's message from the LoginModel.
									LoginModel model = (LoginModel) dataObj;
									if (dataObj != null
											&& "true".equals(dataObj
													.getSuccess())) {
										// Both fields are cleared, so onResume shows the
										// not-logged-in text and a later click stops at the
										// loginModel check.
										CustomApplication.app.isLogin = false;
										CustomApplication.app.loginModel = null;
										UtilsToast.showToastShort(
												getActivity(), "退出成功！");
										Intent intent = new Intent();
										intent.setClass(getActivity(),
												CuanbaoMainActivity.class);
										// CLEAR_TOP brings an existing CuanbaoMainActivity to the
										// front and closes the activities above it. Finishing this
										// activity also closes it when it was not above that one.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										getActivity().finish();
									} else {
										UtilsToast.showToastShort(
												getActivity(),
												model.getMessage());
									}
								}
								return true;
							}

							// 执行任务失败
							@Override
							public boolean OnTaskFail() {
								// A failed task shows nothing and leaves the login state as it
								// was.
								return true;
							}
						}, "正在加载…");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// When isLogin is true, loginModel must be set, since its user map is read for the
		// greeting.
		if (CustomApplication.app.isLogin) {
			tv_title.setText("欢迎您，"+
					CustomApplication.app.loginModel
							.getUser().get("userName")+"!");
		} else {
			tv_title.setText("未登录!");
		}
	}
}
