/*
 * Reuses the HQGangGuTongViewLoader page loading unchanged, except that setChildSection does
 * nothing, so no child category is built for any section index.
 */
package com.fennovik.android.phone;

import android.app.Activity;

import com.fennovik.activity.basephone.BaseSherlockFragment;

import kds.szkingdom.android.phone.activity.hq.HQGangGuTongViewLoader;

/**
 * @description  行情_港股通页面加载类
 *
 */
public class ZXJTHQGangGuTongViewLoader extends HQGangGuTongViewLoader {

	public ZXJTHQGangGuTongViewLoader(Activity context, BaseSherlockFragment fragment){
		super(context, fragment);
	}
	
	@Override
	public void setChildSection(int index) {
		// 不处理子分类
	}

}
