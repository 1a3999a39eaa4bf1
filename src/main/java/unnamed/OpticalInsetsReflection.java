package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A drawable's optical insets before Android 10, read through its hidden getOpticalInsets(); empty where absent. */
public final class OpticalInsetsReflection {
    public static Rect getOpticalBoundsReflective(Drawable drawable) {
        try {
            Insets insets = (Insets) Drawable.class.getMethod("getOpticalInsets").invoke(drawable);
            return new Rect(insets.left, insets.top, insets.right, insets.bottom);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new Rect();
        }
    }
}
