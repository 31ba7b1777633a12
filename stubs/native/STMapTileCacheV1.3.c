/*
 * Stand-in for the native library libSTMapTileCacheV1.3.so: the tile cache loaded by
 * com.veldavel.common.STMapTileCache.
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_STMapTileCache_ClearCache(JNIEnv *env, jclass cls, jobject p1) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_STMapTileCache_CloseTileCacheFile(JNIEnv *env, jclass cls, jobject p1) {
    return -1;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_STMapTileCache_GetTileFromCache(JNIEnv *env, jclass cls, jobject p1, jint p2, jint p3, jint p4, jobject p5) {
    return NULL;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_STMapTileCache_OpenTileCacheFile(JNIEnv *env, jclass cls, jobject p1, jstring p2) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_STMapTileCache_WriteTileToCache(JNIEnv *env, jclass cls, jobject p1, jint p2, jint p3, jint p4, jbyteArray p5, jint p6) {
    return -1;
}
