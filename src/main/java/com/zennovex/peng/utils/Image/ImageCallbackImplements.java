/*
 * Receives a loaded drawable through the SyncImageLoader callback and does nothing with it.
 */
package com.zennovex.peng.utils.Image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageCallbackImplements implements SyncImageLoader.ImageCallback {
    private ImageView imageView = null;

    @Override
    public void imageLoaded(Drawable imageDrawable) {
    }
}
