package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennovik.common.protocol.tougu.entity.StockInfoEntity;
import com.fennovik.stocksearch.keyboard.KeyCodes;
import com.fennovik.stocksearch.keyboard.KeyLayoutParams;
import com.fennovik.stocksearch.keyboard.KeyView;
import com.fennovik.stocksearch.keyboard.KeyboardLayout;

import kds.szkingdom.commons.android.tougu.data.TouguStockInfoBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The advisory stock search: a picked stock goes into the portfolio being created, then on to the create page. */
@RunWith(RobolectricTestRunner.class)
public class TouguSearchTest extends TouguTestBase {
	@Test
	public void pickedStockIsKeptAndCarriedToTheCreatePage() throws Exception {
		signIn("1008");
		new com.fennovik.stocksearch.StockSearchInit(app).init(null); // the start's copy of the stock list
		TouguStockInfoBuffer.getInstance().clearStockEntityList();
		// the second create step ("add stocks") opens the search
		CreateZuHeSecond second = show(CreateZuHeSecond.class, new Intent(app, CreateZuHeSecond.class).putExtra("TouguTitle", "价值一号"));
		second.findViewById(R.id.ll_tougu_addstock_layout).performClick();
		final KdsSearchActivityForTG a = show(KdsSearchActivityForTG.class, shadowOf(second).getNextStartedActivity());
		// typed with the stock keyboard
		a.findViewById(R.id.ll_search_head).performClick();
		press(a, KeyCodes.KEYCODE_LABEL_600);
		press(a, '0');
		press(a, '3');
		press(a, '6');
		assertEquals("600036", ((EditText) a.findViewById(R.id.edt_search)).getText().toString());
		await(new Check() {
			public boolean ok() {
				return row(a, "招商银行") != null;
			}
		}, a);
		((android.view.View) row(a, "招商银行").findViewById(R.id.simg_add).getParent()).performClick();
		StockInfoEntity picked = TouguStockInfoBuffer.getInstance().getStockEntityList().get(0);
		assertEquals("600036", picked.stockCode);
		a.findViewById(R.id.tv_rightBtn).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TouguCreatePortfolioActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("价值一号", next.getStringExtra("Title"));
	}

	@Test
	public void aPortfolioHoldsAtMostTwentyStocks() throws Exception {
		new com.fennovik.stocksearch.StockSearchInit(app).init(null);
		final KdsSearchActivityForTG a = show(KdsSearchActivityForTG.class, new Intent(app, KdsSearchActivityForTG.class).putExtra("isCreatePortfolio", true));
		for (int i = 0; i < KdsSearchActivityForTG.MAX_STOCK_COUNT; i++) {
			TouguStockInfoBuffer.getInstance().addStocInfoEntity("6001" + (10 + i), "2", "BK0475", "0.00");
		}
		((EditText) a.findViewById(R.id.edt_search)).setText("600036");
		await(new Check() {
			public boolean ok() {
				return row(a, "招商银行") != null;
			}
		}, a);
		((android.view.View) row(a, "招商银行").findViewById(R.id.simg_add).getParent()).performClick();
		assertEquals(KdsSearchActivityForTG.MAX_STOCK_COUNT, TouguStockInfoBuffer.getInstance().getStockEntityList().size());
		assertEquals("你最多添加20支股票", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	/** Presses the key with this code on the stock keyboard shown. */
	static void press(KdsSearchActivityForTG a, int code) {
		KeyboardLayout layout = (KeyboardLayout) ((ViewGroup) a.findViewById(R.id.abs__keyboard_input_view)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			KeyView key = (KeyView) layout.getChildAt(i);
			if (key.codes == code) {
				KeyLayoutParams p = (KeyLayoutParams) key.getLayoutParams();
				float x = p.x + p.cellWidth / 2f, y = p.y + p.cellHeight / 2f;
				layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
				layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no key " + code);
	}
}
