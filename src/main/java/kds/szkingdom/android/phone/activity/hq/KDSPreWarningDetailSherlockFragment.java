package kds.szkingdom.android.phone.activity.hq;

import kds.fennovik.android.phone.activity.hq.PreWarningInfoSherlockFragment;

/** The received warnings (kds_message_center 2, which no screen sets). */
public class KDSPreWarningDetailSherlockFragment extends PreWarningInfoSherlockFragment {
}
