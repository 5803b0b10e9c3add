/*
 * Builds and refreshes the quote header shown above a security's chart. It has a price row, an
 * open and close row, and a lower block that depends on the security type and can expand and
 * collapse. setStockType maps a numeric main type to a set of boolean flags, inflates one of
 * several layouts into this LinearLayout and binds that layout's views. setQuoteData (minute data)
 * and setStockData (K-line data) copy a response into PriceValue and string fields, then run the
 * update methods that match the bound layout. A type must be set before any update runs, either
 * directly or through the first data call, because the update methods write to views that only the
 * bind methods look up.
 */
package kds.szkingdom.android.phone.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.PermissionChecker;
import com.fennovik.android.phone.view.FenshiColors;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.fennovik.commons.util.DateUtil;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivity;
import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * The constructors only store the context, so the header is empty until setStockType runs, either
 * directly or through the first setQuoteData or setStockData call.
 */
public class HQTitle extends LinearLayout {
	private Context context;

	/**
	 * The cas_* and vcm_* fields are public and are filled only by setQuoteData, and only when
	 * isSupportCircuitBreakers is true. When the response leaves them empty, cas_* fall back to
	 * "0" and vcm_* to the empty string. updateGgtViews reads them to build the bracketed
	 * reference-price text.
	 */
	public String cas_lowPrice;// 动态参考价的下限
	public String vcm_refPrice;// 限制交易的参考价
	public String vcm_upPrice;// 限制交易的最高价
	public String vcm_lowPrice;// 限制交易的最低价
	public String cas_refPrice;// 动态参考价
	public String cas_upPrice;// 动态参考价的上限
	/**
	 * direction is read by updateGgtViews. B, S and N, in any case, map to string resources; an
	 * empty value hides the view; any other value is shown as received.
	 */
	public String direction; // 方向
	public String qty; // 未匹配数量
	/**
	 * startTime and endTime are overwritten only when the response carries a non-empty time, so an
	 * empty field keeps the previous quote's value.
	 */
	public String startTime;// 开始时间
	public String endTime;// 结束时间

	// 分时标题部分
	TextView txt_zjcj;
	TextView txt_zd;
	TextView txt_zdf;
	TextView txt_tingpai;
	// 板块走势控件
	TextView txt_fenshi_bk; // 板块
	TextView txt_fenshi_bk_zdf; // 板块涨跌幅

	// 即日开盘部分
	TextView txt_jrkp;
	TextView txt_zrsp;
	TextView txt_cjl;
	TextView txt_hsl;

	TextView txt_title_jrkp;
	TextView txt_title_zrsp;
	TextView txt_title1;
	TextView txt_title2;
	// 个股交易详细部分
	LinearLayout ll_gegu;
	private LinearLayout ll_gegu_ex;
	TextView txt_gegu_zg;
	TextView txt_gegu_zd;
	TextView txt_gegu_cje;
	TextView txt_gegu_syl;
	TextView txt_gegu_zf;
	TextView txt_gegu_lt;
	TextView txt_gegu_np;
	TextView txt_gegu_wp;
	TextView txt_gegu_zsz;

	TextView txt_gegu_title_zg;
	TextView txt_gegu_title_zd;
	TextView txt_gegu_title_cje;
	TextView txt_gegu_title_syl;
	TextView txt_gegu_title_zf;
	TextView txt_gegu_title_lt;
	TextView txt_gegu_title_np;
	TextView txt_gegu_title_wp;
	TextView txt_gegu_title_zsz;

	// 个股期权部分
	TextView txt_ggqq_buyprice;
	TextView txt_ggqq_sellprice;
	TextView txt_ggqq_xingquanjia;
	TextView txt_ggqq_buycount;
	TextView txt_ggqq_sellcount;
	TextView txt_ggqq_chicangliang;
	TextView txt_ggqq_zuigao;
	TextView txt_ggqq_zuidi;
	TextView txt_ggqq_unit;
	TextView txt_ggqq_huancunqi;
	TextView txt_ggqq_cangcha;

	TextView txt_ggqq_title_buyprice;
	TextView txt_ggqq_title_sellprice;
	TextView txt_ggqq_title_xingquanjia;
	TextView txt_ggqq_title_buycount;
	TextView txt_ggqq_title_sellcount;
	TextView txt_ggqq_title_chicangliang;
	TextView txt_ggqq_title_zuigao;
	TextView txt_ggqq_title_zuidi;
	TextView txt_ggqq_title_unit;
	TextView txt_ggqq_title_huancunqi;
	TextView txt_ggqq_title_cangcha;

	/**
	 * ll_title_bottom is bound only when usesProLayout() is true; in every other layout it stays
	 * unassigned.
	 */
	LinearLayout ll_title_bottom;

	/**
	 * expandArrow is looked up on this HQTitle rather than on the inflated view. Its image is set
	 * from mExpandSVG, so mExpandSVG must be assigned before any bind method runs.
	 */
	private ImageView expandArrow;
	/**
	 * parentHgtGeGu is the measured height of the fully expanded block, and childHgtGeGu is the
	 * height of its first row, which is all that stays visible when collapsed. Both are written by
	 * setupExpandToggle and read by the click listener when it fires, so the last measurement
	 * wins.
	 */
	private int parentHgtGeGu;
	private int childHgtGeGu;

	// 港股通竞价相关
	private LinearLayout ll_ggt_bidding; // 港股通交易信息布局
	private TextView txt_ggt_cjj; // 成交价
	private TextView txt_ggt_ssjjckj; // 实时竞价参考价
	private TextView txt_ggt_wppl; // 未匹配数量
	private TextView txt_ggt_fx; // 方向
	private TextView txt_ggt_ljqj; // 累计区间
	private TextView txt_ggt_ljqjckj; // 累计竞价参考价
	private TextView txt_ggt_cjl; // 成交量
	// 港股通可隐藏布局
	private LinearLayout ll_gegu_layout;
	private LinearLayout ll_ljqj_layout1;
	private LinearLayout ll_ljqj_layout2;
	private RelativeLayout rl_wpplfx_layout;
	private TextView txt_ggt_np;
	private TextView txt_ggt_wp;

	// 沪深指数部分
	LinearLayout ll_hszs;
	TextView txt_hszs_zg;
	TextView txt_hszs_zd;
	TextView txt_hszs_cjl;
	TextView txt_hszs_zjs;
	TextView txt_hszs_pjs;
	TextView txt_hszs_djs;

	TextView txt_hszs_title_zg;
	TextView txt_hszs_title_zd;
	TextView txt_hszs_title_cjl;
	TextView txt_hszs_title_zjs;
	TextView txt_hszs_title_pjs;
	TextView txt_hszs_title_djs;

	// 个股指数部分
	LinearLayout ll_ggzs_layout;
	TextView txt_ggzs_zg;
	TextView txt_ggzs_zd;
	TextView txt_ggzs_52zg;
	TextView txt_ggzs_52zd;
	TextView txt_ggzs_sz;
	TextView txt_ggzs_xd;
	TextView txt_ggzs_pp;

	TextView txt_ggzs_title_zg;
	TextView txt_ggzs_title_zd;
	TextView txt_ggzs_title_52zg;
	TextView txt_ggzs_title_52zd;
	TextView txt_ggzs_title_sz;
	TextView txt_ggzs_title_xd;
	TextView txt_ggzs_title_pp;

	/**
	 * The two color fields are declared above colors and colors2 because field initializers run in
	 * textual order. The arrays copy these values as they are built, and moving the fields below
	 * the arrays would put 0 into those slots.
	 */
	public int clr_fs_red = ColorConfig.getColor("Hq_StockDetail_ZdTextZColor",
			FenshiColors.clr_fs_red);
	public int clr_fs_green = ColorConfig.getColor("Hq_StockDetail_ZdTextDColor",
			FenshiColors.clr_fs_green);

	/**
	 * zd_index is shared by every update method. Each method sets it from a comparison just before
	 * reading colors[zd_index], so a value left over from an earlier step is only reused when
	 * DecimalMath.compare returns something other than -1, 0 or 1.
	 */
	private int zd_index = 1; // 涨跌颜色下标 0跌 1平 2涨
	/**
	 * colors is indexed by zd_index: 0 is a fall (green), 1 is the skin's neutral data color and 2
	 * is a rise (red).
	 */
	private int[] colors = new int[] { clr_fs_green, SkinManager.getColor("geguDetail_topDataText_defaultColor"),
			clr_fs_red };

	/**
	 * colors2 differs from colors only in its neutral slot. Index views read colors2[1] when the
	 * custom style is on.
	 */
	private int[] colors2 = new int[] { clr_fs_green, SkinManager.getColor("GeGuZhiShuTextColor"),
			clr_fs_red };

	private boolean isFutures = false; // 期货
	private boolean isPersonalStock = false; // 个股
	private boolean isHGTStocks = false; // 沪港通
	private boolean isSGTStocks = false; // 深港通

	private boolean isHKStocks = false; // 港股
	private boolean isHKZS = false; // 港股指数
	private boolean isStockIndex = false; // 指数
	private boolean isStockOption = false; // 期权
	private boolean isGzType = false;
	private boolean isB2HStocks = false; // B股转H股

	/**
	 * isShowSuspended keeps the raw suspension flag from the response. bSuspended can later be
	 * cleared to 0 when minute data is present, so the "停牌" label and the "--" placeholders can
	 * disagree on purpose.
	 */
	private boolean isShowSuspended = false; // 是否显示停牌
	private byte bSuspended;// 是否停牌 1停牌

	private int wMarketID;
	private short wType;
	private String sZjs;
	private String sSZ;
	private String sPjs;
	private String sPP;
	private String sDjs;
	private String sXD;
	private String s52zg;
	private String s52zd;
	private String sZxl;
	private String sBKID;
	private String sBK;
	private PriceValue sBKZDF = new PriceValue();

	private PriceValue kfZjcj = new PriceValue();
	private PriceValue kfZd = new PriceValue();
	private PriceValue kfZdf = new PriceValue();
	private PriceValue kfJrkp = new PriceValue();
	private PriceValue kfZrsp = new PriceValue();
	private PriceValue kfZcjl = new PriceValue();
	private PriceValue kfHsl = new PriceValue();
	private PriceValue kfZgcj = new PriceValue();
	private PriceValue kfZdcj = new PriceValue();
	private PriceValue kfZcjje = new PriceValue();
	private PriceValue kfBuyp = new PriceValue();
	private PriceValue kfSelp = new PriceValue();
	private PriceValue kfZsz = new PriceValue(); // 总市值
	private PriceValue kfSyl = new PriceValue(); // 市盈率
	private PriceValue kfZf = new PriceValue(); // 振幅
	private PriceValue kfLt = new PriceValue(); // 流通
	// 港股期权
	private PriceValue kfBuy1Price = new PriceValue(); // 买一价
	private PriceValue kfSell1Price = new PriceValue(); // 卖一价
	private PriceValue kfExercisePrice = new PriceValue(); // 行权价
	private PriceValue kfBuy1Volume = new PriceValue(); // 买一量
	private PriceValue kfSell1Volume = new PriceValue(); // 卖一量
	private PriceValue kfTotalLongPosition = new PriceValue(); // 总持仓量
	private PriceValue kfHighPrice = new PriceValue(); // 高
	private PriceValue kfLowPrice = new PriceValue(); // 低
	private PriceValue kfCangcha = new PriceValue(); // 仓差
	private String contractMultiplierUnit; // 合约单位
	private String surplusDays; // 换存期

	/**
	 * mainType starts at -1 so that the first data call, whose type differs from it, inflates a
	 * layout. The data calls re-inflate only when the type changes.
	 */
	private int mainType = -1;
	/**
	 * textColor and textTitleColor hold -1 until setStockType reads them from the skin. The bind
	 * methods apply them as they look up views, so they must be set first.
	 */
	private int textColor = -1;
	private int textTitleColor = -1;
	/**
	 * Zjcj, Zd and Zdf hold exactly the strings last written to the header by updateFenshiViews,
	 * including the option scaling and the add_str prefix. Callers of the getters therefore read
	 * what is displayed.
	 */
	private String Zjcj = "";
	private String Zd = "";
	private String Zdf = "";
	private int stateColor;

	/**
	 * mExpandSVG and mCollapseSVG are drawable resource ids swapped onto expandArrow as the block
	 * toggles. They are assigned in setStockType before the bind methods use them.
	 */
	private int mExpandSVG;
	private int mCollapseSVG;

	/**
	 * isGuoyuanPro and isSupportCircuitBreakers are read once when the view is built and never
	 * change afterwards. isGuoyuanPro picks the individual-stock layout id and drives
	 * usesProLayout.
	 */
	private boolean isGuoyuanPro = PermissionChecker
			.isProduct(2);
	private boolean isSupportCircuitBreakers = ResourceUtils
			.getBoolean(R.bool.kconfig_isSupportCircuitBreakers);

	/**
	 * isFirstFillData makes the update methods re-measure the collapsible block once after real
	 * text is in place. Only the update methods set it to false, and nothing in this class sets it
	 * back to true.
	 */
	private boolean isFirstFillData = true; // 是否第一次填充数据

	// 类型标签
	private LinearLayout ll_gz_type_group;
	/**
	 * The type-tag views are bound only by bindGzTypeViews, which runs only in the fallback layout
	 * branch and only when is_show_gz_type is true. setGZTypeData checks the same flag before
	 * touching them.
	 */
	private TextView txt_gz_type_title;
	private TextView txt_gz_type_content;

	/**
	 * The getters and setters store plain values with no side effects. updateFenshiViews is the
	 * only method here that calls the setters.
	 */
	public String getZjcj() {
		return Zjcj;
	}

	public void setZjcj(String zjcj) {
		this.Zjcj = zjcj;
	}

	public String getZd() {
		return Zd;
	}

	public void setZd(String zd) {
		this.Zd = zd;
	}

	public String getZdf() {
		return Zdf;
	}

	public void setZdf(String zdf) {
		this.Zdf = zdf;
	}

	public int getStateColor() {
		return stateColor;
	}

	public void setStateColor(int stateColor) {
		this.stateColor = stateColor;
	}

	/**
	 * This delegates with null attributes, which suits creation from code rather than from XML.
	 */
	public HQTitle(Context context) {
		this(context, null);
	}

	public HQTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * 绑定分时顶部的最新价、涨跌、涨跌幅控件
	 */
	private void bindFenshiViews(View view) {
		// The last price, change and change-percent views take the neutral textColor here.
		// updateFenshiViews recolors them on every update, so this only covers the time before the
		// first data call.
		txt_zjcj = (TextView) view.findViewById(R.id.txt_fenshi_zjcj);
		txt_zjcj.setTextColor(textColor);
		txt_zd = (TextView) view.findViewById(R.id.txt_fenshi_zd);
		txt_zd.setTextColor(textColor);
		txt_zdf = (TextView) view.findViewById(R.id.txt_fenshi_zdf);
		txt_zdf.setTextColor(textColor);
		txt_tingpai = (TextView) view.findViewById(R.id.txt_tingpai);

		// The same is_show_fenshi_bk flag guards the sector block in updateFenshiViews. Because
		// the two checks agree, the sector views and SVG are never used unbound.
		if (ResourceUtils.getBoolean(R.bool.is_show_fenshi_bk)) {
			// 板块走势
			txt_fenshi_bk = (TextView) view.findViewById(R.id.txt_fenshi_bk);
			txt_fenshi_bk.setTextColor(textColor);
			txt_fenshi_bk_zdf = (TextView) view
					.findViewById(R.id.txt_fenshi_bk_zdf);
			txt_fenshi_bk_zdf.setTextColor(textColor);
			ll_fenshi_bk = (LinearLayout) view.findViewById(R.id.ll_fenshi_bk);
			svg_fenshi_bk = (SVGView) view.findViewById(R.id.svg_fenshi_bk);
			// The SVG arrow is rendered from a drawable resource under the tag "bk". It stays
			// INVISIBLE until the first update fills in the sector text.
			SVGParserRenderer svgRenderer = new SVGParserRenderer(context,
					R.drawable.hq_fenshi_bk_zdf_right);
			svg_fenshi_bk.setSVGRenderer(svgRenderer, "bk");
			svg_fenshi_bk.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 更新分时顶部的最新价、涨跌、涨跌幅控件
	 */
	private void updateFenshiViews() {
		// updateFenshiViews works out one color index for the top row, then fills price, change
		// and change-percent. For example, price 10.50 against previous close 10.00 gives compare
		// = 1, so zd_index = 2 and all three texts use the rise color.
		String p0Zjcj = "";
		String p0Zd = "";
		String p0Zdf = "";
		// isSpecialType types are never colored as rising or falling. They also show a fixed
		// "0.00" change and "0.00%" change-percent further down.
		if (isSpecialType(wType)) {
			zd_index = 1;
		} else {
			// The price is compared with the previous close using the PriceValue objects, not
			// their display strings.
			switch (DecimalMath.compare(kfZjcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		}
		// 最新价
		if (isSpecialType(wType)) {
			// "--" from PriceValue.toString means there is no last price yet, so the previous
			// close is shown in its place.
			if (kfZjcj.toString().equals("--")) {
				p0Zjcj = kfZrsp.toString();
			} else {
				p0Zjcj = kfZjcj.toString();
			}
		} else {
			// A suspended security shows the previous close in neutral color, whatever the last
			// price field holds.
			if (isShowSuspended) {
				zd_index = 1;
				p0Zjcj = kfZrsp.toString();
			} else {
				if (kfZjcj.toString().equals("--")) {
					p0Zjcj = kfZrsp.toString();
				} else {
					p0Zjcj = kfZjcj.toString();
				}
			}
		}
		// The color is applied before the option rescaling below, because rescaling only changes
		// the text.
		txt_zjcj.setTextColor(colors[zd_index]);
		// For options, the displayed price is divided by 10 and printed with four decimals. For
		// example, "5.0000" becomes 0.5 and then "0.5000".
		if (isStockOption) {
			DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
			p0Zjcj = decimalFormat.format(StringUtils.toFloat(p0Zjcj) / 10.0f);
		}
		txt_zjcj.setText(p0Zjcj);

		// 涨跌
		if (isSpecialType(wType)) {
			p0Zd = "0.00";
		} else {
			// bSuspended, not isShowSuspended, chooses "--" here. When minute data exists,
			// bSuspended was cleared to 0, so the real change is filled in even though the view
			// may stay hidden.
			if (bSuspended == 1) {
				p0Zd = "--";
			} else {
				if (kfZd.toString().equals("--")) {
					p0Zd = "0.00";
				} else {
					p0Zd = kfZd.toString();
				}
			}
		}
		txt_zd.setTextColor(colors[zd_index]);
		if (isStockOption) {
			DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
			p0Zd = decimalFormat.format(StringUtils.toFloat(p0Zd) / 10.0f);
		}
		// Positive values get the add_str resource as a prefix. A value is treated as positive
		// when it is not "--", not "0.00" and contains no minus sign. For example, "0.15" gets the
		// prefix, while "-0.15" and "0.00" stay as they are.
		if (!p0Zd.contains("-") && !"--".equals(p0Zd) && !"0.00".equals(p0Zd)) {
			p0Zd = ResourceUtils.getString(R.string.add_str) + p0Zd;
		}
		txt_zd.setText(p0Zd);

		// 涨跌幅
		if (isSpecialType(wType)) {
			p0Zdf = "0.00%";
		} else {
			if (bSuspended == 1) {
				p0Zdf = "--";
			} else {
				// toStringWithUnit("%") lets PriceValue attach the percent unit itself.
				p0Zdf = kfZdf.toStringWithUnit("%");

			}
		}
		txt_zdf.setTextColor(colors[zd_index]);
		txt_zdf.setText(p0Zdf);
		// 停牌处理
		if (isShowSuspended) {
			// When suspended, the label takes the place of change and change-percent. Both views
			// are made visible again otherwise, because the same views are reused on every update.
			txt_tingpai.setText("停牌");
			txt_tingpai.setTextColor(colors[zd_index]);
			txt_tingpai.setVisibility(View.VISIBLE);
			txt_zd.setVisibility(View.GONE);
			txt_zdf.setVisibility(View.GONE);
		} else {
			txt_tingpai.setVisibility(View.GONE);
			txt_zd.setVisibility(View.VISIBLE);
			txt_zdf.setVisibility(View.VISIBLE);
		}
		// With the custom style, index headers drop the rise and fall colors and use the skin's
		// index color for all four texts.
		if (PermissionChecker.isCustomStyle() && isStockIndex) {
			txt_zjcj.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
			txt_zd.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
			txt_zdf.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
			txt_tingpai.setTextColor(SkinManager.getColor("GeGuZhiShuTextColor"));
		}
		// 最新成交价
		setZjcj(p0Zjcj);
		// 涨跌
		setZd(p0Zd);
		// 涨跌幅
		setZdf(p0Zdf);
		// stateColor records colors[zd_index] from the price comparison, so callers can match the
		// header's rise or fall color.
		setStateColor(colors[zd_index]);

		// 板块走势
		if (ResourceUtils.getBoolean(R.bool.is_show_fenshi_bk)) {
			// A missing or empty sector name, or bSuspended == 1, shows "--".
			String p0Bk = "";// 板块
			if (bSuspended == 1) {
				p0Bk = "--";
			} else if (sBK == null || sBK.equals("")) {
				p0Bk = "--";
			} else {
				p0Bk = sBK;
			}
			txt_fenshi_bk.setText(p0Bk);
			// 板块涨跌幅
			String p0Bk_zdf = "";
			// The sector change-percent has three outcomes. "0.00" is shown with no percent sign,
			// a positive value gets a literal "+" and "%" (1.23 becomes "+1.23%"), and anything
			// else gets only "%" (-0.50 becomes "-0.50%").
			if (sBKZDF.toString().equals("0.00")) {
				p0Bk_zdf = "0.00";
			} else if (sBKZDF.getValue() > 0) {
				p0Bk_zdf = "+" + sBKZDF.toString() + "%";
			} else {
				p0Bk_zdf = sBKZDF.toString() + "%";
			}
			txt_fenshi_bk_zdf.setText(p0Bk_zdf);
			svg_fenshi_bk.setVisibility(View.VISIBLE);
			// The listener is set again on every update, replacing the old one. It reads sBK,
			// sBKID, wMarketID and wType from the fields when clicked, so it uses the latest
			// quote. The context must implement ActivityHost, or the cast inside onClick throws.
			ll_fenshi_bk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Bundle extras = new Bundle();
					extras.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
					extras.putString("HQ_STOCKNAME", sBK);
					extras.putString("HQ_BK_CODE", sBKID);
					extras.putInt("HQ_BK_MARKET", wMarketID);
					extras.putInt("HQ_BK_TYPE", wType);

					// hq_title_is_speed only chooses which market activity class opens. Both
					// receive the same extras and request code -1.
					if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
						KActivityMgr.switchActivity(
								(ActivityHost) context,
								HqShiChangActivityNew.class,
								extras, -1,
								false);
					} else {
						KActivityMgr.switchActivity(
								(ActivityHost) context,
								HqShiChangActivity.class,
								extras, -1,
								false);
					}

				}
			});
		}
	}

	/**
	 * 绑定今开、昨收、成交量、换手率控件
	 */
	private void bindJrkpViews(View view) {
		// These views exist in every layout that setStockType inflates, since every branch calls
		// bindJrkpViews.
		txt_jrkp = (TextView) view.findViewById(R.id.txt_fenshi_jk);
		txt_jrkp.setTextColor(textColor);

		txt_zrsp = (TextView) view.findViewById(R.id.txt_fenshi_zs);
		txt_zrsp.setTextColor(textColor);

		txt_cjl = (TextView) view.findViewById(R.id.txt_fenshi_cjl);
		txt_cjl.setTextColor(textColor);

		txt_hsl = (TextView) view.findViewById(R.id.txt_fenshi_hsl);
		txt_hsl.setTextColor(textColor);

		txt_title_jrkp = (TextView) view.findViewById(R.id.txt_title_jk);
		txt_title_jrkp.setTextColor(textTitleColor);

		txt_title_zrsp = (TextView) view.findViewById(R.id.txt_title_zs);
		txt_title_zrsp.setTextColor(textTitleColor);

		txt_title1 = (TextView) view.findViewById(R.id.txt_fenshi_title1);
		txt_title1.setTextColor(textTitleColor);

		txt_title2 = (TextView) view.findViewById(R.id.txt_fenshi_title2);
		txt_title2.setTextColor(textTitleColor);
	}

	/**
	 * 更新今开、昨收、成交量、换手率控件
	 */
	private void updateJrkpViews() {
		// The open is colored against the previous close only when the
		// hq_stocklist_textColor_isChange flag is on, and only for futures or non-special types.
		// Otherwise it uses neutral color.
		if ((isFutures || !isSpecialType(wType))
				&& ResourceUtils
						.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfJrkp, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		// 今开
		String p0Jrkp = "";

		// Options get the same divide-by-10, four-decimal treatment for the open as the last price
		// does.
		if (bSuspended == 1) {
			p0Jrkp = "--";
		} else {
			p0Jrkp = kfJrkp.toString();
			if (isStockOption) {
				DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
				p0Jrkp = decimalFormat.format(StringUtils.toFloat(p0Jrkp) / 10.0f);
			}
		}
		txt_jrkp.setTextColor(colors[zd_index]);
		txt_jrkp.setText(p0Jrkp);

		// 昨收
		String p0Zsp = "";
		// The previous close is the reference for every comparison, so it is always drawn in
		// neutral color.
		txt_zrsp.setTextColor(colors[1]);
		if (isStockOption) {
			DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
			p0Zsp = decimalFormat.format(StringUtils.toFloat(kfZrsp.toString()) / 10.0f);
		} else {
			p0Zsp = kfZrsp.toString();
		}
		txt_zrsp.setText(p0Zsp);

		// 成交量
		String p0Cjl = "";
		txt_cjl.setTextColor(colors[1]);
		// The volume gets the market's unit from QuotesFieldUtils appended. For example, "1234"
		// becomes "1234" followed by the unit for wMarketID. "--" stays as it is.
		if (bSuspended == 1) {
			p0Cjl = "--";
		} else {
			if (kfZcjl.toString().equals("--")) {
				p0Cjl = "--";
			} else {
				p0Cjl = kfZcjl.toString()
						+ QuotesFieldUtils
								.getStockVolumeUnit(wMarketID);
			}
		}
		txt_cjl.setText(p0Cjl);
		// 换手率
		String p0Hsl = "";
		txt_hsl.setTextColor(colors[1]);
		if (bSuspended == 1) {
			p0Hsl = "--";
		} else {
			if (kfHsl.toString().equals("--")) {
				p0Hsl = "--";
			} else {
				p0Hsl = kfHsl.toString() + "%";
			}
		}
		txt_hsl.setText(p0Hsl);

		// Indexes, and Hong Kong indexes with circuit breakers, reuse the volume and turnover-rate
		// slots. The titles become turnover amount and amplitude, and the values become kfZcjje
		// and kfZf. These label changes last until setStockType inflates a fresh layout.
		if (isStockIndex || (isHKZS && isSupportCircuitBreakers)) {
			txt_title1.setText(ResourceUtils.getString(R.string.kds_hq_chengjiaoe));
			txt_cjl.setText(kfZcjje.toString());
			txt_title2.setText(ResourceUtils.getString(R.string.kds_hq_zhenfu));
			String p0Zf = "";
			if (kfZf.toString().equals("--")) {
				p0Zf = "--";
			} else {
				p0Zf = kfZf.toString() + "%";
			}
			txt_hsl.setText(p0Zf);
		} else if (isStockOption) {
			// For options, the amount is divided by 10 and written in the turnover-rate slot. A
			// trailing "万" is stripped first and added back after. For example, "123.40万" becomes
			// "123.40", then 12.34, then "12.34万".
			if (kfZcjje.toString().contains("万")) {
				String substring = kfZcjje.toString().substring(0,
						kfZcjje.toString().length() - 1);
				DecimalFormat decimalFormat = new DecimalFormat("##0.00");
				String format = decimalFormat.format(StringUtils
						.toFloat(substring) / 10.0f) + "万";
				txt_hsl.setText(format);
			} else {
				DecimalFormat decimalFormat = new DecimalFormat("##0.00");
				String format = decimalFormat.format(StringUtils
						.toFloat(kfZcjje.toString()) / 10.0f);
				txt_hsl.setText(format);
			}
		} else if (isSupportCircuitBreakers
				&& (isHKStocks || isHGTStocks || isSGTStocks)) {
			// Hong Kong-type securities with circuit breakers show total market value in the
			// turnover-rate slot, or "--" when bSuspended == 1.
			String p0Sz = "";
			if (bSuspended == 1) {
				p0Sz = "--";
			} else {
				p0Sz = kfZsz.toString();
			}
			txt_hsl.setText(p0Sz);
		} else if (isB2HStocks) {
			// For B-to-H shares, the second title becomes turnover amount and the turnover-rate
			// slot shows kfZcjje.
			txt_title2.setText(ResourceUtils.getString(R.string.kds_hq_chengjiaoe)); // 成交额
			String p0Zcjje = "";
			if (bSuspended == 1) {
				p0Zcjje = "--";
			} else {
				p0Zcjje = kfZcjje.toString();
			}
			txt_hsl.setText(p0Zcjje);
		}
		// This applies the custom-style index color last, so it overrides every color set above.
		if (PermissionChecker.isCustomStyle() && isStockIndex) {
			txt_jrkp.setTextColor(colors2[1]);
			txt_zrsp.setTextColor(colors2[1]);
			txt_cjl.setTextColor(colors2[1]);
			txt_hsl.setTextColor(colors2[1]);
		}
	}

	/**
	 * bindGeguViews 绑定个股布局中控件
	 * 
	 * @param view
	 */
	private void bindGeguViews(View view) {
		// bindGeguViews binds the high, low, amount, inner and outer volume, and market value
		// views that both individual-stock layouts share.
		ll_gegu = (LinearLayout) view.findViewById(R.id.ll_gegu_layout);
		ll_gegu_ex = (LinearLayout) view.findViewById(R.id.ll_gegu_layout_ex);
		// ll_gegu_ex is the expand handle. setupExpandToggle installs its click listener on
		// ll_gegu_ex's parent view.
		expandArrow = (ImageView) findViewById(R.id.expand_collapse);
		expandArrow.setImageResource(mExpandSVG);
		// 最高
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_gegu_zg.setTextColor(textColor);
		// 最底
		txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_gegu_zd.setTextColor(textColor);
		// 成交额
		txt_gegu_cje = (TextView) view.findViewById(R.id.txt_gegu_chengjiaoe);
		txt_gegu_cje.setTextColor(textColor);
		// 内盘
		txt_gegu_np = (TextView) view.findViewById(R.id.txt_gegu_neipan);
		txt_gegu_np.setTextColor(textColor);
		// 外盘
		txt_gegu_wp = (TextView) view.findViewById(R.id.txt_gegu_waipan);
		txt_gegu_wp.setTextColor(textColor);

		// 总市值
		txt_gegu_zsz = (TextView) view.findViewById(R.id.txt_gegu_zongshizhi);
		txt_gegu_zsz.setTextColor(textColor);

		// 最高-标题
		txt_gegu_title_zg = (TextView) view.findViewById(R.id.txt_gegu_title_zgcj);
		txt_gegu_title_zg.setTextColor(textTitleColor);
		// 最底-标题
		txt_gegu_title_zd = (TextView) view.findViewById(R.id.txt_gegu_title_zdcj);
		txt_gegu_title_zd.setTextColor(textTitleColor);
		// 成交额-标题
		txt_gegu_title_cje = (TextView) view.findViewById(R.id.txt_gegu_title_cje);
		txt_gegu_title_cje.setTextColor(textTitleColor);
		// 内盘-标题
		txt_gegu_title_np = (TextView) view.findViewById(R.id.txt_gegu_title_np);
		txt_gegu_title_np.setTextColor(textTitleColor);
		// 外盘-标题
		txt_gegu_title_wp = (TextView) view.findViewById(R.id.txt_gegu_title_wp);
		txt_gegu_title_wp.setTextColor(textTitleColor);

		// 总市值
		txt_gegu_title_zsz = (TextView) view.findViewById(R.id.txt_gegu_title_zsz);
		txt_gegu_title_zsz.setTextColor(textTitleColor);

		// The pro layout has no P/E, amplitude or float views and no collapsible block. It only
		// gets its bottom bar colored unless the custom style is on. The other layouts bind those
		// views and install the expand toggle on ll_gegu.
		if (usesProLayout()) {
			ll_title_bottom = (LinearLayout) view
					.findViewById(R.id.ll_title_bottom);
			if (!PermissionChecker.isCustomStyle()) {
				ll_title_bottom.setBackgroundColor(SkinManager
						.getColor("contentBackgroundColor"));
			}
		} else {
			// 市盈率
			txt_gegu_syl = (TextView) view.findViewById(R.id.txt_gegu_shiyinglv);
			txt_gegu_syl.setTextColor(textColor);
			// 振幅
			txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zhenfu);
			txt_gegu_zf.setTextColor(textColor);

			// 流通
			txt_gegu_lt = (TextView) view.findViewById(R.id.txt_gegu_liutong);
			txt_gegu_lt.setTextColor(textColor);

			// 市盈-标题
			txt_gegu_title_syl = (TextView) view.findViewById(R.id.txt_gegu_title_syl);
			txt_gegu_title_syl.setTextColor(textTitleColor);

			// 振幅-标题
			txt_gegu_title_zf = (TextView) view.findViewById(R.id.txt_gegu_title_zf);
			txt_gegu_title_zf.setTextColor(textTitleColor);

			// 流通-标题
			txt_gegu_title_lt = (TextView) view.findViewById(R.id.txt_gegu_title_lt);
			txt_gegu_title_lt.setTextColor(textTitleColor);

			// 初始化展开和收缩按钮
			setupExpandToggle(ll_gegu);
		}
	}

	/**
	 * setGeGuData 设置个股数据
	 * 
	 * @param stockData
	 */
	private void setGeGuBottomData(KlineFqRequest stockData) {
		// 最高
		String p0Zg = "";
		// The high and the low (below) are each colored against the previous close, recomputing
		// zd_index for each. Special types are shown in neutral color and are never replaced with
		// "--".
		if (!isSpecialType(wType)
				&& ResourceUtils
						.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZgcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		// A suspended security shows "--" unless its type is special. Special types keep the real
		// value.
		if ((bSuspended == 1) && !isSpecialType(wType)) {
			p0Zg = "--";
		} else {
			p0Zg = kfZgcj.toString();
		}
		txt_gegu_zg.setTextColor(colors[zd_index]);
		txt_gegu_zg.setText(p0Zg);

		// 最低
		String p0Zd = "";
		if (!isSpecialType(wType) && ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZdcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if ((bSuspended == 1) && !isSpecialType(wType)) {
			p0Zd = "--";
		} else {
			p0Zd = kfZdcj.toString();
		}
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(p0Zd);

		// 成交额
		String p0Cje = "";
		// The amount and the inner and outer volumes below become "--" only through bSuspended.
		// They do not depend on the type.
		if (bSuspended == 1) {
			p0Cje = "--";
		} else {
			p0Cje = kfZcjje.toString();
		}
		txt_gegu_cje.setText(p0Cje);

		// 内盘
		String p0Np = "";
		if (bSuspended == 1) {
			p0Np = "--";
		} else {
			// The inner volume slot shows kfSelp and the outer volume slot shows kfBuyp.
			p0Np = kfSelp.toString();
		}
		txt_gegu_np.setText(p0Np);

		// 外盘
		String p0Wp = "";
		if (bSuspended == 1) {
			p0Wp = "--";
		} else {
			p0Wp = kfBuyp.toString();
		}
		txt_gegu_wp.setText(p0Wp);

		// 总市值
		String p0T = kfZsz.toString();
		// The total market value is shown even when suspended; it is never replaced with "--".
		txt_gegu_zsz.setText(p0T);

		// The P/E, amplitude, float and type-tag steps run only when those views were bound,
		// meaning the layout is not the pro one.
		if (!usesProLayout()) {
			// 市盈
			String p0Syl = dashIfZero(kfSyl.toString());
			// A P/E of "0" or "0.00" is shown as "---".
			txt_gegu_syl.setText(p0Syl);

			// 振幅
			String p0Zf = "";
			if (bSuspended == 1) {
				p0Zf = "--";
			} else {
				if (kfZf.toString().equals("--")) {
					p0Zf = "--";
				} else {
					p0Zf = kfZf.toString() + "%";
				}
			}
			txt_gegu_zf.setText(p0Zf);

			// 流通
			txt_gegu_lt.setText(kfLt.toString());

			// isGzType is true only for main type 7, whose fallback layout also ran
			// bindGzTypeViews. This keeps the tag views bound when they are filled.
			if (isGzType) {
				setGZTypeData(stockData);
			}
			// 第一次填充数据才设置收缩和展开动画
			if (isFirstFillData) {
				// The block is measured again after the first fill, because its rows now hold real
				// text and may be taller than at bind time. Re-installing the toggle also resets
				// it to collapsed.
				setupExpandToggle(ll_gegu);
				isFirstFillData = false;
			}
		}
	}

	/**
	 * 分时界面
	 * @param stockData
	 */
	private void setGeGuBottomData(MinuteProtocol stockData) {
		// 最高
		String p0Zg = "";
		// The minute-data version follows the same steps as the K-line version. It differs only in
		// which setGZTypeData overload it calls.
		if (!isSpecialType(wType)
				&& ResourceUtils
						.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZgcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if (bSuspended == 1 && !isSpecialType(wType)) {
			p0Zg = "--";
		} else {
			p0Zg = kfZgcj.toString();
		}
		txt_gegu_zg.setTextColor(colors[zd_index]);
		txt_gegu_zg.setText(p0Zg);

		// 最低
		String p0Zd = "";
		if (!isSpecialType(wType)
				&& ResourceUtils
						.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZdcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if (bSuspended == 1 && !isSpecialType(wType)) {
			p0Zd = "--";
		} else {
			p0Zd = kfZdcj.toString();
		}
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(p0Zd);

		// 成交额
		String p0Cje = "";
		if (bSuspended == 1) {
			p0Cje = "--";
		} else {
			p0Cje = kfZcjje.toString();
		}
		txt_gegu_cje.setText(p0Cje);

		// 内盘
		String p0Np = "";
		if (bSuspended == 1) {
			p0Np = "--";
		} else {
			p0Np = kfSelp.toString();
		}
		txt_gegu_np.setText(p0Np);

		// 外盘
		String p0Wp = "";
		if (bSuspended == 1) {
			p0Wp = "--";
		} else {
			p0Wp = kfBuyp.toString();
		}
		txt_gegu_wp.setText(p0Wp);

		// 总市值
		String p0T = kfZsz.toString();
		txt_gegu_zsz.setText(p0T);

		if (!usesProLayout()) {
			// 市盈
			String p0Syl = dashIfZero(kfSyl.toString());
			txt_gegu_syl.setText(p0Syl);

			// 振幅
			String p0Zf = "";
			if (bSuspended == 1) {
				p0Zf = "--";
			} else {
				if (kfZf.toString().equals("--")) {
					p0Zf = "--";
				} else {
					p0Zf = kfZf.toString() + "%";
				}
			}
			txt_gegu_zf.setText(p0Zf);

			// 流通
			txt_gegu_lt.setText(kfLt.toString());

			// The MinuteProtocol overload of setGZTypeData reads the same three tag fields from
			// the minute response.
			if (isGzType) {
				setGZTypeData(stockData);
			}
			// 第一次填充数据才设置收缩和展开动画
			if (isFirstFillData) {
				setupExpandToggle(ll_gegu);
				isFirstFillData = false;
			}
		}
	}

	/**
	 * bindGgtViews 绑定港股通布局中控件
	 * 
	 * @param view
	 */
	private void bindGgtViews(View view) {
		// bindGgtViews serves the layout for Stock Connect with circuit breakers. It binds the
		// bidding rows, starts both accumulated-interval rows hidden and installs the toggle on
		// ll_gegu_layout.
		ll_ggt_bidding = (LinearLayout) view
				.findViewById(R.id.ll_ggt_bidding);
		ll_gegu_layout = (LinearLayout) view
				.findViewById(R.id.ll_gegu_layout);
		ll_gegu_ex = (LinearLayout) view.findViewById(R.id.ll_gegu_layout_ex);
		// expandArrow and ll_gegu_ex may already be bound by bindGeguViews when is_show_old_data
		// is on. Looking them up again returns the same views.
		expandArrow = (ImageView) findViewById(R.id.expand_collapse);
		expandArrow.setImageResource(mExpandSVG);
		// 累计区间layout
		ll_ljqj_layout1 = (LinearLayout) view.findViewById(R.id.ll_ljqj_layout1);
		ll_ljqj_layout2 = (LinearLayout) view.findViewById(R.id.ll_ljqj_layout2);
		// 未匹配量&方向layout
		rl_wpplfx_layout = (RelativeLayout) view.findViewById(R.id.rl_wpplfx_layout);
		// 默认隐藏这2个layout
		ll_ljqj_layout1.setVisibility(View.GONE);
		ll_ljqj_layout2.setVisibility(View.GONE);
		// 设置ll_ggt_bidding显示
		ll_ggt_bidding.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.txt_gegu_title_zgcj)).setTextColor(textTitleColor);  // 高
		((TextView) view.findViewById(R.id.txt_gegu_title_zdcj)).setTextColor(textTitleColor);  // 低
		((TextView) view.findViewById(R.id.txt_gegu_title_zf)).setTextColor(textTitleColor);    // 振幅
		((TextView) view.findViewById(R.id.txt_gegu_title_cje)).setTextColor(textTitleColor);   // 额
		((TextView) view.findViewById(R.id.txt_gegu_title_cjj)).setTextColor(textTitleColor);   // 价
		((TextView) view.findViewById(R.id.tv_ggt_title_ssjjckj)).setTextColor(textTitleColor); // 实时竞价参考价
		((TextView) view.findViewById(R.id.tv_ggt_title_wppl)).setTextColor(textTitleColor);    // 未匹配量
		((TextView) view.findViewById(R.id.tv_ggt_title_fx)).setTextColor(textTitleColor);      // 方向
		((TextView) view.findViewById(R.id.tv_ggt_title_ljqj)).setTextColor(textTitleColor);    // 累计区间
		((TextView) view.findViewById(R.id.tv_ggt_title_ljqjckj)).setTextColor(textTitleColor); // 累计竞价参考价
		
		// 最高
		txt_gegu_zg = (TextView) view.findViewById(R.id.txt_gegu_zgcj);
		txt_gegu_zg.setTextColor(textColor);
		// 最底
		txt_gegu_zd = (TextView) view.findViewById(R.id.txt_gegu_zdcj);
		txt_gegu_zd.setTextColor(textColor);
		// 振幅
		txt_gegu_zf = (TextView) view.findViewById(R.id.txt_gegu_zhenfu);
		txt_gegu_zf.setTextColor(textColor);
		// 成交额
		txt_gegu_cje = (TextView) view.findViewById(R.id.txt_gegu_chengjiaoe);
		txt_gegu_cje.setTextColor(textColor);
		// 成交价
		txt_ggt_cjj = (TextView) view.findViewById(R.id.txt_gegu_chengjiaojia);
		txt_ggt_cjj.setTextColor(textColor);
		// 实时竞价参考价
		txt_ggt_ssjjckj = (TextView) view.findViewById(R.id.txt_ggt_ssjjckj);
		txt_ggt_ssjjckj.setTextColor(textColor);
		// 未匹配数量
		txt_ggt_wppl = (TextView) view.findViewById(R.id.txt_ggt_wppl);
		txt_ggt_wppl.setTextColor(textColor);
		// 方向
		txt_ggt_fx = (TextView) view.findViewById(R.id.txt_ggt_fx);
		txt_ggt_fx.setVisibility(View.VISIBLE);
		txt_ggt_fx.setTextColor(textColor);
		// 累计区间
		txt_ggt_ljqj = (TextView) view.findViewById(R.id.txt_ggt_ljqj);
		txt_ggt_ljqj.setTextColor(textColor);
		// 累计竞价参考价
		txt_ggt_ljqjckj = (TextView) view.findViewById(R.id.txt_ggt_ljqjckj);
		txt_ggt_ljqjckj.setTextColor(textColor);
		// 内盘,外盘,成交量
		txt_ggt_np = (TextView) view.findViewById(R.id.txt_gegu_neipan);
		// The inner volume, outer volume and volume views may be absent from this layout, so each
		// one is colored and later filled only when it was found.
		if (txt_ggt_np != null) {
			txt_ggt_np.setTextColor(textColor);
		}
		txt_ggt_wp = (TextView) view.findViewById(R.id.txt_gegu_waipan);
		if (txt_ggt_wp != null) {
			txt_ggt_wp.setTextColor(textColor);
		}
		txt_ggt_cjl = (TextView) view.findViewById(R.id.txt_fenshi_cjl);
		if (txt_ggt_cjl != null) {
			txt_ggt_cjl.setTextColor(textColor);
		}

		// 初始化展开和收缩按钮
		setupExpandToggle(ll_gegu_layout);
	}

	/**
	 * updateGgtViews 更新港股通控件数据
	 */
	private void updateGgtViews() {
		// 最高
		String p0Zg = "";
		// updateGgtViews colors the high and low the same way as setGeGuBottomData, then fills the
		// price, amount and bidding rows.
		if (!isSpecialType(wType) && ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZgcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if ((bSuspended == 1) && !isSpecialType(wType)) {
			p0Zg = "--";
		} else {
			p0Zg = kfZgcj.toString();
		}
		txt_gegu_zg.setTextColor(colors[zd_index]);
		txt_gegu_zg.setText(p0Zg);

		// 最底
		String p0Zd = "";
		if (!isSpecialType(wType) && ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZdcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if ((bSuspended == 1) && !isSpecialType(wType)) {
			p0Zd = "--";
		} else {
			p0Zd = kfZdcj.toString();
		}
		txt_gegu_zd.setTextColor(colors[zd_index]);
		txt_gegu_zd.setText(p0Zd);

		// 振幅
		String p0Zf = "";
		// The amplitude has "%" appended without checking for "--", unlike the other amplitude
		// paths.
		if (bSuspended == 1) {
			p0Zf = "--";
		} else {
			p0Zf = kfZf.toString() + "%";
		}
		txt_gegu_zf.setText(p0Zf);

		// 成交额
		String p0Cje = "";
		if (bSuspended == 1) {
			p0Cje = "--";
		} else {
			p0Cje = kfZcjje.toString();
		}
		txt_gegu_cje.setText(p0Cje);

		// 成交量
		if (txt_ggt_cjl != null) {
			String p0Cjl = "";
			if (kfZcjl.toString().equals("--")) {
				p0Cjl = "--";
			} else {
				p0Cjl = kfZcjl.toString()
						+ QuotesFieldUtils
								.getStockVolumeUnit(wMarketID);
			}
			txt_ggt_cjl.setText(p0Cjl);
		}

		// 成交价
		String p0Cjj;
		// The trade price falls back to the previous close when there is no last price, as in the
		// top row.
		if (kfZjcj.toString().equals("--")) {
			p0Cjj = kfZrsp.toString();
		} else {
			p0Cjj = kfZjcj.toString();
		}
		txt_ggt_cjj.setText(p0Cjj);

		// 内盘
		String p0Np = "";
		if (bSuspended == 1) {
			p0Np = "--";
		} else {
			p0Np = kfSelp.toString();
		}
		if (txt_ggt_np != null) {
			txt_ggt_np.setText(p0Np);
		}

		// 外盘
		String p0Wp = "";
		if (bSuspended == 1) {
			p0Wp = "--";
		} else {
			p0Wp = kfBuyp.toString();
		}
		if (txt_ggt_wp != null) {
			txt_ggt_wp.setText(p0Wp);
		}

		// The bidding rows are filled only for the three Hong Kong-type flags. Other types keep
		// whatever text the layout started with.
		if (isHGTStocks | isHKStocks | isSGTStocks) {
			// 实时竞价参考价(参考价(下限-上限))
			txt_ggt_ssjjckj.setText(cas_refPrice + " (" + cas_lowPrice + "-" + cas_upPrice + ")");

			// 未匹配数量
			txt_ggt_wppl.setText(qty);

			// 方向(买,卖,平衡)
			txt_ggt_fx.setVisibility(View.VISIBLE);
			if ("B".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(ResourceUtils.getString(R.string.kds_ggt_buy));
			} else if ("S".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(ResourceUtils.getString(R.string.kds_ggt_sell));
			} else if ("N".equalsIgnoreCase(direction)) {
				txt_ggt_fx.setText(ResourceUtils.getString(R.string.kds_ggt_balance));
			} else if (StringUtils.isEmpty(direction)) {
				// INVISIBLE keeps the row's space until a quote carries a direction again.
				txt_ggt_fx.setVisibility(View.INVISIBLE);
			} else {
				txt_ggt_fx.setText(direction);
			}

			// 累计区间
			if (TextUtils.isEmpty(vcm_refPrice)) {
				// An empty accumulated reference price hides both accumulated-interval rows.
				// Otherwise the rows show "start-end" and "ref (low-up)", for example "10.00
				// (9.50-10.50)".
				ll_ljqj_layout1.setVisibility(View.GONE);
				ll_ljqj_layout2.setVisibility(View.GONE);
			} else {
				txt_ggt_ljqj.setText(startTime + "-" + endTime);
				// 累计竞价参考价(参考价(下限-上限))
				txt_ggt_ljqjckj.setText(vcm_refPrice + " (" + vcm_lowPrice + "-" + vcm_upPrice + ")");
				ll_ljqj_layout1.setVisibility(View.VISIBLE);
				ll_ljqj_layout2.setVisibility(View.VISIBLE);
			}
			// 未匹配量&方向是否显示
			if (isHGTStocks | isHKStocks) {
				// The unmatched-quantity and direction row is shown for isHGTStocks and isHKStocks
				// and hidden for isSGTStocks.
				rl_wpplfx_layout.setVisibility(View.VISIBLE);
			} else if (isSGTStocks) {
				rl_wpplfx_layout.setVisibility(View.GONE);
			}

			// 第一次填充数据才设置收缩和展开动画
			if (isFirstFillData) {
				// Like the stock path, the first fill re-measures the collapsible block, here
				// ll_gegu_layout.
				setupExpandToggle(ll_gegu_layout);
				isFirstFillData = false;
			}
		}
	}
	
	/**
	 * bindHszsViews 绑定沪深指数布局中控件
	 * 
	 * @param view
	 */
	private void bindHszsViews(View view) {
		// bindHszsViews serves the index, Hong Kong index and B-to-H layout. The rise, flat and
		// fall count views are relabelled per type later, in updateHszsViews.
		ll_hszs = (LinearLayout) view.findViewById(R.id.ll_hszs_layout);
		ll_gegu_ex = (LinearLayout) view.findViewById(R.id.ll_gegu_layout_ex);
		expandArrow = (ImageView) findViewById(R.id.expand_collapse);
		expandArrow.setImageResource(mExpandSVG);
		// 最高
		txt_hszs_zg = (TextView) view.findViewById(R.id.txt_hszs_zuigao);
		txt_hszs_zg.setTextColor(textColor);
		// 最底
		txt_hszs_zd = (TextView) view.findViewById(R.id.txt_hszs_zuidi);
		txt_hszs_zd.setTextColor(textColor);
		// 成交量
		txt_hszs_cjl = (TextView) view
				.findViewById(R.id.txt_hszs_chengjiaoliang);
		txt_hszs_cjl.setTextColor(textColor);
		// 涨家数
		txt_hszs_zjs = (TextView) view.findViewById(R.id.txt_hszs_zhangjiashu);
		txt_hszs_zjs.setTextColor(textColor);
		// 平家数
		txt_hszs_pjs = (TextView) view.findViewById(R.id.txt_hszs_pingjiashu);
		txt_hszs_pjs.setTextColor(textColor);
		// 跌家数
		txt_hszs_djs = (TextView) view.findViewById(R.id.txt_hszs_diejiashu);
		txt_hszs_djs.setTextColor(textColor);

		// 最高-标题
		txt_hszs_title_zg = (TextView) view.findViewById(R.id.txt_hszs_title_zg);
		txt_hszs_title_zg.setTextColor(textTitleColor);
		// 最底-标题
		txt_hszs_title_zd = (TextView) view.findViewById(R.id.txt_hszs_title_zd);
		txt_hszs_title_zd.setTextColor(textTitleColor);
		// 成交量-标题
		txt_hszs_title_cjl = (TextView) view
				.findViewById(R.id.txt_hszs_title_cjl);
		txt_hszs_title_cjl.setTextColor(textTitleColor);
		// 涨家数-标题
		txt_hszs_title_zjs = (TextView) view
				.findViewById(R.id.txt_hszs_title_zjs);
		txt_hszs_title_zjs.setTextColor(textTitleColor);
		// 平家数-标题
		txt_hszs_title_pjs = (TextView) view
				.findViewById(R.id.txt_hszs_title_pjs);
		txt_hszs_title_pjs.setTextColor(textTitleColor);
		// 跌家数-标题
		txt_hszs_title_djs = (TextView) view
				.findViewById(R.id.txt_hszs_title_djs);
		txt_hszs_title_djs.setTextColor(textTitleColor);
		// 初始化展开和收缩按钮
		setupExpandToggle(ll_hszs);
	}

	/**
	 * 设置展开和收缩按钮,以及其相应的响应事件
	 */
	private void setupExpandToggle(final LinearLayout parentView) {
		// setupExpandToggle measures the block with no size limit to get its natural expanded
		// height and its first row's height. It then collapses the block to the first row and
		// installs a click listener that animates between the two heights.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// The first child is measured on its own so that getMeasuredHeight returns the collapsed
		// height even if the parent's measure pass does not re-measure it.
		parentView.getChildAt(0).measure(w, h);
		parentView.measure(w, h);
		// 完整布局的高度
		parentHgtGeGu = parentView.getMeasuredHeight();
		// 第一行(收起时可见部分)的高度
		childHgtGeGu = parentView.getChildAt(0).getMeasuredHeight();
		// 初始为收起状态
		parentView.getLayoutParams().height = childHgtGeGu;
		
		// 设置展开和收缩按钮的响应事件
		((View) ll_gegu_ex.getParent())
				.setOnClickListener(new OnClickListener() {

					// isOpen belongs to each listener instance. A new toggle therefore starts
					// closed, which matches the collapsed height set just above.
					boolean isOpen;

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// clear Anim
						parentView.clearAnimation();
						// 动画起始高度
						final int startValue = isOpen ? parentHgtGeGu
								: childHgtGeGu;
						// 动画过程中减去的高度差
						final int temHeight = isOpen ?
								(parentHgtGeGu - childHgtGeGu)
								: (childHgtGeGu - parentHgtGeGu);
						// 设置展开收缩按钮的图标
						expandArrow
								.setImageResource(isOpen ? mExpandSVG
										: mCollapseSVG);
						// 设置动画
						Animation anim = new Animation() {
							@Override
							protected void applyTransformation(float interpolatedTime,
									Transformation t) {
								// The height moves linearly from startValue by temHeight scaled by
								// the animation time. For example, with parent 300 and child 100,
								// opening gives start 100 and temHeight -200, so the height goes
								// 100, 200, 300. Closing runs 300, 200, 100.
								final int height = (int) (startValue - temHeight * interpolatedTime);
								parentView.getLayoutParams().height = height;
								parentView.requestLayout();
							}
						};
						// clearAnimation before start lets a click during a running 100 ms
						// animation restart it from the new state.
						anim.setDuration(100);
						parentView.startAnimation(anim);
						// isOpen flips after the animation is built, so the values captured above
						// describe the state before the click.
						isOpen = !isOpen;
					}
				});
	}

	/**
	 * 更新沪深指数界面中控件数据
	 */
	private void updateHszsViews() {
		// 最高
		String p0Zg = "";
		// The high and low are colored against the previous close, as in the stock block. The
		// custom-style index color may override these colors at the end.
		if (!isSpecialType(wType) && ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZgcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if ((bSuspended == 1) && !isSpecialType(wType)) {
			p0Zg = "--";
		} else {
			p0Zg = kfZgcj.toString();
		}
		txt_hszs_zg.setTextColor(colors[zd_index]);
		txt_hszs_zg.setText(p0Zg);

		// 最底
		String p0Zd = "";
		if (!isSpecialType(wType) && ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
			switch (DecimalMath.compare(kfZdcj, kfZrsp)) {
			case -1:
				zd_index = 0;
				break;
			case 0:
				zd_index = 1;
				break;
			case 1:
				zd_index = 2;
				break;
			}
		} else {
			zd_index = 1;
		}
		if ((bSuspended == 1) && !isSpecialType(wType)) {
			p0Zd = "--";
		} else {
			p0Zd = kfZdcj.toString();
		}
		txt_hszs_zd.setTextColor(colors[zd_index]);
		txt_hszs_zd.setText(p0Zd);

		// 成交量
		String p0Cjl = "";
		// The volume gets the market unit unless it is "--".
		if (kfZcjl.toString().equals("--")) {
			p0Cjl = "--";
		} else {
			p0Cjl = kfZcjl.toString()
					+ QuotesFieldUtils
							.getStockVolumeUnit(wMarketID);
		}
		txt_hszs_cjl.setText(p0Cjl);

		// 涨家数
		txt_hszs_zjs.setText(sZjs);

		// 平家数
		txt_hszs_pjs.setText(sPjs);

		// 跌家数
		txt_hszs_djs.setText(sDjs);

		// 港股指数-标题设置为 上涨|平盘|下跌
		if (isSupportCircuitBreakers && isHKZS) {
			// Hong Kong indexes with circuit breakers relabel the three count columns as rise,
			// flat and fall, and make the volume column INVISIBLE. INVISIBLE keeps the grid
			// spacing.
			txt_hszs_title_zjs.setText(ResourceUtils.getString(R.string.kds_hq_shangzhang));
			txt_hszs_title_pjs.setText(ResourceUtils.getString(R.string.kds_hq_pingpan));
			txt_hszs_title_djs.setText(ResourceUtils.getString(R.string.kds_hq_xiadie));
			// 隐藏成交量
			txt_hszs_title_cjl.setVisibility(View.INVISIBLE);
			txt_hszs_cjl.setVisibility(View.INVISIBLE);
			// B股转H股详情页-标题设置为 振幅|内盘|外盘
		} else if (isB2HStocks) {
			// 振幅
			txt_hszs_title_cjl.setText(ResourceUtils.getString(R.string.kds_hq_zhenfu));
			// B-to-H shares turn the volume slot into amplitude and the rise and flat slots into
			// inner and outer volume, then hide the fall slot.
			String p0Zf = "";
			if (kfZf.toString().equals("--")) {
				p0Zf = "--";
			} else {
				p0Zf = kfZf.toString() + "%";
			}
			txt_hszs_cjl.setText(p0Zf);

			// 内盘
			txt_hszs_title_zjs.setText(ResourceUtils.getString(R.string.kds_hq_neipan));
			String p0Np = "";
			if (bSuspended == 1) {
				p0Np = "--";
			} else {
				p0Np = kfSelp.toString();
			}
			txt_hszs_zjs.setText(p0Np);

			// 外盘
			txt_hszs_title_pjs.setText(ResourceUtils.getString(R.string.kds_hq_waipan));
			String p0Wp = "";
			if (bSuspended == 1) {
				p0Wp = "--";
			} else {
				p0Wp = kfBuyp.toString();
			}
			txt_hszs_pjs.setText(p0Wp);

			// 隐藏跌家数
			txt_hszs_title_djs.setVisibility(View.INVISIBLE);
			txt_hszs_djs.setVisibility(View.INVISIBLE);
		}

		if (PermissionChecker.isCustomStyle() && isStockIndex) {
			txt_hszs_zg.setTextColor(colors2[1]);
			txt_hszs_zd.setTextColor(colors2[1]);
		}
		// 第一次填充数据才设置收缩和展开动画
		if (isFirstFillData) {
			// The first fill re-measures ll_hszs, because the filled counts can change the row
			// heights.
			setupExpandToggle(ll_hszs);
			isFirstFillData = false;
		}
	}

	/**
	 * bindGgqqViews 绑定个股期权布局中控件
	 * 
	 * @param view
	 */
	private void bindGgqqViews(View view) {
		// The option layout has no collapsible block, so no toggle is installed here.
		txt_ggqq_title_buyprice = (TextView) view
				.findViewById(R.id.txt_ggqq_title_buyprice);
		txt_ggqq_title_buyprice.setTextColor(textTitleColor);

		txt_ggqq_title_sellprice = (TextView) view
				.findViewById(R.id.txt_ggqq_title_sellprice);
		txt_ggqq_title_sellprice.setTextColor(textTitleColor);

		txt_ggqq_title_xingquanjia = (TextView) view
				.findViewById(R.id.txt_ggqq_title_xingquanjia);
		txt_ggqq_title_xingquanjia.setTextColor(textTitleColor);

		txt_ggqq_title_buycount = (TextView) view
				.findViewById(R.id.txt_ggqq_title_buycount);
		txt_ggqq_title_buycount.setTextColor(textTitleColor);

		txt_ggqq_title_sellcount = (TextView) view
				.findViewById(R.id.txt_ggqq_title_sellcount);
		txt_ggqq_title_sellcount.setTextColor(textTitleColor);

		txt_ggqq_title_chicangliang = (TextView) view
				.findViewById(R.id.txt_ggqq_title_chicangliang);
		txt_ggqq_title_chicangliang.setTextColor(textTitleColor);

		txt_ggqq_title_zuigao = (TextView) view
				.findViewById(R.id.txt_ggqq_title_zuigao);
		txt_ggqq_title_zuigao.setTextColor(textTitleColor);

		txt_ggqq_title_zuidi = (TextView) view
				.findViewById(R.id.txt_ggqq_title_zuidi);
		txt_ggqq_title_zuidi.setTextColor(textTitleColor);

		txt_ggqq_title_cangcha = (TextView) view
				.findViewById(R.id.txt_ggqq_title_cangcha);
		txt_ggqq_title_cangcha.setTextColor(textTitleColor);

		txt_ggqq_title_unit = (TextView) view
				.findViewById(R.id.txt_ggqq_title_unit);
		txt_ggqq_title_unit.setTextColor(textTitleColor);

		txt_ggqq_title_huancunqi = (TextView) view
				.findViewById(R.id.txt_ggqq_title_huancunqi);
		txt_ggqq_title_huancunqi.setTextColor(textTitleColor);

		txt_ggqq_buyprice = (TextView) view
				.findViewById(R.id.txt_ggqq_buyprice);
		txt_ggqq_buyprice.setTextColor(textColor);

		txt_ggqq_sellprice = (TextView) view
				.findViewById(R.id.txt_ggqq_sellprice);
		txt_ggqq_sellprice.setTextColor(textColor);

		txt_ggqq_xingquanjia = (TextView) view
				.findViewById(R.id.txt_ggqq_xingquanjia);
		txt_ggqq_xingquanjia.setTextColor(textColor);

		txt_ggqq_buycount = (TextView) view
				.findViewById(R.id.txt_ggqq_buycount);
		txt_ggqq_buycount.setTextColor(textColor);

		txt_ggqq_sellcount = (TextView) view
				.findViewById(R.id.txt_ggqq_sellcount);
		txt_ggqq_sellcount.setTextColor(textColor);

		txt_ggqq_chicangliang = (TextView) view
				.findViewById(R.id.txt_ggqq_chicangliang);
		txt_ggqq_chicangliang.setTextColor(textColor);

		txt_ggqq_zuigao = (TextView) view.findViewById(R.id.txt_ggqq_zuigao);
		txt_ggqq_zuigao.setTextColor(textColor);

		txt_ggqq_zuidi = (TextView) view.findViewById(R.id.txt_ggqq_zuidi);
		txt_ggqq_zuidi.setTextColor(textColor);

		txt_ggqq_cangcha = (TextView) view.findViewById(R.id.txt_ggqq_cangcha);
		txt_ggqq_cangcha.setTextColor(textColor);

		txt_ggqq_unit = (TextView) view.findViewById(R.id.txt_ggqq_unit);
		txt_ggqq_unit.setTextColor(textColor);

		txt_ggqq_huancunqi = (TextView) view
				.findViewById(R.id.txt_ggqq_huancunqi);
		txt_ggqq_huancunqi.setTextColor(textColor);
	}

	/**
	 * updateGgqqViews 更新个股期权控件数据
	 */
	private void updateGgqqViews() {
		// updateGgqqViews divides each option price by 10 and prints it with four decimals. For
		// example, a buy price of "1.2000" becomes "0.1200". Volumes, open interest and position
		// change are shown unscaled.
		DecimalFormat decimalFormat = new DecimalFormat("##0.0000");
		float f = StringUtils.toFloat(kfBuy1Price.toString()) / 10.0f;
		txt_ggqq_buyprice.setText(decimalFormat.format(f));
		// setPriceColor sets zd_index by comparing the unscaled price with the previous close. It
		// runs before each color is read.
		setPriceColor(kfBuy1Price);
		txt_ggqq_buyprice.setTextColor(colors[zd_index]);
		f = StringUtils.toFloat(kfSell1Price.toString()) / 10.0f;
		txt_ggqq_sellprice.setText(decimalFormat.format(f));
		setPriceColor(kfSell1Price);
		txt_ggqq_sellprice.setTextColor(colors[zd_index]);

		f = StringUtils.toFloat(kfExercisePrice.toString()) / 10.0f;
		txt_ggqq_xingquanjia.setText(decimalFormat.format(f));
		txt_ggqq_buycount.setText(kfBuy1Volume.toString());
		txt_ggqq_sellcount.setText(kfSell1Volume.toString());
		txt_ggqq_chicangliang.setText(kfTotalLongPosition.toString());

		f = StringUtils.toFloat(kfHighPrice.toString()) / 10.0f;
		txt_ggqq_zuigao.setText(decimalFormat.format(f));
		setPriceColor(kfHighPrice);
		txt_ggqq_zuigao.setTextColor(colors[zd_index]);

		f = StringUtils.toFloat(kfLowPrice.toString()) / 10.0f;
		txt_ggqq_zuidi.setText(decimalFormat.format(f));
		setPriceColor(kfLowPrice);
		txt_ggqq_zuidi.setTextColor(colors[zd_index]);

		// The contract unit and remaining days are the strings that the data calls built with +
		// "".
		txt_ggqq_cangcha.setText(kfCangcha.toString());
		txt_ggqq_unit.setText(contractMultiplierUnit);
		txt_ggqq_huancunqi.setText(surplusDays);
	}

	/**
	 * setPriceColor 按与昨收的比较设置颜色下标
	 */
	private void setPriceColor(PriceValue kfZjcj2) {
		// setPriceColor shares zd_index with the other updaters. For example, a price of 1.2
		// against a previous close of 1.0 gives 1, so zd_index = 2. A result outside -1..1 leaves
		// zd_index unchanged.
		switch (DecimalMath.compare(kfZjcj2, kfZrsp)) {
		case -1:
			zd_index = 0;
			break;
		case 0:
			zd_index = 1;
			break;
		case 1:
			zd_index = 2;
			break;
		}
	}

	/**
	 * The sector arrow and its row are bound only when is_show_fenshi_bk is true.
	 */
	SVGView svg_fenshi_bk;
	LinearLayout ll_fenshi_bk;

	/**
	 * 设置分时行情数据
	 */
	public void setQuoteData(MinuteProtocol dataPU, int mainType) {
		// The layout is re-inflated only when the type changes. A null response therefore still
		// leaves the right, empty layout in place before returning.
		if (mainType != this.mainType) {
			setStockType(mainType);
		}
		if (dataPU == null) {
			return;
		}
		this.wMarketID = dataPU.resp_wMarketID;
		// isShowSuspended is taken from the raw flag before bSuspended is cleared. A null or empty
		// minute time array leaves bSuspended as received.
		this.bSuspended = dataPU.resp_bSuspended;
		// 停牌
		isShowSuspended = (bSuspended == 1);
		// 分时界面，有分时数据时视为不停牌
		if (dataPU.resp_dwTime_s != null && dataPU.resp_dwTime_s.length > 0) {
			bSuspended = 0;
		}
		wType = dataPU.resp_wType;

		// Every PriceValue is rebuilt from the response on each call, so nothing from the previous
		// quote survives in these fields.
		kfZrsp = new PriceValue(dataPU.resp_nZrsp);
		kfZjcj = new PriceValue(dataPU.resp_nZjcj);
		kfZd = new PriceValue(dataPU.resp_nZd);
		kfZdf = new PriceValue(dataPU.resp_nZdf);
		kfJrkp = new PriceValue(dataPU.resp_nJrkp);
		kfHsl = new PriceValue(dataPU.resp_iHSL);
		kfZgcj = new PriceValue(dataPU.resp_nZgcj);
		kfZdcj = new PriceValue(dataPU.resp_nZdcj);
		kfZf = new PriceValue(dataPU.resp_nZf);
		kfZcjl = new PriceValue(dataPU.resp_nCjss);
		kfZcjje = new PriceValue(dataPU.resp_nCjje);
		kfZsz = new PriceValue(dataPU.resp_iZSZ);
		kfSyl = new PriceValue(dataPU.resp_iSYL);
		kfLt = new PriceValue(dataPU.resp_iLTP);
		kfBuyp = new PriceValue(dataPU.resp_nBuyp);
		kfSelp = new PriceValue(dataPU.resp_nSelp);

		// The counts are turned into strings with + "". sSZ, sPP and sXD hold the same three
		// counts as sZjs, sPjs and sDjs.
		sZjs = (int) dataPU.resp_wZjs + ""; // 涨家数
		sPjs = dataPU.resp_iPP + ""; // 平家数
		sDjs = (int) dataPU.resp_wDjs + ""; // 跌家数
		s52zg = "---";
		s52zd = "---";
		sZxl = "---";
		sSZ = (int) dataPU.resp_wZjs + ""; // 上涨
		sPP = dataPU.resp_iPP + ""; // 平盘
		sXD = (int) dataPU.resp_wDjs + ""; // 下跌
		sBKID = dataPU.resp_sBKCode + ""; // 板块ID
		sBK = dataPU.resp_wsBKName + ""; // 板块
		sBKZDF = new PriceValue(dataPU.resp_nBKZF); // 板块涨跌幅

		// 港股期权数据
		kfBuy1Price = new PriceValue(dataPU.resp_buy_1_price);
		kfSell1Price = new PriceValue(dataPU.resp_sell_1_price);
		kfExercisePrice = new PriceValue(dataPU.resp_exercise_price);
		kfBuy1Volume = new PriceValue(dataPU.resp_buy_1_volume);
		kfSell1Volume = new PriceValue(dataPU.resp_sell_1_volume);
		kfTotalLongPosition = new PriceValue(dataPU.resp_total_long_position);
		// In this path the option high and low come from the quote's high and low fields,
		// resp_nZgcj and resp_nZdcj.
		kfHighPrice = new PriceValue(dataPU.resp_nZgcj);
		kfLowPrice = new PriceValue(dataPU.resp_nZdcj);
		kfCangcha = new PriceValue(dataPU.resp_cang_ca);
		contractMultiplierUnit = dataPU.resp_contract_multiplier_unit + "";
		surplusDays = dataPU.resp_surplus_days + "";

		// 港股通
		if (isSupportCircuitBreakers) {
			// 开始时间
			if (!TextUtils.isEmpty(dataPU.resp_startTime)) {
				// Times are stored only in their formatted form, and only when present.
				startTime = DateUtil.formatTime(dataPU.resp_startTime);
			}
			// 结束时间
			if (!TextUtils.isEmpty(dataPU.resp_endTime)) {
				endTime = DateUtil.formatTime(dataPU.resp_endTime);
			}
			// The vcm_* fields fall back to the empty string, so updateGgtViews hides the
			// accumulated rows. The cas_* fields and qty fall back to "0", so their rows still
			// show a number.
			vcm_refPrice = TextUtils.isEmpty(dataPU.resp_vcm_refPrice) ? "" : dataPU.resp_vcm_refPrice;
			vcm_lowPrice = TextUtils.isEmpty(dataPU.resp_vcm_lowPrice) ? "" : dataPU.resp_vcm_lowPrice;
			vcm_upPrice = TextUtils.isEmpty(dataPU.resp_vcm_upPrice) ? "" : dataPU.resp_vcm_upPrice;
			cas_refPrice = TextUtils.isEmpty(dataPU.resp_cas_refPrice) ? "0" : dataPU.resp_cas_refPrice;
			cas_lowPrice = TextUtils.isEmpty(dataPU.resp_cas_lowPrice) ? "0" : dataPU.resp_cas_lowPrice;
			cas_upPrice = TextUtils.isEmpty(dataPU.resp_cas_upPrice) ? "0" : dataPU.resp_cas_upPrice;
			// 方向
			direction = dataPU.resp_direction;
			// 未匹配数量
			qty = TextUtils.isEmpty(dataPU.resp_qty) ? "0" : dataPU.resp_qty;
		}

		// 刷新视图
		invalidate();

		// 分时上部控件
		updateFenshiViews();

		// 即日开盘部分
		updateJrkpViews();

		// 个股部分
		if (isPersonalStock) {
			// The branch order mirrors the layout choice in setStockType, so each updater writes
			// only to views that its layout bound. For example, a Hong Kong stock uses
			// updateGgtViews only when circuit breakers are on and isSupportGG is false, which is
			// exactly when setStockType inflated the bidding layout.
			setGeGuBottomData(dataPU); // 设置个股底部中具体数据
		} else if (isStockIndex) {
			updateHszsViews();
		} else if (isHKStocks) {
			if (isSupportCircuitBreakers && !ResourceUtils.getBoolean(R.bool.isSupportGG)) {
				updateGgtViews();
			} else {
				setGeGuBottomData(dataPU);
			}
		} else if (isHGTStocks || isSGTStocks) {
			if (isSupportCircuitBreakers) {
				updateGgtViews();
			} else {
				setGeGuBottomData(dataPU);
			}
		} else if (isHKZS) {
			updateHszsViews();
		} else if (isStockOption) {
			updateGgqqViews();
		} else if (isB2HStocks) {
			updateHszsViews();
		} else {
			setGeGuBottomData(dataPU); //设置个股底部中具体数据
		}
	}

	/**
	 * 根据股票类型加载布局并绑定控件
	 */
	public void setStockType(int mainType) {
		// setStockType sets the type flags, drops the old child views and inflates one layout. It
		// then applies the skin colors and binds that layout's views, in that order.
		boolean isGgt = false;
		setStockTypeFlags(mainType);
		this.mainType = mainType;
		// The arrow drawables are set before any bind method calls setImageResource with them.
		this.mExpandSVG = R.drawable.ic_expand_more;
		this.mCollapseSVG = R.drawable.ic_expand_less;
		// With isSupportGG off, plain Hong Kong stocks also count as Stock Connect and get the
		// bidding layout. With it on, only the two Stock Connect flags do.
		if (!ResourceUtils.getBoolean(R.bool.isSupportGG)) {
			isGgt = (isHGTStocks || isHKStocks || isSGTStocks);
		} else {
			isGgt = (isHGTStocks || isSGTStocks);
		}

		// removeAllViews keeps layouts from stacking when the type changes. Views bound for the
		// old layout stay in the fields but are no longer shown.
		removeAllViews();
		// 布局选择 - 个股,个股指数,港股指数,期权
		if (isGgt && isSupportCircuitBreakers) {
			// 港股通
			View v = LayoutInflater.from(context).inflate(
					R.layout.hq_ggt_title, this, true);
			// Because inflate is called with attachToRoot true, it returns this HQTitle. The
			// background is therefore set on the container, and the lookups search everything that
			// was inflated.
			v.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
			textColor = SkinManager
					.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager
					.getColor("geguDetail_topTextTitle_color");
			bindFenshiViews(v);
			bindJrkpViews(v);
			// 老版展示,控制最上面的那部分是否展示
			if (ResourceUtils.getBoolean(R.bool.is_show_old_data)) {
				bindGeguViews(v);
			}
			bindGgtViews(v);
		} else if (isPersonalStock || isHGTStocks
				|| isHKStocks
				|| isSGTStocks) {
			// 个股
			int layoutId = isGuoyuanPro ? R.layout.hq_gegu_guoyuan_title
					: R.layout.hq_gegu_title;
			// Individual stocks and the non-bidding Hong Kong types share this branch.
			// isGuoyuanPro picks the layout resource.
			View v = LayoutInflater.from(context).inflate(layoutId, this, true);
			v.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
			textColor = SkinManager
					.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager
					.getColor("geguDetail_topTextTitle_color");
			bindFenshiViews(v);
			bindJrkpViews(v);
			bindGeguViews(v);
		} else if (isStockIndex || isB2HStocks) {
			// 指数, B股转H股
			View v = LayoutInflater.from(context).inflate(
					R.layout.hq_hszs_title, this, true);
			// With the custom style, index headers use a drawable background instead of a flat
			// skin color.
			if (PermissionChecker.isCustomStyle()) {
				v.setBackgroundResource(R.drawable.hq_guzhi_guoyuan_title_bg);
			} else {
				v.setBackgroundColor(SkinManager
						.getColor("contentBackgroundColor"));
			}
			textColor = SkinManager
					.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager
					.getColor("geguDetail_topTextTitle_color");
			bindFenshiViews(v);
			bindJrkpViews(v);
			bindHszsViews(v);
		} else if (isHKZS) {
			// 港股指数
			View v = LayoutInflater.from(context).inflate(
					R.layout.hq_hszs_title, this, true);
			if (PermissionChecker.isCustomStyle()) {
				v.setBackgroundResource(R.drawable.hq_guzhi_guoyuan_title_bg);
			} else {
				v.setBackgroundColor(SkinManager
						.getColor("contentBackgroundColor"));
			}
			textColor = SkinManager
					.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager
					.getColor("geguDetail_topTextTitle_color");
			bindFenshiViews(v);
			bindJrkpViews(v);
			bindHszsViews(v);
		} else if (isStockOption) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.hq_ggqq_title, this, true);
			v.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
			textColor = SkinManager
					.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager
					.getColor("geguDetail_topTextTitle_color");
			bindFenshiViews(v);
			bindJrkpViews(v);
			bindGgqqViews(v);
		} else {
			View v = LayoutInflater.from(context).inflate(
					R.layout.hq_gegu_title, this, true);
			v.setBackgroundColor(SkinManager
					.getColor("contentBackgroundColor"));
			textColor = SkinManager
					.getColor("geguDetail_topDataText_defaultColor");
			textTitleColor = SkinManager
					.getColor("geguDetail_topTextTitle_color");
			bindFenshiViews(v);
			bindJrkpViews(v);
			bindGeguViews(v);
			// Only this fallback branch, which covers main type 7, binds the type-tag views.
			bindGzTypeViews(v);
		}
	}

	/**
	 * 绑定类型标签控件
	 * 
	 * @param v
	 */
	private void bindGzTypeViews(View v) {
		if (ResourceUtils.getBoolean(R.bool.is_show_gz_type)) {
			ll_gz_type_group = (LinearLayout) v
					.findViewById(R.id.ll_gz_type_group);
			txt_gz_type_title = (TextView) v
					.findViewById(R.id.txt_gz_type_title);
			txt_gz_type_content = (TextView) v
					.findViewById(R.id.txt_gz_type_content);
			txt_gz_type_content.setTextColor(textColor);
		}
	}

	/**
	 * 设置类型标签
	 */
	private void setGZTypeData(MinuteProtocol dataPU) {
		// setGZTypeData joins up to three tag strings with " - ", skipping empty parts. For
		// example, tiers 526, 513 and 514 give jcc - lwjts - xxzr, while 0, 0 and 515 give only
		// zszr.
		if (ResourceUtils.getBoolean(R.bool.is_show_gz_type)) {
			ll_gz_type_group.setVisibility(View.VISIBLE);
			// 转让方式
			int gqzrType = dataPU.resp_gqzr_type;
			// 分层类型
			int gzfcType = dataPU.resp_gzfc_type;
			int lwtsType = dataPU.resp_lwts_type;
			String str_gqzrType = "";
			String str_gzfcType = "";
			String str_lwtsType = "";
			// Any non-zero tier other than 526 maps to the cxc string.
			if (gzfcType != 0) {
				if (gzfcType == 526) {
					str_gzfcType = ResourceUtils.getString(R.string.kds_gz_jcc);
				} else {
					str_gzfcType = ResourceUtils.getString(R.string.kds_gz_cxc);
				}
			}

			if (lwtsType == 513) {
				str_lwtsType = ResourceUtils.getString(R.string.kds_gz_lwjts);
			}

			if (gqzrType != 0) {
				if (gqzrType == 514) {
					str_gqzrType = ResourceUtils.getString(R.string.kds_gz_xxzr);
				} else if (gqzrType == 515) {
					str_gqzrType = ResourceUtils.getString(R.string.kds_gz_zszr);
				} else {
					str_gqzrType = ResourceUtils.getString(R.string.kds_gz_jjzr);
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append(str_gzfcType);
			// The first separator is added only when both neighbours are non-empty. The second
			// checks the whole builder, so it also covers a tier present with no lwts part.
			if (str_gzfcType.length() > 0 && str_lwtsType.length() > 0) {
				sb.append(" - ");
			}
			sb.append(str_lwtsType);
			if (sb.length() > 0 && str_gqzrType.length() > 0) {
				sb.append(" - ");
			}
			sb.append(str_gqzrType);
			txt_gz_type_content.setText(sb.toString());
		}
	}

	/**
	 * The K-line overload runs the same mapping on the K-line response's tag fields.
	 */
	private void setGZTypeData(KlineFqRequest rspKlineFC) {
		if (ResourceUtils.getBoolean(R.bool.is_show_gz_type)) {
			ll_gz_type_group.setVisibility(View.VISIBLE);
			// 转让方式
			int gqzrType = rspKlineFC.resp_gqzr_type;
			// 分层类型
			int gzfcType = rspKlineFC.resp_gzfc_type;
			int lwtsType = rspKlineFC.resp_lwts_type;
			String str_gqzrType = "";
			String str_gzfcType = "";
			String str_lwtsType = "";
			if (gzfcType != 0) {
				if (gzfcType == 526) {
					str_gzfcType = ResourceUtils.getString(R.string.kds_gz_jcc);
				} else {
					str_gzfcType = ResourceUtils.getString(R.string.kds_gz_cxc);
				}
			}

			if (lwtsType == 513) {
				str_lwtsType = ResourceUtils.getString(R.string.kds_gz_lwjts);
			}

			if (gqzrType != 0) {
				if (gqzrType == 514) {
					str_gqzrType = ResourceUtils.getString(R.string.kds_gz_xxzr);
				} else if (gqzrType == 515) {
					str_gqzrType = ResourceUtils.getString(R.string.kds_gz_zszr);
				} else {
					str_gqzrType = ResourceUtils.getString(R.string.kds_gz_jjzr);
				}
			}
			StringBuilder sb = new StringBuilder();
			sb.append(str_gzfcType);
			if (str_gzfcType.length() > 0 && str_lwtsType.length() > 0) {
				sb.append(" - ");
			}
			sb.append(str_lwtsType);
			if (sb.length() > 0 && str_gqzrType.length() > 0) {
				sb.append(" - ");
			}
			sb.append(str_gqzrType);
			txt_gz_type_content.setText(sb.toString());
		}
	}

	/**
	 * setStockData works like setQuoteData for K-line responses. It does not touch the sector
	 * fields or the circuit-breaker fields, so those keep whatever setQuoteData last stored.
	 */
	public void setStockData(KlineFqRequest dataPU, int mainType) {
		if (mainType != this.mainType) {
			setStockType(mainType);
		}
		if (dataPU == null) {
			return;
		}
		this.wMarketID = dataPU.resp_wMarketID;
		this.bSuspended = dataPU.resp_bSuspended;		// 停牌标志
		// 停牌
		isShowSuspended = (bSuspended == 1);
		// 有分时数据时视为不停牌
		if (dataPU.resp_dwTime_s.length > 0) {
			// resp_dwTime_s is read without a null check here, so callers must pass a response
			// whose time array is set.
			bSuspended = 0;
		}
		wType = dataPU.resp_wType;

		kfZrsp = new PriceValue(dataPU.resp_nZrsp);
		kfZjcj = new PriceValue(dataPU.resp_nZjcj);
		kfZd = new PriceValue(dataPU.resp_nZd);
		kfZdf = new PriceValue(dataPU.resp_nZdf);
		kfJrkp = new PriceValue(dataPU.resp_nJrkp);
		kfHsl = new PriceValue(dataPU.resp_sHSL);
		kfZgcj = new PriceValue(dataPU.resp_nZgcj);
		kfZdcj = new PriceValue(dataPU.resp_nZdcj);
		kfZf = new PriceValue(dataPU.resp_nZf);
		kfZcjl = new PriceValue(dataPU.resp_nCjss);
		kfZcjje = new PriceValue(dataPU.resp_nCjje);
		kfZsz = new PriceValue(dataPU.resp_sZSZ);
		kfSyl = new PriceValue(dataPU.resp_sSYL);
		kfLt = new PriceValue(dataPU.resp_sLTP);
		kfBuyp = new PriceValue(dataPU.resp_nBuyp);
		kfSelp = new PriceValue(dataPU.resp_nSelp);

		sZjs = dataPU.resp_wZjs + ""; // 涨家数
		sPjs = dataPU.resp_wPjs + ""; // 平家数
		sDjs = dataPU.resp_wDjs + ""; // 跌家数
		s52zg = "---";
		s52zd = "---";
		sZxl = "---";
		sSZ = dataPU.resp_wZjs + ""; // 上涨
		sPP = dataPU.resp_wPjs + ""; // 平盘
		sXD = dataPU.resp_wDjs + ""; // 下跌

		// 港股期权数据
		kfBuy1Price = new PriceValue(dataPU.resp_buy_1_price);
		kfSell1Price = new PriceValue(dataPU.resp_sell_1_price);
		kfExercisePrice = new PriceValue(dataPU.resp_exercise_price);
		kfBuy1Volume = new PriceValue(dataPU.resp_buy_1_volume);
		kfSell1Volume = new PriceValue(dataPU.resp_sell_1_volume);
		kfTotalLongPosition = new PriceValue(dataPU.resp_total_long_position);
		// This path takes the option high and low from the dedicated resp_high_price and
		// resp_low_price fields.
		kfHighPrice = new PriceValue(dataPU.resp_high_price);
		kfLowPrice = new PriceValue(dataPU.resp_low_price);
		kfCangcha = new PriceValue(dataPU.resp_cang_ca);
		contractMultiplierUnit = dataPU.resp_contract_multiplier_unit + "";
		surplusDays = dataPU.resp_surplus_days + "";

		// 刷新视图
		invalidate();

		// 分时上部控件
		updateFenshiViews();

		// 即日开盘部分
		updateJrkpViews();

		// 个股部分
		if (isPersonalStock) {
			// The dispatch here is the same as in setQuoteData, so both data paths fill the same
			// views for a given type.
			setGeGuBottomData(dataPU); // 设置个股底部中具体数据
		} else if (isStockIndex) {
			updateHszsViews();
		} else if (isHKStocks) {
			if (isSupportCircuitBreakers && !ResourceUtils.getBoolean(R.bool.isSupportGG)) {
				updateGgtViews();
			} else {
				setGeGuBottomData(dataPU);
			}
		} else if (isHGTStocks || isSGTStocks) {
			if (isSupportCircuitBreakers) {
				updateGgtViews();
			} else {
				setGeGuBottomData(dataPU);
			}
		} else if (isHKZS) {
			updateHszsViews();
		} else if (isStockOption) {
			updateGgqqViews();
		} else if (isB2HStocks) {
			updateHszsViews();
		} else {
			setGeGuBottomData(dataPU); // 设置个股底部中具体数据
		}
	}

	/**
	 * setStockTypeFlags
	 *
	 * @param mainType
	 */
	private void setStockTypeFlags(int mainType) {
		// Each listed case clears the other type flags so one layout branch is chosen. A value not
		// listed leaves all flags as they were, except isGzType, which only case 7 sets.
		isGzType = false;
		switch (mainType) {
		case 0: // 表示深圳或上海个股
			isPersonalStock = true;
			isStockIndex = false;
			isFutures = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 1: // 深圳或上海指数
			isStockIndex = true;
			isPersonalStock = false;
			isFutures = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 2: // 沪港通
			isHKStocks = false;
			isStockIndex = false;
			isFutures = false;
			isPersonalStock = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = true;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 3: // 港股指数
			isHKZS = true;
			isStockIndex = false;
			isPersonalStock = false;
			isFutures = false;
			isHKStocks = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 4: // 期货
			isFutures = true;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 13: // 港股
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = true;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		// Case 7 is the only case that sets isGzType. It clears every other flag, so it falls
		// through to the fallback layout, which binds the type tags.
		case 7:
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isGzType = true;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 8: // 期权
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = true;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = false;
			break;
		case 15: // 深港通
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = false;
			isSGTStocks = true;
			break;
		case 14: // B股转H股
			isFutures = false;
			isStockIndex = false;
			isPersonalStock = false;
			isHKStocks = false;
			isHKZS = false;
			isStockOption = false;
			isHGTStocks = false;
			isB2HStocks = true;
			isSGTStocks = false;
			break;
		// An unlisted type leaves the earlier flags untouched. Because mainType is still recorded,
		// setStockType then re-inflates the layout for the old flags.
		default:
			break;
		}
	}

	/**
	 * usesProLayout 个股或港股是否使用专用布局
	 *
	 * @return boolean
	 */
	private boolean usesProLayout() {
		// usesProLayout is true only for individual or Hong Kong stocks under isGuoyuanPro. The
		// stock bind and fill methods check it to skip the P/E, amplitude and float views.
		return (isPersonalStock || isHKStocks) && isGuoyuanPro;
	}

	/**
	 * isSpecialType
	 *
	 * @param type
	 * @return boolean
	 */
	public static boolean isSpecialType(int type) {
		// isSpecialType returns true only for type 1024. For those types, prices are shown in
		// neutral color with a fixed zero change.
		if (type == 1024) {
			return true;
		}
		return false;
	}

	/**
	 * dashIfZero calls equals on value, so value must not be null. For example, "0.00" becomes
	 * "---" and "12.5" is returned unchanged.
	 */
	private static String dashIfZero(String value) {
		return value.equals("0") || value.equals("0.00") ? "---" : value;
	}
}
