/*
 * Serves images from a local file cache named by the last segment of the URL. A cache hit is
 * decoded and returned at once. A miss starts a background download and returns null, so the
 * caller has to ask again later to get the picture.
 */
package com.zennovex.peng.utils.Image;

import android.graphics.drawable.Drawable;

import com.zennovex.peng.utils.FileUtil;

import java.io.File;

/**
 * 图片的本地文件缓存：已下载则直接读取，否则在后台下载到指定目录
 */
public class SyncImageLoader {

    public interface ImageCallback {
        void imageLoaded(Drawable imageDrawable);
    }

    /**
     * @return 本地已有时返回图片，否则返回null并开始下载
     */
    public Drawable loadDrawable(final String imageUrl, final String dir) {
        // Everything after the last '/' becomes the file name, e.g. a/b/c.png gives c.png; a URL
        // with no '/' is used whole.
        final String name = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        File file = new File(dir, name);
        if (file.exists()) {
            return Drawable.createFromPath(file.getPath());
        }
        // Each miss starts its own thread, and a failed download is only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtil.download(imageUrl, dir + "/", name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        return null;
    }
}
