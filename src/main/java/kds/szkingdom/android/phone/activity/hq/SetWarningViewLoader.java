/*
 * Builds a stock price-alert settings screen as a content view. getContentView inflates the layout
 * once and caches its header labels, four input boxes and five slide switches. onResume then
 * writes fixed quote text into those labels, so it relies on getContentView having run first.
 * msgCorrected checks the switches against their paired boxes, and addStockWarning sizes a set of
 * parallel arrays by how many switches are on. refresh, autoRefresh and onRefreshSkin have empty
 * bodies.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.KdsSlipButton;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.abs.graphics.drawable.RoundedBackgroundDrawable;
import kds.fennovik.android.phone.util.ThemeHqMgr;

public class SetWarningViewLoader extends BaseContentView {
	private Activity mActivity;
	private View view;
	private TextView tv_stock_name_code, tv_current_price, tv_zhangdie, tv_zg,
			tv_zdf, tv_zuidi;
	private final String KEY_FRAGMENT_TYPE = "FragmentType";
	private LinearLayout ll_hq_info;
	private EditText et_shares_rise_up, et_shares_down, et_day_rise,
			et_day_down;
	private KdsSlipButton mKdsSlipButton1, mKdsSlipButton2, mKdsSlipButton3,
			mKdsSlipButton4, mKdsSlipButton5;

	public SetWarningViewLoader(Activity activity) {
		super(activity);
		this.mActivity = activity;
	}

	@Override
	public View getContentView() {
		// Inflating and wiring happen only while view is null, so repeated calls return the same
		// tree with the same listener. Passing a null root with attachToRoot false leaves the
		// layout unattached for the caller to place.
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(
					R.layout.kds_set_warning_view_layout, null, false);
			ll_hq_info = (LinearLayout) view.findViewById(R.id.ll_hq_info);
			ll_hq_info.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
			// 行情信息
			tv_stock_name_code = (TextView) view
					.findViewById(R.id.tv_stock_name_code);
			tv_current_price = (TextView) view
					.findViewById(R.id.tv_current_price);
			tv_zhangdie = (TextView) view.findViewById(R.id.tv_zhangdie);
			tv_zg = (TextView) view.findViewById(R.id.tv_zg);
			tv_zdf = (TextView) view.findViewById(R.id.tv_zdf);
			tv_zuidi = (TextView) view.findViewById(R.id.tv_zuidi);
			// A rectangle whose eight corner radii are all zero, filled with the white color
			// resource. This one instance becomes the background of all four input boxes below.
			RoundedBackgroundDrawable bg = new RoundedBackgroundDrawable(
					new RoundRectShape(new float[] { 0, 0, 0, 0, 0, 0, 0, 0 },
							null, null), 
							ResourceUtils.getColor(R.color.bg_white), 0);
			// 预警条件输入框
			et_shares_rise_up = (EditText) view
					.findViewById(R.id.et_shares_rise_up);
			et_shares_down = (EditText) view.findViewById(R.id.et_shares_down);
			et_day_rise = (EditText) view.findViewById(R.id.et_day_rise);
			et_day_down = (EditText) view.findViewById(R.id.et_day_down);
			et_shares_rise_up.setBackgroundDrawable(bg);
			et_shares_down.setBackgroundDrawable(bg);
			et_day_rise.setBackgroundDrawable(bg);
			et_day_down.setBackgroundDrawable(bg);
			// 五个按钮
			mKdsSlipButton1 = (KdsSlipButton) view
					.findViewById(R.id.ksb_slipButton1);
			// Only the first switch gets a listener, and toggling it shows a short toast reading
			// on or off. The other four switches are only read later through isChecked.
			mKdsSlipButton1
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Toast.makeText(mActivity,
									isChecked ? "开启" : "关闭", Toast.LENGTH_SHORT).show();
						}
					});
			mKdsSlipButton2 = (KdsSlipButton) view
					.findViewById(R.id.ksb_slipButton2);
			mKdsSlipButton3 = (KdsSlipButton) view
					.findViewById(R.id.ksb_slipButton3);
			mKdsSlipButton4 = (KdsSlipButton) view
					.findViewById(R.id.ksb_slipButton4);
			mKdsSlipButton5 = (KdsSlipButton) view
					.findViewById(R.id.ksb_slipButton5);
		}
		return view;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onRefreshSkin() {

	}

	@Override
	public void autoRefresh() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// Each label receives its caption with a fixed value appended. These fields stay null
		// until getContentView has run, so resuming before that call throws a
		// NullPointerException.
		tv_stock_name_code.setText("示例股份[666666]");
		tv_current_price.setText("现   价:" + "71.98");
		tv_zhangdie.setText("涨   跌:" + "5.87");
		tv_zg.setText("最   高:" + "72.62");
		tv_zdf.setText("涨跌幅:" + "8.89%");
		tv_zuidi.setText("最   低:" + "65.85");
	}

	// 预警条件校验
	private boolean msgCorrected() {
		if (!mKdsSlipButton1.isChecked() && !mKdsSlipButton2.isChecked()
				&& !mKdsSlipButton3.isChecked() && !mKdsSlipButton4.isChecked()
				&& !mKdsSlipButton5.isChecked()) {
			ToastUtil.show(mActivity, "请您添加预警条件");
			return false;
		} else if (mKdsSlipButton1.isChecked()
				&& et_shares_rise_up.getText().toString().equals("")) {
			ToastUtil.show(mActivity, "输入不能为空");
			return false;
		} else if (mKdsSlipButton2.isChecked()
				&& et_shares_down.getText().toString().equals("")) {
			ToastUtil.show(mActivity, "输入不能为空");
			return false;
		} else if (mKdsSlipButton3.isChecked()
				&& et_day_rise.getText().toString().equals("")) {
			ToastUtil.show(mActivity, "输入不能为空");
			return false;
		} else if (mKdsSlipButton4.isChecked()
				&& et_day_down.getText().toString().equals("")) {
			ToastUtil.show(mActivity, "输入不能为空");
			return false;
		}
		return true;
	}

	private void addStockWarning() {
		// Counts the switches that are on, giving 0 to 5. For example, switches one and three on
		// gives nCount 2, so each array below gets two slots. With none on, every array is
		// zero-length.
		int nCount = 0;// 预警总数
		if (mKdsSlipButton1.isChecked()) {
			nCount++;
		}
		if (mKdsSlipButton2.isChecked()) {
			nCount++;
		}
		if (mKdsSlipButton3.isChecked()) {
			nCount++;
		}
		if (mKdsSlipButton4.isChecked()) {
			nCount++;
		}
		if (mKdsSlipButton5.isChecked()) {
			nCount++;
		}
		int[] nKey = new int[nCount];
		short[] nValue = new short[nCount];
		int[] f1 = new int[nCount];
		String[] sz1 = new String[nCount];
		String[] sz2 = new String[nCount];
		String[] time1 = new String[nCount];
		short[] nCannel = new short[nCount];

	}
}
