package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts KdsSearchFragment (search with the system keyboard); the intent's extras become the
 * fragment's arguments.
 */
public class KdsSearchActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            KdsSearchFragment fragment = new KdsSearchFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
