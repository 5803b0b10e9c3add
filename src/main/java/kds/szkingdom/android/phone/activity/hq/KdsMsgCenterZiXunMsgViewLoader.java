/*
 * Shows the message center's news list as a pull-to-refresh list, filled from a fixed two-row
 * table of title and time pairs. The constructor registers for language changes, builds the
 * adapter and fills the table, then passes the row count into the adapter's single section. The
 * first call to getContentView inflates the layout and binds the list to that adapter, and later
 * calls reuse the same view. The adapter reads rows straight from the enclosing class's datas
 * array by position, so the count given to setItemCount must match that array's length. The
 * refresh, skin and language callbacks do nothing.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.BaseContentView;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

/**
 * 描述:消息中心->资讯消息视图
 */
public class KdsMsgCenterZiXunMsgViewLoader extends BaseContentView implements LanguageUtils.LanguageChangeListener {
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Each row is {title, time}: getItemView shows index 0 as the message text and index 1 as the
	 * time.
	 */
	private String[][] datas;
	private MsgCenterZiXunAdapter mMsgCenterZiXunAdater;
	
	private View view = null;

	private LanguageUtils languageUtils = LanguageUtils.getInstance();
	private Activity mActivity;
	private BaseSherlockFragment mBaseSherlockFragment;
	
	public KdsMsgCenterZiXunMsgViewLoader(Activity activity,BaseSherlockFragment fragment){
		super(activity);
		languageUtils.addLanguageChangeListener(this);
		mActivity = activity;
		mBaseSherlockFragment = fragment;
		mMsgCenterZiXunAdater = new MsgCenterZiXunAdapter(activity);
		// initData must run after the adapter is created, because it calls setItemCount on it.
		initData();
	}



	private void initData() {


		datas = new String[][]{
				        {"A股本周可关注两市行情，周期股收益或超成长股","09:13"},

				        {"本周可关注两市行情，周期股收益或超成长股","09:13"}
			    } ;
	    



		// Section 0 gets a count of 2 here, so the list shows both rows; a count above
		// datas.length would make getItemView index past the end of the array.
		mMsgCenterZiXunAdater.setItemCount(0,datas.length);
	}
	
	@Override
	public View getContentView() {
		// The view is inflated only once; later calls return the cached view, so the listener and
		// adapter are not bound again.
		if(view == null){
			view = LayoutInflater.from(activity).inflate(R.layout.msg_center_pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pinned_pull_refresh_list);
			// Both callbacks are empty, so pulling in either direction loads nothing.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


				}
				
				@Override
				public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				}
			});
			mPullRefreshListView.setAdapter(mMsgCenterZiXunAdater);
			((ListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((ListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
			((ListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
			
		}
		return view;
	}


	@Override
	public void refresh() {

	}

	@Override
	public void autoRefresh() {
	
	}

	@Override
	public void onRefreshSkin() {
		
	}




	private class MsgCenterZiXunAdapter extends SectionedBaseAdapter{
		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Sized from getSectionCount, which returns 1, so 0 is the only section index that
		 * setItemCount and getCountForSection accept.
		 */
		private int[] itemCount = new int[getSectionCount()];
		public MsgCenterZiXunAdapter (Context context){
			this.mContext = context;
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
		
		public void setItemCount(int section,int count){
			itemCount[section] = count;
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			ItemHolder  itemHolder = null;
			// New rows inflate the layout and cache their child views in an ItemHolder tag;
			// recycled rows take the holder back from the tag instead of searching again.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.kds_msg_center_item, null);
				itemHolder = new ItemHolder();
				itemHolder.tv_date = (TextView) convertView.findViewById(R.id.txt_zx_time);
				itemHolder.tv_message = (TextView) convertView.findViewById(R.id.txt_zx_title);
				itemHolder.view_divider = convertView.findViewById(R.id.view_divider);
				convertView.setTag(itemHolder);
			}else{
				itemHolder = (ItemHolder) convertView.getTag();
			}
			// The position indexes datas directly and ignores the section, which matches rows to
			// data because there is only one section.
			itemHolder.tv_date.setText(datas[position][1]);
			itemHolder.tv_message.setText(datas[position][0]);
			// The time color falls back to the zx_time_color resource when the skin has no entry
			// for that key.
			itemHolder.tv_date.setTextColor(ColorConfig.getColor("gegudetail_zx_time_textColorNew",
					ResourceUtils.getColor(R.color.zx_time_color)));
			itemHolder.tv_message.setTextColor(ColorConfig.getColor("gegudetail_zx_title_textColor"));
			itemHolder.view_divider.setBackgroundColor(ColorConfig.getColor("CommonsDividerColor"));
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section,
				View convertView, ViewGroup parent, Bundle isIdea) {
			// Each call returns a fresh view that is GONE, so no section header is shown.
			View v = new View(mActivity);
			v.setVisibility(View.GONE);
			return v;
		}
		
		
		@Override
		public boolean isHideFloatView() {
			return true;
		}

		@Override
		public void currentHeaderFloatView(View view) {
			
		}
		
		private final class ItemHolder{
			TextView tv_date;
			TextView tv_message;
			View view_divider;
			String currentItemTime;
			String nextItemTime;
			String currentDate;
			String nextDate;
			boolean isEquals;
		}
	}




	@Override
	public void onLanguageChange() {

		
	}

}
