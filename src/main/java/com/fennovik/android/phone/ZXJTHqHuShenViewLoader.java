/*
 * Extends HqHuShenViewLoader with its own first-show section handling; notifyData does nothing
 * here.
 */
package com.fennovik.android.phone;

import android.app.Activity;

import com.fennovik.activity.basephone.BaseSherlockFragment;

import kds.szkingdom.android.phone.activity.hq.HqHuShenViewLoader;

/**
 * 行情_沪深分类页加载类
 *
 */
public class ZXJTHqHuShenViewLoader extends HqHuShenViewLoader {
	
	public ZXJTHqHuShenViewLoader(Activity context,
			BaseSherlockFragment fragment) {
		super(context, fragment);
	}

	@Override
	public void setFirstShowType() {
		super.setFirstShowType();
	}
	
	@Override
	public void setFirstShow(int index) {
		// This runs only during first show: each index is unhidden and given its children. Index 3
		// ends first show, so a later call for index 1 changes nothing.
		if(isFirst){
			this.hideSectionFlag.set(index, false);//顶部不用隐藏
			this.setChildSection(index);
			// 显示到第 3 个分类后结束首次显示
			if (index == 3) {
				isFirst = false;
			}
		}
	}

	@Override
	public void notifyData(int which) {
	}
	
}
