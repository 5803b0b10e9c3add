/*
 * Shows a ranked list of sector rows for the category passed in the launching intent, fetched from
 * the server one page of pageCount rows at a time. requestData sends the current sort type, sort
 * mode and beginIndex through KdsBanKuaiInfoUtils. BanKuaiInfoCallback sizes bkData and colors to
 * the server's total row count, fills unloaded rows with "---" placeholders and copies each
 * returned page into its slots. BanKuaiAdapter draws those two shared arrays as one section under
 * a pinned header with two sortable columns; tapping a column flips its order, blanks the table
 * and re-requests. The scroll callbacks move beginIndex to page boundaries and request that page,
 * and tapping a row opens a market screen for that sector.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 板块排行
 */
public class HqBanKuaiActivity extends BaseSherlockFragmentActivity implements
        AbsListView.OnScrollListener {
    private RelativeLayout root;// 根布局
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    private BanKuaiAdapter mStockZhiShuAdapter;
    private String bankuaiName;
    private String bankuaiType;
    private Bundle mBundle;

    /**
     * Sort type sent with each request: index 0 (8) is used when the first header column is
     * tapped, index 1 (20) when the second column is tapped.
     */
    private final int[] sectionSortTypeArr = {8, 20};
    private int currentSortTypeIndex = 0;
    /**
     * Mode for the first column. Index 0 gives mode 1, which matches the bottom icon the header
     * shows at first; each tap advances the index modulo 2, so the modes sent are 1, 0, 1 and so
     * on.
     */
    private final int[] sectionSortModeArr = {1, 0};
    private int currentSortModeIndex = 0;
    /**
     * Mode for the second column. It starts at index 1, so the first tap wraps to index 0 and
     * sends mode 1, and the next tap sends 0.
     */
    private final int[] lzgSectionSortModeArr = {1, 0};
    private int lzgCurrentSortModeIndex = 1;
    /**
     * Sort type 8 and mode 1 are the values sent by the first request from onResume.
     */
    private int sectionSortType = sectionSortTypeArr[currentSortTypeIndex];
    private int sectionSortMode = sectionSortModeArr[currentSortModeIndex];
    /**
     * Columns per row: 0 is the name, 1 the change shown with "%", 2 the code, 3 the market, 4 the
     * type, and 5 and 6 fill the second pair of columns.
     */
    protected int dataLen = 10;
    protected int showDataLen = 10;
    /**
     * Rows per request, and also the grid the scroll handlers use to place beginIndex. requestData
     * narrows it through byte; 100 passes through unchanged.
     */
    protected int pageCount = 100;
    /**
     * First row of the next request. It is set from the response, by the scroll handlers, and
     * reused as is when a sort column is tapped.
     */
    private int beginIndex = 0;
    private int mFirstVisibleItem;
    /**
     * First visible row from the previous onScroll call, compared with the new one to tell scroll
     * direction.
     */
    protected int oldFirstItemPos = 0;
    /**
     * Starts with zero rows, so the adapter shows nothing until the first response sizes the
     * table.
     */
    private String[][] bkData = new String[0][dataLen];
    private int[][] colors = new int[0][showDataLen];
    // 滚动状态：静止和滚动
    private boolean stopScroll = false;
    /**
     * Set when a fling starts and cleared once the list goes idle again. stopScroll starts false,
     * and the shown code only ever sets it to true, on the first idle state.
     */
    private boolean isFling = false;

    @SuppressLint("NewApi") @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hq__pullrefresh_ptr_list);

        // Extras must be present: "Title" becomes the action bar title and "BankuaiType" is sent
        // with every request.
        mBundle = this.getIntent().getExtras();
        bankuaiName = mBundle.getString("Title");
        bankuaiType = mBundle.getString("BankuaiType");
        getSupportActionBar().setTitle(bankuaiName);
        root = (RelativeLayout) findViewById(R.id.root);
        mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);
        mPullRefreshListView.setOnScrollListener(this);
        FrameLayout ll = (FrameLayout) findViewById(R.id.TitleFloatRoot);
        (mPullRefreshListView.getRefreshableView()).setFloatView(ll);
        // Set a listener to be invoked when the list should be refreshed.
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<PinnedHeaderListView> refreshView) {
                        // A pull-down re-requests the page at the current beginIndex;
                        // hideNetReqProgress later ends the pull animation.
                        HqBanKuaiActivity.this.refresh();
                    }
                });
        // The adapter keeps no data of its own and reads bkData and colors directly.
        mStockZhiShuAdapter = new BanKuaiAdapter(this);
        // 条目点击事件监听
        mStockZhiShuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

            @Override
            public void onClick(int section, int position, View v) {

                // The list has a single section, so position indexes bkData directly, and the
                // bundle carries that row's columns 0, 2, 3 and 4.
                Bundle bundle = new Bundle();
                // 列表条目类型
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
                // 板块名
                bundle.putString("HQ_STOCKNAME", bkData[position][0]);
                // 板块代码
                bundle.putString("HQ_BK_CODE", bkData[position][2]);
                // 所属市场
                bundle.putInt("HQ_BK_MARKET", MarketIdParser.parseInt(bkData[position][3]));
                // 板块类型
                bundle.putInt("HQ_BK_TYPE", MarketIdParser.parseInt(bkData[position][4]));

                // A boolean resource decides whether the target screen is started by a name taken
                // from a string resource or by class; isNoHideTransition is set only on the name
                // path.
                if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
                	isNoHideTransition = true;
                	KActivityMgr.startActivity(HqBanKuaiActivity.this, ResourceUtils.getString(R.string.hq_shi_chang_activity), bundle, -1, false);
                } else {
                	KActivityMgr.startActivity(HqBanKuaiActivity.this, HqShiChangActivity.class, bundle, -1, false);
                }

            }
        });
        // Set the Adapter
        mPullRefreshListView.setAdapter(mStockZhiShuAdapter);

    }

    @Override
    protected void onResume() {
        isShowFloatWindow = true;
        super.onResume();

        // The skin color is read on every resume rather than once, then the page at the current
        // beginIndex is requested again.
        root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

        refresh();
    }

    @Override
    public void backKeyCallBack() {
    	// Sets the same transition flag as the name-based row launch before the base back handling
    	// runs.
    	isNoHideTransition = true;
    	super.backKeyCallBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels pending toasts and the progress indicator so they do not stay up after the
        // screen leaves.
        ToastUtil.cancel();
        hideNetReqProgress();
    }

    @Override
    public void refresh() {
        // refresh and autoRefresh differ only in the isAutoRefresh flag passed on to the request.
        requestData(false);
    }

    @Override
    public void autoRefresh() {
        requestData(true);
    }

    protected void requestData(boolean isAutoRefresh) {
        // Every handler in BanKuaiInfoCallback calls hideNetReqProgress, so each request's
        // progress indicator is closed on success, on an empty page and on each error kind shown.
        showNetReqProgress();
        // Sends the category, sort type and mode as bytes, and the start row and page size as
        // shorts; the reply goes to a new BanKuaiInfoCallback.
        KdsBanKuaiInfoUtils.reqBanKuaiInfo(bankuaiType, (byte) sectionSortType,
                (byte) sectionSortMode, (short) beginIndex,
                (short) (byte) pageCount, "ha_bankuai_level2",
                new BanKuaiInfoCallback(HqBanKuaiActivity.this), null,
                EMsgLevel.normal, isAutoRefresh);
    }

    @Override
    public void hideNetReqProgress() {
        // Besides the base progress, this ends the pull-to-refresh animation; the list is skipped
        // while it has not been bound yet.
        super.hideNetReqProgress();
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Resets every loaded row to the "---" placeholder with the default color, keeping the row
     * count, so rows in the previous order are not shown after the sort changes.
     */
    private void resetTable() {
        for (int i = 0; i < bkData.length; i++) {
            for (int j = 0; j < dataLen; j++) {
                bkData[i][j] = "---";
                colors[i][j] = SkinManager
                        .getColor("geguDetail_topDataText_defaultColor");
            }
        }
        // Redraws at once, so the placeholders show while the re-sorted page is loading.
        mStockZhiShuAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the reply to a rank request, merges the page into the shared table on success, and
     * clears the progress indicator on every outcome.
     */
    private class BanKuaiInfoCallback extends ProtocolCallback {

        public BanKuaiInfoCallback(Activity activity) {
            super(activity);
            // Kept so the error handlers can check isFinishing before running the base error
            // handling.
            this.activity = activity;
        }

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocal) {
            BlockRankProtocol resp = (BlockRankProtocol) protocal;
            // An empty page changes nothing; only the progress indicator is closed.
            if (resp.resp_wCount == 0) {
                HqBanKuaiActivity.this.hideNetReqProgress();
            } else {

                // The server's start row replaces beginIndex, so the mapping below uses the range
                // the server actually returned.
                beginIndex = resp.resp_wFrom;

                // The table is rebuilt only when the total count changes. With the same total,
                // pages loaded earlier keep their rows, so scrolling back shows data instead of
                // placeholders.
                if (bkData == null || bkData.length != resp.resp_wTotalCount) {
                    // 初始化一共有多少个板块数据
                    bkData = new String[resp.resp_wTotalCount][dataLen];
                    colors = new int[resp.resp_wTotalCount][showDataLen];
                    for (int i = 0; i < resp.resp_wTotalCount; i++) {
                        for (int j = 0; j < dataLen; j++) {
                            bkData[i][j] = "---";// 默认数据
                            colors[i][j] = SkinManager
                                    .getColor("geguDetail_topDataText_defaultColor");
                        }
                    }
                }

                // Page-sized buffers of resp_wCount rows that HQViewControl.hqBanKuaiData fills
                // from the response.
                String dt[][] = new String[resp.resp_wCount][dataLen];
                int colo[][] = new int[resp.resp_wCount][showDataLen];

                HQViewControl.hqBanKuaiData(resp, dt, colo);
                // 映射数据到完整的数据集
                for (int i = beginIndex; i < beginIndex + resp.resp_wCount; i++) {
                    // Slots at or beyond the total count, and a negative start, are skipped so the
                    // table bounds are kept.
                    if (beginIndex >= 0 && i < resp.resp_wTotalCount) {
                        // Whole row arrays are assigned, which replaces the placeholder rows at
                        // those slots.
                        bkData[i] = dt[i % pageCount];
                        colors[i] = colo[i % pageCount];
                    }
                }
                mStockZhiShuAdapter.notifyDataSetChanged();
                HqBanKuaiActivity.this.hideNetReqProgress();
            }
        }

        @Override
        protected void onServerError(ProtocolStatus ps) {
            HqBanKuaiActivity.this.hideNetReqProgress();
            // The progress indicator is closed first in every case; the base error handling runs
            // only while the activity is not finishing. The four handlers below follow the same
            // pattern.
            if (!this.activity.isFinishing()) {
                super.onServerError(ps);
            }
        }

        @Override
        protected void onParseError(ProtocolStatus ps) {
            // Same handling for a reply that could not be parsed.
            HqBanKuaiActivity.this.hideNetReqProgress();
            if (!this.activity.isFinishing()) {
                super.onParseError(ps);
            }
        }

        @Override
        protected void onConnError(ProtocolStatus ps) {
            // Same handling for a connection failure.
            HqBanKuaiActivity.this.hideNetReqProgress();
            if (!this.activity.isFinishing()) {
                super.onConnError(ps);
            }
        }

        @Override
        protected void onNetError(ProtocolStatus ps) {
            // Same handling for a network failure.
            HqBanKuaiActivity.this.hideNetReqProgress();
            if (!this.activity.isFinishing()) {
                super.onNetError(ps);
            }
        }

        @Override
        protected void onSentTimeout(ProtocolStatus ps) {
            // Same handling when sending the request timed out.
            HqBanKuaiActivity.this.hideNetReqProgress();
            if (!this.activity.isFinishing()) {
                super.onSentTimeout(ps);
            }
        }
    }

    /**
     * Single-section adapter over the outer bkData and colors arrays; the header view carries both
     * sort controls.
     */
    private class BanKuaiAdapter extends SectionedBaseAdapter {

        public LayoutInflater inflater;
        private Context mContext;

        /**
         * The header and the rows share this holder; only the header fills the two icon fields.
         */
        class ViewHolder {
            TextView stockNameView;
            TextView stockZdfView;
            SVGView stockZdfIcon;

            TextView lzStockNameView;
            TextView lzStockZdfView;
            SVGView lzStockZdfIcon;
        }

        public BanKuaiAdapter(Context context) {
            super();
            inflater = LayoutInflater.from(context);
            mContext = context;

        }

        @Override
        public Object getItem(int section, int position) {

            // Rows are read straight from bkData by position, so no item object or id is provided.
            return null;
        }

        @Override
        public long getItemId(int section, int position) {

            return 0;
        }

        @Override
        public int getSectionCount() {

            return 1;
        }

        @Override
        public int getCountForSection(int section) {

            // The row count is the server's total, placeholder rows included, so the list can
            // scroll over pages that are not loaded yet.
            return bkData.length;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        @Override
        public void currentHeaderFloatView(View headerView) {

        }

        @Override
        public View getItemView(int section, final int position,
                                View convertView, ViewGroup parent) {
            // Views are inflated and looked up only for a new convertView; recycled views reuse
            // the holder stored in the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.kds_hq_bankuai_adp_layout, null);

                holder.stockNameView = (TextView) convertView
                        .findViewById(R.id.stockNameView);
                holder.stockZdfView = (TextView) convertView
                        .findViewById(R.id.stockZdfView);
                holder.lzStockNameView = (TextView) convertView
                        .findViewById(R.id.txt_lz_stockName);
                holder.lzStockZdfView = (TextView) convertView
                        .findViewById(R.id.txt_lz_stockZdf);

                // The divider color and visibility are applied only when the row view is inflated.
                View hq_bottomlineViewExt = convertView
                        .findViewById(R.id.hq_bottomlineView);
                hq_bottomlineViewExt
                        .setBackgroundColor(SkinManager
                                .getColor("hqMode_divider_color"));
                if (ResourceUtils.getBoolean(R.bool.hq_bankuai_list_isShowDivider)) {
                    hq_bottomlineViewExt.setVisibility(View.VISIBLE);
                } else {
                    hq_bottomlineViewExt.setVisibility(View.GONE);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Fills the row from its slot in bkData; placeholder rows show "---" and "---%".
            holder.stockNameView.setText(bkData[position][0]);
            holder.stockNameView.setTextColor(SkinManager
                    .getColor("topTabBarTextColor"));

            holder.stockZdfView.setText(bkData[position][1] + "%");
            // Colors for the first pair come from colors column 1, and for the second pair from
            // colors column 6.
            holder.stockZdfView.setTextColor(colors[position][1]);

            holder.lzStockNameView.setText(bkData[position][5]);
            holder.lzStockNameView
                    .setTextColor(SkinManager
                            .getColor("hqMode_bankuai_stockName_textcolor"));
            holder.lzStockZdfView.setText(bkData[position][6] + "%");

            // A boolean resource chooses between a colored background drawable with white text and
            // plain colored text for the second change column.
            if (ResourceUtils.getBoolean(R.bool.hq_bankuai_list_isShowZdfBgColor)) {
                holder.lzStockZdfView.setBackgroundDrawable(DrawableUtils.createZdfDrawable(colors[position][6],
                        ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors, ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
                holder.lzStockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
                holder.lzStockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
            } else {
                holder.lzStockZdfView.setTextColor(colors[position][6]);
            }
            return convertView;
        }

        @SuppressLint({"NewApi", "ResourceAsColor"}) @Override
        public View getSectionHeaderView(int section, View convertView,
                                         ViewGroup parent, Bundle headerBundle) {
            // The header is built and wired once, when convertView is null; later calls only reuse
            // the tag.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(
                        R.layout.kds_hq_bankuai_title_adp_layout, null);
                holder.stockNameView = (TextView) convertView
                        .findViewById(R.id.stockNameView);
                holder.stockZdfView = (TextView) convertView
                        .findViewById(R.id.stockZdfView);
                holder.stockZdfIcon = (SVGView) convertView
                        .findViewById(R.id.stockZdfIcon);
                // The first column starts with the bottom icon, matching the initial mode 1.
                holder.stockZdfIcon.setSVGRenderer(SVGManager
                        .getSVGParserRenderer(mContext, "kds_sort_type_bottom"), null);
                holder.stockZdfIcon.setVisibility(View.VISIBLE);

                holder.lzStockNameView = (TextView) convertView
                        .findViewById(R.id.txt_lz_stockName);
                holder.lzStockZdfView = (TextView) convertView
                        .findViewById(R.id.txt_lz_stockZdf);
                holder.lzStockZdfIcon = (SVGView) convertView
                        .findViewById(R.id.img_lz_stockIcon);

                convertView.setBackgroundColor(SkinManager
                        .getColor("topTabBarColor"));

                holder.stockNameView
                        .setText(ResourceUtils.getString(R.string.kds_hq_bankuai_name));
                holder.stockNameView.setTextColor(SkinManager
                        .getColor("topTabBarTextColor"));

                holder.stockZdfView.setText(ResourceUtils
                        .getString(R.string.kds_hq_zhangfu));
                holder.stockZdfView.setTextColor(SkinManager
                        .getColor("topTabBarTextColor"));

                holder.lzStockNameView
                        .setText(ResourceUtils.getString(R.string.kds_hq_bankuai_lzName));
                holder.lzStockNameView.setTextColor(SkinManager
                        .getColor("topTabBarTextColor"));

                holder.lzStockZdfView.setText(ResourceUtils
                        .getString(R.string.kds_hq_zhangfu));
                holder.lzStockZdfView.setTextColor(SkinManager
                        .getColor("topTabBarTextColor"));

                ((View) holder.stockZdfView.getParent())
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	// The listener sits on the parent of the column text, so the whole
                            	// header cell reacts to taps.
                            	NBSEventTrace.onClickEvent(v);
                                // The index advances with wrap-around: from 0 it goes to 1 (mode
                                // 0, top icon); from 1 it goes back to 0 (mode 1, bottom icon).
                                currentSortModeIndex = (++currentSortModeIndex == sectionSortModeArr.length) ? 0
                                        : currentSortModeIndex;
                                sectionSortMode = sectionSortModeArr[currentSortModeIndex];
                                // Tapping this column always sends sort type 8, whichever column
                                // was active before.
                                sectionSortType = sectionSortTypeArr[0];
                                // Only the active column shows an icon.
                                holder.lzStockZdfIcon.setVisibility(View.GONE);
                                holder.stockZdfIcon.setVisibility(View.VISIBLE);
                                if (sectionSortMode == 0) {
                                    holder.stockZdfIcon
                                            .setSVGRenderer(SVGManager
                                                    .getSVGParserRenderer(
                                                            mContext,
                                                            "kds_sort_type_top"), null);
                                } else if (sectionSortMode == 1) {
                                    holder.stockZdfIcon
                                            .setSVGRenderer(SVGManager
                                                    .getSVGParserRenderer(
                                                            mContext,
                                                            "kds_sort_type_bottom"), null);
                                }
                                // The table is blanked before the request so rows in the old order
                                // are not shown. beginIndex is kept, so the same range is fetched
                                // in the new order.
                                resetTable();
                                refresh();
                            }
                        });

                ((View) holder.lzStockZdfView.getParent())
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            	NBSEventTrace.onClickEvent(v);
                                // lzgCurrentSortModeIndex starts at 1, so the first tap gives
                                // index 0 and mode 1, and the next gives index 1 and mode 0.
                                lzgCurrentSortModeIndex = (++lzgCurrentSortModeIndex == lzgSectionSortModeArr.length) ? 0
                                        : lzgCurrentSortModeIndex;
                                sectionSortMode = lzgSectionSortModeArr[lzgCurrentSortModeIndex];
                                // Tapping this column always sends sort type 20.
                                sectionSortType = sectionSortTypeArr[1];
                                holder.lzStockZdfIcon.setVisibility(View.VISIBLE);
                                holder.stockZdfIcon.setVisibility(View.GONE);
                                if (sectionSortMode == 0) {
                                    holder.lzStockZdfIcon
                                            .setSVGRenderer(SVGManager
                                                    .getSVGParserRenderer(
                                                            mContext,
                                                            "kds_sort_type_top"), null);
                                } else if (sectionSortMode == 1) {
                                    holder.lzStockZdfIcon
                                            .setSVGRenderer(SVGManager
                                                    .getSVGParserRenderer(
                                                            mContext,
                                                            "kds_sort_type_bottom"), null);
                                }
                                // Same blank-then-request order as the first column, keeping the
                                // current beginIndex.
                                resetTable();
                                refresh();
                            }
                        });

                // The holder is stored only after both listeners are attached; each listener
                // captures this header's holder.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * When a fling ends, requests the page that contains the first visible item.
     *
     * @param view        The view whose scroll state is being reported
     * @param scrollState The current scroll state (0 idle, 2 fling)
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // State 0 is idle and state 2 is fling; the touch-scroll state changes nothing here.
        if (scrollState == 0) {
            if (isFling) {
                // Rounds down to the page that holds the first visible row; for example, a first
                // visible row of 345 gives 300.
                beginIndex = (mFirstVisibleItem / pageCount) * pageCount;
                // When the fling ends on the first page, beginIndex is 0 and no request is sent.
                if (beginIndex > 0)
                    refresh();
                isFling = false;
            }
            // After the first idle state this stays true, which turns on the page checks in
            // onScroll.
            stopScroll = true;
        } else if (scrollState == 2) {
            isFling = true;
        }
    }

    /**
     * Requests the previous or next page when scrolling crosses a page boundary.
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Kept for onScrollStateChanged, which reads it when a fling stops.
        mFirstVisibleItem = firstVisibleItem;

        if (stopScroll) {
            // Scrolling up: a request is sent only when the first visible row lands exactly on a
            // page boundary. The previous page is requested; for example, row 200 gives txt 2 and
            // beginIndex 100, while row 0 gives -100 and nothing is sent.
            if (firstVisibleItem < oldFirstItemPos) {
                int mod = firstVisibleItem % pageCount;
                int txt = (firstVisibleItem / pageCount);

                if (mod == 0) {
                    beginIndex = txt - 1;
                    beginIndex *= pageCount;
                    if (beginIndex >= 0)
                        refresh();
                }
            } else if (firstVisibleItem > oldFirstItemPos) {
                // Scrolling down: when the row just past the visible range lands on a page
                // boundary, that page is requested. For example, a first row of 190 with 10
                // visible gives 200, so beginIndex is 200.
                int mod = (firstVisibleItem + visibleItemCount) % pageCount;
                int txt = (firstVisibleItem + visibleItemCount) / pageCount;
                if (mod == 0) {
                    beginIndex = pageCount;
                    beginIndex = beginIndex * txt;
                    if (beginIndex >= 0)
                        refresh();
                }

            }
        }
        // Updated on every call, so the direction check always compares against the previous
        // callback.
        oldFirstItemPos = firstVisibleItem;
    }
}
