/*
 * Builds a Typeface from one font-family object by calling a static Typeface method through
 * reflection. getCreateMethod looks up that method, whose parameters are an array of the family
 * class, a String and two ints. createTypeface then calls it through the inherited createMethod
 * and fontFamilyClass.
 */
package unnamed;

import android.graphics.Typeface;

import apkmanager.stringen.v1.H1e7ab8b2;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectTypefaceBuilder extends TypefaceCreator {

    @Override
    public Method getCreateMethod(Class<?> fontFamaliyClazz) throws NoSuchMethodException {
        // A throwaway one-element array is created only to obtain the array class of the family
        // type, which the lookup needs as its first parameter type.
        Object newFamily = Array.newInstance(fontFamaliyClazz,1);
        Method method = Typeface.class.getDeclaredMethod(H1e7ab8b2._se_v1("").intern(), newFamily.getClass(), String.class, int.class, int.class);
        method.setAccessible(true);
        return method;
    }

    @Override
    public Typeface createTypeface(Object fontFamily) {
        try {
            // The single family is wrapped in a one-element array to match that array parameter.
            Object newFontF = Array.newInstance(fontFamilyClass,1);
            Array.set(newFontF,0,fontFamily);
            // The receiver is null because the method is invoked as static; the String and the two
            // -1 ints are fixed arguments.
            return (Typeface) createMethod.invoke(null,newFontF,
                    H1e7ab8b2._se_v1("").intern(),
                    -1,
                    -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Access errors and exceptions thrown inside the target method are both rethrown as
            // unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
