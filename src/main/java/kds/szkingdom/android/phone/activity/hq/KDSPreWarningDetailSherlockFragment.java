package kds.szkingdom.android.phone.activity.hq;

import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

/** The received warnings (kds_message_center 2; nothing opens them, see README). */
public class KDSPreWarningDetailSherlockFragment extends PreWarningInfoSherlockFragment {
}
