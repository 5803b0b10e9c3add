package kds.szkingdom.android.phone.activity.hq;

import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

/** The received warnings opened from a warning push (kds_message_center 2). */
public class KDSPreWarningDetailSherlockFragment extends PreWarningInfoSherlockFragment {
}
