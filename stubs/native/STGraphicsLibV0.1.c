/*
 * Stand-in for the native library libSTGraphicsLibV0.1.so: the decoder library loaded by
 * com.veldavel.common.STGraphicsNativeLib (natives of STGraphicsLib).
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_STGraphicsLib_dec(JNIEnv *env, jclass cls, jbyteArray p1) {
    return NULL;
}
