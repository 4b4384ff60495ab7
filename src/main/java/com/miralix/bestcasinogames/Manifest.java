/*
 * Exposes the package's C2D_MESSAGE permission name as a compile-time string constant.
 */
package com.miralix.bestcasinogames;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.miralix.bestcasinogames.permission.C2D_MESSAGE";
    }
}
