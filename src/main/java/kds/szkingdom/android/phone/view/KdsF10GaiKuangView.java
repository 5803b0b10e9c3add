/*
 * A LinearLayout that shows a stock's company profile, its main business income rows and its bonus
 * plan rows. loadStock first fills the views from cached JSON stored under the keys GSGK_, ZYGC_
 * and FHSP_ followed by the stock code. It then starts a chain of three server requests: the
 * profile request's listener starts the main business request from its onShowStatus hook, and that
 * listener starts the bonus plan request the same way. Each successful reply overwrites the
 * matching views and, when its raw news text is non-empty, the matching cache entry. Every
 * listener remembers the code it was created for, and the outer stockCode field is shared state
 * that all of them check.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.utils.KdsCacheManager;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.news.BonusPlanProtocol;
import com.fennovik.common.protocol.news.CompanyProfileProtocol;
import com.fennovik.common.protocol.news.MainBusinessProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;

import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KdsF10GaiKuangView extends LinearLayout {
	/**
	 * Used to inflate every row layout and to obtain the cache, both in the constructor and in
	 * later fills.
	 */
	private Context mContext;
	/**
	 * Stays null until loadStock runs, and each listener constructor receives it, so requests only
	 * make sense after loadStock.
	 */
	private Activity mActivity;
	/**
	 * Shared with the inner listeners and used to build every cache key, so changing it redirects
	 * both reads and writes.
	 */
	private String stockCode;
	/**
	 * The *_title labels get the f10 title colour and their value fields get the plain title
	 * colour; the three fhsp views are looked up on this layout, not inside a row.
	 */
	private TextView txt_gsmc_title,txt_ssrq_title,txt_fxjg_title,txt_fxsl_title,
				txt_ssdq_title,txt_sshy_title,txt_zyyw_title,
				txt_gsmc,txt_ssrq,txt_fxjg,txt_fxsl,txt_ssdq,txt_sshy,txt_zyyw,
				txt_fhsp_nd,txt_fhsp_fd,txt_fhsp_cqr;
	/**
	 * Both containers are emptied and refilled on every fill, from either cache or server, so rows
	 * never pile up across reloads.
	 */
	private LinearLayout ll_zygc,ll_fhsp;
	private KdsCacheManager kdsCache;

	/**
	 * Delegates with null attributes so the view can be built from code as well as from XML.
	 */
	public KdsF10GaiKuangView(Context context) {
		this(context, null);
	}

	public KdsF10GaiKuangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// With attachToRoot set to true, the inflated layout becomes this view's children, which
		// is what lets the findViewById calls below resolve.
		LayoutInflater.from(mContext).inflate(R.layout.kds_hq_f10_gaikuang_view, this, true);

		txt_gsmc_title = (TextView)findViewById(R.id.txt_gsjj_gsmc_title);
		txt_ssrq_title = (TextView)findViewById(R.id.txt_gsjj_ssrq_title);
		txt_fxjg_title = (TextView)findViewById(R.id.txt_gsjj_fxjg_title);
		txt_fxsl_title = (TextView)findViewById(R.id.txt_gsjj_fxsl_title);
		txt_ssdq_title = (TextView)findViewById(R.id.txt_gsjj_ssdq_title);
		txt_sshy_title = (TextView)findViewById(R.id.txt_gsjj_sshy_title);
		txt_zyyw_title = (TextView)findViewById(R.id.txt_gsjj_zyyw_title);
		txt_gsmc = (TextView)findViewById(R.id.txt_gsjj_gsmc);
		txt_ssrq = (TextView)findViewById(R.id.txt_gsjj_ssrq);
		txt_fxjg = (TextView)findViewById(R.id.txt_gsjj_fxjg);
		txt_fxsl = (TextView)findViewById(R.id.txt_gsjj_fxsl);
		txt_ssdq = (TextView)findViewById(R.id.txt_gsjj_ssdq);
		txt_sshy = (TextView)findViewById(R.id.txt_gsjj_sshy);
		txt_zyyw = (TextView)findViewById(R.id.txt_gsjj_zyyw);
		txt_fhsp_nd = (TextView)findViewById(R.id.txt_fhsp_nd);
		txt_fhsp_fd = (TextView)findViewById(R.id.txt_fhsp_fa);
		txt_fhsp_cqr = (TextView)findViewById(R.id.txt_fhsp_cqr);
		
		ll_zygc = (LinearLayout)findViewById(R.id.ll_zygc_parent);
		ll_fhsp = (LinearLayout)findViewById(R.id.ll_fhsp_parent);
		
		// This single cache object is read in fillFromCache and written by all three listeners.
		kdsCache = KdsCacheManager.getInstance(mContext);

		((TextView)findViewById(R.id.tx_gsjj_title)).setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		((TextView)findViewById(R.id.tx_zysrgc_title)).setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		((TextView)findViewById(R.id.txt_zysr_unit)).setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		((TextView)findViewById(R.id.tx_fhsp_title)).setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
    	txt_gsmc_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_ssrq_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_fxjg_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_fxsl_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_ssdq_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_sshy_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_zyyw_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_gsmc.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_ssrq.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_fxjg.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_fxsl.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_ssdq.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_sshy.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_zyyw.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
    	txt_fhsp_nd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_fhsp_fd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	txt_fhsp_cqr.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
    	// The second argument is the colour used for the dividers when the skin supplies none.
    	findViewById(R.id.hq_f10_gaikuang_bottomDivide1).setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
    	findViewById(R.id.hq_f10_gaikuang_bottomDivide2).setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
    	findViewById(R.id.hq_f10_gaikuang_bottomDivide3).setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
    	findViewById(R.id.hq_f10_gaikuang_bottomDivide4).setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
    	findViewById(R.id.hq_f10_gaikuang_below_titleDivide).setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
	}

	// Shows cached data first, then refreshes from the server
	public void loadStock(Activity activity, String stockCode){
		// Stored before any request because requestGaiKuang and the chained requests hand it to
		// each listener.
		mActivity = activity;
		// Each listener keeps the code it was created for and ignores replies once a later
		// loadStock call has changed this field.
		this.stockCode = stockCode;
		// A JSONException from a malformed cache entry stops the remaining cache sections, but it
		// is caught here so the network refresh below still runs.
		try {
			fillFromCache();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the first request is sent here; the other two follow through the listeners'
		// onShowStatus hooks.
		requestGaiKuang();
	}

	/**
	 * The three sections are independent; a missing entry, or one without "news", leaves those
	 * views exactly as they were.
	 */
	private void fillFromCache() throws JSONException {
		JSONObject gsgkCache = kdsCache.getJsonObject("GSGK_"+stockCode);
		// getString throws if any of the seven keys is absent, which aborts this method before the
		// ZYGC and FHSP sections run.
		if(gsgkCache!=null && gsgkCache.has("news")){
			JSONObject gsgk = gsgkCache.getJSONObject("news");
			txt_gsmc.setText(gsgk.getString("gsmc"));
			txt_ssrq.setText(gsgk.getString("ssrq"));
			txt_fxjg.setText(gsgk.getString("fxjg"));
			// The same unit suffix is appended in GaiKuangListener, so cached and fresh values
			// look alike.
			txt_fxsl.setText(gsgk.getString("fxsl")+"万股");
			txt_ssdq.setText(gsgk.getString("ssdq"));
			txt_sshy.setText(gsgk.getString("sshy"));
			txt_zyyw.setText(gsgk.getString("zyyw"));
		}

		JSONObject zygcCache = kdsCache.getJsonObject("ZYGC_"+stockCode);
		if(zygcCache!=null && zygcCache.has("news")){
			JSONArray jsonArray = zygcCache.getJSONArray("news");
			int count = jsonArray.length();
			// Cleared only once a cached array exists, so a cache miss keeps any rows already on
			// screen.
			ll_zygc.removeAllViews();
			for(int i=0; i<count; i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// With a null parent the item layout's own root layout attributes are not applied;
				// addView gives the row default parameters instead.
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_item_layout, null);
				TextView titleView = (TextView)itemView.findViewById(R.id.txt_hq_zx_item_title);
				TextView valueView = (TextView)itemView.findViewById(R.id.txt_hq_zx_item_value);
				titleView.setText(jsonObject.getString("ywmc"));
				valueView.setText(jsonObject.getString("ywsr"));
				titleView.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
				valueView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
				ll_zygc.addView(itemView);
			}
		}
		
		// The row layout reuses the header IDs, but the lookups run on itemView, so each one finds
		// that row's own views.
		JSONObject fhspCache = kdsCache.getJsonObject("FHSP_"+stockCode);
		if(fhspCache!=null && fhspCache.has("news")){
			JSONArray jsonArray = fhspCache.getJSONArray("news");
			int count = jsonArray.length();
			ll_fhsp.removeAllViews();
			for(int i=0; i<count; i++){
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				View itemView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_fhsp_item_layout, null);
				TextView ndView = (TextView)itemView.findViewById(R.id.txt_fhsp_nd);
				TextView faView = (TextView)itemView.findViewById(R.id.txt_fhsp_fa);
				TextView dateView = (TextView)itemView.findViewById(R.id.txt_fhsp_cqr);
				ndView.setText(jsonObject.getString("fhnd"));
				faView.setText(jsonObject.getString("fhfa"));
				dateView.setText(jsonObject.getString("cqrq"));
				ndView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
				faView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
				dateView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
				ll_fhsp.addView(itemView);
			}
		}
	}

	/**
	 * The listener's field initializer captures the current stockCode at this moment, which is
	 * what the later reply check compares against.
	 */
	private void requestGaiKuang() {
		NewsRequests.requestCompanyProfile(stockCode, new GaiKuangListener(mActivity));
	}

	private void requestZygc() {
		NewsRequests.requestMainBusiness(stockCode, new ZygcListener(mActivity));
	}

	/**
	 * Rows are built from parallel arrays indexed up to resp_count, so each array must hold at
	 * least that many entries; a count of 0 just clears the list.
	 */
	private void showZygc(MainBusinessProtocol protocol) {
		ll_zygc.removeAllViews();
		for(int i = 0; i< protocol.resp_count; i++){
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_item_layout, null);
			TextView titleView = (TextView)itemView.findViewById(R.id.txt_hq_zx_item_title);
			TextView valueView = (TextView)itemView.findViewById(R.id.txt_hq_zx_item_value);
			titleView.setText(protocol.resp_ywmc[i]);
			valueView.setText(protocol.resp_ywsr[i]);
			titleView.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
			valueView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			ll_zygc.addView(itemView);
		}
	}

	private void requestFhsp() {
		NewsRequests.requestBonusPlan(stockCode, new FhspListener(mActivity));
	}
	
	/**
	 * This mirrors the cached bonus loop at 150 but reads parallel response arrays; a count of 0
	 * leaves the container empty.
	 */
	private void showFhsp(BonusPlanProtocol protocol) {
		ll_fhsp.removeAllViews();
		for(int i=0; i<protocol.resp_count; i++){
			View itemView = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_fhsp_item_layout, null);
			TextView ndView = (TextView)itemView.findViewById(R.id.txt_fhsp_nd);
			TextView faView = (TextView)itemView.findViewById(R.id.txt_fhsp_fa);
			TextView dateView = (TextView)itemView.findViewById(R.id.txt_fhsp_cqr);
			ndView.setText(protocol.resp_fhnd[i]);
			faView.setText(protocol.resp_fhfa[i]);
			dateView.setText(protocol.resp_cqrq[i]);
			ndView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			faView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			dateView.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			ll_fhsp.addView(itemView);
		}
	}

	/**
	 * First link of the request chain; it fills the fixed profile fields rather than a row list.
	 */
	private class GaiKuangListener extends ProtocolCallback {
		/**
		 * Initialised when the listener is constructed, not when the reply arrives.
		 */
		private final String code = stockCode;

		public GaiKuangListener(Activity activity) {
			super(activity);
		}

		/**
		 * The error hooks are empty, so a failed request changes no views and the cached or
		 * previous text stays visible.
		 */
		@Override
		protected void onServerError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onSuccess(ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onSuccess(protocolStatus, protocol);
			// TextUtils.equals also treats two nulls as equal. For example, after
			// loadStock("600000") and then loadStock("000001"), a late profile reply for 600000 is
			// dropped here.
			if(!TextUtils.equals(code, stockCode))
				return;
			CompanyProfileProtocol gsgk = (CompanyProfileProtocol) protocol;
			txt_gsmc.setText(gsgk.resp_gsmc);
			txt_ssrq.setText(gsgk.resp_ssrq);
			txt_fxjg.setText(gsgk.resp_fxjg);
			txt_fxsl.setText(gsgk.resp_fxsl+"万股");
			txt_ssdq.setText(gsgk.resp_ssdq);
			txt_sshy.setText(gsgk.resp_sshy);
			txt_zyyw.setText(gsgk.resp_zyyw);
			// Skipping empty news keeps an earlier good cache entry. The key matches what
			// fillFromCache reads, and stockCode equals code here because of the check above.
			if(!StringUtils.isEmpty(gsgk.resp_news))
				kdsCache.put("GSGK_"+stockCode, gsgk.resp_news);
		}

		// Chains the next request once this one has finished
		@Override
		protected void onShowStatus(int showStatus, ProtocolStatus protocolStatus) {
			super.onShowStatus(showStatus, protocolStatus);
			// This runs whether onSuccess applied the reply or returned early, and the next
			// request uses the current stockCode, so after a switch the chain continues for the
			// new stock.
			requestZygc();
		}

		@Override
		protected void onSentTimeout(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onParseError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onNetError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onConnError(ProtocolStatus protocolStatus) {
		}
	}

	/**
	 * Second link: it rebuilds the income rows through showZygc and, from its onShowStatus hook,
	 * starts the bonus plan request.
	 */
	private class ZygcListener extends ProtocolCallback {
		/**
		 * Captured at construction, which happens inside requestZygc, so it holds the stockCode
		 * current when the previous link fired.
		 */
		private final String code = stockCode;

		public ZygcListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onSuccess(ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onSuccess(protocolStatus, protocol);
			if(!TextUtils.equals(code, stockCode))
				return;
			MainBusinessProtocol zygc = (MainBusinessProtocol) protocol;
			showZygc(zygc);
			// The cache is written after the views, so a reply with empty news still updates the
			// screen but leaves the stored entry alone.
			if(!StringUtils.isEmpty(zygc.resp_news))
				kdsCache.put("ZYGC_"+stockCode, zygc.resp_news);
		}

		@Override
		protected void onShowStatus(int showStatus, ProtocolStatus protocolStatus) {
			super.onShowStatus(showStatus, protocolStatus);
			// Like the first link, this is unconditional and reads the current stockCode through
			// requestFhsp.
			requestFhsp();
		}

		@Override
		protected void onSentTimeout(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onParseError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onNetError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onConnError(ProtocolStatus protocolStatus) {
		}
	}
	
	/**
	 * Last link: it has no onShowStatus override, so no further request follows.
	 */
	private class FhspListener extends ProtocolCallback {
		private final String code = stockCode;

		public FhspListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onServerError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onSuccess(ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onSuccess(protocolStatus, protocol);
			// A bonus reply for an earlier code is discarded before any rows are rebuilt or the
			// cache is touched.
			if(!TextUtils.equals(code, stockCode))
				return;
			BonusPlanProtocol fhsp = (BonusPlanProtocol) protocol;
			showFhsp(fhsp);
			// The entry written here is what the cached bonus section reads under the FHSP_ key on
			// the next loadStock for this code.
			if(!StringUtils.isEmpty(fhsp.resp_news))
				kdsCache.put("FHSP_"+stockCode, fhsp.resp_news);
		}

		@Override
		protected void onSentTimeout(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onParseError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onNetError(ProtocolStatus protocolStatus) {
		}

		@Override
		protected void onConnError(ProtocolStatus protocolStatus) {
		}
		
	}
}
