/*
 * Stand-in for the native library libimageprocess that JniUtils loads. Of its functions the app
 * calls only decryptResByNameJNI: here it returns the named raw resource's bytes as they are
 * stored, read through JniUtils' own getBytes(Context, String). Nothing is decrypted. The build
 * compiles it with gcc into target/native (pom.xml, execution "native").
 */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_ixlarel_covermaker_main_JniUtils_decryptResByNameJNI(JNIEnv *env, jclass cls, jobject context, jstring name) {
  jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
  jobject self = (*env)->NewObject(env, cls, init);
  jmethodID get = (*env)->GetMethodID(env, cls, "getBytes", "(Landroid/content/Context;Ljava/lang/String;)[B");
  return (jbyteArray)(*env)->CallObjectMethod(env, self, get, context, name);
}
