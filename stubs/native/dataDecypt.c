/*
 * Stand-in for the native library libdataDecypt.so: the library loaded by
 * com.zalnefen.app.area.AreaChangedObserverFactory; the tree declares no native method in it.
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>

/* Lets the library load; the tree calls nothing in it. */
JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}
