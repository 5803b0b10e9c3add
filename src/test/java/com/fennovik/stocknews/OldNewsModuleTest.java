package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.ResourceUtils;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.zx.android.phone.KdsZXMoreSherlockFragmentActivity;
import kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The old information module: the main screen's 资讯 page when has_zixun_2_0 is off (UserMainActivity then switches to
 * R.string.zixunMainFragment, as done here). H5 tabs from "KDS_News_FunctionList", a "更多" grid of categories.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OldNewsModuleTest {

	@Test
	public void moreCategoryListsOnlyItsNewsAndOpensTheArticle() {
		ZXJTUserMainActivity main = AppRun.start();
		// the tabs' pages are told the news server the start reply names
		assertEquals(AppServer.url(), AppConfig.getString("newsIpAndPort"));
		main.switchFragmentForStack(ResourceUtils.getString(zhongxinjiantou.fennovik.android.newphone.R.string.zixunMainFragment));
		Touch.await(main, "政策");
		AppRun.tap(main, "更多");
		Touch.tap(main, "财经");
		KdsZXMoreSherlockFragmentActivity list = AppRun.follow(KdsZXMoreSherlockFragmentActivity.class);
		Touch.await(list, "明日重要财经日程");
		assertFalse(AppRun.shown(list).contains("银行板块早盘走强"));
		Touch.tap(list, "明日重要财经日程");
		Touch.await(AppRun.follow(ZXDetailSherlockFragmentActivity.class), "明日重要财经日程");
	}
}
