// Stand-in for AutoLayout's com.zhy.autolayout.utils.AutoUtils: scales sizes given for the design screen (manifest meta-data design_width/design_height, default 720x1280) to this screen.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {
	private static int sDesignWidth = 720;
	private static int sDesignHeight = 1280;

	/** Reads the design size from the manifest meta-data design_width / design_height. */
	public static void init(Context context) {
		// Without the meta-data the 720x1280 defaults stay; AutoLayout's own set-up throws when
		// design_width or design_height is missing.
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				sDesignWidth = ai.metaData.getInt("design_width", sDesignWidth);
				sDesignHeight = ai.metaData.getInt("design_height", sDesignHeight);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// keep the defaults
		}
	}

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	public static int getPercentWidthSize(int val) {
		return (int) ((long) val * metrics().widthPixels / sDesignWidth);
	}

	/** Like getPercentWidthSize, rounded up. */
	public static int getPercentWidthSizeBigger(int val) {
		long res = (long) val * metrics().widthPixels;
		return (int) (res % sDesignWidth == 0 ? res / sDesignWidth : res / sDesignWidth + 1);
	}

	public static int getPercentHeightSize(int val) {
		return (int) ((long) val * metrics().heightPixels / sDesignHeight);
	}

	/** Like getPercentHeightSize, rounded up. */
	public static int getPercentHeightSizeBigger(int val) {
		long res = (long) val * metrics().heightPixels;
		return (int) (res % sDesignHeight == 0 ? res / sDesignHeight : res / sDesignHeight + 1);
	}

	/** Scales the view's size, margins, padding and text size (given in design pixels) to this screen, once. */
	public static void autoSize(View view) {
		if (view == null || view.getTag(0x7f0e7fff) != null) {
			return;
		}
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			if (lp.width > 0) {
				lp.width = getPercentWidthSize(lp.width);
			}
			if (lp.height > 0) {
				lp.height = getPercentHeightSize(lp.height);
			}
			if (lp instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
				mlp.setMargins(getPercentWidthSize(mlp.leftMargin), getPercentHeightSize(mlp.topMargin),
						getPercentWidthSize(mlp.rightMargin), getPercentHeightSize(mlp.bottomMargin));
			}
		}
		view.setPadding(getPercentWidthSize(view.getPaddingLeft()), getPercentHeightSize(view.getPaddingTop()),
				getPercentWidthSize(view.getPaddingRight()), getPercentHeightSize(view.getPaddingBottom()));
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getPercentWidthSize((int) tv.getTextSize()));
		}
		view.setTag(0x7f0e7fff, Boolean.TRUE);
		if (view instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				autoSize(g.getChildAt(i));
			}
		}
	}
}
