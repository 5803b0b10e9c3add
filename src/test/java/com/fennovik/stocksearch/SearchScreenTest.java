package com.fennovik.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.fennovik.stocksearch.keyboard.KeyCodes;
import com.fennovik.stocksearch.keyboard.KeyLayoutParams;
import com.fennovik.stocksearch.keyboard.KeyView;
import com.fennovik.stocksearch.keyboard.KeyboardLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen the stock detail and trade pages open (KDS_SearchActivity): typing with the
 * stock keyboard, keyword search, opening a found stock, and the history it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private static KDS_SearchActivity open() {
        Intent intent = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("HQ_STOCKINFO_FSKLINE_TYPE", 3);
        intent.putExtras(extras);
        ActivityController<KDS_SearchActivity> c = Robolectric.buildActivity(KDS_SearchActivity.class, intent).setup();
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View keyboard(KDS_SearchActivity a) {
        return ((ViewGroup) a.findViewById(R.id.fl_keyboard_parent)).getChildAt(0);
    }

    /** Presses and releases the key with this code on the keyboard shown. */
    private static void press(KDS_SearchActivity a, int code) {
        KeyboardLayout layout = (KeyboardLayout) ((ViewGroup) a.findViewById(R.id.abs__keyboard_input_view)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            KeyView key = (KeyView) layout.getChildAt(i);
            if (key.codes == code) {
                KeyLayoutParams p = (KeyLayoutParams) key.getLayoutParams();
                float x = p.x + p.cellWidth / 2f, y = p.y + p.cellHeight / 2f;
                layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** The result list, laid out on the 480x800 window so that its rows are made. */
    private static RecyclerView list(KDS_SearchActivity a) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.rcv_search_result);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String rows(KDS_SearchActivity a) {
        RecyclerView list = list(a);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_stockName);
            sb.append(sb.length() > 0 ? "," : "").append(name != null ? name.getText() : "[clear]");
        }
        return sb.toString();
    }

    @Test
    public void typeWithStockKeyboardFindAndOpenStock() {
        KDS_SearchActivity a = open();
        EditText box = (EditText) a.findViewById(R.id.edt_search);
        assertEquals(View.VISIBLE, keyboard(a).getVisibility());

        press(a, KeyCodes.KEYCODE_LABEL_600);
        press(a, '5');
        assertEquals("6005", box.getText().toString());
        assertEquals("贵州茅台", rows(a));

        press(a, KeyCodes.KEYCODE_DELETE);
        press(a, KeyCodes.KEYCODE_DELETE);
        press(a, KeyCodes.KEYCODE_DELETE);
        press(a, KeyCodes.KEYCODE_DELETE);
        press(a, KeyCodes.KEYCODE_SWITCH_ABC);
        press(a, 'z');
        press(a, 's');
        assertEquals("zs", box.getText().toString());
        assertEquals("招商银行,上证指数", rows(a));

        press(a, KeyCodes.KEYCODE_SWITCH_NUMBER);
        press(a, KeyCodes.KEYCODE_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, keyboard(a).getVisibility());

        list(a).getChildAt(0).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity", started.getComponent().getClassName());
        assertEquals("600036", started.getStringExtra("HQ_STOCKCODE"));
        assertEquals(2, started.getIntExtra("HQ_MARKETID", 0));
        assertEquals(3, started.getIntExtra("HQ_STOCKINFO_FSKLINE_TYPE", 0));
        assertEquals("600036", StockCache.getStockList().get(0).stockCode);
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyIsShownForAnEmptyBoxAndItsLastRowClearsIt() throws Exception {
        KDS_SearchActivity a = open();
        assertEquals("", rows(a));
        ((EditText) a.findViewById(R.id.edt_search)).setText("WLY");
        idle();
        list(a).getChildAt(0).performClick();
        StockSearchTest.waitUntil(() -> new com.fennovik.stocksearch.db.StockHistoryDao(a).getHistory().length == 1);

        KDS_SearchActivity b = open();
        assertEquals("五粮液,[clear]", rows(b));
        list(b).getChildAt(1).performClick();
        idle();
        assertEquals("", rows(b));
        StockSearchTest.waitUntil(() -> new com.fennovik.stocksearch.db.StockHistoryDao(b).getHistory().length == 0);
    }

    @Test
    public void rowButtonAddsTheStockToUserStocksThenTakesItOut() {
        KDS_SearchActivity a = open();
        ((EditText) a.findViewById(R.id.edt_search)).setText("WLY");
        idle();
        RecyclerView list = list(a);
        list.getChildAt(0).findViewById(R.id.iv_add_userstock).performClick();
        assertTrue(StockWarningStore.isUserStock(a, "000858", "1"));
        list.getChildAt(0).findViewById(R.id.iv_add_userstock).performClick();
        assertFalse(StockWarningStore.isUserStock(a, "000858", "1"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void unknownStockShowsNotFound() {
        KDS_SearchActivity a = open();
        EditText box = (EditText) a.findViewById(R.id.edt_search);
        box.setText("QQQ");
        idle();
        assertEquals("", rows(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("您输入的股票不存在!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyRulesDeleteAtStartShortcutsEmptyKeysAndShift() {
        KDS_SearchActivity a = open();
        EditText box = (EditText) a.findViewById(R.id.edt_search);
        box.setText("12");
        box.setSelection(0);
        press(a, KeyCodes.KEYCODE_DELETE);
        assertEquals("12", box.getText().toString());
        press(a, KeyCodes.KEYCODE_LABEL_300);
        assertEquals("30012", box.getText().toString());

        press(a, KeyCodes.KEYCODE_SWITCH_ABC);
        press(a, KeyCodes.KEYCODE_SHIFT);
        box.setText("");
        press(a, 'A');
        assertEquals("A", box.getText().toString());
        press(a, KeyCodes.KEYCODE_SHIFT);
        press(a, 'b');
        assertEquals("Ab", box.getText().toString());

        a.findViewById(R.id.abs__keyboard_hide).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, keyboard(a).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void loadKeyboardAndShowLoadsTheGivenKeyboardForItsListener() {
        KDS_SearchActivity a = open();
        List<Integer> keys = new ArrayList<>();
        new KDS_KeyboardManager(a, a.findViewById(R.id.rl_parent), (Kds_KeyBoardView) keyboard(a))
                .loadKeyboardAndShow(0, R.xml.kds_stock_keyboard_number_for_trade_buysell, keys::add, null);
        idle();
        press(a, KeyCodes.KEYCODE_TREAD_ALL_CANG);
        assertEquals(List.of(KeyCodes.KEYCODE_TREAD_ALL_CANG), keys);
    }

    @Test
    public void olderScreenSearchesAShareMarketsFirstThenTheOthers() throws Exception {
        KdsSearchActivity a = Robolectric.buildActivity(KdsSearchActivity.class).setup().get();
        EditText box = (EditText) a.findViewById(R.id.edt_search);
        ListView list = (ListView) a.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.lv_search_list);
        box.setText("ZX");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("06066", ((String[]) list.getAdapter().getItem(0))[0]);
        box.setText("PF");
        assertEquals("浦发银行", ((String[]) list.getAdapter().getItem(0))[1]);
        list.performItemClick(null, 0, 0);
        assertEquals("600000", shadowOf(a).getNextStartedActivity().getStringExtra("HQ_STOCKCODE"));
        box.setText("");
        assertEquals("600000", ((String[]) list.getAdapter().getItem(0))[0]);
    }
}
