/*
 * Wraps one ProgressDialog, built at construction with a fixed message that defaults to the
 * loading text and not closed by outside touches; show and dismiss act on that same dialog.
 */
package com.zennovex.peng.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {

    private static final String sDefaultMessage = "正在加载...";
    private ProgressDialog mDialog;

    public DialogUtil(Context context) {

        this(context, sDefaultMessage);
    }

    public DialogUtil(Context context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setMessage(message);
    }


    public void show() {

        mDialog.show();

    }

    public void dismiss() {

        mDialog.dismiss();
    }

}
