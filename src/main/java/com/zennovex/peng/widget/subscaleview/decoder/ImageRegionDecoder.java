/*
 * Contract for decoding parts of an image: init opens the Uri and returns a Point, and
 * decodeRegion returns a rectangle decoded at a given sample size. isReady tells whether decoding
 * can proceed, and recycle releases the decoder.
 */
package com.zennovex.peng.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {
    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();
}
