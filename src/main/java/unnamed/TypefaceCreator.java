package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Method;

/** Makes a Typeface from a platform FontFamily through the hidden factory method that a subclass finds. */
public abstract class TypefaceCreator {
    public Class<?> fontFamilyClass;
    public Method createMethod;

    public TypefaceCreator() {
        try {
            fontFamilyClass = Class.forName("android.graphics.FontFamily");
            createMethod = getCreateMethod(fontFamilyClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            Logger.error(getClass().getSimpleName(), String.valueOf(e));
        }
    }

    public abstract Method getCreateMethod(Class<?> fontFamilyClass) throws NoSuchMethodException;

    public abstract Typeface createTypeface(Object fontFamily);
}
