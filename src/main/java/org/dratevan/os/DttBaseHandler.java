/*
 * Android Handler that holds its target object through a SoftReference and passes each message,
 * together with that target, to an overridable two-argument handleMessage, dropping the message
 * once the target has been reclaimed.
 */
package org.dratevan.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.SoftReference;

public class DttBaseHandler<T> extends Handler {
    protected final SoftReference<T> mRef;

    public DttBaseHandler(T ref) {
        mRef = new SoftReference<T>(ref);
    }

    public DttBaseHandler(T ref, Callback callback) {
        super(callback);
        mRef = new SoftReference<T>(ref);
    }

    public DttBaseHandler(T ref, Looper looper) {
        super(looper);
        mRef = new SoftReference<T>(ref);
    }

    public DttBaseHandler(T ref, Looper looper, Callback callback) {
        super(looper, callback);
        mRef = new SoftReference<T>(ref);
    }

    public T getReference() {
        return mRef.get();
    }

    @Override
    public final void handleMessage(Message msg) {
        // Read once into a local so the object cannot be cleared between the null check and the
        // call.
        T t = mRef.get();
        if (t != null) {
            handleMessage(t, msg);
        }
    }

    public void handleMessage(T ref, Message msg) {
    }
}
