/*
 * Hosts the screen for editing the user's saved stock list, shown in a drag-sort list view backed
 * by an adapter. Rows can be reordered by dragging, and selected rows can be removed from a bottom
 * bar whose color and icon follow whether any row is selected. onViewCreated either loads the
 * stocks at once or waits for an update callback, depending on login state and a config flag. Both
 * paths end in refreshUserStockList, which onResume also calls to reload the adapter. onResume
 * also reapplies skin colors only when the skin type has changed. The home action hands the
 * adapter's current list to the registered listener before going back.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.abs.android.dslv.DragSortListView;
import kds.szkingdom.android.phone.adapter.StockItem;
import kds.szkingdom.android.phone.adapter.UserStockEditAdapter;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

import com.zentalix.skin.ColorConfig;

public class UserStockEditFragment extends BaseHangQingFragment {
	private UserStockEditAdapter mUserStockEditAdapterNew = null;// 自选股编辑Adapter
	private DragSortListView dslv;// 自选股编辑页
	private LinearLayout mBottomBarLayout;// 删除栏
	private SVGView delSelectView;
	/**
	 * Created in onViewCreated. Its callbacks call refreshUserStockList once loading or the update
	 * finishes.
	 */
	private HqDataManager userStockTBServer;

	/**
	 * Holds the last skin type that was applied. Null makes the next refreshSkinIfChanged recolor
	 * everything. It is cleared in onDestroyView and onDestroy, so a recreated view is always
	 * recolored.
	 */
	private String currentSkinType;
	private LinearLayout ll_parent;
	private TextView tv_edit_stock_name_code;
	private TextView tv_edit_warning;
	private TextView tv_edit_set_top;
	private TextView tv_edit_drag;
	private View v_user_stock_divide01;
	private View v_user_stock_divide02;
	private View v_user_stock_divide03;
	/**
	 * The listener set here receives the adapter's stock list when the user leaves through the
	 * home action. It may stay null, in which case nothing is handed over.
	 */
	public void setOnStartUpdateUserStockListener(
			OnStartUpdateUserStockListener onStartUpdateUserStockListener) {
		this.mOnStartUpdateUserStockListener = onStartUpdateUserStockListener;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.kds_userstock_edit, container,
				false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 初始化自选股
		userStockTBServer = new HqDataManager(mActivity);
		// The immediate load runs only when the user is not logged in and timed upload is off. In
		// every other case the store is initialised, and the list refreshes when the update
		// callback reports onFinish.
		if (!LoginState.isLogin() && !ResourceUtils
				.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {// 未登录且新版登录后不上传逻辑
			userStockTBServer.loadUserStocks(true, new HqDataManager.HqDataCallback() {

				@Override
				public void onFinish() {
					refreshUserStockList();
				}

				@Override
				public void onStart() {
				}
			});
		} else {// 未登录且新版登录上传未达成情况下 分进来直接显示登陆后自选股,登陆且上传后自选股
			// 初始化
			userStockTBServer.initUserStock();
			// 登录了 且登陆的时候上传自选股
			userStockTBServer
					.setOnStartUpdateUserStockListener(new HqDataManager.HqDataCallback() {

						@Override
						public void onStart() {
						}

						@Override
						public void onFinish() {
							refreshUserStockList();
						}
					});
		}
		mUserStockEditAdapterNew = new UserStockEditAdapter(mActivity);// 自选股编辑Adapter
		dslv = (DragSortListView) view.findViewById(android.R.id.list);
		mUserStockEditAdapterNew.setListView(dslv);
		dslv.setAdapter(mUserStockEditAdapterNew);
		// Only drop changes data: the adapter moves the item at position from to position to, and
		// the list redraws. For example, dragging row 4 to row 1 gives from 4, to 1. remove and
		// drag do nothing, so intermediate drag positions leave the order untouched.
		dslv.setDragSortListener(new DragSortListView.DragSortListener() {

			@Override
			public void drop(int from, int to) {
				Logger2.debug("CursorDSLV", "setDragSortListener drop,from:" + from
						+ ",to:" + to);
				mUserStockEditAdapterNew.sortStocks(from, to);
				mUserStockEditAdapterNew.notifyDataSetChanged();
			}

			@Override
			public void remove(int which) {
			}

			@Override
			public void drag(int from, int to) {
			}
		});
		// Every selection toggle in a row recolors the bottom bar through updateBottomBar.
		mUserStockEditAdapterNew
				.setOnSelectChangedLinstener(new UserStockEditAdapter.OnSelectChangedListener() {
					@Override
					public void onSelectChanged() {
						updateBottomBar();
					}
				});

		mBottomBarLayout = (LinearLayout) view
				.findViewById(R.id.kbbw_edit_bottombarShortcut);
		// When this flag is false the bar is hidden and delSelectView stays null. That is why
		// updateBottomBar checks delSelectView before setting its icon.
		if (ResourceUtils.getBoolean(R.bool.kconfigs_isShowUserStockEdit)) {// 当前页删除栏逻辑
			view.findViewById(R.id.padding_view).setVisibility(View.VISIBLE);
			mBottomBarLayout.setVisibility(View.VISIBLE);
			delSelectView = (SVGView) view.findViewById(R.id.icon_del_select);
			delSelectView
					.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "icon_user_stock_delete"),
							null);
			mBottomBarLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The whole bar is the click target. The tap is not disabled when nothing is
					// selected.
					mUserStockEditAdapterNew.removeSelected();// 删除选中
					mUserStockEditAdapterNew.notifyDataSetChanged();
				}
			});
		} else {
			mBottomBarLayout.setVisibility(View.GONE);
		}
		// ----换肤
		ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
		v_user_stock_divide01 = view
				.findViewById(R.id.v_user_stock_divide01);
		v_user_stock_divide02 = view
				.findViewById(R.id.v_user_stock_divide02);
		v_user_stock_divide03 = view
				.findViewById(R.id.v_user_stock_divide03);
		tv_edit_stock_name_code = (TextView) view
				.findViewById(R.id.tv_edit_stock_name_code);
		tv_edit_warning = (TextView) view.findViewById(R.id.tv_edit_warning);
		// The warning row and its label are made visible only when WarningSet is true. Otherwise
		// they keep the visibility given in the layout.
		if (ResourceUtils.getBoolean(R.bool.WarningSet)) {
			view.findViewById(R.id.ll_edit_warning).setVisibility(View.VISIBLE);
		}
		tv_edit_set_top = (TextView) view.findViewById(R.id.tv_edit_set_top);
		tv_edit_drag = (TextView) view.findViewById(R.id.tv_edit_drag);
		if (ResourceUtils.getBoolean(R.bool.WarningSet)) {
			tv_edit_warning.setVisibility(View.VISIBLE);
		}
	}

	public interface OnStartUpdateUserStockListener {
		public void onStartUpdateUserStock(List<StockItem> StockItems);
	}

	private OnStartUpdateUserStockListener mOnStartUpdateUserStockListener;

	/**
	 * The stored type is compared case-insensitively with the current one. An empty or null stored
	 * type, as on the first resume after the view is created, forces a full recolor.
	 */
	private void refreshSkinIfChanged() {
		if (TextUtils.isEmpty(currentSkinType)
				|| !currentSkinType.equalsIgnoreCase(SkinManager
						.getCurSkinType())) {
			currentSkinType = SkinManager.getCurSkinType();

			applySkinColors();
		}
	}

	/**
	 * Each color is read by key with a fallback ARGB value, and all three dividers use the same
	 * key. This must run after onViewCreated because it uses the views found there. It also resets
	 * the bottom bar and clears the adapter's SVG cache.
	 */
	private void applySkinColors() {
		ll_parent.setBackgroundColor(SkinManager.getColor(
				"UserStockEditTitleBgColor", 0xfff2f4f8));
		tv_edit_stock_name_code.setTextColor(SkinManager.getColor(
				"userStockEditTitleTextColor", 0xff899198));
		tv_edit_warning.setTextColor(SkinManager.getColor(
				"userStockEditTitleTextColor", 0xff899198));
		tv_edit_set_top.setTextColor(SkinManager.getColor(
				"userStockEditTitleTextColor", 0xff899198));
		tv_edit_drag.setTextColor(SkinManager.getColor(
				"userStockEditTitleTextColor", 0xff899198));
		v_user_stock_divide01.setBackgroundColor(ColorConfig.getColor("v_user_stock_divide01BgColor",
				0xffffffff));
		v_user_stock_divide02.setBackgroundColor(ColorConfig.getColor("v_user_stock_divide01BgColor",
				0xffffffff));
		v_user_stock_divide03.setBackgroundColor(ColorConfig.getColor("v_user_stock_divide01BgColor",
				0xffffffff));
		updateBottomBar();
		dslv.setDivider(new ColorDrawable(SkinManager
				.getColor("MyStockListDividerColor")));
		// The divider height is in pixels, so this draws a one-pixel line between rows.
		dslv.setDividerHeight(1);
		if (mUserStockEditAdapterNew != null)
			mUserStockEditAdapterNew.clearSvgCache();
	}

	/**
	 * Scans the adapter's stocks and stops at the first selected one. If one is found, the
	 * selected background and the active delete icon are set; otherwise the unselected background
	 * and icon are used. An empty list counts as no selection.
	 */
	public void updateBottomBar() {
		boolean hasSelect = false;
		for (StockItem stockItem : mUserStockEditAdapterNew.getStocks()) {
			if (stockItem.isSelected) {
				hasSelect = true;
				break;
			}
		}
		if (hasSelect) {
			mBottomBarLayout
					.setBackgroundColor(SkinManager
							.getColor(
									"userStockEditBottomBgSelectedColor", 0xffe51c23));
			if (delSelectView != null) {
				delSelectView
						.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "icon_user_stock_delete"),
								null);
			}
		} else {
			mBottomBarLayout
					.setBackgroundColor(SkinManager
							.getColor(
									"userStockEditBottomBgUnSelectedColor",
									0xfff2f4f8));
			if (delSelectView != null) {
				delSelectView
						.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity,
								"icon_user_stock_delete_unselected"), null);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The skin is checked before the bar and list are refreshed, so both pick up current
		// colors. updateBottomBar is called again here because applySkinColors only runs when the
		// skin changed.
		refreshSkinIfChanged();
		updateBottomBar();
		refreshUserStockList();// 刷新自选股列表
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.hideIcon();
		// ActionBar添加完成
		mActionBar.setLeftText(ResourceUtils.getString(R.string.kds_hq_zixuan_finish));
		mActionBar.setLeftTextColor(SkinManager.getColor("actionbar_lefttext_color"));
		mActionBar.setLeftTextSize(15);
		// The cast requires the host activity to be a BaseSherlockFragmentActivity. If a tab
		// manager exists for this page, the tab is chosen by the InputContentKey extra when
		// present, else tab 0, and the activity UI follows the current tab's bottom index. Without
		// a manager, the title comes from the tab bar config instead.
		ActionBarTabSwitchManager arTabSwitchManager = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_ZiXuan");
		if (arTabSwitchManager != null) {
			String title;

			if (getIntent() != null
					&& !StringUtils
							.isEmpty((title = getIntent()
									.getStringExtra("InputContentKey")))) {
				arTabSwitchManager.initTab(title);
			} else {
				arTabSwitchManager.initTab(0);
			}
			AnalyticsHelper.onEvent(mActivity,
					"mode_hangqing_KDS_ZiXuan");
			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(arTabSwitchManager
					.getCurrentTab().groupFunKey));
		} else {
			List<Map<String, String>> listConfigInfo = JsonConfigsParser
					.getJsonConfigInfo(OtherPageConfigsManager.getInstance()
							.getConfig(), "KDS_Common_Tabbar",
							new String[] { "functionCode", "simpleName",
									"traditionalName", "iconUrlNor",
									"iconUrlSel", });
			if (listConfigInfo != null && listConfigInfo.size() > 0) {
				// Every non-matching entry resets the title to the default, and the loop stops at
				// the entry whose functionCode is KDS_ZiXuan. The final title is therefore that
				// entry's traditional or simplified name, chosen by locale, if the entry exists.
				// Otherwise the default title remains.
				for (Map<String, String> map : listConfigInfo) {
					if ("KDS_ZiXuan".equals(map.get("functionCode"))) {
						/** 设置当前的标题 */
						mActionBar.resetTitleToDefault();
						mActionBar
								.setTitle(LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? ((String) map
										.get("traditionalName"))
										: ((String) map.get("simpleName")));
						break;
					} else {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("我的自选");
					}
				}
			} else {
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("我的自选");
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		// Gives the right side of the action bar a custom layout. Once that layout is inflated,
		// its text view becomes an add button that calls showAddUserStockDialog.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(final View layout) {
				TextView add = (TextView) layout.findViewById(R.id.tv_right_text);
				add.setText("添加");
				add.setTextColor(SkinManager.getColor("actionbar_lefttext_color"));
				add.setTextSize(15f);
				add.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						showAddUserStockDialog();
					}
				});
			}
		});
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The current order is handed to the listener before the page is left. With no
			// listener set, the edits are not passed on here.
			if (mOnStartUpdateUserStockListener != null) {
				mOnStartUpdateUserStockListener
						.onStartUpdateUserStock(mUserStockEditAdapterNew
								.getStocks());
			}
			((BaseSherlockFragmentActivity) mActivity).backKeyCallBack();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		// Reached only from the home case, which reports false after handling the item.
		return false;
	}

	/** 刷新自选股列表 */
	public void refreshUserStockList() {
		// Nothing happens before the fragment has an activity. A count of zero or less only shows
		// a toast and logs a message. The adapter still reloads and redraws in that case.
		if (mActivity != null) {
			int nCount = StockWarningStore.getUserStockCount(mActivity);
			if (nCount <= 0) {
				ToastUtil.show(mActivity, ResourceUtils
						.getString(R.string.kds_hq_zixuan_null));
				Logger2.debug("UserStockEditFragment",
						"自选股[编辑]:当前没有自选股");
			}
			mUserStockEditAdapterNew.loadStocks();
			mUserStockEditAdapterNew.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		currentSkinType = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		currentSkinType = null;
	}
}
