package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Adapter of a KdsGritLayout: the layout asks it for its cells, and notifyDataSetChanged has the
 * layout rebuild them.
 */
public abstract class KdsGridAdapter extends BaseAdapter {
	protected Context context;
	private KdsGritLayout gritLayout;

	public KdsGridAdapter(Context context) {
		this.context = context;
	}

	public void setGritLayout(KdsGritLayout gritLayout) {
		this.gritLayout = gritLayout;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (gritLayout != null) {
			gritLayout.onDataChanged();
		}
	}
}
