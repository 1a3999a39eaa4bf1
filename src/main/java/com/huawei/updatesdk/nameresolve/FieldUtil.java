/*
 * Reflection helpers that read the element type of a Map or List field from its generic signature
 * and collect a class's fields together with its superclasses' fields, dropping those whose names
 * contain a fixed marker. getElementClass picks which type argument to read and hands off to
 * getTypeArgument, which either returns a Class directly or parses the argument's string form and
 * loads it by name. getAllFields recurses up the superclass chain first, so inherited fields come
 * before a class's own ones.
 */
package com.huawei.updatesdk.nameresolve;

import apkmanager.stringen.v1.H1e7ab8b2;

import com.huawei.updatesdk.sdk.foundation.log.core.impl.ErrorLogger;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 针对Field操作的工具类
 */
public abstract class FieldUtil {

    /**
     * Empty tag used for the class-loading error log.
     */
    private static final String TAG = "";

    /**
     * 取Field的元素类型
     *
     * @param field 待操作的field
     * @return field元素类型
     */
    public static Class getElementClass(Field field) {
        // Tests the declared field type, so subtypes of Map or List also match; Map is tested
        // first.
        int index;
        if (Map.class.isAssignableFrom(field.getType())) {
            /* Map一般为Map<String, T>，要取T，因此index必须为1*/
            index = 1;

        } else if (List.class.isAssignableFrom(field.getType())) {
            /* List一般为List<String>，要取String，因此index必须为0*/
            index = 0;

        } else {
            return null;
        }
        // E.g. Map<String, Foo> gives Foo and List<Bar> gives Bar; a raw declaration ends as null.
        return getTypeArgument(field, index);
    }

    /**
     * 获取泛型类型参数
     *
     * @param field 待操作的field
     * @param index 泛型的下标
     * @return 泛型类型参数
     */
    private static Class getTypeArgument(Field field, int index) {
        Type type = field.getGenericType();
        // Raw or non-generic declarations carry no type arguments, so there is nothing to read.
        if (!(type instanceof ParameterizedType)) {
            return null;
        }

        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        // Guards the index, e.g. a Map subtype declared with a single type argument has length 1,
        // which fails for index 1.
        if ((types == null) || (types.length <= index)) {
            return null;
        }

        Class cls = null;
        try {
            // A plain class argument is returned as is; any other kind of Type is resolved from
            // its string form.
            if (types[index] instanceof Class) {
                cls = (Class) types[index];

            } else {
                // The class name is cut between the first occurrences of two constant markers; a
                // missing start marker means from 0 and a missing end marker means to the end.
                String typeName = types[index].toString();
                int startIndex = typeName.indexOf(H1e7ab8b2._se_v1("").intern());
                if (startIndex < 0) {
                    startIndex = 0;
                }
                int endIndex = typeName.indexOf(H1e7ab8b2._se_v1("").intern());
                if (endIndex < 0) {
                    endIndex = typeName.length();
                }
                // A ClassNotFoundException is logged below and null is returned.
                cls = Class.forName(typeName.substring(startIndex, endIndex));

            }
        } catch (ClassNotFoundException err) {
            ErrorLogger.logMessage(TAG, H1e7ab8b2._se_v1("").intern() + err.getMessage());
        }

        return cls;
    }

    /**
     * 获取类本身（含父类）所有字段
     *
     * @param cls 待操作的类
     * @return 类所有字段
     */
    public static Field[] getAllFields(Class cls) {
        Field[] superFields = null;
        // Recursion stops at a class with no superclass, such as Object or an interface.
        if (cls.getSuperclass() != null) {
            superFields = getAllFields(cls.getSuperclass());
        }

        // Only this class's own fields, including private and static ones.
        Field[] fields = cls.getDeclaredFields();
        if ((superFields != null) && (superFields.length > 0)) {
            /* 与父类的合并起来*/
            Field[] newFields = new Field[fields.length + superFields.length];
            // Superclass fields go first, so the most distant ancestor's fields lead the array.
            System.arraycopy(superFields, 0, newFields, 0, superFields.length);
            System.arraycopy(fields, 0, newFields, superFields.length, fields.length);
            fields = newFields;
        }

        /* 过滤掉名称中含有特定标记的字段*/
        List<Field> filtedFields = new ArrayList<Field>();
        for (Field field : fields) {
            // Every recursion level applies this filter, so ancestor fields arrive already
            // filtered.
            if (field.getName().indexOf(H1e7ab8b2._se_v1("").intern()) < 0) {
                filtedFields.add(field);
            }
        }
        // A new array is built only when something was removed; otherwise the merged or declared
        // array is returned unchanged.
        if (filtedFields.size() != fields.length) {
            fields = new Field[filtedFields.size()];
            filtedFields.toArray(fields);
        }
        return fields;
    }
}
