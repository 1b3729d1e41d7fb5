/*
 * Stand-in for the app's native library (not in the tree) behind Helper.stringFromJNI("newie"), which gives the
 * site's meta key. Built by build/android.sh into target/native/libnative-lib.so; the Application class loads it
 * with System.loadLibrary("native-lib") (java.library.path must name target/native).
 * It answers the meta key from the setting: the Java system property "publisher.metaKey"; "" when it is not set.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_ralvotor_whitelabel_other_helper_Helper_stringFromJNI(JNIEnv *env, jclass clazz, jstring text) {
    (void) clazz;
    (void) text;
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring name = (*env)->NewStringUTF(env, "publisher.metaKey");
    jstring none = (*env)->NewStringUTF(env, "");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, name, none);
}
