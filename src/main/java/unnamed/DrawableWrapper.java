package unnamed;

import android.graphics.drawable.Drawable;

/** The drawable that wrappers (insets, scale, ...) finally draw. */
public final class DrawableWrapper {
    public static Drawable unwrap(Drawable drawable) {
        while (drawable instanceof android.graphics.drawable.DrawableWrapper) {
            drawable = ((android.graphics.drawable.DrawableWrapper) drawable).getDrawable();
        }
        return drawable;
    }
}
