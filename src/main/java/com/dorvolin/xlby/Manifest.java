/*
 * Holds the app's custom permission names as string constants for use in code.
 */
package com.dorvolin.xlby;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dorvolin.xlby.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dorvolin.xlby.permission.MIPUSH_RECEIVE";
    }
}
