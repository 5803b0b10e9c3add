package com.fennovik.android.phone.widget.dialog;

import com.fennovik.android.phone.widget.KdsDialog;

/**
 * Click on a button of the app's dialogs (DialogHelper, KdsDialog and its kinds).
 */
public interface DialogButtonListener extends KdsDialog.OnClickButtonListener {
}
