/*
 * Declares an empty public class with no fields or methods.
 */
package com.norreza.epwk_lib.jsonencode;

public class  ParseToModel{
}
