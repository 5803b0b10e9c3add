package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.tougu.HoldingListResponse;
import com.fennovik.tougu.view.NumberPickerDialog;

import java.util.ArrayList;
import java.util.List;

import com.fennovik.common.protocol.tougu.CreatePortfolioResponse;
import com.fennovik.common.protocol.tougu.entity.StockEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adjusting a portfolio's positions (the create page out of create mode), then its adjustment history. */
@RunWith(RobolectricTestRunner.class)
public class TouguAdjustTest extends TouguTestBase {
	@Test
	public void adjustedPositionIsSoldDownAndListedInTheHistory() throws Exception {
		signIn("1007");
		// a portfolio of its own: 30% 浦发银行, 40% 招商银行 of 1,000,000 (29400 and 11300 shares)
		List<StockEntity> picked = new ArrayList<StockEntity>();
		for (String[] p : new String[][] {{"600000", "30"}, {"600036", "40"}}) {
			StockEntity e = new StockEntity(p[0], "", "2");
			e.setTchbfb(p[1]);
			picked.add(e);
		}
		CreatePortfolioResponse made = send(new Reply(), r -> GroupProtocolSender.createPortfolio("1007", "0", "调仓练习", picked, AppConfig2.APPID, r, "创建")).await();
		final String id = made.resp_GroupID;
		// the detail page's "调仓" button
		TouguDetailAvtivity detail = TouguDetailTest.detail(id, "调仓练习");
		TouguDetailTest.bridge(detail).gotoAdjustPositionView();
		final TouguCreatePortfolioActivity a = show(TouguCreatePortfolioActivity.class, TouguDetailTest.opened(detail, TouguCreatePortfolioActivity.class));
		await(new Check() {
			public boolean ok() {
				return row(a, "浦发银行") != null;
			}
		}, a);
		assertTrue(texts(a).toString(), texts(a).contains("29.99%"));
		row(a, "浦发银行").performClick();
		NumberPickerDialog d = (NumberPickerDialog) ShadowDialog.getLatestDialog();
		d.getNumberPicker().setValue(10);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View confirm = a.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.tv_right_text);
		assertEquals("确认调仓", ((android.widget.TextView) confirm).getText().toString());
		((View) confirm.getParent()).performClick();
		await(new Check() {
			public boolean ok() {
				return a.isFinishing();
			}
		}, a);
		assertEquals(2, shadowOf(a).getResultCode());
		HoldingListResponse h = send(new Reply(), r -> GroupProtocolSender.requestHoldings(id, AppConfig2.APPID, r, "持仓")).await();
		assertEquals("浦发银行", h.resp_holdings.get(0).getStockName());
		assertEquals("9800", h.resp_holdings.get(0).getHoldingQuantity());

		// back on the detail page, its "调仓记录" button
		TouguDetailTest.bridge(detail).gotoAdjustHistoryView();
		final TouguAdjustStoreHistoryActivity hist = show(TouguAdjustStoreHistoryActivity.class,
				TouguDetailTest.opened(detail, TouguAdjustStoreHistoryActivity.class));
		await(new Check() {
			public boolean ok() {
				return texts(hist).contains("浦发银行");
			}
		}, hist);
		// under its date; 浦发银行 went from 29.99% to 10% (10.00% in whole lots)
		List<String> shown = texts(hist);
		assertTrue(shown.toString(), shown.contains("2026-12-15 ") && shown.contains("29.99%") && shown.contains("10.00%"));
		assertFalse("招商银行 was left as it was", shown.contains("招商银行"));
	}
}
