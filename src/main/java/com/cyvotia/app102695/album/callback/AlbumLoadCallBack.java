package com.cyvotia.app102695.album.callback;

import android.content.Context;

import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.image.cache.ImageCacheRef;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {

    private Context source;
    public AlbumLoadCallBack(Context source) {
        this.source = source;
    }

    /**
     * The result code is ignored. Only a BaseActivity source gets message 10005; any other Context
     * drops the completion.
     */
    public void onComplete(ImageCacheRef object, Integer result) {
        if(source instanceof BaseActivity) {
            ((BaseActivity)source).getMessageHandler().sendEmptyMessage(10005);
        }
    }

    public final void onMessage(String message) {}
}
