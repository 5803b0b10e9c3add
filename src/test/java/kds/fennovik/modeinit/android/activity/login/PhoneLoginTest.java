package kds.fennovik.modeinit.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.fragment.ZXJTKdsUserLoginAndRegFragment;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.modeinit.android.phone.sms.SmsContentObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** Login by verification code: the login screen as the start and the trade pages open it, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
	static final String PHONE = "13800138000";
	final List<String> broadcasts = new ArrayList<String>();
	ActivityController<UserLoginFragmentActivity> controller;
	UserLoginFragmentActivity activity;
	View root;

	@Before
	public void start() {
		AppServer.pointApp();
		ProtocolCoderInit.registerAll();
		Context app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				broadcasts.add(i.getAction());
			}
		}, new IntentFilter("action.reglogin.onSuccess"));
		// the screen as the trade pages open it, by its class-name string
		Intent intent = new Intent();
		intent.setClassName(app, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity");
		controller = Robolectric.buildActivity(UserLoginFragmentActivity.class, intent).setup();
		activity = controller.get();
		idle();
		root = activity.getCurrentFragment().getView();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (the stand-in answers on its own thread). */
	void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			idle();
			assertTrue("no answer in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	EditText field(int id) {
		return (EditText) root.findViewById(id);
	}

	@Test
	public void loginWithTheCodeTheServerSent() throws Exception {
		// the brand's fragment, named by Package_Class_KdsUserLoginAndRegFragment
		assertTrue(activity.getCurrentFragment() instanceof ZXJTKdsUserLoginAndRegFragment);
		field(R.id.edt_phone).setText(PHONE);
		root.findViewById(R.id.txt_register_getcode).performClick();
		final EditText code = field(R.id.edt_register_verify_code);
		await(() -> code.getText().length() == 6);
		// privacy policy must be agreed first
		root.findViewById(R.id.btn_register).performClick();
		assertEquals(activity.getString(R.string.kds_register_privacy_policy_msg), ShadowToast.getTextOfLatestToast());
		((View) root.findViewById(R.id.svg_agree_view).getParent()).performClick();
		code.setText(code.getText().toString());
		root.findViewById(R.id.btn_register).performClick();
		await(() -> !broadcasts.isEmpty());
		assertEquals(PHONE, LoginState.getAccount());
		assertFalse(LoginState.isNotLoggedIn());
		assertEquals("[action.reglogin.onSuccess]", broadcasts.toString());
	}

	@Test
	public void aWrongCodeIsRefusedAndLeavesTheUserLoggedOut() throws Exception {
		((View) root.findViewById(R.id.svg_agree_view).getParent()).performClick();
		field(R.id.edt_phone).setText(PHONE);
		root.findViewById(R.id.txt_register_getcode).performClick();
		final EditText code = field(R.id.edt_register_verify_code);
		await(() -> code.getText().length() == 6);
		String wrong = code.getText().toString().equals("000000") ? "111111" : "000000";
		code.setText(wrong);
		root.findViewById(R.id.btn_register).performClick();
		await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(LoginState.isNotLoggedIn());
		assertTrue(broadcasts.isEmpty());
	}

	@Test
	public void aNumberThatIsNoPhoneAsksForNoCode() {
		field(R.id.edt_phone).setText("1380013");
		root.findViewById(R.id.txt_register_getcode).performClick();
		idle();
		assertEquals(activity.getString(R.string.invalid_tel), ShadowToast.getTextOfLatestToast());
		assertEquals("", field(R.id.edt_register_verify_code).getText().toString());
	}

	@Test
	public void theSmsWatcherTakesTheFirstRunOfSixDigits() {
		SmsContentObserver o = new SmsContentObserver(activity, new Handler(Looper.getMainLooper()),
				field(R.id.edt_register_verify_code), 6);
		assertEquals("482913", o.findCode("【证券】验证码482913，5分钟内有效，客服95548"));
		assertNull(o.findCode("客服电话 95548"));
		assertNull(o.findCode("订单号 12345678"));
	}
}
