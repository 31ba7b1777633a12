/*
 * Loads the STGraphicsLibV0.1 library once at class initialisation; isSupport records whether
 * loading succeeded.
 */
package com.veldavel.common;

public class STGraphicsNativeLib
{
  public static boolean isSupport;
  static {
    try {
      System.loadLibrary("STGraphicsLibV0.1");
      isSupport = true;
    }
    catch (UnsatisfiedLinkError e) {
      e.printStackTrace();
      isSupport = false;
    }
  }
}
