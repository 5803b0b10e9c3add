/*
 * Hosts the footprint screen: it picks one of two fragment variants from the hq_title_is_speed
 * resource, and sets the global AppConfig2.isHkStock flag to true from onCreate until onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * <p>
 * 描述:我的足迹Activity
 */
public class KdsMyfootprintActivity extends BaseSherlockFragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConfig2.isHkStock = true; //标记当前的环境为 港股的环境
		// true selects KdsMyFootPrintSherlockFragmentNew, and false selects
		// KdsMyfootprintSherlockFragment.
		if(ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
			switchFragmentForStack(new KdsMyFootPrintSherlockFragmentNew());
		}else{
			switchFragmentForStack(new KdsMyfootprintSherlockFragment());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag after the base teardown, so other screens read false once this activity
		// is gone.
		AppConfig2.isHkStock = false;
	}
}
