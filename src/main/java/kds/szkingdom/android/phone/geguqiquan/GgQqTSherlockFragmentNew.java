/*
 * Shows a table of per-stock option quotes whose columns scroll sideways together, and reloads it
 * from a quote request. onViewCreated builds a title header and a CHScrollAdapter that share one
 * CHScrollManager, so the header and every row move in step, and it wires pull-to-refresh and
 * scroll-idle events to requestData. requestData sends the request, and HqDataCallback rebuilds
 * hqData, colors, ExpireDate and SurplusDays from the reply before passing them to renderData,
 * which pushes them into the adapter. onResume calls refresh, so each return to the screen fetches
 * new data. renderData uses chScrollAdapter, so onViewCreated must have run first.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.HqProtocolResponse;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.StockTitleHeader;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;


public class GgQqTSherlockFragmentNew extends BaseHangQingFragment implements AdapterView.OnItemClickListener{
	/**
	 * Hint arrow that stays visible while the table sits near its left edge; the scroll listener
	 * below shows or hides it.
	 */
	private SVGView svg_right_arrows;
	private CHScrollAdapter chScrollAdapter;
	/**
	 * One manager is shared by the header and the row adapter, so a sideways scroll in either
	 * moves both; its listener also drives the arrow.
	 */
	private CHScrollManager mCHScrollManager;
	private kds.szkingdom.android.phone.adapter.StockTitleHeader headerAdapter;
	
	
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		View mMainLayout = inflater.inflate(
				R.layout.kds_hq_geguqiquan_t_new_new_layout, container, false);
		return mMainLayout;
	}
	
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		Logger2.debug("tag", "GgQqTSherlockFragmentNew 进来了");
		
		svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_right_arrows"), null);
		svg_right_arrows.setVisibility(View.VISIBLE);
		
		mCHScrollManager = new CHScrollManager();
		// Hide the right arrow once the table has been scrolled sideways
		mCHScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
			public void onScrollChanged(int l, int t) {
				// l is the horizontal offset in pixels: at l = 30 the arrow stays visible, and at
				// l = 80 it is hidden. The inner visibility checks skip setVisibility calls that
				// would change nothing.
				if (l < 50) {
					if (svg_right_arrows.getVisibility() != View.VISIBLE) {
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				} else {
					if (svg_right_arrows.getVisibility() != View.GONE) {
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});
		{
			FrameLayout fl_titleParent = (FrameLayout) view.findViewById(R.id.fl_titleParent);
			headerAdapter = new StockTitleHeader(mActivity);
			// titles is filled when the fragment is constructed, so it is ready here; header
			// columns and row columns (setColumnCount below) both come from titles.length and so
			// always match.
			headerAdapter.bindTitles(mCHScrollManager, titles);
			headerAdapter.setDataType(9);
			headerAdapter.setIsHangQingType(2);
			fl_titleParent.addView(headerAdapter.createView());
	
			chScrollAdapter = new CHScrollAdapter(mActivity);
			// On first creation hqData is still null; renderData later replaces the rows with
			// setDatas once a reply arrives.
			chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
			chScrollAdapter.setDataColors(colors);
			chScrollAdapter.setColumnCount(titles.length);
			chScrollAdapter.setKdsOnLongClickListener(new CHScrollAdapter.OnItemLongClickListener() {
				
				@Override
				public void longClick(int position) {
				}
			});
			
		}

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
				.findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setDividerHeight(0);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setDivider(null);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView())
				.setVerticalScrollBarEnabled(false);
		   
		mPullRefreshListView.setAdapter(chScrollAdapter);
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Reload once the first visible row moved by more than 10 rows
					beginIndex = ((PinnedHeaderListView) mPullRefreshListView
							.getRefreshableView()).getFirstVisiblePosition();
					if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {
						oldFirstVisiblePosition = beginIndex;
						requestData(true);
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<PinnedHeaderListView> refreshView) {
						// A pull gesture sends the same request as an idle scroll; the spinner is
						// cleared by the callback's onShowStatus.
						requestData(true);
					}
				});

		// Pushes whatever data the fragment already holds, so a recreated view shows the last
		// reply until the next one arrives.
		renderData(hqData,colors,beginIndex);
	}
	
	

	protected void renderData(String[][] dataList,int[][] dataColor, int beginIndex2) {
		
		// ExpireDate and SurplusDays are assigned together in onSuccess, so checking one guards
		// both.
		if(ExpireDate!=null){
			chScrollAdapter.setExpireDate(ExpireDate);
			chScrollAdapter.setSurplusDays(SurplusDays);
		}
		
		// Type 2 matches the header's setIsHangQingType(2), so rows and titles are laid out the
		// same way.
		chScrollAdapter.setHangQingType(2);
		
		chScrollAdapter.setDatas(dataList);
		chScrollAdapter.setDataColors(dataColor);
		chScrollAdapter.notifyDataSetChanged();
		
		
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {		
		super.onResumeInit();
		mActionBar.hideSearchButton();
		// If the host activity has a tab switch manager under this key, the tabs are initialised;
		// otherwise the title is taken from the tab-bar config.
		ActionBarTabSwitchManager actionBarTabSwitchManager = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_TXing");
		if(actionBarTabSwitchManager!=null){
			// A non-empty InputContentKey extra selects the starting tab; without it the current
			// tab is reselected by its index.
			if (getIntent() != null&& !StringUtils.isEmpty(getIntent().getStringExtra(
					"InputContentKey"))) {
				String inputContent = getIntent().getStringExtra(
						"InputContentKey");
				actionBarTabSwitchManager.initTab(inputContent);
			} else {
				actionBarTabSwitchManager.initTab(actionBarTabSwitchManager.getCurrentTab().index);
			}
			AnalyticsHelper.recordPage(mActivity, "mode_hangqing_KDS_TXing");
			// Maps the current tab's group key to a bottom-bar index so the matching bottom item
			// is updated.
			int index = ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchManager.getCurrentTab().groupFunKey);
			onUpdateActivityUi(index);
		}else{
			List<Map<String, String>> configInfo = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(), "KDS_Common_Tabbar", new String[]{"functionCode","simpleName","traditionalName","iconUrlNor","iconUrlSel"});
			if(configInfo!=null&&configInfo.size()>0){
				// The first entry whose functionCode is KDS_HangQing sets its localised name and
				// returns. Each entry before it resets the fixed default title, so with entries
				// [A, KDS_HangQing] the default set for A is replaced, and if none match the
				// default stays.
				for (Map<String, String> configinfo : configInfo) {
					if ("KDS_HangQing".equals(configinfo.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						// The traditional-name field is used only under traditional Chinese; every
						// other language gets simpleName.
						if(LanguageUtils.getCurrentLanguage()==Locale.TRADITIONAL_CHINESE){
							mActionBar.setTitle(configinfo.get("traditionalName"));
						}else{
							mActionBar.setTitle(configinfo.get("simpleName"));
						}
						return ;
					} else {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			}else{
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}
	}

	
	protected void requestData(boolean isAutoRequest) {
		// The spinner shown here is hidden in HqDataCallback.onShowStatus.
		showNetReqProgress();
		AlarmRequestSender.send(
				"hq_Gqqq_T",
				new HqDataCallback(mActivity));
	}
	
	private class HqDataCallback extends ProtocolCallback {

		public HqDataCallback(Activity a) {
			super(a);
			this.activity = a;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			HqProtocolResponse result = (HqProtocolResponse) protocol;
			// A reply with zero rows leaves the previous rows on screen.
			if (result.resp_wCount != 0) {
				// Arrays are sized rows × dataLen, so a 5-row reply gives 5×19 text and colour
				// grids, which HQViewControl.hqData then fills from the reply.
				hqData = new String[result.resp_wCount][dataLen];
				colors = new int[result.resp_wCount][dataLen];
				ExpireDate=result.resp_date;
				SurplusDays=result.resp_days;
				HQViewControl.hqData(result, hqData, colors, -1, -1);
				renderData(hqData, colors, beginIndex);
				
			}
		}
		
		@Override
		protected void onShowStatus(int nowStatus, ProtocolStatus status) {
			super.onShowStatus(nowStatus, status);
			// Clears the spinner that requestData showed when the callback reports a status.
			hideNetReqProgress();
		}
		
	}

	




	@Override
	public void onResume() {
		super.onResume();
		// Every resume sends a fresh request through refresh.
		refresh();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		requestData(false);
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestData(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Needs a completed reply. position indexes the reply arrays directly, so it must be below
		// resp_wCount.
		if(ExpireDate!=null&&hqData!=null){
			Bundle data = new Bundle();
			// From each row, column 1 is sent as the code, column 0 as the name, column 2 as the
			// price and column 3 as the change; column 13 is sent as the market id.
			data.putString("STOCKCODE", hqData[position][1]);
			data.putString("STOCKNAME", hqData[position][0]);
			data.putString("STOCKPRICE", hqData[position][2]);
			data.putString("STOCKZDF", hqData[position][3]);
			// Integer.parseInt throws NumberFormatException if column 13 is empty or not numeric.
			data.putInt("marketID", Integer.parseInt(hqData[position][13]));
			data.putStringArray("ExpireDate", ExpireDate[position]);
			data.putStringArray("SurplusDays", SurplusDays[position]);
			// index carries how many expiry entries this row has, matching the length of the
			// ExpireDate array sent above.
			data.putInt("index", ExpireDate[position].length);
			KActivityMgr.startActivity(
					(ActivityHost) mActivity,
					KdsGgqqDetailsActivity.class, data, -1, false);
		}
		
	
	}
	

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;

	private String[][] hqData;
	private String[][] ExpireDate;
	private String[][] SurplusDays;
	private int[][] colors;
	/**
	 * Columns per row in the reply grids; onItemClick reads indices up to 13, so this must stay
	 * above 13.
	 */
	private int dataLen = 19;
	/**
	 * First visible row recorded at the last idle scroll; also passed to renderData.
	 */
	private int beginIndex = 0;
	private int pageCount = 99;

	private final int[] sectionSortTypeArr = { 5,
			8,
			21 };
	private int sectionSortType = sectionSortTypeArr[2];
	private int currentSortTypeIndex = 2;

	private final int[] sectionSortModeArr = { 1,
			0,
			-1 };
	private int sectionSortMode = sectionSortModeArr[2];
	private int currentSortModeIndex = 2;

	private boolean isFirstRequest = true;
	private boolean isCacheChanged = true;

	/**
	 * First visible row at the last scroll-triggered reload; the idle handler compares against it.
	 */
	private int oldFirstVisiblePosition = 0;
	

	/**
	 * Loaded at construction, before onViewCreated binds the header to it.
	 */
	private String[] titles = ResourceUtils.getStringArray(R.array.hq_ggqqt_titles);
	
}
