package kds.szkingdom.android.phone.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A picture of the activity's window, in memory or written to a PNG file. */
public final class ScreenshotUtils {
	private ScreenshotUtils() {
	}

	/** The window's content as drawn now; null while it has no size. */
	public static Bitmap takeScreenshot(Activity activity) {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() <= 0 || root.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes the window's picture to target as PNG; false when there is none or writing fails. */
	public static boolean saveScreenshot(Activity activity, File target) {
		Bitmap bitmap = takeScreenshot(activity);
		if (bitmap == null) {
			return false;
		}
		File dir = target.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(target)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}
}
