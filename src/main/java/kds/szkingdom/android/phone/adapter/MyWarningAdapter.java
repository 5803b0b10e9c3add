/*
 * Shows warning records as a list whose rows are drawn from parallel arrays. updateData stores a
 * row count and the name, message, channel and market arrays. getCount reports that count, and
 * getView fills row i from index i of the arrays. Each row's child views are looked up once and
 * cached in a holder stored on the row view. The rows are recycled.
 */
package kds.szkingdom.android.phone.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.common.protocol.alarm.AlarmQueryProtocol;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.activity.hq.WarningShowSherlockFragment;

public class MyWarningAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater inflater;
	private WarningShowSherlockFragment fragment;

	public MyWarningAdapter(Context context, WarningShowSherlockFragment fragment) {
		// The context is cast to Activity, so constructing with any other Context throws
		// ClassCastException.
		this.context = (Activity) context;
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(context);
	}
	private EditText edt_param2;
	private LinearLayout ll_item_edit_anim;

	private Animation anim_right_in;
	private Animation anim_left_out;
	private int position = -1;

	private int num;
	private AlarmQueryProtocol ptl;

	/**
	 * Starts at 0, so the list stays empty until updateData supplies a count.
	 */
	private int count = 0;

	private String[] marketId;
	private String[] stockName;
	private String[] channel;
	private String[] msg;
	private String[] param1_s;
	private String[] param2_s;
	private String[] param3_s;
	private int[] orderId;
	private int[] serviceIds;
	private short[] orderType;
	private short[] marketId_s;


	@Override
	public int getCount() {
		// Returns the stored count rather than any array length, so every array passed to
		// updateData must hold at least count entries or getView indexes past its end.
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/** 记录要显示编辑视图的项的位置 */
	public void showItemEditView(int position) {
		this.position = position;
	}

	class ItemViewHolder {
		LinearLayout ll_item;
		TextView tv_name;
		TextView tv_zd;
		TextView tv_channel;

	}

	/** 设置列表数据 */
	public void updateData(
			int count,
			String[] msg,
			String[] stockName,
			String[] channel,
			String[] marketId, AlarmQueryProtocol ptl
	) {
		// Keeps the caller's array references and does not notify the list; the caller must call
		// notifyDataSetChanged for visible rows to redraw.
		this.ptl = ptl;
		this.count = count;
		this.stockName=stockName;
		this.marketId=marketId;
		this.msg=msg;
		this.channel=channel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemViewHolder holder;
		// A new row view is inflated and its TextViews are found once, then the holder is attached
		// as the tag; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.kds_sw_dycx_item, null);
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_sw_dycx_item);

			holder.tv_name = (TextView) convertView.findViewById(R.id.sw_dycx_item_stockName);
			holder.tv_zd = (TextView) convertView.findViewById(R.id.sw_dycx_item_zd);
			holder.tv_channel = (TextView) convertView.findViewById(R.id.sw_dycx_item_channel);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		/**设置数据相关*/
		holder.tv_name.setText(stockName[position]);
		// The message text goes into the zd view, between name and channel.
		holder.tv_zd.setText(msg[position]);
		holder.tv_channel.setText(channel[position]);
		return convertView;
	}

}
