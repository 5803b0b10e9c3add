/*
 * Shows three groups of blocks (type codes "1", "2" and "3") in a pinned-header pull-to-refresh
 * list. A boolean resource picks the layout: one row per block, or one grid row per group. A
 * refresh or auto refresh requests the three types one after another. Each BankuaiInfoCallback
 * advances the shared reqCount in onShowStatus and starts the next request, and hides the progress
 * after the third. Parsed rows are kept in the shared bkData and colors arrays, indexed by type,
 * and saved to a per-type view cache that is read back on a type's first request and after a
 * nonzero warning status.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.MessageToast;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.adapter.HQGridAdapter;
import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情的板块模块
 */
public class HqBanKuaiViewLoader extends BaseContentView implements LanguageUtils.LanguageChangeListener
{
	private LanguageUtils languageUtils;
	private BaseSherlockFragment mBaseSherlockFragment;

	/**
	 * Section titles, one per section; BankuaiAdapter.getSectionCount uses the length of this
	 * array, and onLanguageChange reloads it.
	 */
	private String[] bankuaiName =  ResourceUtils.getStringArray(R.array.kds_hq_bankuai_titles);
	/**
	 * Type code sent with each request, indexed the same way as bkData, colors and the cache keys;
	 * its length also sizes the outer dimension of bkData and colors.
	 */
	private String[] bankuaiCode = { "1", "2", "3" };//板块的类型
	
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private View view = null;
	/**
	 * Number of text columns per block row; the adapter reads columns 0, 1, 5 and 6, and the click
	 * handler reads columns 0, 2, 3 and 4.
	 */
	protected int dataLen = 8;
	protected int showDataLen = 8;
	/**
	 * Indexed as [type][row][column]; it is replaced for a type on a successful response with a
	 * nonzero count or when a cache entry is applied.
	 */
	private String bkData[][][];
	/**
	 * Colors parallel to bkData with the same [type][row][column] shape; column 1 colors the
	 * block's own percent text and column 6 the second percent text.
	 */
	private int[][][] colors;
	/**
	 * Marks the types whose cache has already been read once, so the cache is applied only on the
	 * first request for each type.
	 */
	private boolean cacheHaveRead[] =new boolean[3];
	private FrameLayout mTitleFloatRoot;
	/**
	 * Starts true so that the first nonzero warning for a type can fall back to the cache; it is
	 * cleared after the cache has been applied, and reset from the save result on each successful
	 * response.
	 */
	private boolean[] isCacheChanged = {true ,true, true};
	/**
	 * Count passed with each request; the constructor raises it to 6 in grid mode.
	 */
	protected short pageCount = 5;
	private short beginIndex = 0;
	
	
	private BankuaiAdapter mBanKuaiAdapter;
	private boolean isListLayout = true;
	private HQGridAdapter[] mHqGridAdapter;
	
	
	private boolean isFirst = true;
	private Handler mHandler = new Handler();
	/**
	 * Posting this triggers a plain refresh; onPause removes any pending run of it.
	 */
	private Runnable mRefreeshRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			Logger2.log("TAG", "ViewLoader:板块数据：refresh()-2");
			refresh();
		}
	};
	
	/**
	 * reqAllNum is the length of the request chain and reqCount the type index currently being
	 * requested; both are shared by every callback.
	 */
	int reqAllNum = 3;
	int reqCount = 0;
	/**
	 * Collapse flag per section, read by the header views; the constructor seeds three false
	 * entries.
	 */
	private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
	
	
	private Activity mActivity;
	/**
	 * Registers for language changes; onDestroy removes the listener again. Every type starts with
	 * zero rows, so every section count is 0 until data or cache arrives.
	 */
	public HqBanKuaiViewLoader(Activity activity, BaseSherlockFragment mBaseSherlockFragment)
	{
		super(activity);
		mActivity = activity;
		
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		this.mBaseSherlockFragment = mBaseSherlockFragment;
		bkData = new String[bankuaiCode.length][0][dataLen];
		colors = new int[bankuaiCode.length][0][showDataLen];
		
		
		mBanKuaiAdapter = new BankuaiAdapter(activity);
		
		isListLayout = ResourceUtils.getBoolean(R.bool.hq_bankuai_is_list_layout);
		// In grid mode each type gets its own HQGridAdapter, and each request asks for six blocks
		// instead of five.
		if (!isListLayout)
		{
			mHqGridAdapter = new HQGridAdapter[]{new HQGridAdapter(mActivity),new HQGridAdapter(mActivity),new HQGridAdapter(mActivity)};
			pageCount = 6;
		}
		
		for (int i = 0; i < 3; i++)
		{
			hideSectionFlag.add(false);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public View getContentView()
	{
		// Inflates the layout and wires the listeners only on the first call; later calls return
		// the same view.
		if (view == null)
		{
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			
			///////////////////////add float view
			mTitleFloatRoot = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			// The pinned header list uses this frame to float the current section header.
			mPullRefreshListView.getRefreshableView().setFloatView(mTitleFloatRoot);
			
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>()
			{
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView)
				{
					Logger2.log("TAG", "ViewLoader:板块数据：refresh()-1");
					refresh();
				}
			});
			
			// Adds one more false flag to hideSectionFlag per section title, after the three added
			// in the constructor.
			for (int i = 0; i < bankuaiName.length; i++)
			{
				mBanKuaiAdapter.initSectionFlag(false);
			}
			
			mBanKuaiAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener()
			{
				@Override
				public void onClick(int section, int position, View portraitView)
				{
					// Builds the arguments for the market screen from the tapped row: column 0 as
					// the name, column 2 as the code, and columns 3 and 4 parsed by MarketIdParser
					// as the market and the type.
					Bundle bundle = new Bundle();
					bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
					bundle.putString("HQ_STOCKNAME", bkData[section][position][0]);
					bundle.putString("HQ_BK_CODE", bkData[section][position][2]);
					bundle.putInt("HQ_BK_MARKET", MarketIdParser.parse(bkData[section][position][3]));
					bundle.putInt("HQ_BK_TYPE", MarketIdParser.parse(bkData[section][position][4]));
					// A boolean resource chooses which of the two market activities opens.
					if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed))
					{
						BaseSherlockFragmentActivity.isNoHideTransition = true;
						KActivityMgr.startActivity((ActivityHost) HqBanKuaiViewLoader.this.activity, HqShiChangActivityNew.class, bundle, -1, false);
					}
					else
					{
						KActivityMgr.startActivity((ActivityHost) HqBanKuaiViewLoader.this.activity, HqShiChangActivity.class, bundle, -1, false);
					}
				}
			});
			mPullRefreshListView.setAdapter(mBanKuaiAdapter);
		}
		return view;
	}
	
	@Override
	public void onRefreshSkin()
	{
		if (view != null)
		{
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		if (mBanKuaiAdapter != null)
		{
			mBanKuaiAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Sets the section's row count from the type's current row array, so the count for an empty
	 * type stays 0.
	 */
	public void setChildSection(int typeIndex)
	{
		mBanKuaiAdapter.setItemCount(typeIndex, bkData[typeIndex].length);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Drops any pending delayed refresh and clears the toast and progress indicators while the
		// view is hidden.
		mHandler.removeCallbacks(mRefreeshRunnable);
		MessageToast.cancel();
		hideNetReqProgress();
	}
	
	/**
	 * Ends both indicators: the fragment's request progress and the pull-to-refresh animation.
	 */
	private void hideNetReqProgress()
	{
		if (mBaseSherlockFragment != null)
		{
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (mPullRefreshListView != null)
		{
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	
	
	// 刷新 *************************************************
	@Override
	public void refresh()
	{
		Logger2.log("TAG", "ViewLoader:板块数据：refresh()");
		req(false);
	}
	
	@Override
	public void autoRefresh()
	{
		Logger2.log("TAG", "ViewLoader:板块数据：autoRefresh()");
		req(true);
	}

	/**
	 * Resets reqCount so the chain always starts at type 0; the callbacks then request types 1 and
	 * 2 in turn.
	 */
	protected void req(boolean isAuto)
	{
		reqCount = 0;
		mBaseSherlockFragment.showNetReqProgress();
		// 第一次请求显示
		reqBanKuaiInfo(reqCount, isAuto);
	}
	
	/**
	 * Maps the sign of a number to an index into ColorPalette.hqDPZColors: 2 when positive, 0 when
	 * negative, 1 otherwise. For example "+1.25%" becomes "+1.25" and yields index 2; "-0.5%"
	 * yields 0; "0.00" yields 1.
	 */
	protected int getColorByZdf(String zdfStr)
	{
		int colorIndex = 1; // 平
		if (!StringUtils.isEmpty(zdfStr))
		{

			// The '%' sign is stripped first because the patterns only allow an optional sign,
			// digits and one optional dot.
			zdfStr = zdfStr.replace("%", "").trim();
			// Only strings with at least one leading digit pass, so ".5" or a placeholder keeps
			// the neutral index 1 and Float.parseFloat is never reached for them.
			if (zdfStr.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}")
					|| zdfStr.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}"))
			{
				float zdf = Float.parseFloat(zdfStr);
				if (zdf > 0)
				{
					colorIndex = 2;
				}
				else if (zdf < 0)
				{
					colorIndex = 0;
				}
			}
		}
		return ColorPalette.hqDPZColors[colorIndex];
	}
	
	/**
	 * 请求板块信息
	 * 
	 * @param typeIndex
	 *            请求的板块类型索引
	 * @param isAuto
	 *            是否自动刷新
	 */
	private void reqBanKuaiInfo(final int typeIndex, final boolean isAuto)
	{
		// On the first request for a type, any cached rows are drawn at once, before the network
		// answer arrives.
		if (!cacheHaveRead[typeIndex])
		{
			cacheHaveRead[typeIndex] = true;
			doRefreshed(new BankuaiInfoCallback(activity, typeIndex), typeIndex);
		}
		
		mBaseSherlockFragment.showNetReqProgress();
		
		// A fresh callback is created for each request and carries the type index, so its results
		// land in that type's slots.
		KdsBanKuaiInfoUtils.reqBanKuaiInfo(bankuaiCode[typeIndex], (byte) 8,
				(byte) 1, beginIndex, pageCount, "ha_bankuai_level2",
				new BankuaiInfoCallback(activity, typeIndex), null, EMsgLevel.normal, isAuto);
	}

	/**
	 * 通过缓存刷新界面
	 */
	private void refreshByCache(BankuaiInfoCallback callback, int typeIndex)
	{
		// The typeIndex bound keeps the index inside isCacheChanged. The cache is applied only
		// while the flag is set, and the flag is cleared only when an entry was actually found.
		if (typeIndex <reqAllNum && isCacheChanged[typeIndex] && doRefreshed(callback, typeIndex))
		{
			isCacheChanged[typeIndex] = false;
		}
	}

	/**
	 * 通过视图缓存进行刷新
	 * 
	 * @return 是否有缓存
	 */
	private boolean doRefreshed(BankuaiInfoCallback callback, int typeIndex)
	{
		boolean has = false;
		// Uses the same key that onSuccess saves under, so each type reads back its own last saved
		// rows.
		String protocolKey = "hq_bankuai_cache_" + typeIndex;
		CacheEntry entry = CacheManager.loadView(activity, protocolKey);
		if (entry != null)
		{
			has = true;
			callback.notifyChangeView(entry);
		}
		return has;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}
	
	/**
	 * Handles the response for one type. It also drives the sequential request chain and the
	 * fallback to cache.
	 */
	private class BankuaiInfoCallback extends ProtocolCallback
	{
		private int typeIndex;
		
		public BankuaiInfoCallback(Activity activity, int typeIndex)
		{
			super(activity);
			this.activity = activity;
			this.typeIndex = typeIndex;
		}

		@Override
		protected void onShowStatus(int warningType, ProtocolStatus response)
		{
			super.onShowStatus(warningType, response);
			
			// The next type is requested only from here, so requests never overlap. With reqAllNum
			// 3, the callbacks for types 0 and 1 start types 1 and 2, and the callback for type 2
			// hides the progress and resets the counter.
			reqCount++;
			if (reqCount < reqAllNum)
			{
				reqBanKuaiInfo(reqCount, true);
			}
			else
			{
				hideNetReqProgress();
				reqCount = 0;
			}
			
			// A nonzero warning type makes the view show the cached rows for this type if they
			// have changed since the cache was last applied.
			if (warningType != 0)
			{
				refreshByCache(this, typeIndex);
			} 
		}
		
		@Override
		protected void onSuccess(ProtocolStatus response, AProtocol proto)
		{
			BlockRankProtocol blockRankProtocol = (BlockRankProtocol)proto;

			// A response with zero blocks leaves the previous rows and colors for this type in
			// place.
			if (blockRankProtocol.resp_wCount != 0)
			{
				// The arrays are reallocated to match the response count before HQViewControl
				// fills them.
				bkData[typeIndex] = new String[blockRankProtocol.resp_wCount][dataLen];
				colors[typeIndex] = new int[blockRankProtocol.resp_wCount][showDataLen];

				HQViewControl.hqBanKuaiData( blockRankProtocol,bkData[typeIndex], colors[typeIndex] );

				String protocolKey = "hq_bankuai_cache_" + typeIndex;
				
				// Passing null keeps the arrays just parsed and only updates the section counts
				// and redraws.
				notifyChangeView(null);
				// 缓存数据
				isCacheChanged[typeIndex] = CacheManager.saveView(activity, protocolKey, bkData[typeIndex],
						colors[typeIndex]);
			}
		}
		
		/**
		 * A non-null entry replaces this type's arrays with the cached ones. In both cases the
		 * section's row count is updated and the list and any grid adapter are redrawn.
		 */
		public void notifyChangeView(CacheEntry data)
		{
			if (null != data)
			{
				bkData[typeIndex] = (String[][]) data.datas;
				colors[typeIndex] = (int[][]) data.colors;
			}
			
			setChildSection(typeIndex);
			
			// Until the callback for type 2 has run once, the count is set a second time here,
			// using the same value that setChildSection just set.
			if(isFirst)
			{
				if(typeIndex==2)
					isFirst=false;
				mBanKuaiAdapter.setItemCount(typeIndex, bkData[typeIndex].length);
			}
			mBanKuaiAdapter.notifyDataSetChanged();

			if (mHqGridAdapter != null)
			{
				mHqGridAdapter[typeIndex].notifyDataSetChanged();
			}
		}
		
		@Override
		protected void onServerError(ProtocolStatus response)
		{
			// Error callbacks return early while the activity is finishing, so nothing is shown on
			// a closing screen.
			if(activity.isFinishing()){
				return;
			}
			super.onServerError(response);
		};
		
		@Override
		protected void onParseError(ProtocolStatus response)
		{
			if(activity.isFinishing()){
				return;
			}
			super.onParseError(response);
		};
		
		@Override
		protected void onConnError(ProtocolStatus response)
		{
			if(activity.isFinishing()){
				return;
			}
			// A connection error shows this view's own failure toast instead of the superclass
			// handling.
			ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_hq_bk_req_failure));
		}
		@Override
		protected void onNetError(ProtocolStatus response)
		{
			if(activity.isFinishing()){
				return;
			}
			super.onNetError(response);
		};
		
		@Override
		protected void onSentTimeout(ProtocolStatus response)
		{
			if(activity.isFinishing()){
				return;
			}
			super.onSentTimeout(response);
		}
	}

	// adapter ****************************************************************

	private class BankuaiAdapter extends SectionedBaseAdapter
	{
		public LayoutInflater inflater;
		/**
		 * Sized from the section title count when the adapter is built, so a later title array of
		 * a different length would not resize it.
		 */
		private int[] itemCount = new int[getSectionCount()];
		/**
		 * Section whose header was last toggled through onClickLeft; it stays 0 until one is
		 * toggled.
		 */
		private int currentClickSection;
		public BankuaiAdapter(Context context)
		{
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int section, int position)
		{
			return null;
		}

		@Override
		public long getItemId(int section, int position)
		{
			return 0;
		}

		@Override
		public int getSectionCount()
		{
			return bankuaiName == null ? 0 : bankuaiName.length;
		}

		@Override
		public int getCountForSection(int section)
		{
			return itemCount[section];
		}

		/**
		 * List mode stores the real row count. Grid mode stores 1 for any nonzero count, because
		 * one row hosts the whole grid: six blocks give one row, and zero blocks give zero rows.
		 */
		public void setItemCount(int section, int count)
		{
			if (isListLayout || count == 0)
			{
				itemCount[section] = count;
			}
			else
			{
				itemCount[section] = 1;
			}

		}
		
		public void initSectionFlag(boolean isHide)
		{
			hideSectionFlag.add(isHide);
		}
		
		@Override
		public int getItemViewTypeCount()
		{
			return super.getItemViewTypeCount();
		}
		
		@Override
		public int getItemViewType(int position, int section)
		{
			return super.getItemViewType(position, section);
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent)
		{
			ItemHolder holder;
			if (convertView == null)
			{
				holder = new ItemHolder();

				// The layout is chosen once per row view; since isListLayout is fixed in the
				// constructor, a recycled view always has the matching holder fields.
				if (isListLayout)
				{
					convertView = inflater.inflate(R.layout.kds_hq_bankuai_layout, null);

					holder.bankuaiNameView = (TextView) convertView.findViewById(R.id.bankuaiNameView);
					holder.bankuaiZdfView = (TextView) convertView.findViewById(R.id.bankuaiZdfView);
					holder.lingZhangNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
					holder.lingZhangZdfView = (TextView) convertView.findViewById(R.id.txt_stock_zdf);
					holder.vDivider = convertView.findViewById(R.id.hq_bottomlineView);
					convertView.setTag(holder);
				}
				else
				{
					convertView = inflater.inflate(R.layout.kds_hq_hushen_hangye_layout, null);
					holder.gridView = (KdsGritLayout) convertView.findViewById(R.id.remenhangye_GritLayout);

					holder.gridView.setHangLieCount(2, 3);
					holder.vDivider = convertView.findViewById(R.id.view_divider);
					convertView.setTag(holder);
				}
			} 
			else
			{
				holder = (ItemHolder) convertView.getTag();
			}

			if (isListLayout)
			{
				// Columns 0 and 1 fill the block's own name and percent; columns 5 and 6 fill the
				// second name and percent in the same row.
				holder.bankuaiNameView.setText(bkData[section][position][0]);
				holder.bankuaiNameView.setTextColor(SkinManager.getColor("hqMode_bankuai_title_textcolor"));
				
				holder.bankuaiZdfView.setText(bkData[section][position][1] + "%");
				holder.bankuaiZdfView.setTextColor(colors[section][position][1]);
				
				holder.lingZhangNameView.setText(bkData[section][position][5]);
				holder.lingZhangNameView.setTextColor(SkinManager.getColor("hqMode_bankuai_stockName_textcolor"));
				
				holder.lingZhangZdfView.setText(bkData[section][position][6] + "%");
				// With this resource flag set, the second percent gets a rounded background
				// colored by the sign of its value, and white text at a smaller size, instead of a
				// colored text.
				if (ResourceUtils.getBoolean(R.bool.hq_bankuai_list_isShowZdfBgColor))
				{
					holder.lingZhangZdfView
							.setBackgroundDrawable(DrawableUtils.getZdfBgDrawable(getColorByZdf(bkData[section][position][6]),
									ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors,
									ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
					holder.lingZhangZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					holder.lingZhangZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
				}
				else
				{
					holder.lingZhangZdfView.setTextColor(colors[section][position][6]);
				}
				
				holder.vDivider.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				if (ResourceUtils.getBoolean(R.bool.hq_bankuai_list_isShowDivider))
				{
					holder.vDivider.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.vDivider.setVisibility(View.GONE);
				}
			}
			else
			{

				holder.gridView.setGridLineColor(SkinManager.getColor("hqMode_divider_color"));
				holder.vDivider.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				
				// The grid adapter and the data for the section are set on each draw, since a reused
				// row may have been built for another section.
				holder.gridView.setAdapter(mHqGridAdapter[section]);
				mHqGridAdapter[section].setData(bkData[section], colors[section]);
				mHqGridAdapter[section].notifyDataSetChanged();
			}
			return convertView;
		}
		
		@SuppressLint({"NewApi", "ResourceAsColor"})
		@Override
		public View getSectionHeaderView(final int section, View header, ViewGroup parent,Bundle bundle)
		{
			CategoryHolder holder;
			if (header == null)
			{
				holder = new CategoryHolder();
				header = inflater.inflate(R.layout.kds_category_view, null);
				holder.categoryView = (CategoryView) header.findViewById(R.id.category_view);
				holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				holder.categoryView.setVisibilityForBottomLine(false);
				holder.categoryView.setVisibilityForDivier(ResourceUtils.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
				header.setTag(holder);
			}
			else
			{
				holder = (CategoryHolder) header.getTag();
			}
			
			// Each header redraw recomputes the flag from the section's row count, so an empty or
			// collapsed section shows the right-pointing indicator and hides its right button.
			if (hideSectionFlag.size() > 0)
			{
				if (getCountForSection(section) <= 0)
				{
					hideSectionFlag.set(section, true);
				}
				else
				{
					hideSectionFlag.set(section, false);
				}
			}
			
			if (hideSectionFlag.get(section))
			{
				holder.categoryView.setIndicatorRight();
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			}
			else
			{
				holder.categoryView.setIndicatorBottom();
				holder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}
			holder.categoryView.setText(bankuaiName[section]+ResourceUtils.getString(R.string.kds_hq_bankuai));
			
			holder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));
			
			return header;
		}
		
		@Override
		public boolean isHideFloatView()
		{
			return false;
		}
		
		@Override
		public void currentHeaderFloatView(View headerView)
		{
			// Looks up a CategoryView under the root view and sets its indicator from the collapse
			// flag of the section last toggled.
			if (view != null)
			{
				CategoryView categoryView = (CategoryView) view.findViewById(R.id.category_view);
				if (categoryView != null)
				{
					if(hideSectionFlag.get(currentClickSection))
					{
						categoryView.setIndicatorRight();
					}
					else
					{
						categoryView.setIndicatorBottom();
					}
				}
				
			}
		}
		
		class CategoryClickListener implements MyOnClick.OnClickCategoryListener
		{
			private int section;

			public CategoryClickListener(int section)
			{
				this.section = section;
			}

			/**
			 * Opens the full block list for this section, passing the header text and the
			 * section's type code.
			 */
			@Override
			public void onClickMore(View view)
			{
				Bundle bundle = new Bundle();
				bundle.putString("Title", ((CategoryView) view).getText().toString());
				bundle.putString("BankuaiType", bankuaiCode[section]);
				BaseSherlockFragmentActivity.isNoHideTransition = true;
				KActivityMgr.startActivity((ActivityHost) HqBanKuaiViewLoader.this.activity, HqBanKuaiActivity.class, bundle, -1, false);
			}

			/**
			 * Toggles the section. Collapsing sets its count to 0. Expanding restores the count
			 * from bkData, for example 5 rows in list mode or 1 in grid mode, and shows a toast
			 * first when the type has no rows.
			 */
			@Override
			public void onClickLeft(View view)
			{
				currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section))
				{
					mBanKuaiAdapter.setItemCount(section, 0);
				}
				else
				{
					if(bkData[section].length<=0){
						MessageToast.show(mActivity,"暂无数据" );
					}
					mBanKuaiAdapter.setItemCount(section, bkData[section].length);
					
				}
				notifyDataSetChanged();
			}

		}
		
		private class CategoryHolder
		{
			CategoryView categoryView;
		}

		private class ItemHolder
		{
			TextView bankuaiNameView;
			TextView bankuaiZdfView;
			KdsGritLayout gridView;
			TextView lingZhangNameView;
			TextView lingZhangZdfView;
			View vDivider;
		}
	}
	
	/**
	 * Reloads the section titles and redraws the headers, the floating header and the list title
	 * in the new language.
	 */
	@Override
	public void onLanguageChange() {
		bankuaiName =  ResourceUtils.getStringArray(R.array.kds_hq_bankuai_titles);
		if(mBanKuaiAdapter != null){
			mBanKuaiAdapter.notifyDataSetChanged();
		}
		if(mPullRefreshListView != null){
			mPullRefreshListView.getRefreshableView().updateFloatView();
			mPullRefreshListView.updateTitle();
		}
	}
}
