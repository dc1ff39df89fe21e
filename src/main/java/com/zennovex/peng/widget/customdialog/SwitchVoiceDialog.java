/*
 * Dialog subclass whose three constructors pass their arguments straight to Dialog; it sets no
 * content of its own, and its click handler has an empty body.
 */
package com.zennovex.peng.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class SwitchVoiceDialog extends Dialog implements View.OnClickListener {
    public SwitchVoiceDialog(Context context) {
        super(context);
    }

    public SwitchVoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SwitchVoiceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onClick(View view) {

    }
}
