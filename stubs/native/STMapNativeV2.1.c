/*
 * Stand-in for the native library libSTMapNativeV2.1.so: the vector tile renderer loaded by
 * com.veldavel.common.VTPTileRender.
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>

/* nothing to do */
JNIEXPORT void JNICALL Java_com_veldavel_common_VTPTileRender_destroy(JNIEnv *env, jclass cls, jobject p1) {
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_VTPTileRender_init(JNIEnv *env, jclass cls, jobject p1, jstring p2, jboolean p3) {
    return -1;
}

/* nothing to do */
JNIEXPORT void JNICALL Java_com_veldavel_common_VTPTileRender_remakeIndex(JNIEnv *env, jclass cls, jobject p1) {
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_VTPTileRender_render(JNIEnv *env, jclass cls, jobject p1, jobject p2, jint p3, jint p4, jint p5) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_VTPTileRender_renderLabel(JNIEnv *env, jclass cls, jobject p1, jobject p2, jint p3, jint p4, jint p5, jint p6, jint p7, jdouble p8, jdouble p9, jint p10, jint p11, jdouble p12) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_VTPTileRender_saveRenderInfo(JNIEnv *env, jclass cls, jobject p1, jint p2, jint p3, jint p4, jstring p5) {
    return -1;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_VTPTileRender_saveRenderLabelInfo(JNIEnv *env, jclass cls, jobject p1, jint p2, jint p3, jint p4, jint p5, jint p6, jint p7, jint p8, jdouble p9, jdouble p10, jint p11, jint p12, jdouble p13, jstring p14) {
    return -1;
}

/* nothing to do */
JNIEXPORT void JNICALL Java_com_veldavel_common_VTPTileRender_setTheme__Ljava_lang_Integer_2I(JNIEnv *env, jclass cls, jobject p1, jint p2) {
}

/* nothing to do */
JNIEXPORT void JNICALL Java_com_veldavel_common_VTPTileRender_setTheme__Ljava_lang_Integer_2Ljava_lang_String_2(JNIEnv *env, jclass cls, jobject p1, jstring p2) {
}
