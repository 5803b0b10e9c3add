/*
 * Shows a stock's financial summary in three groups (profit, balance sheet and cash flow) inside a
 * LinearLayout that inflates its own layout. The constructor binds the value and label TextViews
 * and paints them and the dividers with skin colors. loadData first fills the values from a local
 * cache entry keyed by the stock code, then sends a network request. An inner callback writes the
 * reply to the screen only if the view still shows the same stock, and stores the raw news payload
 * in the cache under the code the request was sent for. stockCode is the shared state read by the
 * cache path, the callback and the cache key.
 */
package kds.fennovik.android.phone.view;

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
import com.fennovik.common.protocol.finance.FinanceInfoResponse;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import com.zentalix.skin.ColorConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  个股资讯--F10界面--财务
 */
public class KdsF10CaiWuView extends LinearLayout {
	/**
	 * Set on each loadData call and handed to the response callback's constructor; it stays null
	 * until loadData runs.
	 */
	private Activity mActivity;

	/**
	 * Section header for the profit group; like the other two section headers it is only colored
	 * in this class and never given text here.
	 */
	private TextView txt_lirun;//利润
	private TextView txt_mgsy;//每股收益
	private TextView txt_yysr;//营业收入
	private TextView txt_zysrzzl;//主营收入增长率
	private TextView txt_yylr;//营业利润
	private TextView txt_tzsy;//投资收益
	private TextView txt_jlr;//净利润

	private TextView txt_zcfz;//资产负债
	private TextView txt_mgjzc;//每股净资产
	private TextView txt_jzcsyl;//净资产收益率
	private TextView txt_zczj;//总资产
	private TextView txt_fzzj;//负债总计
	private TextView txt_gdqy;//股东权益

	private TextView txt_xjll;//现金流量
	private TextView txt_mgxjl;//每股现金流
	private TextView txt_jyxjlje;//经营现金流净额
	private TextView txt_tzxjlje;//投资现金流净额
	private TextView txt_czxjlje;//筹资现金流净额
	
	/**
	 * Label views beside each value; they get the f10 title color key, while value views and
	 * section headers get a different skin key.
	 */
	private TextView txt_mgsy_title;//每股收益Title
	private TextView txt_yysr_title;//营业收入Title
	private TextView txt_zysrzzl_title;//主营收入Title
	private TextView txt_yylr_title;//营业利润Title
	private TextView txt_tzsy_title;//投资收益
	private TextView txt_jlr_title;//净利润Title 

	private TextView txt_mgjzc_title;//每股净资产Title
	private TextView txt_jzcsyl_title;//净资产收益率Title
	private TextView txt_zczj_title;//总资产Title
	private TextView txt_fzzj_title;//负债总计Title
	private TextView txt_gdqy_title;//股东权益Title

	private TextView txt_mgxjl_title;//每股现金流Title
	private TextView txt_jyxjlje_title;//经营现金流净额Title
	private TextView txt_tzxjlje_title;//投资现金流净额Title
	private TextView txt_czxjlje_title;//筹资现金流净额Title
	
	/**
	 * Passes null attributes so that instances built in code and instances built from XML share
	 * one setup path.
	 */
	public KdsF10CaiWuView(Context context) {
		this(context, null);
	}

	public KdsF10CaiWuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With attachToRoot true, inflate adds the layout under this view and returns this view
		// itself, so view.findViewById and the plain findViewById calls in initViews search the
		// same tree.
		View view = LayoutInflater.from(context).inflate(R.layout.kds_hq_f10_caiwu_view, this, true);
		initViews(view);
		// Assigned after initViews, which does not use it; showCachedData and the callback both
		// depend on it being set.
		kdsCache = KdsCacheManager.getInstance(context);
	}

	/**
	 * Only binds and colors views and sets no values, so each value view keeps the layout's
	 * initial text until showCachedData or setData runs.
	 */
	private void initViews(View view) {
		txt_lirun = (TextView) view.findViewById(R.id.txt_f10_lirun);
		txt_mgsy = (TextView) view.findViewById(R.id.txt_lirun_mgsy);
		txt_yysr = (TextView) view.findViewById(R.id.txt_lirun_yysr);
		txt_zysrzzl = (TextView) view.findViewById(R.id.txt_lirun_zysrzzl);
		txt_yylr = (TextView) view.findViewById(R.id.txt_lirun_yylr);
		txt_tzsy = (TextView) view.findViewById(R.id.txt_lirun_tzsy);
		txt_jlr = (TextView) view.findViewById(R.id.txt_lirun_jlr);
		
		txt_zcfz = (TextView) view.findViewById(R.id.txt_f10_zichanfuzhai);
		txt_mgjzc = (TextView) view.findViewById(R.id.txt_zcfz_mgjzc);
		txt_jzcsyl = (TextView) view.findViewById(R.id.txt_zcfz_jzcsyl);
		txt_zczj = (TextView) view.findViewById(R.id.txt_zcfz_zczj);
		txt_fzzj = (TextView) view.findViewById(R.id.txt_zcfz_fzzj);
		txt_gdqy = (TextView) view.findViewById(R.id.txt_zcfz_gdqy);
		
		txt_xjll = (TextView) view.findViewById(R.id.txt_f10_xianjinliuliang);
		txt_mgxjl = (TextView) view.findViewById(R.id.txt_xjll_mgxjl);
		txt_jyxjlje = (TextView) view.findViewById(R.id.txt_xjll_jjxjlje);
		txt_tzxjlje = (TextView) view.findViewById(R.id.txt_xjll_tzxjlje);
		txt_czxjlje = (TextView) view.findViewById(R.id.txt_xjll_czxjlje);
		
		txt_mgsy_title = (TextView) view.findViewById(R.id.txt_lirun_mgsy_title);
		txt_yysr_title = (TextView) view.findViewById(R.id.txt_lirun_yysr_title);
		txt_zysrzzl_title = (TextView) view.findViewById(R.id.txt_lirun_zysrzzl_title);
		txt_yylr_title = (TextView) view.findViewById(R.id.txt_lirun_yylr_title);
		txt_tzsy_title = (TextView) view.findViewById(R.id.txt_lirun_tzsy_title);
		txt_jlr_title = (TextView) view.findViewById(R.id.txt_lirun_jlr_title);

		txt_mgjzc_title = (TextView) view.findViewById(R.id.txt_zcfz_mgjzc_title);
		txt_jzcsyl_title = (TextView) view.findViewById(R.id.txt_zcfz_jzcsyl_title);
		txt_zczj_title = (TextView) view.findViewById(R.id.txt_zcfz_zczj_title);
		txt_fzzj_title = (TextView) view.findViewById(R.id.txt_zcfz_fzzj_title);
		txt_gdqy_title = (TextView) view.findViewById(R.id.txt_zcfz_gdqy_title);

		txt_mgxjl_title = (TextView) view.findViewById(R.id.txt_xjll_mgxjl_title);
		txt_jyxjlje_title = (TextView) view.findViewById(R.id.txt_xjll_jjxjlje_title);
		txt_tzxjlje_title = (TextView) view.findViewById(R.id.txt_xjll_tzxjlje_title);
		txt_czxjlje_title = (TextView) view.findViewById(R.id.txt_xjll_czxjlje_title);
		
		// These three heading views are looked up but not kept in fields, because they only need a
		// color once.
		TextView tx_lrb = (TextView)findViewById(R.id.tx_lrb_title);
		tx_lrb.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		TextView tx_zcfzb = (TextView)findViewById(R.id.tx_zcfzb_title);
		tx_zcfzb.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		TextView tx_xjll = (TextView)findViewById(R.id.tx_xjll_title);
		tx_xjll.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		txt_mgsy_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_yysr_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_zysrzzl_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_yylr_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_tzsy_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jlr_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_mgjzc_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jzcsyl_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_zczj_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_fzzj_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_gdqy_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_mgxjl_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_jyxjlje_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_tzxjlje_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		txt_czxjlje_title.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_f10_title_textColor"));
		
		txt_lirun.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_mgsy.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_yysr.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zysrzzl.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_yylr.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_tzsy.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_jlr.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zcfz.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_mgjzc.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_jzcsyl.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_zczj.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_fzzj.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_gdqy.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_xjll.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_mgxjl.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_jyxjlje.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_tzxjlje.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		txt_czxjlje.setTextColor(kds.szkingdom.commons.android.theme.SkinManager.getColor("gegudetail_zx_title_textColor"));
		
		// All three dividers read the same color key, so they always match each other.
		findViewById(R.id.hq_f10_gaikuang_bottomDivide1)
		.setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
		findViewById(R.id.hq_f10_gaikuang_bottomDivide2)
		.setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
		findViewById(R.id.hq_f10_gaikuang_below_titleDivide)
		.setBackgroundColor(ColorConfig.getColor("gegudetail_zx_f10_divider_bgColor", 0xffedf0f5));
	}

	/**
	 * Read by showCachedData and written by the callback, both using the key form CWXX_ plus the
	 * stock code.
	 */
	private KdsCacheManager kdsCache;
	/**
	 * The stock currently shown; each loadData overwrites it, and the callback compares against it
	 * to drop replies for stocks no longer shown.
	 */
	private String stockCode;

	/**
	 * Can be called repeatedly for different stocks; each call creates a new callback and sends a
	 * new request.
	 */
	public void loadData(Activity activity, String stockCode) {
		mActivity = activity;
		this.stockCode = stockCode;

		// Reads the cache first so the screen shows the last saved figures at once, and the
		// network reply overwrites them later. With no cache entry the views keep whatever they
		// showed before, including values of a previous stock.
		showCachedData();

		// The callback is built after stockCode is set, so its requestCode field captures the code
		// for this call.
		NewsRequests.requestFinancialInfo(stockCode, new CaiWuResponseHandler(
				mActivity));
	}

	private void showCachedData() {
		// Same key form as the callback's put; for example, stock 600000 gives CWXX_600000.
		String cacheKey = "CWXX_" + stockCode;
		JSONObject jsonObject = kdsCache.get(cacheKey);
		// An entry without a news object is ignored rather than treated as an error.
		if (jsonObject != null && jsonObject.has("news")) {
			try {
				JSONObject cwObject = jsonObject.getJSONObject("news");
				
				// getString throws JSONException for a missing key, which stops filling at that
				// field: views set before it show the cached values, and the rest keep their prior
				// text.
				txt_mgsy.setText(cwObject.getString("mgsy"));
				// Amount fields get the unit suffix 万元 appended; the per-share and rate fields
				// (mgsy, zysrzzl, mgjzc, jzcsyl, mgxjl) are shown as stored, with no unit.
				txt_yysr.setText(cwObject.getString("yysr") + "万元");
				txt_zysrzzl.setText(cwObject.getString("zysrzzl"));
				txt_yylr.setText(cwObject.getString("yylr") + "万元");
				txt_tzsy.setText(cwObject.getString("tzsy") + "万元");
				txt_jlr.setText(cwObject.getString("jlr") + "万元");
				
				txt_mgjzc.setText(cwObject.getString("mgjzc"));
				txt_jzcsyl.setText(cwObject.getString("jzcsyl"));
				txt_zczj.setText(cwObject.getString("zczj") + "万元");
				txt_fzzj.setText(cwObject.getString("fzzj") + "万元");
				txt_gdqy.setText(cwObject.getString("gdqy") + "万元");
				
				txt_mgxjl.setText(cwObject.getString("mgxjl"));
				txt_jyxjlje.setText(cwObject.getString("jyxjlje") + "万元");
				txt_tzxjlje.setText(cwObject.getString("tzxjlje") + "万元");
				txt_czxjlje.setText(cwObject.getString("czxjlje") + "万元");
				
			} catch (JSONException e) {
				// A parse failure is only logged; the view may be left partly filled, and the
				// network reply can still fill it.
				e.printStackTrace();
			}
		}
	}

	/**
	 * One instance per loadData call; as an inner class it can read the outer view's current
	 * stockCode and write its views.
	 */
	private class CaiWuResponseHandler extends ProtocolCallback {

		/**
		 * Field initializers run when the handler is constructed, so this captures the code at
		 * request time, while the outer stockCode may change later.
		 */
		private final String requestCode = stockCode;

		public CaiWuResponseHandler(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol aProtocol) {
			// The superclass success handling runs first, before any view is touched.
			super.onSuccess(status, aProtocol);
			FinanceInfoResponse rsp = (FinanceInfoResponse) aProtocol;
			// Null-aware equality, where two nulls count as a match. Example: loadData("600000")
			// then loadData("000001"); if the 600000 reply arrives last, requestCode "600000"
			// differs from stockCode "000001", so the screen keeps the figures for 000001, yet the
			// reply is still cached under CWXX_600000 below.
			if (requestCode == null ? stockCode == null : requestCode.equals(stockCode)) {
				setData(rsp);
			}

			// Caches only when resp_news is non-empty, so an empty reply never replaces an earlier
			// good cache entry; the screen has already been updated by setData if the stock is still current.
			if (!StringUtils.isEmpty(rsp.resp_news)) {
				// The key uses the stock code copied when the request was sent.
				String cacheKey = "CWXX_" + requestCode;
				kdsCache.put(cacheKey, rsp.resp_news);
			}
		}

		/**
		 * The error callbacks are empty and do not call super, so after any failure the view keeps
		 * its cached or earlier values.
		 */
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

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
			
		}

	}


	/**
	 * Mirrors showCachedData field for field and unit for unit, but takes the values from the
	 * parsed response fields instead of the cache JSON; both must change together when a figure is
	 * added.
	 */
	private void setData(FinanceInfoResponse rsp) {
		txt_mgsy.setText(rsp.resp_mgsy);
		txt_yysr.setText(rsp.resp_yysr+ "万元");
		txt_zysrzzl.setText(rsp.resp_zysrzzl);
		txt_yylr.setText(rsp.resp_yylr + "万元");
		txt_tzsy.setText(rsp.resp_tzsy + "万元");
		txt_jlr.setText(rsp.resp_jlr + "万元");
		
		txt_mgjzc.setText(rsp.resp_mgjzc);
		txt_jzcsyl.setText(rsp.resp_jzcsyl);
		txt_zczj.setText(rsp.resp_zczj + "万元");
		txt_fzzj.setText(rsp.resp_fzzj + "万元");
		txt_gdqy.setText(rsp.resp_gdqy + "万元");
		
		txt_mgxjl.setText(rsp.resp_mgxjl);
		txt_jyxjlje.setText(rsp.resp_jyxjlje + "万元");
		txt_tzxjlje.setText(rsp.resp_tzxjlje + "万元");
		txt_czxjlje.setText(rsp.resp_czxjlje + "万元");
	}
}
