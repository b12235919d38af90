/*
 * Resolves the binding class from the screen's generic superclass chain, then calls that class's
 * static inflate by reflection. The screen bases use inflate to build their binding and findField
 * to read optional views such as toolbar or refreshLayout. Lookup failures become
 * IllegalStateException in inflate and null in findField.
 */
package com.mellenor.base.main;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Inflates a screen's view binding through the binding class's static {@code inflate}, the class
 * being the ViewBinding type argument that the screen gives its base class.
 */
final class BindingInflater {

    private BindingInflater() {
    }

    /**
     * An exception thrown inside the binding's inflate, such as its missing-view
     * NullPointerException, arrives as InvocationTargetException. That is a
     * ReflectiveOperationException, so it surfaces here wrapped in IllegalStateException, with the
     * original as its cause.
     */
    @SuppressWarnings("unchecked")
    static <VB extends ViewBinding> VB inflate(Object screen, LayoutInflater inflater, ViewGroup parent) {
        Class<?> bindingClass = findBindingClass(screen.getClass());
        try {
            if (parent == null) {
                return (VB) bindingClass.getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
            }
            // Passes false for attachToParent, so the root is never added to parent here.
            return (VB) bindingClass.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot inflate " + bindingClass.getName(), e);
        }
    }

    /**
     * A public field of the binding by name, or null when the binding has none of that type.
     */
    @SuppressWarnings("unchecked")
    static <T> T findField(ViewBinding binding, String name, Class<T> type) {
        try {
            // getField sees only public fields, so the private rootView is never returned. A
            // missing name throws NoSuchFieldException, which is caught below and turned into
            // null.
            Field field = binding.getClass().getField(name);
            Object value = field.get(binding);
            // isInstance is false both for null and for a value of another class, so both cases
            // give null rather than a ClassCastException.
            return type.isInstance(value) ? (T) value : null;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Walks from the screen's class upward and returns the first type argument that is a Class
     * implementing ViewBinding. Example: a screen declared as extending
     * BaseRefreshActivity<RegisterInfoOneBinding> matches on the first step. A type variable such
     * as VB is not a Class and is skipped, so a chain that never names a concrete binding ends in
     * the exception.
     */
    private static Class<?> findBindingClass(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        throw new IllegalStateException(clazz.getName() + " names no ViewBinding type argument");
    }
}
