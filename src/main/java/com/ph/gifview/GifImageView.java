/*
 * Plays a GIF resource inside an ImageView by decoding it into a Movie and drawing one frame per
 * onDraw. setGifResource resets the start time and either keeps the Movie and clears the drawable,
 * or falls back to the ImageView's normal drawing. onDraw picks the frame from the time since the
 * first draw, scales it to the view and calls invalidate again, so it keeps looping.
 */
package com.ph.gifview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.widget.ImageView;

/**
 * An ImageView that plays a GIF resource.
 */
public class GifImageView extends ImageView {

    /**
     * Told when the GIF has played through once.
     */
    public interface OnPlayListener {
        void onPlayEnd();
    }

    private Movie movie;
    private long movieStart;
    private OnPlayListener listener;

    public GifImageView(Context context) {
        super(context);
        // Movie draws on software canvases only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setGifResource(int resId) {
        setGifResource(resId, null);
    }

    public void setGifResource(int resId, OnPlayListener listener) {
        this.listener = listener;
        // Zero means not started: the next onDraw takes its own clock time as frame zero.
        this.movieStart = 0;
        movie = Movie.decodeStream(getResources().openRawResource(resId));
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            // A GIF that can't be played still shows, as a still picture.
            movie = null;
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) movieStart = now;
        int duration = movie.duration();
        long played = now - movieStart;
        // The field is cleared before the call, so it fires once per GIF, and a new listener set
        // from inside the callback is kept.
        if (listener != null && played >= duration) {
            OnPlayListener playedOnce = listener;
            listener = null;
            playedOnce.onPlayEnd();
        }
        // Example: a 1000 ms GIF that has played for 2500 ms shows time 500. With zero duration,
        // time 0 is always shown.
        movie.setTime(duration > 0 ? (int) (played % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // A GIF with no duration is drawn once and is not redrawn.
        if (duration > 0) invalidate();
    }
}
