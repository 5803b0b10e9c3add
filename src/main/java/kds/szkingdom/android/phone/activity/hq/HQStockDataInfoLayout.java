/*
 * Hosts a pull-to-refresh stock detail screen. A main quote view built by reflection goes into the
 * upper container. News, F10 or constituent-stock panels go into the lower container, chosen from
 * the stock's mainType and resource flags. Callers set the stock with setStockCacheInfo, which
 * derives mainType, then call installMainView and installOtherMainView; both create their views
 * once and later only hand over the new stock. Most public methods forward to the main view or a
 * panel and return false, 0 or do nothing while that view is null.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.hq.geguzixun2_0.KdsGeGuNewsF10LayoutNew;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import kds.szkingdom.android.phone.view.KdsConstituentStockLayout;
import kds.szkingdom.android.phone.view.KdsFKlineF10Layout;
import kds.szkingdom.android.phone.view.KdsFKlineF10LayoutNew;
import kds.szkingdom.android.phone.view.KdsFKlineZixunLayout;
import kds.szkingdom.android.phone.view.KdsFKlineZixunLayoutNew;
import kds.szkingdom.android.phone.widget.KdsStockDataInfoView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Registers itself as the scroll view's scroll listener in the constructor, so onScroll below
 * receives every scroll offset of the whole screen.
 */
@SuppressLint("ValidFragment")
public class HQStockDataInfoLayout extends FrameLayout implements
		PullToRefreshScrollView.OnScrollListener {

	/**
	 * Stock last passed to setStockCacheInfo and handed to the main view and every panel; it stays
	 * null until that call.
	 */
	private StockCache mStockData;
	private LinearLayout mHqFenshiKlineParent, mHqWebViewParent;
	private PullToRefreshScrollView mPullToRefreshScrollView;
	private Context mContext;
	private KdsStockDataInfoView mKdsStockDataInfoView;
	private KdsFKlineZixunLayout mKdsFKlineZixunLayout;
	private KdsFKlineZixunLayoutNew mKdsFKlineZixunLayoutNew;
	private KdsFKlineF10Layout mKdsFKlineF10Layout;
	private KdsFKlineF10LayoutNew mKdsFKlineF10LayoutNew;
	private KdsConstituentStockLayout mKdsConstituentStockLayout;
	private BaseSherlockFragmentActivity mBaseSherlockFragmentActivity;
	private KdsGeGuNewsF10LayoutNew geGuNewsF10LayoutNew;
	/**
	 * Derived in setStockCacheInfo from the stock's market id and stock type, and 0 before that
	 * call; the is... checks, the panel choice in installOtherMainView and the main view's
	 * constructor all depend on it.
	 */
	private int mainType;

	public HQStockDataInfoLayout(Context context) {
		this(context, null);
	}

	public HQStockDataInfoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// Inflates the root layout with this frame as parent and attaches it, so the two
		// containers and the scroll view can be found by id immediately afterwards.
		LayoutInflater.from(context).inflate(
				R.layout.kds_hq_fenshi_kline_root, this, true);
		mHqFenshiKlineParent = (LinearLayout) findViewById(R.id.hq_fenshiKline_parent);
		mHqWebViewParent = (LinearLayout) findViewById(R.id.hq_web_parent);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scv_scrollView);
		mPullToRefreshScrollView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		// A pull does nothing while the main view has not been created; otherwise the main view
		// gets the scroll view, refreshes, and the combined news panel is refreshed through
		// clickOrPullRefresh.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						if (mKdsStockDataInfoView != null) {
							mKdsStockDataInfoView.setPullToRefreshScrollView(mPullToRefreshScrollView);
							mKdsStockDataInfoView.refresh();
							clickOrPullRefresh();
						}
					}
				});		
			
		mPullToRefreshScrollView.setOnScrollListener(this);
	}

	public void setStockCacheInfo(StockCache lastClickStockCache) {
		// lastClickStockCache must be non-null, since its fields are read next. mainType is
		// recomputed on each call, but a main view already built keeps the mainType it was
		// constructed with.
		mStockData = lastClickStockCache;
		// 获取主站类型
		mainType = ProtocolUtils.getMainType(mStockData.marketId, mStockData.stockType);
	}

	public void loadJiaoyiFun(String jiaoyiUrl) {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.loadJiaoyiFun(jiaoyiUrl);
		}
	}

	public boolean addDeleteUserStock() {
		boolean flag = false;
		if (mKdsStockDataInfoView != null) {
			return mKdsStockDataInfoView.addDeleteUserStock();
		}
		return flag;
	}

	public boolean getIsAddStockFlag() {
		boolean flag = false;
		if (mKdsStockDataInfoView != null) {
			flag = mKdsStockDataInfoView.getIsAddStockFlag();
		}
		return flag;
	}

	public void setIsAddStockFlag() {
		if (mKdsStockDataInfoView != null) {
			// Only resends the current stock to the main view; no flag is written here.
			mKdsStockDataInfoView.setStockInfo(mStockData);
		}
	}

	public boolean isStockIndex() {
		boolean isIndex = false;
		// True for mainType 1, 3 or 13; 13 also counts in isHKStock, so the same stock can make
		// both checks return true.
		if (mainType == 1
				|| mainType == 3
				|| mainType == 13
		) {
			isIndex = true;
		}
		return isIndex;
	}

	public boolean isRZRQ() {
		boolean result = false;
		if (mKdsStockDataInfoView != null) {
			// Reads the main view's isShowRZRQ field directly; false while the main view is null.
			result = mKdsStockDataInfoView.isShowRZRQ;
		}

		return result;
	}

	public boolean isSGTorHGT() {
		boolean isSGTorHGT = false;
		if (mainType == 15) {
			isSGTorHGT = true;
		}
		return isSGTorHGT;
	}

	public boolean isGeGuqiquan() {
		boolean isGGQQ = false;
		if (mainType == 8) {
			isGGQQ = true;
		}
		return isGGQQ;
	}

	public boolean isHKStock() {
		boolean isHK = false;
		if (mainType == 13
				|| mainType == 14) {
			isHK = true;
		}
		return isHK;
	}

	/**
	 * Call after setStockCacheInfo. Each panel is created only once and added to mHqWebViewParent
	 * again whenever it was removed.
	 * Later calls reuse it and only pass the new stock.
	 */
	public void installOtherMainView() {
		if (mHqWebViewParent != null) {
			// mainType 1 shows the constituent panel only when the resource flag allows it and the
			// code is one of the four listed; for any other code the lower container is emptied,
			// but the panel object is kept for a later call.
			if (mainType == 1) {
				if (ResourceUtils
						.getBoolean(R.bool.hq_stockinfo_is_support_constituent_stock)
						&& (mStockData.stockCode.equals("000001")
								|| mStockData.stockCode.equals("999999")
								|| mStockData.stockCode.equals("399006") || mStockData.stockCode
									.equals("399001"))) {
					// The panel class name comes from a string resource. A reflective failure
					// leaves the field null, so the panel is skipped this time and creation is
					// tried again on the next call.
					if (mKdsConstituentStockLayout == null && mContext != null) {
						String className = ResourceUtils
								.getString(R.string.constituen_stock_layout);
						mKdsConstituentStockLayout = (KdsConstituentStockLayout) newObjectInstance(
								className, mContext);
						if (mKdsConstituentStockLayout != null)
							mHqWebViewParent.addView(mKdsConstituentStockLayout);
					}
					if (mKdsConstituentStockLayout != null) {
						// Needed because removeAllViews in another branch detaches the cached
						// panel while the field still holds it; a panel just created and added
						// above already has a parent, so it is not added twice.
						addIfDetached(mKdsConstituentStockLayout);
						Logger2.log("installOtherMainView", "----stockCode:" + mStockData.stockCode);
						mKdsConstituentStockLayout.setStockInfo(
								mBaseSherlockFragmentActivity, mStockData);
						mKdsConstituentStockLayout.refresh();
					}
				} else {
					mHqWebViewParent.removeAllViews();
				}
			} else if (mainType == 3
					|| mainType == 13
					|| mainType == 8
					|| mainType == 2
					|| mainType == 14
					|| mainType == 15) {
				// 这些类型不显示个股资讯F10
				mHqWebViewParent.removeAllViews();
			} else {
				// Every mainType not handled above reaches here, including 0 before
				// setStockCacheInfo. The web-information flag selects the older news and F10 pair;
				// otherwise the zixun2 flag selects the combined news panel or the reflectively
				// built new pair.
				if (ResourceUtils.getBoolean(R.bool.is_support_web_information)) {
					// 支持网络资讯
					// ** 个股资讯 */
					if (mKdsFKlineZixunLayout == null && mContext != null) {
						// Built directly rather than by reflection, sized to fill the container,
						// and given the skin background after being added.
						mKdsFKlineZixunLayout = new KdsFKlineZixunLayout(
								mContext);
						mKdsFKlineZixunLayout
								.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));
						mHqWebViewParent.addView(mKdsFKlineZixunLayout);

						mKdsFKlineZixunLayout
								.setBackgroundColor(SkinManager
										.getColor("contentBackgroundColor"));
					}
					if (mKdsFKlineZixunLayout != null) {
						addIfDetached(mKdsFKlineZixunLayout);
						// Receives the activity stored by setCurrActivity, which is still null if
						// that call has not happened; the F10 layout below receives only the
						// stock.
						mKdsFKlineZixunLayout.setStockInfo(
								mBaseSherlockFragmentActivity, mStockData);
					}

					/** 个股F10 */
					if (mKdsFKlineF10Layout == null && mContext != null) {
						mKdsFKlineF10Layout = new KdsFKlineF10Layout(mContext);
						mKdsFKlineF10Layout
								.setLayoutParams(new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));
						mHqWebViewParent.addView(mKdsFKlineF10Layout);
					}
					if (mKdsFKlineF10Layout != null) {
						addIfDetached(mKdsFKlineF10Layout);
						mKdsFKlineF10Layout.setStockInfo(mStockData);
					}
				} else {
					if (ResourceUtils.getBoolean(R.bool.hq_stockinfo_is_show_zixun2)) {
						// This combined panel alone is released in onPause, reset in autoRefresh
						// and refreshed on pull through clickOrPullRefresh.
						if (geGuNewsF10LayoutNew == null && mContext != null) {
							geGuNewsF10LayoutNew = new KdsGeGuNewsF10LayoutNew(
									mContext);
							mHqWebViewParent.addView(geGuNewsF10LayoutNew);
						}
						
						if (geGuNewsF10LayoutNew != null) {
							addIfDetached(geGuNewsF10LayoutNew);
							geGuNewsF10LayoutNew.setStockInfo(mStockData);
						}
					}else {
						// ** 个股资讯 */
						if (mKdsFKlineZixunLayoutNew == null && mContext != null) {
							// Both new panels are created from class names in string resources
							// through newObjectInstance, so each class needs a public constructor
							// taking a single Context.
							String className = ResourceUtils
									.getString(R.string.f_k_line_zi_xun_layout);
							mKdsFKlineZixunLayoutNew = (KdsFKlineZixunLayoutNew) newObjectInstance(
									className, mContext);
							
							mKdsFKlineZixunLayoutNew
									.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
							mHqWebViewParent.addView(mKdsFKlineZixunLayoutNew);

							mKdsFKlineZixunLayoutNew
									.setBackgroundColor(SkinManager
											.getColor("contentBackgroundColor"));
						}
						if (mKdsFKlineZixunLayoutNew != null) {
							addIfDetached(mKdsFKlineZixunLayoutNew);
							mKdsFKlineZixunLayoutNew.setStockInfo(
									mBaseSherlockFragmentActivity, mStockData);
						}

						/** 个股F10 */
						if (mKdsFKlineF10LayoutNew == null && mContext != null) {
							String className = ResourceUtils
									.getString(R.string.f_k_line_f10_layout);
							mKdsFKlineF10LayoutNew = (KdsFKlineF10LayoutNew) newObjectInstance(
									className, mContext);
							
							mKdsFKlineF10LayoutNew
									.setLayoutParams(new ViewGroup.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT));
							mHqWebViewParent.addView(mKdsFKlineF10LayoutNew);
						}
						if (mKdsFKlineF10LayoutNew != null) {
							addIfDetached(mKdsFKlineF10LayoutNew);
							mKdsFKlineF10LayoutNew.setStockInfo(
									mBaseSherlockFragmentActivity, mStockData);
						}
					}
				}
			}
		}
	}

	/**
	 * Re-attaches a cached panel that removeAllViews detached. A view that already has a parent is
	 * left alone, because ViewGroup.addView throws IllegalStateException for a child that already
	 * has a parent.
	 */
	private void addIfDetached(View view) {
		if (view.getParent() == null) {
			mHqWebViewParent.addView(view);
		}
	}

	/**
	 * Looks up a public constructor with exactly one Context parameter and invokes it with args,
	 * so exactly one Context must be passed. Each listed reflective failure is printed and the
	 * method returns null.
	 */
	private Object newObjectInstance(String classname, Object... args) {
		Object rnt = null;
		try {
			Class clazz = Class.forName(classname);
			// 通过构造方法创建对象
			Constructor cst = clazz
					.getConstructor(new Class[] { Context.class });
			rnt = cst.newInstance(args);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return rnt;
	}

	public void installMainView() {
		Logger2.log("tag", "mActivitymActivitymActivity:" + mContext);
		// Created only once; later calls just pass the new stock, so the constructor receives the
		// mainType that was current at first creation.
		if (mKdsStockDataInfoView == null && mContext != null) {

			try {
				// 通过反射创建个股详情视图
				Class clazz = Class.forName(ResourceUtils
						.getString(R.string.hq_Stock_data_info_view));
				// The constructor is looked up with Integer.class, so the view class must declare
				// an Integer parameter rather than int; mainType is autoboxed on the call below.
				Constructor cst = clazz.getConstructor(new Class[] {
						Context.class, Integer.class });
				mKdsStockDataInfoView = (KdsStockDataInfoView) cst
						.newInstance(mContext, mainType);

				mHqFenshiKlineParent.addView(mKdsStockDataInfoView);
			} catch (Exception e) {
				Logger2.log("TAG", "个股详情实例化异常...........");
				Logger2.log("TAG_HRB", e.getLocalizedMessage());
				if (Logger2.isDebug()) {
					e.printStackTrace();
				}
			}
		}

		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setStockInfo(mStockData);
		}

	}

	public void setItemSelected(int item) {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setItemSelected(item);
		}
	}

	public int getOldItem() {
		if (mKdsStockDataInfoView != null) {
			return mKdsStockDataInfoView.getOldItem();
		} else {
			return 0;
		}
	}

	public boolean isExistFsKlineView() {
		if (mKdsStockDataInfoView != null) {
			return mKdsStockDataInfoView.isExistFsKlineView();
		} else {
			return false;
		}
	}

	public void setActionBarText(String name, String code, String state,
			String rzrqBD) {
		if (mKdsStockDataInfoView != null) {
			// rzrqBD is also stored on the main view, because onScroll reads it back with
			// getRzrqBD to restore the left subtitle.
			mKdsStockDataInfoView.setActionBarText(name, code, state, rzrqBD);
			mKdsStockDataInfoView.setRzrqBD(rzrqBD);

		}
	}

	public void setStockType(String name) {
	}

	public StockCache getCurrentStockInfo() {
		return mStockData;
	}

	public void onPause() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.onPause();
		}

		// Only the combined news panel is released on pause; the other panels are left untouched.
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.release();
		}
	}

	/**
	 * Refreshes the main view, the two reflectively built panels and the constituent panel; the
	 * older news and F10 layouts and the combined news panel are not refreshed here.
	 */
	public void refresh() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.refresh();
		}
		if (mKdsFKlineZixunLayoutNew != null) {
			mKdsFKlineZixunLayoutNew.refresh();
		}

		if (mKdsFKlineF10LayoutNew != null) {
			mKdsFKlineF10LayoutNew.refresh();
		}

		if (mKdsConstituentStockLayout != null) {
			mKdsConstituentStockLayout.refresh();
		}
	}

	public void clickOrPullRefresh() {
		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.refresh();
		}
	}

	/**
	 * Unlike refresh, the main view gets autoRefresh and the combined news panel is reset rather
	 * than refreshed.
	 */
	public void autoRefresh() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.autoRefresh();
		}

		if (mKdsConstituentStockLayout != null) {
			mKdsConstituentStockLayout.refresh();
		}

		if (geGuNewsF10LayoutNew != null) {
			geGuNewsF10LayoutNew.reset();
		}
	}

	public void destroyWebView() {
		// Only the older F10 layout is asked to destroy its web view.
		if (mKdsFKlineF10Layout != null) {
			mKdsFKlineF10Layout.destroyWebView();
		}
	}

	public void setCurrIndex(int zxCurrIndex, int f10CurrIndex) {
		// Applies f10CurrIndex to the new F10 panel; nothing happens while that panel has not been
		// created.
		if (mKdsFKlineF10LayoutNew != null) {
			mKdsFKlineF10LayoutNew.setCurrIndex(f10CurrIndex);
		}
	}

	public void setKdsStockDataInfoViewKlineType(short klineType) {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.updateUiData(klineType);
		}
	}

	public short getCurrentRefreshKlineType() {
		if (mKdsStockDataInfoView != null) {
			return mKdsStockDataInfoView.getCurrentRefreshKlineType();
		}
		return 0;
	}

	public short[] getCurrIndex() {
		// Index 0 holds the new news panel's displayed child type and index 1 the new F10 panel's,
		// each cast to short and left 0 when that panel was never created.
		short[] index = new short[] { 0, 0 };
		if (mKdsFKlineZixunLayoutNew != null) {
			index[0] = (short) mKdsFKlineZixunLayoutNew.getDisplayedChildType();
		}
		if (mKdsFKlineF10LayoutNew != null) {
			index[1] = (short) mKdsFKlineF10LayoutNew.getDisplayedChildType();
		}
		return index;
	}

	public void setCurrActivity(BaseSherlockFragmentActivity baseSherlockFragmentActivity) {
		mBaseSherlockFragmentActivity = baseSherlockFragmentActivity;
	}

	@Override
	public void onScroll(int top) {
		if (mKdsStockDataInfoView != null) {
			// The main view's height is the switch point. At or past it, the subtitle shows the
			// new state name in its state colour and isTop becomes false. Below it, the subtitle
			// shows the state name in the skin's default colour with rzrqBD on the left, and isTop
			// becomes true. For height 300, top 300 takes the first branch and top 299 the second,
			// so the else-if test always holds when reached.
			int height = mKdsStockDataInfoView.height();
			String titleText, subTitleText;
			int subTitleColor=-1;
			if (top >= height) {

				String newStateName = mKdsStockDataInfoView.getNewStateName();
				int stateColor = mKdsStockDataInfoView.getStateColor();
				// An empty name leaves the action bar as it was; the same holds for stateName in
				// the second branch.
				if (!newStateName.equals("")) {
					titleText ="";
					subTitleText=newStateName;
					subTitleColor = stateColor;
					
					mKdsStockDataInfoView.getActionBar().setSubTitleLeft(titleText);
					mKdsStockDataInfoView.getActionBar().setSubtitle(subTitleText);
					mKdsStockDataInfoView.getActionBar().setSubtitleColor(subTitleColor);
					mKdsStockDataInfoView.setIsTop(false);
				}
			} else if (top <= height) {

				String stateName = mKdsStockDataInfoView.getStateName();
				int color = SkinManager
						.getColor("actionbar_defaultText_bottom_fontColor");
				String rzrqBD = mKdsStockDataInfoView.getRzrqBD();

				if (!stateName.equals("")) {
					titleText=rzrqBD;
					subTitleText = stateName;
					subTitleColor = color;
					
					mKdsStockDataInfoView.getActionBar().setSubTitleLeft(titleText);
					mKdsStockDataInfoView.getActionBar().setSubtitle(subTitleText);
					mKdsStockDataInfoView.getActionBar().setSubtitleColor(subTitleColor);
					mKdsStockDataInfoView.setIsTop(true);
				}
			}
		}
	}

	public void setFQType() {
		if (mKdsStockDataInfoView != null) {
			mKdsStockDataInfoView.setFQType();
		}
	}

}
