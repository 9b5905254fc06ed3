/*
 * Renders a view with no parent into a bitmap for use as a map icon. The view is measured with no
 * size limit so it takes its natural size, laid out at that size, then drawn onto a transparent
 * ARGB canvas. Sizes are floored at 1 pixel because createBitmap rejects zero.
 */
package com.lannonia.keqiaoapplication.utils.customMapbox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把一个view画成bitmap，作为地图上的图标
 */
public class SymbolGenerator {
    public static Bitmap generate(View view) {
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.TRANSPARENT);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
