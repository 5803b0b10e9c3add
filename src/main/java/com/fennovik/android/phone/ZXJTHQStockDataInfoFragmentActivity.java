/*
 * Reuses the parent stock data page unchanged except for the options menu result.
 */
package com.fennovik.android.phone;

import com.actionbarsherlock.view.Menu;

import kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity;

/**
 * @description 行情_个股数据信息页，菜单沿用父类
 * 
 */
public class ZXJTHQStockDataInfoFragmentActivity extends HQStockDataInfoFragmentActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returns true whatever super returned, so the menu is always shown.
		return true;
	}

}
