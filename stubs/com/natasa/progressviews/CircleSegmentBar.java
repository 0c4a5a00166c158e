// Stand-in for com.natasa.progressviews (a GitHub-only library, not served by the registry):
// a ring in segments that shows the progress it is given (see ProgressView).
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;

public class CircleSegmentBar extends ProgressView {

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setPathEffect(new DashPathEffect(new float[] {12, 6}, 0));
    }
}
