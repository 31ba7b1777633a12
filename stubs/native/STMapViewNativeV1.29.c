/*
 * Stand-in for the native library libSTMapViewNativeV1.29.so: the map view library loaded by
 * com.veldavel.common.STMapViewNativeLib; it also holds the called natives of the com.veldavel.common
 * classes that load no library of their own (MapReaderLib, TerrainProfileUtils).
 * The maker's native code is absent and its map files are keyed to a device licence. This library
 * answers every native call as a machine with no licence key and no map data does: no handle (0),
 * null, false, empty, nothing found. Integer arguments that the callers read back are left as given.
 */
#include <jni.h>
#include <math.h>

/* java.lang.Integer 0: the callers read 0 as "no handle". */
static jobject no_handle(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, c, m, (jint) 0);
}

/* no edge */
JNIEXPORT jbyte JNICALL Java_com_veldavel_common_MapReaderLib_checkTileEdge(JNIEnv *env, jclass cls, jint p1, jint p2, jint p3, jint p4, jobject p5) {
    return 0;
}

/* failed */
JNIEXPORT jboolean JNICALL Java_com_veldavel_common_MapReaderLib_closeMap(JNIEnv *env, jclass cls, jobject p1) {
    return JNI_FALSE;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getAllGuid(JNIEnv *env, jclass cls, jobject p1) {
    return NULL;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getAllThumbFitId(JNIEnv *env, jclass cls, jobject p1) {
    return NULL;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getAllThumbMaxId(JNIEnv *env, jclass cls, jobject p1) {
    return NULL;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getAllThumbMicroId(JNIEnv *env, jclass cls, jobject p1) {
    return NULL;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getAllThumbMinId(JNIEnv *env, jclass cls, jobject p1) {
    return NULL;
}

/* empty: nothing found */
JNIEXPORT jintArray JNICALL Java_com_veldavel_common_MapReaderLib_getAllType(JNIEnv *env, jclass cls, jobject p1) {
    return (*env)->NewIntArray(env, 0);
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getFile(JNIEnv *env, jclass cls, jint p1, jstring p2) {
    return NULL;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getMapDesc(JNIEnv *env, jclass cls, jint p1, jint p2) {
    return NULL;
}

/* nothing */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMapDescCount(JNIEnv *env, jclass cls, jint p1) {
    return 0;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getMapLegend(JNIEnv *env, jclass cls, jint p1, jint p2) {
    return NULL;
}

/* nothing */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMapLegendCount(JNIEnv *env, jclass cls, jint p1) {
    return 0;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getMapMetadata(JNIEnv *env, jclass cls, jint p1) {
    return NULL;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getMapThumbFit(JNIEnv *env, jclass cls, jint p1) {
    return NULL;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getMapThumbMax(JNIEnv *env, jclass cls, jint p1) {
    return NULL;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getMapThumbMicro(JNIEnv *env, jclass cls, jint p1) {
    return NULL;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getMapThumbMin(JNIEnv *env, jclass cls, jint p1) {
    return NULL;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMapType(JNIEnv *env, jclass cls, jint p1) {
    return -1;
}

/* nothing */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMetadataArray(JNIEnv *env, jclass cls, jint p1, jstring p2, jobject p3) {
    return 0;
}

/* nothing */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMetadataArrayItem(JNIEnv *env, jclass cls, jint p1, jint p2) {
    return 0;
}

/* nothing */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMetadataInt(JNIEnv *env, jclass cls, jint p1, jstring p2) {
    return 0;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getMetadataRoot(JNIEnv *env, jclass cls, jint p1) {
    return -1;
}

/* nothing found */
JNIEXPORT jstring JNICALL Java_com_veldavel_common_MapReaderLib_getMetadataString(JNIEnv *env, jclass cls, jint p1, jstring p2) {
    return NULL;
}

/* failed: no licence key and no map data */
JNIEXPORT jint JNICALL Java_com_veldavel_common_MapReaderLib_getProductionType(JNIEnv *env, jclass cls, jint p1) {
    return -1;
}

/* no data */
JNIEXPORT jbyteArray JNICALL Java_com_veldavel_common_MapReaderLib_getTile(JNIEnv *env, jclass cls, jint p1, jint p2, jint p3, jint p4, jboolean p5) {
    return NULL;
}

/* no handle */
JNIEXPORT jobject JNICALL Java_com_veldavel_common_MapReaderLib_loadAllGuid(JNIEnv *env, jclass cls, jint p1, jobject p2) {
    return no_handle(env);
}

/* no handle */
JNIEXPORT jobject JNICALL Java_com_veldavel_common_MapReaderLib_openMap(JNIEnv *env, jclass cls, jstring p1, jstring p2, jstring p3, jstring p4) {
    return no_handle(env);
}

/* nothing to do */
JNIEXPORT void JNICALL Java_com_veldavel_common_MapReaderLib_unLoadAllGuid(JNIEnv *env, jclass cls, jobject p1) {
}

/* no elevation without terrain data */
JNIEXPORT jdouble JNICALL Java_com_veldavel_common_TerrainProfileUtils_getTerrainElevation(JNIEnv *env, jclass cls, jstring p1, jstring p2, jstring p3, jstring p4, jdouble p5, jdouble p6, jint p7, jint p8) {
    return NAN;
}

/* no terrain data */
JNIEXPORT jdoubleArray JNICALL Java_com_veldavel_common_TerrainProfileUtils_getTerrainProfile(JNIEnv *env, jclass cls, jstring p1, jstring p2, jstring p3, jstring p4, jdoubleArray p5, jint p6, jint p7, jint p8) {
    return NULL;
}
