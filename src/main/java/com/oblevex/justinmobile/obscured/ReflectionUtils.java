/*
 * Calls public methods by name through reflection. A missing method, an inaccessible method or one
 * that throws gives null, or the given default for the no-argument form.
 */
package com.oblevex.justinmobile.obscured;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {
    public static Object invokeMethod(Object obj, String name, Object... args) {
        // Parameter types come from the arguments' runtime classes. A method declared with a
        // primitive or supertype parameter is therefore not found, and null is returned. A null
        // argument throws NullPointerException here.
        Class[] classes = new Class[args.length];

        for (int i = 0; i < args.length; i++) {
            classes[i] = args[i].getClass();
        }

        return invokeMethodWithTypes(obj, name, classes, args);
    }

    public static Object invokeMethodWithTypes(Object obj, String name, Class<?>[] classes, Object... args) {
        try {
            Method method = obj.getClass().getMethod(name, classes);

            return method.invoke(obj, args);

        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return null;
        }
    }

    public static <E> E invokeNoArgOrDefault(Object obj, String name, E defaultValue) {
        try {
            Method method = obj.getClass().getMethod(name);

            // The cast is unchecked, so a result of the wrong type only fails where the caller
            // uses it.
            return (E) method.invoke(obj);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            return defaultValue;
        }
    }
}
