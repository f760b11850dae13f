/*
 * Stand-in for the OS X native library hp, which stood on Cocoa and can't be
 * had here: both natives of CocoaMonitor hand on to the Java class
 * hp.ProcessTable, which reads this machine's process table.
 */
#include <jni.h>

static jclass table(JNIEnv *env) {
  return (*env)->FindClass(env, "hp/ProcessTable");
}

JNIEXPORT jobjectArray JNICALL
Java_org_velreto_monitor_CocoaMonitor_getProcessList(JNIEnv *env, jclass cls) {
  jclass t = table(env);
  jmethodID m;
  if (t == NULL)
    return NULL;
  m = (*env)->GetStaticMethodID(env, t, "list", "()[Lorg/velreto/monitor/SysctlInfo;");
  return m == NULL ? NULL : (jobjectArray)(*env)->CallStaticObjectMethod(env, t, m);
}

JNIEXPORT void JNICALL
Java_org_velreto_monitor_CocoaMonitor_addListener(JNIEnv *env, jclass cls, jobject mel) {
  jclass t = table(env);
  jmethodID m;
  if (t == NULL)
    return;
  m = (*env)->GetStaticMethodID(env, t, "listen", "(Lorg/velreto/event/MonitorEventListener;)V");
  if (m != NULL)
    (*env)->CallStaticVoidMethod(env, t, m, mel);
}
