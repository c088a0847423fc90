/*
 * Stand-in for the native game engine (libHotGameSDK.so), which is not rebuilt here. Each native
 * call the Java code declares writes one line through android.util.Log with the tag "HotGameEngine",
 * naming the call and its arguments. There is no rendering, and StartGameUpdate returns at once:
 * there is no update server.
 */
#include <jni.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "HotGameEngine"), (*env)->NewStringUTF(env, line));
}

static void sayString(JNIEnv *env, const char *call, jstring arg)
{
	char line[1024];
	const char *s = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
	snprintf(line, sizeof line, "%s(%s)", call, s ? s : "null");
	if (s)
		(*env)->ReleaseStringUTFChars(env, arg, s);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_NotifyPayResult(JNIEnv *env, jclass cls, jint result)
{
	char line[64];
	snprintf(line, sizeof line, "NotifyPayResult(%d)", (int) result);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_PostCmd(JNIEnv *env, jclass cls, jint object, jint owner)
{
	char line[64];
	snprintf(line, sizeof line, "PostCmd(%d,%d)", (int) object, (int) owner);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_SetClipText(JNIEnv *env, jclass cls, jstring text)
{
	sayString(env, "SetClipText", text);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_SetDeviceID(JNIEnv *env, jclass cls, jstring id)
{
	sayString(env, "SetDeviceID", id);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_SetResPath(JNIEnv *env, jclass cls, jstring path)
{
	sayString(env, "SetResPath", path);
}

JNIEXPORT void JNICALL Java_com_hg_game_HGMainActivity_OnTrigerYaoYiYao(JNIEnv *env, jclass cls)
{
	say(env, "OnTrigerYaoYiYao()");
}

JNIEXPORT void JNICALL Java_com_hg_Framework_HGFrameworkActivity_StartGameUpdate(JNIEnv *env, jclass cls)
{
	say(env, "StartGameUpdate()");
}
