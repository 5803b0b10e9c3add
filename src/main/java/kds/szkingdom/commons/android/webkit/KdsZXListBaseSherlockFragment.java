package kds.szkingdom.commons.android.webkit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.news.NewsProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A page listing news (title and time), PAGE_SIZE at a time: pulled down it asks for the first page again, pulled up
 * for the next one. Subclasses send the request in req() with startIndex/endIndex and a ZXListener; the list last
 * shown for a cacheKey is shown again at once when the page comes back. A tap opens the news detail.
 */
public class KdsZXListBaseSherlockFragment extends BaseSherlockFragment {

	public static final int PAGE_SIZE = 20;
	private static final Map<String, List<String[]>> CACHE = new HashMap<String, List<String[]>>();

	protected int startIndex = 0;
	protected int endIndex = PAGE_SIZE;
	/** Key under which the list shown is kept for the next visit (null: not kept). */
	protected String cacheKey;
	protected PullToRefreshListView mPullRefreshListView;

	private final List<String[]> mRows = new ArrayList<String[]>();
	private final NewsAdapter mAdapter = new NewsAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPullRefreshListView = new PullToRefreshListView(getActivity());
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		return mPullRefreshListView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				startIndex = mRows.size();
				endIndex = startIndex + PAGE_SIZE;
				req();
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int index = position - mPullRefreshListView.getRefreshableView().getHeaderViewsCount();
				if (index < 0 || index >= mRows.size()) {
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("KDS_ZX_TITLE_ID", mRows.get(index)[2]);
				bundle.putString("KDS_ZX_CONTENT_TITLE", mRows.get(index)[0]);
				KActivityMgr.switchActivity((ActivityHost) mActivity, "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", bundle, false);
			}
		});
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (mRows.isEmpty()) {
			List<String[]> cached = cacheKey == null ? null : CACHE.get(cacheKey);
			if (cached != null) {
				mRows.addAll(cached);
				mAdapter.notifyDataSetChanged();
			}
			refresh();
		}
	}

	/** The first page again. */
	@Override
	public void refresh() {
		super.refresh();
		startIndex = 0;
		endIndex = PAGE_SIZE;
		req();
	}

	/** Sends the request of the page startIndex..endIndex; subclasses send it with a ZXListener. */
	public void req() {
		showNetReqProgress();
	}

	/** Puts the rows of a reply in the list: page 0 replaces it, later pages are added. */
	protected void onNewsLoaded(NewsProtocol news, int fromIndex) {
		if (fromIndex == 0) {
			mRows.clear();
		}
		for (int i = 0; i < news.resp_count; i++) {
			mRows.add(new String[] { at(news.resp_title, i), at(news.resp_time, i), at(news.resp_titleId, i) });
		}
		if (cacheKey != null) {
			CACHE.put(cacheKey, new ArrayList<String[]>(mRows));
		}
		mAdapter.notifyDataSetChanged();
	}

	private static String at(String[] a, int i) {
		return a != null && i < a.length && a[i] != null ? a[i] : "";
	}

	private void onRequestDone() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
		hideNetReqProgress();
	}

	/** Receives a news list reply for the page that asked for it. */
	public class ZXListener extends ProtocolCallback {
		private final int mFromIndex;

		public ZXListener(Activity activity) {
			super(activity);
			mFromIndex = startIndex;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			if (protocol instanceof NewsProtocol) {
				onNewsLoaded((NewsProtocol) protocol, mFromIndex);
			}
			onRequestDone();
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus status) {
			super.onShowStatus(code, status);
			onRequestDone();
		}
	}

	private class NewsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mRows.size();
		}

		@Override
		public Object getItem(int position) {
			return mRows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(parent.getContext());
				row.setOrientation(LinearLayout.VERTICAL);
				int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, parent.getResources().getDisplayMetrics());
				row.setPadding(pad, pad, pad, pad);
				TextView title = new TextView(parent.getContext());
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				title.setTextColor(Color.BLACK);
				TextView time = new TextView(parent.getContext());
				time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				time.setTextColor(Color.GRAY);
				row.addView(title);
				row.addView(time);
			}
			String[] r = mRows.get(position);
			((TextView) row.getChildAt(0)).setText(r[0]);
			((TextView) row.getChildAt(1)).setText(r[1]);
			return row;
		}
	}
}
