/*
 * Shows a pull-to-refresh list of groups fetched page by page with
 * GroupProtocolSender.requestGroupList, and lets a logged-in user follow or unfollow a group from
 * its row. Each response is copied into the 11-column rows of mTGStr, which the adapter binds, and
 * each row's attention flag and follower count are also written to TouguGZSQLMgr keyed by group
 * id. Pull-down, pull-up and refresh() only set paging and merge fields before calling reqTougu;
 * the Listener reads those fields to decide whether the new page replaces the rows, overwrites
 * part of them, or is appended. The constructor sends the first request at once, while the
 * Listener writes to views that getContentView creates, so the view must exist before that
 * response arrives. The cache carries follow changes back into the rows on onResume and, once a
 * row has been opened, in getItemView.
 */
package kds.szkingdom.commons.android.tougu;

import kds.fennovik.commons.android.tougu.TouguGZSQLMgr;
import android.annotation.SuppressLint;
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
import com.fennovik.common.protocol.group.AttentionProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.ToastManager;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.elbenix.tpsvg.SVGView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Registered as a language and skin listener in the constructor and removed in onDestroy; only
 * onSkinChanged does any work, rebuilding the two yield icons.
 */
public class TouguRenQiZuHe extends BaseContentView implements LanguageUtils.LanguageChangeListener, ColorConfig.SkinChangeListener{

	
	
	 private LanguageUtils languageUtils;
	 private SVGParserRenderer mSvgParserRendererRed;
	 private SVGParserRenderer mSvgParserRendererGreen;
	 private View view = null;
	 /**
	  * page and count are the paging arguments sent by reqTougu; count stays 20, page goes up by
	  * one on each pull-up and back to 1 on pull-down.
	  */
	 private int page = 1;
	 private int count = 20;
	 private Activity mActivity;
	 private PullToRefreshListView mPullRefreshListView;
	 public TouguAdapter mTouguAdapter;
	
	 private BaseSherlockFragment mBaseSherlockFragment;
	 private LinearLayout rl_tougu_no_zuhe;
	 private TextView tv_no_zuhe;
	 private SVGView svg_no_zuhe_icon;
	 /**
	  * startIndexs and endIndexs bound the rows of the latest page within mTGStr, and refresh()
	  * overwrites rows from startIndexs on; after one pull-up they are 20 and 39.
	  */
	 private int startIndexs  = 0;
	 private int endIndexs = 19;
	 /**
	  * Chooses the merge in Listener.onSuccess: true, which only refresh() sets, overwrites rows
	  * in place, while false replaces the rows.
	  */
	 private boolean isRefresh = false;
	 /**
	  * While true, getItemView binds rows as received and refresh() sends a request; once false,
	  * after onResume with rows loaded or after a row is opened, rows are re-read from
	  * TouguGZSQLMgr when bound and refresh() sends nothing.
	  */
	 private boolean isRefreshData = true; 
	 /**
	  * GroupID and pos remember the row last opened, so onResume can reload just that row from the
	  * cache.
	  */
	 private String GroupID = "";
	 private int pos ;
	 /**
	  * Records whether the last reqTougu ran for a logged-in user.
	  */
	 private boolean isNoGuest = true; 

	
	/**
	 * The adapter is created before initData because the response callbacks update mTouguAdapter.
	 */
	public TouguRenQiZuHe(Activity activity, BaseSherlockFragment fragment) {
		super(activity);
		  languageUtils = LanguageUtils.getInstance();
		 languageUtils.addLanguageChangeListener(this);
		 ColorConfig.setOnSkinChangeListener(this);
		this.mActivity = activity;
		 mBaseSherlockFragment = fragment;
		 mTouguAdapter =  new TouguAdapter(mActivity);
		 initData();
	}
	
	
	    /**
	     * Unregisters the two listeners added in the constructor.
	     */
	    @Override
		public void onDestroy() {
			super.onDestroy();
			languageUtils.removeLanguageChangeListener(this);
			ColorConfig.removeOnSkinChangeListener(this);
		}
	 private void initData() {
		 reqTougu();
	 }
	@Override
	public View getContentView() {
		// Inflated only once; later calls return the same view without adding listeners again.
		if(view == null){
			 view = LayoutInflater.from(activity).inflate(R.layout.tougu__pullrefresh_ptr_list, null, false);
			view.setBackgroundColor(ColorConfig.getColor("contentBackgroundColor", -15657957));
			 rl_tougu_no_zuhe = (LinearLayout) view.findViewById(R.id.rl_tougu_no_zuhe);
			 svg_no_zuhe_icon = (SVGView) view.findViewById(R.id.svg_no_zuhe_icon);
			 tv_no_zuhe = (TextView) view.findViewById(R.id.tv_no_zuhe);
		    mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pinned_pull_refresh_list);
			svg_no_zuhe_icon.setSVGRenderer(ResourceLoader.loadRenderContext(mActivity, "yt_tougu_combination", R.drawable.yt_tougu_combination), null);

			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Clears tempDatas and resets paging to the first page, so Listener.onSuccess
					// replaces all rows with the new page.
					tempDatas = null;
					startIndexs  = 0;
					endIndexs = 19;
					page = 1;
					count = 20;
					isRefresh = false;
					req(true);
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					// Seeds tempDatas from the current rows when it is null, so the next page is
					// appended after them; from start 0, end 19, page 1 this step gives start 20,
					// end 39, page 2.
					if(tempDatas == null)tempDatas   = mTGStr;
					startIndexs = endIndexs + 1 ;
					endIndexs = endIndexs + count;
					page = page +1;
					count = 20;
					isRefresh = false;
					req(true);
				}

			});
			//listview的item点击事件
			mTouguAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int position, View view) {
					//没有登录
					if(LoginState.isGuest()){
						KActivityMgr.startActivity(((ActivityHost) mActivity), "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
					}else{
						// With isRefreshData off, rows are rebound from TouguGZSQLMgr when the
						// list comes back into view.
						isRefreshData = false;
						GroupID = mTGStr[position][0];
						pos = position;
						//跳转到人气组合详情
						GroupInfo mGroupInfo = new GroupInfo(mTGStr[position][0], mTGStr[position][2], mTGStr[position][7],mTGStr[position][4], mTGStr[position][3], mTGStr[position][6],mTGStr[position][1],mTGStr[position][8],mTGStr[position][9], mTGStr[position][10]);
						Bundle bundle = new Bundle();
						bundle.putString("GroupID", mTGStr[position][0]);
						bundle.putString("Title",mTGStr[position][2]);
						// rank is the 1-based list position, so the first row sends "1".
						bundle.putString("rank", (position+1)+"");
						bundle.putSerializable("GroupInfoEntity", mGroupInfo);
						KActivityMgr.startActivity(((ActivityHost) mActivity), TouguDetailAvtivity.class, bundle, false);
					}
				}
			});

			
			mPullRefreshListView.setAdapter(mTouguAdapter);
			((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((ListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
	
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Only the row last opened is refreshed, and only while pos still points at a row with
		// that GroupID; otherwise the list is just redrawn. A cache row shorter than 4 columns
		// blanks both the flag and the count.
		if(mTGStr!= null){
			isRefreshData = false;
			String DATA[][] = TouguGZSQLMgr.queryAllByGroupId(mActivity,GroupID);
			if(DATA != null){
				String attentionFlag = "";
				String followerCount = "";
				if(pos < mTGStr.length && mTGStr[pos][0].equals(GroupID)){
					if(DATA!=null && DATA.length!=0 ){
						if(DATA[0].length <4){
							
						}else{
							attentionFlag = DATA[0][2];
							followerCount = DATA[0][3];
						}
					}
					mTGStr[pos][6] = attentionFlag;
					mTGStr[pos][4] = followerCount; 
					mTouguAdapter.notifyDataSetChanged();
				}
			}else{
				mTouguAdapter.notifyDataSetChanged();
			}
		}
		Logger2.debug("onResume", "onResume2");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		ToastManager.cancel();
	}

	/**
	 * The progress indicator is shown on every call, but the blocking dialog only while no rows
	 * have loaded yet.
	 */
	protected void reqTougu() {
		((BaseSherlockFragmentActivity)mActivity).showNetReqProgress();
		PersistentCookieStore sessionManager = new PersistentCookieStore(mActivity);
		 String user_id = sessionManager.getValue("user_id");
		 if(LoginState.isGuest()){
			 user_id = "0";
			 isNoGuest = false;
		 }else{
			 isNoGuest = true;
		 }
		 if(mTGStr == null){
			 showNetReqDialog(mActivity );
		 }
			// A user id of "0" is sent as "-1". That includes the case forced above when
			// LoginState.isGuest() is true.
			user_id = user_id.equals("0") ? "-1" :user_id;
			GroupProtocolSender.requestGroupList(user_id, "1", page + "","" + count ,AppConfig2.APPID, new Listener(mActivity), "人气组合") ;
	}
 /**
  * datas holds the latest page and tempDatas the rows the next page is appended to; tempDatas is
  * null after pull-down or refresh() and points at mTGStr after each merged response.
  */
 private String[][] datas =new String[0][0];
 private String[][] tempDatas =new String[0][0];
 List<GroupInfo> list = new ArrayList<GroupInfo>();
/**
 * onSuccess builds and merges the rows; onShowStatus hides the dialog and progress and ends the
 * pull-to-refresh animation; onNetError does nothing.
 */
private class Listener extends ProtocolCallback{

		public Listener(Activity activity) {
			super(activity);
		}
		
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			GroupListProtocol p = (GroupListProtocol) protocol;
			 list = p.getGroupList();
			
			hideNetReqDialog();
			// resp_count drives the loop below, so getGroupList() must hold at least that many
			// entries.
			int size = p.resp_count;
			
			// With an empty response, the empty placeholder is shown while nothing has been loaded
			// (mTGStr null); rows already loaded stay visible.
			if(size == 0){
				if(mTGStr !=null &&  "".equals(mTGStr)){
					mTGStr = null;
					rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);

					 mTouguAdapter.setCountForSection(0,mTGStr ==null ? 0 : mTGStr.length);
						//刷新适配器中的数据
					 mTouguAdapter.notifyDataSetChanged();
					if(mPullRefreshListView != null)mPullRefreshListView.onRefreshComplete();
					if((BaseSherlockFragmentActivity)mActivity != null)((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
					
				}else if(mTGStr == null){
					rl_tougu_no_zuhe.setVisibility(View.VISIBLE);
					mPullRefreshListView.setVisibility(View.GONE);
				}else if(!"".equals(mTGStr)){
					rl_tougu_no_zuhe.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
			}else {
				// Each row has 11 columns: 0 group id, 1 yield, 2 title, 3 net value, 4 follower
				// count, 5 and 9 creator name, 6 attention flag, 7 create time, 8 user id, 10
				// getStravSmall(); the adapter and click handlers index rows by these numbers.
				datas = new String[size][11];
				for (int i = 0; i < size; i++) {
					datas[i][0] = list.get(i).getGroupId();
					datas[i][1] = list.get(i).getYield();
					datas[i][2] = list.get(i).getTitle();
					datas[i][3] = list.get(i).getNetValue();
					datas[i][4] = list.get(i).getFollowerCount();
					datas[i][5] = list.get(i).getCreatorName();
					datas[i][6] = list.get(i).getAttentionFlag();
					datas[i][7] = list.get(i).getCreateTime();
					datas[i][8] = list.get(i).getUserId();
					datas[i][9] = list.get(i).getCreatorName();
					datas[i][10] = list.get(i).getStravSmall();
					
					// Inserts a cache row when the group id has none, or else updates it, so the
					// cache takes the server's latest flag and follower count.
					if(TouguGZSQLMgr.queryAllByGroupId(mActivity,datas[i][0]) == null || TouguGZSQLMgr.queryAllByGroupId(mActivity,datas[i][0]).length == 0){
						 TouguGZSQLMgr.insertData(mActivity,datas[i][0], datas[i][6], datas[i][4]);
					}else {
						String DATA[][] = TouguGZSQLMgr.queryAllByGroupId(mActivity,datas[i][0]);
						if(DATA!=null && DATA.length!=0){
							TouguGZSQLMgr.updateTouguDbByGroupId(mActivity,datas[i][0], datas[i][6], datas[i][4]);
						}
					}
				}
				
				
				// With tempDatas holding earlier pages, the new page is appended after them. If
				// the new page starts with the same group id as the current first row, the
				// response is taken as a repeat and the method returns here. That return also
				// skips the adapter update below; onShowStatus, which follows every response, still
				// ends the refresh indicator and progress.
				if(tempDatas!=null &&  tempDatas.length > 0){
						if(mTGStr!=null && mTGStr[0][0].equals(datas[0][0])){
							//首条数据相同，不再合并
							return;
						}else{
							// Earlier rows come first: 20 earlier rows plus a 20-row page give 40
							// rows, with the new page at 20–39.
							mTGStr = new String[datas.length+tempDatas.length][11];	
							for(int i = 0;i<mTGStr.length;i++){
								if(i<tempDatas.length){
									mTGStr[i] = tempDatas[i];
								}else{
									mTGStr[i] = datas[i-(tempDatas.length)];
								}
							}
							
						}
					}else{
						// With 20 or more rows, the page is written over rows from startIndexs on,
						// skipping indexes past the end; with fewer, it replaces everything. After
						// one pull-up (page 2, startIndexs 20), refresh() fetches page 2 again and
						// rewrites rows 20–39.
						if(isRefresh){
							int size0 = mTGStr ==null ? 0 : mTGStr.length;
						if(size0 >=20){
							for(int i = 0;i<size;i++){
								if((startIndexs+i)<mTGStr.length)
								mTGStr[startIndexs+i] = datas[i];
							}
						}else{
							mTGStr = datas;	
						}
						}else{
							
							// On the first load and after pull-down, the new page becomes the
							// whole list.
							mTGStr = datas;	
						}
						
					}
				
				// Keeping tempDatas pointed at the rows lets the next pull-up append to them.
				tempDatas  = mTGStr;	
				
				
				// The adapter's row count must follow the rows, since getCountForSection returns
				// only this stored number.
				mTouguAdapter.setCountForSection(0,mTGStr.length);
				//刷新适配器中的数据
				mTouguAdapter.notifyDataSetChanged();
				if(mPullRefreshListView != null)mPullRefreshListView.onRefreshComplete();
				if((BaseSherlockFragmentActivity)mActivity != null)((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
				if(mTGStr!= null){
					rl_tougu_no_zuhe.setVisibility(View.GONE);
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus msg) {
			super.onShowStatus(status, msg);
			Logger2.debug("TAG","----------------state="+status);
			hideNetReqDialog();
			if(mPullRefreshListView != null)mPullRefreshListView.onRefreshComplete();
			if((BaseSherlockFragmentActivity)mActivity != null)((BaseSherlockFragmentActivity)mActivity).hideNetReqProgress();
		}
	}

	
	
	 /**
	  * Rows bound by the adapter, null until the first non-empty response; each row is a
	  * String[11] laid out as in Listener.onSuccess.
	  */
	 private String mTGStr[][];
	 /**
	  * Single-section adapter whose row count is set from outside with setCountForSection; rows
	  * are read from mTGStr by position, so that count must not exceed mTGStr's length.
	  */
	 private class TouguAdapter extends SectionedBaseAdapter {
	
		 private int[] itemCount;
		 private Context mContext;
		 private LayoutInflater inflater;
		 
		public TouguAdapter(Context context) {
			mContext = context;
			// getSectionCount() returns 1, so itemCount holds a single entry, for section 0.
			itemCount = new int[getSectionCount()];
			inflater = LayoutInflater.from(context);
		}
	 
		@Override
		public Object getItem(int section, int row) {
			return null;
		}
	 
		@Override
		public long getItemId(int section, int row) {
			return 0;
		}
	 
		@Override
		public int getItemViewType(int section, int row) {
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
	 
		@SuppressLint("InflateParams")
		@Override
		public View getItemView(final int section, final int position, View convertView,ViewGroup parent) {
			TouguViewHolder vh;
			if (convertView == null) {
				vh = new TouguViewHolder();
				convertView = inflater.inflate(R.layout.kds_tougu_list_item, null);
				//一个LinearLayout线性布局
				vh.ll_tougu_layout = (LinearLayout) convertView.findViewById(R.id.ll_tougu_layout);
				//收益率图标
				vh.mSvgview_ShouYi = (SVGView) convertView.findViewById(R.id.svg_shouyi_icon);
				//关注SVGView图标
				vh.mSvgview_GuanZhu = (SVGView) convertView.findViewById(R.id.svg_guanzhu_icon);
				//收益率
				vh.mSYLText = (TextView) convertView.findViewById(R.id.kds_tougu_syl);
				//组合名称
				vh.mZHName = (TextView) convertView.findViewById(R.id.kds_tougu_zuhe_name);
				//净值
				vh.mJZText = (TextView) convertView.findViewById(R.id.kds_tougu_jingzhi);
				//关注人数
				vh.mGZRSText = (TextView) convertView.findViewById(R.id.kds_tougu_guanzhu);
				//创建者
				vh.mCreateName = (TextView) convertView.findViewById(R.id.kds_tougu_chuangjian);
				vh.mCreateNameTitle = (TextView) convertView.findViewById(R.id.kds_tougu_chuangjian_title);
				vh.mGZRSTexts = (TextView) convertView.findViewById(R.id.kds_tougu_guanzhu_text);
				vh.mJZTextTitle = (TextView) convertView.findViewById(R.id.kds_tougu_jingzhi_title);
				//收益率百分比符号
				vh.mSYLBaifen = (TextView) convertView.findViewById(R.id.kds_tougu_baifen);
				//组合
				vh.mZSYLText = (TextView) convertView.findViewById(R.id.kds_tougu_zsyl);
				//底部灰色条
				vh.mView = convertView.findViewById(R.id.kds_tougu_bottom_line);
				convertView.setTag(vh);
			}else {
				vh = (TouguViewHolder) convertView.getTag();
			}
				// When isRefreshData is off, the row's flag and follower count are re-read from
				// the cache before binding; a cache row with fewer than 4 columns blanks both, and
				// a null result leaves the row unchanged.
				if(!isRefreshData){
					String DATA[][] = TouguGZSQLMgr.queryAllByGroupId(mActivity,mTGStr[position][0]);
					if(DATA != null){
						String attentionFlag = "";
						String followerCount = "";
						if(DATA!=null && DATA.length!=0){
							if(DATA[0].length <4){
								
							}else{
								attentionFlag = DATA[0][2];
								followerCount = DATA[0][3];
							}
						}
						 mTGStr[position][6] = attentionFlag;
						 mTGStr[position][4] = followerCount; 
					}
				}
			
			
			
			//最后一项隐藏底部灰色条，其余显示
			if(position == mTGStr.length-1){
				vh.mView.setVisibility(View.GONE);
			}else{
				vh.mView.setVisibility(View.VISIBLE);
			}
			
			
			
			// Renderers are built from the current skin on the first bind, so rows bound before
			// any skin change still get icons; each bind then starts from the red icon, so a
			// recycled view from a negative row does not keep the green one.
			if( mSvgParserRendererGreen == null){
				onSkinChanged(ColorConfig.getSkinName());
			}
			
			//设置此SVG收益率向上比表
			vh.mSvgview_ShouYi.setSVGRenderer(mSvgParserRendererRed, null);
			PersistentCookieStore sessionManager = new PersistentCookieStore(mActivity);
			String user_id = sessionManager.getValue("user_id");
			if( LoginState.isGuest()){
				user_id = "0";
			}
			// The attention icon is hidden on rows whose creator user id matches the current one.
			// That id is "0" when LoginState.isGuest() is true.
			if(user_id.equals(mTGStr[position][8])){
				vh.mSvgview_GuanZhu.setVisibility(View.GONE);
			}else{
				vh.mSvgview_GuanZhu.setVisibility(View.VISIBLE);
			} 
			
			// Flag "0" shows the follow icon and "1" the followed icon.
			if("0".equals(mTGStr[position][6])){
				vh.mSvgview_GuanZhu.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_attention), null);
			}else if("1".equals(mTGStr[position][6])){
				vh.mSvgview_GuanZhu.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.tougu_attentioned), null);
			}
			/**
			 * 关注SVGView点击事件 
			 */
			vh.mSvgview_GuanZhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// isClick blocks a second follow request while one is pending. It is set
					// before sending and cleared in AddAttentionListener on a response or error status. Unfollow
					// leaves it false because a confirm dialog comes first.
					if(!isClick){
						if(!LoginState.isGuest()){
							//0 未关注  1 已关注
							if("0".equals(mTGStr[position][6])){
								// Following sends the "1" request at once; unfollowing (flag "1")
								// first shows a confirm dialog whose confirm button sends "0", and
								// cancel does nothing.
								isClick = true;
								 PersistentCookieStore sessionManager = new PersistentCookieStore(mActivity);
								 String user_id = sessionManager.getValue("user_id");
								 user_id = user_id.equals("0") ? "-1" :user_id;
								 GroupProtocolSender.requestAttention(user_id, mTGStr[position][0], "1", AppConfig2.APPID, new AddAttentionListener(mActivity, position), "组合关注");
							}else if("1".equals(mTGStr[position][6])){
								isClick = false;
								// The confirm message is the string resource with its "name" text
								// replaced by the row's title.
								DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_guanzhu_note),ResourceUtils.getString(R.string.tougu_guanzhu_context).replace("name", mTGStr[position][2]), 103, ResourceUtils.getString(R.string.tougu_dialog_cancel), new DialogButtonListener() {
									@Override
									public void onClickButton(View view) {
									}
								}, ResourceUtils.getString(R.string.tougu_dialog_sure),  new DialogButtonListener() {
									@Override
									public void onClickButton(View view) {
										 PersistentCookieStore sessionManager = new PersistentCookieStore(mActivity);
										 String user_id = sessionManager.getValue("user_id");
										 user_id = user_id.equals("0") ? "-1" :user_id;
										 GroupProtocolSender.requestAttention(user_id, mTGStr[position][0], "0", AppConfig2.APPID, new AddAttentionListener(mActivity, position), "组合取消关注");
									}
								}).show();
								
							}
						}else{
							KActivityMgr.startActivity(((ActivityHost) mActivity), "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
						}
					}
				}
			});
			
			 //组合收益率
			vh.mSYLText.setText(new DecimalFormat("##0.00").format((StringUtils.parseFloat(mTGStr[position][1]) * 100F)));
			// Colors start as the red set; a minus sign anywhere in the raw yield string switches
			// the texts and icon to the green set, while zero and positive values stay red.
			vh.mSYLText.setTextColor(ColorConfig.getColor("HqZSYLBColor",-49920));
			vh.mSYLBaifen.setTextColor(ColorConfig.getColor("HqZSYLBColor",-49920));
			vh.mZSYLText.setTextColor(ColorConfig.getColor("TGZHZColor",-49920));
			//组合收益率小于0设置为绿色
			if(mTGStr[position][1].contains("-")){
				vh.mSYLText.setTextColor(ColorConfig.getColor("HqZSYLBColor",-15879861));
				vh.mSYLBaifen.setTextColor(ColorConfig.getColor("HqZSYLBColor",-15879861));
				vh.mZSYLText.setTextColor(ColorConfig.getColor("TGZHDColor",-15879861));
				vh.mSvgview_ShouYi.setSVGRenderer(mSvgParserRendererGreen, null);
			}
			
			vh.mView.setBackgroundColor(ColorConfig.getColor("kds_tougu_bottom_lineBgColor",-854792));
			//组合名字
			vh.mZHName.setText(mTGStr[position][2]);
			vh.mZHName.setTextColor(SkinManager.getColor("TouGuZuHeName"));
			//组合净值
			vh.mJZText.setText(mTGStr[position][3]);
			vh.mJZText.setTextColor(SkinManager.getColor("TouGuZuHeJZ"));
			vh.mJZTextTitle.setTextColor(SkinManager.getColor("TouGuZuHeJZTitle"));
			 
			//关注人数
			vh.mGZRSText.setText(mTGStr[position][4]);
			vh.mGZRSText.setTextColor(ColorConfig.getColor("TouGuZuHeGuanZhuCount",-49920));
			vh.mGZRSTexts.setTextColor(ColorConfig.getColor("TouGuZuHeGuanZhu",-5592406));
			 
			//创建者
			vh.mCreateName.setText(mTGStr[position][5]);
			vh.mCreateNameTitle.setTextColor(SkinManager.getColor("TouGuZuHeJZTitle"));
			vh.mCreateName.setTextColor(SkinManager.getColor("TouGuZuHeJZ"));
			 
			return convertView;
		}
		 
		private class TouguViewHolder{
			LinearLayout ll_tougu_layout;
			SVGView mSvgview_ShouYi;
			SVGView mSvgview_GuanZhu;
			TextView mSYLText;
			TextView mZHName;
			TextView mJZText;
			TextView mSYLBaifen;
			TextView mGZRSText;
			TextView mCreateName;
			TextView mCreateNameTitle;
			TextView mGZRSTexts;
			TextView mJZTextTitle;
			TextView mZSYLText;
			View mView;
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
			// Section headers are an empty hidden view, so no header row appears.
			View view = new View(mActivity);
			view.setVisibility(View.GONE);
			return view;
		}
		
		//隐藏浮动头部视图
		@Override
		public boolean isHideFloatView() {
			return true;
		}
		
		@Override
		public void currentHeaderFloatView(View sectonView) {
		}
		
	 }


	/**
	 * Clears tempDatas and sets isRefresh, so the response overwrites the current page's rows in
	 * place; no request goes out while isRefreshData is false.
	 */
	@Override
	public void refresh() {
		Logger2.info("TAG", "ViewLoader:"+ "投顾数据"+ "："+"refresh()");
		Logger2.debug("onResume", "onResume3");
		tempDatas = null;
		isRefresh = true;
		// isNoGuest is false only when the last request was made while LoginState.isGuest() was
		// true. If that has since turned false, paging restarts at page 1 and a full reload is
		// forced.
		if(!isNoGuest && !LoginState.isGuest()){
			page = 1;
			isRefresh = false;
			isRefreshData = true;
		}
		if(isRefreshData)
		req(false);
	}

	/**
	 * The flag argument is ignored; every call sends the same reqTougu request.
	 */
	protected void req(boolean b) {
		reqTougu();
	}


	@Override
	public void autoRefresh() {
	}



	/**
	 * Handles a follow or unfollow response for the row index captured at click time; index refers
	 * to mTGStr as it was then.
	 */
	private class AddAttentionListener extends ProtocolCallback {

		private int index;
		
		public AddAttentionListener(Activity activity, int index) {
			super(activity);
			this.index = index;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {

			super.onSuccess(status, protocol);
			AttentionProtocol p = (AttentionProtocol) protocol;
			// Error code "0" counts as success: the flag flips and the follower count moves by
			// one, so flag "0" with "12" becomes "1" with "13". Integer.parseInt throws
			// NumberFormatException if column 4 is not a whole number, such as the empty string a
			// short cache row leaves.
			if("0".equals(p.resp_errCode)){
				//添加关注判断
					if("1".equals(mTGStr[index][6])){
						mTGStr[index][6] = "0";
						mTGStr[index][4] = (Integer.parseInt(mTGStr[index][4])-1)+"";
					}else if("0".equals(mTGStr[index][6])){
						mTGStr[index][6] = "1";
						mTGStr[index][4] = (Integer.parseInt(mTGStr[index][4])+1)+"";
					}
					
					
					SharedPrefs.putValue("isRefresh", "isRefresh1",true);
					// The cache is updated only when it already has a row for the group; with
					// none, it is left as is.
					if(TouguGZSQLMgr.queryAllByGroupId(mActivity,mTGStr[index][0]) == null || TouguGZSQLMgr.queryAllByGroupId(mActivity,mTGStr[index][0]).length == 0){
						
					}else{
						String DATA[][] = TouguGZSQLMgr.queryAllByGroupId(mActivity,mTGStr[index][0]);
						if(DATA!=null && DATA.length!=0){
							TouguGZSQLMgr.updateTouguDbByGroupId(mActivity,mTGStr[index][0], mTGStr[index][6], mTGStr[index][4]);
						}
					}
			}else{
				// The server message is toasted unless it is empty or the literal text "null".
				if(!StringUtils.isEmpty(p.resp_errMsg) && !p.resp_errMsg.equals("null"))
				

					ToastUtil.show(mActivity, p.resp_errMsg);
			
			}
			// isClick is cleared and the list redrawn on every success callback, whether or not
			// the server accepted the change.
			isClick=false;
			mTouguAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus msg) {
			super.onShowStatus(status, msg);
			// A non-zero status ends the pending follow, so the icon can be tapped again.
			if (status != 0){
				isClick = false;
				mTouguAdapter.notifyDataSetChanged();
			}
		}
		}
	
	
	  boolean isClick = false;  
	  
	@Override
	public void onLanguageChange() {

	}



	@Override
	public void onRefreshSkin() {

	}

	@Override
	public void onSkinChanged(String skinName) {
		// The night skin, matched ignoring case, uses the _new drawables and any other name the
		// plain ones; rows pick up the new renderers at their next bind.
		if ("NIGHT_MODE".equalsIgnoreCase(skinName)) {
			mSvgParserRendererRed = new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_red_new);
			mSvgParserRendererGreen = new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_green_new);
		} else {
			mSvgParserRendererRed = new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_red);
			mSvgParserRendererGreen = new com.elbenix.tpsvg.SVGParserRenderer(mActivity, R.drawable.shouyi_green);
		}

	}
}
