/*
 * Rating bar with five stars drawn as paths. Every touch event sets the rating, so dragging
 * updates it continuously.
 */
package com.lannonia.keqiaoapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five stars; a tap or drag sets the rating to the star under the finger (1 to 5).
 */
public class StarBarView extends View {
    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float starSize;
    /**
     * Starts fully rated at 5.
     */
    private float starRating = COUNT;

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starSize = 36 * getResources().getDisplayMetrics().density;
    }

    public float getStarRating() {
        return starRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (starSize * COUNT), widthMeasureSpec),
                resolveSize((int) starSize, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each star occupies starSize pixels. A touch at 50 dp gives 50/36 = 1.38, truncated to 1,
        // so star 2. Touches left of the bar give 1 and touches past its end are clamped to 5.
        int star = (int) (event.getX() / starSize) + 1;
        starRating = Math.max(1, Math.min(COUNT, star));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = starSize * 0.45f;
        for (int i = 0; i < COUNT; i++) {
            float cx = starSize * i + starSize / 2, cy = starSize / 2;
            Path path = new Path();
            // Ten vertices at 36° steps starting from the top, alternating between the outer
            // radius r and the inner radius 0.45·r.
            for (int k = 0; k < 10; k++) {
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.45f;
                float x = cx + (float) (rr * Math.cos(a)), y = cy + (float) (rr * Math.sin(a));
                if (k == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // The rating is always a whole number from 1 to 5, so exactly that many stars from the
            // left are filled.
            paint.setColor(i < starRating ? 0xFFFFB300 : 0xFFDDDDDD);
            canvas.drawPath(path, paint);
        }
    }
}
