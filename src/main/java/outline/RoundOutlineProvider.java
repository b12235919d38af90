package outline;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import utils.DensityUtils;

/**
 * Rounds a view's corners by the given radius in dp (the view must also clip to its outline).
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public RoundOutlineProvider(Context context, int radiusDp) {
        this.radius = DensityUtils.dpToPx(context, radiusDp);
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
