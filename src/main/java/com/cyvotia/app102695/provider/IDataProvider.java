/*
 * Contract for a data source that is initialised, queried with params and a progress callback,
 * then destroyed.
 */
package com.cyvotia.app102695.provider;

import android.content.Context;

import com.cyvotia.app102695.event.ICallback;

public interface IDataProvider<T,P extends IProvidable,R extends IProviderResult<T>>{
	public void init(Context context );
	public R getData(Context context, P params, ICallback<?> reporting );
	public void destroy(Context context);
}
