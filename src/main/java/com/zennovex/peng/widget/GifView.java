/*
 * Decodes a raw resource as an animated Movie and draws the frame for the elapsed time, scaled to
 * fit and centred, asking for another frame after each draw while the view is visible. If decoding
 * gives no Movie, the resource is set as the view background instead and onDraw draws nothing of
 * its own. setMovieResource resets movieStart, so the next draw starts playback from the first
 * frame.
 */
package com.zennovex.peng.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放GIF资源的View；资源无法按GIF解码时，作为普通图片显示。
 */
public class GifView extends View {

    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMovieResource(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            movie = Movie.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        movieStart = 0;
        if (movie == null) {
            setBackgroundResource(resId);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // Zero means "not started"; the first draw after a new resource fixes the start of the
        // timeline.
        if (movieStart == 0) {
            movieStart = now;
        }
        // When the movie reports no duration (0), a one-second cycle is used instead so the modulo
        // below never divides by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        // The fit scale keeps the aspect ratio: for a 300x200 view and a 100x100 movie, scale =
        // min(3, 2) = 2, the frame is drawn at 200x200 and shifted by (50, 0) to centre it.
        float scale = Math.min((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        canvas.save();
        canvas.translate((getWidth() - movie.width() * scale) / 2, (getHeight() - movie.height() * scale) / 2);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // The frame loop continues only while the view is VISIBLE; once it is not, drawing stops
        // until something else invalidates the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
