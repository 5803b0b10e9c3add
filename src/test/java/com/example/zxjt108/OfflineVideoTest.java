package com.example.zxjt108;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.thinkive.testOffline.video.activities.OfflineVideoActivity;
import com.example.zxjt108.activity.LocationApplication;
import com.example.zxjt108.activity.VideoPassActivity;
import com.example.zxjt108.server.AccountOpenServer;
import com.example.zxjt108.video.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Single-way recording (OfflineVideoActivity on the adf framework): record at least the minimum
 * time, then upload the file to the loopback stand-in; the audit screen follows. The screens of
 * this module need the adf CoreApplication (task scheduler, configuration.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LocationApplication.class)
public class OfflineVideoTest {
	AccountOpenServer server;

	@Before
	public void setUp() throws Exception {
		server = new AccountOpenServer(AccountOpenServer.DEFAULT_PORT).start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** The extras VideoReadyActivity passes for a type "1" session. */
	OfflineVideoActivity open(String idno) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineVideoActivity.class)
				.putExtra("longestTime", "20").putExtra("shortestTime", "1").putExtra("jsessionid", "")
				.putExtra("user_name", "张三").putExtra("idno", idno).putExtra("text", "本人张三自愿开户");
		return Robolectric.buildActivity(OfflineVideoActivity.class, intent).setup().get();
	}

	@Test
	public void recordThenUploadGoesToAudit() throws Exception {
		String idno = "440304199510103216";
		server.applicants.put(idno, new AccountOpenServer.Applicant(idno));
		OfflineVideoActivity video = open(idno);

		video.findViewById(R.id.btn_upload).performClick();
		assertEquals("亲，您还没有录制视频，请视频录制完成再进行上传操作", ShadowToast.getTextOfLatestToast());

		video.findViewById(R.id.btn_video).performClick();
		assertEquals("2", video.videoFlag);
		waitFor(() -> video.mTimeCount >= 1);
		video.findViewById(R.id.btn_video_cancel).performClick();
		assertEquals("1", video.mCancelFlag);

		// the recorder's output file (MediaRecorder writes nothing under Robolectric)
		byte[] recorded = "ftypmp42 recorded video".getBytes("UTF-8");
		Files.write(new File(Environment.getExternalStorageDirectory(), "openAccount.mp4").toPath(), recorded);
		video.findViewById(R.id.btn_upload).performClick();
		waitFor(() -> shadowOf(video).peekNextStartedActivity() != null);
		assertEquals(VideoPassActivity.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());
		assertTrue(video.isFinishing());
		assertArrayEquals(recorded, server.applicants.get(idno).video);
		assertEquals("1250", server.applicants.get(idno).status);
	}

	@Test
	public void stopBelowMinimumKeepsRecordingAndUnknownApplicantIsRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineVideoActivity.class)
				.putExtra("longestTime", "20").putExtra("shortestTime", "5").putExtra("idno", "110101199001011237");
		OfflineVideoActivity video = Robolectric.buildActivity(OfflineVideoActivity.class, intent).setup().get();
		video.findViewById(R.id.btn_video).performClick();
		video.findViewById(R.id.btn_video_cancel).performClick();
		assertEquals("录制时间不得少于5秒", ShadowToast.getTextOfLatestToast());
		assertEquals("2", video.mCancelFlag);

		video.mTimeCount = 5;
		video.findViewById(R.id.btn_video_cancel).performClick();
		Files.write(new File(Environment.getExternalStorageDirectory(), "openAccount.mp4").toPath(), new byte[] {1, 2, 3});
		video.findViewById(R.id.btn_upload).performClick();
		waitFor(() -> video.isFinishing());
		assertEquals("103:客户不存在", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(video).peekNextStartedActivity());
	}
}
