package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts KDS_SearchFragment (search with the stock keyboard); the intent's extras become the
 * fragment's arguments.
 */
public class KDS_SearchActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            KDS_SearchFragment fragment = new KDS_SearchFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
