/*
 * Stand-in for the native library soft_amends_lib that appIdGet loads. Each native method returns
 * the value of the environment variable of its own name (e.g. StringAppId), or "" when unset.
 */
#include <jni.h>
#include <stdlib.h>

static jstring from_env(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value ? value : "");
}

#define ENV_METHOD(name) \
    JNIEXPORT jstring JNICALL \
    Java_com_rallerel_amends_fastinternet_speed_test_softAToolClass_appIdGet_##name(JNIEnv *env, jclass cls) { \
        return from_env(env, #name); \
    }

ENV_METHOD(Stringadmobbanneradunit)
ENV_METHOD(Stringadmobrectbanneradunit)
ENV_METHOD(Stringadmobappopenid)
ENV_METHOD(Stringadmobinterstialadid)
ENV_METHOD(Stringadmobnativebanneradid)
ENV_METHOD(Stringfbbannerid)
ENV_METHOD(Stringfbinterstialid)
ENV_METHOD(Stringfbnativeid)
ENV_METHOD(Stringfbnativebannerid)
ENV_METHOD(Stringfbrectangleid)
ENV_METHOD(Stringadmobpubid)
ENV_METHOD(Stringadmobappid)
ENV_METHOD(StringAppId)
ENV_METHOD(Stringprivacypolicyid)
ENV_METHOD(StringAppinappproductcode)
