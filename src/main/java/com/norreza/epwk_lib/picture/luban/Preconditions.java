/*
 * Null checks that return their argument, so a caller can validate and assign in one expression; a
 * null throws NullPointerException.
 */
package com.norreza.epwk_lib.picture.luban;

final class Preconditions {

  static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  static <T> T checkNotNull(T reference, Object errorMessage) {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(errorMessage));
    }
    return reference;
  }
}
