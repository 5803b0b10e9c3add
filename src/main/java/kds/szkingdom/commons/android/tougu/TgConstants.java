package kds.szkingdom.commons.android.tougu;

import android.os.Bundle;

/**
 * Hand-off between a tapped push notification and the main screen: ClickReceiver stores the
 * notification's key_webUrl / key_type / src_TitleVisibility here, and UserMainActivity opens that
 * page once and clears the bundle.
 */
public class TgConstants {
	public static Bundle notificationBundle;
}
