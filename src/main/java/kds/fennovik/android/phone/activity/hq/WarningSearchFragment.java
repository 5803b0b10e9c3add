/*
 * Search screen used to pick a stock for a new alarm. Cancel closes the host activity and sets
 * warningFlag to -1 in the shared bundle. Tapping a result writes the stock's type, code and
 * market id, isModified false and warningFlag 1 into SharedBundleHolder.bundle, then opens
 * GPYJActivity, which reads them from there.
 */
package kds.fennovik.android.phone.activity.hq;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.keyboardelf.KdsSearchFragment;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.commons.util.MarketIdParser;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.activity.hq.GPYJActivity;

/**
 * 预警搜索页面
 */
public class WarningSearchFragment extends KdsSearchFragment {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		TextView cancleTextView = (TextView) view
				.findViewById(R.id.txt_search_cancle);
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		openDetail(position);
	}

	/**
	 * Reads one row of datas: column 0 is the stock code, column 3 the stock type and column 4 the
	 * market, converted by MarketIdParser. isModified false tells the next screen that no existing
	 * alarm is being edited, unlike taps in the alarm list.
	 */
	private void openDetail(int position) {
		SharedBundleHolder.bundle.putBoolean("isModified", false);
		SharedBundleHolder.bundle.putString("HQ_STOCKTYPE",
				datas[position][3]);
		SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
				datas[position][0]);
		SharedBundleHolder.bundle.putInt("HQ_MARKETID",
				MarketIdParser.parse(datas[position][4]));

		// 标志：该页面从预警进入
		SharedBundleHolder.bundle.putInt("warningFlag", 1);

		Class<?> classObj = GPYJActivity.class;
		KActivityMgr.open((ActivityHost) mActivity, classObj, null, false);
	}

}
