/*
 * Supplies the rows of a group list in edit mode, where each group can be deleted in two steps.
 * The delete button swaps the row's icon for a confirm button; the confirm button deletes the
 * stored group, hands its stocks to another group and removes the name from the list before the
 * list redraws. setData must be called with a non-null list before rows are bound.
 */
package kds.szkingdom.android.phone.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import custom.szkingdom2014.android.phone.R;

import java.util.List;

import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.fennovik.android.phone.newsgroup.StockGroupMemberUtil;

public class UserStockGroupEditAdapter extends BaseAdapter {

    /**
     * setData keeps the given list itself, so deletions made here also change the caller's list.
     */
    private List<String> groupNameList;
    public LayoutInflater inflater;
    private Context mContext;
    public UserStockGroupEditAdapter(Context context){
        mContext = context;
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

    /** 缓存类 */
    private class EditViewHolder {
        TextView groupNameView ;
        ImageView icon ;
        ImageButton btnDel;
        Button btnDelSure;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EditViewHolder viewHolder = null;
        if(convertView == null){
            viewHolder = new EditViewHolder();
            convertView = inflater.inflate(R.layout.kds_userstock_group_edit_adp, null);
            viewHolder.groupNameView    = (TextView) convertView.findViewById(R.id.group_name);
            viewHolder.icon      = (ImageView)convertView.findViewById(R.id.icon);
            viewHolder.btnDel =(ImageButton)convertView.findViewById(R.id.btn_del);
            viewHolder.btnDelSure =(Button)convertView.findViewById(R.id.btn_del_sure);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EditViewHolder) convertView.getTag();
        }

        // New listeners are attached on every bind because recycled rows move between positions
        // and each listener keeps the holder and position it was bound with.
        viewHolder.groupNameView.setText(groupNameList.get(position));
        viewHolder.btnDel.setOnClickListener(new DeleteButtonClickListener(viewHolder));
        viewHolder.btnDelSure.setOnClickListener(new DeleteConfirmClickListener(viewHolder, position));

        // Each bind resets the row to its normal state, so a confirm button left showing on a
        // recycled row is hidden again.
        viewHolder.btnDelSure .setVisibility(View.GONE);
        viewHolder.icon     .setVisibility(View.VISIBLE);

        return convertView;
    }

    /** 确认删除按钮点击监听器 */
    class DeleteConfirmClickListener implements View.OnClickListener {
        EditViewHolder mViewHolder;
        int position;
        /**
         * position is taken at bind time; after a removal notifyDataSetChanged rebinds the rows,
         * so later listeners get the shifted positions.
         */
        public DeleteConfirmClickListener(EditViewHolder holder, int position) {
            mViewHolder = holder;
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The name is read before the list entry is removed, since the two storage calls below
            // need it.
            String groupName = groupNameList.get(position);
            /*1.删除分组*/
            NewsGroupUtil.deleteGroup(mContext, groupName);//删除分组
            /*2.更新股票所在分组*/
            StockGroupMemberUtil.renameGroupMembers(mContext, groupName, "\u5168\u90e8", -1);
            /*3.更新数据源*/
            groupNameList.remove(position);//删除 需要先这样删除数据
            UserStockGroupEditAdapter.this.notifyDataSetChanged();
        }
    }

    /** 删除按钮点击监听器 */
    class DeleteButtonClickListener implements View.OnClickListener {

        EditViewHolder mViewHolder;
        public DeleteButtonClickListener(EditViewHolder holder) {
            mViewHolder = holder;
        }
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // Only shows the confirm button; nothing is deleted until it is clicked, and the next
            // bind of this row hides it again.
            mViewHolder.btnDelSure .setVisibility(View.VISIBLE);
            mViewHolder.icon     .setVisibility(View.GONE);
        }
    }
}
