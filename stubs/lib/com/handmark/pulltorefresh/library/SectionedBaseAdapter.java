// Stand-in for the maker's SectionedBaseAdapter (an addition to Android-PullToRefresh): a ListAdapter of sections, each a header row followed by its items.
package com.handmark.pulltorefresh.library;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	/** Click on an item row, told by section and place in the section. */
	public interface OnItemListClickListener {
		void onClick(int section, int position, View view);
	}

	private OnItemListClickListener mOnItemListClickListener;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle);

	/** The header view now pinned above the list. */
	public void currentHeaderFloatView(View floatView) {
	}

	/** Whether the pinned header is hidden. */
	public boolean isHideFloatView() {
		return false;
	}

	public int getItemViewType(int section, int position) {
		return 0;
	}

	public int getItemViewTypeCount() {
		return 1;
	}

	public void setOnItemListClickListener(OnItemListClickListener l) {
		mOnItemListClickListener = l;
	}

	@Override
	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			count += getCountForSection(s) + 1;
		}
		return count;
	}

	/** {section, place in section}; place -1 is the section's header row. */
	private int[] locate(int position) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int n = getCountForSection(s) + 1;
			if (position < start + n) {
				return new int[] { s, position - start - 1 };
			}
			start += n;
		}
		return new int[] { Math.max(0, getSectionCount() - 1), -1 };
	}

	public int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	public int getPositionInSectionForPosition(int position) {
		return locate(position)[1];
	}

	public boolean isSectionHeader(int position) {
		return locate(position)[1] == -1;
	}

	@Override
	public final Object getItem(int position) {
		int[] p = locate(position);
		return p[1] == -1 ? null : getItem(p[0], p[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] p = locate(position);
		return p[1] == -1 ? -1 : getItemId(p[0], p[1]);
	}

	@Override
	public final int getViewTypeCount() {
		return getItemViewTypeCount() + 1;
	}

	@Override
	public final int getItemViewType(int position) {
		int[] p = locate(position);
		return p[1] == -1 ? getItemViewTypeCount() : getItemViewType(p[0], p[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final int[] p = locate(position);
		if (p[1] == -1) {
			return getSectionHeaderView(p[0], convertView, parent, null);
		}
		View v = getItemView(p[0], p[1], convertView, parent);
		if (mOnItemListClickListener != null && v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mOnItemListClickListener.onClick(p[0], p[1], view);
				}
			});
		}
		return v;
	}
}
