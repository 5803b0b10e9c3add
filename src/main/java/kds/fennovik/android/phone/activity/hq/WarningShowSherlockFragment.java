/*
 * Shows the user's stock alarms in a pull-to-refresh list and offers a button that opens the alarm
 * search screen. onViewCreated binds the views, the refresh and add handlers, the notice banner
 * and the ProtocolHandler; each onResume builds a new adapter and sends a query. ProtocolHandler
 * fills the adapter from whichever response type arrives and keeps it in alarmQuery, which item
 * taps index by position. A SetAlarmResponse calls onResume to query again. Guests get a login
 * prompt instead of the search screen, and isGuestChecked makes the next onResume open the search
 * once the login has succeeded.
 */
package kds.fennovik.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.alarm.AlarmListBuilder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.alarm.AlarmQueryProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.xt.QueryAlarmResponse;
import com.fennovik.common.protocol.xt.SetAlarmResponse;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.MyWarningAdapter;
import kds.fennovik.android.phone.widget.WarningListView;
import kds.szkingdom.commons.android.tougu.TouguUserInfo;
import kds.szkingdom.android.phone.activity.hq.GPYJActivity;

public class WarningShowSherlockFragment extends BaseSherlockFragment {
	private WarningListView lv_my_warning_info;
	private TextView notice_my_warning;
	private TextView noData_my_warning;
	private Button add_my_warning;
	private PullToRefreshScrollView scv_scrollView;
	private MyWarningAdapter mMyWarningAdapter;
	/**
	 * Last query response; item taps read its parallel resp_ arrays by list position, so it must
	 * match the data currently shown in the adapter.
	 */
	private AlarmQueryProtocol alarmQuery;
	private ProtocolHandler listener;
	private Activity activity;
	private boolean fromGPYJ = false;
	private Handler mHandler;
	/**
	 * Set when a guest picks the login button in the dialog; onResume clears it after opening the
	 * search screen, but only if the user is no longer a guest.
	 */
	private boolean isGuestChecked = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.kds_my_warning_view_layout, null,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		lv_my_warning_info = (WarningListView) view
				.findViewById(R.id.lv_my_warning_info);
		notice_my_warning = (TextView) view.findViewById(R.id.notice_my_warning);
		noData_my_warning = (TextView) view
				.findViewById(R.id.noData_my_warning);
		add_my_warning = (Button) view.findViewById(R.id.add_my_warning);
		scv_scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scv_scrollView);
		// A pull ends the refresh indicator at once through showNotice and relies on the network
		// dialog to show progress of the new query.
		scv_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				showNotice();
				queryWarnings();
			}

		});
		add_my_warning.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v); // 统计点击事件
				// Only logged-in users go straight to the search screen; guests get a dialog whose
				// left button does nothing and whose right button opens the login screen.
				if (!LoginState.isGuest()) {
					KActivityMgr.open((ActivityHost) mActivity,
							WarningSearchToActivity.class, false);
				} else {
					DialogHelper
							.create(
									mActivity,
									ResourceUtils
											.getString(R.string.kds_hq_add_warning_condition_title),
									ResourceUtils
											.getString(R.string.kds_hq_add_warning_condition_message),
									102,
									ResourceUtils
											.getString(R.string.kds_hq_add_warning_condition_left),
									new DialogButtonListener() {

										@Override
										public void onClickButton(View v) {

										}
									},
									ResourceUtils
											.getString(R.string.kds_hq_add_warning_condition_right),
									new DialogButtonListener() {

										@Override
										public void onClickButton(View v) {
											KActivityMgr
													.open((ActivityHost) activity,
															"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
															null, false);
											// Remembered so onResume, which runs when the login
											// screen returns, can continue to the search screen.
											isGuestChecked = true;
										}
									}).show();
				}
			}
		});
		// Must be created before showNotice, which posts its delayed hide on this handler.
		mHandler = new Handler();
		showNotice();
		// Created here so it exists before onResume calls queryWarnings.
		listener = new ProtocolHandler(activity);
	}

	/**
	 * Shows the notice and hides it after 10 * 1000 ms, that is 10 seconds; each call posts its
	 * own hide, so an older hide can remove a newer notice early.
	 */
	private void showNotice() {
		notice_my_warning.setVisibility(View.VISIBLE);
		scv_scrollView.onRefreshComplete();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				notice_my_warning.setVisibility(View.GONE);
			}
		}, 10 * 1000);
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Continues the add flow that a guest started by choosing to log in.
		if (isGuestChecked && !LoginState.isGuest()) {
			KActivityMgr.open((ActivityHost) mActivity, WarningSearchToActivity.class,
					false);
			isGuestChecked = false;
		}
		// A new adapter is made on every resume; ProtocolHandler writes into this field, so
		// responses go to whichever adapter is current.
		mMyWarningAdapter = new MyWarningAdapter(activity, this);
		lv_my_warning_info.setAdapter(mMyWarningAdapter);
		lv_my_warning_info.setOnItemClickListener(OnitemClickListener);
		queryWarnings();
	}

	private AdapterView.OnItemClickListener OnitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// isModified true and the order, service, price, direction and product fields tell the
			// next screen that an existing alarm is being edited. The market id goes through
			// Integer.parseInt, so a non-numeric value throws here.
			SharedBundleHolder.bundle.putBoolean("isModified", true);
			SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
					alarmQuery.resp_stockCode[position]);
			SharedBundleHolder.bundle.putInt("HQ_MARKETID",
					Integer.parseInt(alarmQuery.resp_marketId[position]));
			SharedBundleHolder.bundle.putString("orderId",
					alarmQuery.resp_orderId[position]);
			SharedBundleHolder.bundle.putString("serviceId",
					alarmQuery.resp_serviceId[position]);
			SharedBundleHolder.bundle.putString("price",
					alarmQuery.resp_price[position]);
			SharedBundleHolder.bundle.putString("up",
					alarmQuery.resp_up[position]);
			SharedBundleHolder.bundle.putString("productType",
					alarmQuery.resp_productType[position]);

			// 标志：从预警列表进入
			SharedBundleHolder.bundle.putInt("warningFlag", 1);

			Class<?> classObj = GPYJActivity.class;
			KActivityMgr.open((ActivityHost) mActivity, classObj, null, 0, false);
		}
	};

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// 去掉mActionBar的右侧按钮
		getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Chooses the account to query: a non-empty fund id is sent with type "2"; otherwise a
	 * non-empty login account is sent in the fund id slot with type "1"; otherwise both are empty.
	 * The is_kds_push resource selects which endpoint receives the request.
	 */
	private void queryWarnings() {
		if (LoginState.isGuest()) {
			ToastUtil.show(mActivity, "游客无查询预警权限");
		} else {
			String account = LoginState.getAccount();
			String fundId = TouguUserInfo.getFundId();
			String type;
			if (!fundId.equals("")) {
				type = "2";
			} else if (!account.equals("")) {
				type = "1";
				fundId = account;
			} else {
				fundId = "";
				type = "";
			}
			// The dialog is hidden in the two query branches of onSuccess, or in onShowStatus when
			// there is a local error.
			showNetReqDialog(mActivity);
			AlarmRequestSender
					.send(ResourceUtils.getBoolean(R.bool.is_kds_push) ? "/api/msg-service/get_alarm"
							: "/api/alarm/query/", type, fundId, 0, listener,
							"zx_yujing_cx");
		}
	}

	private class ProtocolHandler extends ProtocolCallback {

		public ProtocolHandler(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			// The push service's reply (sized by resp_wCount) fills the list as the alarm server's does.
			if (response instanceof QueryAlarmResponse) {
				QueryAlarmResponse alarmProtocol = (QueryAlarmResponse) response;
				// The three name, code and product-type arrays are sized from the response count,
				// and AlarmListBuilder fills them before the adapter receives them with the market
				// ids and the whole response.
				short resp_wCount = alarmProtocol.resp_wCount;
				String[] alarmFundName = new String[resp_wCount];
				String[] alarmFundCode = new String[resp_wCount];
				String[] alarmFundProductType = new String[resp_wCount];
				setCanAutoRefresh(true);
				// Assigned before the adapter update, so item taps index the same response the
				// list now shows.
				alarmQuery = alarmProtocol;
				AlarmListBuilder.fillLists(alarmFundCode, alarmFundName, alarmFundProductType, alarmProtocol);
				mMyWarningAdapter.updateData(resp_wCount, alarmFundCode, alarmFundName, alarmFundProductType,
						alarmProtocol.resp_marketId, alarmProtocol);
				mMyWarningAdapter.notifyDataSetChanged();
				hideNetReqDialog();
			} else if (response instanceof SetAlarmResponse) { // 刷新页面
				// After an alarm is set, auto refresh is turned off and onResume runs again, which
				// rebuilds the adapter and sends a new query.
				setCanAutoRefresh(false);
				onResume();
			} else if (response instanceof AlarmQueryProtocol) {
				alarmQuery = (AlarmQueryProtocol) response;
				// Same handling as the branch above, but the row count comes from resp_count.
				int count = alarmQuery.resp_count;
				String[] productType = new String[count];
				String[] StockCode = new String[count];
				String[] StockName = new String[count];
				setCanAutoRefresh(true);
				AlarmListBuilder.fillLists(StockCode, StockName, productType,
						alarmQuery);
				mMyWarningAdapter.updateData(count, StockCode, StockName,
						productType, alarmQuery.resp_marketId, alarmQuery);
				mMyWarningAdapter.notifyDataSetChanged();
				hideNetReqDialog();
			}
		}

		@Override
		protected void onShowStatus(int localError, ProtocolStatus status) {
			super.onShowStatus(localError, status);

			// Only a non-zero local error turns off auto refresh and hides the dialog; other
			// statuses are left to the base class.
			if (localError != 0) {
				setCanAutoRefresh(false);
				hideNetReqDialog();
			}
		}
	}
}
