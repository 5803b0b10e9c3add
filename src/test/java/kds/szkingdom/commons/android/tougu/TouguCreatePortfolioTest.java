package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.tougu.view.NumberPickerDialog;
import com.google.gson.JsonArray;

import kds.fennovik.commons.android.tougu.TouguGuideActivity2;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zhongxinjiantou.fennovik.android.newphone.R;

/** Creating a portfolio: "+", its name and the agreement, stocks picked in the advisory search, positions, 创建. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguCreatePortfolioTest extends TouguTestBase {
	/** Types the code into the advisory search and taps the add mark of the stock's row. */
	static void pick(KdsSearchActivityForTG s, String code, String name) {
		((EditText) s.findViewById(R.id.edt_search)).setText(code);
		tapRow(s, name);
		AppRun.tap(row(s, name).findViewById(R.id.simg_add));
	}

	/** Taps the stock's row and sets its position in the picker that opens. */
	static void position(TouguCreatePortfolioActivity a, String stock, int percent) {
		tapRow(a, stock);
		NumberPickerDialog d = dialog(NumberPickerDialog.class);
		d.getNumberPicker().setValue(percent);
		AppRun.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Each row bound before the guide was closed opened it too (the page's own rule): the user closes each. */
	static void closeMoreGuides() {
		AppRun.idle();
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
				&& next.getComponent().getClassName().equals(TouguGuideActivity2.class.getName())) {
			AppRun.tap(follow(TouguGuideActivity2.class).findViewById(R.id.tougu_guide2_close));
		}
	}

	@Test
	public void createdPortfolioHoldsThePickedStocksAtTheirPositions() throws Exception {
		signIn("13900000004"); // a new user
		TouguActivity list = advisory();
		AppRun.touch(list, "创建"); // the bar's create placeholder, worded
		CreateZuHeFirst first = follow(CreateZuHeFirst.class);
		// the page hides the bar's refresh and search with their words; the progress square stays gone
		assertTrue(AppRun.shown(first), !AppRun.shown(first).contains("刷新") && !AppRun.shown(first).contains("搜索"));
		assertEquals(android.view.View.GONE, first.findViewById(R.id.sb_progressBar).getVisibility());
		((EditText) first.findViewById(R.id.kds_tougu_zuhe_name_edit)).setText("消费银行双核");
		AppRun.tap(first, "我已阅读并同意");
		AppRun.shot(first, "tougu-create1");
		AppRun.tap(first.findViewById(R.id.tv_rightBtn));
		CreateZuHeSecond second = follow(CreateZuHeSecond.class);
		AppRun.shot(second, "tougu-create2");
		AppRun.tap(second, "添加股票");
		KdsSearchActivityForTG search = follow(KdsSearchActivityForTG.class);
		pick(search, "600036", "招商银行");
		pick(search, "000858", "五粮液");
		pick(search, "002594", "比亚迪"); // suspended
		AppRun.shot(search, "tougu-create3");
		AppRun.tap(search.findViewById(R.id.tv_rightBtn));
		TouguCreatePortfolioActivity a = follow(TouguCreatePortfolioActivity.class);
		awaitShown(a, "招商银行", "五粮液", "比亚迪");
		// the positions guide opens over the stocks; its close button closes it
		TouguGuideActivity2 guide = follow(TouguGuideActivity2.class);
		AppRun.tap(guide.findViewById(R.id.tougu_guide2_close));
		assertTrue(guide.isFinishing());
		closeMoreGuides();
		position(a, "招商银行", 30);
		position(a, "五粮液", 20);
		AppRun.shot(a, "tougu-create4");
		// the suspended stock's 停牌 tag: its white word reads on the tag's grey (contrast ratio at least 3:1)
		TextView tag = row(a, "比亚迪").findViewById(R.id.tv_stock_state);
		AppRun.assertOnScreen(tag);
		assertEquals("停牌", tag.getText().toString());
		float word = Color.luminance(tag.getCurrentTextColor()), ground = Color.luminance(((ShapeDrawable) tag.getBackground()).getPaint().getColor());
		assertTrue((Math.max(word, ground) + 0.05f) / (Math.min(word, ground) + 0.05f) >= 3);
		AppRun.tap(a, "创建");
		// its position is 0: the page asks, and creates without it
		Dialog ask = dialog(Dialog.class, "继续创建");
		AppRun.tap(ask.getWindow().getDecorView(), "继续创建");
		closeMoreGuides();
		// the new portfolio's detail opens; the server bought 30% and 20% of the 1,000,000 start in whole lots
		TouguDetailAvtivity d = follow(TouguDetailAvtivity.class);
		JsonArray h = TouguDetailTest.pagePost(TouguDetailTest.bridge(d)).getAsJsonArray("holdingList");
		assertEquals(2, h.size());
		assertEquals("招商银行", h.get(0).getAsJsonObject().get("stockName").getAsString());
		assertEquals("8400", h.get(0).getAsJsonObject().get("holdingQuantity").getAsString());
		assertEquals("1500", h.get(1).getAsJsonObject().get("holdingQuantity").getAsString());
		assertTrue(a.isFinishing());
	}
}
