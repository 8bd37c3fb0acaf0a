/*
 * Base lifecycle for app systems that ignores repeated calls. onCreate runs doOnCreate only once
 * until onDestroy, and onDestroy runs doOnDestroy only after a create.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {
	
	boolean created = false;

	@Override
	public final void onCreate(Context context) throws Exception {
		if (!created) {
			doOnCreate(context);
			// The flag is set only after doOnCreate returns, so a create that throws leaves the
			// system uncreated and the next onCreate tries again.
			created = true;
		}
	}
	
	@Override
	public final void onDestroy(Context context) throws Exception {
		if (created) {
			// The flag is cleared before doOnDestroy, so a destroy that throws is not retried.
			created = false;
			doOnDestroy(context);
		}
	}
	
	@Override
	public void onStart(Context context) throws Exception {
		
	}
	
	@Override
	public void onStop(Context context) throws Exception {
		
	}
	
	@Override
	public void onPause(Context context) throws Exception {
		//nop
	}
	
	@Override
	public void onResume(Context context) throws Exception {
		//nop
	}
	
	protected abstract void doOnCreate(Context context) throws Exception;
	
	protected void doOnDestroy(Context context) throws Exception {
		//nop
	}

}
