/*
 * Helpers for working around drawable state and optical-inset differences between Android API
 * levels. refreshStateOnBuggyApi forces a state refresh on API 29 and 30 for one exact class name
 * through toggleDrawableState. getOpticalBounds reads insets through the public API from API 29
 * on. Below that it uses the reflective lookups that OpticalInsetsReflection resolves once in its
 * static initializer. toPorterDuffMode translates integer mode codes, falling back to a
 * caller-supplied default.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Utility class to modify / request modifications to {@link Drawable} instances.
 */
public class DrawableUtils {
    /**
     * Non-empty state that toggleDrawableState switches to when the drawable currently has no
     * state.
     */
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    /**
     * Empty state that toggleDrawableState switches to when the drawable currently has some state.
     */
    public static final int[] EMPTY_STATE_SET = {};

    /**
     * Returned by the reflective path whenever insets cannot be read, so every such caller
     * receives this same shared instance.
     */
    public static final Rect TMP_RECT = new Rect();

    /**
     * Returns true for every drawable, including null, without inspecting it.
     */
    public static boolean isSupported(Drawable drawable) {
        return true;
    }

    /**
     * On API 29 and 30, toggles the state of drawables of one specific class to force a refresh.
     *
     * @param drawable The Drawable instance that has been modified
     */
    public static void refreshStateOnBuggyApi(Drawable drawable) {
        final String className = drawable.getClass().getName();
        // The class name must match exactly, so subclasses of that class do not qualify.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q
                && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S
                && H1e7ab8b2._se_v1("").intern().equals(className)) {
            toggleDrawableState(drawable);
        }
    }

    /**
     * Moves the drawable to a different state and then back, so it sees two state changes. For
     * example, state {} becomes CHECKED_STATE_SET and then {} again, while {state_pressed} becomes
     * {} and then {state_pressed} again.
     */
    public static void toggleDrawableState(Drawable drawable) {
        final int[] state = drawable.getState();
        if (state != null && state.length != 0) {
            drawable.setState(EMPTY_STATE_SET);
        } else {
            drawable.setState(CHECKED_STATE_SET);
        }
        // The original array is restored last, so the visible state ends up unchanged.
        drawable.setState(state);
    }

    /**
     * Returns the optical insets of the given drawable as a rectangle.
     *
     * @param drawable The Drawable instance to get the optical bounds for.
     * @return The optical bounds of the drawable.
     */
    public static Rect getOpticalBounds(Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            final Insets insets = OpticalInsetsApi29.getOpticalInsets(drawable);
            return new Rect(insets.left, insets.top, insets.right, insets.bottom);
        } else {
            // The drawable is unwrapped first, so the insets come from the inner drawable rather
            // than a wrapper.
            return OpticalInsetsReflection.getOpticalBoundsReflective(DrawableWrapper.unwrap(drawable));
        }
    }

    /**
     * Pure lookup over six codes. For example, 14 yields MULTIPLY and 16 yields ADD, while any
     * other value such as 4 yields defaultMode unchanged.
     */
    public static PorterDuff.Mode toPorterDuffMode(int skVxMode, PorterDuff.Mode defaultMode) {
        switch (skVxMode) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }

    /**
     * Calls getOpticalInsets directly; getOpticalBounds reaches it only on API 29 or later.
     */
    public static class OpticalInsetsApi29 {
        public static android.graphics.Insets getOpticalInsets(Drawable drawable) {
            return drawable.getOpticalInsets();
        }
    }

    /**
     * Gets the optical insets of a {@link Drawable} through reflection on devices before API 29.
     * Falls back to an empty rectangle when the reflective lookup is not available.
     */
    public static class OpticalInsetsReflection {
        /**
         * True only if the class, the method and all four fields were found.
         */
        public static boolean available;
        public static Method getOpticalInsetsMethod;
        public static Field leftField;
        public static Field topField;
        public static Field rightField;
        public static Field bottomField;

        static {
            // The lookups go into locals first, so the static fields are published all at once or
            // left null together.
            Method getOpticalInsetsMethod = null;
            Field leftField = null;
            Field topField = null;
            Field rightField = null;
            Field bottomField = null;

            boolean available = false;
            // The first missing class, method or field ends the whole lookup and leaves available
            // false.
            try {
                final Class<?> insetStructClass = Class.forName(H1e7ab8b2._se_v1("").intern());
                getOpticalInsetsMethod = Drawable.class.getMethod(H1e7ab8b2._se_v1("").intern());
                leftField = insetStructClass.getField(H1e7ab8b2._se_v1("").intern());
                topField = insetStructClass.getField(H1e7ab8b2._se_v1("").intern());
                rightField = insetStructClass.getField(H1e7ab8b2._se_v1("").intern());
                bottomField = insetStructClass.getField(H1e7ab8b2._se_v1("").intern());
                available = true;
            } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException ignored) {
            }

            if (available) {
                OpticalInsetsReflection.getOpticalInsetsMethod = getOpticalInsetsMethod;
                OpticalInsetsReflection.leftField = leftField;
                OpticalInsetsReflection.topField = topField;
                OpticalInsetsReflection.rightField = rightField;
                OpticalInsetsReflection.bottomField = bottomField;
            } else {
                OpticalInsetsReflection.getOpticalInsetsMethod = null;
                OpticalInsetsReflection.leftField = null;
                OpticalInsetsReflection.topField = null;
                OpticalInsetsReflection.rightField = null;
                OpticalInsetsReflection.bottomField = null;
            }
            OpticalInsetsReflection.available = available;
        }

        public static Rect getOpticalBoundsReflective(Drawable drawable) {
            // The SDK is checked again here, so on API 29 and later this method returns TMP_RECT
            // even when the lookups succeeded.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q && available) {
                try {
                    final Object insets = getOpticalInsetsMethod.invoke(drawable);
                    // Null insets, a failed invoke or an access error all fall through to the
                    // shared empty rectangle.
                    if (insets != null) {
                        return new Rect(
                                leftField.getInt(insets),
                                topField.getInt(insets),
                                rightField.getInt(insets),
                                bottomField.getInt(insets));
                    }
                } catch (IllegalAccessException | InvocationTargetException ignored) {
                }
            }
            return TMP_RECT;
        }
    }
}
