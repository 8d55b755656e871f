/*
 * Inflates a layout into an AlertDialog, shows it at once and keeps the dialog so a caller can
 * dismiss it later through getDialog.
 */
package com.dorlelin.smartbridge.Helper.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

public class TextDialogService implements IDialogService {

    AlertDialog dialog;



    @Override
    public View getView(Context context, View view, LayoutInflater layoutInflater, int layoutId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        View builderView = layoutInflater.inflate(layoutId, null);
        builder.setView(builderView);
        dialog = builder.create();
        dialog.show();
        return builderView;
    }

    @Override
    public Dialog getDialog() {
        // Null until getView has run; each getView call replaces it, so only the latest dialog is
        // returned.
        return dialog;
    }
}
