/*
 * Shows global quotes as a pull-to-refresh list with pinned, collapsible section headers, one
 * section per title in quanqiuName. Data comes from a chain of three sorted-list requests, one per
 * block code. Each callback fills hqData and colors for its block, rebuilds that block's SVG
 * icons, updates the adapter's item count and saves the block to the cache; onShowStatus then
 * starts the next block until all three are done. reqSerial ties each callback to the chain that
 * made it, and isVisibility stops both filling and chaining while paused. The adapter reads
 * hqData, colors and svgInstance directly, so these are shared between the callbacks and row
 * drawing.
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
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class ZXJTHQQuanQiuViewLoader extends BaseContentView implements
		LanguageUtils.LanguageChangeListener
{
	/**
	 * 全球板块的名称
	 */
	private String[] quanqiuName = ResourceUtils
			.getStringArray(R.array.kds_hq_quanqiu_titles);
	private FrameLayout mTitleFloatRoot;

	/**
	 * 板块代码
	 */
	private int[] quanqiuCode = { 0, 6, 5 };
	/**
	 * 每条数据的字段数
	 */
	private int dataLen =18;
	/**
	 * These are sent unchanged with every request, so each block asks for up to pageCount rows
	 * starting at row beginIndex.
	 */
	private int beginIndex = 0;
	private int pageCount = 99;
	/**
	 * 默认显示的栏目数（表格中显示的）
	 */
	protected int showDataLen = 18;
	/**
	 * 每个section对应的当时数据
	 */
	private String[][][] hqData;
	/**
	 * 记录第一次请求
	 */
	private boolean isFirstRequest = true;

	/**
	 * 每个section对应的颜色数据
	 */
	private int[][][] colors;
	/**
	 * 是否显示缓存页面，默认为显示
	 */
	private boolean isCacheChanged = true;
	private BaseSherlockFragment mBaseSherlockFragment;
	/**
	 * 全球板块的适配器
	 */
	private QuanQiuSectionAdapter mQuanQiuAdapter;

	/**
	 * currentSortTypeIndex picks the sort type sent with each request. It starts at 2, and a
	 * header tap sets it to the tapped section's index.
	 */
	private final int[] sectionSortTypeArr = new int[] { 5, 8, 21 };
	private final int[] sectionSortModeArr = new int[] { 1, 0, -1 };// 板块排序
	private int currentSortTypeIndex = 2;
	private int sectionSortMode = sectionSortModeArr[currentSortTypeIndex];;// 板块排序

	/**
	 * 请求次数
	 */
	private int reqCount = 0;
	/**
	 * Chain number; a pull-to-refresh or auto refresh starts a new chain and older chains stop advancing.
	 */
	private int reqSerial = 0;
	/**
	 * 全部请求的个数：三个板块
	 */
	private int reqAllNum = 3;
	/**
	 * 保存各条数据对应的SVG图标
	 */
	private HashMap<String, com.elbenix.tpsvg.SVGParserRenderer> svgInstance = new HashMap<String, com.elbenix.tpsvg.SVGParserRenderer>();
	/**
	 * Both view and the list stay null until getContentView first runs, which is why skin refresh,
	 * hideNetReqProgress and language change check them first.
	 */
	private View view;
	private LanguageUtils languageUtils;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;

	/**
	 * 切换皮肤时刷新背景色和列表
	 */
	@Override
	public void onRefreshSkin()
	{
		if (view != null)
		{
			view.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
		}
		if (mQuanQiuAdapter != null)
			mQuanQiuAdapter.notifyDataSetChanged();
	}

	/**
	 * Pull-to-refresh lands here; it starts a new chain at block 0.
	 */
	@Override
	public void refresh()
	{
		// Raising reqSerial makes callbacks from any running chain skip the chaining step in
		// onShowStatus, so only this new chain advances; reqCount restarts at block 0.
		reqSerial++;
		reqCount = 0;
		req(false);
	}

	@Override
	public void autoRefresh()
	{
		// Same restart as refresh, but the requests are flagged as automatic.
		reqSerial++;
		reqCount = 0;
		req(true);
	}

	private Activity mActivity;

	public ZXJTHQQuanQiuViewLoader(Activity activity,
			BaseSherlockFragment fragment)
	{
		super(activity);
		this.mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		this.mBaseSherlockFragment = fragment;
		// Each block starts with zero rows rather than null, so row lengths can be read safely
		// before any response or cache load.
		hqData = new String[quanqiuCode.length][0][dataLen];
		colors = new int[quanqiuCode.length][0][showDataLen];
		// The adapter is built after quanqiuName is set, because its itemCount array is sized from
		// the title count at construction.
		mQuanQiuAdapter = new QuanQiuSectionAdapter(activity);
	}

	/**
	 * 请求数据
	 */
	private void req(boolean isAutoRefresh)
	{
		// Only the very first call shows the cached copy of block reqCount (block 0 after a
		// refresh). The network answer for the same block overwrites those arrays later.
		if (isFirstRequest)
		{
			isFirstRequest = false;
			showByCache(
					new QuanQiuRequestCallback(mActivity, reqCount),
					reqCount);
		}
		mBaseSherlockFragment.showNetReqProgress();
		// reqCount is the block fetched now; onShowStatus raises it and calls req again for the
		// next block.
		reqQuanQiu(reqCount, isAutoRefresh);
	}

	/**
	 * 请求全球指定板块的数据
	 * 
	 * @param block
	 *            对应的板块
	 */
	private void reqQuanQiu(int block, boolean isAutoRefresh)
	{
		// Each request gets its own callback bound to block, so the response fills that block's
		// row of hqData and colors.
		AlarmRequestSender.requestSortedList(
		/** 查询范围 sortType **/
		sectionSortTypeArr[currentSortTypeIndex],
		/** 板块代码 **/
		quanqiuCode[block],
		/** 查询方式 sortMode **/
		sectionSortMode,
		/** 开始 **/
		beginIndex,
		/** 查询数 **/
		pageCount,
		/** 回调的接口 **/
		new QuanQiuRequestCallback(activity, block),
		/** 请求标识 **/
		"hq_quanqiuguzhi",
		/** 是否自动刷新 **/
		isAutoRefresh);
	}

	/**
	 * Builds one SVG renderer per row of the block. Section 0 is keyed by name (column 0) and
	 * other sections by code (column 1), which is how getItemView looks them up. Rows with an
	 * equal key overwrite each other, and entries from other blocks stay in the map.
	 */
	private void newInstanceIcon(int block)
	{
		if (hqData != null)
		{
			if (block == 0)
			{
				for (int i = 0; i < hqData[block].length; i++)
				{
					SVGParserRenderer instance = new SVGParserRenderer(mActivity,
							getImgIdByName(hqData[block][i][0],
									hqData[block][i][1], block));
					svgInstance.put(hqData[block][i][0], instance);
				}

			} else
				for (int i = 0; i < hqData[block].length; i++)
				{
					SVGParserRenderer instance = new SVGParserRenderer(mActivity,
							getImgIdByName(hqData[block][i][0],
									hqData[block][i][1], block));
					svgInstance.put(hqData[block][i][1], instance);
				}

		}
	}

	/**
	 * 加载界面缓存，传一个QuanQiuRequestCallback
	 * 
	 * @param rq
	 * @param block
	 */
	private void showByCache(QuanQiuRequestCallback rq, int block)
	{
		// The key is the block number appended to a fixed prefix, the same key onSuccess saves
		// under; for example, block 0 uses quanqiu_cache_key0. A successful load clears
		// isCacheChanged.
		if (isCacheChanged)
		{
			String keyString = "quanqiu_cache_key" + block;
			CacheEntry cache = CacheManager.loadView(activity, keyString);
			if (cache != null)
			{
				rq.loadCache(cache);
				isCacheChanged = false;
			}
		}
	}

	/**
	 * 隐藏主线程网络提示圈
	 */
	private void hideNetReqProgress()
	{
		// Clears both the fragment's progress indicator and the pull-to-refresh header. It runs
		// when the last block of a chain reports, and on pause.
		if (mBaseSherlockFragment != null)
			mBaseSherlockFragment.hideNetReqProgress();
		if (mPullRefreshListView != null)
		{
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public View getContentView()
	{
		if (view == null)
		{
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			// The layout is inflated only once; later calls reuse view and only reattach the
			// adapter.
			view = inflater.inflate(R.layout.hq__pullrefresh_ptr_list, null);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			view.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			mTitleFloatRoot = (FrameLayout) view
					.findViewById(R.id.TitleFloatRoot);
			PinnedHeaderListView listView = (PinnedHeaderListView) mPullRefreshListView
					.getRefreshableView();
			// The pinned header is drawn into TitleFloatRoot, which lies outside the list rows.
			listView.setFloatView(mTitleFloatRoot);
			// 设置监听事件
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>()
					{
						@Override
						public void onRefresh(
								PullToRefreshBase<PinnedHeaderListView> refreshView)
						{
							Logger2.debug("TAG", "ViewLoader:板块数据：refresh()-1");

							refresh();
						}
					});
		}

		// Appends one false flag per title to hideSectionFlag, so each section has a flag before
		// its header is drawn. getSectionHeaderView then overwrites the flags from the item
		// counts.
		for (int i = 0; i < quanqiuName.length; i++)
		{
			mQuanQiuAdapter.initSectionFlag(false);
		}

		mPullRefreshListView.setAdapter(mQuanQiuAdapter);

		return view;
	}

	class QuanQiuRequestCallback extends ProtocolCallback
	{
		private int block;
		/**
		 * Captured when the callback is built, so it records the chain that was current at that
		 * moment.
		 */
		private int serial = reqSerial;

		public QuanQiuRequestCallback(Activity activity, int block)
		{
			super(activity);
			this.block = block;

		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol)
		{
			// While paused, the response is dropped without touching the data or calling the
			// superclass handler.
			if (!isVisibility)
			{
				return;
			}
			BlockListRequest b = (BlockListRequest) protocol;
			// Arrays are sized from resp_wCount before HQViewControl fills them. For example, 12
			// rows give a 12-by-dataLen string array and a 12-by-showDataLen color array.
			hqData[block] = new String[b.resp_wCount][dataLen];
			colors[block] = new int[b.resp_wCount][showDataLen];
			HQViewControl
					.hqQuanQiuGuZhiData(b, hqData[block], colors[block]);

			// 刷新显示
			loadCache(null);

			// 缓存数据
			String keyString = "quanqiu_cache_key" + block;
			// The save result decides whether showByCache may load from the cache again.
			isCacheChanged = CacheManager.saveView(activity, keyString,
					hqData[block], colors[block]);

			super.onSuccess(status, protocol);
		}

		@Override
		protected void onServerError(ProtocolStatus status)
		{
			super.onServerError(status);
		}

		@Override
		protected void onParseError(ProtocolStatus status)
		{
			super.onParseError(status);
		}

		@Override
		protected void onConnError(ProtocolStatus status)
		{
			super.onConnError(status);
		}

		@Override
		protected void onNetError(ProtocolStatus status)
		{
			super.onNetError(status);
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status)
		{
			super.onSentTimeout(status);
		}

		@Override
		protected void onShowStatus(int stId, ProtocolStatus status)
		{
			if (!isVisibility)
			{
				return;
			}
			// Only a callback of the current chain advances it. If a refresh happens while block 1
			// is loading, the old block 1 callback still calls the superclass but leaves reqCount
			// alone.
			if (serial == reqSerial)
			{
				// With reqAllNum at 3, the status of block 0 requests block 1 and the status of
				// block 1 requests block 2. The status of block 2 hides progress and resets
				// reqCount to 0.
				reqCount++;
				if (reqCount < reqAllNum)
				{
					req(true);
				} else
				{
					hideNetReqProgress();
					reqCount = 0;
				}
			}
			super.onShowStatus(stId, status);
		}

		/**
		 * A non-null entry replaces the block's arrays with the cached ones. In either case the
		 * icons and item count are rebuilt from what the block now holds, and the method returns
		 * true.
		 */
		@SuppressWarnings("unchecked")
		private boolean loadCache(CacheEntry cache)
		{
			boolean result = true;
			if (null != cache)
			{
				hqData[block] = (String[][]) cache.datas;
				colors[block] = (int[][]) cache.colors;
			}
			newInstanceIcon(block);	//解析icon. 加载到svgInstance中
			// Setting the full length also re-expands a section whose header was collapsed, since
			// collapsing works by setting its count to 0.
			mQuanQiuAdapter.setItemCount(block, hqData[block].length);
			mQuanQiuAdapter.notifyDataSetChanged();

			return result;

		}

	}

	/**
	 * Starts false and becomes true only in onResume, so responses that arrive before the first
	 * resume are dropped.
	 */
	private boolean isVisibility;

	@Override
	public void onPause()
	{
		super.onPause();
		// Once this is false, callbacks stop filling data and stop advancing the chain.
		isVisibility = false;
		ToastHelper.cancel();
		hideNetReqProgress();
	}

	@Override
	public void onResume()
	{
		isVisibility = true;
		super.onResume();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes the listener that the constructor registered.
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onLanguageChange()
	{
		// Headers read the new titles on their next draw. The float view and the pull-to-refresh
		// title are updated separately because they are drawn outside the adapter rows.
		quanqiuName = ResourceUtils
				.getStringArray(R.array.kds_hq_quanqiu_titles);
		if (mQuanQiuAdapter != null)
			mQuanQiuAdapter.notifyDataSetChanged();
		
		if(mPullRefreshListView!=null)
		{
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).updateFloatView();
			mPullRefreshListView.updateTitle();
		}
	}

	private class QuanQiuSectionAdapter extends SectionedBaseAdapter
	{
		/**
		 * A value of true means collapsed: a right-pointing arrow and zero rows.
		 */
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
		private LayoutInflater inflater;
		private Context mContext;
		/**
		 * Sized from the title count when the adapter is built; setItemCount and
		 * getCountForSection index it by section.
		 */
		private int[] itemCount = new int[getSectionCount()];

		public QuanQiuSectionAdapter(Context c)
		{
			inflater = LayoutInflater.from(c);
			mContext = c;

		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent)
		{
			ItemHolder mHolder = null;
			if (convertView == null)
			{
				mHolder = new ItemHolder();
				convertView = inflater.inflate(R.layout.kds_hq_quanqiu_item_layout,
						null);
				mHolder.stockImgPng = (ImageView) convertView
						.findViewById(R.id.img_stock_png);
				mHolder.stockImg = (SVGView) convertView
						.findViewById(R.id.img_stock);
				mHolder.stockNameView = (TextView) convertView
						.findViewById(R.id.txt_stockName);
				mHolder.stockPriceView = (TextView) convertView
						.findViewById(R.id.txt_stock_price);
				mHolder.stockZDFView = (TextView) convertView
						.findViewById(R.id.txt_stock_zdf);
				convertView.findViewById(R.id.hq_bottomlineView)
						.setBackgroundColor(
								SkinManager.getColor("hqMode_divider_color"));

				convertView.setTag(mHolder);
			} else
			{
				mHolder = (ItemHolder) convertView.getTag();
			}

			// Column 0 holds the name and column 1 the code. Null values become empty strings so
			// the contains checks and icon lookups below do not fail.
			String stockName = hqData[section][position][0];
			if (stockName == null)
			{
				stockName = "";
			}
			String stockCode = hqData[section][position][1];
			if (stockCode == null)
			{
				stockCode = "";
			}
			// These four names use PNG flags and hide the SVG view. getImgIdByName gives Spain the
			// unknown icon for this reason.
			if (stockName.contains("西班牙"))// 西班牙
			{
				mHolder.stockImgPng
						.setImageResource(R.drawable.kds_hq_spain_png);
				mHolder.stockImgPng.setVisibility(View.VISIBLE);
				mHolder.stockImg.setVisibility(View.GONE);
			} else if (stockName.contains("秘鲁股市"))// 秘鲁股市
			{
				mHolder.stockImgPng
						.setImageResource(R.drawable.kds_hq_peru_png);
				mHolder.stockImgPng.setVisibility(View.VISIBLE);
				mHolder.stockImg.setVisibility(View.GONE);
			} else if (stockName.contains("墨西哥"))// 墨西哥
			{
				mHolder.stockImgPng
						.setImageResource(R.drawable.kds_hq_mexico_png);
				mHolder.stockImgPng.setVisibility(View.VISIBLE);
				mHolder.stockImg.setVisibility(View.GONE);
			} else if (stockName.contains("阿根廷"))// 阿根廷
			{
				mHolder.stockImgPng
						.setImageResource(R.drawable.kds_hq_argentina_png);
				mHolder.stockImgPng.setVisibility(View.VISIBLE);
				mHolder.stockImg.setVisibility(View.GONE);
			} else
			{
				// 根据名称或代码选择对应的国旗Icon
				com.elbenix.tpsvg.SVGParserRenderer instance = null;
				// The lookup key must match the key newInstanceIcon used: the name for section 0
				// and the code for other sections. A missing key yields a null renderer.
				if (section == 0)
					instance = svgInstance
							.get(stockName);
				else
				{
					instance = svgInstance
							.get(stockCode);
				}
				mHolder.stockImg.setSVGRenderer(instance, null);

				mHolder.stockImgPng.setVisibility(View.GONE);
				mHolder.stockImg.setVisibility(View.VISIBLE);
			}

			// Section 0 shows column 8 as its label while still using column 0 as its icon key.
			if (section == 0){
				mHolder.stockNameView
						.setText(hqData[section][position][8]);
			}
			else
				mHolder.stockNameView
						.setText(hqData[section][position][0]);
			mHolder.stockNameView.setTextColor(SkinManager
					.getColor("geguDetail_topDataText_defaultColor"));

			mHolder.stockPriceView
					.setText(hqData[section][position][2]);
			mHolder.stockPriceView
					.setTextColor(colors[section][position][2]);

			String stockZdf = hqData[section][position][3];
			// A plus sign is added only to non-empty, non-negative, non-zero values. For example,
			// 1.25 shows as +1.25%, -0.40 as -0.40% and 0.00 as 0.00%.
			if (!StringUtils.isEmpty(stockZdf) && !stockZdf.contains("-")
					&& !stockZdf.equals("0.00"))
			{
				stockZdf = "+" + stockZdf;
			}
			mHolder.stockZDFView.setText(stockZdf + "%");
			mHolder.stockZDFView
					.setTextColor(colors[section][position][3]);

			return convertView;

		}

		@Override
		public int getItemViewTypeCount()
		{
			return super.getItemViewTypeCount();
		}

		@Override
		public int getItemViewType(int section, int position)
		{
			return super.getItemViewType(section, position);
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
			// The section count follows the current title array and is 0 when the array is null.
			return quanqiuName == null ? 0 : quanqiuName.length;
		}

		public void setItemCount(int block, int count)
		{
			itemCount[block] = count;
		}

		@Override
		public int getCountForSection(int section)
		{
			return itemCount[section];
		}

		public void initSectionFlag(boolean isShow)
		{

			// Appends rather than sets, so every call grows the list by one entry.
			hideSectionFlag.add(isShow);
		}

		/**
		 * 全球股指的头部标题
		 * 
		 * @param section
		 * @param convertView
		 * @param parent
		 * @param afterUpdateHeaded
		 */
		@Override
		public View getSectionHeaderView(final int section, View convertView,
				ViewGroup parent, Bundle afterUpdateHeaded)
		{

			CategoryHolder holder = null;
			if (convertView == null)
			{
				holder = new CategoryHolder();
				convertView = inflater.inflate(R.layout.kds_category_view,
						null);
				holder.categoryView = (CategoryView) convertView
						.findViewById(R.id.category_view);
				holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				holder.categoryView.setVisibilityForBottomLine(false);
				holder.categoryView
						.setVisibilityForDivier(ResourceUtils
								.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
				convertView.setTag(holder);
			} else
			{
				holder = (CategoryHolder) convertView.getTag();
			}
			// 判断有没有数据，决定刚开始的箭头显示方向
			if (hideSectionFlag.size() > 0)
			{
				// The flag is derived again from the item count on every header draw, so a
				// collapse shows its right arrow only because onClickLeft also sets the count to
				// 0.
				if (getCountForSection(section) <= 0)
				{
					hideSectionFlag.set(section, true);
				} else
				{
					hideSectionFlag.set(section, false);
				}
			}
			// true为向右箭头，false为向底部箭头
			if (hideSectionFlag.get(section))
			{
				holder.categoryView.setIndicatorRight();
				holder.categoryView
						.setVisibilityForRightBtn(View.GONE);
			} else
			{
				holder.categoryView.setIndicatorBottom();
				holder.categoryView
						.setVisibilityForRightBtn(View.GONE);
			}
			// The title is read by section index, so quanqiuName must have an entry for each
			// section.
			holder.categoryView.setText(quanqiuName[section]);

			// A new listener bound to this section is attached on every draw, so a recycled header
			// view always reports its current section.
			holder.categoryView
					.setOnClickMoreListener(new SectionClickListener(section));

			return convertView;
		}

		@Override
		public boolean isHideFloatView()
		{
			return false;
		}

		@Override
		public void currentHeaderFloatView(View view)
		{
		}

		private class CategoryHolder
		{
			CategoryView categoryView;
		}

		private class ItemHolder
		{
			ImageView stockImgPng;
			TextView stockNameView;
			TextView stockPriceView;
			TextView stockZDFView;

			SVGView stockImg;
			SVGView priceImg;
			SVGView zdfImg;
		}

		class SectionClickListener implements MyOnClick.OnClickCategoryListener
		{
			private int section;

			public SectionClickListener(int i)
			{
				section = i;
			}

			@Override
			public void onClickMore(View v)
			{

			}

			@Override
			public void onClickLeft(View v)
			{

				// A tap also makes the tapped section's index the sort-type index for later
				// requests. For example, tapping section 1 switches the following requests of
				// every block to sectionSortTypeArr[1].
				currentSortTypeIndex = section;
				// Toggling collapsed sets the count to 0. Expanding restores the full row count,
				// and an empty block shows a toast and stays at 0 rows.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));

				if (hideSectionFlag.get(section))
				{
					mQuanQiuAdapter.setItemCount(section, 0);
				} else
				{
					if (hqData[section].length <= 0)
					{
						ToastHelper.showToast(mActivity, "暂无数据");
					}
					mQuanQiuAdapter.setItemCount(section,
							hqData[section].length);
				}
				// The redraw makes getSectionHeaderView derive the flag again from the new count.
				notifyDataSetChanged();

			}

		}
	}

	/**
	 * 根据名称（第一个板块）或代码（其他板块）取对应的图标资源
	 * 
	 * @param simpleName
	 * @param stockcode
	 * @param block
	 * @return 图标资源id
	 */
	private int getImgIdByName(String simpleName,String stockcode, int block)
	{
		// The unknown icon is kept only when simpleName is empty.
		int id = R.drawable.kds_hq_global_unknown;
		if (!StringUtils.isEmpty(simpleName))
		{

			// Block 0 tests substrings of the name in the order listed, and the first match wins.
			// Names that match nothing fall back to the china icon.
			if (block == 0)
			{
				if (simpleName.contains("深圳B股") || simpleName.contains("深圳A股")
						|| simpleName.contains("深圳成指")
						|| simpleName.contains("台湾加权")
						|| simpleName.contains("上海A股")
						|| simpleName.contains("上海B股")
						|| simpleName.contains("上海综合")
						|| simpleName.contains("沪深300")
						|| simpleName.contains("中小板指")
						|| simpleName.contains("创业板指")
						|| simpleName.contains("台湾加权")
						|| simpleName.contains("海峡中国")
						|| simpleName.contains("台湾店头"))
					id = R.drawable.kds_hq_china;
				else if (simpleName.contains("巴西股市"))
					id = R.drawable.kds_hq_brazil;
				else if (simpleName.contains("俄罗斯"))
					id = R.drawable.kds_hq_russia;
				else if (simpleName.contains("香港恒生")
						|| simpleName.contains("香港红筹")
						|| simpleName.contains("香港国企"))
					id = R.drawable.kds_hq_hongkong;
				else if (simpleName.contains("德国股市"))
					id = R.drawable.kds_hq_germany;
				else if (simpleName.contains("NASDAQ"))
					id = R.drawable.kds_hq_america;
				else if (simpleName.contains("法国股市"))
					id = R.drawable.kds_hq_france;
				else if (simpleName.contains("新加坡"))
					id = R.drawable.kds_hq_singapore;
				else if (simpleName.contains("英国股市"))
					id = R.drawable.kds_hq_england;
				else if (simpleName.contains("S&P 500"))
					id = R.drawable.kds_hq_america;
				else if (simpleName.contains("道琼工业"))
					id = R.drawable.kds_hq_america;
				else if (simpleName.contains("加拿大"))
					id = R.drawable.kds_hq_canada;
				else if (simpleName.contains("瑞士股市"))
					id = R.drawable.kds_hq_switzerland;
				else if (simpleName.contains("韩国股市"))
					id = R.drawable.kds_hq_korea;
				else if (simpleName.contains("日经225"))
					id = R.drawable.kds_hq_japan;
				else if (simpleName.contains("800014"))
					id = R.drawable.kds_hq_india;
				else if (simpleName.contains("意大利"))
					id = R.drawable.kds_hq_italy;
				else if (simpleName.contains("委內瑞拉"))
					id = R.drawable.kds_hq_venezuela;
				else if (simpleName.contains("西班牙"))
					id = R.drawable.kds_hq_global_unknown;// 西班牙在列表中使用PNG图标
				else if (simpleName.contains("芬兰股市"))
					id = R.drawable.kds_hq_finland;
				else if (simpleName.contains("比利時"))
					id = R.drawable.kds_hq_belgium;
				else if (simpleName.contains("荷兰股市"))
					id = R.drawable.kds_hq_holland;
				else if (simpleName.contains("丹麦股市"))
					id = R.drawable.kds_hq_denmark;
				else if (simpleName.contains("奧地利"))
					id = R.drawable.kds_hq_austria;
				else if (simpleName.contains("希腊股市"))
					id = R.drawable.kds_hq_greece;
				else if (simpleName.contains("爱尔兰"))
					id = R.drawable.kds_hq_ireland;
				else if (simpleName.contains("瑞典股市"))
					id = R.drawable.kds_hq_sweden;
				else if (simpleName.contains("挪威股市"))
					id = R.drawable.kds_hq_norway;
				else if (simpleName.contains("智利股市"))
					id = R.drawable.kds_hq_chile;
				else if (simpleName.contains("AMEX石油"))
					id = R.drawable.kds_hq_oil;
				else if (simpleName.contains("波兰股市"))
					id = R.drawable.kds_hq_poland;
				else if (simpleName.contains("澳洲股市"))
					id = R.drawable.kds_hq_australia;
				else if (simpleName.contains("马来西亚"))
					id = R.drawable.kds_hq_malaysia;
				else if (simpleName.contains("新西兰"))
					id = R.drawable.kds_hq_newzealand;
				else if (simpleName.contains("菲律宾"))
					id = R.drawable.kds_hq_philippines;
				else if (simpleName.contains("泰国股市"))
					id = R.drawable.kds_hq_thailand;
				else if (simpleName.contains("CBOE黄金"))
					id = R.drawable.kds_hq_golden;
				else if (simpleName.contains("越南股市"))
					id = R.drawable.kds_hq_vietnam;
				else if (simpleName.contains("巴基斯坦"))
					id = R.drawable.kds_hq_pakistan;
				else if (simpleName.contains("印度股市"))
					id = R.drawable.kds_hq_india;
				else if (simpleName.contains("印尼股市"))
					id = R.drawable.kds_hq_indonesia;
				else
					id = R.drawable.kds_hq_china;
			}
			else
				
			{
				// Other blocks compare the code for exact equality, and any code not listed falls
				// back to the china icon.
				if (stockcode.equals("LCPS"))
					id = R.drawable.kds_hq_england;
				else if (stockcode.equals("LZNS"))
					id = R.drawable.kds_hq_england;
				else if (stockcode.equals("LALS"))
					id = R.drawable.kds_hq_england;
				else if (stockcode.equals("GLNZ"))
					id = R.drawable.kds_hq_america;
				else if (stockcode.equals("CONZ"))
					id = R.drawable.kds_hq_america;
				else if (stockcode.equals("USD2THB"))
					id = R.drawable.kds_hq_america;
				else if (stockcode.equals("USD2KRW"))
					id = R.drawable.kds_hq_usd2krw;
				else if (stockcode.equals("USD2SEK"))
					id = R.drawable.kds_hq_america;
				else if (stockcode.equals("USD2CHF"))
					id = R.drawable.kds_hq_america;
				else if (stockcode.equals("USD2RUR"))
					id = R.drawable.kds_hq_america;			
				else if (stockcode.equals("USD2HKD"))
					id = R.drawable.kds_hq_usd2hkd;
				else if (stockcode.equals("USD2JPY"))
					id = R.drawable.kds_hq_usd2jpy;
				else if (stockcode.equals("GBP2USD"))
					id = R.drawable.kds_hq_gbp2usd;
				else if (stockcode.equals("EUR2USD"))
					id = R.drawable.kds_hq_eur2usd;
				else if (stockcode.equals("USD2RMB"))
					id = R.drawable.kds_hq_usd2rmb;
				else if (stockcode.equals("AUD2USD"))
					id = R.drawable.kds_hq_aud2usd;
				else
					id = R.drawable.kds_hq_china;

			}

		}

		return id;
	}
}
