package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fennovik.common.protocol.tougu.entity.StockInfoEntity;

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
		// as CreateZuHeSecond opens it
		Intent i = new Intent(app, KdsSearchActivityForTG.class).putExtra("isCreatePortfolio", true).putExtra("Title", "价值一号");
		final KdsSearchActivityForTG a = show(KdsSearchActivityForTG.class, i);
		((EditText) a.findViewById(R.id.edt_search)).setText("600036");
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
}
