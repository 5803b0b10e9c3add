/*
 * Alarm search screen built on KDS_SearchFragment, whose results arrive as StockBean arrays.
 * Cancel closes the host activity and sets warningFlag to -1. Tapping a stock writes its type,
 * code and market id, isModified false and warningFlag 1 into SharedBundleHolder.bundle, then
 * starts GPYJActivity through an explicit Intent.
 */
package kds.fennovik.android.phone.activity.hq;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.keyboardelf.KDS_SearchFragment;
import com.fennovik.stocksearch.bean.StockBean;
import com.fennovik.stocksearch.util.NumberUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * 预警搜索页面
 */
public class ZXJTWarningSearchFragment extends KDS_SearchFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView cancleTextView = (TextView) view.findViewById(R.id.tv_search_cancel);
        cancleTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v); // 统计点击事件
                getActivity().finish();

                // 标志：该页面从预警返回
                SharedBundleHolder.bundle.putInt("warningFlag", -1);
            }
        });
    }

    @Override
    public void onStockClick(View view, int position, StockBean[] datas) {
        openStockDetail(datas, position);
    }

    /**
     * The next screen reads these values from the shared bundle, not from the Intent; the market
     * id is converted from the bean's field by NumberUtils.toInt.
     */
    private void openStockDetail(StockBean[] datas, int position) {
        SharedBundleHolder.bundle.putBoolean("isModified", false);
        SharedBundleHolder.bundle.putString("HQ_STOCKTYPE", datas[position].codeType);
        SharedBundleHolder.bundle.putString("HQ_STOCKCODE", datas[position].stockCode);
        SharedBundleHolder.bundle.putInt("HQ_MARKETID", NumberUtils.toInt((datas[position].marketId)));
        // 标志：该页面从预警进入
        SharedBundleHolder.bundle.putInt("warningFlag", 1);

        // The target is named by class-name string within this app's package, so renaming or
        // moving GPYJActivity breaks only at run time.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity().getPackageName(),
                "kds.szkingdom.android.phone.activity.hq.GPYJActivity"));
        startActivity(intent);
    }

}
