/*
 * Box-blurs a copy of a bitmap. blurRows averages each row into a transposed buffer, so calling it
 * twice, the second time with width and height swapped, blurs along both axes and restores the
 * original layout. clamp repeats edge pixels outside the image.
 */
package com.zennovex.peng.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtil {

    /**
     * 对图片的副本做两遍盒式模糊（横向、纵向），radius 小于1时返回null
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        if (radius < 1) {
            return null;
        }
        // The input bitmap is left unchanged; a mutable ARGB_8888 copy is blurred and returned.
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        blurRows(pix, tmp, w, h, radius);
        // tmp holds the image transposed, so swapping w and h here blurs the original columns and
        // transposes the result back into pix.
        blurRows(tmp, pix, h, w, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 逐行滑动窗口求平均，结果转置写入 out，调用两次即完成横纵两个方向
     */
    private static void blurRows(int[] in, int[] out, int w, int h, int r) {
        // The window is 2r+1 pixels wide; for example, r = 2 averages 5 pixels.
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, red = 0, g = 0, b = 0;
            // Fills the sums with the window around x = 0. For r = 1 this reads indices −1, 0 and
            // 1, clamped to 0, 0 and 1.
            for (int i = -r; i <= r; i++) {
                int p = in[row + clamp(i, w)];
                // >>> keeps alpha unsigned. Each channel sum is at most 255 × div, which fits in
                // an int.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                // Writes pixel (x, y) at index x × h + y, which transposes it; integer division
                // truncates each average.
                out[x * h + y] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
                // Slides the window one step by dropping the pixel at x − r and adding the one at
                // x + r + 1, both clamped.
                int pOut = in[row + clamp(x - r, w)];
                int pIn = in[row + clamp(x + r + 1, w)];
                a += (pIn >>> 24) - (pOut >>> 24);
                red += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        return Math.min(Math.max(i, 0), size - 1);
    }
}
