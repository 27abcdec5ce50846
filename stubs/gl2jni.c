/* Stand-in for the native game engine, libgl2jni.so. Every native of GL2JNILib and googleJNILib
 * logs its name and arguments through android.util.Log.i with the tag "gl2jni". Beyond that it
 * does what lets the Java side run: init() calls back setupPaths() and createView(), and
 * getNumExtraContext() answers what setNumExtraContext() stored. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static jint s_numExtraContext = 0;

static void engineLog(JNIEnv *env, const char *fmt, ...)
{
	char buf[2048];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "gl2jni"), (*env)->NewStringUTF(env, buf));
}

/* logs name followed by count strings, each cut at 500 bytes */
static void logStrings(JNIEnv *env, const char *name, int count, ...)
{
	char buf[1600];
	int len = snprintf(buf, sizeof buf, "%.50s", name);
	va_list ap;
	va_start(ap, count);
	for (int k = 0; k < count; k++)
	{
		jstring s = va_arg(ap, jstring);
		const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
		len += snprintf(buf + len, sizeof buf - len, " %.500s", c ? c : "null");
		if (c)
			(*env)->ReleaseStringUTFChars(env, s, c);
	}
	va_end(ap);
	engineLog(env, "%s", buf);
}

static void callStatic(JNIEnv *env, jclass cls, const char *name)
{
	if (!(*env)->ExceptionCheck(env))
		(*env)->CallStaticVoidMethod(env, cls, (*env)->GetStaticMethodID(env, cls, name, "()V"));
}

#define GL(type, name) JNIEXPORT type JNICALL Java_com_telneza_SampleApp_GL2JNILib_##name
#define GOOGLE(name) JNIEXPORT void JNICALL Java_com_telneza_Kickoff_googleJNILib_##name

GL(void, init)(JNIEnv *env, jclass cls)
{
	engineLog(env, "init");
	callStatic(env, cls, "setupPaths");
	callStatic(env, cls, "createView");
}

GL(void, accelerometerEvent)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) { engineLog(env, "accelerometerEvent %g %g %g", x, y, z); }
GL(void, destroy)(JNIEnv *env, jclass cls) { engineLog(env, "destroy"); }
GL(void, initGL)(JNIEnv *env, jclass cls) { engineLog(env, "initGL"); }
GL(void, resize)(JNIEnv *env, jclass cls, jint width, jint height) { engineLog(env, "resize %d %d", width, height); }
GL(void, step)(JNIEnv *env, jclass cls) { engineLog(env, "step"); }
GL(void, touchEvent)(JNIEnv *env, jclass cls, jint action, jint index, jint x, jint y) { engineLog(env, "touchEvent %d %d %d %d", action, index, x, y); }
GL(void, setRendererType)(JNIEnv *env, jclass cls, jint renderer) { engineLog(env, "setRendererType %d", renderer); }
GL(jint, getNumExtraContext)(JNIEnv *env, jclass cls) { engineLog(env, "getNumExtraContext"); return s_numExtraContext; }
GL(void, setNumExtraContext)(JNIEnv *env, jclass cls, jint count) { engineLog(env, "setNumExtraContext %d", count); s_numExtraContext = count; }
GL(void, getViewSettings)(JNIEnv *env, jclass cls) { engineLog(env, "getViewSettings"); }
GL(void, setPaths)(JNIEnv *env, jclass cls, jstring res, jstring home, jstring temp) { logStrings(env, "setPaths", 3, res, home, temp); }
GL(void, orientationChanged)(JNIEnv *env, jclass cls, jint orientation) { engineLog(env, "orientationChanged %d", orientation); }
GL(void, stateChanged)(JNIEnv *env, jclass cls, jboolean resume) { engineLog(env, "stateChanged %s", resume ? "true" : "false"); }
GL(jint, getDriverType)(JNIEnv *env, jclass cls) { engineLog(env, "getDriverType"); return 0; }

GOOGLE(setGoogleID)(JNIEnv *env, jclass cls, jstring id, jstring name) { logStrings(env, "setGoogleID", 2, id, name); }
GOOGLE(onGoogleLoginFailed)(JNIEnv *env, jclass cls) { engineLog(env, "onGoogleLoginFailed"); }
GOOGLE(onGooglePlusLoginOK)(JNIEnv *env, jclass cls) { engineLog(env, "onGooglePlusLoginOK"); }
GOOGLE(setFacebookID)(JNIEnv *env, jclass cls, jstring userID, jstring friendName, jstring profileName) { logStrings(env, "setFacebookID", 3, userID, friendName, profileName); }
GOOGLE(setFacebookFriends)(JNIEnv *env, jclass cls, jstring friends) { logStrings(env, "setFacebookFriends", 1, friends); }
GOOGLE(onFacebookLoginFailed)(JNIEnv *env, jclass cls) { engineLog(env, "onFacebookLoginFailed"); }
GOOGLE(setIAPInfo)(JNIEnv *env, jclass cls, jstring infodata) { logStrings(env, "setIAPInfo", 1, infodata); }
GOOGLE(setIAPPayData)(JNIEnv *env, jclass cls, jstring productID, jstring sign) { logStrings(env, "setIAPPayData", 2, productID, sign); }
GOOGLE(setIAPComplete)(JNIEnv *env, jclass cls, jboolean isok) { engineLog(env, "setIAPComplete %s", isok ? "true" : "false"); }
