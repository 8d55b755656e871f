/*
 * Passes view creation and dialog lookup through to the IDialogService given at construction, so
 * callers pick the dialog behaviour by choosing that implementation; with TextDialogService,
 * getDialog returns null until getViewMethod has run.
 */
package com.dorlelin.smartbridge.Helper.DialogHelper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DialogServiceFactory {

    private IDialogService dialogService;


    public DialogServiceFactory(IDialogService dialogService) {
        this.dialogService = dialogService;
    }

    public View getViewMethod(Context context, View view, LayoutInflater layoutInflater, int layoutId) {
        return dialogService.getView(context, view, layoutInflater, layoutId);
    }

    public Dialog getDialog() {
        return dialogService.getDialog();
    }
}
