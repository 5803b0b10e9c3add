package kds.fennovik.wo.android.phone.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.commons.db.PersistentCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.wo.android.phone.WoModeActivity;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The profile (user info from the server, avatar upload) and phone binding. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAndPhoneTest {

	@Before
	public void start() {
		AppServer.pointApp();
		ProtocolCoderInit.registerAll();
		// the signed-in trade user's cookie, and the upload address kds_init delivers
		new PersistentCookieStore(RuntimeEnvironment.getApplication()).addCookie(new BasicClientCookie("user_id", "1001"));
		AppConfig.resp_paramsName = new String[] {"tgAvatarIpAndPort"};
		AppConfig.resp_paramsValue = new String[] {AppServer.url()};
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			idle();
			assertTrue("no answer in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** The profile screen as the "me" tab opens it. */
	static TouGuUserInfoEditActivity openProfile() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TouGuUserInfoEditActivity.class);
		i.putExtra("GO", "KDS_TG_USERINFO_EDIT");
		return Robolectric.buildActivity(TouGuUserInfoEditActivity.class, i).setup().get();
	}

	static void pickAvatar(Activity a) throws Exception {
		a.findViewById(R.id.rl_touxiang).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.txt_choice_from_photo).performClick();
		ShadowActivity sa = shadowOf(a);
		ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		// the crop screen writes the cut picture where it was told to
		ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void theProfileShowsTheServersUserAndUploadsANewAvatar() throws Exception {
		final TouGuUserInfoEditActivity a = openProfile();
		await(() -> "张三".equals(((TextView) a.findViewById(R.id.txt_nick_name)).getText().toString()));
		assertEquals("13800000001", ((TextView) a.findViewById(R.id.txt_phone_num)).getText().toString());
		assertEquals("880001", TouguUserInfo.getFundId());
		pickAvatar(a);
		// after the upload the profile is read again and carries the new picture's address
		await(() -> TouguUserInfo.getAvaRar().endsWith("/api/system/user/avatar/file/1001.jpg"));
	}

	@Test
	public void aFailedUploadSaysSo() throws Exception {
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		int dead = s.getLocalPort();
		s.close();
		AppConfig.resp_paramsValue = new String[] {"http://127.0.0.1:" + dead};
		TouGuUserInfoEditActivity a = openProfile();
		pickAvatar(a);
		final String msg = a.getString(R.string.kds_wo_head_portrait_upload_error);
		await(() -> msg.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void bindingAPhoneSignsTheUserInWithTheCode() throws Exception {
		final List<String> sent = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				sent.add(i.getAction());
			}
		}, new IntentFilter("action.reglogin.onSuccess"));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WoModeActivity.class);
		i.putExtra("KEY", TouGuBindPhoneFragment.class.getName());
		WoModeActivity a = Robolectric.buildActivity(WoModeActivity.class, i).setup().get();
		idle();
		EditText phone = (EditText) a.findViewById(R.id.edt_phone);
		final EditText code = (EditText) a.findViewById(R.id.edt_code);
		phone.setText("1380013800");
		a.findViewById(R.id.btn_get_code).performClick();
		assertEquals(a.getString(R.string.invalid_tel), ShadowToast.getTextOfLatestToast());
		phone.setText("13900139000");
		a.findViewById(R.id.btn_get_code).performClick();
		await(() -> code.getText().length() == 6);
		a.findViewById(R.id.btn_confirm).performClick();
		await(() -> !sent.isEmpty());
		assertEquals("13900139000", LoginState.getAccount());
	}
}
