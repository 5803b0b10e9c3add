/*
 * Drives the signed-in user's profile and the phone binding through AppRun against the app server.
 * openProfile signs in, opens the "me" tab (with its night switch when night is true) and taps the
 * masked number to reach the edit screen. pickAvatar walks the avatar popup through the gallery
 * pick and the crop result. One test reads the profile's night colours and server data, then saves
 * an avatar and a nickname. Another sets a 503 failure to get the upload error toast. The last
 * rejects a short number before binding a valid one.
 */
package kds.fennovik.wo.android.phone.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.commons.db.PersistentCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The profile (user info from the server, avatar upload, nickname) of the signed-in user, and phone binding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserInfoAndPhoneTest {

	/** Signs in and opens the profile from the "me" tab's head (after its night switch when night). */
	static Activity openProfile(boolean night) {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.login(main, "13800000001");
		AppRun.tap(main, "我的");
		if (night) AppRun.tap(main.findViewById(R.id.kds_collect_stock));
		// The trailing "|" ends the match at the end of one shown text, so the full masked number
		// must be drawn by itself.
		AppRun.await(() -> AppRun.shown(main).contains("138****0001|"));
		AppRun.tap(main, "138****0001");
		Activity a = AppRun.follow(TouGuUserInfoEditActivity.class);
		AppRun.await(() -> AppRun.shown(a).contains("13800000001|"));
		return a;
	}

	/** Picks a picture from the gallery in the avatar popup; the crop screen writes the cut picture. */
	static void pickAvatar(Activity a) throws Exception {
		AppRun.tap(a, "头像");
		// The popup is not part of the activity's window, so it is taken as the latest popup
		// window and drawn before it can be tapped.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
		AppRun.draw(popup);
		AppRun.tap(popup, "从相册选择");
		ShadowActivity sa = shadowOf(a);
		ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result returns a content URI, which leads the activity to start the crop
		// request taken next.
		sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
		ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A 4x4 PNG is written at the crop's output path, because the crop result below carries no
		// data and the picture exists only in that file.
		try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void theProfileShowsTheServersUserAndSavesAvatarAndNickname() throws Exception {
		Activity profile = openProfile(true);
		AppRun.shot(profile, "profile"); // night: dark rows, light words
		// A red channel below 0x40 means a dark row background in night mode; above 0xC0, on the
		// next line, means light text.
		assertTrue(Color.red(((ColorDrawable) profile.findViewById(R.id.rl_nick_name).getBackground()).getColor()) < 0x40);
		assertTrue(Color.red(AppRun.find(profile.findViewById(R.id.rl_nick_name), "昵称").getCurrentTextColor()) > 0xC0);
		assertEquals("张三", ((android.widget.TextView) profile.findViewById(R.id.txt_nick_name)).getText().toString());
		assertEquals("880001", TouguUserInfo.getFundId());
		pickAvatar(profile);
		// after the upload the profile is read again and carries the new picture's address
		AppRun.await(() -> TouguUserInfo.getAvaRar().endsWith("/api/system/user/avatar/file/1001.jpg"));

		AppRun.tap(profile, "昵称");
		Activity nick = AppRun.follow(TouGuModifyNickNameActivity.class);
		((EditText) nick.findViewById(R.id.login_edt_nick_name)).setText("李四");
		AppRun.tap(nick, "保存");
		// Saving finishes the nickname screen; the profile is then resumed so it shows the new
		// name.
		AppRun.await(nick::isFinishing);
		AppRun.resume(profile);
		AppRun.await(() -> AppRun.shown(profile).contains("李四|"));
	}

	@Test
	public void aFailedUploadSaysSo() throws Exception {
		Activity profile = openProfile(false);
		// The server's failStatus is shared by later tests, so the finally block puts it back to
		// 0.
		AppServer.get().failStatus = HttpURLConnection.HTTP_UNAVAILABLE;
		try {
			pickAvatar(profile);
			String msg = profile.getString(R.string.kds_wo_head_portrait_upload_error);
			AppRun.await(() -> msg.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		} finally {
			AppServer.get().failStatus = 0;
		}
	}

	@Test
	public void bindingAPhoneFromTheMeTabSignsTheUserInWithTheCode() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.tap(main, "绑定手机");
		assertEquals(TouGuBindPhoneFragment.class, main.getCurrentFragmentClassName().getClass());
		AppRun.shot(main, "bind-phone");
		EditText phone = main.findViewById(R.id.edt_phone);
		EditText code = main.findViewById(R.id.edt_code);
		// Ten digits are rejected with the invalid-number toast; the eleven-digit number below is
		// accepted.
		phone.setText("1380013800");
		AppRun.tap(main, "获取验证码");
		assertEquals(main.getString(R.string.invalid_tel), ShadowToast.getTextOfLatestToast());
		phone.setText("13900139000");
		AppRun.tap(main, "获取验证码");
		// The code field is filled once the requested code arrives, and the test waits for all six
		// characters.
		AppRun.await(() -> code.getText().length() == 6);
		AppRun.tap(main.findViewById(R.id.btn_confirm));
		AppRun.await(() -> "13900139000".equals(LoginState.getAccount()));
		// a new phone is registered as a new user, whose id the cookie keeps
		AppRun.await(() -> !new PersistentCookieStore(main).getValue("user_id").isEmpty());
	}
}
