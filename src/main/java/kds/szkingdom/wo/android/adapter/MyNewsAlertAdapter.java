/*
 * Lists news alerts as a date and title per row, with data supplied through setDatas and read
 * directly afterwards. Each item's time string is shortened for display: to its time-of-day part
 * when the item is from today, or to its date part otherwise.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.modeWO.android.phone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kds.szkingdom.wo.android.me.NewsItem;

public class MyNewsAlertAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<NewsItem> MyNewsItems;
	/**
	 * Produces the ten-character day form that formatDate compares against the first ten
	 * characters of the item time.
	 */
	private SimpleDateFormat yy_mm_dd = new SimpleDateFormat("yyyy-MM-dd");
	
	public MyNewsAlertAdapter(Context context){
		super();
		this.context = context;
	}
	
	public void setDatas(ArrayList<NewsItem> list){
		this.MyNewsItems = list;
	}

	@Override
	public int getCount() {
		// Before setDatas is called, or after it is given null, the list reports zero rows.
		return MyNewsItems == null ? 0 : MyNewsItems.size();
	}
	@Override
	public Object getItem(int position) {
		return MyNewsItems.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder;
		if (convertView == null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.my_news_item, null);
			holder = new NewsViewHolder();
			holder.tv_date = (TextView) convertView.findViewById(R.id.txt_zx_time);
			holder.tv_message = (TextView) convertView.findViewById(R.id.txt_zx_title);
			convertView.setTag(holder);
		}else {
			holder=(NewsViewHolder)convertView.getTag();
		}
		
		holder.tv_date.setText(formatDate(MyNewsItems.get(position).time));
		holder.tv_message.setText(MyNewsItems.get(position).title);
		return convertView;
	}
	
	
	private final class NewsViewHolder {
		TextView tv_date;
		TextView tv_message;
	}
	
	private String formatDate(String info){
		String ret = info;
		try{
			String currentDate = yy_mm_dd.format(new Date());
			String date = extractTime(info);
			// Assumes the time string starts with a ten-character date in yyyy-MM-dd form. A
			// shorter or null string makes this throw, and the catch returns the fixed error text
			// instead.
			String day = info.substring(0, 10);
			if(day.equals(currentDate)){
				ret = date;
			}else{
				ret = day;
			}
		}catch(Exception e){
			ret = "时间解析异常";
		}
		return ret;
	}
	private String extractTime(String info){
		String time;
		try{
			// Characters 11 to 15 follow the ten-character date and one separator, giving a
			// five-character time field; a string shorter than 16 characters is returned whole.
			time = info.substring(11, 16);
		}catch(Exception e){
			time = info;
			e.printStackTrace();
		}
		return time;
	}
}
