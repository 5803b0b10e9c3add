/*
 * Shows the current user's own portfolios in a pull-to-refresh list, fetched one page at a time by
 * a group-list request. A request goes out on construction, on resume for logged-in users, and on
 * pull down or pull up, and each one passes through reqTougu with the shared page and count
 * fields. The Listener callback turns the response into rows of 11 strings. It then replaces,
 * appends to or patches the shared mTGStr table, depending on tempDatas and isRefresh, and gives
 * the adapter the new row count. TouguAdapter binds each row from mTGStr by list position, and a
 * click opens a detail screen built from the same row.
 */
package kds.szkingdom.commons.android.tougu;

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
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Registers itself as a language listener in the constructor and removes itself in onDestroy;
 * onLanguageChange does nothing.
 */
public class TouguMyCreateZuHe extends BaseContentView implements LanguageUtils.LanguageChangeListener {
	private View view = null;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * page and count are sent as the request's paging parameters; page starts at 1 and count stays
	 * 30, so each response covers one 30-row page.
	 */
	private int page = 1;
	private int count = 30;
	/**
	 * startIndexs..endIndexs is the row window of the latest page, 0..29 for page 1; each pull up
	 * moves both ends by 30, giving 30..59 for page 2.
	 */
	private int startIndexs = 0;
	private int endIndexs = 29;
	public TouguAdapter mTouguAdapter;
	private BaseSherlockFragment mBaseSherlockFragment;
	private Activity mActivity;
	/**
	 * Rows currently shown, one per portfolio with 11 columns each; the adapter count is set from
	 * its length, and both the click handler and getItemView read it by list position.
	 */
	private String[][] mTGStr;
	/**
	 * Table built from the latest non-empty response only.
	 */
	private String[][] datas = new String[0][0];;
	/**
	 * Base that the next page is appended to; pull down, refresh and autoRefresh set it to null,
	 * so the next response replaces or patches the table instead of appending. It is set to mTGStr
	 * after every merge.
	 */
	private String[][] tempDatas = new String[0][0];;
	private boolean isRefresh = false;// true:自动刷新，false:下拉刷新
	/**
	 * Raw list from the latest response; the success handler reads its first resp_count entries.
	 */
	List<GroupInfo> list = new ArrayList<GroupInfo>();
	private LinearLayout rl_tougu_no_zuhe;
	private SVGView svg_no_zuhe_icon;
	private TextView tv_no_zuhe;
	private LanguageUtils languageUtils;
	
	public TouguMyCreateZuHe(Activity activity,
			BaseSherlockFragment mBaseSherlockFragment) {
		super(activity);
		languageUtils = LanguageUtils.getInstance();
		// Paired with the removal in onDestroy.
		languageUtils.addLanguageChangeListener(this);
		
		this.mActivity = activity;
		this.mBaseSherlockFragment = mBaseSherlockFragment; 
		mTouguAdapter = new TouguAdapter(activity);
		// The first request goes out here, before getContentView; the success handler uses the
		// placeholder and list views, which exist only after getContentView has inflated the
		// layout.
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

	@Override
	public View getContentView() {
		// Inflates only once; later calls return the same view.
		if (view == null) {
			view = LayoutInflater.from(activity)
					.inflate(R.layout.tougu__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(ColorConfig.get(
					"contentBackgroundColor", 0xFF11141B));
			rl_tougu_no_zuhe = (LinearLayout) view.findViewById(R.id.rl_tougu_no_zuhe);
			svg_no_zuhe_icon = (SVGView) view.findViewById(R.id.svg_no_zuhe_icon);
			tv_no_zuhe = (TextView) view.findViewById(R.id.tv_no_zuhe);
			mPullRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			svg_no_zuhe_icon.setSVGRenderer(ResourceLoader.load(mActivity, "yt_tougu_combination", R.drawable.yt_tougu_combination), null);
			// Guests see only the no-portfolio placeholder, and onResume also skips refreshing for
			// them.
			if(LoginState.isGuest()) {
				rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
				mPullRefreshListView.setVisibility(View.GONE);
			} else {
				rl_tougu_no_zuhe.setVisibility(View.GONE);
				mPullRefreshListView.setVisibility(View.VISIBLE);
			}
			
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase refreshView) {
							// Pull down restarts at page 1; with tempDatas null and isRefresh
							// false, the response replaces mTGStr outright.
							tempDatas = null;
							startIndexs = 0;
							endIndexs = 29;
							page = 1;
							count = 30;
							isRefresh = false;
							req(true);
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase refreshView) {
							// Pull up moves to the next page window, for example from 0..29 on
							// page 1 to 30..59 on page 2; tempDatas is kept, so the response is
							// appended after the existing rows.
							startIndexs = endIndexs + 1;
							endIndexs += 30;
							page += 1;
							count = 30;
							isRefresh = false;
							req(true);
						}
					});

			mTouguAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

				@Override
				public void onClick(int section, int position, View view) {
					// GroupInfo takes the row's columns in the order 0, 2, 7, 4, 3, 6, 1, 8, 9,
					// 10, following the fixed column layout that the success handler writes.
					GroupInfo groupInfo = new GroupInfo(
							mTGStr[position][0], mTGStr[position][2],
							mTGStr[position][7], mTGStr[position][4],
							mTGStr[position][3], mTGStr[position][6],
							mTGStr[position][1], mTGStr[position][8],
							mTGStr[position][9], mTGStr[position][10]);

					Bundle bundle = new Bundle();
					bundle.putString("GroupID", mTGStr[position][0]);
					bundle.putString("Title", mTGStr[position][2]);
					bundle.putString("rank", "");
					bundle.putSerializable("GroupInfoEntity",
							groupInfo);
					// The cast requires mActivity to be an ActivityHost.
					KActivityMgr.startActivity(
							((ActivityHost) mActivity),
							TouguDetailAvtivity.class,
							bundle, false);
				}
			});

			// List dividers are removed; each row draws its own bottom_divider instead.
			mPullRefreshListView.setAdapter(mTouguAdapter);
			((ListView) mPullRefreshListView.getRefreshableView())
					.setDividerHeight(0);
			((ListView) mPullRefreshListView.getRefreshableView())
					.setDivider(null);
			((ListView) mPullRefreshListView.getRefreshableView())
					.setVerticalScrollBarEnabled(false);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		 // Logged-in users refetch on every resume, while guests keep the placeholder.
		 if (!LoginState.isGuest()) {
			 refresh();
		 }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ToastUtil.cancel();
	}

	/**
	 * Shows the progress indicator and sends the list request with the current page and count; the
	 * Listener hides the indicator again.
	 */
	protected void reqTougu() {
		((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();

		PersistentCookieStore mPersistentCookieStore = new PersistentCookieStore(
				mActivity);
		String userId = mPersistentCookieStore.getValue("user_id");
		// A guest is forced to "0", and the next check sends any "0" id as "-1".
		if (LoginState.isGuest()) {
			userId = "0";
		}

		if (userId.equals("0")) {
			userId = "-1"; // 无用户信息时userid设置为-1
		}

		// 查询组合列表
		GroupProtocolSender.requestGroupList(userId,
				"2",
				"" + page,
				"" + count,
				AppConfig2.APPID,
				new Listener(mActivity), "自建组合"
		);

	}

	@Override
	public void onRefreshSkin() {
	}

	@Override
	public void refresh() {
		Logger2.debug("TAG", "ViewLoader:投顾数据：refresh()");
		// 清空数据
		tempDatas = null;
		this.isRefresh = true;
		req(false);
	}

	/**
	 * isPage is not used; every caller ends up in reqTougu with the shared paging fields.
	 */
	protected void req(boolean isPage) {
		reqTougu();
	}

	@Override
	public void autoRefresh() {
		Logger2.debug("TAG", "ViewLoader:投顾数据：autoRefresh()");
		// 清空数据
		tempDatas = null;
		this.isRefresh = true;
		req(true);
	}

	/**
	 * Handles the group-list response for this view, reading and writing the view's shared fields.
	 */
	private class Listener extends ProtocolCallback {

		public Listener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol content) {
			super.onSuccess(status, content);

			GroupListProtocol gp = (GroupListProtocol) content;
			list = gp.getGroupList();
			// resp_count, not the list size, sets the row count, so the list must hold at least
			// that many entries for the loop below.
			int NUM = gp.resp_count;

			// An empty response clears the table only when page 1 was requested and rows exist;
			// otherwise it only chooses between placeholder and list, based on whether any rows
			// are kept.
			if (NUM == 0) {
				if(mTGStr != null && page == 1) {
					// 清空数据
					mTGStr = null;
					rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					svg_no_zuhe_icon.setSVGRenderer(ResourceLoader.load(mActivity, "yt_tougu_combination", R.drawable.yt_tougu_combination), null);
					// 更新数据
					mTouguAdapter.setCountForSection(0,
							mTGStr == null ? 0 : mTGStr.length);
					mTouguAdapter.notifyDataSetChanged();
					if(mPullRefreshListView != null)
						mPullRefreshListView.onRefreshComplete();
					
					if(((BaseSherlockFragmentActivity) mActivity) != null)
						((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
				} else {
					// An empty later page leaves the existing rows on screen.
					if (mTGStr == null) {
						rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
						mPullRefreshListView.setVisibility(View.GONE);
					} else if(!"".equals(mTGStr)){
						rl_tougu_no_zuhe.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
					}
				}
			} else {
				// The column order is fixed: 0 id, 1 yield, 2 name, 3 and 5 net worth, 4 followers,
				// 6 status, 7 create time, 8 creator id, 9 creator, 10 avatar. The click handler and getItemView
				// read rows by these indexes.
				datas = new String[NUM][11];
				for (int i = 0; i < NUM; i++) {
					datas[i][0] = list.get(i).getId();
					datas[i][1] = list.get(i).getYield();
					datas[i][2] = list.get(i).getName();
					datas[i][3] = list.get(i).getValue();
					datas[i][4] = list.get(i).getFollowers();
					datas[i][5] = list.get(i).getValue();
					datas[i][6] = list.get(i).getStatus();
					datas[i][7] = list.get(i).getCreateTime();
					datas[i][8] = list.get(i).getUserId();
					datas[i][9] = list.get(i).getCreator();
					datas[i][10] = list.get(i).getStravSmall();
				}

				// The append path, reached after a pull up, since only pull up keeps tempDatas.
				if (tempDatas != null && tempDatas.length > 0) {
					// 首条数据与已有数据相同时不再合并
					if (mTGStr != null
							&& mTGStr[0][0]
									.equals(datas[0][0])) {
						return;
					}
					// 添加原数据
					mTGStr = new String[tempDatas.length + NUM][11];
					for (int i = 0; i < mTGStr.length; i++) {
						if (i < tempDatas.length) {
							mTGStr[i] = tempDatas[i];
						} else {
							mTGStr[i] = datas[i
									- tempDatas.length];
						}
					}
				} else {
					// With no merge base, refresh and autoRefresh patch the table in place once it
					// holds at least 30 rows; the bounds check drops rows that would fall past its
					// end, so the length never changes.
					if (isRefresh) {
						int len = mTGStr == null ? 0 : mTGStr.length;
						if (len >= 30) {
							for (int i = 0; i < NUM; i++) {
								if (startIndexs + i < mTGStr.length) {
									mTGStr[startIndexs + i] = datas[i];
								}
							}
						} else {
							// A table of fewer than 30 rows is replaced whole.
							mTGStr = datas;
						}
					} else {
						// Pull down replaces the table with the new page.
						mTGStr = datas;
					}
				}

				// 将查询结果缓存用于后面的新增数据合并
				tempDatas = mTGStr;

				// 更新数据
				mTouguAdapter.setCountForSection(0, mTGStr.length);
				mTouguAdapter.notifyDataSetChanged();
				if(mPullRefreshListView != null)
					mPullRefreshListView.onRefreshComplete();
				if(((BaseSherlockFragmentActivity) mActivity) != null)
					((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
				
				if(mTGStr != null) {
					rl_tougu_no_zuhe.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		protected void onShowStatus(int showType, ProtocolStatus status) {
			super.onShowStatus(showType, status);
			Logger2.debug("TAG2", "----------------state=" + showType);
			if(mPullRefreshListView != null)
				mPullRefreshListView.onRefreshComplete();
			if(((BaseSherlockFragmentActivity) mActivity) != null)
				((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
		}

	}

	private class TouguAdapter extends SectionedBaseAdapter {
		/**
		 * Sized by getSectionCount, which returns 1, so only section 0 holds a count and
		 * setCountForSection must be given section 0.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private Context mContext;
		private LayoutInflater inflater;
		public TouguAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public Object getItem(int section, int position) {
			// Items are not exposed as objects; getItemView reads rows straight from mTGStr.
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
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
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		/**
		 * Binds row position of mTGStr; section is ignored because there is only one.
		 */
		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			TouguViewHolder holder;
			int NUM = mTGStr.length;
			// Builds and tags a holder only for new views; recycled views reuse the holder stored
			// in their tag.
			if (convertView == null) {
				holder = new TouguViewHolder();
				convertView = inflater.inflate(
						R.layout.kds_tougu_my_list_item, null);
				holder.ll_tougu_layout = (LinearLayout) convertView
						.findViewById(R.id.ll_tougu_layout);
				holder.mSvgview_ShouYi = (SVGView) convertView
						.findViewById(R.id.svg_shouyi_icon);
				holder.mSvgview_GuanZhu = (SVGView) convertView
						.findViewById(R.id.svg_guanzhu_icon);
				holder.mSYLText = (TextView) convertView
						.findViewById(R.id.kds_tougu_syl);
				holder.mZHName = (TextView) convertView
						.findViewById(R.id.kds_tougu_zuhe_name);
				holder.mGZRSText = (TextView) convertView
						.findViewById(R.id.kds_tougu_guanzhu);
				holder.mSYLBaifen = (TextView) convertView
						.findViewById(R.id.kds_tougu_baifen);
				holder.mZSYLText = (TextView) convertView
						.findViewById(R.id.kds_tougu_zsyl);

				holder.mView = convertView
						.findViewById(R.id.tougu_my_top_view);
				holder.kds_tougu_item_right_layout = convertView
						.findViewById(R.id.kds_tougu_item_right_layout);
				holder.kds_tougu_item_left_layout = convertView
						.findViewById(R.id.kds_tougu_item_left_layout);
				holder.bottom_divider = convertView
						.findViewById(R.id.tougu_create_items_bottom_divide);
				convertView.setTag(holder);
			} else {
				holder = (TouguViewHolder) convertView.getTag();
			}

			// The top spacer shows only above the first row; both branches are needed because
			// recycled views keep their last visibility.
			if (position != 0) {
				holder.mView.setVisibility(View.GONE);
			} else {
				holder.mView.setVisibility(View.VISIBLE);
			}

			// The red yield icon is set on every bind so a recycled row that showed green is
			// reset; it is swapped for green below when the yield has a minus sign.
			holder.mSvgview_ShouYi.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_my_red), null);
			holder.mSvgview_GuanZhu.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_attention), null);

			// Yield is stored as a fraction and shown as a percentage with two decimals; for
			// example, "0.0523" shows 5.23 and "-0.1" shows -10.00.
			DecimalFormat format = new DecimalFormat("##0.00");
			holder.mSYLText.setText(format.format(StringUtils
					.toFloat(mTGStr[position][1]) * 100));
			holder.mSYLText.setTextColor(Color.WHITE);
			holder.mSYLBaifen.setTextColor(Color.WHITE);
			holder.mZSYLText.setTextColor(Color.WHITE);
			
			holder.kds_tougu_item_left_layout.setBackgroundColor(ColorConfig.get("kds_tougu_item_left_layoutBgColor", 0xFFFFFFFF));
			holder.kds_tougu_item_right_layout.setBackgroundColor(ColorConfig.get("kds_tougu_item_left_layoutBgColor", 0xFFFFFFFF));
			holder.bottom_divider.setBackgroundColor(ColorConfig.get("kds_tougu_bottom_lineBgColor", 0xFFEDF0F5));
			
			// The sign is detected by a '-' anywhere in the raw yield string.
			if (mTGStr[position][1].contains("-")) {
				holder.mSvgview_ShouYi.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_my_green), null);
			}

			holder.mZHName.setText(mTGStr[position][2]);
			holder.mZHName.setTextColor(SkinManager.getColor("TouGuZuHeName"));
			// Column 4 is the follower count, shown with a suffix appended.
			holder.mGZRSText.setText(mTGStr[position][4] + "人已关注");
			holder.mGZRSText.setTextColor(SkinManager.getColor("TouGuZuHeGuanZhu"));
			return convertView;

		}

		// 分组头不显示
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent,
				Bundle bundle) {
			// Each section header is an empty, hidden View.
			View view = new View(mActivity);
			view.setVisibility(View.GONE);
			return view;
		}

		@Override
		public void currentHeaderFloatView(View view) {
		}

		@Override
		public boolean isHideFloatView() {
			// Keeps the floating section header hidden.
			return true;
		}

		// 组合列表项
		private class TouguViewHolder {
			LinearLayout ll_tougu_layout;
			SVGView mSvgview_ShouYi;
			SVGView mSvgview_GuanZhu;
			TextView mCreateName; // 创建者姓名
			TextView mSYLText;
			TextView mSYLBaifen;
			TextView mZSYLText;
			TextView tv_no_zuhe;
			TextView mZHName; // 组合名称
			TextView mGZRSText;
			TextView mJZText;
			View mView;
			View kds_tougu_item_left_layout;
			View kds_tougu_item_right_layout;
			View bottom_divider;
		}

	}

	/**
	 * Language changes trigger no update here.
	 */
	@Override
	public void onLanguageChange() {
		
	}

}
