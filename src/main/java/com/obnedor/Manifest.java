/*
 * Holds the permission name constant C2D_MESSAGE under Manifest.permission.
 */
package com.obnedor;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.obnedor.permission.C2D_MESSAGE";
    }
}
