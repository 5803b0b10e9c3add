/*
 * Once the view exists, the fragment copies the database asset if needed and wires the list, the
 * cancel button and the text box. It then fills the list with the history. Every edit calls search
 * with the trimmed text, which swaps datas and notifies the adapter. RowAdapter reads datas at
 * each call, so the list stays in step only through that notify. A tapped row goes into the
 * history and on to StockOpener with the fragment's arguments, and the hosting activity is then
 * finished.
 */
package com.fennovik.android.phone.keyboardelf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.stocksearch.bean.StockBean;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Stock search with the system keyboard (keyboard v1): an empty box lists the search history,
 * typed text the A-share stocks whose code or pinyin starts with it (other markets when there are
 * none). datas holds the rows shown, in the StockSearchDbUtil layout; a tapped row is kept in the
 * history and opened.
 */
public class KdsSearchFragment extends Fragment implements AdapterView.OnItemClickListener {
    protected Activity mActivity;
    protected EditText edt_search;
    protected ListView lv_search_list;
    /**
     * Starts empty, so the list shows nothing until the first search. The cells read here are 0
     * code, 1 name, 3 code type and 4 market id.
     */
    protected String[][] datas = new String[0][0];
    protected StockSearchDbUtil dbutil;
    /**
     * Holds no rows of its own; each call reads the current datas field.
     */
    private final RowAdapter adapter = new RowAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_search_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        // Must run before any query through dbutil. It copies only when no valid database is
        // already in place.
        StockSearchDbUtil.copyDb(mActivity, "KeyBoardElf", mActivity.getPackageName());
        dbutil = new StockSearchDbUtil(mActivity);
        lv_search_list = (ListView) view.findViewById(R.id.lv_search_list);
        lv_search_list.setAdapter(adapter);
        lv_search_list.setOnItemClickListener(this);
        view.findViewById(R.id.txt_search_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity, so the search ends without opening anything.
                mActivity.finish();
            }
        });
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
                // The text is trimmed, so a box holding only spaces counts as empty and brings
                // back the history.
                search(s.toString().trim());
            }
        });
        // The watcher fires only on edits, so the history for the empty box is loaded here.
        search("");
    }

    protected void search(String key) {
        if (key.length() == 0) {
            datas = SearchHistoryDb.queryAll(mActivity);
        } else {
            // Set on every search because the flag stays on dbutil between calls, so the Shanghai
            // and Shenzhen markets are always tried first.
            dbutil.setIsSearchHSAgu(true);
            datas = dbutil.searchStocks(key);
            // The other markets are searched only when the A-share search returns nothing, so the
            // shown rows never mix both groups.
            if (datas.length == 0) {
                datas = dbutil.searchOtherStocks(key);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes datas as it was last replaced, which is the list the adapter showed.
        String[] row = datas[position];
        SearchHistoryDb.insert(mActivity, row);
        StockBean bean = new StockBean();
        bean.stockCode = row[0];
        bean.stockName = row[1];
        bean.codeType = row[3];
        bean.marketId = row[4];
        // The arguments are the activity's intent extras. open finishes the activity after
        // starting the detail screen.
        StockOpener.open(mActivity, bean, getArguments());
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.length;
        }

        @Override
        public Object getItem(int position) {
            return datas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused. text1 shows the name (cell 1) and text2 the code (cell
            // 0).
            View v = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            ((TextView) v.findViewById(android.R.id.text1)).setText(datas[position][1]);
            ((TextView) v.findViewById(android.R.id.text2)).setText(datas[position][0]);
            return v;
        }
    }
}
