/*
 * Opens a share dialog built from the given title, link, short note, image URL and display type;
 * each call creates and shows a new dialog.
 */
package com.zennovex.peng.manager;

import android.app.Activity;

import com.zennovex.peng.widget.customdialog.ShareDialog;

public class ShareDialogManager {
    /**
     * 显示分享对话框
     */
    public static void showShareDialog(Activity activity, String mTitle, String mUrl, String mShort_note, String mImgUrl, int showType)
    {
        ShareDialog dialog = new ShareDialog(activity, mTitle, mUrl, mShort_note, mImgUrl,
                showType);
        dialog.show();
    }
}
