/*
 * Shows a paged list of groups from GroupProtocolSender.requestGroupList (type "3") in a
 * pull-to-refresh list, or an empty-state layout for guests and empty results. reqTougu sends the
 * request using the paging fields. Listener turns each GroupInfo into a 12-column string row, then
 * replaces, appends to or patches mTGStr, depending on tempDatas and isRefresh, before
 * TouguAdapter redraws. Local tables keep per-group update flags: Listener records the flag first
 * seen, and the adapter marks rows whose server flag differs. Tapping a row opens the detail
 * activity, and each row's icon confirms and sends an attention request whose success drops the
 * row; onResume also drops the last opened row when the local attention table reports flag "0" for
 * it.
 */
package kds.szkingdom.commons.android.tougu;

import kds.fennovik.commons.android.tougu.TouguSQLMgr;
import kds.fennovik.commons.android.tougu.TouguGZSQLMgr;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.fennovik.common.protocol.group.AttentionProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Content view for the list; it registers with LanguageUtils on construction, its onLanguageChange
 * does nothing, and onDestroy removes the registration.
 */
public class TouguMyGuanZhuZuHe extends BaseContentView implements LanguageUtils.KsLanguageChangeListener {
	public TouguAdapter mTouguAdapter;
	private View view = null;
	/**
	 * Server page number sent with each request; it starts at 1 and grows by one on each pull-up.
	 */
	private int page = 1;
	/**
	 * When nonzero, reqTougu requests this page once instead of page and then sets it back to 0.
	 */
	private int newPage = 0;
	/**
	 * Page size sent to the server; every reset path sets it back to 20.
	 */
	private int count = 20;
	/**
	 * Index range of the last requested block within mTGStr (0–19, then 20–39, and so on); a
	 * refresh response overwrites rows starting at startIndexs.
	 */
	private int startIndexs = 0;
	private int endIndexs = 19;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * When true and 20 or more rows are shown, a response patches rows in place instead of
	 * replacing the list.
	 */
	private boolean isRefresh = false;

	/**
	 * Set false when a row is tapped and true on every full reset; refresh() only sends a request
	 * while it is true.
	 */
	private boolean isRefreshData = true;
	/**
	 * GroupID and pos remember the last tapped row so onResume can find it again and drop it.
	 */
	private String GroupID = "";
	/**
	 * False when the last request went out as a guest; refresh() compares it with the current
	 * login state.
	 */
	private boolean isNoGuest = true;
	private BaseSherlockFragment mBaseSherlockFragment;
	private Activity mActivity;

	private TextView tv_no_zuhe;
	private LinearLayout rl_tougu_no_zuhe;
	private SVGView svg_no_zuhe_icon;
	private int pos;
	/**
	 * mTGStr holds the shown rows: 0 group id, 1 yield rate, 2 name, 3 net value, 4 attention
	 * count, 5 total yield, 6 attention flag, 7 create time, 8 user id, 9 creator name, 10
	 * getStravSmall value, 11 update flag. tempDatas is the base that the next response appends
	 * to.
	 */
	private String[][] tempDatas = new String[0][0], datas = new String[0][0], mTGStr;
	/**
	 * Groups from the last successful response; rows are built from it by index up to resp_count.
	 */
	List<GroupInfo> list = new ArrayList<GroupInfo>();

	public TouguMyGuanZhuZuHe(Activity activity, BaseSherlockFragment fragment) {
		super(activity);
		// languageUtils is already set here because field initializers run before the constructor
		// body, even though the field is declared further down.
		languageUtils.addLanguageChangeListener(this);
		mActivity = activity;
		mBaseSherlockFragment = fragment;
		mTouguAdapter = new TouguAdapter(activity);
		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	private void initData() {
		reqTougu();
	}

	/**
	 * Scratch holder for the local flag rows of the group currently being bound in getItemView.
	 */
	private String[][] datas2 = new String[0][0];

	@Override
	public View getContentView() {
		// Views are inflated and wired only once; later calls return the cached view.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.tougu__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(ColorConfig.getColor("contentBackgroundColor", -15657957));
			rl_tougu_no_zuhe = (LinearLayout) view.findViewById(R.id.rl_tougu_no_zuhe);
			svg_no_zuhe_icon = (SVGView) view.findViewById(R.id.svg_no_zuhe_icon);
			tv_no_zuhe = (TextView) view.findViewById(R.id.tv_no_zuhe);

			mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pinned_pull_refresh_list);
			svg_no_zuhe_icon.setSVGRenderer(ResourceLoader.loadSvg(mActivity, "yt_tougu_combination", R.drawable.yt_tougu_combination), null);
			if (LoginState.isGuest()) {
				rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
			} else {
				rl_tougu_no_zuhe.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
			}
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
			{

				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					// Pull-down goes back to the first 20 rows; clearing tempDatas makes the
					// response replace the list instead of appending to it.
					tempDatas = null;
					startIndexs = 0;
					endIndexs = 19;
					page = 1;
					count = 20;
					isRefresh = false;
					req(true);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					// Pull-up moves to the next block, e.g. from 0–19 on page 1 to 20–39 on page
					// 2; tempDatas still holds the current rows, so the response is appended.
					startIndexs = endIndexs + 1;
					endIndexs += 20;
					page = page + 1;
					count = 20;
					isRefresh = false;

					req(true);
				}
			});
			mTouguAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int itemPosition, View v) {
					isRefreshData = false;
					// Remembered for onResume, which drops this row if the local attention table
					// later reports flag "0" for it.
					GroupID = mTGStr[itemPosition][0];
					pos = itemPosition;
					// GroupInfo takes its arguments in its own order, so the columns are passed as
					// 0, 2, 7, 4, 3, 6, 1, 8, 9, 10 rather than in row order.
					GroupInfo groupInfoEntity = new GroupInfo(mTGStr[itemPosition][0], mTGStr[itemPosition][2], mTGStr[itemPosition][7],
							 mTGStr[itemPosition][4], mTGStr[itemPosition][3],
							 mTGStr[itemPosition][6], mTGStr[itemPosition][1],
							mTGStr[itemPosition][8], mTGStr[itemPosition][9], mTGStr[itemPosition][10]);
					Bundle b = new Bundle();
					b.putString("GroupID", mTGStr[itemPosition][0]);
					b.putString("Title", mTGStr[itemPosition][2]);
					b.putString("rank", "");
					b.putSerializable("GroupInfoEntity", groupInfoEntity);
					KActivityMgr.switchActivity((ActivityHost) mActivity, TouguDetailAvtivity.class, b, false);
					// Storing the row's current update flag locally makes dbFlag equal the server
					// flag, so the tv_flag marker stays hidden on the next bind.
					TouguSQLMgr.updateTouguDbByGroupId(mActivity, mTGStr[itemPosition][0], mTGStr[itemPosition][11]);
				}
			});
			// After the adapter is attached, the inner ListView loses its dividers and scrollbar;
			// item layouts draw their own bottom divider.
			mPullRefreshListView.setAdapter(mTouguAdapter);
			((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((ListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		}

		return view;
	}

	@Override
	public void onRefreshSkin() {
	}

	@Override
	public void refresh() {
		Logger2.debug("TAG", "ViewLoader:投顾数据：refresh()");
		tempDatas = null;
		isRefresh = true;
		// If the last request went out as a guest and the user is now logged in, paging restarts
		// at page 1 and a full reload is forced, even after returning from a detail screen.
		if (!isNoGuest && !LoginState.isGuest()) {
			page = 1;
			isRefresh = false;
			isRefreshData = true;
		}
		if (isRefreshData) { // 进入详情返回时，不刷新数据，只刷新ListView
			req(false);
		}
	}

	@Override
	public void autoRefresh() {
		// Requests with isRefresh set, so an existing list of 20 or more rows is patched in place
		// from startIndexs.
		tempDatas = null;
		isRefresh = true;
		req(true);
	}

	@Override
	public void onLanguageChange() {
	}

	private LanguageUtils languageUtils = LanguageUtils.getInstance();

	private class TouguAdapter extends SectionedBaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * getSectionCount returns a constant 1, so this array holds a single count, which stays 0
		 * until setCountForSection is called.
		 */
		private int[] itemCount = new int[getSectionCount()];

		public TouguAdapter(Context context) {
			super();
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		private class TouguViewHolder {
			LinearLayout ll_tougu_layout;
			LinearLayout rl_tougu_no_zuhe;
			SVGView mSvgview_ShouYi, mSvgview_No_Zuhe, mSvgview_GuanZhu;
			// 收益率
			TextView mSYLText;
			// 组合名字
			TextView mZHName;
			// 关注人数
			TextView mGZRSText;
			// 收益率百分号
			TextView mSYLBaifen;
			// 组合净值
			TextView mJZText;
			// 组合综合收益
			TextView mZSYLText;
			// 创建人
			TextView mCreateName;

			TextView tv_no_zuhe;
			View mView;
			// 投顾数据更新标志
			TextView tv_flag;
			View kds_tougu_item_right_layout;
			View kds_tougu_item_left_layout;
			View bottom_divider;

		}

		@Override
		public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
			TouguViewHolder mTouguViewHolder;
			final int length = mTGStr.length;

			if (convertView == null) {
				mTouguViewHolder = new TouguViewHolder();
				convertView = inflater.inflate(R.layout.kds_tougu_my_list_item, null);
				mTouguViewHolder.ll_tougu_layout = (LinearLayout) convertView.findViewById(R.id.ll_tougu_layout);
				mTouguViewHolder.rl_tougu_no_zuhe = (LinearLayout) convertView.findViewById(R.id.rl_tougu_no_zuhe);

				// 收益
				mTouguViewHolder.mSvgview_ShouYi = (SVGView) convertView.findViewById(R.id.svg_shouyi_icon);
				mTouguViewHolder.mSvgview_No_Zuhe = (SVGView) convertView.findViewById(R.id.svg_no_zuhe_icon);


				// 关注
				mTouguViewHolder.mSvgview_GuanZhu = (SVGView) convertView.findViewById(R.id.svg_guanzhu_icon);

				// 收益率
				mTouguViewHolder.mSYLText = (TextView) convertView.findViewById(R.id.kds_tougu_syl);
				// 组合名字
				mTouguViewHolder.mZHName = (TextView) convertView.findViewById(R.id.kds_tougu_zuhe_name);
				// 关注人数
				mTouguViewHolder.mGZRSText = (TextView) convertView.findViewById(R.id.kds_tougu_guanzhu);
				// % yyl
				mTouguViewHolder.mSYLBaifen = (TextView) convertView.findViewById(R.id.kds_tougu_baifen);
				// 组合综合收益
				mTouguViewHolder.mZSYLText = (TextView) convertView.findViewById(R.id.kds_tougu_zsyl);
				mTouguViewHolder.tv_no_zuhe = (TextView) convertView.findViewById(R.id.tv_no_zuhe);
				// 投顾数据更新标志
				mTouguViewHolder.tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
				mTouguViewHolder.mView = convertView.findViewById(R.id.tougu_my_top_view);
				mTouguViewHolder.kds_tougu_item_right_layout = convertView.findViewById(R.id.kds_tougu_item_right_layout);
				mTouguViewHolder.kds_tougu_item_left_layout = convertView.findViewById(R.id.kds_tougu_item_left_layout);
				mTouguViewHolder.bottom_divider = convertView.findViewById(R.id.tougu_create_items_bottom_divide);
				convertView.setTag(mTouguViewHolder);
			} else {
				mTouguViewHolder = (TouguViewHolder) convertView.getTag();
			}

			// Recycled rows must reset visibility both ways; only the first row shows
			// tougu_my_top_view.
			if (position != 0) {
				mTouguViewHolder.mView.setVisibility(View.GONE);
			} else {
				mTouguViewHolder.mView.setVisibility(View.VISIBLE);
			}
			// The update marker appears only when the server flag (column 11, or "" if absent)
			// differs from the stored flag (third column of the first local row, or ""). For
			// example, server "5" against stored "3" shows it.
			mTouguViewHolder.tv_flag.setVisibility(View.INVISIBLE);
			datas2 = TouguSQLMgr.queryAllByGroupId(mActivity, mTGStr[position][0]);
			String dbFlag = "";
			if (datas2 != null && datas2.length != 0 && datas2[0].length >= 3) {
				dbFlag = datas2[0][2];
			}
			String flag = "";
			if (mTGStr[position].length >= 12 && !StringUtils.isEmpty(mTGStr[position][11])) {
				flag = mTGStr[position][11];
			}

			if (!flag.equals(dbFlag)) {
				mTouguViewHolder.tv_flag.setVisibility(View.VISIBLE);
			}

			mTouguViewHolder.mSvgview_GuanZhu.setVisibility(View.VISIBLE);
			// The red icon is set on every bind so a recycled view does not keep the green icon
			// from a negative row.
			mTouguViewHolder.mSvgview_ShouYi.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_my_red), null);
			mTouguViewHolder.mSvgview_GuanZhu.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_attentioned), null);
			// The click captures this bind's position. The dialog replaces the text "name" in its
			// message with the group name, and confirming sends an attention request with "0" for
			// this group, mapping user id "0" to "-1".
			mTouguViewHolder.mSvgview_GuanZhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_guanzhu_note), ResourceUtils.getString(
							R.string.tougu_guanzhu_context).replace("name", mTGStr[position][2]), 103, ResourceUtils.getString(R.string.tougu_dialog_cancel), new DialogButtonListener() {
						@Override
						public void onClickButton(View button) {
						}
					}, ResourceUtils.getString(R.string.tougu_dialog_sure), new DialogButtonListener() {
						@Override
						public void onClickButton(View button) {
							String userId = new PersistentCookieStore(mActivity).getValue("user_id");
							GroupProtocolSender.requestAttention(userId.equals("0") ? "-1" : userId, mTGStr[position][0], "0",
									AppConfig2.APPID, new AddAttentionListener(mActivity, position), "组合取消关注");
						}
					}).show();
				}
			});
			// Column 1 is a fraction shown as a percentage with two decimals: "0.1234" gives
			// "12.34" and "-0.05" gives "-5.00".
			DecimalFormat df = new DecimalFormat("##0.00");
			mTouguViewHolder.mSYLText.setText(df.format(StringUtils.toFloat(mTGStr[position][1]) * 100));
			mTouguViewHolder.mSYLText.setTextColor(Color.WHITE);
			mTouguViewHolder.mSYLBaifen.setTextColor(Color.WHITE);
			mTouguViewHolder.mZSYLText.setTextColor(Color.WHITE);

			// A minus sign anywhere in the raw rate switches the icon to green.
			if (mTGStr[position][1].contains("-")) {
				mTouguViewHolder.mSvgview_ShouYi.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_my_green), null);
			}
			mTouguViewHolder.mZHName.setText(mTGStr[position][2]);
			mTouguViewHolder.mZHName.setTextColor(SkinManager.getColor("TouGuZuHeName"));

			mTouguViewHolder.mGZRSText.setText(mTGStr[position][4] + "人已关注");
			mTouguViewHolder.mGZRSText.setTextColor(SkinManager.getColor("TouGuZuHeGuanZhu"));

			mTouguViewHolder.kds_tougu_item_left_layout.setBackgroundColor(ColorConfig.getColor("kds_tougu_item_left_layoutBgColor", -1));
			mTouguViewHolder.kds_tougu_item_right_layout.setBackgroundColor(ColorConfig.getColor("kds_tougu_item_left_layoutBgColor", -1));
			mTouguViewHolder.bottom_divider.setBackgroundColor(ColorConfig.getColor("kds_tougu_bottom_lineBgColor", -1183499));
			return convertView;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		/**
		 * 用来设置每个区块的子项数量
		 */
		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle headerViewBgAnimatorBundle) {// 绑定区头视图
			// A fresh hidden view is returned so the single section shows no header.
			View headerView = new View(mActivity);
			headerView.setVisibility(View.GONE);
			return headerView;
		}

		@Override
		public int getItemViewType(int section, int position) {
			return 0;
		}

		@Override
		public int getItemViewTypeCount() {
			return 1;
		}

		@Override
		public boolean isHideFloatView() {
			return true;
		}

		@Override
		public void currentHeaderFloatView(View floatView) {

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is stored true after each non-empty list response; when it is set, paging is
		// reset and the whole list is reloaded.
		if (SharedPrefs.getBoolean("isRefresh", "isRefresh1", false)) {
			tempDatas = null;
			startIndexs = 0;
			endIndexs = 19;
			page = 1;
			count = 20;
			isRefresh = false;
			isRefreshData = true;
			reqTougu();
		} else {

			// Otherwise only the last tapped row is checked. When the row at pos still holds
			// GroupID and the local attention table gives "0" in its third column, that row is
			// removed without any request.
			if (mTGStr != null) {
				isRefreshData = false;

				String[][] valuesFalg = TouguGZSQLMgr.queryAllByGroupId(mActivity, GroupID);

				if (valuesFalg != null) {
					String dbFlag = "";
					if (mTGStr[pos][0].equals(GroupID)) {
						if (valuesFalg.length != 0 && valuesFalg[0].length >= 4) {
							dbFlag = valuesFalg[0][2];
							String dbCount = valuesFalg[0][3];
						}

						if (dbFlag.equals("0")) {
							String[][] mm = null;
							if (mTGStr != null) {
								// Removing index pos: with 5 rows and pos 2, rows 0–1 are copied,
								// then rows 3–4 move to 2–3, giving 4 rows.
								mm = new String[mTGStr.length - 1][12];
								System.arraycopy(mTGStr, 0, mm, 0, pos);
								System.arraycopy(mTGStr, pos + 1, mm, pos, mm.length - pos);
							}
							if (mm != null) {
								mTGStr = mm;
							}
							tempDatas = mTGStr;

							mTouguAdapter.setCountForSection(0, mTGStr.length);
							mTouguAdapter.notifyDataSetChanged();
						}
					}
				}
			}
			// Logged-in users then get refresh(), which requests only when isRefreshData is true
			// or the guest state has changed.
			if (!LoginState.isGuest()) {
				refresh();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels any toast still showing when the view is paused.
		ToastUtil.cancel();
	}

	/**
	 * The flag is ignored; every caller ends in the same request.
	 */
	protected void req(boolean isFooterRefresh) {
		reqTougu();
	}

	protected void reqTougu() {
		((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		PersistentCookieStore mPersistentCookieStore = new PersistentCookieStore(mActivity);
		String userId = mPersistentCookieStore.getValue("user_id");
		// Guests are sent as "0", which is mapped to "-1" in the request; isNoGuest records which
		// way this request went.
		if (LoginState.isGuest()) {
			userId = "0";
			isNoGuest = false;
		} else {
			isNoGuest = true;
		}

		Logger2.info("我的关注组合", "newPage" + " = " + (newPage));

		// A nonzero newPage overrides page once.
		if (newPage == 0) {
			GroupProtocolSender.requestGroupList((userId.equals("0") ? "-1" : userId), "3", page + "", count + "", AppConfig2.APPID, new Listener(mActivity), "我的关注组合");
		} else {
			// Past the first block, if startIndexs + endIndexs + 1 reaches the row count,
			// startIndexs steps back 20; for example, 20 and 39 with 40 rows gives 0.
			if (startIndexs != 0) { //第一页不处理
				if (startIndexs + endIndexs + 1 >= mTGStr.length) {
					startIndexs -= 20;
				}
			}

			GroupProtocolSender.requestGroupList((userId.equals("0") ? "-1" : userId), "3", newPage + "", count + "", AppConfig2.APPID, new Listener(mActivity), "我的关注组合");
			newPage = 0;
		}

	}

	private class Listener extends ProtocolCallback {
		public Listener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus ps, AProtocol p) {
			super.onSuccess(ps, p);
			// resp_count drives both loops, so list must hold at least that many groups.
			GroupListProtocol groupListProtocol = (GroupListProtocol) p;
			list = groupListProtocol.getGroupList();
			int length = groupListProtocol.resp_count;

			// An empty response turns an empty list into null and shows the empty layout; with
			// rows already shown it only sets which of the two layouts is visible.
			if (length == 0) {
				if (mTGStr != null && mTGStr.length == 0) {
					mTGStr = null;
					rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					mTouguAdapter.setCountForSection(0, mTGStr == null ? 0 : mTGStr.length);
					mTouguAdapter.notifyDataSetChanged();
					if (mPullRefreshListView != null) {
						mPullRefreshListView.onRefreshComplete();
					}
					if ((BaseSherlockFragmentActivity) mActivity != null) {
						((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
					}
				} else {
					if (mTGStr == null) {
						rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					} else if (!"".equals(mTGStr)) {
						rl_tougu_no_zuhe.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				for (int i = 0; i < length; i++) {

					// Groups seen for the first time get a local row with their current update
					// flag, so their marker stays hidden until the server flag changes.
					if (TouguSQLMgr.queryAllByGroupId(mActivity, list.get(i).getGroupId()) != null) {

					} else {
						TouguSQLMgr.insertData(mActivity, list.get(i).getGroupId(), list.get(i).getUpdateFlag());
						Logger2.info("TouguMyFragment", "插入组合ID = " + list.get(i).getGroupId() + "  成功");
					}
				}
				// Rows follow the column layout described at mTGStr.
				datas = new String[length][12];
				for (int i = 0; i < length; i++) {

					datas[i][0] = list.get(i).getGroupId();
					datas[i][1] = list.get(i).getYieldRate();
					datas[i][2] = list.get(i).getGroupName();
					datas[i][3] = list.get(i).getNetValue();
					datas[i][4] = list.get(i).getAttentionCount();
					datas[i][5] = list.get(i).getTotalYield();
					datas[i][6] = list.get(i).getAttentionFlag();
					datas[i][7] = list.get(i).getCreateTime();
					datas[i][8] = list.get(i).getUserId();
					datas[i][9] = list.get(i).getCreatorName();
					datas[i][10] = list.get(i).getStravSmall();
					datas[i][11] = list.get(i).getUpdateFlag();

				}

				// A non-empty tempDatas means a following page. If the first new row matches the
				// first shown row, the response is treated as a repeat and ignored; otherwise the
				// new rows are appended. For example, 20 kept plus 20 new gives 40, with the new
				// block starting at index 20.
				if (tempDatas != null && tempDatas.length > 0) {
					if (mTGStr != null && mTGStr[0][0].equals(datas[0][0]))
						return;
					mTGStr = new String[length + tempDatas.length][12];
					for (int i = 0; i < mTGStr.length; i++) {
						if (i < tempDatas.length) {
							mTGStr[i] = tempDatas[i];
						} else {
							mTGStr[i] = datas[i - tempDatas.length];
						}
					}

				} else if (isRefresh) {
					// A refresh of 20 or more rows overwrites from startIndexs and skips rows past
					// the end; shorter lists are replaced outright.
					int size = 0;
					if (mTGStr != null) {
						size = mTGStr.length;
					}
					if (size >= 20) {
						for (int i = 0; i < length; i++) {
							if ((startIndexs + i) < mTGStr.length) {
								mTGStr[startIndexs + i] = datas[i];
							}
						}
					} else {
						mTGStr = datas;
					}
				} else {
					mTGStr = datas;
				}

				// The merged list becomes the base that the next pull-up appends to.
				tempDatas = mTGStr;

				mTouguAdapter.setCountForSection(0, mTGStr.length);
				mTouguAdapter.notifyDataSetChanged();
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
				if ((BaseSherlockFragmentActivity) mActivity != null) {
					((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
				}

				if (mTGStr != null) {
					rl_tougu_no_zuhe.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
				// Read by onResume to decide on a full reload.
				SharedPrefs.putBoolean("isRefresh", "isRefresh1", true);
			}
		}

		/**
		 * Overridden with an empty body, so network errors get no handling in this class.
		 */
		@Override
		protected void onNetError(ProtocolStatus ps) {
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus ps) {
			// Each status report ends the pull animation and hides the progress shown by reqTougu.
			super.onShowStatus(status, ps);
			Logger2.info("TAG3", "----------------state=" + status);
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			if ((BaseSherlockFragmentActivity) mActivity != null) {
				((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
			}
		}

	}

	/**
	 * Handles the attention request for the row at index, captured when that row was bound.
	 */
	private class AddAttentionListener extends ProtocolCallback {
		private int index;

		public AddAttentionListener(Activity activity, int index) {
			super(activity);
			this.index = index;
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus ps) {
			super.onShowStatus(status, ps);
			// A nonzero status only redraws the list.
			if (status != 0) {
				if ("0".equals(mTGStr[index][6])) {
				} else if ("1".equals(mTGStr[index][6])) {
				}
				mTouguAdapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus ps, AProtocol _p) {
			super.onSuccess(ps, _p);
			AttentionProtocol p = (AttentionProtocol) _p;
			// On error code "0", the row's attention flag becomes "0", and its local attention
			// row, if any, is updated with the count minus one ("12" becomes "11"); the count must
			// parse as an integer.
			if (("0").equals(p.resp_errCode)) {
				mTGStr[index][6] = "0";
				if (TouguGZSQLMgr.queryAllByGroupId(mActivity, mTGStr[index][0]) != null
						&& TouguGZSQLMgr.queryAllByGroupId(mActivity, mTGStr[index][0]).length != 0) {
					TouguGZSQLMgr.updateTouguDbByGroupId(mActivity, mTGStr[index][0], mTGStr[index][6], (Integer.parseInt(mTGStr[index][4]) - 1) + "");
				}
				// Removing the only row resets paging and reloads from page 1 instead of leaving
				// an empty array behind.
				if (mTGStr.length == 1) {
					mTGStr = null;
					tempDatas = null;
					startIndexs = 0;
					endIndexs = 19;
					page = 1;
					count = 20;
					isRefresh = false;
					isRefreshData = true;
					reqTougu();
					return;
				}

				// Same removal as in onResume; tempDatas follows so a later pull-up appends after
				// the shortened list.
				String[][] mm = null;
				if (mTGStr != null) {
					mm = new String[mTGStr.length - 1][12];
					System.arraycopy(mTGStr, 0, mm, 0, index);
					System.arraycopy(mTGStr, index + 1, mm, index, mm.length - index);
				}
				if (mm != null) {
					mTGStr = mm;
				}
				tempDatas = mTGStr;

				mTouguAdapter.setCountForSection(0, mTGStr.length);

			} else {
				if ("0".equals(mTGStr[index][6])) {
				} else if ("1".equals(mTGStr[index][6])) {
				}
				// The server message is shown unless it is empty or the literal text "null".
				if (!StringUtils.isEmpty(p.resp_errMsg) && !p.resp_errMsg.equals("null")) {
					ToastHelper.showToast(mActivity, p.resp_errMsg);
				}
			}
			mTouguAdapter.notifyDataSetChanged();
		}
	}

}
