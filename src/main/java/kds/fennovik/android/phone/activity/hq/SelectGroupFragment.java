/*
 * Lets the user pick one of the stored stock groups for the stock code taken from
 * SharedBundleHolder, or create a new group, and saves the stock into the chosen group when the
 * btn_cancel menu item is pressed. onAttach reads the code. onViewCreated loads the groups through
 * NewsGroupUtil into the adapter and wires the 新增分组 button, which opens a KdsDialog prefilled with
 * the next numbered 新分组 name. addGroup validates the typed name and appends it. mGroupSelectList
 * is shared by the adapter, the name proposal and the duplicate check.
 */
package kds.fennovik.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kds.szkingdom.android.phone.adapter.UserStockSelectGroupAdapter;
import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.fennovik.android.phone.newsgroup.StockGroupMemberUtil;
import kds.fennovik.android.phone.util.GroupManager;
import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;

/**
 * 选择分组
 */
@SuppressLint("ValidFragment")
public class SelectGroupFragment extends BaseHangQingFragment {
    private ListView mUserStockGroupList;
    private UserStockSelectGroupAdapter mUserStockGroupAdapter;
    /**
     * The same list object is given to the adapter; addGroup appends to it and the adapter is then
     * refreshed.
     */
    private List<UserStockSelectGroupAdapter.GroupItem> mGroupSelectList;
    private String matchGroupName;
    private String mStockCode;
    /**
     * Kept in a field so addGroup can read the dialog's text field when its button is pressed.
     */
    private KdsDialog mKdsDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mStockCode = SharedBundleHolder.bundle.getString("HQ_STOCKCODE"); // the stock, as the stock screens get it
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.kds_user_stock_group_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUserStockGroupList = (ListView)view.findViewById(R.id.user_stock_group_list);
        TextView editView = (TextView)view.findViewById(R.id.edit_group);
        editView.setText("新增分组");
        editView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Collects the number after "新分组" from existing names. A remainder that is not a
                // number counts as 0, since StringUtils.toInt does not throw.
                List<Integer> mNewGroupList = new ArrayList<Integer>();
                for(int i = 0; i < mGroupSelectList.size(); i++){
                    if(mGroupSelectList.get(i).groupName.contains("新分组")){
                        // Removes the first three characters of any name containing the prefix;
                        // for 新分组7 the remainder is 7.
                        String temp = mGroupSelectList.get(i).groupName.substring("新分组".length());
                        try{
                            StringUtils.toInt(temp);
                            mNewGroupList.add(StringUtils.toInt(temp));
                        } catch (Exception e){
                        }
                    }
                }
                String group = "";
                // With no numbered groups, the proposal is 新分组1. Otherwise it is the max of the
                // collected suffix numbers plus one, so 新分组1 and 新分组2 lead to 新分组3.
                if(mNewGroupList.size() == 0){
                    group = "新分组" + 1;
                } else {
                    group = "新分组" + (Collections.max(mNewGroupList) + 1);
                }
                mKdsDialog = new KdsDialog(mActivity, "添加分组",
                    R.layout.edit_text_view, null, new KdsDialog.OnClickButtonListener() {

                    @Override
                    public void onClickButton(View v) {
                        addGroup();
                    }
                });
                mKdsDialog.show();
                EditText editText = (EditText)mKdsDialog.findViewByIdForCenter(R.id.editText);
                editText.setText(group);
            }
        });

        mUserStockGroupAdapter = new UserStockSelectGroupAdapter(mActivity);
        // Groups are loaded once per view; groups added later reach the list only through
        // addGroup's append.
        mGroupSelectList = NewsGroupUtil.getGroupItems(mActivity, matchGroupName);
        mUserStockGroupAdapter.setData(mGroupSelectList);
        mUserStockGroupList.setAdapter(mUserStockGroupAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActionBar.setTitle("选择分组");
    }

    /**
     * 校验并添加新分组
     */
    private void addGroup() {
        EditText editText = (EditText)mKdsDialog.findViewByIdForCenter(R.id.editText);
        String newGroupName = editText.getText().toString();
        if(!GroupManager.checkNameValidity(mActivity, newGroupName)){
            return;
        }
        for(UserStockSelectGroupAdapter.GroupItem item : mGroupSelectList){
            if(item.groupName.equals(newGroupName)){
                Toast.makeText(mActivity, "该群组名已经存在！", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        NewsGroupUtil.addGroup(mActivity, newGroupName);
        UserStockSelectGroupAdapter.GroupItem groupItem = new UserStockSelectGroupAdapter.GroupItem();
        groupItem.groupName = newGroupName;
        groupItem.selectFlag = false;
        mGroupSelectList.add(groupItem);
        mUserStockGroupAdapter.setData(mGroupSelectList);
        mUserStockGroupAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        getSherlockActivity().getSupportMenuInflater().inflate(R.menu.user_stock_edit_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                mActivity.finish();
                break;
            // This item commits the choice. If a group is selected and the stock is not already in
            // it, the stock is assigned that group and the next position from getNextPosition. The
            // activity finishes whether or not anything was saved.
            case R.id.btn_cancel:
                String groupName = mUserStockGroupAdapter.getSelectedGroupName();
                if(groupName != null){
                    boolean inGroup = StockGroupMemberUtil.isStockInGroup(mActivity, mStockCode, groupName);
                    // Computed before the membership check but only written when the stock is not
                    // yet in the group.
                    int position = StockGroupMemberUtil.getNextPosition(mActivity, groupName);
                    if(!inGroup){
                        StockGroupMemberUtil.updateMemberGroup(mActivity, mStockCode, groupName);
                        StockGroupMemberUtil.updateMemberPosition(mActivity, mStockCode, position);
                    }
                }
                mActivity.finish();
                break;
        }
        // The superclass handler runs for every item, including after finish.
        return super.onOptionsItemSelected(item);
    }
}
