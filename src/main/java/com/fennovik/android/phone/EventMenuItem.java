package com.fennovik.android.phone;

/**
 * One entry of the action bar's event menu (ActionBarEventMgr): its event id, the name of its icon in the skin,
 * the drawable of the icon and the id of the view that shows it.
 */
public class EventMenuItem {
	public final String eventId;
	public final String svgKey;
	public final int drawableRes;
	public final int viewId;

	public EventMenuItem(String eventId, String svgKey, int drawableRes, int viewId) {
		this.eventId = eventId;
		this.svgKey = svgKey;
		this.drawableRes = drawableRes;
		this.viewId = viewId;
	}
}
