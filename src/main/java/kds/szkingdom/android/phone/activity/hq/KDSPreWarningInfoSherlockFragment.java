package kds.szkingdom.android.phone.activity.hq;

import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

/** The received-warnings list of push builds without the new message centre view. */
public class KDSPreWarningInfoSherlockFragment extends PreWarningInfoSherlockFragment {
}
