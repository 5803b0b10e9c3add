/*
 * Shows a sortable, paged quote table of options in a fixed-header table and opens a detail screen
 * when a row is tapped. onViewCreated wires the table adapter, and scrolling, sort-header changes,
 * resume and auto refresh all lead to requestQuotes. requestQuotes sends a page request built from
 * the shared beginIndex, pageCount, pxField and pxType. QuoteResponseCallback merges the returned
 * page into full-length hqData/colors arrays, redraws the table and caches selected columns in
 * StockCache. onItemClick reads those same columns from hqData into SharedBundleHolder.bundle
 * before switching activity.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.StockTableAdapter;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class GgQqPTSherlockFragmentNew extends BaseHangQingFragment implements View.OnClickListener,View.OnCreateContextMenuListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	
	

    /**
     * Row margin used by onScrollStateChanged, both as the scroll distance that triggers a new
     * request and as the number of rows requested above the first visible one.
     */
    public static final int ABOVE_PRELOAD = 6;// 预加载余量
    private TableFixHeaders mTableFixHeaders;
    // 行情数据列数
    protected int dataLen = 19;
    /**
     * Copied from dataLen when the instance is initialised, so it starts at 19; later changes to
     * dataLen do not carry over.
     */
    protected int showDataLen = dataLen;

    /**
     * Starts with zero rows, so the fillTable call in onViewCreated shows only headers until the
     * first response arrives.
     */
    private String [][] hqData = new String [0][dataLen];
    private int [][] colors = new int[0][showDataLen];
    /**
     * 是否可排序
     */
    private boolean isSortable = true;
    /** 
     * 表开始索引
     */
    protected int beginIndex = 0 ;
    
    /** 
     * 总数量
     */
    protected int totalCount = 0 ;
    
    /**
     * 上次请求的起始位置
     */
    private int lastPosition = 0 ;
    /** 
     * 本次表请求多少数据
     */
    protected int pageCount = 20 ;
    private int [] titlesClickIdxs;
    private StockTableAdapter<String> matrixTableAdapter;
    /**
     * Column header texts, passed to the adapter in onViewCreated.
     */
    private String [] titles = ResourceUtils.getStringArray(R.array.hq_ggqq_titles);;

    private SVGView svg_right_arrows;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            // Inflated without attaching; the container only supplies layout parameters.
            View contentView = inflater.inflate(
                    R.layout.kds_hq_geguqiquan_pt_new_layout, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
        // The arrow hint starts visible and is then toggled by the scroll listener below.
        svg_right_arrows.setSVGRenderer(
                SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_right_arrows"), null);
        svg_right_arrows.setVisibility(View.VISIBLE);
        mTableFixHeaders = (TableFixHeaders)view.findViewById(R.id.tfh_ggqq_pt_stock);
        mTableFixHeaders.setOnScrollChangedListener(new TableFixHeaders.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl,
                    int oldt, int scrollState) {
                // The arrow shows only when scrollState is 0 and offset t is under 100; for
                // example t = 150 hides it even at rest.
                if(scrollState == 0 && t < 100){
                    if (svg_right_arrows.getVisibility() != View.VISIBLE) {
                        svg_right_arrows.setVisibility(View.VISIBLE);
                    }    
                } else {
                    if (svg_right_arrows.getVisibility() != View.GONE) {
                        svg_right_arrows.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollFinished(int state, int l, int t,
                    int beginIndex, int endIndex) {
                Logger2.debug("tag"," onScrollFinished onScrollFinished");
                // The table's first visible row becomes the start of the next request; only state
                // 1 actually sends one.
                GgQqPTSherlockFragmentNew.this.beginIndex = beginIndex;
                if(state == 1){
                    requestQuotes(true);
                }
            }

        });
        matrixTableAdapter = new StockTableAdapter<String>(mActivity, titles);
        mTableFixHeaders.setAdapter(matrixTableAdapter);
        matrixTableAdapter.setKdsOnLongClickListener(new StockTableAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClick2() {
            }
        });
        matrixTableAdapter.setOnPxChangedListener(new StockTableAdapter.OnPxChangedListener() {
            @Override
            public void onPxChanged(int px_field, int px_type) {
                // Setting sortChanged makes the next response rebuild the whole table instead of
                // merging rows into data sorted the old way.
                pxField = px_field;
                pxType = px_type;
                sortChanged = true;
                requestQuotes(true);
            }
        });
        matrixTableAdapter.setMainType(8);
        // Draws the initial, empty table.
        fillTable(hqData, colors,beginIndex);
    }
    
    /**
     * The adapter takes the whole arrays each time, and notifyDataSetChanged redraws them.
     */
    protected void fillTable(String [][] data, int[][] colors,
            int startPosition){
        matrixTableAdapter.setHangQingType(1);
        matrixTableAdapter.setDatas(data);
        matrixTableAdapter.setDataColors(colors);
        matrixTableAdapter.notifyDataSetChanged();
    }


    

    

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.hideSearchButton();
        String inputKey = null;
        // The tab manager is looked up under the "KDS_PT" key; when it exists, the tab is chosen
        // by the intent's InputContentKey extra, or else the current tab is re-initialised by
        // index.
        ActionBarTabSwitchManager abtsm = ((BaseSherlockFragmentActivity)mActivity).getActionBarTabSwitchMangger("KDS_PT");
        if (abtsm != null) {
            if (getIntent() != null
                    && !StringUtils.isEmpty(inputKey = getIntent().getStringExtra("InputContentKey"))) {
                abtsm.initTab(inputKey);
                
            } else {
                abtsm.initTab(abtsm.getCurrentTab().index);
            }
            
            com.fennovik.android.phone.AnalyticsHelper.trackMode(mActivity,
                    "mode_hangqing_KDS_PT");
            
            // The bottom bar highlight is picked from the current tab's groupFunKey.
            onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(abtsm.getCurrentTab().groupFunKey));
            
        } else {
            //JSON获取题目
        	List<Map<String, String>> mList = JsonConfigsParser
					.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
							"KDS_Common_Tabbar", new String[] { "functionCode",
									"simpleName", "traditionalName",
									"iconUrlNor", "iconUrlSel" });
        	if(mList != null && mList.size() > 0) {
				Iterator<Map<String, String>> mIterator = mList.iterator();
				// Each non-matching entry sets the fallback title, and a KDS_HangQing entry
				// overrides it and stops the loop. For entries [X, KDS_HangQing], the title ends
				// as the configured name; with no match, it stays the fallback.
				while (mIterator.hasNext()) {
					Map<String, String> m = mIterator.next();
					if("KDS_HangQing".equals(m.get("functionCode"))){
						mActionBar.resetTitleToDefault();
			            // == compares references, so the traditional name is used only when
			            // getCurrentLocale returns the Locale.TRADITIONAL_CHINESE constant itself;
			            // otherwise the simple name is used.
			            mActionBar.setTitle(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? m
									.get("traditionalName") : m.get("simpleName"));
						break;
					} else {
						mActionBar.resetTitleToDefault();
		                mActionBar.setTitle("个股期权");
					}
				}
			} else {
				mActionBar.resetTitleToDefault();
                mActionBar.setTitle("个股期权");
			}
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each resume sends a non-silent request for the current beginIndex.
        refresh();
    }
    
    @Override
    public void refresh() {
        super.refresh();
        // Manual refresh requests non-silently, while autoRefresh below passes true.
        requestQuotes(false);
    }
    
    @Override
    public void autoRefresh() {
        super.autoRefresh();
        requestQuotes(true);
    }
    
    /**
     * 默认行情排序字段
     */
    protected int pxField = 8;
    /**
     * 默认行情排序方式
     */
    protected int pxType = 1;
    /**
     * 排序方式已改变，下次返回时重建整表
     */
    private boolean sortChanged = false;
    protected void requestQuotes(boolean isSilent) {
        // Progress is shown before sending; the callback hides it on an empty page or in
        // onShowStatus.
        showNetReqProgress();
        AlarmRequestSender.send(9,
                0,
                pxField,
                pxType,
                beginIndex,
                pageCount,
                "",
                new QuoteResponseCallback(mActivity),
                "PTBJ",
                2,isSilent);
    }

    /**
     * 行情请求回调
     */
    private class QuoteResponseCallback extends ProtocolCallback {

        public QuoteResponseCallback(Activity activity) {
            super(activity);
        }
        

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
            BlockListRequest req = (BlockListRequest) protocol;
            // An empty page leaves the table, beginIndex and auto refresh untouched.
            if (req.resp_wCount == 0) {
                hideNetReqProgress();
            } else {
                String [][] tmpData = null;
                int [][] tmpColors = null;
                // The server's start index replaces the requested one, so rows land where the
                // server says they belong.
                beginIndex = req.resp_wFrom;
                totalCount = req.resp_wTotalCount;
                // The full table is sized to the server's total count, and rows not yet loaded
                // show "--". It is rebuilt when that total or the sort changes, so loaded rows
                // survive paging while the total and sort stay the same.
                if (hqData==null || hqData.length != req.resp_wTotalCount || sortChanged){
                    sortChanged = false;
                    // Array.newInstance with two dimensions builds a rectangular totalCount ×
                    // dataLen array.
                    hqData = (String[][]) Array.newInstance(String.class, new int[]{req.resp_wTotalCount, dataLen});
                    colors = (int[][]) Array.newInstance(int.class, new int[]{req.resp_wTotalCount, showDataLen});
                    for (int i=0;i<req.resp_wTotalCount;i++){
                        for (int j=0;j<dataLen;j++){
                            hqData[i][j]="--";
                            colors[i][j]=0;
                        }
                    }
                }
                tmpData = (String[][]) Array.newInstance(String.class, new int[]{req.resp_wCount, dataLen});
                tmpColors = (int[][]) Array.newInstance(int.class, new int[]{req.resp_wCount, showDataLen});
                // Converts the response rows into the temporary page arrays.
                HQViewControl.hqData(req,tmpData,tmpColors,-1,8);

                lastPosition = req.req_wFrom;
                // Example: total 100, from 40, count 20 puts page rows 0..19 into rows 40..59, and
                // the other rows keep earlier data or "--". Rows are replaced by reference, and
                // from + count must not exceed the total, or the index goes out of bounds.
                for (int i=beginIndex ;i<beginIndex+ req.resp_wCount;i++){
                    hqData[i]=tmpData[i-beginIndex];
                    colors[i] = tmpColors[i-beginIndex];
                }
                fillTable(hqData, colors, beginIndex);
                // Columns 0, 1, 16 and 17 are the ones onItemClick reads as name, code, market id
                // and stock type.
                StockCache.clear();
                StockCache.save(hqData,new int[]{0,1,16,17});
                // Auto refresh is enabled only after a non-empty page has been merged.
                setCanAutoRefresh(true);
            }
        }

        @Override
        protected void onShowStatus(int statusCode, ProtocolStatus status) {
            super.onShowStatus(statusCode, status);
            // The progress indicator is hidden after the base class has handled the status.
            hideNetReqProgress();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onClick(View v) {
        // Clicks are only recorded for event tracing.
        NBSEventTrace.onClickEvent(v);
    }
    
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private int mOldFirstVisibleItem;
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // At rest, the first visible row is compared with the one at the last reload. Going up
        // more than ABOVE_PRELOAD rows, or down more than pageCount − visible − ABOVE_PRELOAD
        // rows, reloads. With 10 visible rows, moving from 0 to 12 exceeds 4 and sets beginIndex
        // to 6; moving to 5 sets it to 0.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            boolean isFirstItemMargin = mOldFirstVisibleItem
                    - mFirstVisibleItem > ABOVE_PRELOAD;
            boolean isLastItemMargin = mFirstVisibleItem - mOldFirstVisibleItem > pageCount
                    - mVisibleItemCount - ABOVE_PRELOAD;

            if (isFirstItemMargin | isLastItemMargin) {
                beginIndex = mFirstVisibleItem > ABOVE_PRELOAD ? mFirstVisibleItem
                        - ABOVE_PRELOAD : 0;
                refresh();
                mOldFirstVisibleItem = mFirstVisibleItem;
            }
        }
    
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Only the positions are recorded here, for use when scrolling stops.
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // position indexes the full-length hqData directly, so it must be below the server total,
        // and before any response the array has no rows.
        String stockCode = hqData[position][0+1];
        short marketId = (short) MarketIdParser.parse(hqData[position][0+16]);
        short stockType = (short) MarketIdParser.parse(hqData[position][0+17]);
        SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
        SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
        SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
        SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
        SharedBundleHolder.bundle.putInt("HQ_FROM",1);
        // The position is stored relative to the current page start.
        SharedBundleHolder.bundle.putInt("HQ_POSITION",position -beginIndex);
        if (SharedBundleHolder.bundle != null) {
            StockCache.clear();
            // Unlike the save in the callback, this one also records the current beginIndex and
            // pageCount.
            StockCache.save(hqData,new int[]{0,1,16,17},new int[]{beginIndex,pageCount});
            KActivityMgr.switchActivity((ActivityHost) mActivity, ResourceUtils
                    .getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, false);
        }
    }

}
