package com.fennovik.activity.basephone;

/**
 * Base of the app's screens that show one layout of their own (splash, feedback, group editing ...): the same
 * action bar and helpers as BaseSherlockFragmentActivity.
 */
public class BaseSherlockActivity extends BaseSherlockFragmentActivity {
}
