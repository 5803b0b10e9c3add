package kds.szkingdom.homepage.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.ZXJTKdsHomeItemView;
import com.fennovik.common.android.resources.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.homepage.android.data.ShortcutMenuManager;
import kds.fennovik.homepage.android.widget.KdsHomeItemView;
import kds.fennovik.homepage.android.widget.KdsHomePageHeaderView;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.homepage.android.adapter.HomeItemAdapter;
import kds.szkingdom.homepage.android.util.ItemInfo;
import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * The home tab: the shortcut menu (config KDS_HomePage_ShortcutMenu, kept in the shortcut table) as pages of
 * the brand's item grid (ZXJTKdsHomeItemView) in the header pager. A shortcut opens its H5 page or the screen its function code names;
 * "KDS_SM_ZDY" opens the shortcut editor (HomePageUserDefinedSherlockFragment in ShortcutLoadActivity), whose
 * SHORTCUT_MENU_DEFINED_FINISHED broadcast reloads the menu.
 */
public class HomePageSherlockFragment extends BaseHomePageSherlockFragment {
	public static final String ZDY = "KDS_SM_ZDY";

	private KdsHomePageHeaderView mHeaderView;
	private final List<ItemInfo> mItems = new ArrayList<ItemInfo>();

	private final BroadcastReceiver mDefinedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			loadShortcuts();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(mActivity);
		root.setOrientation(LinearLayout.VERTICAL);
		mHeaderView = new KdsHomePageHeaderView(mActivity);
		mHeaderView.setId(R.id.login_home_header);
		int height = (int) (200 * getResources().getDisplayMetrics().density);
		root.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mActivity.registerReceiver(mDefinedReceiver, new IntentFilter("SHORTCUT_MENU_DEFINED_FINISHED"));
		loadShortcuts();
	}

	@Override
	public void onDestroyView() {
		mActivity.unregisterReceiver(mDefinedReceiver);
		super.onDestroyView();
	}

	public List<ItemInfo> getItems() {
		return mItems;
	}

	/** Reads the shortcut menu and lays it out page by page (rows x columns of hp_shortcut_hcount_lcount). */
	public void loadShortcuts() {
		mItems.clear();
		mItems.addAll(new ShortcutMenuManager(mActivity).loadShortcutItems(mActivity));
		int[] rowsCols = ResourceUtils.getIntArray(R.array.hp_shortcut_hcount_lcount);
		int perPage = rowsCols[0] * rowsCols[1];
		int pages = Math.max(1, (mItems.size() + perPage - 1) / perPage);
		KdsHomeItemView[] views = new KdsHomeItemView[pages];
		for (int p = 0; p < pages; p++) {
			views[p] = new ZXJTKdsHomeItemView(mActivity);
			final int first = p * perPage;
			for (int i = 0; i < perPage; i++) {
				if (first + i < mItems.size()) {
					views[p].bindItem(i, mItems.get(first + i));
				} else {
					views[p].getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
			views[p].setOnItemClickListener(new KdsHomeItemView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int itemIndex) {
					openItem(mItems.get(first + itemIndex));
				}
			});
		}
		HomeItemAdapter adapter = new HomeItemAdapter();
		adapter.setData(views);
		mHeaderView.setAdapter(adapter);
	}

	/** Opens a shortcut: the editor, its H5 page, or the screen its intent names. */
	public void openItem(ItemInfo item) {
		if (ZDY.equals(item.fun_key)) {
			SharedBundleHolder.bundle.putString("FROM_SHORTCUT_TO", HomePageUserDefinedSherlockFragment.class.getName());
			SharedBundleHolder.bundle.putString("FROM_SHORTCUT_TO_TITLE", getString(R.string.home_short_define_title));
			startActivity(new Intent(mActivity, ShortcutLoadActivity.class));
			return;
		}
		try {
			Intent intent = Intent.parseUri(item.intent, 0);
			String webUrl = intent.getStringExtra("webUrl");
			if (!TextUtils.isEmpty(webUrl)) {
				KActivityMgr.startH5Activity(mActivity, TouguShowH5Activity.class, "0",
						intent.getStringExtra("webViewLoginFlag"), webUrl);
			} else {
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
