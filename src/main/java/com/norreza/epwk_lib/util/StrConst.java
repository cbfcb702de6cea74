/*
 * Holds one shared string constant, SECRET, for other code to reference.
 */
package com.norreza.epwk_lib.util;

public class StrConst {
    public static final String SECRET = "YOUR_SECRET_HERE";

}
