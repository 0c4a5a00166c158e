/*
 * Configures a RecyclerView from its XML attributes when it is inflated: the constructor reads the
 * styled attributes, installs a layout animation with the requested duration, then picks a linear
 * or grid layout manager. All settings are applied once at construction, and the fields only carry
 * the attribute values through initAttributes.
 */
package com.jaldarel.loseweightin30days.CustomViews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarel.loseweightin30days.R;

public class AnimatedRecyclerView extends RecyclerView {

    //attrs
    private int orientation = LinearLayoutManager.VERTICAL;
    private boolean reverseLayout = false;
    /**
     * Milliseconds, applied to the layout animation's child animation; 600 when the attribute is
     * absent.
     */
    private int animationDuration = 600;
    private int layoutManagerType = 0;
    private int spanCount = 1;
    /**
     * initAttributes always overwrites this, with -1 when the attribute is absent; the fallback
     * animation is then chosen where the controller is loaded.
     */
    private int layoutAnimationResId = R.anim.layout_animation_from_bottom_scale;
    private LayoutAnimationController layoutAnimation;

    public AnimatedRecyclerView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    @SuppressLint({"Recycle", "WrongConstant"})
    private void initAttributes(Context context, AttributeSet attrs) {
        // Every read must come before recycle() below, after which the TypedArray may not be used.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AnimatedRecyclerView, 0, 0);

            // indices of the attributes within the styleable array
            orientation = typedArray.getInt(R.styleable.AnimatedRecyclerView_layoutManagerOrientation, orientation);
            reverseLayout = typedArray.getBoolean(R.styleable.AnimatedRecyclerView_layoutManagerReverse, reverseLayout);
            animationDuration = typedArray.getInt(R.styleable.AnimatedRecyclerView_animationDuration, animationDuration);
            layoutManagerType = typedArray.getInt(R.styleable.AnimatedRecyclerView_layoutManagerType, layoutManagerType);
            spanCount = typedArray.getInt(R.styleable.AnimatedRecyclerView_gridLayoutManagerColumns, spanCount);
            layoutAnimationResId = typedArray.getResourceId(R.styleable.AnimatedRecyclerView_layoutAnimation, -1);
            typedArray.recycle();

            if (layoutAnimation == null) {
                // -1 means the XML set no layoutAnimation, so the bottom-scale animation is used
                // instead.
                int layoutId = (layoutAnimationResId != -1) ? layoutAnimationResId : R.anim.layout_animation_from_bottom_scale;

                layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), layoutId);
            }

            // The duration is set on the controller's child animation, so each item animates for
            // animationDuration ms, e.g. 600 by default.
            layoutAnimation.getAnimation().setDuration(animationDuration);
            setLayoutAnimation(layoutAnimation);

        LayoutManager layoutManager = null;

        // Type 0 gives a LinearLayoutManager and 1 a GridLayoutManager with spanCount columns; any
        // other value returns before setLayoutManager, leaving the view without a layout manager
        // although the layout animation is already set.
        switch (layoutManagerType) {

            case 0:
                layoutManager = new LinearLayoutManager(context, orientation, reverseLayout);
                break;

            case 1:
                layoutManager = new GridLayoutManager(context, spanCount, orientation, reverseLayout);
                break;

            default:
                return;
        }

        setLayoutManager(layoutManager);
    }
}
