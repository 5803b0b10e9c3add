/*
 * Sets up the search screen once its view exists: the search helpers, a result list, a custom
 * stock keyboard bound to the search box, and a text watcher that calls search() on every edit.
 * Both kinds of search answer through onSearchResult. It drops replies for stale text and marks
 * each row by whether it is already a user stock before giving the rows to the adapter. Adapter
 * callbacks then route row taps, the history's last row and a row's button to their handlers.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennovik.stocksearch.OnSearchListener;
import com.fennovik.stocksearch.R;
import com.fennovik.stocksearch.StockHistory;
import com.fennovik.stocksearch.StockSearch;
import com.fennovik.stocksearch.StockSearchInit;
import com.fennovik.stocksearch.adapter.OnStockItemClickListener;
import com.fennovik.stocksearch.adapter.StockSearchAdapter;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;

/**
 * Stock search with the stock keyboard (keyboard v2.0): an empty box shows the search history
 * (its last row clears it), typed text searches the keyboard-elf database by code, pinyin or
 * name; a chosen stock is kept in the history and opened, a row's button adds it to the user
 * stocks or takes it out.
 */
public class KDS_SearchFragment extends Fragment implements OnSearchListener, OnStockItemClickListener {
    protected Activity mActivity;
    protected EditText edt_search;
    protected RecyclerView rcv_search_result;
    protected StockSearchAdapter mAdapter;
    protected StockSearch mStockSearch;
    protected StockHistory mStockHistory;
    protected Kds_KeyBoardView mKeyboardView;
    protected KDS_KeyboardManager mKeyboardManager;
    /**
     * The rows last shown; it starts empty so the field is never null before the first reply.
     */
    protected StockBean[] datas = new StockBean[0];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_stocksearch_default_ui, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        new StockSearchInit(mActivity).init(null);
        mStockSearch = new StockSearch(mActivity);
        mStockHistory = new StockHistory(mActivity);

        mAdapter = new StockSearchAdapter(mActivity);
        mAdapter.setOnItemClickListener(this);
        rcv_search_result = (RecyclerView) view.findViewById(R.id.rcv_search_result);
        rcv_search_result.setLayoutManager(new LinearLayoutManager(mActivity));
        rcv_search_result.setAdapter(mAdapter);

        view.findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        mKeyboardView = new Kds_KeyBoardView(mActivity);
        // Starts hidden; the view is handed to KDS_KeyboardManager below together with the parent
        // layout.
        mKeyboardView.setVisibility(View.GONE);
        ((ViewGroup) view.findViewById(R.id.fl_keyboard_parent)).addView(mKeyboardView);
        mKeyboardManager = new KDS_KeyboardManager(mActivity, view.findViewById(R.id.rl_parent), mKeyboardView);

        edt_search = (EditText) view.findViewById(R.id.edt_search);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box holding only spaces shows the history instead of searching.
                search(s.toString().trim());
            }
        });
        mKeyboardManager.bundingKdsKeyboardAndLoad(edt_search, R.xml.kds_stock_keyboard_number_for_switch_abc_system, null);
        // Fills the list with the history before anything is typed.
        search("");
    }

    /** History for an empty key, else the keyboard-elf search. */
    protected void search(String key) {
        if (key.length() == 0) {
            mStockHistory.searchHistory(this);
        } else {
            mStockSearch.searchByKeyword(key, this);
        }
    }

    @Override
    public void onSearchResult(String match, StockBean[] stockBeans) {
        String key = edt_search.getText().toString().trim();
        // A history reply is marked by the match string "history" and is kept only while the box
        // is empty. A keyword reply is kept only when its match equals the box's trimmed text,
        // e.g. a reply for "60" arriving after the box reads "600" is dropped.
        boolean history = "history".equals(match);
        // A reply for text the box no longer holds is dropped.
        if (history ? key.length() > 0 : !match.equals(key)) {
            return;
        }
        // Each row's button state comes from whether its stock is already a user stock, looked up
        // by code and market.
        for (StockBean b : stockBeans) {
            b.isShowDelBtn = StockWarningStore.isUserStock(mActivity, b.stockCode, b.marketId);
        }
        datas = stockBeans;
        // Set before the rows so the adapter knows whether they are history or search results.
        mAdapter.setHistory(history);
        mAdapter.setStockBeans(stockBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int location, StockBean[] beans) {
        // Uses the array the adapter passes, not the datas field.
        onStockClick(view, location, beans);
    }

    @Override
    public void onHistoryLastItemClick() {
        // Clears the stored history and empties the list at once, without waiting for a new reply.
        mStockHistory.clearHistory();
        datas = new StockBean[0];
        mAdapter.setStockBeans(datas);
        mAdapter.notifyDataSetChanged();
    }

    /** The row's button adds the stock to the user stocks, or takes it out when it is one already. */
    @Override
    public void onAddStockClick(View view, int location, StockBean[] beans) {
        StockBean b = beans[location];
        // Toggles by the stored state rather than the row's flag, then reads that state again so
        // the flag matches what was stored.
        if (StockWarningStore.isUserStock(mActivity, b.stockCode, b.marketId)) {
            StockWarningStore.removeUserStock(mActivity, b.stockCode, b.marketId);
        } else {
            StockWarningStore.addUserStock(mActivity, b.stockName, b.stockCode, b.marketId, b.codeType, "", "", b.stockMark);
        }
        b.isShowDelBtn = StockWarningStore.isUserStock(mActivity, b.stockCode, b.marketId);
        mAdapter.notifyDataSetChanged();
    }

    /** Keeps the stock in the history and opens it. */
    public void onStockClick(View view, int position, StockBean[] datas) {
        // Saved before opening, so the stock shows in the history the next time the box is empty.
        // The fragment's arguments go along to the opener; when hosted by KDS_SearchActivity,
        // these are its intent extras.
        mStockHistory.saveHistory(datas[position]);
        StockOpener.open(mActivity, datas[position], getArguments());
    }
}
