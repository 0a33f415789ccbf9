/*
 * Permission name constants, each prefixed with the app package name, for code that requests or
 * checks them.
 */
package com.dorvolin.myll;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE
                = "com.dorvolin.myll.permission.C2D_MESSAGE";
        public static final String MIPUSH_RECEIVE
                = "com.dorvolin.myll.permission.MIPUSH_RECEIVE";
    }
}
