package com.fennovik.android.phone;

import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elbenix.tpsvg.SVGView;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Puts the event menu (icons such as search and refresh) on the right of a screen's action bar. The menu id (an
 * integer resource of the screen) says which events show: bit 1 search, bit 2 refresh. A click on an icon goes to
 * the screen's onMenuItemAction (and from there to its current page).
 */
public class ActionBarEventMgr {

	private static ActionBarEventMgr sInstance;

	protected final Map<String, EventMenuItem> mEventMap = new HashMap<String, EventMenuItem>();

	protected ActionBarEventMgr() {
		initEventMap();
	}

	public static synchronized ActionBarEventMgr getInstance() {
		if (sInstance == null) {
			sInstance = new YouWenEventMgr(); // the brand's manager: bar ids 3 and 4 add YouWen
		}
		return sInstance;
	}

	/** The events this manager knows. */
	protected void initEventMap() {
		mEventMap.put("search", new EventMenuItem("search", "kds_homepage_search", R.drawable.abs__nav_right_search, R.id.sb_search));
		mEventMap.put("refresh", new EventMenuItem("refresh", "kds_homepage_refresh", R.drawable.abs__nav_right_refresh, R.id.sb_refresh));
	}

	/** The events of this menu id, in the order shown; the list may be added to. */
	protected List<String> getMenuEventIds(int id) {
		List<String> ids = new ArrayList<String>();
		if ((id & 1) != 0) {
			ids.add("search");
		}
		if ((id & 2) != 0) {
			ids.add("refresh");
		}
		return ids;
	}

	/** Makes a click on the view carry out its event once, then go to the screen's onMenuItemAction. */
	protected void bindEventClick(final SherlockFragmentActivity activity, View view, String eventId) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity instanceof BaseSherlockFragmentActivity) {
					BaseSherlockFragmentActivity.handleEventMenuView((BaseSherlockFragmentActivity) activity, v);
					((BaseSherlockFragmentActivity) activity).onMenuItemAction(v);
				}
			}
		});
	}

	/** Shows the event menu of this id on the right of the activity's action bar. */
	public void initActionBar(SherlockFragmentActivity activity, int menuId) {
		LinearLayout menu = new LinearLayout(activity);
		int size = (int) (32 * activity.getResources().getDisplayMetrics().density);
		for (String eventId : getMenuEventIds(menuId)) {
			EventMenuItem item = mEventMap.get(eventId);
			if (item == null) {
				continue;
			}
			SVGView icon = new SVGView(activity);
			if (item.viewId != 0) {
				icon.setId(item.viewId);
			}
			if (item.drawableRes != 0) {
				icon.setBackgroundResource(item.drawableRes);
			} else { // an icon given only by its skin name
				icon.setBackgroundResource(activity.getResources().getIdentifier(item.svgKey, "drawable", activity.getPackageName()));
			}
			icon.setContentDescription(eventId);
			menu.addView(icon, new LinearLayout.LayoutParams(size, size));
			bindEventClick(activity, icon, eventId);
		}
		activity.getSupportActionBar().getActionBarView().setMenuView(menu);
	}
}
