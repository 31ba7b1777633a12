/*
 * Stand-in for the native library libMapboomAddressQueryV0.6.so: the offline address search library
 * loaded by com.zalvatro.common.AddressQuery.
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_closeSearchDB(JNIEnv *env, jclass cls, jobject p1) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_destroyQueryHandle(JNIEnv *env, jclass cls, jobject p1, jobject p2) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_geoSearch(JNIEnv *env, jclass cls, jobject p1, jstring p2, jint p3, jdouble p4, jdouble p5, jdouble p6, jdouble p7, jint p8, jint p9, jobject p10) {
    return -1;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_zalvatro_common_AddressQuery_getDetail(JNIEnv *env, jclass cls, jobject p1, jobject p2, jint p3) {
    return NULL;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_getLibType(JNIEnv *env, jclass cls, jobject p1) {
    return -1;
}

/* empty: nothing found */
JNIEXPORT jintArray JNICALL Java_com_zalvatro_common_AddressQuery_getQueryResult(JNIEnv *env, jclass cls, jobject p1) {
    return (*env)->NewIntArray(env, 0);
}

/* empty: nothing found */
JNIEXPORT jintArray JNICALL Java_com_zalvatro_common_AddressQuery_getStatSearchCode(JNIEnv *env, jclass cls, jobject p1) {
    return (*env)->NewIntArray(env, 0);
}

/* nothing */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_getStatSearchCount(JNIEnv *env, jclass cls, jobject p1) {
    return 0;
}

/* empty: nothing found */
JNIEXPORT jintArray JNICALL Java_com_zalvatro_common_AddressQuery_getStatSearchRegionCount(JNIEnv *env, jclass cls, jobject p1) {
    return (*env)->NewIntArray(env, 0);
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_onKeywordSearch(JNIEnv *env, jclass cls, jobject p1, jstring p2, jint p3, jobject p4) {
    return -1;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_zalvatro_common_AddressQuery_onMatchBaseAddressName(JNIEnv *env, jclass cls, jobject p1, jstring p2) {
    return NULL;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_zalvatro_common_AddressQuery_openSearchDB(JNIEnv *env, jclass cls, jstring p1, jstring p2, jobject p3) {
    return -1;
}
