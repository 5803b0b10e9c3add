/*
 * Shows a pull-to-refresh list with a pinned header, where each row has a name, a latest price and
 * a percentage change, and most rows also get a country flag image chosen from the name. The data
 * is fetched through AlarmRequestSender under the "hq_quanqiuguzhi" tag. getContentView builds the
 * list once, and both refresh and autoRefresh go through req. On its first call, req shows any
 * cached rows before it sends the request. A RequestCallback fills the shared hqData and colors
 * arrays from the response, saves them with CacheManager and tells the adapter to redraw.
 * QuanQiuAdapter reads those arrays by row, and its header lets the user cycle the price or change
 * sort order, which sends the request again with the new order.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseContentView;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class HQQuanQiuViewLoader extends BaseContentView{


    /**
     * Root view, inflated by getContentView on its first call and reused after that; onRefreshSkin
     * recolours it only once it exists.
     */
    private View view;
    /** 可滚动的ListView */
    private PullToRefreshPinnedHeaderListView mPullRefreshListView;
    /**
     * Created in the constructor, before any view exists, so applyCache can always call
     * notifyDataSetChanged on it, even when getContentView has not run yet.
     */
    private QuanQiuAdapter mQuanQiuAdapter;
    /** 返回的数组下标 0名名称，1块名名称，2最新价，3涨跌幅 */
    private String[][] hqData;
    /** 字体颜色数据对应行列数据下标，分别为返回参数中的下标位置 */
    private int colors[][];


    /** 返回字段长度 */
    private int dataLen = 18;
    /** 分页起始位置,从0开始,默认第一页是0 */
    private int beginIndex = 0;
    /** 分页数据条数 */
    private int pageCount = 99;
    /** 排序字段：首先依据此字段进行排序（顺序从左到右） */
    private final int[] sectionSortTypeArr = {
            5,//最新价
            8,//涨跌幅
            21//默认
    };
    private int sectionSortType = sectionSortTypeArr[2];
    /**
     * Index into sectionSortTypeArr, and its value is what req actually sends as the sort field. A
     * price header tap sets it to 0 and a change header tap sets it to 1. When the mode cycle
     * comes back to -1, it goes back to 2, the default field 21.
     */
    private int currentSortTypeIndex = 2 ;
    /** 排序方式：第一组排序字段对应的值为 1 ：升序,0 ：降序 -1：默认位置*/
    private final int[] sectionSortModeArr = {
            1,//升序
            0,//降序
            -1//初始值
    };
    /**
     * Mode value passed straight to the request; it starts at -1, the default order, and only the
     * header clicks change it.
     */
    private int sectionSortMode = sectionSortModeArr[2];
    /**
     * Position in sectionSortModeArr, shared by both header columns. Each tap moves it one step
     * through 2 → 0 → 1 → 2, whichever column is tapped.
     */
    private int currentSortModeIndex = 2 ;


    /**
     * Lets only the first req call try the cache, so saved rows can appear before the first
     * response arrives.
     */
    private boolean isFirstRequest = true ;
    /**
     * Gate for showByCache, which does nothing while this is false. It is cleared after a
     * successful cache load and then set from the result of saveView after each non-empty
     * response.
     */
    private boolean isCacheChanged = true ;

    /**
     * Hosting fragment, used here only to show and hide its network progress indicator.
     */
    private BaseSherlockFragment mBaseSherlockFragment ;

    /**
     * Only stores the fragment and creates the adapter; no view is built and no request is sent
     * until getContentView and refresh or autoRefresh are called.
     */
    public HQQuanQiuViewLoader(Activity activity,BaseSherlockFragment baseSherlockFragment) {
        super(activity);
        mBaseSherlockFragment = baseSherlockFragment ;

        mQuanQiuAdapter = new QuanQiuAdapter(activity);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the layout on the first call only and returns the same view afterwards, so the
     * refresh listener, item listener and adapter are attached exactly once.
     */
    @Override
    public View getContentView() {
        if(view==null){

            // The background is read from the current skin; onRefreshSkin sets it again when the
            // skin changes.
            view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));


            mPullRefreshListView = (PullToRefreshPinnedHeaderListView)view.findViewById(R.id.pinned_pull_refresh_list);
            // The pinned list is given TitleFloatRoot as its float view, which holds the section
            // header while rows scroll.
            FrameLayout titleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
            ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView(titleFloatRoot);
            // 监听下拉刷新事件
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
                    // A pull-down sends a non-automatic request; hideNetReqProgress later ends the
                    // pull animation through onRefreshComplete.
                    refresh();
                }
            });

            // 设置单击ListItem监听器
            mQuanQiuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
                @Override
                public void onClick(int section, int position, View view) {
                    //整个ListItem点击，如果要获取ItemView中的具体某一部分控件，可以在实例化每个ListView item控件的时候就加上OnClickListener

                }
            });
            // The adapter may already hold cached rows at this point, because it was created in
            // the constructor and the callbacks can fill it before the list exists.
            mPullRefreshListView.setAdapter(mQuanQiuAdapter);// 为ListView设置Adapter数据 
        }
        return view;
    }

    /**
     * Manual refresh; it differs from autoRefresh only in the log text and the false isAuto flag
     * passed on to AlarmRequestSender.
     */
    @Override
    public void refresh() {
        Logger2.log("TAG", "ViewLoader:全球数据：refresh()");
        req( false );
    }

    @Override
    public void autoRefresh() {
        Logger2.log("TAG", "ViewLoader:全球数据：autoRefresh()");
        req( true );
    }

    /**
     * 隐藏进度条，下拉刷新结束
     */
    private void hideNetReqProgress(){
        // Both targets are null-checked because a callback can arrive before getContentView has
        // created the list.
        if(mBaseSherlockFragment!=null){
            mBaseSherlockFragment.hideNetReqProgress();
        }
        if(mPullRefreshListView!=null){
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**通过国家名字获取国家的国际logo*/
    private int getImgIdByName(String contryName){
        // Keys are tested with contains in the order written, and the first hit wins. For example,
        // a name containing 罗素3000成长 stops at that branch and never reaches the plain 罗素3000 key
        // below it.
        int contryImgId = R.drawable.kds_hq_global_unknown;// 默认的未知图片

        // An empty name keeps the unknown image. A non-empty name that matches no key falls
        // through to the final else and gets the China image, not the unknown one.
        if(!StringUtils.isEmpty(contryName)){
            if(contryName.contains("深圳B股")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("深圳A股")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("深圳成指")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("台湾加权")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("上海A股")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("上海B股")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("上海综合")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("沪深300")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("中小板指")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("创业板指")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("台湾加权")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("海峡中国")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("台湾店头")){
                contryImgId = R.drawable.kds_hq_china;
            }else if(contryName.contains("巴西股市")){
                contryImgId = R.drawable.kds_hq_brazil;
            }else if(contryName.contains("俄罗斯")){
                contryImgId = R.drawable.kds_hq_russia;
            }else if(contryName.contains("香港恒生")){
                contryImgId = R.drawable.kds_hq_hongkong;
            }else if(contryName.contains("香港红筹")){
                contryImgId = R.drawable.kds_hq_hongkong;
            }else if(contryName.contains("香港国企")){
                contryImgId = R.drawable.kds_hq_hongkong;
            }else if(contryName.contains("德国股市")){
                contryImgId = R.drawable.kds_hq_germany;
            }else if(contryName.contains("NASDAQ")){
                contryImgId = R.drawable.kds_hq_america;
            }else if(contryName.contains("法国股市")){
                contryImgId = R.drawable.kds_hq_france;
            }else if(contryName.contains("新加坡")){
                contryImgId = R.drawable.kds_hq_singapore;
            }else if(contryName.contains("英国股市")){
                contryImgId = R.drawable.kds_hq_england;
            }else if(contryName.contains("S&P 500")){
                contryImgId = R.drawable.kds_hq_america;
            }else if(contryName.contains("道琼工业")){
                contryImgId = R.drawable.kds_hq_america;
            }else if(contryName.contains("加拿大")){
                contryImgId = R.drawable.kds_hq_canada;
            }else if(contryName.contains("瑞士股市")){
                contryImgId = R.drawable.kds_hq_switzerland;
            }else if(contryName.contains("韩国股市")){
                contryImgId = R.drawable.kds_hq_korea;
            }else if(contryName.contains("日经225")){
                contryImgId = R.drawable.kds_hq_japan;
            }else if(contryName.contains("800014")){
                contryImgId = R.drawable.kds_hq_india;
            }else if(contryName.contains("葡萄牙")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("意大利")){
                contryImgId = R.drawable.kds_hq_italy;
            }else if(contryName.contains("委內瑞拉")){
                contryImgId = R.drawable.kds_hq_venezuela;
            }else if(contryName.contains("西班牙")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("南非股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("芬兰股市")){
                contryImgId = R.drawable.kds_hq_finland;
            }else if(contryName.contains("比利時")){
                contryImgId = R.drawable.kds_hq_belgium;
            }else if(contryName.contains("荷兰股市")){
                contryImgId = R.drawable.kds_hq_holland;
            }else if(contryName.contains("土耳其")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("丹麦股市")){
                contryImgId = R.drawable.kds_hq_denmark;
            }else if(contryName.contains("奧地利")){
                contryImgId = R.drawable.kds_hq_austria;
            }else if(contryName.contains("希腊股市")){
                contryImgId = R.drawable.kds_hq_greece;
            }else if(contryName.contains("卢森堡")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("爱尔兰")){
                contryImgId = R.drawable.kds_hq_ireland;
            }else if(contryName.contains("瑞典股市")){
                contryImgId = R.drawable.kds_hq_sweden;
            }else if(contryName.contains("匈牙利")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("捷克股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("AMEX生技")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("挪威股市")){
                contryImgId = R.drawable.kds_hq_norway;
            }else if(contryName.contains("NBI生技")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("费城油业")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("以色列")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("智利股市")){
                contryImgId = R.drawable.kds_hq_chile;
            }else if(contryName.contains("秘鲁股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("杜拜股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("冰岛股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("埃及股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("AMEX石油")){
                contryImgId = R.drawable.kds_hq_oil;
            }else if(contryName.contains("NYSE能源")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("波兰股市")){
                contryImgId = R.drawable.kds_hq_poland;
            }else if(contryName.contains("AMEX能源")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("澳洲股市")){
                contryImgId = R.drawable.kds_hq_australia;
            }else if(contryName.contains("罗素2000")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("马来西亚")){
                contryImgId = R.drawable.kds_hq_malaysia;
            }else if(contryName.contains("阿布扎比")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("新西兰")){
                contryImgId = R.drawable.kds_hq_newzealand;
            }else if(contryName.contains("东证一部")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("罗素3000成长")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("罗素3000")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("道琼贵金属")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("罗素3000价值")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("罗素1000")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("菲律宾")){
                contryImgId = R.drawable.kds_hq_philippines;
            }else if(contryName.contains("泰国股市")){
                contryImgId = R.drawable.kds_hq_thailand;
            }else if(contryName.contains("JASDAQ")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("墨西哥")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("费城药物")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("CBOE黄金")){
                contryImgId = R.drawable.kds_hq_golden;
            }else if(contryName.contains("百慕达")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("东证二部")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("越南股市")){
                contryImgId = R.drawable.kds_hq_vietnam;
            }else if(contryName.contains("牙买加")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("巴基斯坦")){
                contryImgId = R.drawable.kds_hq_pakistan;
            }else if(contryName.contains("印度股市")){
                contryImgId = R.drawable.kds_hq_india;
            }else if(contryName.contains("费城金银")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("AMEX金虫")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("印尼股市")){
                contryImgId = R.drawable.kds_hq_indonesia;
            }else if(contryName.contains("蒙古股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("约旦股市")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("费城半导体")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("奈及利亚")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else if(contryName.contains("阿根廷")){
                contryImgId = R.drawable.kds_hq_global_unknown;
            }else {
                contryImgId = R.drawable.kds_hq_china;
            }
        }

        return contryImgId;
    }

    /**
     *发送请求数据
     *isAuto 是否自动发起请求*/
    private void req(boolean isAuto) {
        // Only the first call reads the cache here; later cache reloads happen only through
        // onShowStatus.
        if( isFirstRequest ){
            isFirstRequest = false ;
            // This callback is used only to reach applyCache and is never passed to a request.
            RequestCallback requestCallback = new RequestCallback(activity);
            showByCache( requestCallback );
        }
        // The progress indicator is hidden again by onSuccess or onShowStatus of the callback that
        // the request below uses.
        mBaseSherlockFragment.showNetReqProgress();

        // Sends the sort field picked by currentSortTypeIndex (5, 8 or 21), the current mode (1, 0
        // or -1), start 0 and page size 99, with a new callback for each call. For example, after
        // one tap on the price title, index 0 and mode 1 are sent as field 5 with mode 1.
        AlarmRequestSender.send( sectionSortTypeArr[currentSortTypeIndex], sectionSortMode, beginIndex, pageCount,
                new RequestCallback(activity),
                "hq_quanqiuguzhi", isAuto );
    }
    /**
     * Same key for loading in showByCache and saving in onSuccess, so a save is what the next load
     * sees.
     */
    private static final String CACHE_KEY = "quanqiu_cache_key";
    /**
     * Loads the saved view under CACHE_KEY and copies it into the arrays through the given
     * callback. When nothing is cached, isCacheChanged stays true, so a later call tries again.
     */
    private void showByCache(RequestCallback requestCallback) {
        if( !isCacheChanged ) return ;

        CacheEntry cacheEntry = CacheManager.loadView( activity, CACHE_KEY  );
        if (cacheEntry != null) {
            requestCallback.applyCache( cacheEntry );
            isCacheChanged = false ;
        }
    }

    /**
     * Handles the result of one request. Its methods replace the outer hqData and colors fields,
     * which the adapter reads on its next redraw.
     */
    private class RequestCallback extends ProtocolCallback{
        public RequestCallback(Activity act) {
            super(act);
        }

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
            super.onSuccess(status, protocol);
            HQQuanQiuViewLoader.this.hideNetReqProgress();


            // The cast expects the protocol object to be a BlockListRequest; resp_wCount is the
            // number of rows it returned.
            BlockListRequest req = (BlockListRequest) protocol;
            int wCount = req.resp_wCount;
            // A zero count leaves the previous rows, from the cache or an earlier response, on
            // screen, and nothing is saved.
            if (wCount != 0) {
                // New arrays of wCount rows by dataLen (18) columns are built each time, so a
                // shorter response leaves no stale rows behind. HQViewControl then writes the text
                // into hqData and the text colours into colors at matching indexes.
                hqData = new String[wCount][dataLen];
                colors = new int[wCount][dataLen];

                //取得数据
                HQViewControl.hqQuanQiuGuZhiData(req,hqData,colors);

                // Passing null skips the cache copy and only notifies the adapter about the newly
                // filled arrays.
                applyCache(null);

                // The save result becomes isCacheChanged, so after a successful save a later
                // showByCache reloads exactly what was written.
                isCacheChanged = CacheManager.saveView( activity, CACHE_KEY, hqData, colors ) ;
            }
        }

        @Override
        protected void onConnError(ProtocolStatus status) {
            // Reports the failure with a toast and leaves any rows already shown in place.
            ToastUtil.show( activity, ResourceUtils.getString(R.string.kds_hq_qq_req_failure));
        }

        /**
         * With an entry, it replaces both arrays with the cached datas and colors; with null, it
         * keeps them. Either way it notifies the adapter, and it always returns true.
         */
        private boolean applyCache(CacheEntry cacheEntry) {
            if( cacheEntry!=null ) {
                hqData = (String[][]) cacheEntry.datas;
                colors = (int[][]) cacheEntry.colors;
            }
            mQuanQiuAdapter.notifyDataSetChanged();
            return true;
        }

        /**
         * Hides the progress indicator as well. A non-zero count makes it fall back to the cache,
         * which reloads only if isCacheChanged is still true.
         */
        @Override
        protected void onShowStatus(int count, ProtocolStatus status) {
            super.onShowStatus(count, status);
            HQQuanQiuViewLoader.this.hideNetReqProgress();

            if( count!=0 ) {
                HQQuanQiuViewLoader.this.showByCache(this);
            }
        }
    }

    /**
     * Adapter with one section whose rows mirror the outer hqData. Its counts come from those
     * fields, so it must be notified whenever they are replaced.
     */
    private class QuanQiuAdapter extends SectionedBaseAdapter {
        public LayoutInflater inflater;
        private Context mContext ;

        public QuanQiuAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            mContext = context ;
        }

        @Override
        public Object getItem(int section, int position) {
            return null;
        }

        @Override
        public long getItemId(int section, int position) {
            return 0;
        }

        @Override
        public int getSectionCount() {
            // With one section, the section arguments are ignored elsewhere, and position indexes
            // hqData directly.
            return 1;
        }

        @Override
        public int getCountForSection(int section) {
            // Zero rows until the cache or the first non-empty response sets hqData.
            return (hqData == null ? 0 : hqData.length);
        }

        /**
         * Reads only columns 0 (name), 2 (price) and 3 (change) of hqData, and columns 2 and 3 of
         * colors, so colors must have at least as many rows as hqData.
         */
        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Holder pattern: lookups and the divider colour run only when a row view is created,
            // and recycled views reuse the holder from their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.kds_hq_quanqiu_item_layout, null);
                holder.stockImgPng = (ImageView) convertView.findViewById(R.id.img_stock_png) ;
                holder.stockImg = (SVGView) convertView.findViewById(R.id.img_stock);
                holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
                holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
                holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);

                // 整个项目分界线颜色
                View bottomLineView = convertView.findViewById(R.id.hq_bottomlineView);
                bottomLineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null name is treated as an empty string so the contains checks below cannot throw;
            // the name text view still gets the raw value.
            String stockName = hqData[position][0] == null ? "" : hqData[position][0];

            // Four names use bitmap images in stockImgPng, and every other name draws an SVG
            // chosen by getImgIdByName. Both views have their visibility set on every bind,
            // because a recycled row may have shown the other kind of image.
            if(stockName.contains("西班牙")){
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_spain_png);
                holder.stockImgPng.setVisibility(View.VISIBLE);
                holder.stockImg.setVisibility(View.GONE);
            }else if(stockName.contains("秘鲁股市")){
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_peru_png);
                holder.stockImgPng.setVisibility(View.VISIBLE);
                holder.stockImg.setVisibility(View.GONE);
            }else if(stockName.contains("墨西哥")){
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_mexico_png);
                holder.stockImgPng.setVisibility(View.VISIBLE);
                holder.stockImg.setVisibility(View.GONE);
            }else if(stockName.contains("阿根廷")){
                holder.stockImgPng.setImageResource(R.drawable.kds_hq_argentina_png);
                holder.stockImgPng.setVisibility(View.VISIBLE);
                holder.stockImg.setVisibility(View.GONE);
            }else{ 
                holder.stockImg.setSVGRenderer( new SVGParserRenderer(mContext, getImgIdByName(stockName)),null);
                holder.stockImgPng.setVisibility(View.GONE);
                holder.stockImg.setVisibility(View.VISIBLE);
            }

            holder.stockNameView.setText( hqData[position][0] );
            // The name colour comes from the skin on every bind, so a skin change takes effect
            // when rows are rebound.
            holder.stockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
            holder.stockPriceView.setText( hqData[position][2] );
            // Price and change colours come from colors at the same row and column as their text,
            // as filled by HQViewControl or the cache.
            holder.stockPriceView.setTextColor(colors[position][2]);

            String stockZDFName = hqData[position][3];

            // A plus sign is added only to a non-empty value that has no minus sign and is not
            // exactly 0.00. So 1.25 becomes +1.25%, -0.40 stays -0.40%, 0.00 shows 0.00%, and a
            // differently written zero such as 0 becomes +0%.
            if(!StringUtils.isEmpty(stockZDFName)&&!stockZDFName.contains("-")&&!stockZDFName.equals("0.00")){
                stockZDFName = "+"+ stockZDFName ;
            }
            holder.stockZDFView.setText( stockZDFName+"%" );
            holder.stockZDFView.setTextColor(colors[position][3]);

            return convertView;
        }

        /**
         * Builds the title row once. The click listeners capture that first holder, so later calls
         * that get convertView back keep the same listeners and sort icons.
         */
        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent, final Bundle bundle) {

            if (convertView == null) {
                final ViewHolder holder = new ViewHolder();
                convertView =  inflater.inflate(R.layout.kds_hq_quanqiu_title_layout, null);
                // The header colours come from the skin only when the view is created.
                convertView.setBackgroundColor(SkinManager.getColor("topTabBarColor"));

                holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
                holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stock_price);
                holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);

                holder.priceImg = (SVGView)convertView.findViewById(R.id.img_price) ;
                holder.zdfImg = (SVGView)convertView.findViewById(R.id.img_zdf) ;

                // The change icon starts hidden, with the bottom icon already set; the price icon
                // keeps its layout state until the first tap.
                holder.zdfImg.setSVGRenderer( SVGManager.getSVGParserRenderer( mContext, "kds_sort_type_bottom"),null);
                holder.zdfImg.setVisibility(View.GONE);

                holder.stockNameView.setText(ResourceUtils.getString(R.string.kds_hq_stockName));
                holder.stockNameView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
                holder.stockPriceView.setText(ResourceUtils.getString(R.string.kds_hq_zuixinjia));
                holder.stockPriceView.setTextColor(SkinManager.getColor("topTabBarTextColor"));
                holder.stockZDFView.setText(ResourceUtils.getString(R.string.kds_hq_zhangfu));
                holder.stockZDFView.setTextColor(SkinManager.getColor("topTabBarTextColor"));


                // A price tap moves the shared mode cycle one step, switches the sort field to
                // price and sends a new request.
                holder.stockPriceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Wrapping at the array length gives the index cycle 2 → 0 → 1 → 2, which
                        // means the modes -1 → 1 → 0 → -1.
                        currentSortModeIndex ++ ;
                        if( currentSortModeIndex==sectionSortModeArr.length){
                            currentSortModeIndex = 0 ;
                        }
                        sectionSortMode = sectionSortModeArr[currentSortModeIndex];
                        // Index 0 selects field 5. The change icon is hidden so that only one
                        // column shows a sort mark.
                        currentSortTypeIndex = 0 ;

                        holder.zdfImg.setVisibility(View.GONE);
                        holder.priceImg.setVisibility(View.VISIBLE);

                        // Mode 0 shows the top icon and mode 1 the bottom icon. Mode -1 resets the
                        // field to index 2 (value 21) and hides the icon, so a third tap returns
                        // to the default order.
                        if( sectionSortMode==0 ){
                            holder.priceImg.setVisibility(View.VISIBLE);

                            holder.priceImg.setSVGRenderer( SVGManager.getSVGParserRenderer( mContext, "kds_sort_type_top")  ,null );
                        } else if( sectionSortMode==1 ) {
                            holder.priceImg.setVisibility(View.VISIBLE);

                            holder.priceImg.setSVGRenderer(SVGManager.getSVGParserRenderer(mContext, "kds_sort_type_bottom"),null);
                        } else {
                            currentSortTypeIndex = 2 ;
                            holder.priceImg.setVisibility(View.GONE);
                        }
                        // The new order takes effect only through this request, because the rows
                        // are not reordered locally.
                        refresh();
                    }
                });

                // Same cycle as the price column, but with field index 1 (value 8). Because the
                // mode index is shared, a change tap right after one price tap goes to mode 0
                // instead of starting at 1.
                holder.stockZDFView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        currentSortModeIndex ++ ;
                        if( currentSortModeIndex==sectionSortModeArr.length){
                            currentSortModeIndex = 0 ;
                        }
                        sectionSortMode = sectionSortModeArr[currentSortModeIndex];
                        currentSortTypeIndex = 1 ;

                        holder.zdfImg.setVisibility(View.VISIBLE);
                        holder.priceImg.setVisibility(View.GONE);

                        if( sectionSortMode==0 ){
                            holder.zdfImg.setSVGRenderer( SVGManager.getSVGParserRenderer( mContext, "kds_sort_type_top")  ,null);
                        } else if( sectionSortMode==1 ) {
                            holder.zdfImg.setSVGRenderer( SVGManager.getSVGParserRenderer( mContext, "kds_sort_type_bottom"),null);
                        } else {
                            // Back at mode -1, the default field 21 is sent and the change sort
                            // icon is hidden.
                            currentSortTypeIndex = 2 ;
                            holder.zdfImg.setVisibility(View.GONE);
                        }
                        refresh();
                    }
                });

                convertView.setTag(holder);
            } else {
                final ViewHolder holder = (ViewHolder) convertView.getTag();
            }

            return convertView;
        }

        @Override
        public boolean isHideFloatView() {
            return false;
        }

        @Override
        public void currentHeaderFloatView(View view) {
        }

        /**
         * Used by both row and header views. Rows fill the name, price and change texts and the
         * two flag views; the header fills the three titles and the two sort icons.
         */
        private class ViewHolder {
            TextView stockNameView;
            TextView stockPriceView;
            SVGView stockImg;
            ImageView stockImgPng;
            TextView stockZDFView;

            SVGView zdfImg ;
            SVGView priceImg ;
        }
    };

    /**
     * Sets the skin background on the root again and notifies the adapter, so rebinding reads the
     * name colour from the new skin.
     */
    @Override
    public void onRefreshSkin(){
        if(view!=null){
            view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        }
        if(mQuanQiuAdapter!=null){
            mQuanQiuAdapter.notifyDataSetChanged();
        }
    }
}
