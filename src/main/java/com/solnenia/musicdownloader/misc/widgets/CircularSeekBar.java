/*
 * Draws a ring, a progress arc and a haloed pointer at the arc's end, all from the single progress
 * value, and maps touches back to that value by their angle around the view's centre. setProgress
 * clamps and notifies only on a real change, so a drag that stays on one value stays quiet.
 * Colours can be changed at run time, and each setter redraws.
 */
package com.solnenia.musicdownloader.misc.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round seek bar: the progress is an arc drawn clockwise from the top of the circle, with a
 * pointer and its halo at the end. A touch or drag on it sets the progress from the angle (a full
 * turn is MAX); the listener hears each change and the start and end of a touch.
 */
public class CircularSeekBar extends View {

    /** The progress of a full turn: two hours, as the sleep timer counts minutes. */
    private static final int MAX = 120;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Halo radius in pixels; the ring is drawn this far in from the view's edge so the halo is
     * never clipped.
     */
    private final float halo;
    private int progress;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        halo = 12 * density;
        for (Paint paint : new Paint[]{circlePaint, progressPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6 * density);
        }
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.DKGRAY);
        pointerPaint.setColor(Color.WHITE);
        haloPaint.setColor(Color.DKGRAY);
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setPointerHaloColor(int color) {
        haloPaint.setColor(color);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        // Clamped to 0..MAX, so a caller's 150 becomes 120 and -5 becomes 0.
        value = Math.max(0, Math.min(MAX, value));
        // An equal value neither redraws nor calls the listener, so a drag within one step fires
        // no repeats.
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - halo;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, circlePaint);
        // Progress 30 gives a 90-degree sweep, which ends at the right-hand side because the arc
        // starts at -90, the top.
        float sweep = 360f * progress / MAX;
        canvas.drawArc(bounds, -90, sweep, false, progressPaint);
        // The pointer sits at the arc's end; the same -90 shift turns the sweep into a canvas
        // angle, so a 90-degree sweep lands at angle 0, straight right.
        double angle = Math.toRadians(sweep - 90);
        float px = cx + r * (float) Math.cos(angle);
        float py = cy + r * (float) Math.sin(angle);
        canvas.drawCircle(px, py, halo, haloPaint);
        canvas.drawCircle(px, py, halo / 2, pointerPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 0 degrees at the top, growing clockwise
        double degrees = (Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
                event.getX() - getWidth() / 2f)) + 450) % 360;
        // A touch right of centre gives atan2 0, plus 450 is 450, mod 360 is 90, so value 30; a
        // touch straight above gives -90 + 450 = 360, mod 360 is 0. Any point in the view counts,
        // not just the ring.
        int value = (int) Math.round(degrees * MAX / 360);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once the circle has it.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    // The start callback comes before the first progress change of the touch.
                    listener.onStartTrackingTouch(this);
                }
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                // Up and cancel only end tracking; the progress stays where the last down or move
                // set it.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnCircularSeekBarChangeListener {
        void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(CircularSeekBar seekBar);

        void onStopTrackingTouch(CircularSeekBar seekBar);
    }
}
