/*
 * Shows an album image once its load finishes. handleMessage looks the URL up in the image cache.
 * It then switches the ViewFlipper to the image child, with the caption set if a caption view
 * exists, or to the error child if no usable drawable is found. The drawable is kept in a field so
 * that dispose can later recycle its bitmap. The flipper must have children at indexes 1 and 2 for
 * the two outcomes.
 */
package com.cyvotia.app102695.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.message.IMessageHandler;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String url;
    private String caption;
    /**
     * The drawable this handler loaded; dispose() recycles it.
     */
    private SafeBitmapDrawable image;
    
    private static final int VIEW_IMAGE = 1;
    private static final int VIEW_ERROR = 2;
    
    public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.url = url;
        this.caption = caption;
    }

    public void handleMessage(BaseActivity baseActivity, Message message) {
        LogSystem.getLogger().info("Image [" + url + "] loaded");
        
        int view = VIEW_IMAGE;
        ImageCacheRef cacheRef;
        // On a cache miss the image field keeps whatever an earlier call stored, and the check
        // below then applies to that drawable.
        if((cacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url)) != null) {
            image = cacheRef.getImage(baseActivity);
        }
        
        // A drawable whose bitmap is already recycled goes to the error view, since drawing it
        // would fail.
        if(image != null && !image.isRecycled()) {
        	imageView.setImageDrawable(image);
            if(captionView != null) {
                captionView.setText(caption);
            }
        } else {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");
            view = VIEW_ERROR;
        }
        flipper.setDisplayedChild(view);
    }

    /**
     * Call only once the ImageView no longer draws this drawable, because recycling leaves its
     * bitmap unusable. The field is not cleared afterwards.
     */
    public void dispose() {
        if(image != null) {
        	image.getBitmap().recycle();
        	System.gc();
        }
    }
}
