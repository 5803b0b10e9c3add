/*
 * Hosts a two-tab section and shows the first tab's fragment at startup. Each tab is described by
 * a TabInfoUnit carrying function keys, a name from a string array resource, and its fragment's
 * full class name. The tabs are handed to an ActionBarTabSwitchManager and registered under the
 * shared group key.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.os.Bundle;

import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.activity.basephone.TabInfoUnit;
import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

public class GgQqActivity extends BaseSherlockFragmentActivity {
    private ActionBarTabSwitchManager mKdsGqQqTabManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
        // Tabs are registered before the first fragment is pushed onto the stack.
        switchFragmentForStack(new GgQqTSherlockFragmentNew());
    }
    
    private void initTabs(){
        // The null check limits tab setup to once per activity instance.
        if(mKdsGqQqTabManager == null){
            TabInfoUnit[] allMarketDatas = new TabInfoUnit[]{
                    new TabInfoUnit(),
                    new TabInfoUnit()};
            // The resource array must have at least two entries, since indexes 0 and 1 are read.
            final String[] hqCategoryStr = ResourceUtils.getStringArray(R.array.kds_hq_ggqq_topbar_names);
            //对应功能号
            allMarketDatas[0].groupFunKey = "KDS_HangQing";
            allMarketDatas[0].funKey = "KDS_TXing";
            allMarketDatas[0].index = 0;
            allMarketDatas[0].funName = hqCategoryStr[0];
            // The fragment is named by its fully qualified class name as a string, so it must
            // match the class's actual package and name.
            allMarketDatas[0].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqTSherlockFragmentNew";
            
            allMarketDatas[1].groupFunKey = "KDS_HangQing";
            allMarketDatas[1].funKey = "KDS_PT";
            allMarketDatas[1].index = 1;
            allMarketDatas[1].funName = hqCategoryStr[1];
            allMarketDatas[1].baseSherlockFragmentContent = "kds.szkingdom.android.phone.geguqiquan.GgQqPTSherlockFragmentNewNew";
            mKdsGqQqTabManager = new ActionBarTabSwitchManager(this);
            mKdsGqQqTabManager.initData(allMarketDatas);
            // The manager is registered under the group key, which both tabs share.
            initActionBarTabSwitchMangger(allMarketDatas[0].groupFunKey,mKdsGqQqTabManager);
        }
    }
    
}
