/*
 * Fills a settings-style list for one menu group, taking each row's title and icon from the menu
 * database row that matches the group id and the row position. The last row uses a layout without
 * the bottom divider and reports its own view type, so list recycling never hands a last-row view
 * to another position or the reverse. Each getView call queries the database afresh. The passed-in
 * map list is used for the count and getItem, not for row content.
 */
package kds.szkingdom.wo.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.PreferenceItemView;
import com.fennovik.modeWO.android.phone.R;
import com.elbenix.tpsvg.SVGParserRenderer;

import java.util.List;
import java.util.Map;

import kds.szkingdom.wo.android.data.MenuDbUtils;
import kds.szkingdom.wo.android.me.MeFunctionConfig;

public class MyListViewAdapter extends BaseAdapter {
	private int groupId;
	private Context mContext;
	private Fragment mFragment;
	private List<Map<String, Object>> mList;

	public MyListViewAdapter(Context context, Fragment fragment, int groupId, List<Map<String, Object>> list) {
		this.mContext = context;
		this.mFragment = fragment;
		this.groupId = groupId;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts: type 0 for ordinary rows with a divider, type 1 for the last row.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With five items, position 4 gives type 1 and positions 0 to 3 give type 0.
		return getCount() - 1 == position ? 1 : 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewHolder holder = null;
		// Group id and position are passed as strings for the query's arguments. Index 2 of the
		// result is the text column and index 7 the svg column, following the table's column
		// order.
		String[] menuItems = MenuDbUtils.queryMenuItems(mContext, groupId+"", position+"");
		MeFunctionConfig meFunctionConfig = new MeFunctionConfig();
		meFunctionConfig.title = menuItems[2];
		meFunctionConfig.svg_content = menuItems[7];
		
		if (convertView == null) {
			holder = new ListViewHolder();
			if(getCount()-1 == position){
				//不显示提示线
				convertView = LayoutInflater.from(mContext).inflate(R.layout.kds_wo_list_item_nobottom_layout, null);
			}else{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.kds_wo_list_item_layout, null);
			}
			holder.mPreferenceItemBottomView=(PreferenceItemView)convertView.findViewById(R.id.piv_list_item);
			convertView.setTag(holder);
		} else {
			holder = (ListViewHolder) convertView.getTag();
		}
		
		//给list_item赋值
		holder.mPreferenceItemBottomView.setLeftIconImageDrawable(new SVGParserRenderer(mContext, meFunctionConfig.svg_content));
		holder.mPreferenceItemBottomView.setTitleText(meFunctionConfig.title);
		//我的--非自选股子项文字颜色
		holder.mPreferenceItemBottomView.setTitleTextColor(ResourceUtils.getColor(R.color.text_gray));
		
		return convertView;
	}
	
	class ListViewHolder {
		PreferenceItemView mPreferenceItemBottomView;
	}
}
