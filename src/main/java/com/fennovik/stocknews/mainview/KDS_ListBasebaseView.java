/*
 * Base news list screen: it inflates a pull-to-refresh list inside a progress layout, a network
 * prompt bar that opens Wi-Fi settings, and a footer that shows loading or all-loaded text.
 * Subclasses override loadData, which pull-to-refresh calls, and loadMore, which runs when
 * scrolling stops near the end of the list. onResume reads funType from the intent and decides
 * from resource config whether that type fades the action bar while scrolling. It also attaches
 * the footer and the scroll listener once. The scroll offset is rebuilt from per-position row
 * heights and tops recorded during scrolling.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView1;
import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.widget.UICenterProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.KDS_FragmentNewsAdapter;
import com.zentalix.skin.ColorConfig;

/**
 * listView 基类
 */

public class KDS_ListBasebaseView extends KdsBaseBaseView {
    /**
     * Protected so subclasses can add headers and item click listeners; it is set in
     * onViewCreated.
     */
    protected PullToRefreshListView1 mLvComment;
    /**
     * Inflated in onCreateView but added to the list only in onResume, and only while it is
     * visible.
     */
    private View lvComment_footer;
    private TextView lvComment_foot_more;
    private ProgressBar lvComment_foot_progress;
    private Context context;
    private View topWindow;
    protected UICenterProgressLayout uiCenter;
    /**
     * Starts as an empty string rather than null, so the equalsIgnoreCase call in onResume works
     * before any intent value arrives.
     */
    private String funType = "";

    public KDS_ListBasebaseView(Context context, Intent intent) {
        super(context, intent);
        this.context = context;
    }

    @Override
    public View onCreateView(Context context, LayoutInflater inflater, ViewGroup contentView, Bundle savedInstanceState) {
        super.onCreateView(context, inflater, contentView, savedInstanceState);
        // Inflated without a parent so it can be attached as a list footer later.
        lvComment_footer = inflater.inflate(R.layout.kds_news_listview_footer, null);
        // attachToRoot is false, so the caller places the returned view.
        return inflater.inflate(R.layout.kds_news_fragment_news, contentView, false);
    }

    @Override
    public void onViewCreated(final Context context, View view, Bundle savedInstanceState) {
        super.onViewCreated(context, view, savedInstanceState);

        uiCenter = (UICenterProgressLayout) view.findViewById(R.id.uicenter);
        topWindow = view.findViewById(R.id.kds_news_topwindow);
        // 打开网络提示
        topWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 定位网络设置界面

                NBSEventTrace.onClickEvent(v);
                // Opens the system Wi-Fi settings. FLAG_ACTIVITY_NEW_TASK is needed when the
                // context is not an Activity.
                Intent intent = new Intent(
                        android.provider.Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        lvComment_foot_more = (TextView) lvComment_footer
                .findViewById(R.id.listview_foot_more);
        lvComment_foot_progress = (ProgressBar) lvComment_footer
                .findViewById(R.id.listview_foot_progress);
        mLvComment = (PullToRefreshListView1) view.findViewById(R.id.comment_list_listview);
        FrameLayout titleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
        mLvComment.setFloatView(titleFloatRoot);
        mLvComment.setHeaderDividersEnabled(false);

        // 刷新的listener
        mLvComment.setOnRefreshListener(new PullToRefreshListView1.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the subclass's load; the base loadData does nothing.
                loadData();
            }
        });

    }

    public View getTopView() {
        return topWindow;
    }

    /**
     * Once the footer is hidden, onResume no longer attaches it to the list.
     */
    public void hideFooter() {
        lvComment_footer.setVisibility(View.GONE);
    }

    /*公共的listview加载更多的view的显示逻辑*/
    public static final int LISTVIEW_DATA_MORE_INIT = 0;
    public static final int LISTVIEW_DATA_MORE = 1;
    public static final int LISTVIEW_DATA_LOADING = 2;
    public static final int LISTVIEW_DATA_FULL = 3;// 显示：数据全部加载完毕!!!
    public static final int LISTVIEW_DATA_EMPTY = 4;// 数据完全为空
    public static final int LISTVIEW_DATA_LOAD_FINISH = 5;// 加载完毕,啥也不显示
    public static final int PAGE_REQ_COUNT = 20;


    /**
     * Maps a LISTVIEW_DATA_* state to the footer's text and spinner. LOADING shows both, and FULL
     * shows the all-loaded text without the spinner. INIT, EMPTY and LOAD_FINISH hide both, while
     * MORE or an unknown value leaves them as they are.
     */
    public void loadStatus(int i) {
        switch (i) {
            case LISTVIEW_DATA_MORE_INIT:
                lvComment_foot_more.setVisibility(View.GONE);
                lvComment_foot_progress.setVisibility(View.GONE);
                break;
            case LISTVIEW_DATA_MORE:
                break;
            case LISTVIEW_DATA_LOADING:
                lvComment_foot_more.setVisibility(View.VISIBLE);
                lvComment_foot_more.setText(R.string.load_ing);
                lvComment_foot_progress.setVisibility(View.VISIBLE);
                break;
            case LISTVIEW_DATA_FULL:
                lvComment_foot_more.setVisibility(View.VISIBLE);
                lvComment_foot_more.setText(R.string.load_full);
                lvComment_foot_progress.setVisibility(View.GONE);
                break;
            case LISTVIEW_DATA_EMPTY:
                lvComment_foot_more.setVisibility(View.GONE);
                lvComment_foot_progress.setVisibility(View.GONE);
                break;
            case LISTVIEW_DATA_LOAD_FINISH:
                lvComment_foot_more.setVisibility(View.GONE);
                lvComment_foot_progress.setVisibility(View.GONE);
                break;
        }
    }


    /*公共的首次进入和弱网络网络判断逻辑*/

    public static final int NET_STATUS_NET_OK = 0;// 有网络
    public static final int NET_STATUS_NET_ERROR = 1;// 无网络

    /**
     * 顶部网络提示设置显示和隐藏
     */
    public void setTopNetBarVisibility(int netStatus) {
        // NET_STATUS_NET_OK shows the bar and any other value hides it. A null bar, as before
        // onViewCreated, is skipped.
        if (netStatus == NET_STATUS_NET_OK) {
            if (topWindow != null) {
                topWindow.setVisibility(View.VISIBLE);
            }
        } else {
            if (topWindow != null) {
                topWindow.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        // A network that is still connecting counts as available, and no active network gives
        // false.
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mgr.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * Adapter position of the first visible row; onScroll updates it and getItemRecodScrollY reads
     * it.
     */
    private int mCurrentfirstVisibleItem = 0;
    /**
     * Set by subclasses; onScroll reads its first view when alpha fading is on.
     */
    protected KDS_FragmentNewsAdapter lvCommentAdapter;
    /**
     * Set to true once onResume finds funType in the configured type list; this class never sets
     * it back to false.
     */
    protected boolean isSupportAlpha = false;

    /**
     * Maps each adapter position to its last recorded row height and top. The SparseArray is raw,
     * so every read is cast.
     */
    private SparseArray recordSp = new SparseArray(0);
    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // This local shadows the field only inside this block. The loop below compares against
            // the field, which setFunType leaves unchanged for an empty extra.
            String funType = getIntent().getStringExtra("funType");
            setFunType(funType);
        }
        // Type matching ignores case and stops at the first match.
        if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupportNewsListActionBarAlpha)) {
            String[] supportNewsListActionBarAlphaTypes = ResourceUtils.getStringArray(
                    R.array.supportNewsListActionBarAlphaTypes);
            for (String type : supportNewsListActionBarAlphaTypes) {
                if (funType.equalsIgnoreCase(type)) {
                    isSupportAlpha = true;
                    break;
                }
            }
        }
        // Resets the footer's text and spinner to hidden on each resume.
        loadStatus(LISTVIEW_DATA_MORE_INIT);
        if (lvComment_footer.getVisibility() == View.VISIBLE) {
            // The footer-count guard keeps repeated resumes from adding a second footer and a
            // second listener.
            if (mLvComment.getFooterViewsCount() == 0) {
                mLvComment.addFooterView(lvComment_footer);
                mLvComment.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Load-more fires when scrolling stops with five or fewer items past the
                        // last visible one; for example, 30 items with last visible position 26
                        // gives 4. It fires again each time scrolling stops in that range.
                        boolean scrollEnd = (scrollState == SCROLL_STATE_IDLE)
                                && ((view.getCount() - view.getLastVisiblePosition()) <= 5) && (view.getFirstVisiblePosition() >= 0);
                        if (scrollEnd) {
                            loadStatus(LISTVIEW_DATA_LOADING);
                            loadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        if (ResourceUtils.getBoolean(R.bool.kconfigs_isSupportNewsListActionBarAlpha)) {
                            if (isSupportAlpha) {
                                mCurrentfirstVisibleItem = firstVisibleItem;
                                View firstVisibleItemView = mLvComment.getChildAt(0);
                                if (firstVisibleItemView != null) {
                                    // Reuses this position's record if one exists, then refreshes
                                    // its height and top.
                                    ItemScrollRecord sr = (ItemScrollRecord) recordSp.get(firstVisibleItem);
                                    if (sr == null) {
                                        sr = new ItemScrollRecord();
                                    }
                                    sr.height = firstVisibleItemView.getHeight();
                                    sr.top = firstVisibleItemView.getTop();
                                    recordSp.append(firstVisibleItem, sr);
                                    int scrollY = getItemRecodScrollY();
                                    if (lvCommentAdapter.getFirstView() != null) {
                                        int firstViewHeight = lvCommentAdapter.getFirstView().getHeight();
                                        KDS_BaseActivity keActivity = (KDS_BaseActivity) context;
                                        // Alpha is the scrolled distance over the first view's
                                        // height; for example, 250 / 500 gives 0.5.
                                        float ratio = (float) scrollY / (float) firstViewHeight;
                                        // At the very top the title is hidden and the header's
                                        // back button is shown. Otherwise the title fades in and
                                        // the back button is hidden.
                                        if (scrollY == 0) {
                                            keActivity.hideTitle();
                                        } else {
                                            keActivity.showTitle();
                                            keActivity.getTitleParent().setAlpha(ratio);
                                        }
                                        //设置返回按钮可见
                                        if (lvCommentAdapter.getFirstView().getTag() instanceof KDS_FragmentNewsAdapter.HeaderViewHolder) {
                                            KDS_FragmentNewsAdapter.HeaderViewHolder holder =
                                                    (KDS_FragmentNewsAdapter.HeaderViewHolder) lvCommentAdapter.getFirstView().getTag();
                                            holder.backView.setVisibility(scrollY == 0 ? View.VISIBLE : View.INVISIBLE);
                                        }
                                        Logger2.log("TAG", "firstViewHeight: " + firstViewHeight + ",  scrollY: " + scrollY
                                                + ",  ratio: " + ratio);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Estimates the scroll distance by summing the recorded heights of positions above the first
     * visible one, then subtracting that row's top. For example, heights 100 and 120 for rows 0
     * and 1 and top -30 for row 2 give 220 + 30 = 250. Positions never recorded add nothing, and a
     * missing record for the first row counts as top 0.
     */
    public int getItemRecodScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemScrollRecord itemRecod = (ItemScrollRecord) recordSp.get(i);
            if (null != itemRecod) {
                height += itemRecod.height;
            }
        }
        ItemScrollRecord itemRecod = (ItemScrollRecord) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemScrollRecord();
        }
        return height - itemRecod.top;
    }

    /**
     * Height and top of a row, as last seen while it was the first visible row.
     */
    class ItemScrollRecord {
        int height = 0;
        int top = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The skin listener is also removed here, not only in onUnRegisterSkinListener.
        ColorConfig.removeOnSkinChangeListener(this);
    }

    public void setFunType(String funType) {
        // A null or empty value keeps the previous one, so funType stays "" until a real value
        // arrives.
        if (!TextUtils.isEmpty(funType)) {//不为空时才赋值
            this.funType = funType;
        }
    }

    public String getFunType() {
        return funType;
    }

    public UICenterProgressLayout getUiCenter() {
        return uiCenter;
    }

    public PullToRefreshListView1 getListView() {
        return mLvComment;
    }

    /**
     * Paging hook called from the scroll listener; it does nothing here.
     */
    public void loadMore() {

    }

    public void loadData() {
        //保留子类功能方法
    }


    @Override
    public void onRegisterSkinListener() {
        super.onRegisterSkinListener();
        ColorConfig.setOnSkinChangeListener(this);
    }

    @Override
    public void onUnRegisterSkinListener() {
        super.onUnRegisterSkinListener();
        ColorConfig.removeOnSkinChangeListener(this);
    }

    @Override
    public void onSkinChanged(String skinName) {
        super.onSkinChanged(skinName);
        String color = "news_MainView_BackgroundColor";
        int bgDefultColor = ResourceUtils.getColor(R.color.news_MainView_BackgroundColor);
        // Uses the skin's color for the key, falling back to the resource color when the skin has
        // none.
        setBackgroundColor(ColorConfig.getColor(color, bgDefultColor));
    }
}
