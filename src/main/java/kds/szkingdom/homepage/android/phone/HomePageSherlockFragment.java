/*
 * Builds the home screen in code and fills it once the view exists. onCreateView stacks the search
 * box, the header pager, the advert strip, a heading and the portfolio list. onViewCreated then
 * registers the editor's broadcast and runs the three loaders, which write into those views, so it
 * must come after onCreateView. loadShortcuts keeps the menu in mItems, and the page click
 * listeners read that list when tapped. openItem then routes the tapped item. The receiver
 * registered in onViewCreated is unregistered in onDestroyView, so the two calls stay paired per
 * view.
 */
package kds.szkingdom.homepage.android.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.ZXJTKdsHomeItemView;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.KdsSearchActivity;
import com.fennovik.android.phone.utils.AsyncImageLoader;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.group.GroupListProtocol;
import com.fennovik.common.protocol.portfolio.model.GroupInfo;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.homepage.android.data.ShortcutMenuManager;
import kds.fennovik.homepage.android.widget.KdsHomeItemView;
import kds.fennovik.homepage.android.widget.KdsHomePageHeaderView;
import kds.fennovik.homepage.android.widget.KdsHomeTouguItemView;
import kds.fennovik.homepage.android.widget.SearchLineView;
import kds.szkingdom.commons.android.tougu.TouguDetailAvtivity;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.homepage.android.adapter.HomeItemAdapter;
import kds.szkingdom.homepage.android.util.ItemInfo;
import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * The home tab: the search box (over its SearchLineView), the shortcut menu (config KDS_HomePage_ShortcutMenu, kept in the shortcut table) as pages of
 * the brand's item grid (ZXJTKdsHomeItemView) in the header pager. A shortcut opens its H5 page or the screen its function code names;
 * "KDS_SM_ZDY" opens the shortcut editor (HomePageUserDefinedSherlockFragment in ShortcutLoadActivity), whose
 * SHORTCUT_MENU_DEFINED_FINISHED broadcast reloads the menu. Below them the home adverts of the start reply
 * (advtPicUrl_home, opened in HomeAdvertisementFragmentActivity) and the hot advisory portfolios (KdsHomeTouguItemView).
 */
public class HomePageSherlockFragment extends BaseHomePageSherlockFragment {
	/**
	 * fun_key value that marks the shortcut-editor entry rather than a function; openItem checks
	 * it before parsing any intent.
	 */
	public static final String ZDY = "KDS_SM_ZDY";

	private KdsHomePageHeaderView mHeaderView;
	private LinearLayout mAdverts, mTougu;
	/**
	 * Filled only by loadShortcuts and read by the page click listeners at tap time. getItems
	 * hands out this same list, not a copy, so a caller's changes show up there.
	 */
	private final List<ItemInfo> mItems = new ArrayList<ItemInfo>();

	/**
	 * Rebuilds the whole shortcut pager when the editor broadcasts that it finished; loadShortcuts
	 * touches mHeaderView, so this is live only between onViewCreated and onDestroyView.
	 */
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
		// Sizes below are dp turned into pixels; at density 2.0 the 44 dp search row becomes 88 px
		// and the 200 dp header 400 px.
		float dp = getResources().getDisplayMetrics().density;
		root.addView(searchBox(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * dp)));
		int height = (int) (200 * dp);
		root.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		mAdverts = new LinearLayout(mActivity);
		root.addView(mAdverts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * dp)));
		TextView hot = new TextView(mActivity);
		hot.setText(R.string.kds_home_hot_tougu);
		hot.setTextColor(0xFF333333);
		hot.setPadding((int) (8 * dp), (int) (8 * dp), 0, (int) (4 * dp));
		root.addView(hot);
		mTougu = new LinearLayout(mActivity);
		mTougu.setOrientation(LinearLayout.VERTICAL);
		root.addView(mTougu);
		return root;
	}

	/** The search box: a tap opens the stock search (the stock keyboard's when kconfigs_isSupport_keyboard_v2_0). */
	private View searchBox() {
		FrameLayout box = new FrameLayout(mActivity);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		box.setPadding(pad, pad / 2, pad, pad / 2);
		box.addView(new SearchLineView(mActivity));
		TextView hint = new TextView(mActivity);
		hint.setText(R.string.kds_home_search_hint);
		hint.setTextColor(0xFF999999);
		hint.setGravity(Gravity.CENTER_VERTICAL);
		hint.setPadding(pad, 0, 0, 0);
		box.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The resource flag picks which search activity class opens; false is passed on to
				// KActivityMgr unchanged.
				KActivityMgr.switchActivity((ActivityHost) mActivity, ResourceUtils.getBoolean(R.bool.kconfigs_isSupport_keyboard_v2_0)
						? KDS_SearchActivity.class : KdsSearchActivity.class, false);
			}
		});
		return box;
	}

	/** The start reply's home adverts: each picture from the auth server (204), a tap opens its link. */
	private void loadAdverts() {
		// Cleared first so a repeated call replaces the pictures instead of adding a second set.
		mAdverts.removeAllViews();
		ServerInfo server = ServerInfoMgr.getInstance().getDefaultServerInfo(204);
		// Runs to the shorter of the two config arrays, and not at all when no server is found, so
		// the strip then ends up hidden.
		for (int i = 0; server != null && i < AppConfig.advtPicUrl_home.length && i < AppConfig.advtLinked.length; i++) {
			if (TextUtils.isEmpty(AppConfig.advtPicUrl_home[i])) continue;
			final ImageView img = new ImageView(mActivity);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			mAdverts.addView(img, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
			new AsyncImageLoader().loadDrawable(server.getUrl() + AppConfig.advtPicUrl_home[i], new AsyncImageLoader.ImageLoadCallback() {
				@Override
				public void onImageLoaded(Drawable drawable, String imageUrl) {
					img.setImageDrawable(drawable);
				}
			});
			// The config index is captured instead of the view index, because skipped empty
			// entries make them differ: with entries 0 and 2 filled, the second image is child 1
			// but must open advtLinked[2].
			final int position = i;
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(AppConfig.advtLinked[position])) {
						KActivityMgr.switchWebActivity(mActivity, HomeAdvertisementFragmentActivity.class, AppConfig.advSrcTitleVisibility[position],
								AppConfig.advWebViewLoginFlag[position], AppConfig.advtLinked[position]);
					}
				}
			});
		}
		// Gone when every picture entry was empty or no server was found, so no blank 80 dp band
		// is left.
		mAdverts.setVisibility(mAdverts.getChildCount() == 0 ? View.GONE : View.VISIBLE);
	}

	/** The first hot (popular) advisory portfolios; a tap opens the portfolio, for guests the login first. */
	private void requestHotPortfolios() {
		GroupProtocolSender.requestGroupList("-1", "1", "1", "3", AppConfig2.APPID, new ProtocolCallback(mActivity) {
			@Override
			protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
				super.onSuccess(status, protocol);
				GroupListProtocol p = (GroupListProtocol) protocol;
				mTougu.removeAllViews();
				// Bounded by both the reply's count and the real list size, so a count larger than
				// the list cannot index past its end.
				for (int i = 0; i < p.resp_count && i < p.getGroupList().size(); i++) {
					final GroupInfo g = p.getGroupList().get(i);
					// One-based position in the reply, handed to the detail screen as the string
					// "rank".
					final int rank = i + 1;
					KdsHomeTouguItemView item = new KdsHomeTouguItemView(mActivity);
					item.setData(g.getYield(), g.getTitle());
					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Guests are sent to the login activity, named by class string, and
							// the detail screen is not opened.
							if (LoginState.isGuest()) {
								KActivityMgr.startActivity((ActivityHost) mActivity, "kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", null, false);
								return;
							}
							Bundle bundle = new Bundle();
							bundle.putString("GroupID", g.getGroupId());
							bundle.putString("Title", g.getTitle());
							bundle.putString("rank", rank + "");
							bundle.putSerializable("GroupInfoEntity", g);
							KActivityMgr.startActivity((ActivityHost) mActivity, TouguDetailAvtivity.class, bundle, false);
						}
					});
					mTougu.addView(item);
				}
			}
		}, "人气组合");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must be undone by the unregister in onDestroyView; unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		mActivity.registerReceiver(mDefinedReceiver, new IntentFilter("SHORTCUT_MENU_DEFINED_FINISHED"));
		// Runs after super.onViewCreated, when mHeaderView, mAdverts and mTougu from onCreateView
		// already exist.
		loadShortcuts();
		loadAdverts();
		requestHotPortfolios();
	}

	@Override
	public void onDestroyView() {
		// Ends the broadcast listening before the header view is dropped, so no reload reaches a
		// destroyed view.
		mActivity.unregisterReceiver(mDefinedReceiver);
		super.onDestroyView();
	}

	public List<ItemInfo> getItems() {
		return mItems;
	}

	/** Reads the shortcut menu and lays it out page by page (rows x columns of hp_shortcut_hcount_lcount). */
	public void loadShortcuts() {
		// Cleared and refilled in place rather than replaced, because getItems and the old
		// listeners hold this same list.
		mItems.clear();
		mItems.addAll(new ShortcutMenuManager(mActivity).loadShortcutItems(mActivity));
		int[] rowsCols = ResourceUtils.getIntArray(R.array.hp_shortcut_hcount_lcount);
		// The array is read as rows then columns, e.g. {2, 4} gives 8 slots per page.
		int perPage = rowsCols[0] * rowsCols[1];
		// Rounds up, so 11 items at 8 per page give (11 + 7) / 8 = 2 pages, and an empty menu
		// still yields 1 page.
		int pages = Math.max(1, (mItems.size() + perPage - 1) / perPage);
		KdsHomeItemView[] views = new KdsHomeItemView[pages];
		for (int p = 0; p < pages; p++) {
			views[p] = new ZXJTKdsHomeItemView(mActivity);
			// Index in mItems of this page's first slot, captured for the listener; page 1 with 8
			// per page starts at 8.
			final int first = p * perPage;
			for (int i = 0; i < perPage; i++) {
				if (first + i < mItems.size()) {
					views[p].bindItem(i, mItems.get(first + i));
				} else {
					// Slots past the last item are made invisible, not gone, so the grid keeps its
					// shape; on page 1 of 11 items, slots 3 to 7 are hidden.
					views[p].getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
			views[p].setOnItemClickListener(new KdsHomeItemView.OnItemClickListener() {
				@Override
				public void onItemClick(View view, int itemIndex) {
					// itemIndex is the slot within this page, so first plus itemIndex recovers the
					// position in mItems.
					openItem(mItems.get(first + itemIndex));
				}
			});
		}
		// A fresh adapter replaces the pager's pages on every reload.
		HomeItemAdapter adapter = new HomeItemAdapter();
		adapter.setData(views);
		mHeaderView.setAdapter(adapter);
	}

	/** Opens a shortcut: the editor, its H5 page, or the screen its intent names. */
	public void openItem(ItemInfo item) {
		if (ZDY.equals(item.fun_key)) {
			// Names the fragment and title that ShortcutLoadActivity is to show, passed through
			// the shared bundle instead of intent extras.
			SharedBundleHolder.bundle.putString("FROM_SHORTCUT_TO", HomePageUserDefinedSherlockFragment.class.getName());
			SharedBundleHolder.bundle.putString("FROM_SHORTCUT_TO_TITLE", getString(R.string.home_short_define_title));
			startActivity(new Intent(mActivity, ShortcutLoadActivity.class));
			return;
		}
		try {
			// Each shortcut stores its target as an intent URI string; a webUrl extra turns it
			// into an H5 page, and anything else is started as-is.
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
