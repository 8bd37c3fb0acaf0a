package com.cyvotia.app102695.album.callback;

import android.content.Context;

import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.message.Messages;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {

    private Context source;
    public AlbumLoadCallBack(Context source) {
        this.source = source;
    }

    /**
     * The result code is ignored. Only a BaseActivity source gets message ALBUM_ADAPTER_RELOAD;
     * any other Context drops the completion.
     */
    public void onComplete(ImageCacheRef object, Integer result) {
        if(source instanceof BaseActivity) {
            ((BaseActivity)source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
        }
    }

    public final void onMessage(String message) {}
}
