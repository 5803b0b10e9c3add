package kds.szkingdom.zx.android.phone;

import com.fennovik.activity.basephone.BaseSherlockFragment;

/** Base of the information module's pages: the framework's fragment with its action bar and progress. */
public class BaseZXSherlockFragment extends BaseSherlockFragment {
}
