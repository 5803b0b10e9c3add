// Stand-in for ActionBarSherlock's com.actionbarsherlock.view.MenuItem (the maker's fork): wraps a platform menu item.
package com.actionbarsherlock.view;

public interface MenuItem {
	int getItemId();

	int getGroupId();

	CharSequence getTitle();

	MenuItem setTitle(CharSequence title);

	MenuItem setVisible(boolean visible);

	boolean isVisible();

	MenuItem setEnabled(boolean enabled);

	boolean isEnabled();

	MenuItem setIcon(int iconRes);

	/** The platform item this one wraps. */
	android.view.MenuItem unwrap();
}
