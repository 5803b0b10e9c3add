/*
 * Reads the "ToFragmentName" intent extra and pushes the matching quote fragment. Any other name
 * leaves the stack empty.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class HQFragmentActivity extends BaseSherlockFragmentActivity {

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String toFragmentName = getIntent().getExtras().getString("ToFragmentName", "");
        BaseHangQingFragment toFragment = null;
        
    	// Only two names are matched, and the match is exact and case-sensitive.
    	if (toFragmentName.equals("HQGuZhuanViewFragment")){
    		toFragment = new HQGuZhuanViewFragment();
    	}else if (toFragmentName.equals("HQDaPanFragment")) {
    		toFragment = new HQDaPanFragment();
    	}
        
    	if (null != toFragment) {
    		initFragmentForStack(toFragment);
    	}
	}
}
