package com.cyvotia.app102695.album.callback;

import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.message.Messages;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {
    private BaseActivity source;

    public ImageLoadCallback(BaseActivity source) {
        this.source = source;
    }

    /**
     * This sends message IMAGE_LOADED whatever the result code, so the handler must check the cache
     * itself.
     */
    public void onComplete(ImageCacheRef object, Integer result) {
        source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
    }

    public final void onMessage(String message) {

    }
}
