/*
 * Lists favourite news kept in two NewsCacheDao stores and opens a tapped item in a detail screen.
 * Each onResume sets the title and calls loadFavoriteNews, which reads a page from each store with
 * queryPage(0, 500), joins the results, parses column 1 of each row as JSON into NewsItem objects
 * in resp_newsDataList and hands the list to the adapter. The click handler reads that same list:
 * an item found in the news 2.0 store opens KDS_NewsDetailsActivity with extras, and any other
 * item goes to ZXDetailSherlockFragmentActivity through SharedBundleHolder.bundle.
 */
package kds.szkingdom.wo.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.modeWO.android.phone.R;
import com.fennovik.stocknews.dao.NewsCacheDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import kds.szkingdom.wo.android.adapter.MyNewsAlertAdapter;
import kds.szkingdom.wo.android.me.NewsItem;

import org.json.JSONObject;

public class MyNewsSherlockFragment extends BaseSherlockFragment {

    private ActionBar mActionBar;

    private String dbName;
    private NewsCacheDao mFavorCacheDao;
    private static final String NEWS2_FAVORITES = "news2_0_favorite_10000000000";
    private NewsCacheDao mNews2FavorCacheDao;
    private LinearLayout ll_no_info_notice;

    private ArrayList<JSONObject> newArrayList = new ArrayList<JSONObject>();
    /**
     * Shared by buildNewsList, which fills it, and the click handler, which indexes it; it is
     * cleared and refilled on every onResume.
     */
    ArrayList<NewsItem> resp_newsDataList = new ArrayList<NewsItem>();
    private PullToRefreshListView mPullRefreshListView;
    public MyNewsAlertAdapter mAlertAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_news_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ll_no_info_notice = (LinearLayout) view
                .findViewById(R.id.ll_no_info_notice);
        mPullRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.pull_refresh_list);
        newArrayList.clear();
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The handler reads entry position - 1, so it treats row position 1 as the first
                // item; e.g. a tap at position 3 opens the third item, index 2.
                NewsItem item = resp_newsDataList.get(position - 1);
                // mNews2FavorCacheDao is created in loadFavoriteNews, which onResume calls, so it
                // is set before any row can be tapped.
                if (mNews2FavorCacheDao.isExist(item.funType, item.newsId)) {
                    // A favourite of the news 2.0 detail opens in that detail, as its favourites list opens it.
                    Bundle extras = new Bundle();
                    extras.putString("fromDbName", NEWS2_FAVORITES);
                    extras.putString("funType", item.funType);
                    extras.putString("newsId", item.newsId);
                    KActivityMgr.switchActivity((ActivityHost) mActivity, "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity", extras, false);
                    return;
                }
                // This path passes null extras to switchActivity, so funType, id, type, title,
                // empty content and time reach the detail screen only through
                // SharedBundleHolder.bundle, and must all be written before the switch.
                SharedBundleHolder.bundle
                        .putString(
                                "funType",
                                resp_newsDataList.get(position - 1).funType);

                SharedBundleHolder.bundle
                        .putString(
                                "KDS_ZX_TITLE_ID",
                                resp_newsDataList
                                        .get(position - 1).newsId);

                SharedBundleHolder.bundle
                        .putString("KDS_ZX_CONTENT_TYPE", "news");

                SharedBundleHolder.bundle
                        .putString(
                                "KDS_ZX_CONTENT_TITLE",
                                resp_newsDataList
                                        .get(position - 1).title);
                SharedBundleHolder.bundle
                        .putString("KDS_ZX_CONTENT_CONTENT", "");
                // If the stored time is missing or does not match this pattern, 0 is passed as the
                // time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                long mDate = 0;
                try {
                    String time = resp_newsDataList.get(position - 1).time;
                    if (time != null) {
                        mDate = sdf.parse(time).getTime();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                SharedBundleHolder.bundle.putLong("KDS_ZX_CONTENT_TIME", mDate);
                KActivityMgr.switchActivity((ActivityHost) mActivity, "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", null, false);
            }
        });

        mAlertAdapter = new MyNewsAlertAdapter(mActivity);
        mPullRefreshListView.setAdapter(mAlertAdapter);
    }

    private void loadFavoriteNews() {

        // Both store handles are rebuilt on each load, so the list always reflects what is on disk
        // at resume time.
        dbName = "news2_0_favorite_13900000000";
        mFavorCacheDao = new NewsCacheDao(mActivity, dbName);
        resp_newsDataList.clear();
        // The news 2.0 detail (KDS_NewsDetailsActivity) keeps its favourites under its own name: both stores are listed.
        mNews2FavorCacheDao = new NewsCacheDao(mActivity, NEWS2_FAVORITES);
        // join tolerates one side being null; the rows of the first store come before those of the
        // second.
        String[][] records = join(mFavorCacheDao.queryPage(0, 500), mNews2FavorCacheDao.queryPage(0, 500));
        ArrayList<NewsItem> parseNewsItems = buildNewsList(records);
        mAlertAdapter.setDatas(parseNewsItems);
        mAlertAdapter.notifyDataSetChanged();
    }

    /**
     * If either array is null the other is returned, so two nulls give null. Otherwise a is copied
     * into a longer array and b is appended: e.g. 2 rows in a and 3 in b give 5 rows, b's rows at
     * indices 2 to 4.
     */
    private static String[][] join(String[][] a, String[][] b) {
        if (a == null || b == null) {
            return a == null ? b : a;
        }
        String[][] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    // build news list
    private ArrayList<NewsItem> buildNewsList(String[][] records) {
        // A null result means neither store returned rows, so the no-information notice is shown
        // and the adapter receives null.
        if (records == null) {
            ll_no_info_notice.setVisibility(View.VISIBLE);

            return null;
        }
        ll_no_info_notice.setVisibility(View.GONE);
        // Rows are walked from last to first, so the list shows them in reverse of the joined
        // order: the second store's rows first, each store's last row first. Only column 1, the
        // JSON text, is used, so rows with fewer than two columns add nothing.
        for (int i = records.length - 1; i >= 0; i--) {
            for (int j = 0; j < records[i].length; j++) {
                if (j == 1) {
                    NewsItem item = null;
                    if (records[i] != null && records[i][j] != null) {
                        item = parseNewsItem(records[i][1]);
                        // readFlag is cleared on every item, whatever the stored JSON held.
                        item.readFlag = null;
                        resp_newsDataList.add(item);
                    }
                }
            }
        }

        return resp_newsDataList;
    }

    private NewsItem parseNewsItem(String json) {
        NewsItem item = new NewsItem();
        JSONObject jsonObject;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(json);
            // getString throws when a key is missing, so fields are filled in order until the
            // first missing one; e.g. JSON without "funType" gives an item with title and time set
            // but funType and newsId null, and the item is still added.
            item.title = jsonObject.getString("title");
            item.time = jsonObject.getString("time");
            item.funType = jsonObject.getString("funType");
            item.newsId = jsonObject.getString("newsId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar = mActivity.getSupportActionBar();
        mActionBar.setTitle("我的资讯");
        loadFavoriteNews();
    }
}
