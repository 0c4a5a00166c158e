// Stand-in for com.natasa.progressviews (a GitHub-only library, not served by the registry):
// a ring that shows the progress it is given (see ProgressView).
package com.natasa.progressviews;

import android.content.Context;
import android.util.AttributeSet;

public class CircleProgressBar extends ProgressView {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
