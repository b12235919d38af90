package ui.graphics;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.RestrictTo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Canvas兼容
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class CanvasCompat {

    /**
     * Static helpers only, so the class cannot be instantiated.
     */
    private CanvasCompat(){

    }

    /**
     * @see android.graphics.Canvas#saveLayerAlpha(float, float, float, float, int)
     * @param canvas Canvas
     * @param left 左边
     * @param top 上边
     * @param right 右边
     * @param bottom 下边
     * @param alpha 透明度
     * @return 图像堆栈的深度
     */
    public static int saveLayerAlpha(@NonNull Canvas canvas, float left,
       float top, float right, float bottom, int alpha) {
        // API levels above 21 use the overload without save flags. Level 21 and below pass
        // ALL_SAVE_FLAG so the whole canvas state is saved with the layer.
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        } else {
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }

    /**
     * @see android.graphics.Canvas#saveLayerAlpha(RectF, int, int)
     * @param canvas Canvas
     * @param bounds 范围
     * @param alpha 透明度
     * @return 图像堆栈的深度
     */
    public static int saveLayerAlphaRect(@NonNull Canvas canvas,
                                     @Nullable RectF bounds, int alpha) {
        // Same API split as the float-bounds variant. A null bounds gives a layer with no bounds
        // limit.
        if (Build.VERSION.SDK_INT > 21) {
            return canvas.saveLayerAlpha(bounds, alpha);
        } else {
            return canvas.saveLayerAlpha(bounds, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }

}
