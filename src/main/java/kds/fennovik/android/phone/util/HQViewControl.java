/*
 * Turns quote responses from several protocol classes into two parallel grids for table views:
 * display strings in data and palette colours in str_color, one row per instrument. Each filling
 * method walks the response rows and derives a reference colour by comparing two price fields. It
 * then writes every cell through setData, so a cell's text and colour always change together. The
 * column-driven methods first load an array of field codes from hqQueryFiledsConfings into a
 * static field, then switch on each code, so column j shows whichever field the code at position j
 * names. Titles and sort indices for the same screens come from getHQTitles and getHQTitlesIndex,
 * keyed by activity id and type.
 */
package kds.fennovik.android.phone.util;

import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.d.DecimalMath;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.hq.HqProtocolResponse;
import com.fennovik.common.protocol.hq.RankListRequest;
import com.fennovik.common.protocol.hq.StockRankProtocol;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.text.DecimalFormat;

public class HQViewControl {
	/**
	 * Field-code layout shared by the five-argument hqData, hqDataArray, hqDataForFirst and the
	 * HqProtocolResponse hqData. Each of them reassigns it on entry, so the value left here is
	 * whatever the most recent of those calls loaded.
	 */
	public static int[] hqzs_id;
	/**
	 * Reloaded by hqQHData on every call. Position j holds the field code that decides what column
	 * j of each row shows.
	 */
	public static int[] zx_hqqh_id;
	/**
	 * Set only as a side effect of hqQHDataTitle, which returns the same array it stores here.
	 */
	public static String[] zx_hqqh_title;
	/**
	 * Layout for the four-argument hqData. It holds init_zx_hqzs_id's result unless that call gets
	 * tagID 106, in which case init_dapan_id's result replaces it.
	 */
	public static int[] zx_hqzs_id;
	public static String[] zx_hqzs_title;
	/**
	 * whDataTitle hands out this array itself, not a copy, so a caller that edits an element
	 * changes the headers every later caller sees.
	 */
	private static String[] whTitles = { "外汇市场", "现价", "涨跌幅%", "涨跌", "昨收", "最高",
			"最低" };
	/**
	 * Returned as-is by hqQuanqiuguziDataTitle, so it is shared by all callers in the same way as
	 * whTitles.
	 */
	private static String[] quanqiuguziTitles = { "股指名称", "现价", "涨跌幅%", "涨跌", "昨收",
			"最高", "最低" };
	private static int[] quanqiuguziPXTitles = { 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 行情对话框显示数据内容：MarketID, TypeID
	 */
	public static final int SHI_CHANG_DIALOG_DATAS[][] = {
			HQViewControl.getMarketIds(), HQViewControl.getTypeIds() };

	// 单独为了港股而制定
	public static final String[] GANGGU_DIALOG_DATA_TITLES = { "香港指数",
			"香港主板", "香港创业板", "香港权证", "香港信托基金" };
	/**
	 * Parallel to GANGGU_DIALOG_DATA_TITLES: the value at index k goes with the title at index k,
	 * so the two arrays must keep the same order and length when either is edited.
	 */
	public static final int GANGGU_DIALOG_DATAS[] = { 16, 257, 128, 8, 4 };

	// 单独为期货复合市场而制定
	public static final String[] QIHUO_DIALOG_DATA_TITLES = { "股指期货",
			"大连商品期货", "郑州商品期货", "上海商品期货" };
	/**
	 * Kept beside QIHUO_DIALOG_DATA_TITLES; the first row has one entry for each of the four
	 * titles, in the same order.
	 */
	public static final int QIHUO_DIALOG_DATAS[][] = {
			{ 24, 18, 20, 17 }, { 1, 16, 1, 1, 1 } };

	public static String[] whDataTitle() {
		return whTitles;
	}

	/**
	 * Fills eight columns per row: 0 name, 1 code, 2 resp_nZjcj_s, 3 resp_nZdf_s, 4 resp_nZd_s, 5
	 * resp_nZrsp_s, 6 resp_nZgcj_s, 7 resp_nZdcj_s. Rows run to data.length, so every response
	 * array read here needs at least that many entries, and each row of data and str_color needs
	 * at least eight cells.
	 */
	public static void whData(BlockListRequest reqBlock, String[][] data,
			int str_color[][]) {
		// One PriceValue is reused for several fields of every row. Each setValue is followed at
		// once by toString, so the text is captured before the next setValue changes the object.
		PriceValue value = new PriceValue();
		// Index 1 of hqDPZColors is the neutral colour. Here it is used for the name, the code and
		// resp_nZrsp_s itself, which is the reference every other price is compared against.
		int color = ColorPalette.hqDPZColors[1];
		for (int i = 0; i < data.length; i++) {
			PriceValue priceZjcj = new PriceValue(reqBlock.resp_nZjcj_s[i]);
			PriceValue priceZrsp = new PriceValue(reqBlock.resp_nZrsp_s[i]);
			// Adding one turns the comparison into a palette index, so results of -1, 0 and 1 land
			// on indexes 0, 1 and 2. That is the same order hqBanKuaiData uses for negative, zero
			// and positive. For example, resp_nZjcj_s above resp_nZrsp_s gives 1, which selects
			// index 2.
			int color2 = ColorPalette.hqDPZColors[DecimalMath
					.compare(priceZjcj, priceZrsp) + 1];
			data[i][0] = reqBlock.resp_pszName_s[i];
			str_color[i][0] = color;
			setData(data, str_color, i, 0, reqBlock.resp_pszName_s[i], color);
			setData(data, str_color, i, 1, reqBlock.resp_pszCode_s[i], color);
			setData(data, str_color, i, 2, priceZjcj.toString(), color2);
			setData(data, str_color, i, 3,
					value.setValue(reqBlock.resp_nZdf_s[i]).toString(), color2);
			setData(data, str_color, i, 4,
					value.setValue(reqBlock.resp_nZd_s[i]).toString(), color2);
			setData(data, str_color, i, 5, priceZrsp.toString(), color);
			value.setValue(reqBlock.resp_nZgcj_s[i]);
			// The high and the low are each coloured by their own comparison with resp_nZrsp_s,
			// not by color2. A high above resp_nZrsp_s takes index 2 even on a row where
			// resp_nZjcj_s fell below it.
			setData(data, str_color, i, 6, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
			value.setValue(reqBlock.resp_nZdcj_s[i]);
			setData(data, str_color, i, 7, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
		}
	}

	/**
	 * Loads the titles fresh from hqQueryFiledsConfings on every call, so a changed configuration
	 * shows up at once. It also leaves the result in the static zx_hqqh_title.
	 */
	public static String[] hqQHDataTitle() {
		zx_hqqh_title = hqQueryFiledsConfings.init_qhhq_titles();
		return zx_hqqh_title;
	}

	/**
	 * Column j of each row shows the field named by zx_hqqh_id[j]. Columns 11 and 12 also receive
	 * resp_wMarketID_s and resp_wType_s as text before the column loop runs, so a layout with more
	 * than eleven codes would write over them. Rows run to data.length.
	 */
	public static void hqQHData(RankListRequest rankResquest, String[][] data,
			int str_color[][]) {

		// Reloaded on every call rather than cached, so each fill follows the current
		// configuration.
		zx_hqqh_id = hqQueryFiledsConfings.init_zx_qhhq_id();
		for (int i = 0; i < data.length; i++) {
			short wType = rankResquest.resp_wType_s[i];
			int color = ColorPalette.hqDPZColors[1];
			// color2 compares resp_nZjcj_s with resp_nZrsp_s and colours most price-like cells.
			// Cases 6 to 9 compare against resp_nZhsj_s instead.
			int color2 = ColorPalette.hqDPZColors[DecimalMath
					.compare(new PriceValue(rankResquest.resp_nZjcj_s[i]),
							new PriceValue(rankResquest.resp_nZrsp_s[i])) + 1];

			data[i][11] = String.valueOf(rankResquest.resp_wMarketID_s[i]);
			data[i][12] = String.valueOf(rankResquest.resp_wType_s[i]);
			// A nonzero resp_bSuspended_s byte makes the price, volume and position cells show
			// "---" in the neutral colour instead of a value.
			byte isBs = rankResquest.resp_bSuspended_s[i];

			// Resource text placed in front of non-negative change values in case 19. It is read
			// once per row.
			String str_add = ResourceUtils.getString(R.string.add_str);
			for (int j = 0; j < zx_hqqh_id.length; j++) {

				// A code not listed in this switch leaves its cell untouched, keeping whatever
				// text and colour the arrays already held there.
				switch (zx_hqqh_id[j]) {
				case 0:
					setData(data, str_color, i, j,
							String.valueOf(rankResquest.resp_wMarketID_s[i]),
							color2);
					break;
				case 1:
					setData(data, str_color, i, j,
							String.valueOf(rankResquest.resp_wType_s[i]),
							color2);
					break;
				case 2:
					setData(data, str_color, i, j, rankResquest.resp_pszCode_s[i],
							color2);
					break;
				case 3:
					setData(
							data,
							str_color,
							i,
							j,
							rankResquest.resp_pszName_s[i],
							color2);
					break;
				case 4:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(rankResquest.resp_nZrsp_s[i])
									.toString(), color);
					break;
				case 5:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(rankResquest.resp_nZhsj_s[i])
									.toString(), color);
					break;

				case 6:
					// getString turns a "0" or "0.00" price into "---". The colour compares
					// resp_nJrkp_s with resp_nZhsj_s, so an opening price above it takes index 2;
					// a suspended row shows "---" in the neutral colour.
					setData(
							data,
							str_color,
							i,
							j,
							isBs == 0 ? getString(new PriceValue(
									rankResquest.resp_nJrkp_s[i])
									.toString()) : "---",
							isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(rankResquest.resp_nJrkp_s[i]),new PriceValue(rankResquest.resp_nZhsj_s[i])) + 1]:ColorPalette.hqDPZColors[1]);
					break;
				case 7:
					setData(
							data,
							str_color,
							i,
							j,
							isBs == 0 ? getString(new PriceValue(
									rankResquest.resp_nZgcj_s[i])
									.toString()) : "---",
									isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(rankResquest.resp_nZgcj_s[i]),new PriceValue(rankResquest.resp_nZhsj_s[i])) + 1]:ColorPalette.hqDPZColors[1]);
					break;
				case 8:

					setData(
							data,
							str_color,
							i,
							j,
							isBs == 0 ? getString(new PriceValue(
									rankResquest.resp_nZdcj_s[i])
									.toString()) : "---",
									isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(rankResquest.resp_nZdcj_s[i]),new PriceValue(rankResquest.resp_nZhsj_s[i])) + 1]:ColorPalette.hqDPZColors[1]);
					break;

				case 9:
					setData(
							data,
							str_color,
							i,
							j,
							isBs == 0 ? getString(new PriceValue(
									rankResquest.resp_nZjcj_s[i])
									.toString()) : "---",
									isBs == 0 ?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(rankResquest.resp_nZjcj_s[i]),new PriceValue(rankResquest.resp_nZhsj_s[i])) + 1]:ColorPalette.hqDPZColors[1]);
					break;

				case 10:
					// Volume shows "---" for suspended rows but is always neutral, whatever its
					// value.
					setData(
							data,
							str_color,
							i,
							j,
							isBs == 0 ? new PriceValue(rankResquest.resp_nCjss_s[i])
									.toString() : "---", color);
					break;

				case 11:
					// Amount ignores the suspended flag and is shown in the neutral colour in
					// every case.
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nCjje_s[i])
									.toString(), color);
					break;
				case 12:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nJj_s[i]).toString(),
							color);
					break;
				case 13:
					setData(
							data,
							str_color,
							i,
							j,
							isBs == 0 ? new PriceValue(
									rankResquest.resp_nCcl_s[i]).toString() : "---",
							color);
					break;
				case 14:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nCc_s[i]).toString(),
							color2);
					break;
				case 15:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nXl_s[i]).toString(),
							color2);
					break;
				case 16:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nHsj_s[i]).toString(),
							color2);
					break;

				case 17:
					setData(data, str_color, i, j,
							getString(new PriceValue(rankResquest.resp_nBjg1_s[i])
									.toString()), color2);
					break;

				case 18:
					setData(data, str_color, i, j,
							getString(new PriceValue(rankResquest.resp_nSjg1_s[i])
									.toString()), color2);
					break;

				case 19:
					// For a trading row, a "---" string from PriceValue is replaced by "0.00",
					// which the prefix test below then leaves bare. A suspended row keeps "---".
					String zd = isBs == 0 ? (new PriceValue(rankResquest.resp_nZd_s[i]).toString().equals("---")? "0.00"
							: new PriceValue(rankResquest.resp_nZd_s[i])
									.toString())
							: "---";
					// The prefix is added only when the text has no '-' and is not "0.00", "--" or
					// "---". For example, "1.25" becomes str_add followed by "1.25", while "-0.40"
					// and "0.00" pass through unchanged.
					setData(data, str_color, i, j,//设置涨跌值前面加"+"
							(zd.contains("-") || zd.equals("0.00")
									|| zd.equals("--") || "---".equals(zd)) ? zd
									: (str_add + zd),
							isBs == 0 ? color2 : color);
					break;

				case 20:
					// The same "---" to "0.00" substitution as case 19 is applied to resp_nZdf_s,
					// but no prefix is added.
					setData(data, str_color, i, j,
							isBs == 0 ? (new PriceValue(rankResquest.resp_nZdf_s[i])
									.toString().equals("---")? "0.00"
									: new PriceValue(rankResquest.resp_nZdf_s[i])
											.toString()) : "---",
							isBs == 0 ? color2 : color);
					break;

				case 21:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nZf_s[i]).toString(),
							color2);
					break;

				case 22:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nZl_s[i]).toString(),
							color2);
					break;

				case 23:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nWb_s[i]).toString(),
							color2);
					break;

				case 24:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nLb_s[i]).toString(),
							color2);
					break;

				case 25:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_n5Min_s[i]).toString(),
							color2);
					break;
				case 26:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(rankResquest.resp_bSuspended_s[i])
									.toString(), color2);
					break;
				case 27:
					// Type 16 is shown with PriceValue.toString; every other resp_wType_s value
					// goes through format("").
					if (wType != 16)
						setData(data, str_color, i, j,
								new PriceValue(rankResquest
										.resp_nHsl_s[i]).format(""),
								color);
					else
						setData(data, str_color, i, j,
								new PriceValue(rankResquest
										.resp_nHsl_s[i]).toString(),
								color);

					break;
				case 28:
					// A zero resp_nSyl_s ("0" or "0.00") is shown as "---" by getString. Any other
					// value is shown as PriceValue renders it, in the neutral colour.
					setData(
							data,
							str_color,
							i,
							j,
							getString(new PriceValue(rankResquest.resp_nSyl_s[i])
									.toString()), color);
					break;
				case 29:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nBP_s[i]).toString(),
							color2);
					break;
				case 30:
					setData(data, str_color, i, j,
							new PriceValue(rankResquest.resp_nSP_s[i]).toString(),
							color2);
					break;
				}
			}
		}
		
	}
	
	/**
	 * Uses the same eight-column layout as the BlockListRequest overload. The one difference is
	 * that column 4 receives the str_add prefix for values above zero.
	 */
	public static void whData(StockRankProtocol stockRankResquest, String[][] data, int str_color[][]) {
		 
		PriceValue value = new PriceValue();
		int color = ColorPalette.hqDPZColors[1];
		// The prefix text is read from resources once per call, not once per row as in the
		// column-driven methods.
		String str_add = ResourceUtils.getString(R.string.add_str);
		for (int i = 0; i < data.length; i++) {
			PriceValue priceZjcj = new PriceValue(stockRankResquest.resp_nZjcj_s[i]);
			PriceValue priceZrsp = new PriceValue(stockRankResquest.resp_nZrsp_s[i]);
			int color2 = ColorPalette.hqDPZColors[DecimalMath.compare(
					priceZjcj, priceZrsp) + 1];
			data[i][0] = stockRankResquest.resp_pszName_s[i];
			str_color[i][0] = color;
			setData(data, str_color, i, 0, stockRankResquest.resp_pszName_s[i], color);
			setData(data, str_color, i, 1, stockRankResquest.resp_pszCode_s[i], color);
			setData(data, str_color, i, 2, priceZjcj.toString(), color2);
			setData(data, str_color, i, 3,
					value.setValue(stockRankResquest.resp_nZdf_s[i]).toString(), color2);
			String zd2 = value.setValue(stockRankResquest.resp_nZd_s[i]).toString();
			// For example, "0.35" becomes str_add followed by "0.35", while "-0.35", "0.00", "--"
			// and "---" are kept unchanged. The colour stays color2 either way.
			setData(data, str_color, i, 4, zd2.contains("-") || zd2.equals("0.00")//设置涨跌值前面加"+"
					|| zd2.equals("--") || "---".equals(zd2) ? zd2 : (str_add + zd2), color2);
			setData(data, str_color, i, 5, priceZrsp.toString(), color);
			value.setValue(stockRankResquest.resp_nZgcj_s[i]);
			setData(data, str_color, i, 6, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);

			value.setValue(stockRankResquest.resp_nZdcj_s[i]);
			setData(data, str_color, i, 7, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
		}
	}
   //自选行情
	public static void hqData(BlockListRequest reqBlock, String[][] data,
			int str_color[][], int tagID) {

		// The default layout is always loaded first. tagID 106 then replaces it with
		// init_dapan_id's result, so in that case the first result is discarded.
		zx_hqzs_id = hqQueryFiledsConfings.init_zx_hqzs_id();
		if (tagID == 106) {
			
			zx_hqzs_id = hqQueryFiledsConfings.init_dapan_id();//init_dapan_id 大盘行情
		}
	
		for (int i = 0; i < data.length; i++) {
			short wType = reqBlock.resp_wType_s[i];
			int color = ColorPalette.hqDPZColors[1];
			int color2 = ColorPalette.hqDPZColors[DecimalMath
					.compare(new PriceValue(reqBlock.resp_nZjcj_s[i]),
							new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1];
			// Columns 13 and 14 hold market id and type as text before the column loop starts. A
			// layout with more than thirteen codes would write over them.
			data[i][13] = String.valueOf(reqBlock.resp_wMarketID_s[i]);
			data[i][14] = String.valueOf(reqBlock.resp_wType_s[i]);
			byte isBs = reqBlock.resp_bSuspended_s[i];

			// Prefix for non-negative change values in case 16. It is fetched again for each row.
			String str_add = ResourceUtils.getString(R.string.add_str);
		
			for (int j = 0; j < zx_hqzs_id.length; j++) {

				switch (zx_hqzs_id[j]) {
				case 0:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wMarketID_s[i]),
							color2);
					break;
				case 1:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wType_s[i]),
							color2);
					break;
					//代码
				case 2:
					setData(data, str_color, i, j,
							reqBlock.resp_pszCode_s[i], color2);
					break;
					//名称
				case 3:
					// Removes the ideographic full-width space wherever it appears in the name,
					// then trims leading and trailing characters up to U+0020. The name uses the
					// neutral colour here, whereas the five-argument hqData uses color2.
					setData(data, str_color, i, j,
							reqBlock.resp_pszName_s[i].toString().replaceAll("　", "").trim(), color);
					break;
					//昨收
				case 4:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nZrsp_s[i])
									.toString(), color);
					break;
				case 5:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZhsj_s[i]).toString(),
							color2);
					break;

				case 6:
					
					// Unlike hqQHData, the open price is shown even for suspended rows, and only
					// its colour falls back to neutral. Zero still becomes "---" through
					// getString, and the comparison here is against resp_nZrsp_s.
					setData(
							data,
							str_color,
							i,
							j,
							getString(new PriceValue(reqBlock.resp_nJrkp_s[i])
									.toString()), 
							isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]:color);
					break;
				case 7:
					
					setData(
							data,
							str_color,
							i,
							j,
							getString(new PriceValue(reqBlock.resp_nZgcj_s[i])
									.toString()), 
									isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]:color);
					break;
				case 8:

					setData(
							data,
							str_color,
							i,
							j,
							getString(new PriceValue(reqBlock.resp_nZdcj_s[i])
									.toString()), 
									isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]:color);
					break;
				case 9:
					
					// resp_nZjcj_s takes color2, the same comparison the row was coloured with,
					// unless the row is suspended.
					setData(
							data,
							str_color,
							i,
							j,
							getString(new PriceValue(reqBlock.resp_nZjcj_s[i])
									.toString()), isBs == 0 ? color2
									: color);
					break;

				case 10:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nCjss_s[i]).toString(),
							color);
				
					break;
					//成交金额
				case 11:
					
					setData(
							data,
							str_color,
							i,
							j,
									new PriceValue(reqBlock.resp_nCjje_s[i])
											.toString(),
									color);
					
					break;
				case 12:
				
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nCcl_s[i]).toString(), color);
					
					break;
				case 13:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nHsj_s[i]).toString(),
							color2);
					break;

				case 14:
					
					// Bid and ask prices skip getString, so a zero is printed as PriceValue
					// renders it instead of "---"; they use color2 for trading rows.
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nBjg1_s[i])
									.toString(), isBs == 0 ? color2 : color);
					
					break;


				case 15:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nSjg1_s[i])
									.toString(), isBs == 0 ? color2 : color);
					
					break;


				case 16:
					// Works like case 19 of hqQHData: "---" becomes "0.00" on trading rows,
					// suspended rows show "---", and the prefix goes only on values that are not
					// negative and not zero.
					String zd = isBs == 0 ? (new PriceValue(reqBlock.resp_nZd_s[i]).toString().equals("---")? "0.00"
							: new PriceValue(reqBlock.resp_nZd_s[i]).toString())
							: "---";
					setData(data, str_color, i, j,//设置涨跌值前面加"+"
							(zd.contains("-") || zd.equals("0.00") || zd.equals("--")|| "---".equals(zd)) ?  zd : (str_add + zd),
									isBs == 0 ? color2 : color);
					break;


				case 17:
					
					setData(data, str_color, i, j,
							isBs == 0 ? (new PriceValue(reqBlock.resp_nZdf_s[i])
							.toString().equals("---")? "0.00"
									: new PriceValue(reqBlock.resp_nZdf_s[i]).toString())
									: "---",
									isBs == 0 ? color2 : color);
					break;


				case 18:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nZf_s[i]).toString(),
							color2);
					
					break;
				case 19:
					
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZl_s[i]).toString(),
							color2);
					break;

				case 20:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nWb_s[i]).toString(),
							color2);
					
					break;


                case 21:
    				setData(data, str_color, i, j, new PriceValue(reqBlock.resp_nLb_s[i]).toString(), color2);
    				break;


                case 22:
                	setData(data, str_color, i, j, new PriceValue(reqBlock.resp_n5Min_s[i]).toString(), color2);
    				break;


                case 23:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_bSuspended_s[i])
									.toString(), color2);
					break;
				case 24:
					
					// getString with wType appends "%" except for types 4, 16 and 32 with a zero
					// value. For example, "1.20" with type 2 gives "1.20%", "0.00" with type 16
					// gives "---", and "0.00" with type 2 gives "0.00%".
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nHsl_s[i])
									.toString(), wType), color);
					break;

					//市盈率
				case 25:
					
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nSyl_s[i])
									.toString()),
									color);
					break;
				case 26:
					
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nReserved_s[i]).toString(),
							color2);
					break;


                case 27:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nBP_s[i]).toString(),
							color2);
					break;
                case 28:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nSP_s[i]).toString(),
							color2);
					break;
          case 29:
			
					setData(data, str_color, i, j,
							reqBlock.resp_sLinkFlag_s[i],
							color2);
					break;
            case 30:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_dwsampleNum_s[i]).toString(),
							color2);
					break;
					
            case 31:
    			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nsampleAvgPrice_s[i]).toString(),
						color2);
				break;
				
          case 32:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_navgStock_s[i]).toString(),
							color2);
					break;
          case 33:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nmarketValue_s[i]).toString(),
							color2);
					break;

          case 34:
			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nzb_s[i]).toString(),
						color2);
				break;
				
         case 35:
   			
			setData(data, str_color, i, j,
					reqBlock.resp_slevelFlag_s[i],
					color2);
			break;
				}
			}
		}
	}

	public static String[] hqQuanqiuguziDataTitle() {

		return quanqiuguziTitles;

	}

	/**
	 * Fills nine columns: the same eight as whData plus column 8 with resp_pszBKName_s. Each row
	 * of data and str_color needs at least nine cells, and rows run to data.length.
	 */
	public static void hqQuanQiuGuZhiData(BlockListRequest reqBlock,
			String[][] data, int str_color[][]) {

		PriceValue value = new PriceValue();
		int color = ColorPalette.hqDPZColors[1];
		for (int i = 0; i < data.length; i++) {
			PriceValue priceZjcj = new PriceValue(reqBlock.resp_nZjcj_s[i]);
			PriceValue priceZrsp = new PriceValue(reqBlock.resp_nZrsp_s[i]);
			PriceValue priceZdf = new PriceValue(reqBlock.resp_nZdf_s[i]);
			int colorChange = 0;
			// The colour for the price and both change columns comes from the text of resp_nZdf_s
			// rather than a numeric comparison. Any '-' selects index 0, exactly "0.00" selects
			// index 1, and anything else selects index 2. So "1.02" gives index 2 and "-0.3" gives
			// index 0; a string such as "--" also contains '-' and takes index 0.
			if (priceZdf.toString().contains("-")) {
				colorChange = ColorPalette.hqDPZColors[0];
			} else if (priceZdf.toString().equals("0.00")) {
				colorChange = ColorPalette.hqDPZColors[1];
			} else {
				colorChange = ColorPalette.hqDPZColors[2];
			}
			data[i][0] = reqBlock.resp_pszName_s[i];
			str_color[i][0] = color;
			setData(data, str_color, i, 0, reqBlock.resp_pszName_s[i], color);
			setData(data, str_color, i, 1, reqBlock.resp_pszCode_s[i], color);
			setData(data, str_color, i, 2, priceZjcj.toString(), colorChange);
			setData(data, str_color, i, 3,
					value.setValue(reqBlock.resp_nZdf_s[i]).toString(), colorChange);
			setData(data, str_color, i, 4,
					value.setValue(reqBlock.resp_nZd_s[i]).toString(), colorChange);
			setData(data, str_color, i, 5, priceZrsp.toString(), color);
			value.setValue(reqBlock.resp_nZgcj_s[i]);
			setData(data, str_color, i, 6, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
			value.setValue(reqBlock.resp_nZdcj_s[i]);
			setData(data, str_color, i, 7, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
			// The block name goes in the neutral colour.
			setData(data, str_color, i, 8, reqBlock.resp_pszBKName_s[i], color);
		}
	}
	//全球指数
	public static void hqQuanQiuGuZhiData(StockRankProtocol stockRankResquest, String[][] data, int str_color[][]) {

		// Fills the same eight columns as whData. The change colour comes from comparing
		// resp_nZjcj_s with resp_nZrsp_s rather than from the text of resp_nZdf_s as in the
		// BlockListRequest overload, and there is no column 8.
		PriceValue value = new PriceValue();
		int color = ColorPalette.hqDPZColors[1];
		for (int i = 0; i < data.length; i++) {
			

			PriceValue priceZjcj = new PriceValue(stockRankResquest.resp_nZjcj_s[i]);
			PriceValue priceZrsp = new PriceValue(stockRankResquest.resp_nZrsp_s[i]);
			int colorChange = ColorPalette.hqDPZColors[DecimalMath.compare(
					priceZjcj, priceZrsp) + 1];
			data[i][0] = stockRankResquest.resp_pszName_s[i];
			str_color[i][0] = color;
			setData(data, str_color, i, 0, stockRankResquest.resp_pszName_s[i], color);
			setData(data, str_color, i, 1, stockRankResquest.resp_pszCode_s[i], color);
			setData(data, str_color, i, 2, priceZjcj.toString(), colorChange);
			setData(data, str_color, i, 3,
					value.setValue(stockRankResquest.resp_nZdf_s[i]).toString(), colorChange);
			setData(data, str_color, i, 4,
					value.setValue(stockRankResquest.resp_nZd_s[i]).toString(), colorChange);
			setData(data, str_color, i, 5, priceZrsp.toString(), color);
			value.setValue(stockRankResquest.resp_nZgcj_s[i]);
			setData(data, str_color, i, 6, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
			value.setValue(stockRankResquest.resp_nZdcj_s[i]);
			setData(data, str_color, i, 7, value.toString(),
					ColorPalette.hqDPZColors[DecimalMath.compare(value, priceZrsp) + 1]);
		}
	}

	// 板块行情
	public static void hqBanKuaiData(BlockRankProtocol reqBlcok, String[][] data,
			int str_color[][]) {

		// Per row it writes: 0 block name, 1 resp_nBKzdf_s, 2 code, 3 market id, 4 type, 5
		// resp_nLZStockName_s, 6 resp_nFirstZdf_s and 7 resp_nFirstPrice_s. Columns 2 to 4 are
		// assigned directly, so their str_color entries keep whatever they held before.
		PriceValue value = new PriceValue();
		int color = ColorPalette.hqDPZColors[1];
		// These three PriceValue objects are reused across rows. Their text is copied into strings
		// or cells before the next row's setValue overwrites them.
		PriceValue firstZdf = new PriceValue();
		PriceValue firstPrice = new PriceValue();
		String str_add = ResourceUtils.getString(R.string.add_str);

		for (int i = 0; i < data.length; i++) {

			setData(data, str_color, i, 0, reqBlcok.resp_pszBKName_s[i], color);

			value.setValue(reqBlcok.resp_nBKzdf_s[i]);
			firstZdf.setValue(reqBlcok.resp_nFirstZdf_s[i]);
			firstPrice.setValue(reqBlcok.resp_nFirstPrice_s[i]);
			// Both strings are taken before any prefixing, so the sign checks at the end of the
			// row see the bare numbers.
			String bkzdf = value.toString();
			String firstzdf = firstZdf.toString();
			
			int b00 = 0, b10 = 0;

			// The colour index follows the sign of nValue: for example 150 gives 2, 0 gives 1 and
			// -20 gives 0. The same scheme is used for firstZdf below.
			if (value.nValue > 0) {
				b00 = 2;
			} else if (value.nValue == 0) {
				b00 = 1;
			} else if (value.nValue < 0) {
				b00 = 0;
			}

			setData(data, str_color, i, 1, value.toString(),
					ColorPalette.hqDPZColors[b00]);
			// Hidden identifiers that the table does not colour; they are stored as text only.
			data[i][2] = reqBlcok.resp_pszBKCode_s[i];
			data[i][3] = String.valueOf(reqBlcok.resp_wMarketID_s[i]);
			data[i][4] = String.valueOf(reqBlcok.resp_wType_s[i]);
			data[i][5] = String.valueOf(reqBlcok.resp_nLZStockName_s[i]);
			setData(data, str_color, i, 5, reqBlcok.resp_nLZStockName_s[i], color);

			data[i][6] = firstZdf.toString();

			if (firstZdf.nValue > 0) {
				b10 = 2;
			} else if (firstZdf.nValue == 0) {
				b10 = 1;
			} else if (firstZdf.nValue < 0) {
				b10 = 0;
			}

			// Both the first change and the first price take b10, so the price is coloured by the
			// sign of its change, not by its own value.
			setData(data, str_color, i, 6, firstZdf.toString(),
					ColorPalette.hqDPZColors[b10]);

			data[i][7] = firstPrice.toString();
			setData(data, str_color, i, 7, firstPrice.toString(),
					ColorPalette.hqDPZColors[b10]);
			
			// This runs after setData, so only the text gains str_add and the colour chosen
			// earlier stays. For example, "2.15" becomes str_add followed by "2.15", while
			// "-1.00", "--" and "0.00" are left as they were.
			if (!bkzdf.contains("-") && !"--".equals(bkzdf) && !"0.00".equals(bkzdf)) {
				data[i][1] = str_add + bkzdf;
			} 
			if (!firstzdf.contains("-") && !"--".equals(firstzdf) && !"0.00".equals(firstzdf)) {
				data[i][6] = str_add + firstzdf;
			} 
		}
	}

	// ////////////////////////////////////////内部调用的方法

	// 添加颜色及显示值
	private static void setData(String[][] data, int[][] color, int x, int y,
			String dataString, int color_) {

		// Every cell write in the class comes through here, which keeps text and colour in step. x
		// and y must be in range for both arrays.
		data[x][y] = dataString;
		color[x][y] = color_;
	}

	// 获得交易所ID
	public static int[] getMarketIds() {
		// Also runs from the static initialiser of SHI_CHANG_DIALOG_DATAS, together with
		// getTypeIds, so the resource arrays are read when the class is first initialised.
		return ResourceUtils.getIntArray(R.array.hq_sc_config_marketid);
	}

	// 获得交易所类型ID
	public static int[] getTypeIds() {
		return ResourceUtils.getIntArray(R.array.hq_sc_config_typeid);
	}

	// 值为0时显示"---"
	private static String getString(String s) {
		// Only the exact strings "0" and "0.00" are replaced. For example, "0.00" returns "---",
		// while "12.30" and "0.0000" come back unchanged.
		if (s.equals("0") || s.equals("0.00")) {
			return "---";
		}
		return s;
	}

	// 加上%，类型为4、16、32且值为0时显示"---"
	private static String getString(String s, short type) {
		// For type 4, 16 or 32, a zero value becomes "---" with no "%". Every other value,
		// including a zero of another type, gets "%" appended, so "0" with type 8 gives "0%".
		if ((type == 4 || type == 16 || type == 32) && (s.equals("0") || s.equals("0.00"))) {
			return "---";
		}
		return s + "%";
	}

	// 值为0时显示"---"，否则加上%
	private static String getPercentString(String s) {
		// Returns "---" for a zero and appends "%" otherwise. For example, "0.00" gives "---" and
		// "4.50" gives "4.50%".
		String v = getString(s);
		return "---".equals(v) ? v : v + "%";
	}

	// 获取行情标题
	public static String[] getHQTitles(int activityId, int type) {
		// For activityId 0 the title set is chosen by type. For other ids it depends on activityId
		// alone, and any id not listed falls back to the normal titles. The early return for
		// activityId 6 gives the same result as assigning and falling through.
		String[] title = null;

		if (activityId == 0) {
			// Types 8 and 16 share the normal titles, and any type not listed also gets them
			// through default.
			switch (type) {
			case 8:
			case 16:
				title = hqQueryFiledsConfings.init_hqzs_normal_titles();
				break;

			case 9:

				title = hqQueryFiledsConfings.init_hqzs_zfb_titles();
				break;

			case 10:
				title = hqQueryFiledsConfings.init_hqzs_hsl_titles();
				break;

			case 13:

				title = hqQueryFiledsConfings.init_hqzs_lbb_titles();
				break;

			case 14:
				title = hqQueryFiledsConfings.init_hqzs_zsb_titles();
				break;

			default:

				title = hqQueryFiledsConfings.init_hqzs_normal_titles();
				break;

			}
		} else if (activityId == 1) {
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
		} else if (activityId == 2) {

			title = hqQueryFiledsConfings.init_hqzs_wh_titles();

		} else if (activityId == 5) {

			title = hqQueryFiledsConfings.init_hqzs_gg_titles();

		} else if (activityId == 4) {

			title = hqQueryFiledsConfings.init_hqzs_normal_titles();

		} else if (activityId == 6) {

			return hqQueryFiledsConfings.init_hqzs_gzqh_titles();

		} else if (activityId == 7) {
		
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
			
		}else if (activityId == 10) {
			
			title = hqQueryFiledsConfings.init_ggfl_normal_titles();

		}else if (activityId == 11) {
			
			title = hqQueryFiledsConfings.init_bhstock_normal_titles();

		}else{
			title = hqQueryFiledsConfings.init_hqzs_normal_titles();
		}

		return title;

	}

	public static int[] getHQTitlesIndex(int activityId, int type) {

		// Has the same branch shape as getHQTitles but recognises activityIds 8 and 9 instead of
		// 10 and 11. Ids 10 and 11 therefore fall through to the normal sort index here, even
		// though getHQTitles gives them their own titles.
		int[] sortIndex = null;

		if (activityId == 0) {
			// The type cases match those in getHQTitles, so for activityId 0 the titles and the
			// sort index are picked from the same type value.
			switch (type) {
			case 8:
			case 16:
				sortIndex = hqQueryFiledsConfings.getHqZDFSortIndex();
				break;

			case 9:

				sortIndex = hqQueryFiledsConfings.getHqZFSortIndex();
				break;

			case 10:
				sortIndex = hqQueryFiledsConfings.getHqHSLSortIndex();
				break;

			case 13:

				sortIndex = hqQueryFiledsConfings.getHqLBSortIndex();
				break;

			case 14:
				sortIndex = hqQueryFiledsConfings.getHqZSSortIndex();
				break;

			default:

				sortIndex = hqQueryFiledsConfings.getHqZDFSortIndex();
				break;

			}
		} else if (activityId == 1) {

			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();
		} else if (activityId == 2) {

			sortIndex = hqQueryFiledsConfings.getHqWHSortIndex();

		} else if (activityId == 5) {

			sortIndex = hqQueryFiledsConfings.getHqGGSortIndex();

		} else if (activityId == 4) {

			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();

		} else if (activityId == 6) {

			return hqQueryFiledsConfings.getHqGZQHSortIndex();

		} else if (activityId == 7) {

			return hqQueryFiledsConfings.getHQNormalSortIndex();
		}else if (activityId == 8) {

			return hqQueryFiledsConfings.getHQGGQQSortIndex();

		}else if (activityId == 9) {

			return hqQueryFiledsConfings.getHQGGQQTSortIndex();

		}else{
			sortIndex = hqQueryFiledsConfings.getHQNormalSortIndex();
		}

		return sortIndex;

	}
	
	/**
	 * 设置范围内点行情页面的涨跌、涨跌幅加上“+”
	 * @param reqBlock
	 * @param data
	 * @param str_color
	 * @param tagID
	 * @param kind	行情类型
	 */
	public static void hqData(BlockListRequest reqBlock, String[][] data,
			int str_color[][], int tagID, int kind) {//tagID 行情种类ID

		// Loads the full layout first. kind 0 then refines it by tagID (8 or 16, 10, 14, 9, 13);
		// kinds 1 and 7 use normal, 2 uses wh, 3 and 5 use gg, and 8 uses GGQQ. Any other kind, or
		// kind 0 with an unlisted tagID, keeps the full layout.
		hqzs_id = hqQueryFiledsConfings.init_hqzs_all_id();

		if (kind == 0) {
			if (tagID == 8 || tagID == 16) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

			} else if (tagID == 10) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_hsl_id();

			} else if (tagID == 14) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_zsb_id();

			} else if (tagID == 9) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_zfb_id();

			} else if (tagID == 13) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_lbb_id();

			}
		} else if (kind == 1) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

		} else if (kind == 2) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_wh_id();

		} else if (kind == 5 || kind == 3) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_gg_id();

		} else if (kind == 7) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

		} else if (kind == 8) {

			hqzs_id = hqQueryFiledsConfings.init_hq_GGQQ_id();

		}
		// The loop bound is resp_wCount, not data.length, so data and str_color must have at least
		// resp_wCount rows.
		for (int i = 0; i < reqBlock.resp_wCount; i++) {
			short wType = reqBlock.resp_wType_s[i];
			short wTypeFix = wType;
			// When getCompressFlag() returns 3, resp_wType_fix supplies the type for column 17 and
			// for the case 24 percent rule. Case 1 still shows resp_wType_s either way.
			if(reqBlock.getCompressFlag() == 3) {
				 wTypeFix = reqBlock.resp_wType_fix[i];
			}
			int color = ColorPalette.hqDPZColors[1];
			int color2 = ColorPalette.hqDPZColors[DecimalMath
					.compare(new PriceValue(reqBlock.resp_nZjcj_s[i]),
							new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1];
			// Columns 16 to 19 carry market id, type, mark and the suspended byte as text before
			// the column loop runs. A layout longer than sixteen codes would write over them.
			data[i][16] = String.valueOf(reqBlock.resp_wMarketID_s[i]);
			if(reqBlock.getCompressFlag() == 3) {
				data[i][17] = String.valueOf(reqBlock.resp_wType_fix[i]);
			} else {
				data[i][17] = String.valueOf(reqBlock.resp_wType_s[i]);
			}
			
			data[i][18] = String.valueOf(reqBlock.resp_pszMark_s[i]);
			data[i][19] = String.valueOf(reqBlock.resp_bSuspended_s[i]);
			byte isBs = reqBlock.resp_bSuspended_s[i];

			String str_add = ResourceUtils.getString(R.string.add_str);
		
			for (int j = 0; j < hqzs_id.length; j++) {

				switch (hqzs_id[j]) {
				case 0:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wMarketID_s[i]),
							color2);
					break;
				case 1:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wType_s[i]),
							color2);
					break;
					//代码
				case 2:
					setData(data, str_color, i, j,
							reqBlock.resp_pszCode_s[i], color2);
					break;
					//名称
				case 3:
					setData(data, str_color, i, j,
							reqBlock.resp_pszName_s[i].toString().replaceAll("　", "").trim(), color2);
					break;
					//昨收，市场9按四位小数显示
				case 4:
					
					// Market ID 9 parses the PriceValue text, divides it by ten and formats it
					// with four decimals. For example, "12.34" becomes "1.2340". Other markets
					// show the PriceValue text directly.
					setData(
							data,
							str_color,
							i,
							j,
							reqBlock.resp_wMarketID_s[i] == 9 ?
							new DecimalFormat("##0.0000").format(
									StringUtils.parseFloat(new PriceValue(reqBlock
															.resp_nZrsp_s[i])
															.toString())
											/ 10f)
									:
									new PriceValue(reqBlock.resp_nZrsp_s[i])
									.toString(), color);
					break;
				case 5:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZhsj_s[i]).toString(),
							color2);
					break;

				case 6:
					// Only the text is rescaled for market 9. The colour still compares the raw
					// resp_nJrkp_s and resp_nZrsp_s values, and suspended rows use the neutral
					// colour.
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nJrkp_s[i])
												.toString()) / 10f)),
								isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
										: color
								);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nJrkp_s[i])
										.toString()), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					}
					break;
				case 7:
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZgcj_s[i])
												.toString()) / 10f)),
								isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
										: color
								);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZgcj_s[i])
										.toString()),isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					}
					break;
				case 8:
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZdcj_s[i])
												.toString()) / 10f)),isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
										: color
										
										);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZdcj_s[i])
										.toString()), isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					}
					break;
				case 9:
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZjcj_s[i])
												.toString()) / 10f)),									
										isBs == 0 ? color2
												: color);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZjcj_s[i])
										.toString()), isBs == 0 ? color2
												: color);
					}
					break;

				case 10:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nCjss_s[i])
									.toString(), color);
					break;
					//成交金额
				case 11:
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						// Market 9 drops the last character of the amount text, divides by ten,
						// formats with two decimals and appends "万". For example, "1234567"
						// becomes "123456", then 12345.6, then "12345.60万".
						String value = new PriceValue(reqBlock.resp_nCjje_s[i])
								.toString();
						value = value.substring(0, value.length() - 1);
						setData(
								data,
								str_color,
								i,
								j,
												new DecimalFormat("##0.00").format(
														StringUtils
																.parseFloat(value)
																/ 10f)
												+ "万",
								color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nCjje_s[i])
										.toString(), color);
					}
					break;
				case 12:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nCcl_s[i])
									.toString(), color);
					break;
				case 13:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nHsj_s[i]).toString(),
							color2);
					break;

				case 14:
					// For market 9, bid 1 is rescaled to four decimals like the prices above. Its
					// colour compares the raw resp_nBjg1_s with resp_nZrsp_s for trading rows.
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nBjg1_s[i])
												.toString()) / 10f), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nBjg1_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nBjg1_s[i])
										.toString(), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nBjg1_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					}
					break;


				case 15:
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nSjg1_s[i])
												.toString()) / 10f), isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nSjg1_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nSjg1_s[i])
										.toString(), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nSjg1_s[i]),new PriceValue(reqBlock.resp_nZrsp_s[i])) + 1]
												: color);
					}
					break;


				case 16:
					if (reqBlock.resp_wMarketID_s[i] == 9) {
						// For market 9 the change is rescaled to four decimals first. Suspended
						// rows show "--", and trading rows take str_add when the text has no '-'
						// and matches none of the listed strings; for example, "5.6" becomes
						// "0.5600" and then gets the prefix.
						String zd = new DecimalFormat("##0.0000").format(StringUtils
								.parseFloat(new PriceValue(reqBlock.resp_nZd_s[i])
										.toString()) / 10f);
						zd = isBs == 0 ? (zd.equals("--")? "0.00"
								: zd) : "--";
						setData(
								data,
								str_color,
								i,
								j,
								((zd.contains("-") || zd.equals("0.00")|| zd.equals("--") || "---".equals(zd)) ? zd : str_add + zd),
										isBs == 0 ? color2 : color);
				
					} else {
						// Here the placeholder checked is "--", not the "---" that hqQHData
						// checks. A trading row with "--" shows "0.00" without a prefix, and a
						// suspended row shows "--".
						String zd = isBs == 0 ? (new PriceValue(reqBlock.resp_nZd_s[i]).toString().equals("--")? "0.00"
								: new PriceValue(reqBlock.resp_nZd_s[i])
										.toString())
								: "--";
						setData(data, str_color, i, j,//设置涨跌值前面加"+"
								(zd.contains("-") || zd.equals("0.00") || zd.equals("--") || "---".equals(zd)) ? zd : str_add + zd,								
								isBs == 0 ? color2 : color);
					}
					break;


				case 17:
					// "%" is appended before the sign test, and a literal "+" is used rather than
					// str_add. For example, "1.23" gives "+1.23%", "-0.80" gives "-0.80%", and
					// "--" on a trading row gives "0.00%".
					String zdf = isBs == 0 ? (new PriceValue(reqBlock.resp_nZdf_s[i])
							.toString().equals("--")? "0.00%"
									:( new PriceValue(reqBlock.resp_nZdf_s[i]).toString()+"%"))
									: "--";
					setData(data, str_color, i, j,//设置涨跌幅前面加"+"
							(zdf.contains("-") || zdf.equals("0.00%") || zdf.equals("--")) ? zdf : "+" + zdf,
									isBs == 0 ? color2 : color);
					break;


				case 18:
					
					// resp_nZf_s always gets "%" and the neutral colour, with no zero or
					// suspension handling.
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nZf_s[i]).toString()+"%",
							color);
					
					break;
				case 19:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZl_s[i]).toString(),
							color2);
					break;

				case 20:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nWb_s[i]).toString(),
							color2);
					
					break;


                case 21:
                	int lbUpColor = ColorPalette.hqDPZColors[1];
                	int lbDowmColor = ColorPalette.hqDPZColors[0];
                	int lbUnchanged = ColorPalette.hqDPZColors[2];
                	
                	// The palette index follows resp_nLb_s compared with 1.0: above gives index 2,
                	// below gives index 0, and exactly 1.0 gives index 1. For example, 1.35 takes
                	// index 2. The index picked, not the local variable names, decides the colour.
                	int lbValue = new PriceValue(reqBlock.resp_nLb_s[i]).toFloat() > 1.0f ? lbUnchanged : new PriceValue(reqBlock.resp_nLb_s[i]).toFloat() < 1.0f? lbDowmColor : lbUpColor;
    				setData(data, str_color, i, j, new PriceValue(reqBlock.resp_nLb_s[i]).toString(), lbValue);
    				break;


                case 22:
                	
                	int minUpColor = ColorPalette.hqDPZColors[1];
                	int minDowmColor = ColorPalette.hqDPZColors[0];
                	int minUnchanged = ColorPalette.hqDPZColors[2];
                	
                	// Compared against zero instead of one: positive gives index 2, negative gives
                	// index 0, and zero gives index 1. The text always gains "%".
                	int min5Value = new PriceValue(reqBlock.resp_n5Min_s[i]).toFloat() > 0.0f ? minUnchanged : new PriceValue(reqBlock.resp_n5Min_s[i]).toFloat() < 0.0f? minDowmColor : minUpColor;
    				   
                	setData(data, str_color, i, j, new PriceValue(reqBlock.resp_n5Min_s[i]).toString()+"%", min5Value);
    				break;


                case 23:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_bSuspended_s[i])
									.toString(), color2);
					break;
				case 24:
					
					// wTypeFix makes the zero-to-"---" rule follow the fixed type whenever the
					// compressed format is in use.
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nHsl_s[i])
									.toString(), wTypeFix), color);
					break;

					//市盈率
				case 25:
					
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nSyl_s[i])
									.toString()),
									color);
					break;
				case 26:
					
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nReserved_s[i]).toString(),
							color2);
					break;


                case 27:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nBP_s[i]).toString(),
							color2);
					break;
                case 28:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nSP_s[i]).toString(),
							color2);
					break;
          case 29:
			
					setData(data, str_color, i, j,
							reqBlock.resp_sLinkFlag_s[i],
							color2);
					break;
            case 30:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_dwsampleNum_s[i]).toString(),
							color2);
					
					break;
					
            case 31:
    			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nsampleAvgPrice_s[i]).toString(),
						color2);
				break;
				
          case 32:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_navgStock_s[i]).toString(),
							color2);
					break;
          case 33:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nmarketValue_s[i]).toString(),
							color2);
					break;

          case 34:
			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nzb_s[i]).toString(),
						color2);
				break;
				
         case 35:
   			
			setData(data, str_color, i, j,
					reqBlock.resp_slevelFlag_s[i],
					color2);
			break;
			
         case 36:
        	 
   			// resp_nBsl1_s is shown in the neutral colour, while resp_nSsl1_s below takes color2.
   			setData(data, str_color, i, j,
   					new PriceValue(reqBlock.resp_nBsl1_s[i]).toString(), color);
   			break;
         case 37:
        	 
  			setData(data, str_color, i, j,
  					new PriceValue(reqBlock.resp_nSsl1_s[i]).toString(), color2);
  			break;
				}
			}
		}
	}
	
	//压缩行情汉解析到数组转载数据用
	public static void hqDataArray(BlockListRequest reqBlock, String[][] data,
			int str_color[][], int tagID, int kind, int subpageIndex) {//tagID 行情种类ID, subpageIndex:数组的行号

		// Chooses the layout exactly like the five-argument hqData, but reads rows from the _array
		// fields at index subpageIndex. Column 19 is not written here, and the type always comes
		// from resp_wType_s_array.
		hqzs_id = hqQueryFiledsConfings.init_hqzs_all_id();

		if (kind == 0) {
			if (tagID == 8 || tagID == 16) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

			} else if (tagID == 10) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_hsl_id();

			} else if (tagID == 14) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_zsb_id();

			} else if (tagID == 9) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_zfb_id();

			} else if (tagID == 13) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_lbb_id();

			}
		} else if (kind == 1) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

		} else if (kind == 2) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_wh_id();

		} else if (kind == 5 || kind == 3) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_gg_id();

		} else if (kind == 7) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

		} else if (kind == 8) {

			hqzs_id = hqQueryFiledsConfings.init_hq_GGQQ_id();

		}
		// Runs for the number of rows recorded for this subpage, so data needs at least
		// resp_wCount_array[subpageIndex] rows.
		for (int i = 0; i < reqBlock.resp_wCount_array[subpageIndex]; i++) {
			short wType = reqBlock.resp_wType_s_array[subpageIndex][i];
			int color = ColorPalette.hqDPZColors[1];
			int color2 = ColorPalette.hqDPZColors[DecimalMath
					.compare(new PriceValue(reqBlock.resp_nZjcj_s_array[subpageIndex][i]),
							new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1];
			// Columns 16 to 18 hold market id, type and mark as hidden text.
			data[i][16] = String.valueOf(reqBlock.resp_wMarketID_s_array[subpageIndex][i]);
			data[i][17] = String.valueOf(reqBlock.resp_wType_s_array[subpageIndex][i]);
			data[i][18] = String.valueOf(reqBlock.resp_pszMark_s_array[subpageIndex][i]);
			byte isBs = reqBlock.resp_bSuspended_s_array[subpageIndex][i];
			
			for (int j = 0; j < hqzs_id.length; j++) {

				switch (hqzs_id[j]) {
				case 0:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wMarketID_s_array[subpageIndex][i]),
							color2);
					break;
				case 1:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wType_s_array[subpageIndex][i]),
							color2);
					break;
					//代码
				case 2:
					setData(data, str_color, i, j,
							reqBlock.resp_pszCode_s_array[subpageIndex][i], color2);
					break;
					//名称
				case 3:
					setData(data, str_color, i, j,
							reqBlock.resp_pszName_s_array[subpageIndex][i].toString().replaceAll("　", "").trim(), color2);
					break;
					//昨收，市场9按四位小数显示
				case 4:

					setData(
							data,
							str_color,
							i,
							j,
							reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9 ?
							new DecimalFormat("##0.0000").format(
									StringUtils.parseFloat(new PriceValue(reqBlock
															.resp_nZrsp_s_array[subpageIndex][i])
															.toString())
											/ 10f)
									:
									new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])
									.toString(), color);
					break;
				case 5:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZhsj_s_array[subpageIndex][i]).toString(),
							color2);
					break;

				case 6:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nJrkp_s_array[subpageIndex][i])
												.toString()) / 10f)),
								isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s_array[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1]
										: color
								);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nJrkp_s_array[subpageIndex][i])
										.toString()), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s_array[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1]
												: color);
					}
					break;
				case 7:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZgcj_s_array[subpageIndex][i])
												.toString()) / 10f)),
								isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s_array[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1]
										: color
								);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZgcj_s_array[subpageIndex][i])
										.toString()),isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s_array[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1]
												: color);
					}
					break;
				case 8:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZdcj_s_array[subpageIndex][i])
												.toString()) / 10f)),isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s_array[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1]
										: color
										
										);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZdcj_s_array[subpageIndex][i])
										.toString()), isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s_array[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_array[subpageIndex][i])) + 1]
												: color);
					}
					break;
				case 9:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZjcj_s_array[subpageIndex][i])
												.toString()) / 10f)),									
										isBs == 0 ? color2
												: color);
										
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZjcj_s_array[subpageIndex][i])
										.toString()), isBs == 0 ? color2
												: color);
					}
					break;

				case 10:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nCjss_s_array[subpageIndex][i])
									.toString(), color);
					break;
					//成交金额
				case 11:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						String value = new PriceValue(reqBlock.resp_nCjje_s_array[subpageIndex][i])
								.toString();
						value = value.substring(0, value.length() - 1);
						setData(
								data,
								str_color,
								i,
								j,
												new DecimalFormat("##0.00").format(
														StringUtils
																.parseFloat(value)
																/ 10f)
												+ "万",
								color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nCjje_s_array[subpageIndex][i])
										.toString(), color);
					}
					break;
				case 12:
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nCcl_s_array[subpageIndex][i])
										.toString(), color);
					break;
				case 13:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nHsj_s_array[subpageIndex][i]).toString(),
							color2);
					break;

				case 14:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						// Bid and ask use color2 for trading rows here rather than their own
						// comparison with resp_nZrsp_s.
						setData(
								data,
								str_color,
								i,
								j,
								new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nBjg1_s_array[subpageIndex][i])
												.toString()) / 10f), isBs == 0 ? color2
												: color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nBjg1_s_array[subpageIndex][i])
										.toString(), isBs == 0 ? color2
												: color);
					}
					break;


				case 15:
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nSjg1_s_array[subpageIndex][i])
												.toString()) / 10f), isBs == 0 ? color2
												: color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nSjg1_s_array[subpageIndex][i])
										.toString(), isBs == 0 ? color2
												: color);
					}
					break;


				case 16:
					// No prefix is added in this method: the change text is stored as formatted,
					// and suspended rows show "--".
					if (reqBlock.resp_wMarketID_s_array[subpageIndex][i] == 9) {
						String zd = new DecimalFormat("##0.0000").format(StringUtils
								.parseFloat(new PriceValue(reqBlock.resp_nZd_s_array[subpageIndex][i])
										.toString()) / 10f);
						zd = isBs == 0 ? (zd.equals("--")? "0.00"
								: zd) : "--";
						setData(
								data,
								str_color,
								i,
								j,
								zd,
										isBs == 0 ? color2 : color);
						
					} else {
						String zd = isBs == 0 ? (new PriceValue(reqBlock.resp_nZd_s_array[subpageIndex][i]).toString().equals("--")? "0.00"
								: new PriceValue(reqBlock.resp_nZd_s_array[subpageIndex][i])
										.toString())
								: "--";
						setData(data, str_color, i, j,
								zd,									
								isBs == 0 ? color2 : color);
					}
					break;


				case 17:
					String zdf = isBs == 0 ? (new PriceValue(reqBlock.resp_nZdf_s_array[subpageIndex][i])
							.toString().equals("--")? "0.00%"
									: (new PriceValue(reqBlock.resp_nZdf_s_array[subpageIndex][i]).toString()+"%"))
									: "--";
					setData(data, str_color, i, j,//设置涨跌幅前面加"+"
							(zdf.contains("-") || zdf.equals("0.00%") || zdf.equals("--")) ? zdf : "+" + zdf,
									isBs == 0 ? color2 : color);
					break;


				case 18:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nZf_s_array[subpageIndex][i]).toString()+"%",
							color);
					
					break;
				case 19:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZl_s_array[subpageIndex][i]).toString(),
							color2);
					break;

				case 20:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nWb_s_array[subpageIndex][i]).toString(),
							color2);
					
					break;


                case 21:
                	int lbUpColor = ColorPalette.hqDPZColors[1];
                	int lbDowmColor = ColorPalette.hqDPZColors[0];
                	int lbUnchanged = ColorPalette.hqDPZColors[2];
                	
                	int lbValue = new PriceValue(reqBlock.resp_nLb_s_array[subpageIndex][i]).toFloat() > 1.0f ? lbUnchanged : new PriceValue(reqBlock.resp_nLb_s_array[subpageIndex][i]).toFloat() < 1.0f? lbDowmColor : lbUpColor;
    				setData(data, str_color, i, j, new PriceValue(reqBlock.resp_nLb_s_array[subpageIndex][i]).toString(), lbValue);
    				break;


                case 22:
                	
                	int minUpColor = ColorPalette.hqDPZColors[1];
                	int minDowmColor = ColorPalette.hqDPZColors[0];
                	int minUnchanged = ColorPalette.hqDPZColors[2];
                	
                	int min5Value = new PriceValue(reqBlock.resp_n5Min_s_array[subpageIndex][i]).toFloat() > 0.0f ? minUnchanged : new PriceValue(reqBlock.resp_n5Min_s_array[subpageIndex][i]).toFloat() < 0.0f? minDowmColor : minUpColor;
    				   
                	setData(data, str_color, i, j, new PriceValue(reqBlock.resp_n5Min_s_array[subpageIndex][i]).toString()+"%", min5Value);
    				break;


                case 23:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_bSuspended_s_array[subpageIndex][i])
									.toString(), color2);
					break;
				case 24:
					// Uses the row's unfixed resp_wType_s_array value for the percent rule.
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nHsl_s_array[subpageIndex][i])
									.toString(), wType), color);
					break;

					//市盈率
				case 25:
					
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nSyl_s_array[subpageIndex][i])
									.toString()),
									color);
					break;
				case 26:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nReserved_s_array[subpageIndex][i]).toString(),
							color2);
					break;
				case 27:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nBP_s_array[subpageIndex][i]).toString(),
							color2);
					break;
				case 28:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nSP_s_array[subpageIndex][i]).toString(),
							color2);
					break;
          case 29:
			
					setData(data, str_color, i, j,
							reqBlock.resp_sLinkFlag_s_array[subpageIndex][i],
							color2);
					break;
            case 30:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_dwsampleNum_s_array[subpageIndex][i]).toString(),
							color2);
					
					break;
					
            case 31:
    			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nsampleAvgPrice_s_array[subpageIndex][i]).toString(),
						color2);
				break;
				
          case 32:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_navgStock_s_array[subpageIndex][i]).toString(),
							color2);
					break;
          case 33:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nmarketValue_s_array[subpageIndex][i]).toString(),
							color2);
					break;

          case 34:
			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nzb_s_array[subpageIndex][i]).toString(),
						color2);
				break;
				
         case 35:
   			
	         setData(data, str_color, i, j,
	        	reqBlock.resp_slevelFlag_s_array[subpageIndex][i],
				color2);
	         break;
		     case 36:
		        	
		   			// Both bid and ask volumes take color2 here, whereas the other two
		   			// column-driven methods show resp_nBsl1 in the neutral colour.
		   			setData(data, str_color, i, j,
		   					new PriceValue(reqBlock.resp_nBsl1_s_array[subpageIndex][i]).toString(), color2);
		   			break;
		         case 37:
		        	 
		  			setData(data, str_color, i, j,
		  					new PriceValue(reqBlock.resp_nSsl1_s_array[subpageIndex][i]).toString(), color2);
		  			break;
				}
			}
		}
	}
	
	/***
	 *全部采用压缩行情解析时，分页赋值给对应page相对应的展示
	 */

	public static void hqDataForFirst(BlockListRequest reqBlock, String[][] data,
			int str_color[][], int tagID, int kind, int subpageIndex) {//tagID 行情种类ID, subpageIndex:数组的页号

		// Same layout selection as the five-argument hqData. Rows come from the _new fields for
		// page subpageIndex, with resp_wCount_new[subpageIndex] rows, and columns 16 to 19 are
		// filled as hidden text.
		hqzs_id = hqQueryFiledsConfings.init_hqzs_all_id();

		if (kind == 0) {
			if (tagID == 8 || tagID == 16) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

			} else if (tagID == 10) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_hsl_id();

			} else if (tagID == 14) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_zsb_id();

			} else if (tagID == 9) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_zfb_id();

			} else if (tagID == 13) {

				hqzs_id = hqQueryFiledsConfings.init_hqzs_lbb_id();

			}
		} else if (kind == 1) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

		} else if (kind == 2) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_wh_id();

		} else if (kind == 5 || kind == 3) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_gg_id();

		} else if (kind == 7) {

			hqzs_id = hqQueryFiledsConfings.init_hqzs_normal_id();

		} else if (kind == 8) {

			hqzs_id = hqQueryFiledsConfings.init_hq_GGQQ_id();

		}
		for (int i = 0; i < reqBlock.resp_wCount_new[subpageIndex]; i++) {
			short wType = reqBlock.resp_wType_s_new[subpageIndex][i];
			// Read unconditionally here. It decides column 17's final text and the case 24 percent
			// rule, with no compress-flag check.
			short wTypeFix = reqBlock.resp_wType_fix_new[subpageIndex][i];
			int color = ColorPalette.hqDPZColors[1];
			int color2 = ColorPalette.hqDPZColors[DecimalMath
					.compare(new PriceValue(reqBlock.resp_nZjcj_s_new[subpageIndex][i]),
							new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1];
			data[i][16] = String.valueOf(reqBlock.resp_wMarketID_s_new[subpageIndex][i]);
			data[i][17] = String.valueOf(reqBlock.resp_wType_s_new[subpageIndex][i]);
			data[i][17] = String.valueOf(reqBlock.resp_wType_fix_new[subpageIndex][i]);
			data[i][18] = String.valueOf(reqBlock.resp_pszMark_s_new[subpageIndex][i]);
			data[i][19] = String.valueOf(reqBlock.resp_bSuspended_s_new[subpageIndex][i]);
			byte isBs = reqBlock.resp_bSuspended_s_new[subpageIndex][i];

			// Prefix for non-negative change values in case 16, fetched once per row.
			String str_add = ResourceUtils.getString(R.string.add_str);
			
			for (int j = 0; j < hqzs_id.length; j++) {

				switch (hqzs_id[j]) {
				case 0:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wMarketID_s_new[subpageIndex][i]),
							color2);
					break;
				case 1:
					setData(data, str_color, i, j,
							String.valueOf(reqBlock.resp_wType_s_new[subpageIndex][i]),
							color2);
					break;
					//代码
				case 2:
					setData(data, str_color, i, j,
							reqBlock.resp_pszCode_s_new[subpageIndex][i], color2);
					break;
					//名称
				case 3:
					setData(data, str_color, i, j,
							reqBlock.resp_pszName_s_new[subpageIndex][i].toString().replaceAll("　", "").trim(), color2);
					break;
					//昨收，市场9按四位小数显示
				case 4:

					setData(
							data,
							str_color,
							i,
							j,
							reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9 ?
							new DecimalFormat("##0.0000").format(
									StringUtils.parseFloat(new PriceValue(reqBlock
															.resp_nZrsp_s_new[subpageIndex][i])
															.toString())
											/ 10f)
									:
									new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])
									.toString(), color);
					break;
				case 5:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZhsj_s_new[subpageIndex][i]).toString(),
							color2);
					break;

				case 6:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nJrkp_s_new[subpageIndex][i])
												.toString()) / 10f)),
								isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
										: color
								);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nJrkp_s_new[subpageIndex][i])
										.toString()), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nJrkp_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					}
					break;
				case 7:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZgcj_s_new[subpageIndex][i])
												.toString()) / 10f)),
								isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
										: color
								);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZgcj_s_new[subpageIndex][i])
										.toString()),isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZgcj_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					}
					break;
				case 8:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZdcj_s_new[subpageIndex][i])
												.toString()) / 10f)),isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
										: color
										
										);
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZdcj_s_new[subpageIndex][i])
										.toString()), isBs == 0?ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nZdcj_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					}
					break;
				case 9:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nZjcj_s_new[subpageIndex][i])
												.toString()) / 10f)),									
										isBs == 0 ? color2
												: color);
										
						
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								getString(new PriceValue(reqBlock.resp_nZjcj_s_new[subpageIndex][i])
										.toString()), isBs == 0 ? color2
												: color);
					}
					break;

				case 10:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nCjss_s_new[subpageIndex][i])
									.toString(), color);
					break;
					//成交金额
				case 11:
					// Same market 9 amount conversion as in the five-argument hqData: last
					// character dropped, divided by ten, two decimals and "万".
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						String value = new PriceValue(reqBlock.resp_nCjje_s_new[subpageIndex][i])
								.toString();
						value = value.substring(0, value.length() - 1);
						setData(
								data,
								str_color,
								i,
								j,
												new DecimalFormat("##0.00").format(
														StringUtils
																.parseFloat(value)
																/ 10f)
												+ "万",
								color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nCjje_s_new[subpageIndex][i])
										.toString(), color);
					}
					break;
				case 12:
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nCcl_s_new[subpageIndex][i])
										.toString(), color);
					break;
				case 13:
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nHsj_s_new[subpageIndex][i]).toString(),
							color2);
					break;

				case 14:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nBjg1_s_new[subpageIndex][i])
												.toString()) / 10f), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nBjg1_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nBjg1_s_new[subpageIndex][i])
										.toString(), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nBjg1_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					}
					break;


				case 15:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						setData(
								data,
								str_color,
								i,
								j,
								new DecimalFormat("##0.0000").format(StringUtils
										.parseFloat(new PriceValue(
												reqBlock.resp_nSjg1_s_new[subpageIndex][i])
												.toString()) / 10f), isBs == 0? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nSjg1_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					} else {
						setData(
								data,
								str_color,
								i,
								j,
								new PriceValue(reqBlock.resp_nSjg1_s_new[subpageIndex][i])
										.toString(), isBs == 0 ? ColorPalette.hqDPZColors[DecimalMath.compare(new PriceValue(reqBlock.resp_nSjg1_s_new[subpageIndex][i]),new PriceValue(reqBlock.resp_nZrsp_s_new[subpageIndex][i])) + 1]
												: color);
					}
					break;


				case 16:
					if (reqBlock.resp_wMarketID_s_new[subpageIndex][i] == 9) {
						// Market 9 change is rescaled to four decimals and takes str_add under the
						// same test as the five-argument hqData. Suspended rows show "--".
						String zd = new DecimalFormat("##0.0000").format(StringUtils
								.parseFloat(new PriceValue(reqBlock.resp_nZd_s_new[subpageIndex][i])
										.toString()) / 10f);
						zd = isBs == 0 ? (zd.equals("--")? "0.00"
								: zd) : "--";
						setData(
								data,
								str_color,
								i,
								j,
								((zd.contains("-") || zd.equals("0.00")|| zd.equals("--") || "---".equals(zd)) ?  zd : str_add + zd),
										isBs == 0 ? color2 : color);
						
					} else {
						String zd = isBs == 0 ? (new PriceValue(reqBlock.resp_nZd_s_new[subpageIndex][i]).toString().equals("--")? "0.00"
								: new PriceValue(reqBlock.resp_nZd_s_new[subpageIndex][i])
										.toString())
								: "--";
						setData(data, str_color, i, j,//设置涨跌值前面加"+"
								(zd.contains("-") || zd.equals("0.00") || zd.equals("--") || "---".equals(zd)) ? zd : str_add + zd,									
								isBs == 0 ? color2 : color);
					}
					break;


				case 17:
					// For example, "0.75" gives "+0.75%", "-0.20" gives "-0.20%", and "--" on a
					// trading row gives "0.00%".
					String zdf = isBs == 0 ? (new PriceValue(reqBlock.resp_nZdf_s_new[subpageIndex][i])
							.toString().equals("--")? "0.00%"
									: (new PriceValue(reqBlock.resp_nZdf_s_new[subpageIndex][i]).toString()+"%"))
									: "--";
					setData(data, str_color, i, j,//设置涨跌幅前面加"+"
							(zdf.contains("-") || zdf.equals("0.00%") || zdf.equals("--")) ? zdf : "+" + zdf,
									isBs == 0 ? color2 : color);
					break;


				case 18:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nZf_s_new[subpageIndex][i]).toString()+"%",
							color);
					
					break;
				case 19:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nZl_s_new[subpageIndex][i]).toString(),
							color2);
					break;

				case 20:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_nWb_s_new[subpageIndex][i]).toString(),
							color2);
					
					break;


                case 21:
                	int lbUpColor = ColorPalette.hqDPZColors[1];
                	int lbDowmColor = ColorPalette.hqDPZColors[0];
                	int lbUnchanged = ColorPalette.hqDPZColors[2];
                	
                	// Uses the same one-point threshold and palette indexes as case 21 of the
                	// five-argument hqData.
                	int lbValue = new PriceValue(reqBlock.resp_nLb_s_new[subpageIndex][i]).toFloat() > 1.0f ? lbUnchanged : new PriceValue(reqBlock.resp_nLb_s_new[subpageIndex][i]).toFloat() < 1.0f? lbDowmColor : lbUpColor;
    				setData(data, str_color, i, j, new PriceValue(reqBlock.resp_nLb_s_new[subpageIndex][i]).toString(), lbValue);
    				break;


                case 22:
                	
                	int minUpColor = ColorPalette.hqDPZColors[1];
                	int minDowmColor = ColorPalette.hqDPZColors[0];
                	int minUnchanged = ColorPalette.hqDPZColors[2];
                	
                	int min5Value = new PriceValue(reqBlock.resp_n5Min_s_new[subpageIndex][i]).toFloat() > 0.0f ? minUnchanged : new PriceValue(reqBlock.resp_n5Min_s_new[subpageIndex][i]).toFloat() < 0.0f? minDowmColor : minUpColor;
    				   
                	setData(data, str_color, i, j, new PriceValue(reqBlock.resp_n5Min_s_new[subpageIndex][i]).toString()+"%", min5Value);
    				break;


                case 23:
					
					setData(
							data,
							str_color,
							i,
							j,
							new PriceValue(reqBlock.resp_bSuspended_s_new[subpageIndex][i])
									.toString(), color2);
					break;
				case 24:
					
					// The percent rule uses wTypeFix, the fixed type, rather than wType.
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nHsl_s_new[subpageIndex][i])
									.toString(), wTypeFix), color);
					break;

					//市盈率
				case 25:
					
					setData(data, str_color, i, j,
							getString(new PriceValue(reqBlock.resp_nSyl_s_new[subpageIndex][i])
									.toString()),
									color);
					break;
				case 26:

					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nReserved_s_new[subpageIndex][i]).toString(),
							color2);
					break;
				case 27:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nBP_s_new[subpageIndex][i]).toString(),
							color2);
					break;
				case 28:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nSP_s_new[subpageIndex][i]).toString(),
							color2);
					break;
          case 29:
			
					setData(data, str_color, i, j,
							reqBlock.resp_sLinkFlag_s_new[subpageIndex][i],
							color2);
					break;
            case 30:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_dwsampleNum_s_new[subpageIndex][i]).toString(),
							color2);
					
					break;
					
            case 31:
    			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nsampleAvgPrice_s_new[subpageIndex][i]).toString(),
						color2);
				break;
				
          case 32:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_navgStock_s_new[subpageIndex][i]).toString(),
							color2);
					break;
          case 33:
			
					setData(data, str_color, i, j,
							new PriceValue(reqBlock.resp_nmarketValue_s_new[subpageIndex][i]).toString(),
							color2);
					break;

          case 34:
			
				setData(data, str_color, i, j,
						new PriceValue(reqBlock.resp_nzb_s_new[subpageIndex][i]).toString(),
						color2);
				break;
				
         case 35:
   			
	         setData(data, str_color, i, j,
	        	reqBlock.resp_slevelFlag_s_new[subpageIndex][i],
				color2);
	         break;
		     case 36:
		        	
		   			// Both bid and ask volumes are neutral in this method.
		   			setData(data, str_color, i, j,
		   					new PriceValue(reqBlock.resp_nBsl1_s_new[subpageIndex][i]).toString(), color);
		   			break;
		         case 37:
		        	 
		  			setData(data, str_color, i, j,
		  					new PriceValue(reqBlock.resp_nSsl1_s_new[subpageIndex][i]).toString(), color);
		  			break;
				}
			}
		}
	}
	
	//行情数据
	public static void hqData(HqProtocolResponse reqBlock, String[][] data, int str_color[][], int tagID, int flag) {

		// Always uses the init_hq_GGQQT_id layout, whatever tagID and flag are. The response
		// fields are already strings, so no PriceValue conversion takes place.
		hqzs_id = hqQueryFiledsConfings.init_hq_GGQQT_id();

		// Runs to resp_wCount, so data needs at least that many rows. No hidden metadata columns
		// are written here.
		for (int i = 0; i < reqBlock.resp_wCount; i++) {
			int color = ColorPalette.hqDPZColors[1];
			// StringUtils.compare works on the price strings directly. Adding one gives the
			// palette index, as the PriceValue comparisons elsewhere do.
			int color2 = ColorPalette.hqDPZColors[StringUtils.compare(reqBlock.cur_price[i],reqBlock.resp_last_close_price[i]) + 1];
		
			for (int j = 0; j < hqzs_id.length; j++) {

				switch (hqzs_id[j]) {
				case 0:
					setData(data, str_color, i, j,
							reqBlock.stock_name[i].replaceAll("　", "").trim(), color2);
					break;
				case 1:
					setData(data, str_color, i, j,
							reqBlock.stock_code[i], color2);
					break;
				case 2:
					setData(data, str_color, i, j,
							reqBlock.cur_price[i], color2);
					break;
				case 3:
					// "--" becomes "0.00%", and anything else gets "%" appended before the sign
					// test. For example, "2.10" gives "+2.10%", while "-1.05" gives "-1.05%".
					String zd = (reqBlock.change_percent[i].equals("--")? "0.00%"
							: (reqBlock.change_percent[i] + "%"));
					setData(data, str_color, i, j, (zd.contains("-") || zd.equals("0.00%") ? zd : "+" + zd)
							 , color2);
					break;
				case 4:
					// A "--" change becomes "0.00", and no prefix is ever added to the change
					// value.
					setData(
							data,
							str_color,
							i,
							j,
							(reqBlock.change_value[i].equals("--")? "0.00" : reqBlock.change_value[i]),
									color2);
					break;
					//昨收
				case 5:
					setData(data, str_color, i, j,
							reqBlock.resp_last_close_price[i],
							color);
					break;
				case 6:
					// The volume is passed through StringUtils.formatNumber, then getString
					// replaces an exact "0" or "0.00" result with "---".
					setData(data, str_color, i, j,
							getString(StringUtils.formatNumber(reqBlock.resp_total_volume[i])), color);
					break;

				case 7:
					setData(
							data,
							str_color,
							i,
							j,
							getString(StringUtils.formatNumber(reqBlock.resp_total_amount[i])), color);
					break;
				case 8:

					// Open, high and low are each coloured by their own string comparison with
					// resp_last_close_price.
					setData(
							data,
							str_color,
							i,
							j,
							getString(reqBlock.resp_open_price[i]), ColorPalette.hqDPZColors[StringUtils.compare(reqBlock.resp_open_price[i],reqBlock.resp_last_close_price[i]) + 1]
								);
					break;
				case 9:

					setData(
							data,
							str_color,
							i,
							j,
							getString(reqBlock.resp_high_price[i]), ColorPalette.hqDPZColors[StringUtils.compare(reqBlock.resp_high_price[i],reqBlock.resp_last_close_price[i]) + 1]);
					break;

				case 10:
					setData(
							data,
							str_color,
							i,
							j,
							getString(reqBlock.resp_low_price[i]), ColorPalette.hqDPZColors[StringUtils.compare(reqBlock.resp_low_price[i],reqBlock.resp_last_close_price[i]) + 1]);
					break;
				case 11:
					
					// The text is parsed and reformatted to two decimals before getPercentString.
					// For example, "15.678" gives "15.68%", and "0" becomes "0.00" and then "---".
					setData(
							data,
							str_color,
							i,
							j,
							getPercentString(new DecimalFormat("##0.00").format(StringUtils.parseFloat(reqBlock.resp_SYL[i])))
									,
							color);
					
					break;
				case 12:
					// Turnover uses the same parse, two-decimal format and percent rule as case
					// 11, always in the neutral colour.
					setData(
							data,
							str_color,
							i,
							j,
							getPercentString(new DecimalFormat("##0.00").format(StringUtils.parseFloat(reqBlock.resp_change_hands[i]))),
							color);
					break;

				case 13:
					// stock_market goes through getString, so the exact strings "0" and "0.00"
					// show as "---".
					setData(data, str_color, i, j,
							getString(reqBlock.stock_market[i]), color);
					break;
				}
			}
		}
	}
}
