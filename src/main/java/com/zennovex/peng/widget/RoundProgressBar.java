/*
 * Draws a full grey ring and, over it, a green arc whose sweep is progress/max of a circle,
 * starting at 12 o'clock and going clockwise. The setters only store the value and call
 * postInvalidate, so they can be called from any thread and the next draw picks up the change.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress/max 画绿色弧，从12点方向顺时针。
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float strokeWidth;
    private int max = 100;
    private int progress = 0;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is 3 dp thick, converted to pixels once at construction.
        strokeWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke, centred on the oval's edge, stays
        // inside the view.
        float half = strokeWidth / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        // A max of zero or less draws no arc, so the sweep never divides by zero; progress above
        // max is capped at a full circle. Example: progress 25, max 100 gives a 90 degree sweep,
        // from 12 o'clock to 3 o'clock.
        if (max > 0 && progress > 0) {
            paint.setColor(0xFF34CE7B);
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }
}
