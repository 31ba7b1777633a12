/*
 * Loads the native key-value store library once, when the class initialises, and records whether
 * loading succeeded. Callers should check isNativeSupport first, since calling the native methods
 * without a loaded library throws UnsatisfiedLinkError.
 */
package com.veldavel.common;

public final class KVDBLib {
    private static boolean isSupport = false;
    static {
        try {
            // A missing or incompatible library is caught here, so initialising this class does
            // not fail.
            System.loadLibrary("STKVDatabaseV1.0");
            isSupport = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            isSupport = false;
        }
    }

    public static boolean isNativeSupport() {
        return isSupport;
    }

    public static native boolean open(Integer owner, String path);
    public static native boolean close(Integer owner);
    public static native boolean put(Integer owner, String key, byte[] value, int len);
    public static native byte[] get(Integer owner, String key, Integer size);
    public static native boolean del(Integer owner, String key);
}
