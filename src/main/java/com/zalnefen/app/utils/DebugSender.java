/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalnefen.app.utils;

public class DebugSender {
}
