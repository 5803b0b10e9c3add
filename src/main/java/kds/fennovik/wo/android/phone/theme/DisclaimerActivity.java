/*
 * Shows a static disclaimer layout under a fixed action bar title, and removes the search and
 * refresh buttons when the options menu is built.
 */
package kds.fennovik.wo.android.phone.theme;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.modeWO.android.phone.R;

public class DisclaimerActivity extends BaseSherlockFragmentActivity {

    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_layout);
        mActionBar = this.getSupportActionBar();
        mActionBar.setTitle("免责申明");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The buttons are hidden after super runs, using the action bar stored in onCreate, which
        // Android calls before it builds the options menu.
        mActionBar.hideSearchButton();
        mActionBar.hideRefreshButton();
        return true;
    }
}
