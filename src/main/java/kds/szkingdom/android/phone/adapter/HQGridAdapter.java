/*
 * Backs a market grid: setData supplies a table of string rows and a parallel color table, getView
 * renders each row through a BaseDataView created by reflection, and tapping a cell opens a market
 * detail screen built from that row. Both tables are read by the same row position, and each
 * string row needs at least eight entries.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import kds.szkingdom.android.phone.activity.hq.HqShiChangActivity;
import kds.szkingdom.android.phone.activity.hq.HqShiChangActivityNew;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.szkingdom.android.phone.view.BaseDataView;
import kds.szkingdom.android.phone.widget.KdsGridAdapter;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 行情网格适配器
 */
public class HQGridAdapter extends KdsGridAdapter implements View.OnClickListener {
	/**
	 * Per row, index 0 is the display name, 1 and 6 are percent values, 2 is the code, 3 and 4 are
	 * parsed as market and type, and 5 and 7 are shown as they are.
	 */
	private String[][] hqData;
	/**
	 * Parallel to hqData; only entries 1, 6 and 7 of each row are read.
	 */
	private int[][] colors;
	private Context mContext;

	public HQGridAdapter(Context c) {
		super(c);
		// Used to construct views by reflection and cast to ActivityHost on click, so it must be
		// an ActivityHost.
		this.mContext = c;
		StockCache.init();
	};

	@Override
	public int getCount() {
		return hqData == null ? 0 : hqData.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(String[][] hqData, int[][] colors) {
		this.hqData = hqData;
		this.colors = colors;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseDataView baseDataView;
		if (convertView == null) {
			// The view class name comes from a string resource; that class needs a public
			// constructor taking a Context.
			baseDataView = (BaseDataView) createViewByName(ResourceUtils
					.getString(R.string.hq_base_data_view));
		} else {
			baseDataView = (BaseDataView) convertView;
		}
		String v1 = hqData[position][1];
		// A plus sign is added only to non-empty values that have no sign and are not 0.00, so
		// 1.23 becomes +1.23% and -0.50 stays -0.50%; an empty value shows as just %.
		if(!StringUtils.isEmpty(v1) && !v1.contains("-") && !v1.equals("0.00") && !v1.contains("+")){
			v1 = "+"  + v1;
		}
		String v2 = hqData[position][6];
		if(!StringUtils.isEmpty(v2) && !v2.contains("-") && !v2.equals("0.00") && !v2.contains("+")){
			v2 = "+"  + v2;
		}
		baseDataView.setData(hqData[position][0], v1 + "%", hqData[position][5],
				hqData[position][7], v2 + "%");
		baseDataView.setColor(SkinManager.getColor("hqMode_stockName_textcolor"), colors[position][1],
				SkinManager.getColor("hqMode_stockListField_textcolor"), colors[position][7],
				colors[position][6]);
		// onClick finds the row through this tag, so it is set on reused views as well.
		baseDataView.setTag(Integer.valueOf(position));
		baseDataView.setOnClickListener(this);
		return baseDataView;
	}

	/**
	 * Any reflection failure is printed and null is returned in place of a view.
	 */
	private Object createViewByName(String className) {
		Object view = null;
		try {
			Class<?> mClass = Class.forName(className);
			Constructor<?> mConstructor = mClass.getConstructor(Context.class);
			view = mConstructor.newInstance(mContext);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int position = (Integer) v.getTag();
		Bundle bundle = new Bundle();
		bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);

		bundle.putString("HQ_STOCKNAME",
				hqData[position][0]);
		bundle.putString("HQ_BK_CODE", hqData[position][2]);
		bundle.putInt("HQ_BK_MARKET",
				MarketIdParser.parseInt(hqData[position][3]));
		bundle.putInt("HQ_BK_TYPE",
				MarketIdParser.parseInt(hqData[position][4]));
		// A boolean resource picks the destination screen, and the transition flag is set only for
		// the newer one.
		if(ResourceUtils.getBoolean(R.bool.hq_title_is_speed)){
			BaseSherlockFragmentActivity.isNoHideTransition = true;
			KActivityMgr.switchActivity((ActivityHost) mContext,
					HqShiChangActivityNew.class, bundle, -1, false);
		}else{
			KActivityMgr.switchActivity((ActivityHost) mContext,
					HqShiChangActivity.class, bundle, -1, false);
		}
	}

}
