/*
 * Slides each newly bound item up into place by animating translationY from the view's measured
 * height to zero, using BaseAnimationAdapter's once-per-position rule.
 */
package ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class TranslationInAnimationAdapter extends BaseAnimationAdapter{


    public TranslationInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    public Animator[] getAnimators(View view) {
        return new Animator[] { ObjectAnimator.ofFloat(view, "translationY",
                view.getMeasuredHeight(), 0) };
    }
}
