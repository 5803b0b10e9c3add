/*
 * Lets the user choose which home-page shortcut menus are enabled, using two paged drag-and-drop
 * grids: one for enabled items and one for disabled items. Taps in either grid reach mHandler
 * through the shared ShortcutGridAdapter, with the item key in the message. The handler moves the
 * item between enableItemsList and disableItemsList and rebuilds both grids and their count
 * labels. The "KDS_SM_ZDY" item is kept out of the editable list. When is_datong_menu_show is set,
 * the first four enabled items are also held aside. Finishing puts both back and rewrites the
 * shortcut table from the two lists.
 */
package kds.szkingdom.homepage.android.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.utils.TableUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.homepage.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.abs.android.pageddragdropgrid.OnPageChangedListener;
import kds.szkingdom.abs.android.pageddragdropgrid.PagedDragDropGrid;
import kds.fennovik.homepage.android.data.ShortcutMenuManager;
import kds.szkingdom.homepage.android.adapter.ShortcutGridAdapter;
import kds.szkingdom.homepage.android.util.ItemInfo;

/***
 * 用户自定义菜单设置
 * 
 */
public class HomePageUserDefinedSherlockFragment extends
		BaseHomePageSherlockFragment {

	/**
	 * Adapter for the enabled grid; setItemEnabled refills it and sets it on the grid again after
	 * every move.
	 */
	private ShortcutGridAdapter mEnableShortcutEditAdapter;

	private List<ItemInfo> enableItemsList;
	private List<ItemInfo> disableItemsList;
	// 相当于缓存存放从可用菜单区或不可用删除区中取出的item数据，以便进一步处理
	private ItemInfo mItem;
	private ShortcutGridAdapter unenableShortcutEditAdapter; // 不可用区的适配器
	private PagedDragDropGrid mPagedDragDropGrid, mPagedDragDropGridUnadded; 
	private ShortcutMenuManager mShortCutMenuDataMgr;

	private TextView tv_noticeAdded; // 已启用条数说明
	private TextView tv_noticeUnAdded; // 未启用条数说明
	/**
	 * Enabled entry whose key is "KDS_SM_ZDY", kept off the grid and appended back on finish; if
	 * no such entry exists it stays a blank ItemInfo with a null fun_key.
	 */
	private ItemInfo zdyItem;
	// 个人设置，需要放在首页首行的配置
	private List<ItemInfo> firstRowItemsList = new ArrayList<ItemInfo>();

	/**
	 * Both adapters post here; msg.obj carries the tapped item's fun_key, and what selects disable
	 * (0) or enable (1).
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String obj = (String) msg.obj;
			// The item is reloaded by key; the list removals in setItemEnabled still work because
			// ItemInfo.equals compares only fun_key.
			mItem = mShortCutMenuDataMgr
					.loadItemByKey(mActivity, obj);
			switch(msg.what) {
			case 0:
				// 关闭快捷菜单按钮
				if(!ResourceUtils.getBoolean(R.bool.is_datong_menu_show)) { // 大同邮证证菜单不受限制
					// Unless the datong flag is set, disabling needs at least five enabled items
					// so that four remain; with 5 enabled, one can go, leaving 4, while with 4 the
					// toast is shown and nothing moves.
					if(enableItemsList.size() >= 5)
						setItemEnabled(false);
					else // 快捷菜单配置不能少于四个
						ToastUtil.show(mActivity, "快捷菜单配置不能少于四个");
				} else {
					setItemEnabled(false);
				}
				break;
			case 1:
				// 打开快捷菜单按钮
				setItemEnabled(true);
				break;
			}
		};
	};
	
	/**
	 * Moves mItem between the two lists, marking enable_flag with the string "true" or "false" as
	 * later saved. Then it clears and repopulates both grids and refreshes both count labels, so
	 * the screen always matches the lists.
	 */
	private void setItemEnabled(boolean enabled) {
		if(enabled) {
			disableItemsList.remove(mItem);
			mItem.enable_flag = "true";
			enableItemsList.add(mItem);
		} else {
			disableItemsList.add(mItem);
			mItem.enable_flag = "false";
			enableItemsList.remove(mItem);
		}
		
		mEnableShortcutEditAdapter.setDataForEnable(enableItemsList);
		mPagedDragDropGrid.clearPages();
		mPagedDragDropGrid.setAdapter(mEnableShortcutEditAdapter);
		mPagedDragDropGrid.refreshPages();
		tv_noticeAdded
			.setText(String
					.format(ResourceUtils.getString(R.string.home_tv_noticeAdded),
							(enableItemsList == null ? 0
									: enableItemsList.size())));
		
		unenableShortcutEditAdapter.setDataForUnEnable(disableItemsList);
		mPagedDragDropGridUnadded.clearPages();
		mPagedDragDropGridUnadded.setAdapter(unenableShortcutEditAdapter);
		mPagedDragDropGridUnadded.refreshPages();
		tv_noticeUnAdded
				.setText(String
						.format(ResourceUtils
								.getString(R.string.home_tv_noticeUnAdded),
								(disableItemsList == null ? 0
										: disableItemsList.size())));
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View v = inflater.inflate(
				R.layout.kds_homepage_userdefined_layout,
				container, false);
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mShortCutMenuDataMgr = new ShortcutMenuManager(mActivity);
		enableItemsList = mShortCutMenuDataMgr.loadSavedItems(mActivity, true);
		
		// If no item matches, the blank placeholder's null fun_key matches nothing, so the remove
		// below leaves the list unchanged.
		zdyItem = new ItemInfo();
        	for(ItemInfo item : enableItemsList) {
        		if(item.getFun_key().equals("KDS_SM_ZDY")) {
        			zdyItem = item;
        		}
        	}
        	
        	enableItemsList.remove(zdyItem);
        // In datong mode the first four enabled items are a fixed first row; they are taken out so
        // they cannot be edited and are restored in onOptionsItemSelected.
        if(ResourceUtils.getBoolean(R.bool.is_datong_menu_show)) {
        		firstRowItemsList.clear();
           for(int i=0;i<4;i++) { 	   
        	   firstRowItemsList.add(enableItemsList.remove(0)); // 去掉第一行快捷菜单
        	}
        }
        
		mPagedDragDropGrid = (PagedDragDropGrid) view.findViewById(R.id.gv_userdefined);
		mEnableShortcutEditAdapter = new ShortcutGridAdapter(mActivity, mHandler);
		if (enableItemsList != null) {
			mEnableShortcutEditAdapter.setDataForEnable(enableItemsList);
			mPagedDragDropGrid.setOnPageChangedListener(new OnPageChangedListener() {

				@Override
				public void onPageChanged(PagedDragDropGrid pagedDragDropGrid, int page) {
				}
			});
		}
		mPagedDragDropGrid.setAdapter(mEnableShortcutEditAdapter);
		tv_noticeAdded = (TextView) view.findViewById(R.id.tv_noticeAdded);
		tv_noticeAdded
				.setText(String
						.format(ResourceUtils
								.getString(R.string.home_tv_noticeAdded),
								(enableItemsList == null ? 0
										: enableItemsList.size())));

		// Disabled items load after the enabled grid is set up, so setItemEnabled can run only
		// once both lists and grids exist.
		disableItemsList = mShortCutMenuDataMgr.loadSavedItems(mActivity, false);
		mPagedDragDropGridUnadded = (PagedDragDropGrid) view
				.findViewById(R.id.gv_userdefined_unadded);
		unenableShortcutEditAdapter = new ShortcutGridAdapter(mActivity,
				mHandler);
		if (disableItemsList != null) {
			unenableShortcutEditAdapter.setDataForUnEnable(disableItemsList);
		}
		
		mPagedDragDropGridUnadded.setAdapter(unenableShortcutEditAdapter);
		tv_noticeUnAdded = (TextView) view.findViewById(R.id.tv_noticeUnAdded);
		tv_noticeUnAdded
				.setText(String
						.format(ResourceUtils
								.getString(R.string.home_tv_noticeUnAdded),
								(disableItemsList == null ? 0
										: disableItemsList.size())));
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(ResourceUtils.getString(R.string.home_short_define_title));
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getSherlockActivity().getSupportMenuInflater().inflate(
				R.menu.kds_homepage_finish_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_item_finish) {
			// A null fun_key means no "KDS_SM_ZDY" item was found, so there is nothing to add
			// back.
			if (zdyItem.fun_key != null)
				enableItemsList.add(zdyItem);
			if(ResourceUtils.getBoolean(R.bool.is_datong_menu_show)) {
				// Going from index 3 down to 0 and inserting each at position 0 restores the
				// original order: after 3, then 2, the front reads 2,3, and it ends as 0,1,2,3.
				for(int i=3;i>=0;i--) {
					ItemInfo info = firstRowItemsList.remove(i);
					enableItemsList.add(0, info);
				}
			}
			// The table is emptied first and then rewritten. Enabled rows are written in list
			// order, followed by disabled rows, so the saved order is the order on screen with the
			// held-back items in place.
			TableUtils.clearTable(mActivity, "shortcut_menu_table");
			for (ItemInfo item1 : enableItemsList) {
				mShortCutMenuDataMgr.saveShortcut(
						mActivity, item1.fun_key,
						item1.title, item1.svg_content,
						item1.icon_url, item1.color,
						item1.intent, item1.page_num,
						item1.page_item, item1.enable_flag);
			}
			for (ItemInfo item1 : disableItemsList) {
				mShortCutMenuDataMgr.saveShortcut(
						mActivity, item1.fun_key,
						item1.title, item1.svg_content,
						item1.icon_url, item1.color,
						item1.intent, item1.page_num,
						item1.page_item, item1.enable_flag);
				
			}
			// Tells listeners the shortcut set was saved before this screen closes.
			Intent intent = new Intent("SHORTCUT_MENU_DEFINED_FINISHED");
			mActivity.sendBroadcast(intent);
			mActivity.finish();
		}

		return super.onOptionsItemSelected(item);
	}

}
