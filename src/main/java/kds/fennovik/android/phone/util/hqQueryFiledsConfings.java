/*
 * Supplies each quote-list screen with its column setup. Titles come from string-array resources
 * and IDs from integer-array resources through ResourceUtils, fetched again on every call. Several
 * screens also have a sort-index array, which is a static field handed out directly rather than
 * copied.
 */
package kds.fennovik.android.phone.util;

import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * 行情字段配置釋義
 */
public class hqQueryFiledsConfings {

	/**
	 * Each init_ method calls ResourceUtils every time it runs; nothing is cached in this class.
	 */
	public static final String[] init_dapan_titles() {
		return ResourceUtils.getStringArray(R.array.hq_dapan_titles);
	}

	public static final int[] init_dapan_id() {
		return ResourceUtils.getIntArray(R.array.hq_dapan_id);
	}

	public static final String[] init_qhhq_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hqqh_titles);
	}

	public static final int[] init_zx_qhhq_id() {
		return ResourceUtils.getIntArray(R.array.hq_hqqh_id);
	}

	public static final String[] init_hqzs_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hqzs_titles);
	}

	public static final int[] init_zx_hqzs_id() {
		return ResourceUtils.getIntArray(R.array.hq_hqzs_id);
	}

	/**
	 * @Title: hq_hqzs_pxfields
	 * @Description: 获取排序字段ID
	 */
	public static final int[] get_hqzs_PXTitleFields() {
		// Sort field IDs live in their own resource, apart from the title and id arrays.
		return ResourceUtils.getIntArray(R.array.hq_hqzs_pxfields);
	}

	public static final String[] init_hqgg_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hqgg_titles);
	}

	public static final int[] init_zx_hqgg_id() {
		return ResourceUtils.getIntArray(R.array.hq_hqgg_id);
	}

	/**
	 * @Title: hq_hqzs_pxfields
	 * @Description: 获取排序字段ID
	 */
	public static final int[] get_hqgg_PXTitleFields() {
		return ResourceUtils.getIntArray(R.array.hq_hqzs_pxfields);
	}

	public static final String[] init_hqzs_all_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hqzs_all_titles);
	}

	public static final int[] init_hqzs_all_id() {
		return ResourceUtils.getIntArray(R.array.hq_hqzs_all_id);
	}
	
	/**
	 * Reads the same resource as init_hqzs_titles.
	 */
	public static final String[] init_hqzs_normal_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hqzs_titles);
	}
	
	public static final String[] init_ggfl_normal_titles() {
		return ResourceUtils.getStringArray(R.array.hq_ggfl_titles);
	}
	
	public static final String[] init_bhstock_normal_titles() {
		return ResourceUtils.getStringArray(R.array.hq_bhstock_titles);
	}
	
	/**
	 * Reads the same resource as init_zx_hqzs_id.
	 */
	public static final int[] init_hqzs_normal_id() {
		return ResourceUtils.getIntArray(R.array.hq_hqzs_id);
	}
	
	/*------------------------hqsc_ggqq beg------------------------*/
	private static int[] hqGGQQSortIndex =
		{0, 5, 8, 16, 17, 22, 18, 23, 6, 7, 15, 3, 4, 2};
	
	public static final String[] init_hq_GGQQ_titles() {
		return ResourceUtils.getStringArray(R.array.hq_ggqq_titles);
	}
	
	/**
	 * This array has fourteen entries, where the GGQQT and normal arrays have twelve.
	 */
	public static int[] getHQGGQQSortIndex() {
		return hqGGQQSortIndex;
	}

	public static final int[] init_hq_GGQQ_id() {
		return ResourceUtils.getIntArray(R.array.hq_ggqq_id);
	}

	/*------------------------hqsc_ggqqT beg------------------------*/
	private static int[] hqGGQQTSortIndex =
		{0, 5, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	
	
	public static final String[] init_hq_GGQQT_titles() {
		return ResourceUtils.getStringArray(R.array.hq_ggqqt_titles);
	}
	
	/**
	 * The contents equal hqNormalSortIndex and hqZDFSortIndex, but each is a separate array, so
	 * writing into one leaves the others unchanged.
	 */
	public static int[] getHQGGQQTSortIndex() {
		return hqGGQQTSortIndex;
	}
	
	public static final int[] init_hq_GGQQT_id() {
		return ResourceUtils.getIntArray(R.array.hq_ggqqt_id);
	}
	
	private static int[] hqNormalSortIndex =
		{0, 5, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	public static int[] getHQNormalSortIndex() {
		return hqNormalSortIndex;
	}
	
	private static int[] hqZDFSortIndex =
		{0, 5, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	public static final String[] init_hqzs_zdf_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hushen_zdf_titles);
	}
	public static final int[] init_hqzs_zdf_id() {
		return ResourceUtils.getIntArray(R.array.hq_hushen_zdf_titles_id);
	}
	public static int[] getHqZDFSortIndex() {
		return hqZDFSortIndex;
	}
	
	/**
	 * This is the normal order with 10 moved from last place to third, right after 0 and 5, so it
	 * keeps twelve entries.
	 */
	private static int[] hqHSLSortIndex =
		{0, 5, 10, 8, 16, 2, 6, 7, 15, 3, 4, 11};
	public static final String[] init_hqzs_hsl_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hushen_hsl_titles);
	}
	public static final int[] init_hqzs_hsl_id() {
		return ResourceUtils.getIntArray(R.array.hq_hushen_hsl_titles_id);
	}
	public static int[] getHqHSLSortIndex() {
		return hqHSLSortIndex;
	}
	
	/**
	 * This array and the two after it follow the normal order with one extra value inserted third
	 * (14 here, 9 for ZF, 13 for LB), giving thirteen entries.
	 */
	private static int[] hqZSSortIndex =
		{0, 5, 14, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	public static final String[] init_hqzs_zsb_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hushen_zsb_titles);
	}
	public static final int[] init_hqzs_zsb_id() {
		return ResourceUtils.getIntArray(R.array.hq_hushen_zsb_titles_id);
	}
	public static int[] getHqZSSortIndex() {
		return hqZSSortIndex;
	}
	
	private static int[] hqZFSortIndex =
		{0, 5, 9, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	public static final String[] init_hqzs_zfb_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hushen_zfb_titles);
	}
	public static final int[] init_hqzs_zfb_id() {
		return ResourceUtils.getIntArray(R.array.hq_hushen_zfb_titles_id);
	}
	public static int[] getHqZFSortIndex() {
		return hqZFSortIndex;
	}
	
	private static int[] hqLBSortIndex =
		{0, 5, 13, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	public static final String[] init_hqzs_lbb_titles() {
		return ResourceUtils.getStringArray(R.array.hq_hushen_lbb_titles);
	}
	public static final int[] init_hqzs_lbb_id() {
		return ResourceUtils.getIntArray(R.array.hq_hushen_lbb_titles_id);
	}
	public static int[] getHqLBSortIndex() {
		return hqLBSortIndex;
	}
	
	/**
	 * This is the normal order without its trailing 11 and 10, leaving ten entries.
	 */
	private static int[] hqGGSortIndex =
		{0, 5, 8, 16, 2, 6, 7, 15, 3, 4};
	public static final String[] init_hqzs_gg_titles() {
		return ResourceUtils.getStringArray(R.array.hq_gg_titles);
	}
	public static final int[] init_hqzs_gg_id() {
		return ResourceUtils.getIntArray(R.array.hq_gg_titles_id);
	}
	public static int[] getHqGGSortIndex() {
		return hqGGSortIndex;
	}
	
	/**
	 * No sort-index array is defined here for these titles and ids.
	 */
	public static final String[] init_hqzs_qh_titles() {
		return ResourceUtils.getStringArray(R.array.hq_qh_titles);
	}
	public static final int[] init_hqzs_qh_id() {
		return ResourceUtils.getIntArray(R.array.hq_qh_titles_id);
	}
	
	/**
	 * Seven entries: the normal prefix 0, 5, 8, 16, 2 followed by 3 and 4.
	 */
	private static int[] hqWHSortIndex =
		{0, 5, 8, 16, 2, 3, 4};
	
	public static final String[] init_hqzs_wh_titles() {
		return ResourceUtils.getStringArray(R.array.hq_wh_titles);
	}
	public static final int[] init_hqzs_wh_id() {
		return ResourceUtils.getIntArray(R.array.hq_wh_titles_id);
	}
	public static int[] getHqWHSortIndex() {
		return hqWHSortIndex;
	}
	
	private static int[] hqGZQHSortIndex =
		{0, 5, 8, 16, 2, 0, 19, 15, 3, 4};
	public static final String[] init_hqzs_gzqh_titles() {
		return ResourceUtils.getStringArray(R.array.hq_gzqh_titles);
	}
	public static final int[] init_hqzs_gzqh_id() {
		return ResourceUtils.getIntArray(R.array.hq_gzqh_titles_id);
	}
	/**
	 * Like every sort-index getter, this returns the shared static array, so any write into it
	 * reaches all later callers.
	 */
	public static int[] getHqGZQHSortIndex() {
		return hqGZQHSortIndex;
	}
}
