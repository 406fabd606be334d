/*
 * Stand-in for the native library CalibrateTime (the maker's image analysis of a watch's hands,
 * which can't be had). It lets the SDK's code run: each start() has no picture to analyse, so it
 * reports "no hand lines found" (result type -1) to CalibrationResult.getResult(int, int[]) and
 * returns an empty array.
 */
#include <jni.h>

JNIEXPORT jintArray JNICALL
Java_cn_selnorex_dynamictime_CalibrateTime_start(JNIEnv *env, jobject self, jobject result, jint calibrateType)
{
    (void) self;
    (void) calibrateType;
    if (result != NULL) {
        jclass cls = (*env)->GetObjectClass(env, result);
        jmethodID getResult = (*env)->GetMethodID(env, cls, "getResult", "(I[I)V");
        if (getResult != NULL) {
            (*env)->CallVoidMethod(env, result, getResult, (jint) -1, (jintArray) NULL);
        }
    }
    return (*env)->NewIntArray(env, 0);
}
