/*
 * Draws a rounded bar whose outline, fill and centered status text are all recomputed in onDraw
 * from the fields set by setProgress, setStop and finishLoad, each of which triggers a redraw.
 * While the bar is not stopped, not finished and below 100, onDraw moves a translucent band across
 * the filled part and schedules its own next frame. The animation therefore runs by itself until
 * one of those conditions changes.
 */
package com.zennovex.peng.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角条形下载进度条，中间显示“下载中 xx%”/“已暂停”/“下载完成”。
 * 下载中时填充部分上有一道来回扫过的高光。
 */
public class FlikerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp. It is used as the outline width, as the inset of the drawing rectangle and as
     * the per-frame step of the moving band.
     */
    private final float density;
    private int progress = 0;
    private boolean stop = false;
    private boolean finished = false;
    private float flickerX = 0;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }

    public void setStop(boolean stop) {
        this.stop = stop;
        invalidate();
    }

    public void finishLoad() {
        finished = true;
        progress = 100;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        float border = density;
        // Insetting by the stroke width keeps the centered stroke from being cut off at the view
        // edges.
        rect.set(border, border, getWidth() - border, getHeight() - border);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(0xFF34CE7B);
        canvas.drawRoundRect(rect, radius, radius, paint);

        paint.setStyle(Paint.Style.FILL);
        // Example: width 300 px, density 2 and progress 40 give right = 2 + 296 * 0.4 = 120.4.
        float right = border + (getWidth() - 2 * border) * progress / 100f;
        canvas.save();
        // Clipping the full rounded rect, instead of drawing a shorter one, keeps the left end
        // rounded and cuts the fill straight at the progress point.
        canvas.clipRect(0, 0, right, getHeight());
        paint.setColor(stop ? 0xFFAAAAAA : 0xFF34CE7B);
        canvas.drawRoundRect(rect, radius, radius, paint);
        boolean flickering = !stop && !finished && progress < 100;
        if (flickering) {
            float w = getHeight() * 2f;
            // The band advances 4 dp per frame. Once its left edge passes the fill's right edge,
            // it restarts one band width to the left of the view.
            flickerX = flickerX > right ? -w : flickerX + 4 * density;
            paint.setShader(new LinearGradient(flickerX, 0, flickerX + w, 0,
                    new int[]{0x0034CE7B, 0x80FFFFFF, 0x0034CE7B}, null, Shader.TileMode.CLAMP));
            canvas.drawRect(flickerX, 0, flickerX + w, getHeight(), paint);
        }
        canvas.restore();

        // finished takes priority over stop, so a finished bar never shows the paused text.
        String text = finished ? "下载完成" : stop ? "已暂停" : "下载中 " + progress + "%";
        // The centered text lies over the fill once progress passes half, so its color switches
        // for contrast.
        textPaint.setColor(progress > 50 ? 0xFFFFFFFF : 0xFF333333);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        if (flickering) {
            // This is the next animation frame, about 30 ms later. No frame is queued once
            // flickering is false, so the loop ends by itself.
            postInvalidateDelayed(30);
        }
    }
}
