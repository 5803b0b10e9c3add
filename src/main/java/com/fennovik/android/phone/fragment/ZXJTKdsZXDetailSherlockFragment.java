/*
 * Overrides the parent's line spacing for detail text views: every view gets 20 scaled units, then
 * the first two are narrowed.
 */
package com.fennovik.android.phone.fragment;

import android.widget.TextView;

import com.zhy.autolayout.utils.AutoUtils;

import kds.szkingdom.zx.android.phone.KdsZXDetailSherlockFragment;

public class ZXJTKdsZXDetailSherlockFragment extends KdsZXDetailSherlockFragment {
    @Override
    protected void setLineSpacing(TextView[] textViews) {
        // A null or empty array leaves everything unchanged.
        if (textViews != null && textViews.length > 0) {
            for (TextView tv : textViews) {
                tv.setLineSpacing(AutoUtils.getPercentHeightSizeBigger(20), 1.0F);
            }
            // 前两行行间距小一点
            textViews[0].setLineSpacing(AutoUtils.getPercentHeightSizeBigger(10), 1.0F);
            // Guards the second index, since an array with one view is allowed.
            if (textViews.length > 1) {
                textViews[1].setLineSpacing(AutoUtils.getPercentHeightSizeBigger(5), 1.0F);
            }
        }
    }
}
