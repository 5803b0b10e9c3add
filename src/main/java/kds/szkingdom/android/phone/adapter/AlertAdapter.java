/*
 * Lists warning items in reverse order, so row 0 shows the last element of WarningInfoItems. Each
 * row shows name, code and message, plus a date header that is hidden when its time segment equals
 * that of the row above, grouping consecutive warnings. The holder caches the views and keeps
 * scratch strings for that comparison.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.fennovik.android.phone.util.WarningInfoItem;

public class  AlertAdapter extends BaseAdapter {

	private Context	context;
	/**
	 * Replaced wholesale by setDatas; getCount and getView index into it directly, so it must not
	 * be null.
	 */
	public ArrayList<WarningInfoItem> WarningInfoItems = new ArrayList<WarningInfoItem>();

	public AlertAdapter(Context c) {
		
		context = c;
	}
	

	public void setDatas(ArrayList<WarningInfoItem> WarningInfoItems) {
		
		this.WarningInfoItems = WarningInfoItems;
	}

	public int getCount() {
		
		return WarningInfoItems.size();
	}

	public Object getItem(int position) {
		
		// Returns the position, not the WarningInfoItem.
		return position;
	}

	public long getItemId(int position) {
		
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		AlertViewHolder holder;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.kds_hangqing_gpyj_view, null);
			holder = new AlertViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_stockName = (TextView) convertView.findViewById(R.id.tv_stockName);
			holder.tv_stockCode = (TextView) convertView.findViewById(R.id.tv_stockCode);
			holder.tv_warning_message = (TextView) convertView.findViewById(R.id.tv_warning_message);
			holder.currentDate = "";
			holder.currentItemTime = "";
			holder.nextDate = "";
			holder.nextItemTime = "";
			holder.isEquals = false;
			convertView.setTag(holder);
		} else {
			
			holder = (AlertViewHolder) convertView.getTag();
		}
		// Position p reads element getCount()-p-1. The date is cut at its last ':', and the part
		// after the remaining last ':' is the compared key: "09:30:15" gives "09:30" and "30". A
		// date without ':' makes substring(0, -1) throw.
		holder.currentDate = WarningInfoItems.get(getCount() - position - 1).tv_date.substring(0, WarningInfoItems.get(getCount() - position -1).tv_date.lastIndexOf(":"));
		holder.currentItemTime =  holder.currentDate.substring(holder.currentDate.lastIndexOf(":")+1);
		
		if (position > 0) {
			
			// Element getCount()-position is the one shown in row position-1, the row directly
			// above.
			holder.nextDate = WarningInfoItems.get(getCount() - position).tv_date.substring(0, WarningInfoItems.get(getCount() - position).tv_date.lastIndexOf(":"));
			holder.nextItemTime =  holder.nextDate.substring(holder.nextDate.lastIndexOf(":")+1);
			// Only the extracted segment is compared; the rest of the date text is ignored.
			holder.isEquals = StringUtils.isEqual(holder.nextItemTime, holder.currentItemTime);
		} else {
			
			// the first row always shows its date, even in a recycled view
			holder.isEquals = false;
			holder.tv_date.setVisibility(View.VISIBLE);
			holder.tv_date.setText(holder.currentDate);
		}
		
		// Both branches set visibility, so a recycled row never keeps a header state from its
		// previous item.
		if(holder.isEquals){
			
			holder.tv_date.setVisibility(View.GONE);
		}else{
			
			holder.tv_date.setVisibility(View.VISIBLE);
			holder.tv_date.setText(holder.currentDate);
		}
		holder.tv_stockName.setText(WarningInfoItems.get(getCount() - position - 1).tv_stockName);
		holder.tv_stockCode.setText(WarningInfoItems.get(getCount() - position - 1).tv_stockCode);
		holder.tv_warning_message.setText(WarningInfoItems.get(getCount() - position - 1).tv_warning_message);
		
		return convertView;
	}

	private final class AlertViewHolder {
		TextView tv_date;
		TextView tv_stockName;
		TextView tv_stockCode;
		TextView tv_warning_message;
		
		String currentDate ;
		String currentItemTime ;
		
		String nextDate ;
		String nextItemTime ;
		
		boolean isEquals ;
	}
}
