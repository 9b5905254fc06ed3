// Stand-in for the Mapbox Maps SDK 9 (native renderer, cannot run here): the callout bubble layout; no bubble or arrow is drawn.
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BubbleLayout extends LinearLayout {
    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        return this;
    }
}
