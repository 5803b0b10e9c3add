/*
 * Content view whose constructor passes only the activity to BaseContentView and does not keep the
 * fragment. Its refresh, autoRefresh and onRefreshSkin callbacks do nothing.
 */
package kds.fennovik.commons.android.tougu;

import android.app.Activity;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.framework.view.BaseContentView;

public class TouguGoWinDaPanZuHe extends BaseContentView{

	public TouguGoWinDaPanZuHe(Activity context, BaseSherlockFragment fragment) {
		super(context);
	}
	
	@Override
	public void refresh() {
		
	}
	
	@Override
	public void autoRefresh() {
		
	}
	@Override
	public void onRefreshSkin() {
		
	}
	
}
