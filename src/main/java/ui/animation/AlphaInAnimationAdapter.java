/*
 * Fades each newly bound item in by animating its alpha up to fully opaque, using
 * BaseAnimationAdapter's once-per-position rule.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaInAnimationAdapter extends BaseAnimationAdapter{

    private static final float DEFAULT_INITIAL_ALPHA = 0;

    private final float initialAlpha;

    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
        this(adapter, DEFAULT_INITIAL_ALPHA);
    }

    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter, float initialAlpha) {
        super(adapter);
        this.initialAlpha = initialAlpha;
    }

    @Override
    public Animator[] getAnimators(View view) {
        // Example: with the default, alpha runs from 0 to 1 over the configured duration.
        return new Animator[] { ObjectAnimator.ofFloat(view, "alpha", initialAlpha, 1) };
    }
}
