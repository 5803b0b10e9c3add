/*
 * Reuses the HqBanKuaiViewLoader page loading unchanged, except that setChildSection is a no-op,
 * so selecting any section index builds no child category.
 */
package com.fennovik.android.phone;

import android.app.Activity;

import com.fennovik.activity.basephone.BaseSherlockFragment;

import kds.szkingdom.android.phone.activity.hq.HqBanKuaiViewLoader;

/**
 * 行情_板块分类页加载类
 *
 */
public class ZXJTHqBanKuaiViewLoader extends HqBanKuaiViewLoader {
	
	public ZXJTHqBanKuaiViewLoader(Activity context,
			BaseSherlockFragment fragment) {
		super(context, fragment);
	}
	
	
	@Override
	public void setChildSection(int index) {
		// 不处理子分类
	}

}
