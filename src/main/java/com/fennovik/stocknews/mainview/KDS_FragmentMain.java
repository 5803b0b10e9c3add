/*
 * Hosts the news home screen in a fragment by creating a KDS_ViewMain with the activity and null
 * for its other two arguments, then forwarding lifecycle calls to it. onCreateView has to run
 * first, because onViewCreated, onPause and onDestroy all use the view it builds.
 */
package com.fennovik.stocknews.mainview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kdslibs.ui.KDS_BaseFragment;

/**
 * 资讯首页view
 */
public class KDS_FragmentMain extends KDS_BaseFragment {

    private KDS_ViewMain mKDS_View_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mKDS_View_main = new KDS_ViewMain(getActivity(), null, null);
        return  mKDS_View_main.onCreateView(inflater,container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mKDS_View_main.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mKDS_View_main.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKDS_View_main.onDestroy();
    }
}
