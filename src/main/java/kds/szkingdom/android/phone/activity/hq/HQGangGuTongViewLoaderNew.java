/*
 * Builds a pull-to-refresh list with pinned section headers: a first row shows Stock Connect quota
 * figures, and two sections of quote rows follow it. A refresh first requests the quota figures.
 * The quota callback's status handler then either asks for the second quota figure or sends one
 * list request that covers four groups. The list callback merges those groups two by two into
 * sections 1 and 2. The nested adapter reads the outer object's hqData and colors arrays, the
 * hideSectionFlag list and the quota strings, so each callback updates those fields and then calls
 * notifyDataSetChanged. Tapping a quote row caches its section and opens the stock detail screen;
 * tapping a header either folds the section or opens the full market list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.ShapeUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.MarketRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.ToastHelper;
import com.zentalix.image.ImageLoader;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 港股通:(Hong Kong, Shanghai, Shenzhen Stock Connects)
 */
public class HQGangGuTongViewLoaderNew extends BaseContentView implements LanguageUtils.LanguageChangeListener {

    /**
     * Hosting fragment, used to show and hide the network progress indicator around each request.
     * reqEDu and reqSGTHQ call it directly, so it must be non-null before any refresh starts.
     */
    private BaseSherlockFragment mBaseSherlockFragment;

    // 内容view
    private View view = null;
    /**
     * Created in getContentView and null until then, which is why hideNetReqProgress and
     * onLanguageChange check it before use.
     */
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    private Activity mActivity; // 用于提示
    private LanguageUtils languageUtils;

    /**
     * Section titles. Their count fixes how many sections hqData, colors and the adapter's
     * itemCount array have. Section 0 is the quota row and its header is hidden.
     */
    private String[] sections = ResourceUtils.getStringArray(R.array.kds_hq_ganggutong_titles_new);

    /**
     * Sort type per section, indexed by section number, with entry 0 as a placeholder for the
     * quota section. reqSGTHQ uses entry 1 (8) for all four request groups, and a header's
     * more-link passes its own section's entry.
     */
    private final int[] sectionSortType = { 0, 8, 8 };
    /**
     * Sort mode per section, passed alongside the sort type when a header's more-link opens the
     * full market list.
     */
    private final int[] sectionSortMode = { -1, 1, 1 };

    /**
     * Market id per quote section, indexed by section minus one: section 1 opens market 33 and
     * section 2 opens market 32, in the same order as the groups in reqSGTHQ.
     */
    private final int[] marketIds = { 33, 32 };

    private GangGuAdapter mGangGuAdapter;
    /**
     * Columns per quote row. Columns in use: 0 name, 1 code, 2 latest price, 3 change percent, 16
     * market id, 17 stock type and 18 market mark text.
     */
    protected int dataLen = 26;
    /**
     * Width of each row in colors; the colour rows use the same column numbers as hqData.
     */
    protected int showDataLen = 26;
    /**
     * Quote rows indexed [section][row][column]. The constructor replaces this array, and each
     * list reply replaces it again for sections 1 and 2. The adapter takes a section's row count
     * from the length of its array.
     */
    private String[][][] hqData = new String[sections.length][0][dataLen]; // 行情区
    /**
     * Text colours laid out like hqData; binding reads columns 2 and 3.
     */
    private int colors[][][] = new int[sections.length][0][showDataLen]; // 字体颜色区
    /**
     * Fold state per section index, where true means folded. The constructor adds three entries
     * and getContentView appends more, but only the indices of real sections are read or set.
     */
    private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();//部分显示标志

    /**
     * Initial row capacity per quote section, used until the first list reply replaces the arrays.
     */
    protected int pageCount = 10;//每页10条数据
    private int beginIndex = 0;

    //港股通额定信息,更新时间，交易日文字
    private String edu_todayLimit = "0";
    /**
     * Second quota figure, stored when the quota reply names a market; the quota row shows 0.00
     * when it is empty. The first figure above is stored when no market is named.
     */
    private String edu_sgt_todayLimit = "0";
    private String edu_updateTime = "";
    private String edu_tradeMessage = "";
    private boolean isFirst = true;

    // 行情请求的总次数与当前次数
    int reqAllNum = 3;
    /**
     * Repeat counter for the list request. onResume sets it to 1 and leaves it at 2. Each list
     * status reply with reqCount below reqAllNum (3) increments it and sends the list request
     * again; at 3 the progress indicators are hidden instead. Example starting from 2: first reply
     * sets 3 and resends, second reply hides. Only onResume resets it, so later refreshes end
     * after their first list reply.
     */
    int reqCount = 1;

    /**
     * Registers for language changes, which onDestroy removes again, and builds the data arrays
     * and the adapter. Section 0 gets one placeholder row, the quota row, and its item count is
     * set to 1 before any data arrives. Sections 1 and 2 keep the adapter's default count of 0.
     */
    public HQGangGuTongViewLoaderNew(Activity rootActivity, BaseSherlockFragment rootFragment) {
        super(rootActivity);
        this.mActivity = rootActivity;
        languageUtils = LanguageUtils.getInstance();
        languageUtils.addLanguageChangeListener(this);
        this.mBaseSherlockFragment = rootFragment;
        // Reallocates with pageCount rows per section, since the field initializers created
        // zero-row arrays.
        hqData = new String[sections.length][pageCount][dataLen];
        colors = new int[sections.length][pageCount][showDataLen];
        hqData[0] = new String[1][dataLen];
        mGangGuAdapter = new GangGuAdapter(rootActivity);

        mGangGuAdapter.setSectionItemCount(0, 1);

        // Seeds one fold flag for each of section indices 0 to 2, all set to open.
        for (int i = 0; i < 3; i++) {
            hideSectionFlag.add(false);
        }

    }

    /**
     * Builds the view tree only on the first call and keeps it in view. On every call the adapter
     * is reattached and the dividers are cleared. Pull-down runs refresh(), which starts the
     * quota-then-list request chain.
     */
    @Override
    public View getContentView() {
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
            mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView((FrameLayout) view.findViewById(R.id.TitleFloatRoot));
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                    refresh();
                }
            });
            // Appends further false entries to hideSectionFlag. Indices 0 to 2 were already seeded
            // in the constructor, so these new entries fall after the sections in use.
            for (int i = 0; i < sections.length; i++) {
                mGangGuAdapter.initSectionFlag(false);
            }

            // 设置item点击事件
            mGangGuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
                @Override
                public void onClick(int section, int position, View convertView) {
                    // Section 0 is the quota row and has no stock to open.
                    if (0 != section) {
                        // 点击行情列表项, 跳转到个股资讯
                        String stockCode = hqData[section][position][1];
                        // 股票代码有效时跳转个股资讯
                        if (null != stockCode && 0 != stockCode.length() && MarketIdParser.isNumeric(stockCode)) {
                            // Market id and stock type come from columns 16 and 17 of the same row
                            // and are narrowed to short for the detail screen. Rows with empty or
                            // non-numeric codes, such as placeholders that no reply has filled,
                            // never reach this point.
                            short stockMarketId = (short) MarketIdParser.parseInt(hqData[section][position][16]);
                            short stockType = (short) MarketIdParser.parseInt(hqData[section][position][17]);
                            // 获取数据
                            SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
                            SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
                            SharedBundleHolder.bundle.putShort("HQ_MARKETID", stockMarketId);
                            SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
                            SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
                            SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
                            SharedBundleHolder.bundle.putString("StockType", hqData[section][position][18]);

                            if (SharedBundleHolder.bundle != null) {
                                //获取所有数据进行缓存
                                StockCache.getInstance().cacheStockList(hqData[section], new int[] { 0, 1, 16, 17 });
                                // The whole section is cached first, keeping only columns 0, 1, 16
                                // and 17 (name, code, market id, type). The detail screen is then
                                // started with the shared bundle.
                                KActivityMgr.startActivity((ActivityHost) activity, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, false);
                            }
                        }
                    }
                }
            });
        }
        // Runs on every call, not only on the first build, so the list always uses the single
        // adapter instance.
        mPullRefreshListView.setAdapter(mGangGuAdapter);
        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
        ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
        return view;
    }

    /**
     * Resets the repeat counter and calls reqGGTHQ with the post-increment value 1, which leaves
     * reqCount at 2. reqGGTHQ has an empty body, so resuming sends no request by itself.
     */
    @Override
    public void onResume() {
        super.onResume();
        reqCount = 1;
        reqGGTHQ(true, reqCount++);
    }

    /**
     * Reapplies the skin background and rebinds the rows, so getItemView reads every SkinManager
     * colour again.
     */
    @Override
    public void onRefreshSkin() {
        if (view != null) {
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }
        if (mGangGuAdapter != null) {
            mGangGuAdapter.notifyDataSetChanged();
        }
    }

    /**
     *   单次下拉刷新
     */
    @Override
    public void refresh() {

        // Pull-down and automatic refresh differ only in the flag they pass to reqEDu, and reqEDu
        // does not read it. Both start with the first quota request, which has a null market flag.
        Logger2.debug("TAG", "ViewLoader" + ":港股通数据：refresh()");
        reqEDu(false, null);
    }

    /**
     * 定时自动刷新
     */
    @Override
    public void autoRefresh() {
        Logger2.debug("TAG", "ViewLoader" + ":港股通数据：autoRefresh()");
        reqEDu(true, null);

    }

    /**
     * Ends both indicators: the fragment's progress view and the pull-down header. The list status
     * handler calls it only once the repeat counter is used up, so this is where a refresh chain
     * finishes.
     */
    private void hideNetReqProgress() {
        if (null != mBaseSherlockFragment) {
            mBaseSherlockFragment.hideNetReqProgress();
        }
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * 获取额度信息
     */
    private void reqEDu(boolean isRAByRBTN, String flag) {
        // Shows progress and requests quota figures under the key hq_ganggutong_edu. A null flag
        // asks for the first figure; the callback's status handler sends the request again with
        // 'sgt' for the second. The isRAByRBTN argument is not used here.
        mBaseSherlockFragment.showNetReqProgress();
        AlarmRequestSender.requestGgtEdu("hq_ganggutong_edu", new EduRequestCallback(this.activity), flag);
    }

    /**
     * 获取港股通行情列表
     */
    private void reqSGTHQ(boolean isRAByRBTN) {
        // Sends one list request made of four parallel groups; entry i of every array describes
        // group i. The groups cover markets 33, 33, 32, 32 with flags 1, 0, 1, 0, all sorted by
        // this.sectionSortType[1] (8) in mode 0, five rows each from index 0.
        // SectionRequestCallback merges groups 0 and 1 into section 1 and groups 2 and 3 into
        // section 2.
        mBaseSherlockFragment.showNetReqProgress();
        short[] marketIds = new short[] { 33, 33, 32, 32 };
        int[] flags = new int[] { 1, 0, 1, 0 };
        // This local array shadows the field of the same name; the loop below fills it with the
        // field's section 1 entry.
        int[] sectionSortType = new int[4];
        short[] sectionsSortModes = new short[] { 0, 0, 0, 0 };
        short[] reqCounts = new short[] { 5, 5, 5, 5 };
        short[] sortBeginIndexs = new short[4];
        for (int i = 0; i < 4; i++) {
            sortBeginIndexs[i] = 0;
            sectionSortType[i] = (short) this.sectionSortType[1];
        }

        // The key formats to hq_ganggutong:33:2, and isRAByRBTN is passed through unchanged.
        AlarmRequestSender.requestGgtHq(marketIds, sortBeginIndexs, sectionSortType, flags, sectionsSortModes, reqCounts, new SectionRequestCallback(this.activity, 2),
                String.format("%s:%s:%s", "hq_ganggutong", 33, 2), isRAByRBTN);
    }

    /**
     * Called from onResume. The body is empty, so it sends nothing and reads neither argument.
     */
    private void reqGGTHQ(boolean isRAByRBTN, int tradeDirection) {
    }

    /**
     * Maps a change-percent string to one of three palette colours. A positive number gives index
     * 2, a negative one gives 0, and zero, empty or anything that is not a plain signed decimal
     * gives 1. Example: '+1.25%' becomes '+1.25', parses to 1.25 and gives index 2; '--' fails
     * both patterns and gives index 1.
     */
    protected int getColorByZdf(String zdf) {
        int index = 1;
        if (!StringUtils.isEmpty(zdf)) {
            zdf = zdf.replace("%", "").trim();
            // Each pattern allows an optional plus or an optional minus, then at least one digit,
            // an optional point and more digits. Only strings that match reach parseFloat; '.5' or
            // '1e3' fall through to the neutral colour.
            if (zdf.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}") || zdf.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
                float colorF = Float.parseFloat(zdf);
                if (colorF > 0) {
                    index = 2;
                } else if (colorF < 0) {
                    index = 0;
                }
            }
        }
        return ColorPalette.hqDPZColors[index];
    }

    /**
     * 港股通列表成功返回，更新listView section
     */
    public void setChildSection(int section) {
        // Makes the section show every row hqData currently holds for it. The list callback uses
        // it once the section has been filled.
        mGangGuAdapter.setSectionItemCount(section, hqData[section].length);
    }

    /**
     * Removes the language listener added in the constructor.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        languageUtils.removeLanguageChangeListener(this);
    }

    /**
     * Reloads the section titles from the kds_hq_ganggutong_titles array and rebinds the rows,
     * then updates the pinned float header and the pull-down title. Headers index this array by
     * section number, so it needs at least as many entries as there are sections.
     */
    @Override
    public void onLanguageChange() {
        sections = ResourceUtils.getStringArray(R.array.kds_hq_ganggutong_titles);
        if (mGangGuAdapter != null) {
            mGangGuAdapter.notifyDataSetChanged();
        }
        if (mPullRefreshListView != null) {
            ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).updateFloatView();
            mPullRefreshListView.updateTitle();
        }
    }

    /**
     * 港股通列表Adapter
     *
     */
    private class GangGuAdapter extends SectionedBaseAdapter {
        /**
         * Used to inflate rows and load mark images. The adapter has two row kinds, the quota row
         * in section 0 and quote rows in the other sections, and reads all its data from the outer
         * object's fields.
         */
        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Visible rows per section, indexed by section and sized from sections.length when the
         * adapter is built. Folding sets an entry to 0; unfolding or a list reply sets it back to
         * the section's row count.
         */
        private int[] itemCount = new int[getSectionCount()]; // 各模块列表数目
        /**
         * Section whose header was tapped last. currentHeaderFloatView reads it to choose the
         * arrow on the pinned float header.
         */
        private int currentClickSection; //当前点击的模块索引
        private int mCorner = 5;

        public GangGuAdapter(Context context) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(mContext);
        }

        /**
         * No item objects or ids are exposed; clicks are resolved from section and position
         * through hqData.
         */
        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        /**
         * Two view types, so a recycled quota row is never reused as a quote row or the other way
         * round: section 0 is type 0 and every other section is type 1.
         */
        @Override
        public int getItemViewType(int section, int position) {
            return (section == 0) ? 0 : 1;
        }

        @Override
        public int getItemViewTypeCount() {
            return 2;
        }

        @Override
        public int getSectionCount() {
            return sections.length;
        }

        /**
         * Returns the stored count, not the length of hqData, so a folded section reports 0 while
         * its rows stay in hqData.
         */
        @Override
        public int getCountForSection(int section) {
            return itemCount[section];
        }

        /**
         * 港股通板块数据填充完成后，设置某指定板块的ItemCount
         * @param section
         * @param count
         */
        public void setSectionItemCount(int section, int count) {
            // No range check is made; section must be below getSectionCount().
            itemCount[section] = count;
        }

        /**
         * 初始化板块是否折叠
         * @param expand
         */
        public void initSectionFlag(boolean expand) {
            // Appends rather than sets, so each call adds one entry to hideSectionFlag holding the
            // given value.
            HQGangGuTongViewLoaderNew.this.hideSectionFlag.add(expand);
        }

        /**
         * item视图，额度信息及行情明细
         */
        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            // On first use, inflates the layout for the row's kind and keeps its child views in a
            // holder stored as the view's tag; a recycled view's tag is read back according to its
            // view type. Section 0 binds the quota strings and colours. Quote rows bind columns 0
            // to 3 of hqData, style the change field according to the resource flags below, and
            // show the market mark from column 18.
            EduHolder eduHolder = null;
            StockItemHolder stockItemHolder = null;
            int itemVType = getItemViewType(section, position);
            if (convertView == null) {
                eduHolder = new EduHolder();
                stockItemHolder = new StockItemHolder();
                if (0 == section) {
                    convertView = inflater.inflate(R.layout.kds_hq_ganggutong_edu_layout_new, null);
                    eduHolder.ll_ganggutong_edu = (LinearLayout) convertView.findViewById(R.id.ll_ganggutong_edu);
                    // The divider is kept in an outer field instead of the holder, so it always
                    // refers to the most recently inflated quota row.
                    mV_ganggu_divider = convertView.findViewById(R.id.v_ganggu_divider);
                    eduHolder.txt_title_hgt = (TextView) convertView.findViewById(R.id.txt_title_hgt);
                    eduHolder.txt_hgt_todayLimit = (TextView) convertView.findViewById(R.id.txt_hgt_todayLimit);
                    eduHolder.txt_title_sgt = (TextView) convertView.findViewById(R.id.txt_title_sgt);
                    eduHolder.txt_sgt_todayLimit = (TextView) convertView.findViewById(R.id.txt_sgt_todayLimit);
                    eduHolder.txt_Trading_day = (TextView) convertView.findViewById(R.id.txt_Trading_day);
                    eduHolder.txt_updateTime = (TextView) convertView.findViewById(R.id.txt_updateTime);
                    convertView.setTag(eduHolder);
                } else {
                    convertView = inflater.inflate(R.layout.kds_hq_ggt_adp_layout_new, null);
                    stockItemHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
                    stockItemHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
                    stockItemHolder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
                    stockItemHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
                    stockItemHolder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
                    stockItemHolder.stockTypeImg = (ImageView) convertView.findViewById(R.id.iv_stock_type);

                    // 显示样式
                    View hq_bottomlineView = convertView.findViewById(R.id.hq_bottomlineView);
                    // The row divider gets its skin colour when the row is inflated and is hidden
                    // when the resource flag turns list dividers off.
                    hq_bottomlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
                    boolean isShowDivider = ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider);
                    if (!isShowDivider) {
                        hq_bottomlineView.setVisibility(View.GONE);
                    }
                    convertView.setTag(stockItemHolder);

                }
            } else {
                // Only the holder that matches the view type is read; the other holder stays null.
                if (itemVType == 0) {
                    eduHolder = (EduHolder) convertView.getTag();
                } else {
                    stockItemHolder = (StockItemHolder) convertView.getTag();
                }
            }

            if (0 == section) {
                if (null != eduHolder) {
                    //灰色的背景
                    eduHolder.ll_ganggutong_edu.setBackgroundColor(SkinManager.getColor("GgtEduBgColor"));
                    // The quota strings hold whatever the last quota reply set. The first figure
                    // defaults to '0', and the second shows '0.00' when it is empty.
                    eduHolder.txt_hgt_todayLimit.setText(edu_todayLimit);
                    eduHolder.txt_sgt_todayLimit.setText(StringUtils.isEmpty(edu_sgt_todayLimit) ? "0.00" : edu_sgt_todayLimit);
                }
                eduHolder.txt_Trading_day.setText(edu_tradeMessage);
                eduHolder.txt_updateTime.setText(edu_updateTime);
                mV_ganggu_divider.setBackgroundColor(SkinManager.getColor("hq_ganggu_tong_divider_volor", 0xFFA1A8AD));
                eduHolder.txt_title_hgt.setTextColor(SkinManager.getColor("GgtEduRightKeyColor", 0xFF899198));
                eduHolder.txt_title_sgt.setTextColor(SkinManager.getColor("GgtEduRightKeyColor", 0xFF899198));
                eduHolder.txt_updateTime.setTextColor(SkinManager.getColor("GgtEduRightKeyColor", 0xFF899198));
                eduHolder.txt_Trading_day.setTextColor(SkinManager.getColor("GgtEduRightKeyColor", 0xFF899198));
                eduHolder.txt_hgt_todayLimit.setTextColor(SkinManager.getColor("GgtEduLeftValueColor", 0xFF333333));
                eduHolder.txt_sgt_todayLimit.setTextColor(SkinManager.getColor("GgtEduLeftValueColor", 0xFF333333));

            } else {
                stockItemHolder.stockNameView.setText(hqData[section][position][0]);
                stockItemHolder.stockNameView.setTextColor(SkinManager.getColor("ggtMode_stockName_textcolor"));
                stockItemHolder.stockCodeView.setText(hqData[section][position][1]);
                stockItemHolder.stockCodeView.setTextColor(SkinManager.getColor("ggtMode_stockNameCode_textcolor"));
                stockItemHolder.stockCurValueView.setText(hqData[section][position][2]);// 最新

                // The latest price uses its per-row colour only when the resource flag allows
                // colour changes; otherwise it uses the skin's list field colour.
                if (ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
                    stockItemHolder.stockCurValueView.setTextColor(colors[section][position][2]);
                } else {
                    stockItemHolder.stockCurValueView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
                }
                stockItemHolder.stockZdfView.setText(hqData[section][position][3]);
                stockItemHolder.stockZdfView.setTextColor(colors[section][position][3]);

                //涨跌幅度内外边框
                if (ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
                    // Boxed change style: text starting with '+' gets the rising colours, and text
                    // starting with '-' gets the falling ones unless it is the '--' placeholder.
                    // Empty text keeps the colour set just above.
                    if (stockItemHolder.stockZdfView.getText().length() == 0) {

                    } else if (stockItemHolder.stockZdfView.getText().subSequence(0, 1).equals("+")) {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
                    } else if (stockItemHolder.stockZdfView.getText().subSequence(0, 1).equals("-")
                            && !"--".equals(stockItemHolder.stockZdfView.getText().toString())) {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
                    } else if (stockItemHolder.stockZdfView.getText().equals("--")) {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
                    } else {
                        stockItemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
                        stockItemHolder.stockZdfView.setBackgroundColor(colors[section][position][3]);
                    }
                }

                // When this flag is on, it overrides the styling above. The background is built
                // from getColorByZdf on the raw column 3 text, and the text turns white at the
                // minimum list size.
                if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
                    stockItemHolder.stockZdfView.setBackgroundDrawable(ShapeUtils.createZdfBgDrawable(
                            getColorByZdf(hqData[section][position][3]), ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors,
                            ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
                    stockItemHolder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
                    stockItemHolder.stockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
                } else {
                    stockItemHolder.stockZdfView.setTextColor(colors[section][position][3]);
                }
                // 市场类型显示
                String stockType = hqData[section][position][18];
                // Image marks match HK, SGT, HGT and R in any letter case. Any other value loads
                // no image here, but the ImageView is still made visible.
                if (ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)) {
                    if ("HK".equalsIgnoreCase(stockType)) {
                        ImageLoader.loadResource(mContext, stockItemHolder.stockTypeImg, R.drawable.kds_stock_mark_hk);
                    } else if ("SGT".equalsIgnoreCase(stockType)) {
                        ImageLoader.loadResource(mContext, stockItemHolder.stockTypeImg, R.drawable.kds_stock_mark_sgt);
                    } else if ("HGT".equalsIgnoreCase(stockType)) {
                        ImageLoader.loadResource(mContext, stockItemHolder.stockTypeImg, R.drawable.kds_stock_mark_hgt);
                    } else if ("R".equalsIgnoreCase(stockType)) {
                        ImageLoader.loadResource(mContext, stockItemHolder.stockTypeImg, R.drawable.kds_stock_mark_r);
                    }
                    stockItemHolder.stockTypeImg.setVisibility(View.VISIBLE);
                } else {
                    // Text marks show column 18 as it is, on a rounded background. Only exact HK,
                    // HGT and SGT get their own colours; every other value, including null, uses
                    // the HK colour.
                    stockItemHolder.stockType.setText(stockType);
                    stockItemHolder.stockType.setVisibility(View.VISIBLE);
                    stockItemHolder.stockType.setTextColor(Color.WHITE);
                    ShapeDrawable background = null;
                    if ("HK".equals(stockType)) {
                        stockItemHolder.stockType.setText(stockType);
                        background = ShapeUtils.createRoundRectDrawable(SkinManager.getColor("HqHKMarkColor"),
                                ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
                        stockItemHolder.stockType.setBackgroundDrawable(background);//设置背景drawable  港股
                    } else if ("HGT".equals(stockType)) {
                        stockItemHolder.stockType.setText("HGT");
                        background = ShapeUtils.createRoundRectDrawable(SkinManager.getColor("HqHGTMarkColor"),
                                ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
                        stockItemHolder.stockType.setBackgroundDrawable(background);//设置背景drawable
                    } else if ("SGT".equals(stockType)) {
                        stockItemHolder.stockType.setText("SGT");
                        background = ShapeUtils.createRoundRectDrawable(SkinManager.getColor("HqSGTMarkColor"),
                                ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
                        stockItemHolder.stockType.setBackgroundDrawable(background);//设置背景drawable   深股
                    } else {
                        background = ShapeUtils.createRoundRectDrawable(SkinManager.getColor("HqHKMarkColor"),
                                ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
                        stockItemHolder.stockType.setBackgroundDrawable(background);
                    }
                }
            }
            return convertView;
        }

        /**
         * 模块标题
         */
        @Override
        public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle bundle) {
            // Builds or reuses the category header and hides it completely for section 0. The fold
            // arrow is worked out again from the current item count on every bind: a section with
            // no rows shows as folded with its more button hidden, and one with rows shows as
            // open. A new CategoryClickListener for this section is attached on every bind.
            CategoryHeaderHolder categoryHeaderHolder = null;
            if (convertView == null) {
                categoryHeaderHolder = new CategoryHeaderHolder();
                convertView = inflater.inflate(R.layout.kds_category_view, null);
                categoryHeaderHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
                convertView.setBackgroundResource(R.color.abs__list_title_background);
                // The container gets no click listener of its own; taps go through the
                // CategoryView listener set below.
                convertView.setOnClickListener(null);
                categoryHeaderHolder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
                categoryHeaderHolder.categoryView.setVisibilityForBottomLine(false);
                categoryHeaderHolder.categoryView.setVisibilityForDivier(ResourceUtils.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
                categoryHeaderHolder.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
                convertView.setTag(categoryHeaderHolder);
            } else {
                categoryHeaderHolder = (CategoryHeaderHolder) convertView.getTag();
            }
            categoryHeaderHolder.categoryView.setText(sections[section]);

            //第一板块不显示
            categoryHeaderHolder.categoryView.setVisibility(section == 0 ? View.GONE : View.VISIBLE);

            //折叠/打开箭头
            if (hideSectionFlag.size() > 0) {
                // Example: after a reply with group counts {5,5,0,0}, section 1 has 10 rows and is
                // marked open, while section 2 has 0 rows and is marked folded.
                if (getCountForSection(section) <= 0) {
                    hideSectionFlag.set(section, true);
                }else {
                    hideSectionFlag.set(section, false);
                }
            }

            if (hideSectionFlag.get(section)) {
                // 不显示，向右箭头
                categoryHeaderHolder.categoryView.setIndicatorRight();
                categoryHeaderHolder.categoryView.setVisibilityForRightBtn(View.GONE);
            } else {
                // 显示，向下箭头
                categoryHeaderHolder.categoryView.setIndicatorBottom();
                categoryHeaderHolder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
            }
            categoryHeaderHolder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));
            return convertView;
        }

        /**
         * Holds the section index for one header, so its left tap and its more tap both act on
         * that section.
         */
        class CategoryClickListener implements MyOnClick.OnClickCategoryListener {
            private int section;

            public CategoryClickListener(int section) {
                this.section = section;
            }

            /**
             * Opens the full market list for this section, passing its title, market id (33 for
             * section 1, 32 for section 2) and the section's sort type and mode. Section 0's
             * header is hidden, so this handler is reached only for sections whose
             * marketIds[section - 1] exists.
             */
            @Override
            public void onClickMore(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Title", sections[section]);
                bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
                bundle.putInt("HQ_SHICHANG_MARKETID", marketIds[section - 1]);
                bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
                bundle.putInt("sectionSortType", sectionSortType[section]);
                bundle.putInt("sectionSortMode", sectionSortMode[section]);
                // A resource flag chooses between two ways to open the screen: starting it by its
                // registered name with the hide transition suppressed, or switching directly to
                // HqShiChangActivity.
                if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
                    BaseSherlockFragmentActivity.isNoHideTransition = true;
                    KActivityMgr.startActivityForResult((ActivityHost) HQGangGuTongViewLoaderNew.this.activity, ResourceUtils.getString(R.string.hq_shi_chang_activity), bundle, -1, false);
                } else {
                    KActivityMgr.switchActivity((ActivityHost) HQGangGuTongViewLoaderNew.this.activity, HqShiChangActivity.class, bundle, -1, false);
                }
            }

            /**
             * Toggles folding. Folding sets the visible count to 0; unfolding restores the row
             * count from hqData and shows a no-data toast when that count is 0.
             * currentClickSection is recorded first so the pinned float header shows the matching
             * arrow. The next header bind works the flag out again from the count, so an unfolded
             * empty section goes back to folded.
             */
            @Override
            public void onClickLeft(View v) {
                currentClickSection = section;
                hideSectionFlag.set(section, !hideSectionFlag.get(section));
                if (hideSectionFlag.get(section)) {
                    mGangGuAdapter.setSectionItemCount(section, 0);
                } else {
                    if (hqData[section].length <= 0) {
                        ToastHelper.showToast(mActivity, "暂无数据");
                    }
                    mGangGuAdapter.setSectionItemCount(section, hqData[section].length);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * 判断floatView是否合首标题View显示
         */
        @Override
        public boolean isHideFloatView() {
            // The pinned float header is always shown.
            return false;
        }

        /**
         * 目前只用来刷新floatView中的标题向上向下箭头
         */
        @Override
        public void currentHeaderFloatView(View convertView) {
            // Only the arrow is updated. It follows the fold flag of currentClickSection, the last
            // section whose header was tapped, which is section 0 before any tap.
            if (convertView != null) {
                CategoryView categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
                if (hideSectionFlag.get(currentClickSection)) {
                    categoryView.setIndicatorRight();
                } else {
                    categoryView.setIndicatorBottom();
                }
            }
        }

        /**
         * These holders store child views in each recycled row's tag, so binding does not call
         * findViewById again.
         */
        private class CategoryHeaderHolder {
            CategoryView categoryView;
        }

        private class StockItemHolder {
            TextView stockNameView;
            TextView stockCodeView;
            TextView stockCurValueView; //最新价(元)
            TextView stockZdfView; //涨跌幅
            TextView stockType; //市场类型
            ImageView stockTypeImg;
        }

        /**
         * 港股通额度信息
         */
        private class EduHolder {
            TextView txt_title_hgt; //标题文本城
            TextView txt_hgt_todayLimit; //今日额度数额显示
            TextView txt_title_sgt; //标题文本城
            TextView txt_sgt_todayLimit; //今日额度数额显示
            LinearLayout ll_ganggutong_edu; //港股通额度背景
            TextView txt_Trading_day; //交易日显示
            TextView txt_updateTime; //更新时间
        }
    }

    /**
     * Divider of the quota row, captured when that row is inflated and recoloured each time the
     * quota row is bound.
     */
    public View mV_ganggu_divider;

    /**
     * 港股通额度
     *
     */
    private class EduRequestCallback extends ProtocolCallback {
        /**
         * Handles the replies to both quota requests and tells them apart by whether the reply's
         * req_market is empty.
         */
        public EduRequestCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Moves the chain forward. When the finished request named no market, it sends the second
         * quota request with flag 'sgt'; otherwise it sends the list request. One refresh
         * therefore runs the first quota request, then the second, then the list.
         */
        @Override
        protected void onShowStatus(int code, ProtocolStatus args) {
            super.onShowStatus(code, args);
            MarketRequest reqData = (MarketRequest) args.getProtocol();
            String type = reqData.req_market;
            if (StringUtils.isEmpty(type)) {
                reqEDu(false, "sgt");
            } else {
                reqSGTHQ(false);
            }
        }

        /**
         * Stores the first quota figure together with the update time and trade message, or only
         * the second figure when a market is named. It then rebinds so the quota row shows the new
         * values.
         */
        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol data) {
            super.onSuccess(status, data);
            MarketRequest reqData = (MarketRequest) data;
            String type = reqData.req_market;
            if (StringUtils.isEmpty(type)) {
                edu_todayLimit = reqData.resp_lastAmount;
                edu_updateTime = reqData.getUpdateTime();
                edu_tradeMessage = reqData.getTradeMessage();
            } else {
                edu_sgt_todayLimit = reqData.resp_lastAmount;
            }
            mGangGuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理港股通获取的行情数据
     *
     */
    private class SectionRequestCallback extends ProtocolCallback {

        /**
         * Section passed in by reqSGTHQ; onSuccess overwrites it with 2 before using it.
         */
        private int section;

        public SectionRequestCallback(Activity activity, int section) {
            super(activity);
            this.section = section;
            this.activity = activity;
        }

        /**
         * Rebuilds sections 1 and 2 from the four groups in the reply. Each section array is sized
         * to the sum of its two group counts, and each group is read into temporary row and colour
         * arrays. Rows are then copied in, with the second group offset by the first group's
         * count. Example with counts {5,5,3,4}: section 1 gets 10 rows, group 0 at 0 to 4 and
         * group 1 at 5 to 9; section 2 gets 7 rows, group 2 at 0 to 2 and group 3 at 3 to 6.
         */
        @Override
        protected void onSuccess(ProtocolStatus args, AProtocol data) {
            super.onSuccess(args, data);
            BlockListRequest reqData = (BlockListRequest) data;
            // Indices 0 to 3 of the count array are read directly, so the reply must carry at
            // least four group counts.
            hqData[1] = new String[reqData.resp_wCount_array[0] + reqData.resp_wCount_array[1]][dataLen];
            colors[1] = new int[reqData.resp_wCount_array[0] + reqData.resp_wCount_array[1]][showDataLen];
            hqData[2] = new String[reqData.resp_wCount_array[2] + reqData.resp_wCount_array[3]][dataLen];
            colors[2] = new int[reqData.resp_wCount_array[2] + reqData.resp_wCount_array[3]][showDataLen];
            for (int i = 0; i < reqData.resp_wCount_array.length; i++) {

                // The temporary arrays for group i are passed, with the reply and the index i, to
                // HQViewControl.hqDataArray and then copied row by row into the section.
                String[][] m_hqData = new String[reqData.resp_wCount_array[i]][dataLen];
                int[][] m_hqColor = new int[reqData.resp_wCount_array[i]][dataLen];
                HQViewControl.hqDataArray(reqData, m_hqData, m_hqColor, -1, 0, i);
                // 每两组数据合并到同一板块，后一组接在前一组之后
                if (i == 1) {
                    for (int j = 0; j < m_hqData.length; j++) {
                        // The second group of each pair starts after the rows returned for the
                        // first group.
                        hqData[1][j + reqData.resp_wCount_array[0]] = m_hqData[j];
                        colors[1][j + reqData.resp_wCount_array[0]] = m_hqColor[j];
                    }
                } else if (i == 0) {
                    for (int j = 0; j < m_hqData.length; j++) {
                        hqData[1][j] = m_hqData[j];
                        colors[1][j] = m_hqColor[j];
                    }
                } else if (i == 3) {
                    for (int j = 0; j < m_hqData.length; j++) {
                        hqData[2][j + reqData.resp_wCount_array[2]] = m_hqData[j];
                        colors[2][j + reqData.resp_wCount_array[2]] = m_hqColor[j];
                    }
                } else {
                    // Handles group 2 and any index other than 0, 1 and 3, copying from row 0 of
                    // section 2.
                    for (int j = 0; j < m_hqData.length; j++) {
                        hqData[2][j] = m_hqData[j];
                        colors[2][j] = m_hqColor[j];
                    }
                }
            }
            //此处设置请求成功返回
            section = 2;
            // Sets section 2's visible count, and the loop below sets section 1's, so every list
            // reply reopens a section the user had folded.
            setChildSection(section);
            //设置是否展开
            if (isFirst && section == 2) { //第一次进行展开设置
                isFirst = false;
            }
            for (int i = 1; i < section; i++) {
                mGangGuAdapter.setSectionItemCount(i, hqData[i].length);
            }

            mGangGuAdapter.notifyDataSetChanged();
        }

        /**
         * Sends the list request again until reqCount reaches reqAllNum, then ends both progress
         * indicators; the comment on reqCount traces the counts.
         */
        @Override
        protected void onShowStatus(int code, ProtocolStatus args) {
            super.onShowStatus(code, args);

            // 未达到请求次数时继续请求，否则结束刷新
            if (reqCount < reqAllNum) {
                reqCount++;
                reqSGTHQ(true);
            } else {
                hideNetReqProgress();
            }

        }

        /**
         * Shows a toast with the list failure message when the list request cannot connect.
         */
        @Override
        protected void onConnError(ProtocolStatus args) {
            ToastUtil.show(HQGangGuTongViewLoaderNew.this.mActivity, ResourceUtils.getString(R.string.kds_hq_ggt_req_failure));
        }

    }

}
