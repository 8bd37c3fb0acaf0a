/*
 * Whatever the result code, each completed load asks the context's message handler to reload its
 * list adapter, but only when the context is a BaseActivity. Messages are ignored.
 */
package com.cyvotia.app102695.image.callback;

import android.content.Context;

import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.message.Messages;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {

	private Context source;
	
	public ThumbnailLoadCallBack(Context source) {
		this.source = source;
	}

	@Override
	public void onComplete(ImageCacheRef object, Integer result) {
			// notify the activity that a thumbnail has loaded
			if (source instanceof BaseActivity) {
				((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.LIST_ADAPTER_RELOAD);
			}
		
	}

	@Override
	public final void onMessage(String message) {
		
	}

}
