package io.gresse.hugo.vumeterlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Stand-in for VuMeterView (not served): three bars that jump while resumed and stand still, low,
 * once paused.
 */
public class VuMeterView extends View {

    private final Paint paint = new Paint();
    private final Random random = new Random();
    private boolean running;

    public VuMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** withAnimation is not used: the bars start at once. */
    public void resume(boolean withAnimation) {
        running = true;
        invalidate();
    }

    public void pause() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() / 5f;
        for (int i = 0; i < 3; i++) {
            float height = getHeight() * (running ? 0.2f + 0.8f * random.nextFloat() : 0.2f);
            canvas.drawRect(width * 2 * i, getHeight() - height, width * (2 * i + 1), getHeight(), paint);
        }
        if (running) {
            postInvalidateDelayed(150);
        }
    }
}
