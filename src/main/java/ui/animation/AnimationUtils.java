package ui.animation;

import android.view.View;

/**
 * Puts back the properties that the item animators change, so a recycled view shows at rest.
 */
public final class AnimationUtils {
    private AnimationUtils() {
    }

    public static void clear(View view) {
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setRotation(0f);
        view.setRotationX(0f);
        view.setRotationY(0f);
        view.setPivotY(view.getMeasuredHeight() / 2f);
        view.setPivotX(view.getMeasuredWidth() / 2f);
        view.animate().setInterpolator(null).setStartDelay(0);
    }
}
