/*
 * A ListView with no behaviour of its own; both constructors only pass their arguments on, the
 * second letting layouts inflate it.
 */
package kds.fennovik.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The "my warnings" list. */
public class WarningListView extends ListView {
	public WarningListView(Context context) {
		super(context);
	}

	public WarningListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
