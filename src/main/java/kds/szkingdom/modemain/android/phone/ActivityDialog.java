package kds.szkingdom.modemain.android.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.modemain.android.phone.R;

/**
 * Shown by the main screen when a new trading (H5) module finished downloading while the user is in the trading
 * pages: the module is not unpacked under them, and the user is told it takes effect after leaving trading.
 */
public class ActivityDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage(ResourceUtils.getString(R.string.kds_activity_dialog_message))
				.setPositiveButton(ResourceUtils.getString(R.string.kds_dialog_commit), null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
