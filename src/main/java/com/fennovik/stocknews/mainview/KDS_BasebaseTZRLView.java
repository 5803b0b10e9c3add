/*
 * Shows a two-section list of major events under the fixed function type "G4". Each resume and
 * each loadData issues a NewsTZRLProtocol load, and the callback rebuilds the adapter with a today
 * group followed by an other group. Each group has one row per response entry, or a single
 * placeholder row when its list is empty. When both lists are empty the adapter is left as it was
 * and a toast appears. loadMore fetches nothing and only sets footer status 5.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.fennovik.android.phone.widget.ToastHelper;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.KDS_FragmentNewsAdapter;
import com.fennovik.stocknews.adapter.ProgressCallbackAdapter;
import com.fennovik.stocknews.protocol.NewsTZRLProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;

import java.util.ArrayList;
import java.util.List;

public class KDS_BasebaseTZRLView extends KDS_ListBasebaseView {
	/**
	 * Created in onViewCreated. TZRLCallback writes the two groups into it.
	 */
	private KDS_FragmentNewsAdapter lvCommentAdapter;
	private NewsTZRLProtocol newsTZRLProtocol;

	/**
	 * No intent is passed to the base view.
	 */
	public KDS_BasebaseTZRLView(Context context) {
		super(context, null);
	}

	@Override
	public void onViewCreated(Context context, View convertView,
			Bundle savedInstanceState) {
		super.onViewCreated(context, convertView, savedInstanceState);
		lvCommentAdapter = new KDS_FragmentNewsAdapter(context);
		getListView().setAdapter(lvCommentAdapter);
	}

	@Override
	public void onResume() {
		// The protocol is created lazily, and a load is issued on every resume before
		// super.onResume runs.
		if (newsTZRLProtocol == null) {
			newsTZRLProtocol = new NewsTZRLProtocol("tzrl");
		}
		newsTZRLProtocol.load("tzrl", "G4", new TZRLCallback());
		if (!isNetworkAvailable(getContext())) {
			setTopNetBarVisibility(View.VISIBLE);
		} else {
			setTopNetBarVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void loadStatus(int loadStatus) {
		super.loadStatus(loadStatus);
	}

	@Override
	public void loadData() {
		super.loadData();
		if (!isNetworkAvailable(getContext())) {
			setTopNetBarVisibility(View.VISIBLE);
		} else {
			setTopNetBarVisibility(View.GONE);
		}
		if (newsTZRLProtocol == null) {
			newsTZRLProtocol = new NewsTZRLProtocol("tzrl");
		}
		// Each call creates a new callback instance, so overlapping loads each apply their own
		// result to the adapter.
		newsTZRLProtocol.load("tzrl", "G4", new TZRLCallback());
		// stopRefresh() runs 2000 ms after the request, whether or not the request has finished.
		getListView().postDelayed(new Runnable() {
			@Override
			public void run() {
				getListView().stopRefresh();
			}
		}, 2000);
	}

	@Override
	public void loadMore() {
		super.loadMore();
		loadStatus(5);
		if (!isNetworkAvailable(getContext())) {
			setTopNetBarVisibility(View.VISIBLE);
		} else {
			setTopNetBarVisibility(View.GONE);
		}
	}

	private class TZRLCallback extends ProgressCallbackAdapter {

		@Override
		protected void onSuccess2(int startNum, ProtocolStatus status,
				AProtocol protocol) {
			super.onSuccess2(startNum, status, protocol);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			lvCommentAdapter.setFunType("G4");
			NewsTZRLProtocol newsTZRLProtocol = (NewsTZRLProtocol) protocol;
			// For example, 0 today items and 3 other items still pass this check.
			if (newsTZRLProtocol.resp_today_list.size() > 0
					|| newsTZRLProtocol.resp_else_list.size() > 0) {
				List<NewsGroup> newsGroupAll = new ArrayList<NewsGroup>();
				NewsGroup newsGroup_other = new NewsGroup();// 其他重大事件
				NewsGroup newsGroup_today = new NewsGroup(); // 今日重大事件
				List<Item_newsListItemData> itemData_today = new ArrayList<Item_newsListItemData>();
				List<Item_newsListItemData> itemData_other = new ArrayList<Item_newsListItemData>();
				// Only title, code, time and descrip are copied into each row.
				for (int i = 0; i < newsTZRLProtocol.resp_today_list.size(); i++) {
					Item_newsListItemData itemdata = new Item_newsListItemData();
					itemdata.title = newsTZRLProtocol.resp_today_list.get(i).title;
					itemdata.code = newsTZRLProtocol.resp_today_list.get(i).code;
					itemdata.time = newsTZRLProtocol.resp_today_list.get(i).time;
					itemdata.descrip = newsTZRLProtocol.resp_today_list.get(i).descrip;
					itemData_today.add(itemdata);
				}
				// When the today list is empty, its group holds one row carrying only the layout
				// key "today_no_big_thing".
				if (newsTZRLProtocol.resp_today_list.size() == 0) {// 需要显示 无数据默认控件
					Item_newsListItemData item = new Item_newsListItemData();
					item.layout = "today_no_big_thing";
					itemData_today.add(item);
				}
				newsGroup_today.setGroupName(ResourceUtils
						.getString(R.string.tzrl_drzdsj));
				newsGroup_today.setGroupList(itemData_today);

				for (int i = 0; i < newsTZRLProtocol.resp_else_list.size(); i++) {
					Item_newsListItemData itemdata = new Item_newsListItemData();

					itemdata.title = newsTZRLProtocol.resp_else_list.get(i).title;
					itemdata.code = newsTZRLProtocol.resp_else_list.get(i).code;
					itemdata.time = newsTZRLProtocol.resp_else_list.get(i).time;
					itemdata.descrip = newsTZRLProtocol.resp_else_list.get(i).descrip;
					itemData_other.add(itemdata);
				}
				if (newsTZRLProtocol.resp_else_list.size() == 0) {
					Item_newsListItemData item = new Item_newsListItemData();
					item.layout = "no_other_big_thing";
					itemData_other.add(item);
				}
				newsGroup_other.setGroupName(ResourceUtils
						.getString(R.string.tzrl_qtzdsj));
				newsGroup_other.setGroupList(itemData_other);
				// The today group is always added first, so it is the first section shown.
				newsGroupAll.add(newsGroup_today);
				newsGroupAll.add(newsGroup_other);
				lvCommentAdapter.setDatas(newsGroupAll);
				lvCommentAdapter.notifyDataSetChanged();
			} else {
				// When both lists are empty, the adapter keeps its previous rows.
				ToastHelper.showToast(getContext(), "暂无数据");
			}
		}

		@Override
		protected void onShowStatus(int loadStatus, ProtocolStatus status) {
			super.onShowStatus(loadStatus, status);
			// As in the news view, the refresh header completes 100 ms after each status report.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getListView().onRefreshComplete();
				}
			}, 100);
		}

	}
}
