/*
 * Reads the first text item of the primary clip at construction and registers a listener that
 * refreshes the static msg on every clipboard change.
 */
package com.zennovex.peng.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 监听剪贴板，把最新的文字保存在 msg（首页据此识别激活码）
 */
public class ClipboardUtil {

    /**
     * Static, so it holds the latest text across instances; each constructor call registers one
     * more listener.
     */
    public static String msg = "";

    public ClipboardUtil(Context context) {
        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        msg = getText(clipboardManager);
        clipboardManager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                msg = getText(clipboardManager);
            }
        });
    }

    private static String getText(ClipboardManager clipboardManager) {
        ClipData clip = clipboardManager.getPrimaryClip();
        // An empty clipboard, a clip with no items, or a non-text first item all give "".
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
