/*
 * Bitmap scaling and loading helpers. getAsThumbnail fits a bitmap inside a box given in
 * density-independent units and keeps its aspect ratio. resizeDIP scales to exact sizes in those
 * units. Both multiply by the display density and end in resize. load decodes a file or a stream.
 */
package com.cyvotia.app102695.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app102695.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    
    public static final Bitmap getAsThumbnail(Bitmap bmp, int width, int height) {
        float density = 1.0f;
        int targetWidth, targetHeight;

        int actualWidth = bmp.getWidth();
        int actualHeight = bmp.getHeight();

        // Without display metrics the density stays 1 and the bitmap's raw pixel sizes are used.
        if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
            density = SystemManager.getInstance()
                .getDeviceSystem().getDisplayMetrics().density;
            actualWidth = bmp.getScaledWidth(SystemManager.getInstance()
                .getDeviceSystem().getDisplayMetrics());
            actualHeight = bmp.getScaledHeight(SystemManager.getInstance()
                .getDeviceSystem().getDisplayMetrics());
        }

        // The box size times density, rounded up. For example, 100 at density 1.5 gives 150.
        targetWidth = (int)Math.ceil(width * density);
        targetHeight = (int)Math.ceil(height * density);

        // The longer side takes the box's size on that side and the other side follows it. For
        // example, a 200x100 image in a 150x150 box gives scale 2, so it becomes 150x75. A 100x200
        // image gives scale 0.5, so 75x150. A square image fills the box.
        float scale = (float)actualWidth / (float)actualHeight;
        // A square image matches neither branch and keeps the full box.
        if (actualWidth > actualHeight) {
            targetHeight = (int)(targetWidth / scale);
        } else if (actualHeight > actualWidth){
            targetWidth = (int)(targetHeight * scale);
        }
        return resize(bmp, targetWidth, targetHeight);
    }    
    
    public static final Bitmap resizeDIP(Bitmap bmp, int width, int height) {
        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        // Rounded up, so 33 at density 1.5 gives 49.5 and then 50.
        width = (int)Math.ceil(width * density);
        height = (int)Math.ceil(height * density);
        return resize(bmp, width, height);
    }
    
    public static final Bitmap resize(Bitmap bmp, int width, int height) {
        // Passing true turns on filtering when scaling.
        return Bitmap.createScaledBitmap(bmp, width, height, true);
    }

    public static final Bitmap load(File file) throws IOException {
        Bitmap bmp = null;
        InputStream in = null;
        try {
            // A missing file gives null instead of an exception.
            if (file.exists()) {
                in = new FileInputStream(file);
                bmp = load(in);
            }
        }
        finally {
            // Closes the stream even when decoding throws.
            if (in != null) {
                in.close();
            }
        }
        return bmp;
    }
    
    public static final Bitmap load(InputStream in) {
        // BitmapFactory returns null when the data cannot be decoded.
        return BitmapFactory.decodeStream(in);
    }
}
