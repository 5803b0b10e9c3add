package kds.szkingdom.modeinit.android.phone.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store while the login screen is open: when a message arrives, the first run of exactly
 * codeLength digits in the newest inbox message is filled into the code field.
 */
public class SmsContentObserver extends ContentObserver {
	private final Activity mActivity;
	private final EditText mCodeView;
	private final int mCodeLength;

	public SmsContentObserver(Activity activity, Handler handler, EditText codeView, int codeLength) {
		super(handler);
		mActivity = activity;
		mCodeView = codeView;
		mCodeLength = codeLength;
	}

	/** The first run of exactly codeLength digits in the text, or null. */
	public String findCode(String body) {
		if (body == null) return null;
		Matcher m = Pattern.compile("(?<!\\d)\\d{" + mCodeLength + "}(?!\\d)").matcher(body);
		return m.find() ? m.group() : null;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"},
					null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				final String code = findCode(cursor.getString(0));
				if (code != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mCodeView.setText(code);
							mCodeView.setSelection(code.length());
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) cursor.close();
		}
	}
}
