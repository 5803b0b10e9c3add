/*
 * Lets the user reorder and add stock groups, keeping the on-screen list and the stored group
 * order in step. onCreate wires the add button and the action bar, then initGroupList loads the
 * stored names into groupNameList and binds them to a drag-and-drop list. A drop reorders
 * groupNameList for display and then reorders a fresh copy of the stored names, locating the moved
 * groups by name rather than by on-screen position. The add button proposes the next free "新分组N"
 * name in a dialog and, if the name is valid and not already in groupNameList, stores it and
 * appends it to the list.
 */
package kds.fennovik.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockActivity;
import com.fennovik.android.phone.widget.KdsDialog;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kds.szkingdom.android.phone.adapter.UserStockGroupEditAdapter;
import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.fennovik.android.phone.util.GroupManager;
import kds.fennovik.android.phone.util.SortUtil;
import kds.fennovik.android.phone.widget.KdsTouchInterceptor;

/**
 * 用途：分组编辑
 */
public class UserStockGroupEditActivity extends BaseSherlockActivity implements View.OnClickListener {
    /**
     * Display order of the groups, shared by the drop handler (which replaces it with each
     * reordered list) and the add dialog (which appends to it).
     */
    private List<String> groupNameList;
    private UserStockGroupEditAdapter usea = null;

    private ActionBar mActionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kds_userstock_group_edit);
        ((TextView) findViewById(R.id.add_group)).setOnClickListener(this);
        mActionBar = getSupportActionBar();
        mActionBar.setTitle("编辑分组");
        mActionBar.hideIcon();
        this.initGroupList();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void initGroupList() {
        // Read once here, so later changes must be written to both this list and NewsGroupUtil to
        // stay consistent.
        groupNameList = NewsGroupUtil.getGroupNames(this);
        usea = new UserStockGroupEditAdapter(this);
        usea.setData(groupNameList);
        final KdsTouchInterceptor listview = (KdsTouchInterceptor) this.findViewById(R.id.ti_userstock);
        listview.setAdapter(usea);
        listview.setDragListener(new KdsTouchInterceptor.DragListener() {
            @Override
            public void onDrag(int x, int y) {
                Log.d("tag", "TouchInterceptor from = " + x + ",to = " + y);
            }
        });
        listview.setDropListener(new KdsTouchInterceptor.DropListener() {
            @Override
            public void onDrop(int from, int to) {
                if (from != to) {
                    // The names are taken before sorting because from and to index the current
                    // list; after dragSortGroupNameList those positions hold different names.
                    String fromName = groupNameList.get(from);
                    String toName = groupNameList.get(to);
                    groupNameList = SortUtil.dragSortGroupNameList(groupNameList, from, to);
                    usea.setData(groupNameList);

                    // 在已保存的分组顺序中找到对应位置，再同步排序
                    List<String> groupNames = NewsGroupUtil.getGroupNames(UserStockGroupEditActivity.this);
                    for (int j = 0; j < groupNames.size(); j++) {
                        if (fromName.equals(groupNames.get(j))) {
                            from = j;
                        }
                        if (toName.equals(groupNames.get(j))) {
                            to = j;
                        }
                    }
                    // The same drag sort is applied to the stored order, and the result replaces
                    // it, so the new order survives leaving the screen.
                    List<String> sortList = SortUtil.dragSortGroupNameList(groupNames, from, to);
                    NewsGroupUtil.updateGroupNames(UserStockGroupEditActivity.this, sortList);

                    usea.notifyDataSetChanged();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.user_stock_edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home and the cancel menu item both just close the screen; the drop handler has already
        // saved the reordering.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.btn_cancel) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v); // 统计点击事件
        switch (v.getId()) {
            case R.id.add_group:
                String groupName = null;
                List<Integer> list = new ArrayList<Integer>();
                // Collects the numbers after the "新分组" prefix, e.g. "新分组1", "新分组3" and "新分组x" give
                // [1, 3], so the proposed name becomes "新分组4"; with no numbered groups it is
                // "新分组1".
                for (int i = 0; i < groupNameList.size(); i++) {
                    if (groupNameList.get(i).contains("新分组")) {
                        String str = groupNameList.get(i).substring("新分组".length());
                        try {
                            // A suffix that is not an integer throws and is skipped, so such names
                            // never affect the proposed number.
                            list.add(Integer.parseInt(str));
                        } catch (Exception e) {
                        }
                    }
                }

                if (list.size() == 0) {
                    groupName = "新分组" + 1;
                } else {
                    groupName = "新分组" + (Collections.max(list) + 1);
                }

                final KdsDialog mKdsDialog = new KdsDialog(this, "添加分组", R.layout.edit_text_view, null, null);
                mKdsDialog.show();
                final EditText editViewParent = (EditText) mKdsDialog.findViewByIdForCenter(R.id.editText);
                editViewParent.setText(groupName);
                mKdsDialog.setOnClickRightButtonListener(new KdsDialog.OnRightButtonClickListener() {
                    @Override
                    public void onClickButton(View view) {
                        String creatNewGroup = editViewParent.getText().toString();
                        // The dialog stays open by default and is allowed to close only once the
                        // name passes validation and is not a duplicate.
                        mKdsDialog.setOnClickDismissDialog(false);
                        if (GroupManager.checkNameValidity(UserStockGroupEditActivity.this, creatNewGroup)) {
                            boolean exist = false;
                            // Duplicates are checked by exact string match against the displayed
                            // list; a match shows a toast and leaves the dialog open for another
                            // try.
                            for (String name : groupNameList) {
                                if (name.equals(creatNewGroup)) {
                                    exist = true;
                                    Toast.makeText(UserStockGroupEditActivity.this, "该分组名已经存在！", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            }
                            if (!exist) {
                                mKdsDialog.setOnClickDismissDialog(true);

                                // The group is stored first, then appended to the in-memory list
                                // so the display matches without reloading.
                                NewsGroupUtil.addGroup(UserStockGroupEditActivity.this, creatNewGroup);
                                groupNameList.add(creatNewGroup);
                                usea.setData(groupNameList);

                                usea.notifyDataSetChanged();
                            }
                        }
                    }
                });
                break;
        }
    }

}
