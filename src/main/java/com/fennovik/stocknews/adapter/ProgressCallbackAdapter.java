/*
 * Lets a centre progress layout, when one is given, follow the result of a protocol request:
 * either success callback switches it to its content, and the net and data status callback
 * switches it to an error view with a tap-to-reload listener or to an empty view. Each override
 * calls the superclass first and then touches the layout only if it is non-null. Subclasses
 * override onNetErrorClick to react to the tap.
 */
package com.fennovik.stocknews.adapter;

import android.view.View;

import com.kdslibs.widget.UICenterProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.common.protocol.request.ProtocolStatus;

/**
 * 带UI进度的协议回调
 */

public class ProgressCallbackAdapter extends ProtocolCallback {

    /**
     * Optional layout; when null, every override here just does the superclass handling.
     */
    private UICenterProgressLayout UICenter;

    /**
     * Leaves the layout null, so no view state is ever changed.
     */
    public ProgressCallbackAdapter() {

    }

    public ProgressCallbackAdapter(UICenterProgressLayout UICenter) {
        this.UICenter = UICenter;
    }

    @Override
    protected void onSuccess(ProtocolStatus protocolStatus, AProtocol mProtocol) {
        // The superclass runs first, so its handling is done before the content is shown.
        super.onSuccess(protocolStatus, mProtocol);

        if (UICenter != null) {
            UICenter.showContent();
        }
    }

    @Override
    protected void onSuccess2(int state, ProtocolStatus protocolStatus, AProtocol mProtocol) {
        super.onSuccess2(state, protocolStatus, mProtocol);

        if (UICenter != null) {
            UICenter.showContent();
        }
    }

    @Override
    protected void onNetAndDataStatus(int netState, int dataStatus, ProtocolStatus protocolStatus, AProtocol mProtocol) {
        super.onNetAndDataStatus(netState, dataStatus, protocolStatus, mProtocol);

        // Only netState 1 or 0 combined with dataStatus 0 changes the layout; every other
        // combination leaves it as it is.
        switch (netState) {
            case 1:
                if (dataStatus == 0 && UICenter != null) {
                    UICenter.showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTrace.onClickEvent(v);
                            // Qualified this is needed because a plain this here would be the
                            // anonymous listener, not the adapter.
                            ProgressCallbackAdapter.this.onNetErrorClick(v);
                        }
                    });
                }
                break;
            case 0:
                if (dataStatus == 0 && UICenter != null) {
                    UICenter.showEmpty("暂无数据", "");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 网络错误时点击了屏幕
     */
    public void onNetErrorClick(View view) {
    }
}
