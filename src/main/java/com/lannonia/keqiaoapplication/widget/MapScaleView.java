/*
 * Scale bar for a Mapbox map. It redraws only when refreshScaleView is called with the map's
 * current camera.
 */
package com.lannonia.keqiaoapplication.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * A scale bar: the longest round distance that fits in 100dp at the camera's latitude and zoom
 * (512dp Web Mercator tiles), drawn as a line with its length written above.
 */
public class MapScaleView extends View {
    private static final int[] STEPS = {5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000,
            100000, 200000, 500000, 1000000};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float barWidth;
    private String text = "";

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setColor(0xFF333333);
        paint.setStrokeWidth(2 * density);
        paint.setTextSize(12 * density);
    }

    public void refreshScaleView(MapboxMap mapboxMap) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        // The numerator is the equator's length in metres, shrunk by cos(latitude). The
        // denominator is the world width in dp at this zoom. Example: latitude 0 at zoom 10 gives
        // 40075016.686 / 524288 ≈ 76.44 m per dp.
        double metersPerDp = 40075016.686 * Math.cos(Math.toRadians(camera.target.getLatitude()))
                / (512 * Math.pow(2, camera.zoom));
        double maxMeters = metersPerDp * 100;
        // Picks the largest step that fits in 100 dp. In the example, 100 dp ≈ 7644 m, which
        // selects 5000. If even 5 m is too long, 5 is kept and the bar exceeds 100 dp.
        int meters = STEPS[0];
        for (int step : STEPS) {
            if (step <= maxMeters) {
                meters = step;
            }
        }
        // Converts to pixels: 5000 / 76.44 ≈ 65.4 dp, times density.
        barWidth = (float) (meters / metersPerDp * density);
        // Integer division is exact here because every step of 1000 or more is a multiple of 1000;
        // 5000 reads "5 km".
        text = meters >= 1000 ? meters / 1000 + " km" : meters + " m";
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fixed at 110 × 24 dp, which leaves room for a bar of up to 100 dp plus margins.
        setMeasuredDimension((int) (110 * density), (int) (24 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - 2 * density;
        canvas.drawText(text, 2 * density, y - 6 * density, paint);
        canvas.drawLine(density, y, density + barWidth, y, paint);
        canvas.drawLine(density, y, density, y - 5 * density, paint);
        canvas.drawLine(density + barWidth, y, density + barWidth, y - 5 * density, paint);
    }
}
