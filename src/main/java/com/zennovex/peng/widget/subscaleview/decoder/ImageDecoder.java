/*
 * Contract for decoding a whole image identified by a Uri into a Bitmap, with any failure
 * surfacing as an exception.
 */
package com.zennovex.peng.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
