package kds.szkingdom.android.phone.activity.hq;

/** The message centre page of the warning host (GPYJActivity, warningFlag 3): the tabbed message centre. */
public class InfoCenterSherlockFragment extends KDSPreWarningInfoSherlockFragmentNew {
}
