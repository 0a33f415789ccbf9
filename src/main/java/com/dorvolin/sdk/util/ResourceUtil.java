/*
 * Looks up resource ids by name at run time in the resources of the context's package, so SDK code
 * needs no compile-time R class. Plain ids go through Resources.getIdentifier, which returns 0
 * when nothing matches. The custom EditText styleable array and its indices are read by reflection
 * from the package's R$styleable class, because styleables are not resources that getIdentifier
 * can find.
 */
package com.dorvolin.sdk.util;

import android.content.Context;

/**
 * 按名字查找当前应用包（context.getPackageName()）的资源 id
 */
public class ResourceUtil {

    private static final String EDIT_STYLEABLE = "Min77EditText";

    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringIdentifier(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    /**
     * 输入框自定义属性数组 R.styleable.Min77EditText
     */
    public static int[] getCustomEditStyleableIdentifiers(Context context) {
        return (int[]) getStyleable(context, EDIT_STYLEABLE);
    }

    /**
     * 输入框自定义属性在数组中的下标，如 R.styleable.Min77EditText_icon
     */
    public static int getCustomStyleablesId(Context context, String name) {
        // The index field is an int that Field.get boxes and this cast unboxes. A missing field
        // throws IllegalStateException from getStyleable instead of returning 0.
        return (Integer) getStyleable(context, EDIT_STYLEABLE + "_" + name);
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Object getStyleable(Context context, String name) {
        try {
            // The fields are static, so get takes null. The class name is the context's package
            // plus ".R$styleable".
            return Class.forName(context.getPackageName() + ".R$styleable").getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no styleable " + name, e);
        }
    }
}
