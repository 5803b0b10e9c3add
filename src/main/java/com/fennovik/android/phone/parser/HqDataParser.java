package com.fennovik.android.phone.parser;

import com.fennovik.android.phone.hq.HQSortFields;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.CodeListRequest;

/**
 * Turns a code-list reply (quotes of given codes: indices, user stocks) into the text and colour
 * rows of the quote views, laid out as the quote tables' titles read (名称 最新 涨幅 涨跌 成交量 今开 最高 最低 昨收 成交额
 * 市盈率 换手率): 0 name, 1 code, 2 latest, 3 change % ("+1.20%"), 4 change ("+0.12"), 5 volume, 6 open, 7 high,
 * 8 low, 9 previous close, 10 amount, 11 P/E, 12 turnover ("1.20%"), 13 and 15
 * market id, 14 and 16 type, 17 suspended flag, 18 mark. Rows shorter
 * than a column leave it out. Latest, change % and change take the rise/flat/fall colour of the
 * latest price against the previous close, the others the flat colour.
 */
public final class HqDataParser {
	private HqDataParser() {
	}

	/** Sort field of each column of the user-stock header (name, latest, change %, change). */
	public static int[] getSortFields() {
		return HQSortFields.getPxFieldIds();
	}

	public static void parse(CodeListRequest reply, String[][] data, int[][] colors) {
		int n = Math.min(reply.resp_wCount, data.length);
		for (int i = 0; i < n; i++) {
			PriceValue price = new PriceValue(at(reply.resp_nZjcj_s, i));
			PriceValue close = new PriceValue(at(reply.resp_nZrsp_s, i));
			boolean suspended = reply.resp_bSuspended_s != null && i < reply.resp_bSuspended_s.length
					&& reply.resp_bSuspended_s[i] != 0;
			int flat = ColorPalette.hqDPZColors[1];
			int trend = suspended ? flat : ColorPalette.hqDPZColors[DecimalMath.compare(price, close) + 1];
			String zdf = new PriceValue(at(reply.resp_nZdf_s, i)).toString();
			String zd = new PriceValue(at(reply.resp_nZd_s, i)).toString();
			set(data[i], colors, i, 0, text(reply.resp_pszName_s, i).replaceAll("\u3000", "").trim(), flat);
			set(data[i], colors, i, 1, text(reply.resp_pszCode_s, i), flat);
			set(data[i], colors, i, 2, price.toString(), trend);
			set(data[i], colors, i, 3, suspended ? "---" : signed(zdf) + "%", trend);
			set(data[i], colors, i, 4, suspended ? "---" : signed(zd), trend);
			set(data[i], colors, i, 5, new PriceValue(at(reply.resp_nCjss_s, i)).toString(), flat);
			set(data[i], colors, i, 6, new PriceValue(at(reply.resp_nJrkp_s, i)).toString(), flat);
			set(data[i], colors, i, 7, new PriceValue(at(reply.resp_nZgcj_s, i)).toString(), flat);
			set(data[i], colors, i, 8, new PriceValue(at(reply.resp_nZdcj_s, i)).toString(), flat);
			set(data[i], colors, i, 9, close.toString(), flat);
			set(data[i], colors, i, 10, new PriceValue(at(reply.resp_nCjje_s, i)).toString(), flat);
			set(data[i], colors, i, 11, new PriceValue(at(reply.resp_nSyl_s, i)).toString(), flat);
			set(data[i], colors, i, 12, new PriceValue(at(reply.resp_nHsl_s, i)).toString() + "%", flat);
			String market = String.valueOf(at(reply.resp_wMarketID_s, i));
			String type = String.valueOf(at(reply.resp_wType_s, i));
			set(data[i], colors, i, 13, market, flat);
			set(data[i], colors, i, 14, type, flat);
			set(data[i], colors, i, 15, market, flat);
			set(data[i], colors, i, 16, type, flat);
			set(data[i], colors, i, 17, suspended ? "1" : "0", flat);
			set(data[i], colors, i, 18, text(reply.resp_pszMark_s, i), flat);
		}
	}

	private static String signed(String v) {
		if (v.startsWith("-") || v.equals("0.00") || v.startsWith("--")) {
			return v;
		}
		return "+" + v;
	}

	private static int at(int[] a, int i) {
		return a != null && i < a.length ? a[i] : 0;
	}

	private static String text(String[] a, int i) {
		return a != null && i < a.length && a[i] != null ? a[i] : "";
	}

	private static void set(String[] row, int[][] colors, int i, int col, String value, int color) {
		if (col < row.length) {
			row[col] = value;
		}
		if (colors != null && i < colors.length && col < colors[i].length) {
			colors[i][col] = color;
		}
	}
}
