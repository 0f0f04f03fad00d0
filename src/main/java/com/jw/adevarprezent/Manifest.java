/*
 * Exposes the app-specific C2D_MESSAGE permission name as a constant.
 */
package com.jw.adevarprezent;

public final class Manifest {
    public  static final class permission {
        public static final String C2D_MESSAGE = "com.jw.adevarprezent.permission.C2D_MESSAGE";
    }
}
