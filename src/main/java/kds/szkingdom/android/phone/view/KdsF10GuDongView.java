/*
 * Fills one section of a stock detail page with four summary values, a list of holders and a list
 * of fund holdings. It shows cached content first and then sends three server requests one after
 * another. loadData must be called first, because it sets the activity and stock code that every
 * request and cache key uses. Each callback writes its response into the views found in the
 * constructor and stores the raw response under a per-stock cache key. Each callback's
 * onShowStatus hook then starts the next request.
 */
package kds.szkingdom.android.phone.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.NewsRequests;
import com.fennovik.android.phone.utils.KdsCacheManager;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.news.EquityInfoProtocol;
import com.fennovik.common.protocol.news.FundHoldingsProtocol;
import com.fennovik.common.protocol.news.ShareholderProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description f10详情 --公司概况 --股东研究
 */
public class KdsF10GuDongView extends LinearLayout {
	/**
	 * Label views for the four summary values; only their color is set here, so their text comes
	 * from the layout.
	 */
	private TextView txt_zgb_title;
	private TextView txt_ltag_title;
	private TextView txt_gdrs_title;
	private TextView txt_rjcg_title;

	/**
	 * Value views for the four summary values, written from the cache and from EquityInfoProtocol
	 * responses; the first two always get the 万股 suffix appended.
	 */
	private TextView txt_zgb;
	private TextView txt_ltag;
	private TextView txt_gdrs;
	private TextView txt_rjcg;

	private TextView txt_gd_gd;//表头-------股东
	private TextView txt_gd_zb;//表头-------占比（%）
	private TextView txt_gd_bd;//表头-------持股变动

	/**
	 * Row containers for the holder list and the fund list; every refill clears them first, so
	 * server rows replace cached rows instead of being appended after them.
	 */
	private LinearLayout ll_ltgd;
	private LinearLayout ll_jjcg;
	/**
	 * kdsCache is set in the constructor, but mActivity and stockCode stay null until loadData
	 * runs, so the request methods must not be reached before it.
	 */
	private KdsCacheManager kdsCache;
	private Activity mActivity;
	private Context mContext;
	private String stockCode;

	public KdsF10GuDongView(Context context) {
		this(context, null);
	}

	public KdsF10GuDongView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		// Inflating with this view as parent and attach set to true puts the layout's views inside
		// this LinearLayout, which is why the findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_gudong_view, this, true);

		txt_zgb_title = (TextView) findViewById(R.id.txt_gd_zgb_title);
		txt_ltag_title = (TextView) findViewById(R.id.txt_gd_ldag_title);
		txt_gdrs_title = (TextView) findViewById(R.id.txt_gd_gdrs_title);
		txt_rjcg_title = (TextView) findViewById(R.id.txt_gd_rjcg_title);

		txt_zgb = (TextView) findViewById(R.id.txt_gd_zgb);
		txt_ltag = (TextView) findViewById(R.id.txt_gd_ldag);
		txt_gdrs = (TextView) findViewById(R.id.txt_gd_gdrs);
		txt_rjcg = (TextView) findViewById(R.id.txt_gd_rjcg);

		txt_gd_gd = (TextView) findViewById(R.id.txt_gd_gd);
		txt_gd_zb = (TextView) findViewById(R.id.txt_gd_zb);
		txt_gd_bd = (TextView) findViewById(R.id.txt_gd_bd);
		// The fund table header views are only colored once, so locals are enough and no field
		// keeps them.
		TextView txt_jjcg_gd = (TextView) findViewById(R.id.txt_jjcg_gd);
		TextView txt_jjcg_zb = (TextView) findViewById(R.id.txt_jjcg_zb);
		TextView txt_jjcg_bd = (TextView) findViewById(R.id.txt_jjcg_bd);

		TextView tx_jbxx_title = (TextView) findViewById(R.id.tx_jbxx_title);
		// Titles and headers use the title color key and values use the other key; each color is
		// read once here, so a later skin change does not recolor these views unless this code
		// runs again.
		tx_jbxx_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		TextView tx_sdltgd_title = (TextView) findViewById(R.id.tx_sdltgd_title);
		tx_sdltgd_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		TextView tx_jjcg_title = (TextView) findViewById(R.id.tx_jjcg_title);
		tx_jjcg_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		txt_zgb_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_ltag_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gdrs_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_rjcg_title.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		txt_zgb.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_ltag.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_gdrs.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_rjcg.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));

		txt_gd_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gd_zb.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gd_bd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		txt_jjcg_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jjcg_zb.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jjcg_bd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));

		ll_ltgd = (LinearLayout) findViewById(R.id.ll_ltgd_list);
		ll_jjcg = (LinearLayout) findViewById(R.id.ll_jjcg_list);

		// All seven dividers share one color key, so changing that key recolors every divider in
		// the section.
		findViewById(R.id.hq_f10_gaikuang_bottomDivide1).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));
		findViewById(R.id.hq_f10_gaikuang_bottomDivide2).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));
		findViewById(R.id.hq_f10_gaikuang_bottomDivide3).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));
		findViewById(R.id.hq_f10_gaikuang_bottomDivide4).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));
		findViewById(R.id.hq_f10_gaikuang_bottomDivide5).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));
		findViewById(R.id.hq_f10_gaikuang_bottomDivide6).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));
		findViewById(R.id.hq_f10_gaikuang_below_titleDivide).setBackgroundColor(
				ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xFFEDF0F5));

		// Fetched here so that showCachedData and all three callbacks read and write the same
		// cache object.
		kdsCache = KdsCacheManager.getInstance(this.mContext);
	}

	/**
	 * A JSONException from the cache, for example a stored summary missing the zgb key, is printed
	 * and skipped: sections filled before it stay, later cached sections are not shown, and the
	 * request chain still starts.
	 */
	public void loadData(Activity act, String stockcode) {
		this.mActivity = act;
		this.stockCode = stockcode;
		try {
			showCachedData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestEquityInfo();//股本情况
	}

	/**
	 * Reads three cache entries keyed by prefix plus stock code, e.g. GBQK_000001 for code 000001.
	 * A section is skipped when its entry is null or has no news key; a missing inner key or wrong
	 * type throws JSONException, which ends the method and leaves the following sections
	 * untouched.
	 */
	private void showCachedData() throws JSONException {
		JSONObject cacheGBQK = kdsCache.getCache("GBQK_" + stockCode);// 股本情况
		if (cacheGBQK != null && cacheGBQK.has("news")) {
			JSONObject newsObj = cacheGBQK.getJSONObject("news");
			txt_zgb.setText(newsObj.getString("zgb") + "万股");
			txt_ltag.setText(newsObj.getString("ltag") + "万股");
			txt_gdrs.setText(newsObj.getString("gdrs"));
			txt_rjcg.setText(newsObj.getString("rjcg"));
		}

		JSONObject cacheGDYJ = kdsCache.getCache("GDYJ_" + stockCode);// 股东研究
		if (cacheGDYJ != null && cacheGDYJ.has("news")) {
			JSONObject news = cacheGDYJ.getJSONObject("news");
			// Holder rows sit in the array under key 2 inside the news object, whereas the fund
			// entry's news value is itself the array.
			JSONArray array = news.getJSONArray("2");
			int length = array.length();
			// Clearing only after the array was found keeps the existing rows when the cached
			// entry lacks key 2.
			ll_ltgd.removeAllViews();
			for (int i = 0; i < length; i++) {
				JSONObject jsonobject = array.getJSONObject(i);
				// Inflating with a null parent means the item root's layout attributes are not
				// applied; addView then gives the row the container's default layout parameters.
				View gd_view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
				TextView txt_zx_gd = (TextView) gd_view.findViewById(R.id.txt_zx_gd);
				TextView txt_zx_zb = (TextView) gd_view.findViewById(R.id.txt_zx_zb);
				TextView txt_zx_bd = (TextView) gd_view.findViewById(R.id.txt_zx_bd);

				txt_zx_gd.setText(jsonobject.getString("gdmc"));
				// The percentage key here is zgbbl, while the fund section reads zgbl; swapping
				// them makes getString throw.
				txt_zx_zb.setText(jsonobject.getString("zgbbl"));
				txt_zx_bd.setText(jsonobject.getString("cgbd"));

				txt_zx_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
				txt_zx_zb.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
				txt_zx_bd.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));

				ll_ltgd.addView(gd_view);
			}
		}

		JSONObject cacheJJCG = kdsCache.getCache("JJCG_" + stockCode);// 基金持股
		if (cacheJJCG != null && cacheJJCG.has("news")) {
			// Unlike the holder entry, news is read directly as an array here, so a cached object
			// under news throws JSONException.
			JSONArray array = cacheJJCG.getJSONArray("news");
			int length = array.length();
			ll_jjcg.removeAllViews();
			for (int i = 0; i < length; i++) {
				JSONObject jsonobject = array.getJSONObject(i);
				View gd_view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
				TextView txt_zx_gd = (TextView) gd_view.findViewById(R.id.txt_zx_gd);
				TextView txt_zx_zb = (TextView) gd_view.findViewById(R.id.txt_zx_zb);
				TextView txt_zx_bd = (TextView) gd_view.findViewById(R.id.txt_zx_bd);

				txt_zx_gd.setText(jsonobject.getString("jjmc"));
				txt_zx_zb.setText(jsonobject.getString("zgbl"));
				txt_zx_bd.setText(jsonobject.getString("cgbd"));

				txt_zx_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
				txt_zx_zb.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
				txt_zx_bd.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));

				ll_jjcg.addView(gd_view);
			}
		}

	}

	/**
	 * 请求股本情况信息
	 */
	private void requestEquityInfo() {
		// Starts the first request of the chain; the response comes back through EquityCallback.
		NewsRequests.requestBonusDetail(stockCode, new EquityCallback(mActivity));
	}

	/**
	 * Handles the summary response and then starts the holder request from onShowStatus. The five
	 * error hooks have empty bodies, so in those cases this view changes nothing and any cached
	 * values stay on screen. Whether the chain still continues then depends on when the base class
	 * calls onShowStatus.
	 */
	private class EquityCallback extends ProtocolCallback {
		public EquityCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			EquityInfoProtocol g = (EquityInfoProtocol) protocol;
			// The values are concatenated as they arrive, so a null resp_zgb would show as null
			// followed by the suffix.
			txt_zgb.setText(g.resp_zgb + "万股");
			txt_ltag.setText(g.resp_ltag + "万股");
			txt_gdrs.setText(g.resp_gdrs);
			txt_rjcg.setText(g.resp_rjcg);
			// Only a non-empty raw response is cached, so an empty reply leaves the previous GBQK
			// entry for the next showCachedData.
			if (!StringUtils.isEmpty(g.resp_news)) {
				kdsCache.putCache("GBQK_" + stockCode, g.resp_news);
			}
		}

		@Override
		protected void onShowStatus(int infoType, ProtocolStatus status) {
			// super runs before the next request is sent, so the base class has handled this
			// status first.
			super.onShowStatus(infoType, status);
			requestShareholderData();
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
		}

		@Override
		protected void onServerError(ProtocolStatus status) {
		}

		@Override
		protected void onParseError(ProtocolStatus status) {
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
		}
	}

	/**
	 * 请求股东研究数据
	 */
	private void requestShareholderData() {
		NewsRequests.requestShareholderStudy(stockCode, new ShareholderCallback(mActivity));
	}

	/**
	 * Works like EquityCallback: rows come from the parsed arrays, the raw news is cached under
	 * the GDYJ prefix, and onShowStatus starts the fund request.
	 */
	private class ShareholderCallback extends ProtocolCallback {
		public ShareholderCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			ShareholderProtocol shareholders = (ShareholderProtocol) protocol;
			showShareholders(shareholders);
			// Rows are drawn before caching, so the screen updates even when resp_news is empty
			// and nothing is stored.
			if (!StringUtils.isEmpty(shareholders.resp_news)) {
				kdsCache.putCache("GDYJ_" + stockCode, shareholders.resp_news);
			}

		}

		@Override
		protected void onShowStatus(int infoType, ProtocolStatus status) {
			super.onShowStatus(infoType, status);
			requestFundHoldings();
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
		}

		@Override
		protected void onServerError(ProtocolStatus status) {
		}

		@Override
		protected void onParseError(ProtocolStatus status) {
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
		}
	}

	/**
	 * 展示股东研究数据
	 */
	private void showShareholders(ShareholderProtocol shareholders) {
		// Builds one row per index below resp_count2; resp_gdmc2, resp_zgbbl2 and resp_cgbd2 must
		// each hold at least that many entries or the loop throws ArrayIndexOutOfBoundsException.
		// With a count of 0, the list is just left empty.
		ll_ltgd.removeAllViews();
		for (int i = 0; i < shareholders.resp_count2; i++) {
			View ltgd_view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
			TextView txt_zx_gd = (TextView) ltgd_view.findViewById(R.id.txt_zx_gd);
			TextView txt_zx_zb = (TextView) ltgd_view.findViewById(R.id.txt_zx_zb);
			TextView txt_zx_bd = (TextView) ltgd_view.findViewById(R.id.txt_zx_bd);

			txt_zx_gd.setText(shareholders.resp_gdmc2[i]);
			txt_zx_zb.setText(shareholders.resp_zgbbl2[i]);
			txt_zx_bd.setText(shareholders.resp_cgbd2[i]);

			txt_zx_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
			txt_zx_zb.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			txt_zx_bd.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));

			ll_ltgd.addView(ltgd_view);
		}
	}

	/**
	 * 请求基金持股
	 */
	private void requestFundHoldings() {
		NewsRequests.requestFundHoldings(stockCode, new FundHoldingsCallback(mActivity));
	}

	/**
	 * Last link of the chain: it does not override onShowStatus, so no further request follows it.
	 */
	private class FundHoldingsCallback extends ProtocolCallback {
		public FundHoldingsCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			FundHoldingsProtocol fundHoldings = (FundHoldingsProtocol) protocol;
			showFundHoldings(fundHoldings);
			// Raw fund data is cached under the JJCG prefix, which showCachedData reads as a news
			// array.
			if (!StringUtils.isEmpty(fundHoldings.resp_news)) {
				kdsCache.putCache("JJCG_" + stockCode, fundHoldings.resp_news);
			}
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
		}

		@Override
		protected void onServerError(ProtocolStatus status) {
		}

		@Override
		protected void onParseError(ProtocolStatus status) {
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
		}
	}

	/**
	 * 展示基金持股的数据
	 */
	private void showFundHoldings(FundHoldingsProtocol fundHoldings) {
		// Builds one row per index below resp_count; resp_jjmc, resp_zgbl and resp_cgbd must each
		// have at least that many entries. For example, a count of 3 reads indexes 0, 1 and 2 of
		// all three arrays.
		ll_jjcg.removeAllViews();
		for (int i = 0; i < fundHoldings.resp_count; i++) {
			View jjcg_view = LayoutInflater.from(mContext).inflate(R.layout.kds_hq_zx_f10_gd_item_layout, null);
			TextView txt_zx_gd = (TextView) jjcg_view.findViewById(R.id.txt_zx_gd);
			TextView txt_zx_zb = (TextView) jjcg_view.findViewById(R.id.txt_zx_zb);
			TextView txt_zx_bd = (TextView) jjcg_view.findViewById(R.id.txt_zx_bd);

			txt_zx_gd.setText(fundHoldings.resp_jjmc[i]);
			txt_zx_zb.setText(fundHoldings.resp_zgbl[i]);
			txt_zx_bd.setText(fundHoldings.resp_cgbd[i]);

			txt_zx_gd.setTextColor(SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
			txt_zx_zb.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));
			txt_zx_bd.setTextColor(SkinManager.getColor("gegudetail_zx_title_textColor"));

			ll_jjcg.addView(jjcg_view);
		}
	}
}
