package com.dorlelin.smartbridge.Helper.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A dialog service shows a dialog built from a layout and hands back the shown dialog.
 */
public interface IDialogService {
    /**
     * Builds the dialog from layoutId and returns the inflated view, so callers can look up its
     * widgets.
     */
    View getView(Context context, View view, LayoutInflater layoutInflater, int layoutId);

    /**
     * The dialog built by the last getView call.
     */
    Dialog getDialog();
}
