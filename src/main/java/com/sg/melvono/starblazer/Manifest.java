/*
 * Holds a custom permission name as a string constant.
 */
package com.sg.melvono.starblazer;

public final class Manifest {
    public static final class permission {
        public static final String MESSAGE="org.agoo.android.permission.MESSAGE";
    }
}
