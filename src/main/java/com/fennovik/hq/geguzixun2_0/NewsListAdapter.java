/*
 * Builds a non-recycling list inside a given ViewGroup. rebuildViews removes every child, then
 * creates one card per news item plus a trailing "more" button. Each view gets a handler that
 * passes its position to OnItemClickListener. setDatas and setReadNewsId only change state, so the
 * caller must call rebuildViews afterwards. A row counts as read when the item's readFlag says so
 * or its id has been recorded locally. The tab index set by the caller blanks the source text when
 * it is 2.
 */
package com.fennovik.hq.geguzixun2_0;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kdslibs.card.Card;
import com.kdslibs.card.CardManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter
{
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<Item_newsListItemData> datas;
	private ViewGroup parent;
	private OnItemClickListener onItemClickListener;
	/**
	 * Grows by one on every setReadNewsId, duplicates included; contains searches it linearly.
	 */
	private List<String> readNewsIds = new ArrayList<String>();
	private CardManager cardManager;
	/**
	 * Set by the caller for each reply; also read back by the layout to title the "more" screen.
	 */
	private int index;

	public NewsListAdapter(Context context, ViewGroup parent)
	{
		this.context = context;
		this.parent = parent;
		this.layoutInflater = LayoutInflater.from(context);
		this.cardManager = new CardManager("NewsCardProvider");
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}

	public void setCurrentIndex(int index)
	{
		this.index = index;
	}

	public int getCurrentIndex()
	{
		return this.index;
	}

	/**
	 * The old list is cleared before it is replaced, so passing the list already held would empty
	 * it; callers pass a clone.
	 */
	public void setDatas(ArrayList<Item_newsListItemData> datas)
	{
		if (this.datas != null)
		{
			this.datas.clear();
		}
		this.datas = datas;
	}

	public void setReadNewsId(String newsId)
	{
		readNewsIds.add(newsId);
	}

	public int getItemCount()
	{
		int count = 0;
		if (datas != null)
		{
			// With null data there are no rows, not even "more"; 3 items give 4 rows.
			count = datas.size() + 1; // 多一个查看更多
		}
		return count;
	}

	public Object getItem(int position)
	{
		Object obj = null;
		if (datas == null)
		{
			return obj;
		}

		int dataSize = datas.size();
		// Position equal to the size maps to the "more" label string; a position past it makes
		// datas.get throw.
		if (position == dataSize)
		{
			obj = ResourceUtils.getString(R.string.click_look_more);
		} else
		{
			obj = datas.get(position);
		}

		return obj;
	}

	public int getItemType(int position)
	{
		// With 3 items the count is 4 and position 3 is type 1; with null data no position is ever
		// rendered.
		int dataSize = this.getItemCount() - 1;
		int type = position == dataSize ? 1 : 0;
		return type;
	}

	public void rebuildViews()
	{
		parent.removeAllViews();

		for (int position = 0; position < this.getItemCount(); position++)
		{
			final View item_view = createItemView(position);
			parent.addView(item_view);
			// The handler captures the position, so a click reports the index into datas, or the
			// size for "more".
			item_view.setOnClickListener(new ItemClickHandler(parent, item_view, position));
		}

	}

	public View createItemView(int position)
	{
		int type = getItemType(position);
		View convertView = null;
		if (type == 0)
		{
			// The card is kept as the view's tag so that push below can reach it.
			Card card = cardManager.card(0);
			convertView = card.inView(layoutInflater);
			convertView.setTag(card);
		} else if (type == 1)
		{
			convertView = layoutInflater.inflate(R.layout.kds_hq_list_load_more_btn, null);
			convertView.setTag("load_more_btn");
		}
		if (type == 0)
		{
			Item_newsListItemData data = (Item_newsListItemData) getItem(position);
			int newsType = StringUtils.parseInt(data.newsType);
			Bundle extras1 = new Bundle();
			extras1.putBoolean("hasIcon", false);
			// Any non-null readFlag other than "false", such as "true", marks the row read; null
			// or "false" falls back to the local id list.
			if (data.readFlag != null && !data.readFlag.equals("false"))
			{
				extras1.putBoolean("readFlag", true);
			} else
			{
				if (readNewsIds.size() > 0 && readNewsIds.contains(data.newsId))
				{
					extras1.putBoolean("readFlag", true);
				} else
				{
					extras1.putBoolean("readFlag", false);
				}

			}
			extras1.putInt("newsType", newsType);
			Bundle extras2 = new Bundle();

			extras2.putString("imgsrc1", data.imgsrc1);
			extras2.putString("newsId", data.newsId);

			extras2.putString("title", data.title);
			extras2.putString("digest", data.digest);
			// Index 2 is S2 in the layout's tab order; its rows show an empty source.
			if (this.index == 2)
			{
				extras2.putString("source", "");
			} else
			{
				extras2.putString("source", data.source);
			}

			extras2.putString("time", data.timeShow);
			extras2.putInt("readTitleNormalColor", 0xFFDBDBDB);
			extras2.putInt("readTitleSelectedColor", 0xFF888888);
			extras2.putInt("dividerColor", 0xFF1F262E);

			((Card) convertView.getTag()).push(extras2, extras1);

		}

		return convertView;
	}

	class ItemClickHandler implements View.OnClickListener
	{
		private ViewGroup parent;
		private View view;
		private int position;

		public ItemClickHandler(ViewGroup parent, View view, int position)
		{
			super();
			this.parent = parent;
			this.view = view;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			NBSEventTrace.onClickEvent(v);
			// With no listener set, clicks are ignored.
			if (onItemClickListener != null)
			{
				onItemClickListener.onItemClick(parent, view, position);
			}
		}
	}

	interface OnItemClickListener
	{
		void onItemClick(ViewGroup parent, View view, int position);
	}

}
