/*
 * Shows two lists of channels loaded from ChannelManager and lets taps move an item from one list
 * to the other. Both lists are rebuilt from the in-memory ArrayLists after each move, and finish
 * posts those same list objects on the default EventBus before the activity closes.
 */
package com.fennovik.stocknews.channel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennovik.stocknews.eventbus.StockNewsEvent;
import com.kdslibs.ui.KDS_BaseActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Column management (栏目管理): a tap moves a channel between "my channels" and "more channels"
 * (at least one stays shown). Leaving the screen sends the new lists as a ChannelListEvent, with
 * the column that was selected when it opened (extra "name").
 */
public class ChannelActivity extends KDS_BaseActivity {
	private ArrayList<ChannelItem> userChannels;
	private ArrayList<ChannelItem> otherChannels;
	private LinearLayout userList;
	private LinearLayout otherList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("栏目管理");
		ChannelManager manager = ChannelManager.getInstance(ChannelDbHelper.getInstance(this));
		userChannels = manager.getUserChannel();
		otherChannels = manager.getOtherChannel();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(header("我的栏目（点击移除）"));
		userList = new LinearLayout(this);
		userList.setOrientation(LinearLayout.VERTICAL);
		root.addView(userList);
		root.addView(header("更多栏目（点击添加）"));
		otherList = new LinearLayout(this);
		otherList.setOrientation(LinearLayout.VERTICAL);
		root.addView(otherList);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(root);
		scroll.setBackgroundColor(Color.WHITE); // the theme's background is dark
		setContentView(scroll);
		refresh();
	}

	/**
	 * The padding values here and in fill are raw pixels, not dp.
	 */
	private TextView header(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setTextColor(0xff999999);
		tv.setPadding(24, 24, 24, 8);
		return tv;
	}

	/**
	 * Both lists are rebuilt because every move removes an item from one list and adds it to the
	 * other.
	 */
	private void refresh() {
		fill(userList, userChannels, otherChannels);
		fill(otherList, otherChannels, userChannels);
	}

	private void fill(LinearLayout list, final List<ChannelItem> from, final List<ChannelItem> to) {
		list.removeAllViews();
		for (final ChannelItem item : from) {
			TextView tv = new TextView(this);
			tv.setText(item.getName());
			tv.setTextSize(16);
			tv.setTextColor(0xff333333);
			tv.setPadding(24, 20, 24, 20);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This compares list identity, so only a tap in the user list can be refused,
					// and only when that list holds one item. With my channels [A], a tap on A
					// does nothing.
					if (from == userChannels && userChannels.size() <= 1) {
						return;
					}
					from.remove(item);
					// The item is appended at the end of the target list, so a moved channel shows
					// last there.
					to.add(item);
					refresh();
				}
			});
			list.addView(tv);
		}
	}

	@Override
	public void finish() {
		StockNewsEvent.ChannelListEvent event = new StockNewsEvent.ChannelListEvent();
		// This is null when the opening intent carried no "name" extra.
		event.columnSelectName = getIntent().getStringExtra("name");
		event.userChannelList = userChannels;
		event.otherChannelList = otherChannels;
		// The event holds references to the activity's own lists, not copies, so subscribers see
		// those same list objects.
		EventBus.getDefault().post(event);
		super.finish();
	}
}
