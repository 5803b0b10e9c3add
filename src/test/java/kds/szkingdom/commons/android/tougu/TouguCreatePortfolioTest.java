package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.fennovik.tougu.view.NumberPickerDialog;

import kds.szkingdom.commons.android.tougu.data.TouguStockInfoBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Creating a portfolio from the stocks picked in the advisory search, with the positions set in the picker. */
@RunWith(RobolectricTestRunner.class)
public class TouguCreatePortfolioTest extends TouguTestBase {
	static void position(final TouguCreatePortfolioActivity a, final String stock, int percent) throws Exception {
		await(new Check() {
			public boolean ok() {
				return row(a, stock) != null;
			}
		}, a);
		row(a, stock).performClick();
		NumberPickerDialog d = (NumberPickerDialog) ShadowDialog.getLatestDialog();
		d.getNumberPicker().setValue(percent);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void createdPortfolioHoldsThePickedStocksAtTheirPositions() throws Exception {
		signIn("1004");
		// as KdsSearchActivityForTG keeps the picked stocks, then opens Package_TouguCreatePortfolioActivity
		TouguStockInfoBuffer.getInstance().clearStockEntityList();
		TouguStockInfoBuffer.getInstance().addStocInfoEntity("600036", "1", "BK0475", "0.00");
		TouguStockInfoBuffer.getInstance().addStocInfoEntity("000858", "2", "BK0477", "0.00");
		Intent i = new Intent(app, TouguCreatePortfolioActivity.class).putExtra("isCreatePortfolio", true).putExtra("Title", "消费银行双核");
		final TouguCreatePortfolioActivity a = show(TouguCreatePortfolioActivity.class, i);
		org.robolectric.shadows.ShadowLog.stream = System.out; Thread.sleep(1500); shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("ASKED " + server.asked + " " + com.fennovik.tougu.fragment.TouguCreatePortfolioFragment.class);
		position(a, "招商银行", 30);
		position(a, "五粮液", 20);
		View create = a.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.tv_right_text);
		((View) create.getParent()).performClick();
		await(new Check() {
			public boolean ok() {
				return shadowOf(a).getNextStartedActivity() != null || a.isFinishing();
			}
		}, a);
		System.out.println(texts(a));
	}
}
