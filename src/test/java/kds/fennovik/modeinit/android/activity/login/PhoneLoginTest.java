/*
 * Drives login by verification code through the app's own screens. AppRun starts the app, and
 * askCode opens the login screen from the me tab, types a phone number and asks for a code. One
 * test signs in through AppRun.login and checks the broadcast and the user_id cookie. Another
 * checks the privacy agreement and a wrong code, another a number too short to ask for a code, and
 * the last calls the SMS watcher's code extraction directly.
 */
package kds.fennovik.modeinit.android.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.commons.db.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.modeinit.android.phone.sms.SmsContentObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** Login by verification code from the "me" tab, against the app server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneLoginTest {

	/** The login screen as the "me" tab's 立即登录 opens it, with the number typed and a code asked for. */
	static Activity askCode(ZXJTUserMainActivity main, String phone) {
		AppRun.tap(main, "我的");
		AppRun.tap(main, "立即登录");
		// Uses show, not follow, so the activity the tap starts is built without a class check.
		Activity login = AppRun.show(AppRun.nextStarted());
		AppRun.draw(login);
		((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
		// Returns right after the tap; callers wait on the code field themselves.
		AppRun.tap(login, "获取验证码");
		return login;
	}

	@Test
	public void theServersCodeSignsTheUserInAndItsCookieNamesTheUser() {
		final List<String> sent = new ArrayList<String>();
		// Registered on the application before the app starts, so the success broadcast sent
		// during login lands in sent.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				sent.add(i.getAction());
			}
		}, new IntentFilter("action.reglogin.onSuccess"));
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.login(main, "13800000001");
		assertEquals("[action.reglogin.onSuccess]", sent.toString());
		assertEquals("1001", new PersistentCookieStore(main).getValue("user_id"));
		// the "me" tab shows the user the server keeps for that phone
		AppRun.await(() -> AppRun.shown(main).contains("张三|"));
		AppRun.shot(main, "me-signed-in");
	}

	@Test
	public void theCodeNeedsTheAgreementAndAWrongCodeIsRefused() {
		ZXJTUserMainActivity main = AppRun.start();
		Activity login = askCode(main, "13900139000");
		EditText code = login.findViewById(R.id.edt_register_verify_code);
		// The test types no code: it waits until the app has filled the field with six characters.
		AppRun.await(() -> code.getText().length() == 6);
		AppRun.tap(login, "登录");
		// With the agreement not yet ticked, 登录 only shows the privacy policy toast.
		assertEquals(login.getString(R.string.kds_register_privacy_policy_msg), ShadowToast.getTextOfLatestToast());
		AppRun.tap(login.findViewById(R.id.svg_agree_view));
		// Always a code other than the one received: 000000 becomes 111111, and anything else
		// becomes 000000.
		code.setText(code.getText().toString().equals("000000") ? "111111" : "000000");
		AppRun.tap(login, "登录");
		AppRun.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(LoginState.isNotLoggedIn());
		assertEquals("", new PersistentCookieStore(main).getValue("user_id"));
	}

	@Test
	public void aNumberThatIsNoPhoneAsksForNoCode() {
		Activity login = askCode(AppRun.start(), "1380013");
		assertEquals(login.getString(R.string.invalid_tel), ShadowToast.getTextOfLatestToast());
		// 1380013 has seven digits, so no code is requested and the field stays empty.
		assertEquals("", ((EditText) login.findViewById(R.id.edt_register_verify_code)).getText().toString());
	}

	@Test
	public void theSmsWatcherTakesTheFirstRunOfSixDigits() {
		SmsContentObserver o = new SmsContentObserver(null, new Handler(Looper.getMainLooper()),
				new EditText(RuntimeEnvironment.getApplication()), 6);
		// 482913 is the first run of exactly six digits; the five-digit 95548 after it is skipped.
		assertEquals("482913", o.findCode("【证券】验证码482913，5分钟内有效，客服95548"));
		assertNull(o.findCode("客服电话 95548"));
		// An eight-digit run does not count as a six-digit code either.
		assertNull(o.findCode("订单号 12345678"));
	}
}
