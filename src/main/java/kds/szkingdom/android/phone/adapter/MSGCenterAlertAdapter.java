/*
 * Adapts a list of JSONObject alert messages to kds_msg_center_item rows, each showing the message
 * time and title. setDatas stores the given list reference, and getCount treats a null list as
 * empty. getView reuses row views through AlertViewHolder and formats messageTime through
 * formatMessageTime.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.commons.log.Logger2;

import custom.szkingdom2014.android.phone.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MSGCenterAlertAdapter extends BaseAdapter {
	private ArrayList<JSONObject> WarningInfoItems;
	private Context context;

	public MSGCenterAlertAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<JSONObject> datas) {
		this.WarningInfoItems = datas;
	}

	@Override
	public int getCount() {
		int size;
		if (WarningInfoItems == null) {
			size = 0;
			Logger2.debug(MSGCenterAlertAdapter.class.getSimpleName(), "登录后，getCount()" + size);
		} else {
			size = WarningInfoItems.size();
			Logger2.debug(MSGCenterAlertAdapter.class.getSimpleName(), "登录后，getCount()" + size);
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSONObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Logger2.debug(MSGCenterAlertAdapter.class.getSimpleName(), "登录后，getView()");
		final AlertViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.kds_msg_center_item, null);
			holder = new AlertViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.txt_zx_time);
			holder.tv_message = (TextView) convertView.findViewById(R.id.txt_zx_title);
			convertView.setTag(holder);
		}else{
			holder = (AlertViewHolder) convertView.getTag();
		}

		// Cleared first so that a recycled row does not keep the previous message's text if a
		// lookup below throws.
		holder.tv_date.setText("");
		holder.tv_message.setText("");
		try {
			// A missing key is only logged, and the row then shows empty text for that field.
			holder.tv_date.setText(formatMessageTime(WarningInfoItems.get(position).getLong("messageTime")));
			holder.tv_message.setText(WarningInfoItems.get(position).getString("title"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * messageTime is in seconds and is multiplied by 1000 for Date. The first 10 characters
	 * (yyyy/MM/dd) of now and of the message are compared in the default time zone. A message from
	 * the same day shows only HH:mm, for example "09:05"; older ones show the full yyyy/MM/dd
	 * HH:mm.
	 */
	private String formatMessageTime(long messageTime){
		DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		DateFormat format2 = new SimpleDateFormat("HH:mm");
		long currentTimeMillis = System.currentTimeMillis();// 获取当前时间戳
		String currentTime = format.format(new Date(currentTimeMillis)).substring(0, 10);
		Date date = new Date(messageTime*1000);
		if (currentTime.equals(format.format(date).substring(0, 10)))
			return format2.format(date);
		else
			return format.format(date);
	}

	/**
	 * getView assigns only tv_date and tv_message.
	 */
	private final class AlertViewHolder{
		String currentDate;
		String currentItemTime;
		boolean isEquals;
		String nextDate;
		String nextItemTime;
		TextView tv_date;
		TextView tv_message;
	}
	
}
