/*
 * Thin AlertDialog subclass that only forwards the context, and optionally a theme resource id, to
 * AlertDialog.
 */
package com.example.zxjt108.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SelectDialog extends AlertDialog {

    public SelectDialog(Context context) {
        super(context);
    }

    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }
}
