/*
 * Holds the permission name string constant under a nested permission class.
 */
package com.belvovo.catchnmatch;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.belvovo.pizza.permission.C2D_MESSAGE";
    }
}
