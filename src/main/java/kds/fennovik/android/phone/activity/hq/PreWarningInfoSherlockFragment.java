/*
 * Shows a pull-to-refresh list of alert messages for the current account and lets the user clear
 * them. onViewCreated wires the list and sends the first query through loadWarningInfos. Later
 * queries are sent when scrolling stops with the first row visible. Every reply goes to the one
 * WarningInfoListener, which parses the JSON, appends to warningInfoItemArrayList and binds or
 * refreshes mAlertAdapter. The action bar's 清空 button confirms through a dialog and calls
 * clearWarnings; the same listener handles that reply by emptying the list, wiping stored read
 * flags and querying again, while isRepeatClick blocks a second clear during the request.
 */
package kds.fennovik.android.phone.activity.hq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.alarm.WarningClearProtocol;
import com.fennovik.common.protocol.alarm.WarningQueryProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import java.sql.Date;
import java.util.ArrayList;

import kds.szkingdom.android.phone.adapter.AlertAdapter;
import kds.fennovik.android.phone.util.WarningInfoItem;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预警提醒界面
 */
public class PreWarningInfoSherlockFragment extends BaseSherlockFragment {

    // 初次请求
    private boolean isfirstReq = true;
    /**
     * Holds the "time" of the last item in the most recent non-empty reply; every query after the
     * first starts from here.
     */
    private String lastReqTime = "";
    /**
     * Notice view shown only when a reply is empty and no items are held yet.
     */
    private LinearLayout ll_no_info_notice;

    /**
     * 请求预警提醒的条数
     */
    private int num = 10;
    /**
     * Set true when a clear is confirmed; set back to false when the clear reply arrives or any
     * request reports a non-zero status.
     */
    private boolean isRepeatClick = false;
    /**
     * One callback instance serves both query and clear requests; onSuccess tells them apart by
     * protocol type.
     */
    private WarningInfoListener listener;
    public AlertAdapter mAlertAdapter;
    private PullToRefreshListView mPullRefreshListView;
    private ActionBar mActionBar;
    /**
     * Accumulates items across queries, and the adapter is handed this same list through setDatas,
     * so appending here and calling notifyDataSetChanged updates the rows.
     */
    private ArrayList<WarningInfoItem> warningInfoItemArrayList = new ArrayList<WarningInfoItem>();

    @Override
    public void onResumeInit() {
        super.onResumeInit();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kds_prewarning_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ll_no_info_notice = (LinearLayout) view.findViewById(R.id.ll_no_info_notice);
        mPullRefreshListView = (PullToRefreshListView) view
            .findViewById(R.id.pull_refresh_list);

        // Created before the loadWarningInfos call at the end of this method, because every
        // request passes this listener.
        listener = new WarningInfoListener(getActivity());

        // Drops items and the adapter held from an earlier view, so a recreated view starts from an
        // empty list.
        warningInfoItemArrayList.clear();
        mAlertAdapter = null;

        ((ListView)mPullRefreshListView.getRefreshableView()).setOnScrollListener(
            new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            if (((ListView)mPullRefreshListView.getRefreshableView())
                                .getLastVisiblePosition() == ((ListView)mPullRefreshListView
                                .getRefreshableView()).getCount() - 1) {
                            }
                            // When scrolling settles with the first row visible, another batch is
                            // requested starting from lastReqTime, so reaching the top loads more.
                            if (((ListView)mPullRefreshListView.getRefreshableView())
                                .getFirstVisiblePosition() == 0) {
                                loadWarningInfos();
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
        ((ListView)mPullRefreshListView.getRefreshableView())
            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Bundle bundle = new Bundle();
                    // Points the stock detail screen at index 0 of StockCache's list, which is
                    // prepared here and then given the clicked item's name, code and market.
                    bundle.putInt("HQ_POSITION", 0);
                    StockCache.prepareCacheList();
                    StockCache stockCache = new StockCache();
                    // The item index is counted back from the end: with 5 items, position 1 reads
                    // index 4 and position 5 reads index 0. mAlertAdapter is set once a reply with
                    // items is bound, which is what gives the list rows to click.
                    stockCache.stockName = mAlertAdapter.WarningInfoItems
                        .get(mAlertAdapter.getCount() - position).tv_stockName;
                    stockCache.stockCode = mAlertAdapter.WarningInfoItems
                        .get(mAlertAdapter.getCount() - position).tv_stockCode;
                    stockCache.marketId = (short)mAlertAdapter.WarningInfoItems
                        .get(mAlertAdapter.getCount() - position).tv_marketId;
                    StockCache.addToCacheList(stockCache);
                    // Stores the item as read under its id in the yuJingName preferences;
                    // onSuccess reads the same key into isRead, and a successful clear wipes these
                    // flags.
                    SharedPrefs.putBoolean(AppConfig.yuJingName, mAlertAdapter.WarningInfoItems.get(mAlertAdapter.getCount() - position).id, true);
                    ToastUtil.show(mActivity, mAlertAdapter.WarningInfoItems
                        .get(mAlertAdapter.getCount() - position).tv_warning_message);
                    KActivityMgr.switchActivity((ActivityHost)mActivity, ResourceUtils
                        .getString(R.string.hq_stock_data_info_fragment_activity), bundle,
                        false);
                }
            });
        loadWarningInfos();
    }

    /**
     * Uses the fund id if non-empty, else the login user id, else an empty string. Shows the
     * network dialog, which the listener hides. The first call starts from the current date
     * formatted by DateUtil; later calls resume from lastReqTime, each asking for num (10) items.
     */
    private void loadWarningInfos() {
        String userID = LoginState.getUserId();
        String fundId = TouguUserInfo.getFundId();
        if(fundId.equals("")){
            if (!userID.equals("")){
                fundId = userID;
            }else{
                fundId="";
            }
        }
        showNetReqDialog(mActivity);
        if (isfirstReq) {
            // Cleared before sending, so even if the first request fails, later loads use
            // lastReqTime, which stays empty until a reply with items arrives.
            isfirstReq = false;
            AlarmRequestSender.requestWarningInfos(fundId,
                DateUtil.formatDate(new Date(System.currentTimeMillis())), num,
                listener, "zx_infoContent_cx",true);
        } else {
            AlarmRequestSender.requestWarningInfos(fundId, lastReqTime, num, listener, "zx_infoContent_cx",true);
        }
    }

    /**
     * Callback for both requests: onSuccess parses query replies and applies clear results, and
     * onShowStatus handles request status.
     */
    private class WarningInfoListener extends ProtocolCallback {

        public WarningInfoListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol apro) {
            int length=0;
            if (apro instanceof WarningQueryProtocol) {
                // Stops the refresh indicator before parsing, so it ends even if parsing throws.
                mPullRefreshListView.onRefreshComplete();
                WarningQueryProtocol p = (WarningQueryProtocol) apro;
                try {
                    // The reply's smsArray text is parsed as a JSON object and its "sms" array
                    // read; a JSON error here or a bad number below is caught and only printed.
                    JSONArray array = NBSJSONObjectInstrumentation.init(p.smsArray).getJSONArray("sms");
                    // The empty notice appears only when both this reply and the held list are
                    // empty. An empty reply after earlier items keeps the list, hides the notice
                    // and returns at the length check without touching the adapter.
                    if(array.length() <= 0 && warningInfoItemArrayList.size() <= 0){
                        ll_no_info_notice.setVisibility(View.VISIBLE);
                        return;
                    }else{
                        ll_no_info_notice.setVisibility(View.GONE);
                    }
                    length = array.length();
                    if (length == 0) {
                        return;
                    }
                    //解析数据到预警提醒集合中
                    for (int i = 0; i < length; i++) {
                        JSONObject subjson = array.getJSONObject(i);
                        WarningInfoItem warningInfoItem = new WarningInfoItem();
                        warningInfoItem.tv_date = subjson.getString("time");
                        warningInfoItem.tv_stockName = subjson.getString("stockName");
                        warningInfoItem.tv_stockCode = subjson.getString("stockCode");
                        // A non-numeric marketId throws NumberFormatException; items parsed before
                        // it stay in the list, but the adapter is not updated for this reply.
                        warningInfoItem.tv_marketId = Integer.parseInt(subjson.getString("marketId"));
                        warningInfoItem.tv_warning_message = subjson.getString("content");
                        warningInfoItem.id = subjson.getString("id");
                        // Read state is restored by id from preferences, so items opened earlier
                        // show as read after reloading.
                        warningInfoItem.isRead = SharedPrefs.getBoolean(AppConfig.yuJingName, warningInfoItem.id, false);

                        warningInfoItemArrayList.add(warningInfoItem);
                        // The last element in reply order sets lastReqTime, so the next query
                        // continues from its time.
                        if (i == length - 1) {
                            lastReqTime = subjson.getString("time");
                        }
                    }

                    // The first non-empty reply creates and binds the adapter, then selects
                    // position getCount(), the end of the list.
                    if (mAlertAdapter == null) {
                        mAlertAdapter = new AlertAdapter(PreWarningInfoSherlockFragment.this.mActivity);

                        mAlertAdapter.setDatas(warningInfoItemArrayList);
                        mPullRefreshListView.setAdapter(mAlertAdapter);
                        ((ListView)mPullRefreshListView
                            .getRefreshableView())
                            .setSelection(mAlertAdapter.getCount());
                    } else {
                        if(length > 0){
                            mAlertAdapter.setDatas(warningInfoItemArrayList);
                            mAlertAdapter.notifyDataSetChanged();

                            // After a later batch, position length is selected when older items
                            // remain; for example, 10 new items in a list of 25 select row 10.
                            if (mAlertAdapter.getCount() > length) {
                                ((ListView)mPullRefreshListView.getRefreshableView()).setSelection(length);
                            }
                        }
                    }
                    PreWarningInfoSherlockFragment.this.hideNetReqDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (apro instanceof WarningClearProtocol) {// 清空预警提醒
                WarningClearProtocol protocol = (WarningClearProtocol) apro;
                if (protocol.serverErrCode == 1) {// 清空成功
                    // The list is emptied and the adapter refreshed before reloading, so rows from
                    // before the clear disappear. Because isfirstReq is already false, the reload
                    // starts from lastReqTime.
                    warningInfoItemArrayList.clear();
                    if (mAlertAdapter != null) {
                        mAlertAdapter.setDatas(warningInfoItemArrayList);
                        mAlertAdapter.notifyDataSetChanged();
                    }
                    AppConfig.clearDates(AppConfig.yuJingName);
                    loadWarningInfos();
                    ToastUtil.show(PreWarningInfoSherlockFragment.this.mActivity, "清除成功");
                    //移除顶部导航栏小红点
                    Intent intent = new Intent("action.notification.REDPOINT_GONE");
                    PreWarningInfoSherlockFragment.this.mActivity.sendBroadcast(intent);

                } else {// 清空失败
                    ToastUtil.show(PreWarningInfoSherlockFragment.this.mActivity, "清除失败");
                }
                // Reset after both a successful and a failed clear, so the button works again.
                isRepeatClick = false;
            }
            PreWarningInfoSherlockFragment.this.hideNetReqDialog();
        }

        @Override
        protected void onShowStatus(int status, ProtocolStatus statu) {
            super.onShowStatus(status, statu);
            PreWarningInfoSherlockFragment.this.hideNetReqDialog();
            if (status != 0) {
                isRepeatClick = false;
                ToastUtil.show(PreWarningInfoSherlockFragment.this.mActivity, "请求失败，请重新请求");
                PreWarningInfoSherlockFragment.this.setCanAutoRefresh(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Replaces the right side of the action bar with a layout; once it is inflated, its text
        // view becomes the clear button.
        getSherlockActivity().getSupportActionBar().setMenuLayout(
            R.layout.kds_mystock_edit_actionbar_right_layout,
            new ActionBarView.OnCompleteMenuLayoutListener() {

                @Override
                public void onCompleted(View view) {
                    TextView tv_edit = (TextView)view
                        .findViewById(R.id.tv_right_text);
                    tv_edit.setText("清空");
                    tv_edit.setTextColor(ResourceUtils
                        .getColor(R.color.abs__white_color));
                    tv_edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            NBSEventTrace.onClickEvent(arg0);
                            // While a clear is pending, taps only show a toast.
                            if(isRepeatClick){
                                ToastUtil.show(mActivity, "请求中，请勿连续点击");
                            } else {
                                // The cancel listener does nothing, so cancelling leaves
                                // isRepeatClick false and no request is sent.
                                DialogHelper
                                    .create(
                                        mActivity,
                                        ResourceUtils
                                            .getString(R.string.kds_tips_title),
                                        ResourceUtils
                                            .getString(
                                                R.string.kds_hq_clear_my_warning_infos_confirm),
                                        103, ResourceUtils
                                            .getString(R.string.kds_hq_clear_my_footpring_cancel),
                                        new DialogButtonListener() {

                                            @Override
                                            public void onClickButton(View v) {

                                            }
                                        }, ResourceUtils
                                            .getString(R.string.kds_hq_clear_my_footprint_ok),
                                        new DialogButtonListener() {
                                            @Override
                                            public void onClickButton(View v) {
                                                // Set before the request is sent, so taps during the
                                                // request are blocked.
                                                isRepeatClick = true;
                                                // 清空预警提醒内容
                                                clearWarnings();
                                            }
                                        }).show();
                            }
                        }
                    });
                }
            });
    }

    /**
     * Uses the same id fallback as loadWarningInfos and sends a clear request with the current
     * date as the start time. The endpoint depends on the is_kds_push boolean resource, and the
     * reply arrives at the shared listener.
     */
    private void clearWarnings() {
        String userID = LoginState.getUserId();
        String fundId = TouguUserInfo.getFundId();
        if(fundId.equals("")){
            if (!userID.equals("")){
                fundId = userID;
            }else{
                fundId="";
            }
        }
        String startTime = DateUtil.formatDate(new Date(System.currentTimeMillis()));
        String URL = ResourceUtils.getBoolean(R.bool.is_kds_push) ? "/api/msg-service/clear" : "/api/alarm/clear/" ;
        AlarmRequestSender.requestClear(URL, fundId, "1", startTime,
            listener, "warning_clear", true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the title on every resume.
        mActionBar = mActivity.getSupportActionBar();
        mActionBar.setTitle("预警提醒");
    }
}
