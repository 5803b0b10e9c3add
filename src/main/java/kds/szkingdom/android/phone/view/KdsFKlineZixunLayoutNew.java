/*
 * Shows a short list of company news, notices or reports for one stock under a three-tab switch
 * widget, and opens a detail or full-list screen on tap. The host calls setStockInfo first to
 * supply the activity and the StockCache. Tab clicks arrive in onClickSwitchStock, which records
 * the chosen index and calls setViewFlipperContent to clear the list and send the matching
 * request. Each request carries a ZixunListCallback that remembers the tab it was made for, and on
 * success turns the protocol arrays into rows for setZXList. The webTitle and type fields, set per
 * request, are read later by the "more" item.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.news.NewsProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.KdsZXListSherlockFragmentActivity;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 资讯显示（新闻，公告，研报）
 */
public class KdsFKlineZixunLayoutNew extends FrameLayout implements
		KdsItemSwitchWidget.OnSwitchStockListener {
	
	/**
	 * Index of the selected tab, one of INDEX_NEWS, INDEX_NOTICE or INDEX_YANBAO. It decides which
	 * request refresh sends and whether a callback's reply is still wanted.
	 */
	protected int mDisplayedChildType = 0;
	public static final int INDEX_NEWS = 0;
	public static final int INDEX_NOTICE = 1;
	public static final int INDEX_YANBAO = 2;
	/**
	 * Tab view ids. Only the length is used here, to give the indicator one cursor per tab, so
	 * three.
	 */
	private int [] GgZXGroup = new int[]{R.id.txt_news, R.id.txt_notice, R.id.txt_yanbao};
	private LinearLayout ll_zixun;
	private Context mContext;
	private LayoutInflater inflator;
	/**
	 * Type key and page title that the "more" item passes to the full-list activity. Both are
	 * rewritten each time a tab's request is sent.
	 */
	private String type = "KDS_STOCK_NEWS";
	private String webTitle ;
	private IndicatorView indicatorView;
	private View zxBottomline;
	public KdsFKlineZixunLayoutNew(Context context) {
		this(context, null);
	}
	
	public int getDisplayedChildType() {
		return mDisplayedChildType;
	}
	
	public KdsFKlineZixunLayoutNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		inflator = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.kds_hq_fennkline_zixun_layout, this, true);
		//资讯标题tab  新闻  公告   研报
		mKdsItemSwitchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_zixun_title);
		mKdsItemSwitchWidget.setColors(
				SkinManager.getColor("gegudetail_switchTab_selected_textColor"),
				SkinManager.getColor("gegudetail_switchTab_unselected_textColor"),
				SkinManager.getColor("gegudetail_switchTab_selected_bgColor"),
				SkinManager.getColor("gegudetail_switchTab_unselected_bgColor")
				);
		mKdsItemSwitchWidget.setOnSwitchStockListener(this);
		
		
		zxBottomline = findViewById(R.id.kds__zx_bottomline);
		zxBottomline.setBackgroundColor(SkinManager.getColor("hpMode_divider_color"));
		
		indicatorView = (IndicatorView) findViewById(R.id.kds__zx_indicator_view);
		// Only the orange skin shows the sliding indicator and the bottom line; other skins hide
		// both. This is why onClickSwitchStock moves the cursor only while the indicator is
		// visible.
		if(SkinManager.getCurSkinType().equals("ORANGE_SKIN")) {
			indicatorView.setCursorCount(GgZXGroup.length);											 //设置有几个游标
			indicatorView.setTagCursorIndex(0);													 //设置游标的位置
			indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		}else{
			indicatorView.setVisibility(View.GONE);
			zxBottomline.setVisibility(View.GONE);
		}
		
		ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
		ll_zixun.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		
	}

	private KdsItemSwitchWidget mKdsItemSwitchWidget;
	private StockCache mStockInfo;
	private BaseSherlockFragmentActivity mActivity;

	@Override
	public void onClickSwitchStock(int index, View oldView, View newView,
			boolean arg3) {
		// Calls that arrive before these views are found load nothing.
		if (null == ll_zixun || null == indicatorView) {
			return;
		}
		
		if(indicatorView.getVisibility() == indicatorView.VISIBLE) {
			indicatorView.setTagCursorIndex(index);
		}

		// An index outside 0 to 2 leaves the stored tab unchanged, so the current tab is simply
		// reloaded.
		switch (index) {
			case INDEX_NEWS: {
				mDisplayedChildType = INDEX_NEWS;
				break;
			}
			case INDEX_NOTICE: {
				mDisplayedChildType = INDEX_NOTICE;
				break;
			}
			case INDEX_YANBAO: {
				mDisplayedChildType = INDEX_YANBAO;
				break;
			}
		}
		setViewFlipperContent(mDisplayedChildType);
		switchTabDivider(index);
	}

	/**
	 * Empty hook, called after every tab switch with the clicked index, for subclasses that draw
	 * their own tab divider.
	 */
	protected void switchTabDivider(int index) {
	}

	/**
	 * Clears the list at once and sends the request for the given tab; results arrive later in
	 * ZixunListCallback. mStockInfo and mActivity must already be set through setStockInfo,
	 * because the stock name and code are read here. If the reply is empty or fails, the list
	 * stays cleared, since every error handler in the callback does nothing.
	 */
	private void setViewFlipperContent(int index) {
		ll_zixun.removeAllViews();
		switch (index) {
			case INDEX_NEWS:
				webTitle = mStockInfo.stockName + "-" + ResourceUtils.getString(R.string.kds_hq_f10_xinwen);
				type = "KDS_STOCK_NEWS";
				//请求新闻
				NewsRequests.requestCompanyNews(0, 4, mStockInfo.stockCode, new ZixunListCallback(mActivity));
				break;
			case INDEX_NOTICE:
				webTitle = mStockInfo.stockName + "-" + ResourceUtils.getString(R.string.kds_hq_f10_gonggao);
				type = "KDS_STOCK_NOTICE";
				//请求公告
				NewsRequests.requestCompanyNotices(0, 4, mStockInfo.stockCode, new ZixunListCallback(mActivity));
				break;
			case INDEX_YANBAO:
				webTitle = mStockInfo.stockName + "-" + ResourceUtils.getString(R.string.kds_hq_f10_yanbao);
				type = "KDS_STOCK_YANBAO";
				//请求研报
				NewsRequests.requestCompanyReports(0, 4, mStockInfo.stockCode, new ZixunListCallback(mActivity));
				break;
		}
	}

	/**
	 * Re-sends the request for whichever tab is selected, without touching the switch widget.
	 */
	public void refresh() {
		 Logger2.debug("TAG", "-----------refresh");
		 setViewFlipperContent(mDisplayedChildType);
	}

	public class ZixunListCallback extends ProtocolCallback {

		/**
		 * Captured when the callback is built, that is, when the request is sent. Example: news
		 * (0) is requested and the user switches to notices (1) before the reply comes. The news
		 * reply then sees 0 != 1 and is dropped instead of overwriting the notice list.
		 */
		private final int mRequestType = mDisplayedChildType;

		public ZixunListCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			if (mRequestType != mDisplayedChildType) {
				return;
			}
			NewsProtocol newsProtocol = (NewsProtocol) protocol;
			// Each row is built as [formatted time, title, title id] from the first resp_count
			// entries of the parallel arrays. A count of zero leaves the already-cleared list
			// empty.
			int count = newsProtocol.resp_count;
			if (count != 0) {
				String[][] datas = new String[count][3];
				for (int i = 0; i < count; i++) {
					datas[i][0] = TimeFormatter.format(newsProtocol.resp_time[i], ResourceUtils.getInteger(R.integer.config_zixun_time_format_type));
					datas[i][1] = newsProtocol.resp_title[i];
					datas[i][2] = newsProtocol.resp_titleId[i];
				}
				setZXList(datas);
			}
		}

		@Override
		protected void onServerError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onParseError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onConnError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onNetError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onSentTimeout(ProtocolStatus protocolStatus) {
		}
	}

	/**
	 * 资讯列表显示子项
	 * @param datas
	 */
	private void setZXList(final String[][] datas) {
		ll_zixun.removeAllViews();
		for (int i = 0; i < datas.length; i++) {
			// position is final so each row's click handler opens the detail screen with its own
			// title id, datas[position][2].
			final int position = i;
			View view = LayoutInflater.from(mActivity).inflate(
					R.layout.kds_zx_item_with_divider_layout, null);
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Bundle bundle = new Bundle();
					Logger2.debug("KdsZXListBaseSherlockFragment", "KDS_ZX_TITLE_ID = " + datas[position][2]);
					bundle.putString("KDS_ZX_TITLE_ID", 
							datas[position][2]);
					com.fennovik.android.phone.KActivityMgr.
							startActivity(mActivity, "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", bundle, false);
				}
			});
			
			TextView txt_title = ((TextView) view.findViewById(R.id.txt_zx_title));
			txt_title.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			TextView txt_time = ((TextView) view.findViewById(R.id.txt_zx_time));
			txt_time.setTextColor(SkinManager.getColor("gegudetail_zx_time_textColor"));
			view.findViewById(R.id.view_divider).setBackgroundColor(SkinManager.getColor("ZXlineColor"));
			txt_title.setText(datas[i][1]);
			txt_time.setText(datas[i][0]);
			
			/**
			 * 按配置在代码中设置标题字号和行间距
			 */
			if(ResourceUtils.getBoolean(R.bool.kconfigs_ZXListItem_isNoAsXmlReference)) {
				txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.zixun_title_textsize2));
				float add = ResourceUtils.getDimension(R.dimen.zixun_title_textsize2);
				txt_title.setLineSpacing(add, 0.75f);
			}
			
			ll_zixun.addView(view);
		}
		// A "more" item is appended after the rows. Its handler reads webTitle, type and the stock
		// code at click time to open the full-list screen.
		TextView txt_more = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.kds_zx_show_more_layout, null);
		txt_more.setTextColor(SkinManager.getColor("gegudetail_more_textColor"));
		txt_more.setBackgroundColor(SkinManager.getColor("gegudetail_more_bgColor"));
		txt_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Bundle bundle = new Bundle();
				bundle.putString("KDS_STOCK_ZX_TITLE", 
						webTitle);
				bundle.putString("KDS_STOCK_ZX_TYPE", 
						type);
				bundle.putString("HQ_STOCKCODE", mStockInfo.stockCode);
				com.fennovik.android.phone.KActivityMgr.
						startActivity(mActivity, 
								KdsZXListSherlockFragmentActivity.class, bundle, false);
			}
		});
		
		ll_zixun.addView(txt_more);
	}


	/**
	 * Must be called before any tab is shown. It stores the activity and the stock used by every
	 * request, then selects the stored tab on the switch widget.
	 */
	public void setStockInfo(BaseSherlockFragmentActivity activity, StockCache stockCache) {
		mActivity = activity;
		mStockInfo = stockCache;
		mKdsItemSwitchWidget.setItemSelected(mDisplayedChildType);
	}

	/**
	 * This method changes no field, so the list reloads only if onClickSwitchStock is called for
	 * the new index.
	 */
	public void setCurrIndex(int i){
		mKdsItemSwitchWidget.setItemSelected(i);
	}

}
