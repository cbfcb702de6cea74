/*
 * Exposes one custom permission name as a compile-time string constant.
 */
package com.norreza.epwk_lib;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.norreza.epwk_lib.permission.JPUSH_MESSAGE";
    }
}
