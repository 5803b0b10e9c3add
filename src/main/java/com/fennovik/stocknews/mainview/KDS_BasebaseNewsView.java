/*
 * Shows a sectioned, pull-to-refresh news list whose source depends on the function type. Type
 * "S4" first asks the common API provider for the user's stock list and then loads through
 * NewsUserStockProtocol. Other types load through NewsListProtocol, and types containing "Z" also
 * pass the intent's funDataType. Both protocols report to one shared NewsListCallback, which
 * replaces the adapter data on a first-page success and turns net and data status codes into
 * footer load states. onResume creates the protocols lazily and registers the preference listener
 * and the EventBus subscriber, and onPause unregisters both.
 */
package com.fennovik.stocknews.mainview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.iflytek.cloud.SpeechSynthesizer;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.utils.Res;
import com.kdslibs.widget.UICenterProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentNewsAdapter;
import com.fennovik.stocknews.adapter.ProgressCallbackAdapter;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.NewsUserStockProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 资讯
 */
public class KDS_BasebaseNewsView extends KDS_ListBasebaseView {
    /**
     * Protocol for every type except "S4". The callback replaces it with the instance it receives,
     * and onResume reads its isHasMemory flag to decide whether to start a refresh.
     */
    private NewsListProtocol mNewsListProtocol;
    /**
     * One callback shared by both protocols and by every load call. It stays null until
     * onViewCreated runs.
     */
    private NewsListCallback zXListListener;
    /**
     * Protocol used only for type "S4". It is replaced in the same way as mNewsListProtocol.
     */
    private NewsUserStockProtocol mNewsUserStockProtocol;
    /**
     * Opened in onViewCreated, so onResume and onPause, which register and unregister the listener
     * on it, depend on that call having run first.
     */
    private SharedPreferences sp;
    private boolean isShow = true;
    /**
     * Set only in onNetAndDataStatus, and true only after dataStatus 2. While it is false, each
     * status report ends by setting footer status 5.
     */
    private boolean isLoadFinish;//加载上拉更多完成
    /**
     * Runs on a change to any key in the preference file. It rereads "isNorIcon" (default false):
     * true sets adapter view type 0, false sets -1, and the list is then redrawn.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            boolean fialIcon = sharedPreferences.getBoolean("isNorIcon", false);
            lvCommentAdapter.setViewType(fialIcon ? 0 : -1);
            lvCommentAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Empty by default. onResume overwrites it only with a non-empty intent extra, and only the
     * plain list requests (neither "S4" nor "Z") send it.
     */
    private String stockCodeMarket = "";

    /**
     * Used only to persist read flags, on a background thread, under the name "news2_0".
     */
    private NewsCacheDao newsCacheDao;
    private Context context;

    /**
     * The context is kept for network checks, toasts, activity launches and the title-bar cast in
     * onResume.
     */
    public KDS_BasebaseNewsView(Context context, Intent intent) {
        super(context, intent);
        this.context = context;
        newsCacheDao = new NewsCacheDao(context, "news2_0");
    }

    @Override
    public void onViewCreated(final Context context, View convertView, Bundle savedInstanceState) {
        super.onViewCreated(context, convertView, savedInstanceState);
        // The adapter must exist before the optional first ad bar is configured. Visibility
        // defaults to true when the intent lacks the extra.
        lvCommentAdapter = new KDS_FragmentNewsAdapter(context);
        // 第一条广告栏是否显示
        boolean isVisibility = getIntent().getBooleanExtra("isVisibility", true);
        lvCommentAdapter.setVisibility(isVisibility);
        getListView().setAdapter(lvCommentAdapter);
        // The callback is bound to this view's center progress layout, which it uses for empty and
        // error states.
        zXListListener = new NewsListCallback(this.getUiCenter());
        mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                try {
                    // Any exception from the item lookup, the cast or the launch is caught and
                    // printed, so the tap is dropped rather than propagated.
                    Item_newsListItemData newsListItemData = (Item_newsListItemData) lvCommentAdapter.getItem(section, position);
                    // newsType 2 is checked first, so it takes priority over view types 6 and 7.
                    // It opens YT_NewsCommonActivity and passes topic both as funType and as
                    // topic.
                    if (StringUtils.parseInt(newsListItemData.newsType) == 2) {
                        Intent intent = new Intent(context, YT_NewsCommonActivity.class);
                        intent.putExtra("activityType", 0);
                        intent.putExtra("funType", newsListItemData.topic);
                        intent.putExtra("newsId", newsListItemData.newsId);
                        intent.putExtra("readFlag", newsListItemData.readFlag);
                        intent.putExtra("topic", newsListItemData.topic);
                        context.startActivity(intent);
                        return;
                    } else if (lvCommentAdapter.getItemViewType(section, position) == 6) {
                    	
                    } else if (lvCommentAdapter.getItemViewType(section, position) == 7) {
                        // View type 6 does nothing. Type 7 opens details only when the
                        // standard-edition flag is true. Every other type always opens details
                        // with this view's funType.
                        if (Res.getBoolean(R.bool.is_show_standard_edition_zx2_0)) {
                            Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
                            intent.putExtra("funType", getFunType());
                            intent.putExtra("newsId", newsListItemData.newsId);
                            intent.putExtra("readFlag", newsListItemData.readFlag);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, KDS_NewsDetailsActivity.class);
                        intent.putExtra("funType", getFunType());
                        intent.putExtra("newsId", newsListItemData.newsId);
                        intent.putExtra("readFlag", newsListItemData.readFlag);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The listener is not registered here; registration happens in onResume.
        sp = context.getSharedPreferences("NOR_ICON_MODE", Context.MODE_PRIVATE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so icon-mode changes are only applied while the
        // view is resumed.
        sp.registerOnSharedPreferenceChangeListener(listener);
        String stockCodeMarket = this.getIntent().getStringExtra("stockCodeMarket");
        if (!TextUtils.isEmpty(stockCodeMarket)) {
            this.stockCodeMarket = stockCodeMarket;
        }
        // Each protocol is created once and keyed by "zixun2_0_" plus the funType. For example,
        // funType "S4" gives "zixun2_0_S4".
        if (mNewsListProtocol == null) {
            mNewsListProtocol = new NewsListProtocol("zixun2_0_" + getFunType());
        }
        if (mNewsUserStockProtocol == null) {
            mNewsUserStockProtocol = new NewsUserStockProtocol("zixun2_0_" + getFunType());
        }
        // With no data in memory, "S4" loads its first page directly with cache enabled, while
        // other types start the list's refresh. Each branch checks only its own protocol.
        if (!mNewsUserStockProtocol.isHasMemory && getFunType().equals("S4")) {
            loadUserStockNews("0", 0, true);
        }

        if (!mNewsListProtocol.isHasMemory && !getFunType().equals("S4")) {
            mLvComment.startRefresh();
        }
        // The guard keeps repeated resumes from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The context is cast to KDS_BaseActivity here, so in this mode the view must be hosted by
        // such an activity.
        if (isSupportAlpha) {
            ((KDS_BaseActivity) context).hideTitle();
            mLvComment.getsetFloatView().setVisibility(View.GONE);
        }
        if (!isNetworkAvailable(context)) {
            setTopNetBarVisibility(View.VISIBLE);
        } else {
            setTopNetBarVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        sp.unregisterOnSharedPreferenceChangeListener(listener);
        // A synthesizer is obtained for this context so that any ongoing speech stops when the
        // view pauses.
        SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, null);
        mTts.stopSpeaking();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData() {
        super.loadData();
        // When offline, an error view is shown whose tap restarts the refresh. The request below
        // is still issued.
        if (!isNetworkAvailable(context)) {
            setTopNetBarVisibility(View.VISIBLE);
            getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    mLvComment.startRefresh();
                }
            });
        }
        // "S4" is tested before contains("Z"), so it always takes the user-stock path. First-page
        // requests use an empty sinceId, 20 items, direction 0 and cache enabled.
        String funDataType = getIntent().getStringExtra("funDataType");
        if (getFunType().equals("S4")) {
            loadUserStockNews("0", 0, true);
        } else if (getFunType().contains("Z")) {
            mNewsListProtocol.loadList(getFunType(), "", "", "", funDataType, 20, 0, true, zXListListener);
            // The adapter is reset only on the "Z" path, after the request has been issued.
            lvCommentAdapter.resetData();
        } else {
            mNewsListProtocol.loadList(getFunType(), "", "", stockCodeMarket, 20, 0, true, zXListListener);
        }
    }

    @Override
    public void loadMore() {
        if (!isNetworkAvailable(context)) {
            setTopNetBarVisibility(View.VISIBLE);
        }
        // Paging uses the adapter's sinceId as the cursor, with direction 1 and no cache. The
        // branch order is the same as in loadData.
        if (getFunType().equals("S4")) {
            loadUserStockNews(lvCommentAdapter.sinceId, 1, false);
        } else if (getFunType().contains("Z")) {
            mNewsListProtocol.loadList(getFunType(), "", lvCommentAdapter.sinceId, "", getIntent().getStringExtra("funDataType"), 20, 1, false, zXListListener);
        } else {
            mNewsListProtocol.loadList(getFunType(), "", lvCommentAdapter.sinceId, stockCodeMarket, 20, 1, false, zXListListener);
        }
    }

    /**
     * Fetches the user's stock list asynchronously, then passes it as the stock argument of the
     * user-stock request. sinceId, direction and isReqCache are passed through unchanged.
     */
    private void loadUserStockNews(final String sinceId, final int direction,
                                   final boolean isReqCache) {
        new ApiManager("CommonApiProvider").getApiProvider().getUserStockList(new ApiProvider.Callback() {
            @Override
            public void callback(final Object result) {
                Object resultObj = result;
                // The result is cast to String, and a null or empty value means no stocks. A
                // config flag decides whether to request news with "" anyway or to post the empty
                // state to the UI thread and stop.
                if (TextUtils.isEmpty((String) result)) {
                    /** 自选股为空时，按配置决定是否仍请求资讯 **/
                    resultObj = "";
                    if (!Res.getBoolean(R.bool.kconfigs_isUserStockEmptyQueryData)) {
                        mLvComment.post(new Runnable() {
                            @Override
                            public void run() {
                                getUiCenter().showEmpty(Res.getString(R.string.req_user_stock_empty), Res.getString(R.string.req_stock_news_data_empty));
                            }
                        });
                        return;
                    }
                }
                mNewsUserStockProtocol.loadList(getFunType(), "", sinceId, (String) resultObj,
                        20, direction, isReqCache, zXListListener);
            }
        });
    }

    /**
     * Status handling is layered on ProgressCallbackAdapter. It keeps its own reference to the
     * progress layout for empty and content states.
     */
    private class NewsListCallback extends ProgressCallbackAdapter {
        private UICenterProgressLayout UICenter;

        public NewsListCallback(UICenterProgressLayout UICenter) {
            super(UICenter);
            this.UICenter = UICenter;
        }

        @Override
        protected synchronized void onSuccess2(int startNum, ProtocolStatus status, AProtocol protocol) {
            super.onSuccess2(startNum, status, protocol);
            if (protocol instanceof NewsListProtocol) {
                mNewsListProtocol = (NewsListProtocol) protocol;
                if (startNum == 1) {
                    lvCommentAdapter.setFunType(mNewsListProtocol.req_funType);
                    lvCommentAdapter.setDatas(mNewsListProtocol.resp_NewsGroupList);
                    lvCommentAdapter.notifyDataSetChanged();
                    if(mNewsListProtocol.direction == 0 && mNewsListProtocol.isNetLoad){
                    	Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (protocol instanceof NewsUserStockProtocol) {
                mNewsUserStockProtocol = (NewsUserStockProtocol) protocol;
                if (startNum == 1) {
                    lvCommentAdapter.setFunType(mNewsUserStockProtocol.req_funType);
                    lvCommentAdapter.setDatas(mNewsUserStockProtocol.resp_NewsGroupList);
                    lvCommentAdapter.notifyDataSetChanged();
                    if(mNewsUserStockProtocol.direction == 0 && mNewsUserStockProtocol.isNetLoad){
                    	Toast.makeText(context, "更新成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected void onNetAndDataStatus(int netStatus, int dataStatus, ProtocolStatus status, AProtocol protocol) {
            super.onNetAndDataStatus(netStatus, dataStatus, status, protocol);
            // netStatus 1 clears the finished flag and shows the bar if offline. netStatus 0 hides
            // the bar, then: dataStatus 0 gives status 4 (plus an empty view for "S4"), 2 gives
            // status 3 and finished, and 1 gives not finished. For example, (0, 2) sets only
            // status 3. Other netStatus values leave the flag unchanged.
            switch (netStatus) {
                case 1:
                    isLoadFinish = false;
                    if (!isNetworkAvailable(context)) {
                        setTopNetBarVisibility(View.VISIBLE);
                    }
                    break;
                case 0:
                    setTopNetBarVisibility(View.GONE);
                    if (dataStatus == 0) {
                        loadStatus(4);
                        if (getFunType() != null && getFunType().equals("S4")) {
                            UICenter.showEmpty("您暂无自选资讯", "");
                        }
                        isLoadFinish = false;
                    } else if (dataStatus == 2) {
                        loadStatus(3);
                        isLoadFinish = true;
                    } else if (dataStatus == 1) {
                        isLoadFinish = false;
                    }
                    break;
            }
            if (!isLoadFinish) {
                loadStatus(5);
            }
        }

        @Override
        public void onNetErrorClick(View v) {
            super.onNetErrorClick(v);
            UICenter.showContent();
            mLvComment.startRefresh();
        }

        @Override
        protected void onShowStatus(int loadStatus, ProtocolStatus status) {
            super.onShowStatus(loadStatus, status);
            // The refresh header is completed 100 ms later through a Handler, which needs a Looper
            // on the calling thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getListView().onRefreshComplete();
                }
            }, 100);
        }

    }

    @SuppressWarnings({ "unused" })
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
    @Keep
    @SuppressLint("UseSparseArrays")
    public void onNewsReadFlagEventMainThread(final CommonEvent.NewsReadFlagEvent messageEvent) {
        // The sticky main-thread event marks the news as read in the adapter at once and saves the
        // flag on a new background thread.
        lvCommentAdapter.setReadNewsId(messageEvent.newsId);
        lvCommentAdapter.notifyDataSetChanged();
        new Thread(new Runnable() {
            @Override
            public void run() {
                newsCacheDao.saveReadFlag(messageEvent.newsId, "true");
            }
        }).start();
    }

    @Override
    public void onSkinChanged(String skin) {
        super.onSkinChanged(skin);
        // The adapter is reskinned before the list's pinned header is drawn again.
        lvCommentAdapter.onSkinChanged(skin);
        getListView().updateFloatView();
    }

}
