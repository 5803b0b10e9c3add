// Stand-in for ActionBarSherlock's internal menu wrapper: a Menu over a platform android.view.Menu.
package com.actionbarsherlock.view;

public class MenuWrapper implements Menu {
	private final android.view.Menu mMenu;

	public MenuWrapper(android.view.Menu menu) {
		mMenu = menu;
	}

	/**
	 * Each call makes a new wrapper, so looking up the same platform item twice never gives the
	 * same object; ActionBarSherlock keeps one wrapper per item.
	 */
	public static MenuItem wrap(android.view.MenuItem item) {
		return item == null ? null : new MenuItemWrapper(item);
	}

	@Override
	public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
		return wrap(mMenu.add(groupId, itemId, order, title));
	}

	@Override
	public MenuItem findItem(int id) {
		return wrap(mMenu.findItem(id));
	}

	@Override
	public MenuItem getItem(int index) {
		return wrap(mMenu.getItem(index));
	}

	@Override
	public int size() {
		return mMenu.size();
	}

	@Override
	public void clear() {
		mMenu.clear();
	}

	@Override
	public void removeItem(int id) {
		mMenu.removeItem(id);
	}

	@Override
	public android.view.Menu unwrap() {
		return mMenu;
	}

	static class MenuItemWrapper implements MenuItem {
		private final android.view.MenuItem mItem;

		MenuItemWrapper(android.view.MenuItem item) {
			mItem = item;
		}

		@Override
		public int getItemId() {
			return mItem.getItemId();
		}

		@Override
		public int getGroupId() {
			return mItem.getGroupId();
		}

		@Override
		public CharSequence getTitle() {
			return mItem.getTitle();
		}

		@Override
		public MenuItem setTitle(CharSequence title) {
			mItem.setTitle(title);
			return this;
		}

		@Override
		public MenuItem setVisible(boolean visible) {
			mItem.setVisible(visible);
			return this;
		}

		@Override
		public boolean isVisible() {
			return mItem.isVisible();
		}

		@Override
		public MenuItem setEnabled(boolean enabled) {
			mItem.setEnabled(enabled);
			return this;
		}

		@Override
		public boolean isEnabled() {
			return mItem.isEnabled();
		}

		@Override
		public MenuItem setIcon(int iconRes) {
			mItem.setIcon(iconRes);
			return this;
		}

		@Override
		public android.view.MenuItem unwrap() {
			return mItem;
		}
	}
}
