package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.tougu.HoldingListResponse;
import com.fennovik.tougu.view.NumberPickerDialog;

import kds.fennovik.commons.android.tougu.TouguGuideActivity2;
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
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void createdPortfolioHoldsThePickedStocksAtTheirPositions() throws Exception {
		signIn("1004");
		// as KdsSearchActivityForTG keeps the picked stocks, then opens Package_TouguCreatePortfolioActivity
		TouguStockInfoBuffer.getInstance().clearStockEntityList();
		TouguStockInfoBuffer.getInstance().addStocInfoEntity("600036", "2", "BK0475", "0.00");
		TouguStockInfoBuffer.getInstance().addStocInfoEntity("000858", "1", "BK0477", "0.00");
		Intent i = new Intent(app, TouguCreatePortfolioActivity.class).putExtra("isCreatePortfolio", true).putExtra("Title", "消费银行双核");
		final TouguCreatePortfolioActivity a = show(TouguCreatePortfolioActivity.class, i);
		await(new Check() {
			public boolean ok() {
				return row(a, "五粮液") != null;
			}
		}, a);
		// no position set yet: nothing to create
		View create = a.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.tv_right_text);
		((View) create.getParent()).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains(app.getString(zhongxinjiantou.fennovik.android.newphone.R.string.tougu_tiaocang_dialog_allnull_context)));
		ShadowDialog.getLatestDialog().dismiss();
		// the positions guide opens over the stocks
		assertEquals(TouguGuideActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		shadowOf(a).clearNextStartedActivities();
		position(a, "招商银行", 30);
		position(a, "五粮液", 20);

		((View) create.getParent()).performClick();
		await(new Check() {
			public boolean ok() {
				return a.isFinishing();
			}
		}, a);
		// it opens the new portfolio's detail
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(TouguDetailAvtivity.class.getName(), detail.getComponent().getClassName());
		String id = detail.getStringExtra("GroupID");
		// the server bought 30% and 20% of the 1,000,000 start in whole lots at the quotes
		HoldingListResponse h = send(new Reply(), r -> GroupProtocolSender.requestHoldings(id, AppConfig2.APPID, r, "持仓")).await();
		assertEquals(2, h.resp_holdings.size());
		assertEquals("招商银行", h.resp_holdings.get(0).getStockName());
		assertEquals("8400", h.resp_holdings.get(0).getHoldingQuantity());
		assertEquals("1500", h.resp_holdings.get(1).getHoldingQuantity());
		GroupListProtocol mine = send(new Reply(), r -> GroupProtocolSender.requestGroupList("1004", "2", "1", "20", AppConfig2.APPID, r, "我的组合")).await();
		assertEquals("消费银行双核", mine.resp_groupList.get(0).getGroupName());
	}
}
