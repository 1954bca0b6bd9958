/*
 * Reflection helpers that classify a type as simple, collection or array, and that create an
 * instance through a class's first declared constructor, filling its parameters with default
 * values.
 */
package com.oblevex.justinmobile.obscured;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Date;

public class ReflectionUtils2 {

    public static Object defaultValue(Class<?> t) {
        // boolean gets FALSE and every other primitive gets Integer 0; non-primitive types, boxed
        // ones included, get null.
        if (t.isPrimitive()) {
            if (t == boolean.class) {
                return Boolean.FALSE;
            } else {
                return Integer.valueOf(0);
            }
        }

        return null;
    }

    public static boolean isSimpleType(Class<?> type) {
        // Matching is by exact class, so Date counts but its subclasses do not; byte[] and Byte[]
        // count as simple, though other arrays do not.
        return
                type.isPrimitive()
                        || String.class.equals(type)
                        || Boolean.class.equals(type)
                        || Integer.class.equals(type)
                        || Long.class.equals(type)
                        || Float.class.equals(type)
                        || Double.class.equals(type)
                        || Byte.class.equals(type)
                        || Character.class.equals(type)
                        || Short.class.equals(type)
                        || Date.class.equals(type)
                        || byte[].class.equals(type)
                        || Byte[].class.equals(type);
    }

    public static boolean isCollection(Class<?> type) {
        return Collection.class.isAssignableFrom(type);
    }


    public static boolean isArray(Class<?> type) {
        return type.isArray();
    }

    public static <T> T newInstance(Class<T> t) throws Exception {
        T t1 = null;

        // Only the first declared constructor is tried, and private ones are reached through
        // setAccessible; with none declared the result is null. E.g. a constructor (int, String,
        // boolean) is called with (0, null, false).
        Constructor<?>[] cs = t.getDeclaredConstructors();
        if (cs.length > 0) {
            Constructor<?> c = cs[0];
            Class<?>[] ps = c.getParameterTypes();
            if (ps.length == 0) {
                c.setAccessible( true );
                t1 = (T) c.newInstance();
            } else {
                Object[] as = new Object[ps.length];

                for (int i = 0; i < ps.length; i++) {
                    as[i] = defaultValue(ps[i]);
                }

                c.setAccessible( true );
                t1 = (T) c.newInstance(as);
            }
        }

        return t1;
    }

}
