/*
 * Stand-in for the native library libSTKVDatabaseV1.0.so: the key-value store loaded by
 * com.veldavel.common.KVDBLib.
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>

/* failed */
JNIEXPORT jboolean JNICALL Java_com_veldavel_common_KVDBLib_close(JNIEnv *env, jclass cls, jobject p1) {
    return JNI_FALSE;
}

/* failed */
JNIEXPORT jboolean JNICALL Java_com_veldavel_common_KVDBLib_del(JNIEnv *env, jclass cls, jobject p1, jstring p2) {
    return JNI_FALSE;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_KVDBLib_get(JNIEnv *env, jclass cls, jobject p1, jstring p2, jobject p3) {
    return NULL;
}

/* failed */
JNIEXPORT jboolean JNICALL Java_com_veldavel_common_KVDBLib_open(JNIEnv *env, jclass cls, jobject p1, jstring p2) {
    return JNI_FALSE;
}

/* failed */
JNIEXPORT jboolean JNICALL Java_com_veldavel_common_KVDBLib_put(JNIEnv *env, jclass cls, jobject p1, jstring p2, jbyteArray p3, jint p4) {
    return JNI_FALSE;
}
