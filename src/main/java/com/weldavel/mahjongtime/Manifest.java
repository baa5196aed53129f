/*
 * Exposes the package's C2D_MESSAGE permission name as a string constant.
 */
package com.weldavel.mahjongtime;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.weldavel.mahjongtime.permission.C2D_MESSAGE";
    }
}
