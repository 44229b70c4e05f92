/*
 * Stand-in for the native game engine libaxejni, the product's own native part, which is not
 * here. Each entry point of com.android.axejni.AXEJNILib prints its name and arguments. It runs
 * no game.
 */
#include <jni.h>
#include <stdio.h>

#define ENTRY(type, name) JNIEXPORT type JNICALL Java_com_android_axejni_AXEJNILib_##name
#define SAY(...) do { printf("axejni: " __VA_ARGS__); printf("\n"); fflush(stdout); } while (0)
#define TEXT(s) utf(env, s, (char[512]){0}, 512)

static const char *utf(JNIEnv *env, jstring s, char *buf, size_t size)
{
	if (s == NULL) return "(null)";
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	snprintf(buf, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return buf;
}

ENTRY(void, update)(JNIEnv *env, jclass c, jfloat deltaTime) { SAY("update %f", deltaTime); }

ENTRY(jint, render)(JNIEnv *env, jclass c) { SAY("render"); return 0; }

ENTRY(void, init)(JNIEnv *env, jclass c, jstring resourcePath, jstring locale, jstring deviceId,
		jstring channel, jint width, jint height, jfloat density)
{
	SAY("init %s %s %s %s %d %d %f", TEXT(resourcePath), TEXT(locale), TEXT(deviceId), TEXT(channel),
		width, height, density);
}

ENTRY(void, onpause)(JNIEnv *env, jclass c) { SAY("onpause"); }

ENTRY(void, onresume)(JNIEnv *env, jclass c) { SAY("onresume"); }

ENTRY(void, onexit)(JNIEnv *env, jclass c) { SAY("onexit"); }

ENTRY(void, initPlatform)(JNIEnv *env, jclass c) { SAY("initPlatform"); }

ENTRY(void, oninputend)(JNIEnv *env, jclass c, jstring text) { SAY("oninputend %s", TEXT(text)); }

ENTRY(void, onpurchaseresult)(JNIEnv *env, jclass c, jint status, jstring msg)
{
	SAY("onpurchaseresult %d %s", status, TEXT(msg));
}

ENTRY(void, onloginparty)(JNIEnv *env, jclass c, jstring party, jstring uid, jstring ticket)
{
	SAY("onloginparty %s %s %s", TEXT(party), TEXT(uid), TEXT(ticket));
}

ENTRY(void, ontouch)(JNIEnv *env, jclass c, jstring action, jint num, jfloat pressure, jfloat size,
		jfloat x, jfloat y)
{
	SAY("ontouch %s %d %f %f %f %f", TEXT(action), num, pressure, size, x, y);
}

ENTRY(void, onacceler)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z, jint ms)
{
	SAY("onacceler %f %f %f %d", x, y, z, ms);
}
