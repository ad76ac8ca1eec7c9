/*
 * Draws a dial as a ring of tick marks whose lit share follows progress over max, with a unit
 * label under the center. The setters clamp their input and call invalidate, so onDraw always has
 * max of at least 1 and progress within 0..max. All sizes come from the view's current width and
 * height at draw time, so the dial scales with its layout.
 */
package com.rallerel.amends.fastinternet.speed.test.soft_A_Custom_UI;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.rallerel.amends.fastinternet.speed.test.R;

/**
 * The dial: TICKS ticks on a 270 degree arc, lit from the start up to progress/max, and the
 * current unit in the middle.
 */
public class TickProgressBar extends View {
    private static final int TICKS = 45;
    /**
     * The canvas y axis points down, so 135 degrees is lower left and the 270 degree sweep runs
     * clockwise to lower right, leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress = 0;
    private String mPUnit = "";

    public TickProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        onPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        onPaint.setStrokeWidth(3 * density);
        onPaint.setStrokeCap(Paint.Cap.ROUND);
        // Copies width and cap from onPaint, so it has to follow those setters; the next line then
        // replaces only the copied color.
        offPaint.set(onPaint);
        offPaint.setColor(ContextCompat.getColor(context, R.color.tile_bg));
        textPaint.setColor(ContextCompat.getColor(context, R.color.text_main));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    public void setMax(int max) {
        // Kept at 1 or more so onDraw never divides by zero; progress is clamped again in case max
        // shrank below it.
        this.max = Math.max(1, max);
        this.progress = Math.min(progress, this.max);
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setmPUnit(String unit) {
        this.mPUnit = unit == null ? "" : unit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy) * 0.9f;
        float inner = outer * 0.82f;
        // Ticks lit: progress/max of them, rounded down.
        int lit = (int) ((long) TICKS * progress / max);
        // Dividing by TICKS - 1 puts the first and last ticks exactly on the arc's ends. Example:
        // max 100 and progress 50 give lit = 45*50/100 = 22, so ticks 0 to 21 are lit.
        for (int i = 0; i < TICKS; i++) {
            double angle = Math.toRadians(START_ANGLE + SWEEP * i / (TICKS - 1));
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin,
                    i < lit ? onPaint : offPaint);
        }
        // The baseline sits 0.6 of the outer radius below the center, inside the open gap at the
        // bottom.
        canvas.drawText(mPUnit, cx, cy + outer * 0.6f, textPaint);
    }
}
