package tmpcore;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.elbenix.tpsvg.SVGParserRenderer;
import com.fennovik.common.android.resources.AppContextHolder;
import com.zentalix.skin.ColorConfig;
import kds.fennovik.commons.android.config.*;
import kds.szkingdom.commons.android.theme.SkinManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmpCoreCheckTest {
	@Test
	public void check() {
		Context c = RuntimeEnvironment.getApplication();
		AppContextHolder.setContext(c);
		OtherPageConfigsManager.newInstance(c, ConfigInfo.otherPages(null));
		ConfigsManager m = OtherPageConfigsManager.getInstance();
		assertNotNull(m.getConfig());
		SVGParserRenderer r = m.getSVGParserRenderer(c, "tab_home_nor.svg", "#E51C23");
		assertNotNull(r);
		assertEquals(24, r.getIntrinsicWidth());
		Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		r.setBounds(0, 0, 48, 48);
		r.draw(new Canvas(b));
		System.out.println("PIXEL " + Integer.toHexString(b.getPixel(12, 30)) + " corner " + Integer.toHexString(b.getPixel(1, 1)));
		assertEquals("RED_SKIN", SkinManager.getCurSkinType());
		assertEquals(Color.parseColor("#E51C23"), SkinManager.getColor("actionBarBackgoundColor"));
		SkinManager.getInstance(c).setCurSkinType("NIGHT_MODE");
		SkinManager.getInstance(c).updateCurSkin();
		assertEquals(Color.parseColor("#1A1A1A"), ColorConfig.getColor("contentBackgroundColor"));
		assertEquals("夜间模式", ColorConfig.getSkinName());
		try { System.out.println("LIST1 " + java.util.Arrays.toString(c.getAssets().list("themeFolder")));
		System.out.println("LIST2 " + java.util.Arrays.toString(c.getAssets().list("")));
		System.out.println("LIST3 " + java.util.Arrays.toString(c.getAssets().list("kds_configs/icons"))); } catch (Exception e) { e.printStackTrace(); }
	}
}
