// Stand-in for ActionBarSherlock's com.actionbarsherlock.view.Menu (the maker's fork): wraps a platform menu.
package com.actionbarsherlock.view;

public interface Menu {
	MenuItem add(int groupId, int itemId, int order, CharSequence title);

	MenuItem findItem(int id);

	MenuItem getItem(int index);

	int size();

	void clear();

	void removeItem(int id);

	/** The platform menu this one wraps. */
	android.view.Menu unwrap();
}
