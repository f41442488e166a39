/*
 * Stand-in for the app's native library "keys" (System.loadLibrary("keys") in BaseApp and
 * LoginActivity). The real library holds values that can't be had; this one holds none of them and
 * returns settings of this machine instead:
 *   LoginActivity.getNativeKey0  the stub server's base URL: $STUB_SERVER_URL, else
 *                                http://127.0.0.1:$STUB_PORT/ (port 8765 when unset)
 *   LoginActivity.getNativeKey1  the app version sent with every request: $STUB_APP_VERSION, else "1.0"
 *   BaseApp's five Firebase getters: non-empty placeholders for the FirebaseOptions builder.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static const char *setting(const char *name, const char *fallback) {
    const char *value = getenv(name);
    return value && *value ? value : fallback;
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_LoginActivity_getNativeKey0(JNIEnv *env, jobject self) {
    char url[256];
    const char *given = getenv("STUB_SERVER_URL");
    if (given && *given) return (*env)->NewStringUTF(env, given);
    snprintf(url, sizeof url, "http://127.0.0.1:%s/", setting("STUB_PORT", "8765"));
    return (*env)->NewStringUTF(env, url);
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_LoginActivity_getNativeKey1(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, setting("STUB_APP_VERSION", "1.0"));
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_BaseApp_getMobileSdkAppId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "1:000000000000:android:0000000000000000");
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_BaseApp_getApiCurrentKey(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-api-key");
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_BaseApp_getProjectNumber(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "000000000000");
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_BaseApp_getProjectId(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-project");
}

JNIEXPORT jstring JNICALL Java_com_ap_mycollege_stms_BaseApp_getStorageBucket(JNIEnv *env, jobject self) {
    return (*env)->NewStringUTF(env, "stand-in-project.appspot.com");
}
