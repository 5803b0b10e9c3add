/*
 * UI tests for KDS_SearchActivity, opened as users reach it: from the home page's search box
 * (fromHome) or the stock detail's 搜索 (fromDetail). Keys are pressed through StockDetailTest.press
 * on the app's own stock keyboard. rows reads the names in the drawn result list, so assertions
 * see what is on screen after each key. The tests cover matching, opening a stock, the 自选 toggle,
 * the history and its clear row, the unknown-stock toast, and the keyboard's shift and hide rules.
 */
package com.fennovik.stocksearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.stocksearch.keyboard.KeyCodes;

import java.time.Duration;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The search screen (KDS_SearchActivity) as the app opens it, from the home page's search box and the stock
 * detail's 搜索: typing with the stock keyboard, opening a found stock, the row's 自选 and the history it leaves.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchScreenTest {

    /** The search screen opened from the home page's search box. */
    private static KDS_SearchActivity fromHome(ZXJTUserMainActivity main) {
        AppRun.tap(main, main.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_home_search_hint));
        return AppRun.follow(KDS_SearchActivity.class);
    }

    /** The search screen opened with the stock detail's 搜索. */
    private static KDS_SearchActivity fromDetail(Activity detail) {
        AppRun.touch(detail, "搜索");
        KDS_SearchActivity search = AppRun.follow(KDS_SearchActivity.class);
        // No second activity may be queued after the one just followed, so a single touch must not
        // open the screen twice.
        assertEquals("one tap opens one search screen", null, shadowOf(detail.getApplication()).peekNextStartedActivity());
        return search;
    }

    private static View keyboard(Activity a) {
        // The stock keyboard is the first child of this frame, and its visibility shows whether
        // the keyboard is up.
        return ((ViewGroup) a.findViewById(R.id.fl_keyboard_parent)).getChildAt(0);
    }

    private static void type(Activity a, int... codes) {
        for (int code : codes) StockDetailTest.press(a, code);
    }

    /** The names of the result rows on the drawn frame ([clear] for the history's last row). */
    private static String rows(Activity a) {
        // Drawing first lays out the RecyclerView, so its children match the latest results. A row
        // with no name view is the history's clear row.
        AppRun.draw(a);
        RecyclerView list = a.findViewById(R.id.rcv_search_result);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_stockName);
            sb.append(sb.length() > 0 ? "," : "").append(name != null ? name.getText() : "[clear]");
        }
        return sb.toString();
    }

    @Test
    public void fromTheDetailTypeWithTheStockKeyboardAndOpenTheStockFound() {
        Activity detail = StockDetailTest.openDetail();
        KDS_SearchActivity a = fromDetail(detail);
        EditText box = a.findViewById(R.id.edt_search);
        // The keyboard is up as soon as the screen opens, before anything is typed.
        assertEquals(View.VISIBLE, keyboard(a).getVisibility());
        AppRun.shot(a, "search");

        // The 600 key enters three characters at once, so with '5' the box reads "6005", which
        // matches only one stock.
        type(a, KeyCodes.KEYCODE_LABEL_600, '5');
        assertEquals("6005", box.getText().toString());
        assertEquals("贵州茅台", rows(a));

        // Four deletes empty the four-character box before switching to letters.
        type(a, KeyCodes.KEYCODE_DELETE, KeyCodes.KEYCODE_DELETE, KeyCodes.KEYCODE_DELETE, KeyCodes.KEYCODE_DELETE);
        type(a, KeyCodes.KEYCODE_SWITCH_ABC, 'z', 's');
        assertEquals("zs", box.getText().toString());
        assertEquals("招商银行,上证指数", rows(a));

        // The cancel key hides the keyboard. Idling one second lets the delayed hide run before
        // visibility is checked.
        type(a, KeyCodes.KEYCODE_SWITCH_NUMBER, KeyCodes.KEYCODE_CANCEL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, keyboard(a).getVisibility());

        AppRun.tap(a, "招商银行");
        Activity stock = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
        StockDetailTest.awaitPoints(stock);
        assertTrue(AppRun.shown(stock).contains("招商银行(600036)"));
        // Opening a found stock also finishes the search screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aRowsWordAddsAndTakesOutTheStockItsOpeningLeavesAHistoryItsLastRowClears() throws Exception {
        ZXJTUserMainActivity main = AppRun.start();
        KDS_SearchActivity a = fromHome(main);
        type(a, KeyCodes.KEYCODE_SWITCH_ABC, 'w', 'l', 'y');
        assertEquals("五粮液", rows(a));
        AppRun.shot(a, "search-rows");
        // Each touch of 自选 toggles the stock in the user's list, and the screen stays open.
        AppRun.touch(a, "自选");
        assertTrue(StockWarningStore.isUserStock(a, "000858", "1"));
        AppRun.touch(a, "自选");
        assertFalse(StockWarningStore.isUserStock(a, "000858", "1"));
        assertFalse(a.isFinishing());

        AppRun.tap(a, "五粮液");
        Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
        StockDetailTest.awaitPoints(detail);
        KDS_SearchActivity b = fromDetail(detail);
        // The history loads asynchronously, so this waits until the visited stock and the clear
        // row appear.
        AppRun.await(() -> rows(b).equals("五粮液,[clear]"));
        AppRun.tap(b, b.getString(zhongxinjiantou.fennovik.android.newphone.R.string.kds_stocksearch_clear_history));
        assertEquals("", rows(b));
        // Clearing empties the rows at once, while the database is emptied later, so the test
        // polls it.
        StockSearchTest.waitUntil(() -> new com.fennovik.stocksearch.db.StockHistoryDao(b).getHistory().length == 0);
    }

    @Test
    public void keyRulesUnknownStockDeleteAtStartShortcutAndShift() {
        KDS_SearchActivity a = fromHome(AppRun.start());
        EditText box = a.findViewById(R.id.edt_search);
        type(a, KeyCodes.KEYCODE_SWITCH_ABC, 'q', 'q', 'q');
        assertEquals("", rows(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // After a no-match key, the toast appears only once 300 ms of looper time have passed.
        assertEquals("您输入的股票不存在!", ShadowToast.getTextOfLatestToast());

        // Four deletes on three characters: the extra delete at the start of an empty box leaves
        // it empty.
        type(a, KeyCodes.KEYCODE_DELETE, KeyCodes.KEYCODE_DELETE, KeyCodes.KEYCODE_DELETE, KeyCodes.KEYCODE_DELETE);
        assertEquals("", box.getText().toString());
        type(a, KeyCodes.KEYCODE_SWITCH_NUMBER, KeyCodes.KEYCODE_LABEL_300);
        assertEquals("300", box.getText().toString());
        // Shift then 'A' gives a capital, and shift pressed again makes 'b' lower case again.
        type(a, KeyCodes.KEYCODE_SWITCH_ABC, KeyCodes.KEYCODE_SHIFT, 'A', KeyCodes.KEYCODE_SHIFT, 'b');
        assertEquals("300Ab", box.getText().toString());
        // 收起 hides the keyboard without closing the search screen.
        AppRun.touch(a, "收起"); // the keyboard head's button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, keyboard(a).getVisibility());
        assertFalse(a.isFinishing());
    }

    @Test
    public void shiftOnTheLettersShownAgainGivesCapitals() {
        KDS_SearchActivity a = fromHome(AppRun.start());
        EditText box = a.findViewById(R.id.edt_search);
        // Shift is set on the letter keys, the keyboard goes to numbers and back, and then shift
        // pressed on the letters shown again still gives capitals.
        type(a, KeyCodes.KEYCODE_SWITCH_ABC, KeyCodes.KEYCODE_SHIFT, KeyCodes.KEYCODE_SWITCH_NUMBER, KeyCodes.KEYCODE_SWITCH_ABC);
        type(a, KeyCodes.KEYCODE_SHIFT, 'Q');
        assertEquals("Q", box.getText().toString());
    }
}
