/*
 * A bitmap drawable that skips drawing once its bitmap has been recycled. Holders can check for or
 * trigger that recycling.
 */
package com.cyvotia.app102695.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

    /**
     * Keeps its own reference so the draw check and recycle act on the bitmap passed to the
     * superclass.
     */
    private Bitmap bmp;

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        bmp = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Android cannot draw a recycled bitmap, so the draw is skipped and nothing appears.
        if (bmp != null && !bmp.isRecycled()) {
            super.draw(canvas);
        }
    }

    public boolean isRecycled() {
        // A null bitmap counts as recycled.
        return this.bmp == null || this.bmp.isRecycled();
    }

    public void recycle() {
        if (this.bmp != null) this.bmp.recycle();
    }

}
