/*
 * Supplies the warning-message page of the message centre as a pull-to-refresh list. The
 * constructor registers for language changes, builds the adapter, then fills datas with two fixed
 * rows and sets the adapter's only section to that count. getContentView inflates the layout on
 * first use, caches it, attaches the adapter and turns off list dividers and the scroll bar. Each
 * bound row takes its text and time from datas by position and its colours from the skin config.
 * refresh, autoRefresh, onRefreshSkin, onLanguageChange and both pull callbacks are empty, so the
 * shown rows stay fixed.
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
import com.fennovik.android.phone.utils.LanguageUtils.LanguageChangeListener;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.BaseContentView;

import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

@SuppressWarnings("deprecation")
public class KdsMsgCenterWarningMsgViewLoader extends BaseContentView
		implements LanguageChangeListener {
	/**
	 * Cached by getContentView so the message centre's pager re-adds one and the same view each
	 * time the page is instantiated.
	 */
	private View view = null;
	private WarningMsgAdapter mMsgCenterWarningAdater;
	private PullToRefreshListView mPullRefreshListView;
	private LanguageUtils languageUtils = LanguageUtils.getInstance();
	private Activity mActivity;
	private BaseSherlockFragment mBaseSherlockFragment;
	/**
	 * Rows are {message text, time}; getItemView puts column 0 in the title view and column 1 in
	 * the time view.
	 */
	private String[][] datas;
	
	public KdsMsgCenterWarningMsgViewLoader(Activity activity,
			BaseSherlockFragment mBaseSherlockFragment) {
		super(activity);
		languageUtils.addLanguageChangeListener(this);
		this.mActivity = activity;
		this.mBaseSherlockFragment = mBaseSherlockFragment;
		this.mMsgCenterWarningAdater = new WarningMsgAdapter(mActivity);
		// Must follow adapter creation, since initData stores the row count in the adapter.
		initData();
	}

	private void initData() {
		datas = new String[][] {
				{ "本周可关注两市行情，周期股收益或超成长股", "09:13" },
				{ "A股本周可关注两市行情，周期股收益或超成长股", "09:13" }, };
		// Two rows give section 0 a count of 2, so only positions 0 and 1 are ever bound.
		mMsgCenterWarningAdater.setCountForSection(0, datas.length);
	}

	@Override
	public void refresh() {
	}

	@Override
	public View getContentView() {
		// Lazy inflation: the pull-to-refresh setup below runs only on the first call.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
					R.layout.msg_center_pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			// Set a listener to be invoked when the list should be refreshed.
			mPullRefreshListView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<ListView> refreshView) {
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<ListView> refreshView) {
						}
					});
			mPullRefreshListView.setAdapter(mMsgCenterWarningAdater);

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
	public void autoRefresh() {

	}

	@Override
	public void onRefreshSkin() {
	}

	@Override
	public void onLanguageChange() {

	}

	private class WarningMsgAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * getSectionCount returns 1 here, so this array is created with a single slot while the
		 * adapter is being constructed.
		 */
		private int[] itemCount = new int[getSectionCount()];

		public WarningMsgAdapter(Context context) {
			this.mContext = context;
			this.inflater = LayoutInflater.from(context);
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

		@Override
		public int getCountForSection(int section) {
			// Throws ArrayIndexOutOfBoundsException for any section other than 0.
			return itemCount[section];
		}

		public void setCountForSection(int section, int itemCountFroSection) {
			itemCount[section] = itemCountFroSection;
		}

		@Override
		public View getItemView(int section, final int position,
				View convertView, ViewGroup parent) {
			MsgItemHolder holder;
			// A recycled convertView already carries its holder in its tag, so lookups happen only
			// for newly inflated rows.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.kds_msg_center_item,
						null);
				holder = new MsgItemHolder();
				holder.tv_date = (TextView) convertView
						.findViewById(R.id.txt_zx_time);
				holder.tv_message = (TextView) convertView
						.findViewById(R.id.txt_zx_title);
				holder.view_divider = convertView
						.findViewById(R.id.view_divider);
				convertView.setTag(holder);
			} else {
				holder = (MsgItemHolder) convertView.getTag();
			}

			// position indexes datas directly and section is not used; this matches only because
			// the one section's count is datas.length.
			holder.tv_date.setText(datas[position][1]);
			holder.tv_message.setText(datas[position][0]);

			// Colours are reapplied on every bind, so rows recycled after a skin change take the
			// current values.
			holder.tv_date.setTextColor(ColorConfig.getColor("gegudetail_zx_time_textColorNew", ResourceUtils.getColor(R.color.zx_time_color)));
			holder.tv_message.setTextColor(ColorConfig.getColor("gegudetail_zx_title_textColor"));
			holder.view_divider.setBackgroundColor(ColorConfig.getColor("CommonsDividerColor"));

			return convertView;
		}

		// 返回下标显示的view
		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent,Bundle bundle) {
			// An empty View set to GONE is returned, so no section header is shown.
			View view = new View(mActivity);
			view.setVisibility(View.GONE);
			return view;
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
		public void currentHeaderFloatView(View view) {

		}

		@Override
		public boolean isHideFloatView() {
			return true;
		}

		/**
		 * 消息条目的holder
		 */
		private final class MsgItemHolder {
			TextView tv_date;
			TextView tv_message;
			View view_divider;

			boolean isEquals; // 是否相等

			String currentItemTime;
			String nextItemTime;

			String currentDate;
			String nextDate;

		}
	}	
}
