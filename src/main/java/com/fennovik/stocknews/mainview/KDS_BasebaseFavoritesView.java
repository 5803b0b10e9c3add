/*
 * Lists the user's favorite news read from a local cache database. Tapping an entry opens the
 * detail activity. Each resume starts a refresh. loadData then posts a job that clears both lists
 * and reads the first page of rows. It rebuilds the items in buildFavoriteList, hands them and
 * their function codes to the adapter, and ends the refresh.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.kdslibs.utils.gson.GsonHelper;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.adapter.KDS_FragmentFavoritesAdapter;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import java.util.ArrayList;

import kds.szkingdom.commons.android.theme.SkinManager;

public class KDS_BasebaseFavoritesView extends KDS_ListBasebaseView {

	/*** 新闻收藏缓存数据库表 */
	private NewsCacheDao mFavorCacheDao;
	/*** 收藏适配器 */
	private KDS_FragmentFavoritesAdapter lvCommentAdapter;
	/**数据库名称*/
	private String dbName;
	/**
	 * This is reset to 0 at the start of every load, so each load reads from the first row.
	 */
	private int startIndex = 0;
	private final int REQ_COUNT = 500;// 每次从数据库读取的最大条目数

	/**
	 * Kept parallel to resp_newsDataList: entry i of both comes from the same database row.
	 */
	ArrayList<String> funTypeList = new ArrayList<String>();
	ArrayList<Item_newsListItemData> resp_newsDataList = new ArrayList<Item_newsListItemData>();
	private Context context;

	public KDS_BasebaseFavoritesView(Context ctx) {
		super(ctx, null);
		context = ctx;
	}

	@Override
	public void onIntentChanged(Intent intent) {
		super.onIntentChanged(intent);
	}

	@Override
	public View onCreateView(Context ctx, final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		return super.onCreateView(ctx, inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(final Context ctx, View view, Bundle savedInstanceState) {
		super.onViewCreated(ctx, view, savedInstanceState);
		// The same fixed name serves as the function type, the DAO's database, and the fromDbName
		// extra given to the detail activity.
		dbName = "news2_0_favorite_15500000000";
		setFunType(dbName);
		mFavorCacheDao = new NewsCacheDao(ctx, dbName);
		lvCommentAdapter = new KDS_FragmentFavoritesAdapter(ctx);
		getListView().setAdapter(lvCommentAdapter);
		mLvComment.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

			@Override
			public void onSectionClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			}

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int sectionIndex, final int positionIndex,
					final long id) {
				// Entries whose view type is 6 open nothing when tapped.
				if (lvCommentAdapter.getItemViewType(sectionIndex, positionIndex) != 6) {

					final Item_newsListItemData item = (Item_newsListItemData) lvCommentAdapter.getItem(sectionIndex,
							positionIndex);
					final String funType = lvCommentAdapter.getFunType(sectionIndex, positionIndex);
					final Intent intent = new Intent(ctx, KDS_NewsDetailsActivity.class);
					intent.putExtra("fromDbName", dbName);
					intent.putExtra("funType", funType);
					intent.putExtra("newsId", item.newsId);
					intent.putExtra("readFlag", item.readFlag);
					ctx.startActivity(intent);
				}
			}
		});
		SkinManager.setOnSkinChangeListener(lvCommentAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the list's refresh state; the posted job in loadData ends it with stopRefresh.
		mLvComment.startRefresh();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SkinManager.removeOnSkinChangeListener(lvCommentAdapter);
	}

	@Override
	public void loadData() {
		super.loadData();

		// The posted Runnable runs later on the looper of the thread that created the Handler,
		// after loadData returns.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				funTypeList.clear();
				resp_newsDataList.clear();
				startIndex = 0;
				// Only one page of up to 500 rows is read, because loadMore is empty. For example,
				// with 620 favorites, only the first 500 appear.
				String[][] rows = mFavorCacheDao.queryPage(startIndex, REQ_COUNT);
				startIndex += REQ_COUNT;
				lvCommentAdapter.setDatas(buildFavoriteList(rows));
				lvCommentAdapter.setFunTypes(funTypeList);
				lvCommentAdapter.notifyDataSetChanged();
				mLvComment.stopRefresh();
			}
		});
	}

	@Override
	public void loadMore() {
	}

	/**
	 * 转换数据, 解析数据库中收集的新闻
	 * 
	 * @param dbData
	 *            数据库中的收藏列表
	 * @return 收藏新闻列表, 无数据时为 null
	 */
	private ArrayList<Item_newsListItemData> buildFavoriteList(String[][] dbData) {

		// With no rows, the empty message is shown and the adapter is given null; both lists were
		// already cleared by the caller.
		if (dbData == null) {
			getUiCenter().showEmpty("您暂无收藏记录", "");
			return null;
		} else {
			for (int i = 0; i < dbData.length; i++) {

				for (int j = 0; j < dbData[i].length; j++) {
					// Only column 1 is used. It holds the item's JSON, while column 0 holds its
					// function code, so rows with fewer than two columns add nothing.
					if (j == 1) {
						if (dbData[i] != null && dbData[i][j] != null) {
							Item_newsListItemData itemData = (Item_newsListItemData) GsonHelper.objectFromJson(dbData[i][1],
									new TypeToken<Item_newsListItemData>() {
									}.getType());
							itemData.timeShow = TimeFormatter.formatTime(itemData.time);
							// The read flag is dropped, so the detail intent built on tap carries
							// a null readFlag for every favorite.
							itemData.readFlag = null;
							resp_newsDataList.add(itemData);
							funTypeList.add(dbData[i][0]);
						}
					}
				}
			}

			// A non-null but empty result neither shows the content nor shows the empty message,
			// leaving the UI state as it was.
			if (resp_newsDataList.size() > 0) {
				uiCenter.showContent();
			} 
			return resp_newsDataList;
		}
	}

}
