/*
 * Stand-in for the game's native library (part of the Unity game, absent). The app calls one of its native methods,
 * com.config.RemoteConfig.hZRytL(key), for the game's native config: the call is printed as the game would receive
 * it (on stderr), and the answer is null (no config). The build compiles this with gcc into target/native/libgamebridge.so.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_config_RemoteConfig_hZRytL(JNIEnv *env, jclass cls, jstring key) {
    const char *chars = key == NULL ? NULL : (*env)->GetStringUTFChars(env, key, NULL);
    fprintf(stderr, "native RemoteConfig.hZRytL(%s)\n", chars == NULL ? "null" : chars);
    fflush(stderr);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, key, chars);
    }
    return NULL;
}
