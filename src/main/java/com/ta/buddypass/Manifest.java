package com.ta.buddypass;

/**
 * Permission names declared by the application.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission name prefixed with the application package.
         */
        public static final String C2D_MESSAGE = "com.ta.buddypass.permission.C2D_MESSAGE";
    }
}
