/*
 * Declares one native method, dec, which maps a byte array to a byte array.
 */
package com.veldavel.common;

public class STGraphicsLib {
  public native static byte[] dec(byte[] code);
}
