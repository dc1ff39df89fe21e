/*
 * Loads the scenic area's intro picture and writes it to disk as a series of JPEG files, each more
 * blurred than the last, so a scrolling screen can switch between ready-made images instead of
 * blurring on the fly. The single entry point checks whether the files already exist, then loads
 * and blurs the picture on a new thread, because loadImageSync blocks until the image arrives.
 */
package com.zennovex.peng.Presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennovex.peng.bean.response.ScenicDetailBean;
import com.zennovex.peng.utils.BlurUtil;
import com.zennovex.peng.utils.ImageLoader.config.MILBitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 游玩指引页的头图：生成随滚动逐级模糊的图片
 */
public class MapDetailPresenter {

    // 与 PlayNavigateActivity 的 blurLevel 一致：blur_0.jpg 为原图，blur_1 ~ blur_12 逐级加深
    private static final int BLUR_LEVEL = 13;

    private Context context;
    private ScenicDetailBean scenicDetailBean;

    public MapDetailPresenter(Context context, ScenicDetailBean scenicDetailBean) {
        this.context = context;
        this.scenicDetailBean = scenicDetailBean;
    }

    /**
     * 在后台加载景区头图，写入 dir 下的 blur_0.jpg ~ blur_12.jpg，已生成过则跳过
     */
    public void PlayNavigateTopPicture(final String dir) {
        // Only the last file is checked, because the files are written in order from 0 to 12, so
        // blur_12.jpg exists only if the loop finished. dir is joined directly to the file name,
        // so it must end with a path separator.
        if (new File(dir + "blur_" + (BLUR_LEVEL - 1) + ".jpg").exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MILBitmap milBitmap = new MILBitmap(context);
                String key = MapDetailPresenter.class.getName();
                Bitmap picture = ImageLoader.getInstance().loadImageSync(scenicDetailBean.getIntro_pic_id(),
                        milBitmap.getImageSize(key), milBitmap.getDisplayImageOption(key));
                // If the image cannot be loaded, nothing is written, so a later call tries again.
                if (picture == null) {
                    return;
                }
                new File(dir).mkdirs();
                try {
                    // An IOException ends the loop early; blur_12.jpg is then missing, so the next
                    // call regenerates every file.
                    for (int i = 0; i < BLUR_LEVEL; i++) {
                        Bitmap bitmap = i == 0 ? picture : BlurUtil.fastblur(context, picture, i);
                        FileOutputStream out = new FileOutputStream(dir + "blur_" + i + ".jpg");
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
