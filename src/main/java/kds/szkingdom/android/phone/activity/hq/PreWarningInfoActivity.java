/*
 * Hosts one warning or message fragment chosen at creation. When the is_kds_push resource flag is
 * off, it always adds PreWarningInfoSherlockFragment. When the flag is on, the
 * "kds_message_center" value in SharedBundleHolder.bundle selects the screen: 1 picks an info
 * fragment by further resource flags, 2 adds KDSPreWarningDetailSherlockFragment, and any other
 * value adds none.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.KdsSwitchTowView.OnSwitchListener;

import custom.szkingdom2014.android.phone.R;
import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

public class PreWarningInfoActivity extends  BaseSherlockFragmentActivity implements OnSwitchListener{
	private PreWarningInfoSherlockFragment preWarningInfoSherlockFragment;
	private KDSPreWarningDetailSherlockFragment kdsprewarningdetailsherlockfragment;
	
	private KDSPreWarningInfoSherlockFragment kdspreWarningInfoSherlockFragment;
	
	private KDSPreWarningInfoSherlockFragmentNew kdspreWarningInfoSherlockFragmentNew;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//金融框架 根据不同的需求 加载对应的 fragment
		if(ResourceUtils.getBoolean(R.bool.is_kds_push)){

			// getInt gives 0 for a missing key, which lands in the default branch and adds no
			// fragment.
			int modle=SharedBundleHolder.bundle.getInt("kds_message_center");

			switch (modle) {
			case 1:

				// The first push flag is checked before the second; if neither is set, mode 1 also
				// adds no fragment.
				if(ResourceUtils.getBoolean(R.bool.is_jiantou_kds_push)){
					// MsgCenter_isUseNewView chooses the New variant of the info fragment over the
					// older one.
					if (ResourceUtils.getBoolean(R.bool.MsgCenter_isUseNewView)) {
						
						kdspreWarningInfoSherlockFragmentNew = new KDSPreWarningInfoSherlockFragmentNew();
						initFragmentForStack(kdspreWarningInfoSherlockFragmentNew);
					} else {
						
						kdspreWarningInfoSherlockFragment = new KDSPreWarningInfoSherlockFragment();
						initFragmentForStack(kdspreWarningInfoSherlockFragment);
					}
					
				}else if(ResourceUtils.getBoolean(R.bool.is_guoyuandianjin_kds_push)){
					preWarningInfoSherlockFragment = new PreWarningInfoSherlockFragment();
					initFragmentForStack(preWarningInfoSherlockFragment);
				}

				break;
			case 2:
				kdsprewarningdetailsherlockfragment = new KDSPreWarningDetailSherlockFragment();
				initFragmentForStack(kdsprewarningdetailsherlockfragment);
				break;

			default:
				break;
			}
		}else{
			preWarningInfoSherlockFragment = new PreWarningInfoSherlockFragment();
			initFragmentForStack(preWarningInfoSherlockFragment);
		}

		
	}
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	@Override
	public void onClickItem(int index) {
		
	}

}
