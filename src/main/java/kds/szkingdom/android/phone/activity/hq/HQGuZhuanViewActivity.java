/*
 * Shows the 股转 screen by pushing a new HQGuZhuanViewFragment onto the fragment stack when the
 * activity is created.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * 股转
 * @ClassName: HQGuZhuanViewActivity 
 * 
 */
public class HQGuZhuanViewActivity extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initFragmentForStack(new HQGuZhuanViewFragment());
	}

}
