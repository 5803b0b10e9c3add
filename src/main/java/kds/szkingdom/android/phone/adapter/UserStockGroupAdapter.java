/*
 * Supplies the rows of a group-name list in which exactly one position shows a selected mark.
 * setData stores the list of names, setSelectedable sets the marked position, and getView binds
 * each name and shows the mark only on that position; a null list gives an empty list.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

public class UserStockGroupAdapter extends BaseAdapter {

    private List<String> groupNameList;
    public LayoutInflater inflater;
    public UserStockGroupAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return groupNameList == null ? 0 : groupNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void setData(List<String> groupNameList){
        this.groupNameList = groupNameList;
    }

    /**
     * A value outside the list range marks no row; changes are seen only when rows are bound
     * again.
     */
    private int selectedIndex = 0;//初始状态选中第一项
    public void setSelectedable(int index){
        selectedIndex = index;
    }

    /** 缓存类 */
    private class ViewHolder {
        TextView groupNameView ;
        ImageView selectedIcon ;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.kds_userstock_group_adp, null);
            viewHolder.groupNameView = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.selectedIcon  = (ImageView)convertView.findViewById(R.id.selected_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String name = groupNameList.get(position);
        viewHolder.groupNameView.setText(name);
        // The icon visibility is set in both branches because a recycled row may still show the
        // mark from an earlier position.
        if(position == selectedIndex){
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
