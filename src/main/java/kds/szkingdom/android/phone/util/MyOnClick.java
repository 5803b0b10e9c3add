package kds.szkingdom.android.phone.util;

import android.view.View;

/** Click listeners of the market lists' section headers (CategoryView). */
public class MyOnClick {

	/** A tap on a section header's left part (title) or on its "more" part. */
	public interface OnClickCategoryListener {
		void onClickLeft(View v);

		void onClickMore(View v);
	}
}
