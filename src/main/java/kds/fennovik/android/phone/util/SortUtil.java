package kds.fennovik.android.phone.util;

import java.util.ArrayList;
import java.util.List;

/** Reordering of the user-stock and group lists (drag and drop, pin to top). */
public final class SortUtil {
	private SortUtil() {
	}

	/** Moves the entry at from to index to, shifting those between; the same list is returned. */
	public static <T> List<T> sortDragForList(List<T> list, int from, int to) {
		if (list == null || from == to || from < 0 || to < 0 || from >= list.size() || to >= list.size()) {
			return list;
		}
		T item = list.remove(from);
		list.add(to, item);
		return list;
	}

	/** The group names with the one at from moved to index to. */
	public static List<String> dragSortGroupNameList(List<String> names, int from, int to) {
		return sortDragForList(names, from, to);
	}

	/** Moves the entry at position to the top of the list. */
	public static <T> List<T> setItem2Top(List<T> list, int position) {
		return sortDragForList(list, position, 0);
	}

	/** The numbers in ascending order (insertion sort), as a new list. */
	public static List<Integer> insertSortArray(List<Integer> values) {
		List<Integer> sorted = new ArrayList<Integer>();
		if (values == null) {
			return sorted;
		}
		for (Integer v : values) {
			int i = sorted.size();
			while (i > 0 && sorted.get(i - 1) > v) {
				i--;
			}
			sorted.add(i, v);
		}
		return sorted;
	}
}
