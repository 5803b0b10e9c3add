/*
 * Supplies the rows of a group picker that allows at most one selected group. setData marks
 * positions whose selectFlag is set; getView shows the mark for marked rows and records that row
 * as the current choice; row clicks toggle the mark. getSelectedGroupName returns the name at the
 * recorded position or null, so the fields selectedMap, onItemClickPosition and oldSelectedView
 * must stay in step.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import custom.szkingdom2014.android.phone.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择分组项适配器
 */
public class UserStockSelectGroupAdapter extends BaseAdapter {

    private List<GroupItem> groupSelectList;
    public LayoutInflater inflater;
    public UserStockSelectGroupAdapter(Context context){
        inflater = LayoutInflater.from(context);
        selectedMap = new HashMap<Integer, Boolean>();
    }

    @Override
    public int getCount() {
        return groupSelectList == null ? 0 : groupSelectList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class GroupItem {
        /** 分组名称 */
        public String groupName;
        /** 选中标记 */
        public boolean selectFlag;
    }
    /**
     * Needs a non-null list; entries are only added to the map, so marks from an earlier call
     * stay. Example: flags false, true, false put only position 1 in the map.
     */
    public void setData(List<GroupItem> groupSelectList){
        this.groupSelectList = groupSelectList;

        /*读取选择项*/
        for(int i=0;i<this.groupSelectList.size();i++){
            if(this.groupSelectList.get(i).selectFlag){
                selectedMap.put(i, true);
            }
        }
    }

    /**
     * 获取选择分组名称
     */
    public String getSelectedGroupName(){
        // The position is set by getView or a click, so a row marked through setData counts only
        // after it has been drawn.
        if(onItemClickPosition != -1){//说明有选择
            return groupSelectList.get(onItemClickPosition).groupName;
        }else{//无选择
            return null;
        }
    }

    /** 缓存类 */
    private class SelectViewHolder {
        TextView groupNameView ;
        ImageView selectedIcon ;
    }
    /**
     * Icon last shown as selected, kept so a later click on another row can hide it without a
     * rebind.
     */
    private View oldSelectedView;
    
    private int onItemClickPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SelectViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new SelectViewHolder();
            convertView = inflater.inflate(R.layout.kds_userstock_group_adp, null);
            viewHolder.groupNameView    = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.selectedIcon     =(ImageView)convertView.findViewById(R.id.selected_icon);
            viewHolder.selectedIcon.setTag(position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectViewHolder) convertView.getTag();
        }

        viewHolder.groupNameView.setText(groupSelectList.get(position).groupName);
        // Each bind attaches a listener with the row's current position, as recycled rows change
        // position.
        convertView.setOnClickListener(new ItemClickListener(position));

        /*读取选择项*/
        if(selectedMap.get(position) != null){
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            oldSelectedView = viewHolder.selectedIcon;
            onItemClickPosition = position;//更新选中索引
        }else{
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private Map<Integer, Boolean> selectedMap;//存储选中状态，有记录即为选中

    /**
     * 列表项点击监听器
     */
    class ItemClickListener implements View.OnClickListener {

        int position;
        public ItemClickListener(int position) {
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The listener is set on the row view, whose tag is the holder stored when the row was
            // inflated.
            SelectViewHolder holder = (SelectViewHolder) v.getTag();

            // The icon's visibility decides the toggle: a shown icon means this row is selected,
            // so clicking it clears the choice.
            if(holder.selectedIcon.getVisibility() == View.VISIBLE){//当前选中状态
                /*更改当前选中状态*/
                selectedMap.remove(position);//更新选中状态
                holder.selectedIcon.setVisibility(View.GONE);//更新选中图标
                onItemClickPosition = -1;//更新选中索引
            }else{
                // Keeps a single selection: the previous icon is hidden and the marks are cleared
                // before this row is marked. The map is cleared even when no previous icon view is
                // known, as setData may have marked a row not yet drawn.
                if (oldSelectedView != null) {//更新老的回去 
                    oldSelectedView.setVisibility(View.GONE);
                }
                selectedMap.clear();

                /*更改当前选中状态*/
                //更改分组图标
                holder.selectedIcon.setVisibility(View.VISIBLE);
                //更新选中状态
                oldSelectedView = holder.selectedIcon;
                onItemClickPosition = position;//更新选中索引
                selectedMap.put(position, true);
            }
        }
    }

}
