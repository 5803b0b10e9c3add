/*
 * Reads a title, list type and URL from the launching intent's extras and hosts a
 * KdsZXMoreSherlockFragment configured with them.
 */
package kds.szkingdom.zx.android.phone;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class KdsZXMoreSherlockFragmentActivity extends BaseSherlockFragmentActivity {

    private String title;

    private String type = "KDS_News_YaoWen";

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras the type keeps its default and the title and URL stay null; with extras,
        // a missing key yields null, which also replaces the default type.
        if (extras != null) {
            title = extras.getString("KDS_STOCK_ZX_TITLE");
            type = extras.getString("KDS_STOCK_ZX_TYPE");
            url = extras.getString("KDS_STOCK_ZX_URL");
        }
        KdsZXMoreSherlockFragment frag = new KdsZXMoreSherlockFragment();
        frag.setTitle(title);
        frag.setType(type);
        frag.setUrl(url);
        switchFragmentForStack(frag);

    }

}
