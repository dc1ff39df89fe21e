/*
 * Universal Image Loader displayer that crops the loaded bitmap to its centred square, paints it
 * as a circle, optionally adds a white ring, and gives the new bitmap to the target.
 */
package com.zennovex.peng.widget.viewpagerindicator;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 把图片裁成圆形显示（头像用）。构造参数为白色描边宽度(px)，0表示无描边。
 */
public class Displayer implements BitmapDisplayer {

    private final int strokeWidth;

    public Displayer(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // The side of the square is the shorter edge; for a 300x200 image it is 200.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the centre square lands on the canvas. For 300x200 the translation
        // is (-50, 0), dropping 50 px from each side.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (strokeWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(0xFFFFFFFF);
            // The radius shrinks by half the stroke so the ring, which straddles its path, stays
            // inside the bitmap. A stroke of 4 on size 200 draws at radius 98.
            canvas.drawCircle(r, r, r - strokeWidth / 2f, stroke);
        }
        // Only the circular copy is shown; the source bitmap is not drawn itself.
        imageAware.setImageBitmap(circle);
    }
}
