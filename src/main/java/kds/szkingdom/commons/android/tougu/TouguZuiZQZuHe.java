/*
 * Shows a pull-to-refresh list of groups, loaded page by page through
 * GroupProtocolSender.requestGroupList, and lets a logged-in user open a group or follow and
 * unfollow it. Each response is flattened into twelve-column String rows in mTGStr, which
 * Listener, TouguAdapter and AddAttentionListener all read and change in place, so the column
 * positions must stay the same across all three. The pull handlers and refresh() set the paging
 * state (page, startIndexs, endIndexs, tempDatas, isRefresh) before req. Listener.onSuccess then
 * reads it back to decide whether new rows are appended, overwrite held rows or replace them. Each
 * group's follow state and follower count are mirrored in TouguGZSQLMgr, and onResume and the
 * adapter read them back once isRefreshData is false.
 */
package kds.szkingdom.commons.android.tougu;

import kds.fennovik.commons.android.tougu.TouguGuideActivity;
import kds.fennovik.commons.android.tougu.TouguGZSQLMgr;
import android.app.Activity;
import android.content.Context;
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
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.group.AttentionProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.commons.android.theme.SkinManager;

public class TouguZuiZQZuHe extends BaseContentView implements LanguageUtils.LanguageChangeListener, ColorConfig.SkinChangeListener {
	private View view = null;
	private Activity mActivity;
	private LinearLayout rl_tougu_no_zuhe;
	private SVGView svg_no_zuhe_icon;
	private TextView tv_no_zuhe;

	private PullToRefreshListView mPullRefreshListView;
	public TouguAdapter mTouguAdapter;
	/**
	 * page and count are sent as the page number and page size. startIndexs and endIndexs track
	 * the row range of the current page: 0 to 19 for page 1, moving by 20 on each pull-up.
	 */
	private int page = 1;// 当前页

	private int count = 20;// 每页数据条数
	private int startIndexs = 0;// 开始位置

	private int endIndexs = 19;// 结束位置
	/**
	 * True only after refresh(). onSuccess then overwrites rows in place from startIndexs on,
	 * provided at least 20 rows are held and there is no append base.
	 */
	private boolean isRefresh = false;

	/**
	 * Starts true and is set false by an item click, or by onResume once rows are loaded. While
	 * false, refresh() sends no request unless a former guest has logged in, and getItemView
	 * reloads follow data from TouguGZSQLMgr on each bind.
	 */
	private boolean isRefreshData = true;

	/**
	 * GroupID and pos record the row opened last, so onResume can write that group's cached follow
	 * data back into the same row.
	 */
	private String GroupID = "";
	private BaseSherlockFragment mBaseSherlockFragment;

	private LanguageUtils languageUtils;

	/**
	 * Registers for language and skin changes, which onDestroy undoes. It also sends the first
	 * page request at once through initData, so the response may arrive before getContentView has
	 * inflated the views.
	 */
	public TouguZuiZQZuHe(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		languageUtils=LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		ColorConfig.setOnSkinChangeListener(this);
		this.mActivity = activity;
		this.mBaseSherlockFragment = baseSherlockFragment;
		mTouguAdapter = new TouguAdapter(activity);

		initData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * Rows shown by the list, null until the first non-empty response. Columns: 0 group id, 1
	 * yield, 2 name, 3 net value, 4 follower count, 5 and 9 creator name, 6 follow state "0" or
	 * "1", 7 create time, 8 creator id, 10 from getStravSmall, 11 update flag.
	 */
	private String[][] mTGStr;
	/**
	 * Rows from the latest response alone, before they are merged into mTGStr.
	 */
	private String[][] datas = new String[0][0];
	/**
	 * Rows that the next response is appended to. onSuccess sets it to mTGStr after each non-empty
	 * load; pull-down and refresh() set it to null, so the next load replaces or overwrites
	 * instead of appending.
	 */
	private String[][] tempDatas = new String[0][0];
	/**
	 * Login state seen by the last reqTougu; refresh() compares it with LoginState to notice a
	 * guest who has since logged in.
	 */
	private boolean isNoGuest = true;

	private void initData() {
		reqTougu();
	}

	@Override
	public View getContentView() {
		// Inflated once; later calls return the same view with its listeners already attached.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.tougu__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(ColorConfig.getColor("contentBackgroundColor", 0xff11141b));
			rl_tougu_no_zuhe = (LinearLayout) view.findViewById(R.id.rl_tougu_no_zuhe);
			svg_no_zuhe_icon = (SVGView) view.findViewById(R.id.svg_no_zuhe_icon);
			tv_no_zuhe = (TextView) view.findViewById(R.id.tv_no_zuhe);
			mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pinned_pull_refresh_list);
			svg_no_zuhe_icon.setSVGRenderer(ResourceLoader.loadSvg(mActivity, "yt_tougu_combination", R.drawable.yt_tougu_combination), null);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-down resets paging to page 1 (rows 0 to 19) and drops the append base.
					// With isRefresh false, onSuccess then replaces mTGStr with the new page.
					tempDatas=null;
					startIndexs=0;
					endIndexs=19;
					page=1;
					count=20;
					isRefresh=false;
					req(true);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-up keeps the held rows as the append base and moves to the next 20-row
					// window. For example, page 1 with rows 0 to 19 becomes page 2 with rows 20 to
					// 39.
					if (tempDatas == null) {
						tempDatas = mTGStr;
					}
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
				public void onClick(int section, int position, View view) {
					// Guests are sent to the login screen instead of the detail screen.
					if (LoginState.isGuest()) {
						KActivityMgr.startActivityByName((ActivityHost)mActivity, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
								null, false);
					} else {
						// Clearing isRefreshData makes later binds read follow data from
						// TouguGZSQLMgr. It also stops refresh() from re-requesting while the
						// login state is unchanged.
						isRefreshData = false;
						Bundle b = new Bundle();
						GroupID = mTGStr[position][0];
						pos = position;
						// GroupInfo takes the columns in the order 0, 2, 7, 4, 3, 6, 1, 8, 9, 10.
						// The rank passed along is the 1-based row, so position 0 gives "1".
						GroupInfo entity = new GroupInfo(mTGStr[position][0],
								mTGStr[position][2], mTGStr[position][7],
								mTGStr[position][4], mTGStr[position][3],
								mTGStr[position][6], mTGStr[position][1],mTGStr[position][8],mTGStr[position][9],mTGStr[position][10]);
						b.putString("GroupID", mTGStr[position][0]);
						b.putString("Title", mTGStr[position][2]);
						b.putString("rank", (position + 1) + "");
						b.putSerializable("GroupInfoEntity", entity);
						KActivityMgr.startActivity((ActivityHost)mActivity,
								TouguDetailAvtivity.class, b, false);
					}
				}
			});
			// The ListView's own dividers are removed because each item draws its own bottom line,
			// which is hidden on the last row.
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

	List<GroupInfo> list = new ArrayList<GroupInfo>();
	private int pos;

	@Override
	public void onResume() {
		super.onResume();
		// Runs only when rows are loaded. The cached record for the group opened last is read, and
		// its columns 2 and 3 become the row's follow state and follower count.
		if (mTGStr != null) {
			isRefreshData = false;
			String[][] datas = TouguGZSQLMgr.queryAllByGroupId(mActivity,
					GroupID);
			if (datas != null) {
				String GroupId = "";
				String rs = "";
				// Writes only into row pos, and only if that row still holds GroupID, since the
				// list may have been reloaded meanwhile. With no usable record, both columns are
				// cleared to empty text.
				if (pos < mTGStr.length && mTGStr[pos][0].equals(GroupID)) {
					if (datas.length != 0 && datas[0].length >= 4) {
						GroupId = datas[0][2];
						rs = datas[0][3];
					}
					mTGStr[pos][6] = GroupId;
					mTGStr[pos][4] = rs;
					mTouguAdapter.notifyDataSetChanged();
				}
			} else {
				mTouguAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 新手指南
	 */
	private void startDelayedThread(View v, long delayMillis) {
		// Runs the guide check on the view's message queue after delayMillis. The guide activity
		// opens with key 1 whenever the stored flag is true; the flag defaults to the
		// kconfig_isShowTouguGuide resource.
		v.postDelayed(new Runnable() {

			@Override
			public void run() {
				boolean should = SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC1", ResourceUtils.getBoolean(R.bool.kconfig_isShowTouguGuide));
				if (should) {
					Bundle b = new Bundle();
					b.putInt("key", 1);
					KActivityMgr.startActivity((ActivityHost)mActivity, TouguGuideActivity.class,
							b, false);
				}
			}

		}, delayMillis);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops pending toasts from the framework ToastUtil when the view is paused.
		com.fennovik.framework.view.ToastUtil.clear();
	}

	/**
	 * 最赚钱组合
	 * 
	 */
	protected void reqTougu() {
		((BaseSherlockFragmentActivity) mActivity).showNetReqProgress();
		// Guests request with member id -1 and are recorded in isNoGuest. A logged-in user's
		// user_id cookie is sent as is, except that a stored "0" is also sent as -1.
		String memID = new PersistentCookieStore(mActivity).getValue("user_id");
		if (LoginState.isGuest()) {
			memID = "0";
			isNoGuest = false;
		} else {
			isNoGuest = true;
		}
		// The blocking dialog is shown only before the first rows arrive; later requests rely on
		// the progress indicator and the pull-to-refresh header.
		if (mTGStr == null) {
			showNetReqDialog(mActivity);
		}

		// Arguments are member id, "0", page number, page size, app id and the callback; page and
		// count come from the fields the pull handlers and refresh() set.
		GroupProtocolSender.requestGroupList("0".equals(memID) ? "-1" : memID, "0", page
				+ "", count + "", AppConfig2.APPID, new Listener(mActivity),"\u6700\u8d5a\u94b1\u7ec4\u5408");
	}

	@Override
	public void onRefreshSkin()
	{
		
	}

	@Override
	public void refresh() {
		
		Logger2.info("TAG", "ViewLoader:\u6295\u987e\u6570\u636e\uff1arefresh()");
		// Prepares an in-place reload of the current page. With tempDatas null and isRefresh true,
		// onSuccess overwrites rows from startIndexs on when at least 20 are held.
		tempDatas = null;
		isRefresh = true;

		// Only a user who was a guest at the last request and is now logged in gets a reset to
		// page 1 and a forced full replace. In the other cases, a request goes out only if
		// isRefreshData is still true.
		if (isNoGuest == true) {

		} else if (isNoGuest == false && LoginState.isGuest() == true) {

		} else {
			this.page=1;
			this.isRefresh = false;
			this.isRefreshData = true;
		}
		if (isRefreshData) {
			req(false);
		}
	}

	/**
	 * isBtnClick is not read; every caller ends in reqTougu with the current paging fields.
	 */
	protected void req(boolean isBtnClick) {
		reqTougu();
	}

	private class Listener extends ProtocolCallback {

		public Listener(Activity activity) {
			super(activity);
		}

		/**
		 * Clears the dialog, the pull-to-refresh header and the activity's progress indicator. The
		 * null check covers a status that arrives before getContentView has run.
		 */
		@Override
		protected void onShowStatus(int decide, ProtocolStatus reason) {
			super.onShowStatus(decide, reason);
			Logger2.debug("TAG", "----------------state=" + decide);
			hideNetReqDialog();
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			if ((BaseSherlockFragmentActivity) mActivity != null) {
				((BaseSherlockFragmentActivity) mActivity).hideNetReqProgress();
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus reason, AProtocol response) {
			super.onSuccess(reason, response);
			hideNetReqDialog();

			GroupListProtocol m1 = (GroupListProtocol) response;
			// resp_count, not the list size, sets how many rows are built, so the loop expects the
			// list to hold at least that many entries.
			list = m1.getGroupList();
			int num = m1.resp_count;

			// With zero rows, the empty-state layout replaces the list only when no rows were ever
			// loaded; otherwise the held rows stay visible.
			if (num == 0) {
				if (mTGStr != null && "".equals(mTGStr))
				{
					mTGStr = null;
					rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
					int ich = mTGStr == null ? 0 : mTGStr.length;
					mTouguAdapter.setCountForSection(0, ich);
					mTouguAdapter.notifyDataSetChanged();

					if (mPullRefreshListView != null) {
						mPullRefreshListView.onRefreshComplete();
					}

					if ((BaseSherlockFragmentActivity) mActivity != null) {
						((BaseSherlockFragmentActivity) mActivity)
								.hideNetReqProgress();
					}
				} else if (mTGStr == null) {
					rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
				} else {
					if (!"".equals(mTGStr)) {
						rl_tougu_no_zuhe.setVisibility(View.GONE);
						mPullRefreshListView.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// Each GroupInfo becomes one twelve-column row, in the column order the adapter
				// and click handlers index by.
				datas = new String[num][12];
				for (int i = 0; i < num; i++) {
					datas[i][0] = list.get(i).getGroupId();
					datas[i][1] = list.get(i).getYield();
					datas[i][2] = list.get(i).getGroupName();
					datas[i][3] = list.get(i).getNetValue();
					datas[i][4] = list.get(i).getAttentionCount();
					datas[i][5] = list.get(i).getCreatorName();
					datas[i][6] = list.get(i).getAttentionState();
					datas[i][7] = list.get(i).getCreateTime();
					datas[i][8] = list.get(i).getCreatorId();
					datas[i][9] = list.get(i).getCreatorName();
					datas[i][10] = list.get(i).getStravSmall();
					datas[i][11] = list.get(i).getUpdateFlag();

					// Each group's follow state and count go to TouguGZSQLMgr: inserted when no
					// record exists, updated otherwise. The cache therefore matches the server
					// after each non-empty load.
					String[][] st = TouguGZSQLMgr.queryAllByGroupId(mActivity,
							datas[i][0]);
					if (st == null || st.length == 0) {
						TouguGZSQLMgr.insertData(mActivity, datas[i][0],
								datas[i][6], datas[i][4]);
					} else {
						if (TouguGZSQLMgr.queryAllByGroupId(mActivity,
								datas[i][0]).length != 0) {
							TouguGZSQLMgr.updateTouguDbByGroupId(mActivity,
									datas[i][0], datas[i][6], datas[i][4]);

						}
					}
				}

				// 上拉加载：新一页接在已有数据之后
				if (tempDatas != null && tempDatas.length > 0) {
					// A response whose first group id equals that of the first held row is dropped
					// and mTGStr is left unchanged, so the first page is never appended a second
					// time.
					if (mTGStr != null) {
						String ss = mTGStr[0][0];
						if (ss.equals(datas[0][0])) {
							return;
						}
					}

					// Concatenates held and new rows. With 20 held and 20 new, rows 0 to 19 come
					// from tempDatas and rows 20 to 39 from datas[0] to datas[19].
					mTGStr = new String[num + tempDatas.length][12];

					for (int i = 0; i < mTGStr.length; i++) {
						if (i < tempDatas.length) {
							mTGStr[i] = tempDatas[i];
						} else {
							mTGStr[i] = datas[i - tempDatas.length];
						}
					}

				} else {
				  // In-place reload after refresh(). With 20 or more rows held, new rows overwrite
				  // from startIndexs on and any past the end are dropped; for example, startIndexs
				  // 20 with 40 held rewrites rows 20 to 39. Smaller lists are replaced outright.
				  if (isRefresh) {
				    int ich = mTGStr == null ? 0 : mTGStr.length;
				    if (ich >= 20) {
				      for (int i = 0; i < num; i++) {
				        if (startIndexs + i < mTGStr.length) {
				          mTGStr[startIndexs + i] = datas[i];
				        }
				      }
				    } else {
				      mTGStr = datas;
				    }
				  } else {
				    mTGStr = datas;
				  }
				}

			// The merged rows become the base for the next pull-up.
			tempDatas = mTGStr;

				// The adapter's row count must follow mTGStr's length before notifying, because
				// getItemView indexes mTGStr directly by position.
				mTouguAdapter.setCountForSection(0, mTGStr.length);
				mTouguAdapter.notifyDataSetChanged();

				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}

				if ((BaseSherlockFragmentActivity) mActivity != null) {
					((BaseSherlockFragmentActivity) mActivity)
							.hideNetReqProgress();
				}
				if (mTGStr != null) {
					rl_tougu_no_zuhe.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
			if (view!=null) {
				// Every non-empty load runs the guide check with no delay.
				startDelayedThread(view, 0);
			}
			}
		
		}

		@Override
		protected void onNetError(ProtocolStatus reason) {

		}

	}

	private com.elbenix.tpsvg.SVGParserRenderer mSvgParserRendererRed;
	private com.elbenix.tpsvg.SVGParserRenderer mSvgParserRendererGreen;
	
	

	
	/**
	 * A single-section adapter over mTGStr. Its row count is pushed in from outside through
	 * setCountForSection, and its section header is an empty, hidden view.
	 */
	private class TouguAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private int[] itemCount;

		private LayoutInflater inflater;

		public TouguAdapter(Context con) {
			mContext = con;
			inflater = LayoutInflater.from(mContext);
			// Sized from getSectionCount, so it holds exactly one count.
			itemCount = new int[getSectionCount()];
		}

	
		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		public void setCountForSection(int section, int coun) {
			itemCount[section] = coun;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

	
		@Override
		public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
			TouguViewHolder holder = null;
			if (convertView == null) {
				holder = new TouguViewHolder();
				convertView = inflater.inflate(R.layout.kds_tougu_list_item,
						null);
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
				holder.mJZText = (TextView) convertView
						.findViewById(R.id.kds_tougu_jingzhi);
				holder.mGZRSText = (TextView) convertView
						.findViewById(R.id.kds_tougu_guanzhu);
				holder.mCreateName = (TextView) convertView
						.findViewById(R.id.kds_tougu_chuangjian);
				holder.mCreateNameTitle = (TextView) convertView
						.findViewById(R.id.kds_tougu_chuangjian_title);
				holder.mGZRSTexts = (TextView) convertView
						.findViewById(R.id.kds_tougu_guanzhu_text);
				holder.mJZTextTitle = (TextView) convertView
						.findViewById(R.id.kds_tougu_jingzhi_title);
				holder.mSYLBaifen = (TextView) convertView
						.findViewById(R.id.kds_tougu_baifen);

				holder.mZSYLText = (TextView) convertView
						.findViewById(R.id.kds_tougu_zsyl);
				holder.mView = convertView.findViewById(R.id.kds_tougu_bottom_line);
				holder.mView2 = convertView.findViewById(R.id.tougu_my_top_view);

				convertView.setTag(holder);
			} else {
				holder = (TouguViewHolder) convertView.getTag();
			}

			// Only the first row shows the top spacer view, and only the last row hides its bottom
			// line.
			if (position!=0) {
				holder.mView2.setVisibility(View.GONE);
			} else {
				holder.mView2.setVisibility(View.VISIBLE);
			}
			// While isRefreshData is false, each bind reloads the row's follow state and follower
			// count from the cache, as onResume does. Changes stored there by AddAttentionListener
			// or elsewhere then show on screen.
			if (isRefreshData == false) {
				String[][] datas = TouguGZSQLMgr.queryAllByGroupId(mActivity,
						mTGStr[position][0]);
				if (datas != null) {
					String GroupId = "";
					String rs = "";
					if (datas.length != 0) {
						if (datas[0].length >= 4) {
							GroupId = datas[0][2];
							rs = datas[0][3];
						}
					}
					mTGStr[position][6] = GroupId;
					mTGStr[position][4] = rs;
				}

			}

			int dataLength = mTGStr.length;
			Logger2.debug("tag_section  ", "section:  " + section + "   position:   "
					+ position);
			if (position == dataLength - 1) {
				holder.mView.setVisibility(View.GONE);
			} else {
				holder.mView.setVisibility(View.VISIBLE);
			}
			// Renderers are built for the current skin on the first bind; onSkinChanged rebuilds
			// them later.
			if(mSvgParserRendererRed==null){
				onSkinChanged(ColorConfig.getSkinName());
			}
			// The red icon is the default; negative yields switch it to green further down.
			holder.mSvgview_ShouYi.setSVGRenderer(mSvgParserRendererRed, null);
			// The follow icon is hidden on rows whose creator id equals the current user's id;
			// guests compare as "0".
			String memID = new PersistentCookieStore(mActivity).getValue("user_id");
			if (LoginState.isGuest()) {
				memID = "0";
			}
			if (memID.equals(mTGStr[position][8])) {
				holder.mSvgview_GuanZhu.setVisibility(View.GONE);
			} else {
				holder.mSvgview_GuanZhu.setVisibility(View.VISIBLE);
			}

			// Follow state "0" shows the follow icon and "1" the followed icon. Any other value
			// keeps whatever the recycled view showed last.
			if ("0".equals(mTGStr[position][6])) {
				holder.mSvgview_GuanZhu.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_attention), null);
			} else if ("1".equals(mTGStr[position][6])) {
				holder.mSvgview_GuanZhu.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_attentioned), null);
			}
			holder.mSvgview_GuanZhu.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							// isClick blocks further follow requests until AddAttentionListener
							// clears it on a response or an error status. Unfollowing does not set
							// it, because it first asks for confirmation.
							if (isClick == false) {
								if (LoginState.isGuest()) {
									KActivityMgr.startActivityByName((ActivityHost) mActivity,	"kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null,	false);
								} else if ("0".equals(mTGStr[position][6])) {// 未关注
									isClick = true;
									String memID = new PersistentCookieStore(mActivity).getValue("user_id");
									// Action "1" asks to follow. The callback receives the
									// position so it can update that row on success.
									GroupProtocolSender.requestAttention(memID.equals("0") ? "-1": memID, mTGStr[position][0], 
											"1", AppConfig2.APPID, new AddAttentionListener(mActivity, position)
											, "\u7ec4\u5408\u5173\u6ce8");
								} else if ("1".equals(mTGStr[position][6])) {// 已关注
									isClick = false;
									// Unfollowing asks for confirmation first, and only the
									// confirm button sends action "0". The dialog text puts the
									// row's name in place of the word "name" in the resource
									// string.
									DialogHelper.create(
											mActivity,
											ResourceUtils.getString(R.string.tougu_guanzhu_note),
											ResourceUtils.getString(R.string.tougu_guanzhu_context).replace("name",mTGStr[position][2]), 103,
											ResourceUtils.getString(R.string.tougu_dialog_cancel),
											new DialogButtonListener() {
												@Override
												public void onClickButton(View v) {

												}
											},
											ResourceUtils.getString(R.string.tougu_dialog_sure),
											new DialogButtonListener() {
												@Override
												public void onClickButton(View v) {
													String memID = new PersistentCookieStore(mActivity).getValue("user_id");
													GroupProtocolSender.requestAttention(memID.equals("0") ? "-1": memID,mTGStr[position][0], 
													"0", AppConfig2.APPID, new AddAttentionListener(mActivity, position),
													"\u7ec4\u5408\u53d6\u6d88\u5173\u6ce8");
												}
											}).show();
								}
							}
						}
					});

			// Column 1 is multiplied by 100 and shown with two decimals: "0.1234" gives 12.34 and
			// "-0.05" gives -5.00.
			DecimalFormat df = new DecimalFormat("##0.00");
			String formatS = df.format(StringUtils.toFloat(mTGStr[position][1]) * 100);
			holder.mSYLText.setText(formatS);
			holder.mSYLText.setTextColor(SkinManager.getColor("HqZSYLBColor", 0xffff3d00));
			holder.mSYLBaifen.setTextColor(SkinManager.getColor("HqZSYLBColor", 0xffff3d00));
			holder.mZSYLText.setTextColor(SkinManager.getColor("TGZHZColor", 0xffff3d00));
			// Any "-" in the raw text marks a negative value, and the texts and icon switch to the
			// green variants.
			if (mTGStr[position][1].contains("-")) {
				holder.mSYLText.setTextColor(SkinManager.getColor("HqZSYLBColor", 0xff0db14b));
				holder.mSYLBaifen.setTextColor(SkinManager.getColor("HqZSYLBColor", 0xff0db14b));
				holder.mZSYLText.setTextColor(SkinManager.getColor("TGZHDColor", 0xff0db14b));
				
				holder.mSvgview_ShouYi.setSVGRenderer(mSvgParserRendererGreen, null);
			}

			holder.mView.setBackgroundColor(ColorConfig.getColor("kds_tougu_bottom_lineBgColor", 0xfff2f4f8));
			
			holder.mZHName.setText(mTGStr[position][2]);
			holder.mZHName.setTextColor(SkinManager.getColor("TouGuZuHeName"));

			holder.mJZText.setText(mTGStr[position][3]);
			holder.mJZTextTitle.setTextColor(SkinManager.getColor("TouGuZuHeJZTitle"));
			holder.mJZText.setTextColor(SkinManager.getColor("TouGuZuHeJZ"));

			holder.mGZRSText.setText(mTGStr[position][4]);
			holder.mGZRSTexts.setTextColor(SkinManager.getColor("TouGuZuHeGuanZhu"));
			holder.mGZRSText.setTextColor(SkinManager.getColor("TouGuZuHeGuanZhu"));

			holder.mCreateName.setText(mTGStr[position][5]);
			holder.mCreateNameTitle.setTextColor(SkinManager.getColor("TouGuZuHeJZTitle"));
			holder.mCreateName.setTextColor(SkinManager.getColor("TouGuZuHeJZ"));

			return convertView;
		}

		@SuppressWarnings("unused")
		private class TouguViewHolder {
			TextView mZHName, mGZRSText, mJZText, mSYLText, mCreateName,
					mZSYLText, mCreateNameTitle, mGZRSTexts, mJZTextTitle,
					mSYLBaifen;
			SVGView mSvgview_GuanZhu, mSvgview_ShouYi;
			LinearLayout ll_tougu_layout;
			View mView,mView2;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
			// The section header is an empty, hidden view, so the single section shows no header.
			View v = new View(TouguZuiZQZuHe.this.mActivity);
			v.setVisibility(View.GONE);
			return v;
		}

		@Override
		public boolean isHideFloatView() {
			return true;
		}

		@Override
		public void currentHeaderFloatView(View floatHeaderView) {
		}

		@Override
		public int getItemViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int section, int position) {
			return 0;
		}
	}

	/**
	 * Handles follow and unfollow responses for the row at index, the position captured when the
	 * icon was clicked.
	 */
	private class AddAttentionListener extends ProtocolCallback {
		private int index;
		public AddAttentionListener(Activity context, int index) {
			super(context);
			this.index = index;
		}

		@Override
		protected void onSuccess(ProtocolStatus reason, AProtocol response) {
			super.onSuccess(reason, response);
			AttentionProtocol attenP = (AttentionProtocol) response;
			String result = attenP.resp_errCode;

			// On errCode "0", the row's state flips and the count moves by one: state "0" with
			// "15" followers becomes "1" with "16". Integer.parseInt needs column 4 to hold plain
			// integer text.
			if ("0".equals(result)) {
				if ("1".equals(mTGStr[index][6])) {// 取消关注
					mTGStr[index][6] = "0";

					int count = Integer.parseInt(mTGStr[index][4]);
					mTGStr[index][4] = (count - 1) + "";
				} else if ("0".equals(mTGStr[index][6])) {
					mTGStr[index][6] = "1";
					int count = Integer.parseInt(mTGStr[index][4]) + 1;
					mTGStr[index][4] = count + "";
				}
				// Sets a shared preference flag after each successful change; nothing in this
				// class reads it.
				SharedPrefs.putBoolean("isRefresh", "isRefresh1", true);

				// The cache is updated only when a record for the group already exists; no record
				// is created here.
				if (TouguGZSQLMgr.queryAllByGroupId(mActivity,
						mTGStr[index][0]) != null) {
					if (TouguGZSQLMgr.queryAllByGroupId(mActivity,
							mTGStr[index][0]).length != 0) {
						TouguGZSQLMgr.updateTouguDbByGroupId(mActivity,
								mTGStr[index][0], mTGStr[index][6],
								mTGStr[index][4]);
					}
				}
			} else {
				String msg = attenP.resp_errMsg;
				// Server messages are toasted unless they are empty or the literal text "null".
				if (!StringUtils.isEmpty(msg) && !msg.equals("null")) {
					ToastUtil.show(mActivity, msg);
				}
			}
			// Cleared on every response, success or not, so the follow icon accepts clicks again.
			isClick = false;
			mTouguAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onShowStatus(int decide, ProtocolStatus reason) {
			super.onShowStatus(decide, reason);
			// A non-zero decide value also clears isClick and redraws the list, as the comment on
			// the click handler describes.
			if (decide != 0) {
				isClick = false;
				mTouguAdapter.notifyDataSetChanged();
			}
		}
	}

	boolean isClick = false;

	@Override
	public void autoRefresh() {
		
		
	}

	@Override
	public void onLanguageChange() {
		

	}

	@Override
	public void onSkinChanged(String skinName)
	{
		// The night skin, matched ignoring case, uses the _new drawables, and every other skin
		// name uses the plain ones. One red and one green renderer are shared by all rows.
		if ("NIGHT_MODE".equalsIgnoreCase(skinName)) {
			mSvgParserRendererRed = new com.elbenix.tpsvg.SVGParserRenderer(
					mActivity, R.drawable.shouyi_red_new);
			mSvgParserRendererGreen = new com.elbenix.tpsvg.SVGParserRenderer(
					mActivity, R.drawable.shouyi_green_new);
		}else{
			mSvgParserRendererRed = new com.elbenix.tpsvg.SVGParserRenderer(
			mActivity, R.drawable.shouyi_red);
	mSvgParserRendererGreen = new com.elbenix.tpsvg.SVGParserRenderer(
			mActivity, R.drawable.shouyi_green);
		}
		
	}

}
