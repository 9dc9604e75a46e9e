/*
 * Draws with fixed border and wave colors on a circle, ignoring the library's own XML attributes:
 * attrs reach only the platform View constructor.
 */
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for WaveLoadingView (not served): a circle filled from the bottom up to the progress
 * (0 to 100), its surface a wave that rolls while the animation runs.
 */
public class WaveLoadingView extends View {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wave = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path surface = new Path();
    private int progress;
    private boolean running;
    private float phase;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        border.setColor(Color.parseColor("#0288D1"));
        wave.setColor(Color.parseColor("#660288D1"));
    }

    public void setProgressValue(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void startAnimation() {
        running = true;
        invalidate();
    }

    public void cancelAnimation() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - border.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float level = cy + r - 2 * r * Math.min(progress, 100) / 100f;
        surface.reset();
        surface.moveTo(cx - r, cy + r);
        for (float x = -r; x <= r; x += 4) {
            surface.lineTo(cx + x, level + r / 12 * (float) Math.sin(x / r * 2 * Math.PI + phase));
        }
        surface.lineTo(cx + r, cy + r);
        surface.close();
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        canvas.drawPath(surface, wave);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, border);
        if (running) {
            phase += 0.3f;
            postInvalidateDelayed(40);
        }
    }
}
