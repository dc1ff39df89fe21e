/*
 * Holds a single Uri, built only through the uri factory; SubsamplingScaleImageView reads it with
 * getUri.
 */
package com.zennovex.peng.widget.subscaleview;

import android.net.Uri;

import java.io.File;

/**
 * SubsamplingScaleImageView的图片来源。
 */
public final class ImageSource {

    private final Uri uri;

    private ImageSource(Uri uri) {
        this.uri = uri;
    }

    /**
     * 带scheme的字符串(file://、content://…)按Uri解析，否则视为本地文件路径。
     */
    public static ImageSource uri(String uri) {
        // Example: a plain path such as /data/map.png has no "://" and becomes a file Uri.
        return new ImageSource(uri.contains("://") ? Uri.parse(uri) : Uri.fromFile(new File(uri)));
    }

    public Uri getUri() {
        return uri;
    }
}
