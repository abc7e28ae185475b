/*
 * Drives the account flows from start to finish: registering from the login screen, logging in,
 * the greeting on the account tab, logging out, and each form's refusals. type fills an EditText,
 * submit clicks layout_btn_next and waits, and fill sends the register form with a fixed QQ and
 * mobile number. Login state is read from the shared CustomApplication.app, which the first test
 * also changes by hand and then restores.
 */
package com.ralmelio.funs.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralmelio.CustomApplication;
import com.ralmelio.Screens;
import com.ralmelio.ex_helper.CuanbaoMainActivity;
import com.ralmelio.ex_helper.R;
import com.ralmelio.http.model.LoginModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Register, log in, see the greeting, log out; and the checks the two forms make. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StubServer.start();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void submit(Activity activity) throws Exception {
		activity.findViewById(R.id.layout_btn_next).performClick();
		Screens.finishTasks();
	}

	/** Fills the register form with a QQ and a mobile number and sends it. */
	private static void fill(RegisterActivity register, String name, String password, String again)
			throws Exception {
		type(register, R.id.et_content1, name);
		type(register, R.id.et_content2, password);
		type(register, R.id.et_content3, again);
		type(register, R.id.et_content4, "12345");
		type(register, R.id.et_content5, "13900001111");
		submit(register);
	}

	/**
	 * While logged out, tapping the account tab starts LoginActivity, so that screen is returned.
	 */
	private static LoginActivity loginFromTheAccountTab() throws Exception {
		CuanbaoMainActivity main = Robolectric.buildActivity(CuanbaoMainActivity.class).setup().get();
		Screens.finishTasks();
		main.findViewById(R.id.home_btn_nav05).performClick();
		Screens.finishTasks();
		return Screens.next(main, LoginActivity.class);
	}

	@Test
	public void registerLogInAndLogOut() throws Exception {
		// nanoTime gives a new name on each run, so registration never meets a name that is
		// already taken.
		String name = "王同学" + System.nanoTime();
		LoginActivity login = loginFromTheAccountTab();
		login.findViewById(R.id.tv_register1).performClick();
		RegisterActivity register = Screens.next(login, RegisterActivity.class);
		fill(register, name, "secret", "secret");
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// The register screen closes on success, and the test returns to the same login screen to
		// sign in.
		assertTrue(register.isFinishing());

		type(login, R.id.et_content2, name);
		type(login, R.id.et_content3, "secret");
		submit(login);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(CustomApplication.app.isLogin);
		CuanbaoMainActivity main = Screens.next(login, CuanbaoMainActivity.class);

		main.findViewById(R.id.home_btn_nav05).performClick();
		Screens.finishTasks();
		// Once logged in, the account tab starts no login screen and shows the greeting instead.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("欢迎您，" + name + "!", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());

		// a process the system restarted keeps this screen but not the login
		LoginModel model = CustomApplication.app.loginModel;
		CustomApplication.app.loginModel = null;
		// With loginModel null, the main screen's button shows the 未登录 toast; the model is then
		// put back so that logout can work.
		submit(main);
		assertEquals("未登录!", ShadowToast.getTextOfLatestToast());
		CustomApplication.app.loginModel = model;

		// The same button logs out once loginModel is present again, clearing isLogin and closing
		// main.
		main.findViewById(R.id.layout_btn_next).performClick();
		Screens.finishTasks();
		assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(CustomApplication.app.isLogin);
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginChecksItsFieldsAndShowsTheRefusal() throws Exception {
		LoginActivity login = loginFromTheAccountTab();
		submit(login);
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_content2, "zhangsan");
		// A password of spaces counts as empty, so this second submit stops at the password
		// prompt.
		type(login, R.id.et_content3, "   ");
		submit(login);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		// Only two toasts have been shown, so neither empty-field check showed any further
		// message.
		assertEquals(2, ShadowToast.shownToastCount());

		type(login, R.id.et_content3, "wrong");
		submit(login);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(CustomApplication.app.isLogin);
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerChecksThePasswordsAndRefusesATakenName() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Mismatched passwords are refused before the name is checked; after the passwords match,
		// the existing name zhangsan is refused and the screen stays open.
		fill(register, "zhangsan", "one", "two");
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

		type(register, R.id.et_content3, "one");
		submit(register);
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}
}
