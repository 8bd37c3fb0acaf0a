/*
 * Lifecycle hooks that each app system receives for create, start, stop, pause, resume and
 * destroy; each takes a context and may throw.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

public interface IAppSystem {
	
	void onCreate(Context context) throws Exception;
	void onStart(Context context) throws Exception;
	void onStop(Context context) throws Exception;
	void onPause(Context context) throws Exception;
	void onResume(Context context) throws Exception;
	void onDestroy(Context context) throws Exception;

}
