/*
 * Keeps a reference to the bottom bar line in the host activity's window, found through the decor
 * view when the fragment view is created. After each skin change it invalidates that line so it
 * redraws with the new colors, which relies on onCreateView having run first.
 */
package com.fennovik.android.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.android.view.LineView;

import kds.szkingdom.wo.android.phone.SystemSettingSherlockFragment;

public class ZXJTSystemSettingSherlockFragment extends SystemSettingSherlockFragment {

    private LineView bottom_bar_line;
    View decor ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        decor= mActivity.getWindow().getDecorView();
        bottom_bar_line =  (LineView)decor.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.bottom_bar_line);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void skinChange(String skinId) {
        super.skinChange(skinId);
        bottom_bar_line.invalidate();
    }
}
