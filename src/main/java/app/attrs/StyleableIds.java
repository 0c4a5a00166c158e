package app.attrs;

import com.jaldarel.loseweightin30days.R;

/**
 * Attribute id arrays for the custom views, read by index (see res/values/training_attrs.xml).
 */
public final class StyleableIds {

    public static final int[] animatedRecyclerView = R.styleable.AnimatedRecyclerView;

    private StyleableIds() {
    }
}
