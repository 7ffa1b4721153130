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

/*
 * com.torletor.SocialBridge's natives: the social results the game receives (login, login with a type, user info,
 * user info of a type, share, ask). Each call is printed with its arguments (a map as its toString).
 */
static void print_social_call(JNIEnv *env, const char *name, const char *head, jobject map) {
    const char *chars = NULL;
    jstring text = NULL;
    if (map != NULL) {
        jclass object = (*env)->FindClass(env, "java/lang/Object");
        text = (jstring) (*env)->CallObjectMethod(env, map, (*env)->GetMethodID(env, object, "toString", "()Ljava/lang/String;"));
        chars = (*env)->GetStringUTFChars(env, text, NULL);
    }
    fprintf(stderr, "native SocialBridge.%s(%s%s)\n", name, head, chars == NULL ? "null" : chars);
    fflush(stderr);
    if (chars != NULL) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
}

static void print_social_typed_call(JNIEnv *env, const char *name, jint type, jobject map) {
    char head[32];
    snprintf(head, sizeof head, "%d, ", (int) type);
    print_social_call(env, name, head, map);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_DPAHc(JNIEnv *env, jclass cls, jobject data) {
    print_social_call(env, "DPAHc", "", data);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_JRhwxjxWgbkfBNlBqYn(JNIEnv *env, jclass cls, jint type, jobject data) {
    print_social_typed_call(env, "JRhwxjxWgbkfBNlBqYn", type, data);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_TBhWHJmCerD(JNIEnv *env, jclass cls, jint type, jobject data) {
    print_social_typed_call(env, "TBhWHJmCerD", type, data);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_fNyYhE(JNIEnv *env, jclass cls, jint type, jobject data) {
    print_social_typed_call(env, "fNyYhE", type, data);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_lJkeBmbzxIJPjicIytc(JNIEnv *env, jclass cls, jobject data) {
    print_social_call(env, "lJkeBmbzxIJPjicIytc", "", data);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_mSLfdqnDHWDnQdutZ(JNIEnv *env, jclass cls, jobject data) {
    print_social_call(env, "mSLfdqnDHWDnQdutZ", "", data);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_sppsrPoGMEP(JNIEnv *env, jclass cls, jint type, jint flag) {
    fprintf(stderr, "native SocialBridge.sppsrPoGMEP(%d, %d)\n", (int) type, (int) flag);
    fflush(stderr);
}

JNIEXPORT void JNICALL Java_com_torletor_SocialBridge_zWwXDD(JNIEnv *env, jclass cls, jint type, jobject data) {
    print_social_typed_call(env, "zWwXDD", type, data);
}
