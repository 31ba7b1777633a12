/*
 * Declares a callback that receives one object of type T and returns a boolean.
 */
package com.zalnefen.app.nav;

public interface CallbackWithObject<T> {
    public boolean processResult(T o);
}
