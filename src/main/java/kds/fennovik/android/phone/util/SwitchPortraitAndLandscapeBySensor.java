/*
 * Watches the accelerometer and turns its tilt into an angle from 0 to 359, which
 * OrientationSensorListener posts to mHandler as an Orientation message. When the angle falls in a
 * sideways band, the handler opens HQStockDataInfoActivityLandscape for the cached stock. When it
 * falls in an upright or downward band, the handler finishes that activity. Stock details arrive
 * through setStockCacheInfo into static fields, and the static island flag records whether the
 * landscape screen is taken to be open, so every instance shares them. Call start with the host
 * activity before events can act, and stop to unregister.
 */
package kds.fennovik.android.phone.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoActivityLandscape;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;

//通过传感器（重力感应）切换屏幕方向（横竖屏切换）
public class SwitchPortraitAndLandscapeBySensor {

	private static final String TAG = SwitchPortraitAndLandscapeBySensor.class
			.getSimpleName();
	public static String stockName = "";
	public static String stockCode = "";
	public static short marketId = 0;
	public static short stockType = -1;
	/**
	 * The constructor overwrites this flag, which all instances share. The handler sets it to true
	 * only after requesting landscape for a non-empty stock name, and back to false only after
	 * finishing a live landscape instance.
	 */
	public static boolean island = false;

	private SensorManager sm;
	private Sensor sensor;
	private OrientationSensorListener listener;

	private SensorManager sm1;
	private Sensor sensor1;
	private OrientationSensorListener1 listener1;

	private Activity mActivity;
	private String DISPVIEW = "";

	/**
	 * This Handler is created without a Looper argument, so it binds to the looper of the thread
	 * that constructs this object. That thread needs a looper, such as the main thread, and
	 * messages are handled on it.
	 */
	@SuppressLint("InlinedApi")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case OrientationSensorListener.Orientation:
				// The angle is in [0,360), or -1 when the device lies too flat. The value -1 and
				// the exact band edges 0, 45, 135, 225 and 315 match no branch, so readings like
				// these change nothing.
				int transLevel = msg.arg1;
				if (transLevel > 45 && transLevel < 135) { // 向左转横屏
					if (!island) {
						Log.e(TAG, "切换成横屏");
						switchToFenshiOrKling();
						// This repeats the guard in switchToFenshiOrKling. With no stock name
						// nothing was opened, so island stays false and the next sideways reading
						// tries again.
						island = stockName != null && !stockName.equals("");
					}

				} else if (transLevel > 135 && transLevel < 225) { // 向下竖屏

					if (island) {
						Log.e(TAG, "切换成竖屏");

						// If no landscape instance is alive, island stays true, so later upright
						// readings keep trying to close it.
						if (HQStockDataInfoActivityLandscape.instance != null) {
							HQStockDataInfoActivityLandscape.instance.finish();
							island = false;
						}

					}

				} else if (transLevel > 225 && transLevel < 315) { // 向右转横屏
					if (!island) {
						Log.e(TAG, "切换成横屏");

						switchToFenshiOrKling();
						island = stockName != null && !stockName.equals("");

					}

				} else if ((transLevel > 315 && transLevel < 360)
						|| (transLevel > 0 && transLevel < 45)) { // 向上竖屏
					if (island) {
						Log.e(TAG, "切换成竖屏");

						if (HQStockDataInfoActivityLandscape.instance != null) {
							HQStockDataInfoActivityLandscape.instance.finish();
							island = false;
						}

					}

				}

				break;
			default:
				break;
			}

		}

	};

	public SwitchPortraitAndLandscapeBySensor(Context mContext, boolean isLand) {
		Log.d(TAG, "init orientation listener.");
		island = isLand;
		sm = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The listener posts every computed angle to mHandler, but no events arrive until start
		// registers it.
		listener = new OrientationSensorListener(mHandler);

		sm1 = (SensorManager) mContext
				.getSystemService(Context.SENSOR_SERVICE);
		sensor1 = sm1.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		listener1 = new OrientationSensorListener1();
	}

	public void setStockCacheInfo(String name, String code, short marketId,
			short type) {
		stockName = name;
		stockCode = code;
		SwitchPortraitAndLandscapeBySensor.marketId = marketId;
		stockType = type;
	}

	// 切换为分时或者K线图
	private void switchToFenshiOrKling() {
		// start must already have set mActivity, and that activity must implement ActivityHost for
		// the cast below to succeed.
		if (stockName != null && !stockName.equals("")) {
			// The landscape screen opens on the chart the portrait view currently shows:
			// minuteView when isfenshi is set, kLineView otherwise.
			if (KdsStockDataInfoView.isfenshi) {
				DISPVIEW = "minuteView";
			} else {
				DISPVIEW = "kLineView";
			}
			Bundle bundle = new Bundle();
			bundle.putString("DISPVIEW", DISPVIEW);
			bundle.putString("HQ_STOCKNAME", stockName);
			bundle.putString("HQ_STOCKCODE", stockCode);
			bundle.putShort("HQ_MARKETID", marketId);
			bundle.putShort("HQ_STOCKTYPE", stockType);
			KActivityMgr.startActivity((ActivityHost) mActivity,
					HQStockDataInfoActivityLandscape.class, bundle, -1, false);
		}
	}

	public void start(Activity mActivity) {
		Log.d(TAG, "start orientation listener.");
		this.mActivity = mActivity;
		// Each event delivered at this rate becomes one handler message.
		sm.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		Log.d(TAG, "stop orientation listener.");
		if (sm != null) {
			sm.unregisterListener(listener);
		}
		if (sm1 != null) {
			sm1.unregisterListener(listener1);
		}
	}

	public class OrientationSensorListener1 implements SensorEventListener {

		/**
		 * event.values 数组的索引
		 */
		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;

		/**
		 * 未知方向
		 */
		public static final int ORIENTATION_UNKNOWN = -1;

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = -values[_DATA_X];
			float y = -values[_DATA_Y];
			float z = -values[_DATA_Z];

			int orientation = ORIENTATION_UNKNOWN;
			float magnitude = x * x + y * y;
			if (magnitude * 4 >= z * z) {
				float oneEightyOverPi = 57.29577957855f;
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				orientation = 90 - (int) Math.round(angle);
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	}

	/**
	 * Converts each accelerometer reading into a screen angle and forwards it to the handler given
	 * at construction.
	 */
	public class OrientationSensorListener implements SensorEventListener {
		private Handler rotateHandler = null;

		public OrientationSensorListener(Handler handler) {
			rotateHandler = handler;
		}

		private static final int _DATA_X = 0;
		private static final int _DATA_Y = 1;
		private static final int _DATA_Z = 2;
		/**
		 * The Message.what code that mHandler switches on.
		 */
		public static final int Orientation = 888;
		// 未知方向
		public static final int ORIENTATION_UNKNOWN = -1;

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = -values[_DATA_X];
			float y = -values[_DATA_Y];
			float z = -values[_DATA_Z];

			int orientation = ORIENTATION_UNKNOWN;
			float magnitude = x * x + y * y;
			// The test compares squares so no square root is needed. The tilt counts only if the
			// in-plane gravity length is at least half of |z|; otherwise the device is near flat
			// and the orientation stays -1.
			if (magnitude * 4 >= z * z) {
				float oneEightyOverPi = 57.29577957855f;
				// For example, values (0, 9.8, 0) give x=0 and y=-9.8, so atan2(9.8, 0)=90° and
				// the orientation is 90-90=0. Values (9.8, 0, 0) give atan2(0, -9.8)=180°, then
				// 90-180=-90, which wraps to 270.
				float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;
				orientation = 90 - (int) Math.round(angle); // 当前的角度为orientation
				// An atan2 result lies in [-180,180], so 90 minus it lies in [-90,270], and at
				// most one pass of the loop that adds 360 runs.
				while (orientation >= 360) {
					orientation -= 360;
				}
				while (orientation < 0) {
					orientation += 360;
				}
			}

			if (rotateHandler != null) {
				// arg1 carries the angle and arg2 is always 0. obtainMessage draws from the shared
				// message pool.
				Message msg = this.rotateHandler
						.obtainMessage(Orientation, orientation, 0);
				msg.sendToTarget();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	}

}
