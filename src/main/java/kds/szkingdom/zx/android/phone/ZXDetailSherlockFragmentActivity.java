/*
 * Hosts a news detail screen in one of two modes, chosen by a resource flag. onCreate builds the
 * bottom bar with the themed share button and divider. onResume reads extras from the launching
 * Intent, or from SharedBundleHolder.bundle when there are none, and then either shows the web
 * ZXDetailSherlockFragment for a URL or creates the fragment class named in resources and gives it
 * the type, title, content and formatted time. The favorite state is held in isFavorState and
 * backed by a NewsCacheDao. FavorCallback shares that state with the content fragment so the
 * fragment can change it and redraw the icon. Bottom-bar clicks send share to whichever fragment
 * exists and favorites to the content fragment.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.modeZX.android.phone.R;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.zentalix.skin.ColorConfig;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

public class ZXDetailSherlockFragmentActivity extends
		BaseSherlockFragmentActivity implements View.OnClickListener {

	private ActionBar mActionBar;
	private ZXDetailSherlockFragment mZXDetailSherlockFragment;
	private LinearLayout ll_share;
	private SVGView svg_kds_share_btn;
	private TextView tv_kds_share_btn;
	private View kds_bottombar_divider;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar = this.getSupportActionBar();

		// The flag controls only whether the bar is visible; its content is inflated either way.
		if (ResourceUtils.getBoolean(R.bool.is_support_iscanshare)) {
			mActionBar.showBottomBar();
		} else {
			mActionBar.hideBottomBar();
		}
		
		getLayoutInflater().inflate(R.layout.kds_zx_detail_bottom_bar, mActionBar.getBottomBar());
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		svg_kds_share_btn = (SVGView) findViewById(R.id.svg_kds_share_btn);
		svg_kds_share_btn.setSVGRenderer(
				SVGManager.getSVGParserRenderer(this, "kds_share_btn",
						R.drawable.kds_share_btn), "");
		tv_kds_share_btn = (TextView) findViewById(R.id.tv_kds_share_btn);
		// Skin colors fall back to the given ARGB values when the key is not configured.
		tv_kds_share_btn.setTextColor(SkinManager.getColor("gegudetail_bottom_textColor", 0xFF666666));
		kds_bottombar_divider = findViewById(R.id.kds_bottombar_divider);
		kds_bottombar_divider.setBackgroundColor(ColorConfig.getColor(
				"kds_bottombar_dividerColor", 0xFFE6E9F1));
	}

	/**
	 * These fields are refilled on every onResume and read by initCollection and the fragments.
	 */
	private String url = "";
	private String title, time = "0";
	private String titleId;
	
	@Override
	protected void onResume() {
		super.onResume();
		String type, content;
		Bundle bundle = this.getIntent().getExtras();
		// url is cleared first, so the shared-bundle path, which carries no URL, leaves it empty.
		url = "";
		// No Intent extras means the caller placed the data in the static
		// SharedBundleHolder.bundle, which uses different keys from the Intent path. A missing
		// time key reads as 0 and is still formatted.
		if (bundle == null) {
			bundle = SharedBundleHolder.bundle;
			titleId = bundle.getString("KDS_ZX_TITLE_ID");
			type = bundle.getString("KDS_ZX_CONTENT_TYPE");
			title = bundle.getString("KDS_ZX_CONTENT_TITLE");
			content = bundle.getString("KDS_ZX_CONTENT_CONTENT");
			time = formatTime(bundle.getLong("KDS_ZX_CONTENT_TIME"));
		} else {
			// On the Intent path the page is identified by url, so type and content are blank.
			type = "";
			content = "";
			url = bundle.getString("url");
			title = bundle.getString("title");
			titleId = bundle.getString("KDS_ZX_TITLE_ID");
		}
		
		// This runs before the fragment setup because setBackCall below passes mFavorCacheDao,
		// which initCollection creates; when the flag is off, that field is never assigned here.
		if (ResourceUtils.getBoolean(R.bool.is_show_collection)) {
			initCollection();
			refreshFavorIcon();
		}

		if (ResourceUtils.getBoolean(R.bool.is_support_web_information)) {
			// The fragment is created once and reused across resumes, with its URL and title
			// reapplied each time.
			if (mZXDetailSherlockFragment == null) {
				mZXDetailSherlockFragment = new ZXDetailSherlockFragment();
			}
			mZXDetailSherlockFragment.setUrl(url);
			mZXDetailSherlockFragment.setWebTitle(title);
			mZXDetailSherlockFragment.setToJavascriptEnable(false);
			switchFragmentForStack(mZXDetailSherlockFragment);
		} else {
			if (mKdsZXDetailSherlockFragment == null) {
				try {
					// The detail fragment class name is configured in resources
					mKdsZXDetailSherlockFragment =(KdsZXDetailSherlockFragment)Class
							.forName(ResourceUtils.getString(R.string.zixunDetailFragment))
							.getConstructor().newInstance();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mKdsZXDetailSherlockFragment.setIsCanCollected(false);

			mKdsZXDetailSherlockFragment.setTitleID(titleId);
			mKdsZXDetailSherlockFragment
					.setContent(type, title, content, time);
			// Through the callback the fragment reads and sets isFavorState and triggers
			// refreshFavorIcon.
			mKdsZXDetailSherlockFragment.setBackCall(new FavorCallback(), mFavorCacheDao);
			getSupportActionBar().setBottomBarBackgroundColor(ColorConfig.getColor("news_Details_Bottom_BackgroundColorNew", 0xFFFFFFFF));
			switchFragmentForStack(mKdsZXDetailSherlockFragment);
		}
	}

	private KdsZXDetailSherlockFragment mKdsZXDetailSherlockFragment;

	/**
	 * Turns epoch milliseconds into "yyyy-MM-dd HH:mm" text in the device's default time zone.
	 */
	private String formatTime(long datetime) {
		Date date = new Date(datetime);
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	/**
	 * Gives the content fragment access to this activity's favorite flag and icon without exposing
	 * the activity's fields.
	 */
	public class FavorCallback {
		public void refresh() {
			refreshFavorIcon();
		}

		public boolean isFavor() {
			return isFavorState;
		}

		public void setFavorState(boolean isFavorite) {
			isFavorState = isFavorite;
		}
	}

	private SVGView svgFavorite;
	private LinearLayout ll_collection;
	private NewsCacheDao mFavorCacheDao;
	private String fromDbName = "news2_0";
	private String funType;
	private boolean isFavorState = false;

	/**
	 * The DAO is opened on a fixed store name, and the initial state is whether the "N1" entry for
	 * the current titleId exists there. The favorite button is made visible and routed to onClick.
	 */
	private void initCollection() {
		funType = "N1";

		mFavorCacheDao = new NewsCacheDao(this, "news2_0_favorite_13900000000");

		isFavorState = mFavorCacheDao.isExist(funType, titleId);
		svgFavorite = (SVGView) findViewById(R.id.svg_favorites_btn);
		ll_collection = (LinearLayout) findViewById(R.id.ll_favorite);
		ll_collection.setVisibility(View.VISIBLE);
		ll_collection.setOnClickListener(this);
	}

	/**
	 * The unfavorite drawable is shown when the flag is false and the favorite drawable when it is
	 * true.
	 */
	public void refreshFavorIcon() {
		if (!isFavorState) {
			svgFavorite.setSVGRenderer(new SVGParserRenderer(this,
							R.drawable.kds_news_unfavorites_state_normal_btn), null);

		} else {
			svgFavorite.setSVGRenderer(new SVGParserRenderer(this,
							R.drawable.kds_news_favorites_state_normal_btn), null);

		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Each non-null fragment receives the share, anchored to the share button.
		if (v.getId() == R.id.ll_share) {
			if (mKdsZXDetailSherlockFragment != null) {
				mKdsZXDetailSherlockFragment.share(ll_share);
			}
			if (mZXDetailSherlockFragment != null) {
				mZXDetailSherlockFragment.share(ll_share);
			}
		} else if (v.getId() == R.id.ll_favorite) {
			// Favoriting is handled only by the content fragment; the web mode has no action for
			// it.
			if (mKdsZXDetailSherlockFragment != null) {
				mKdsZXDetailSherlockFragment.collection();
			}
		}
	}
}
