/*
 * Holds the decoded Bitmap, which stays null unless ImageProvider sets it after a successful
 * decode.
 */
package com.cyvotia.app102695.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app102695.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap> {
	
	private Bitmap image;
	
	@Override
	public Bitmap getData() {
		return image;
	}
	
	public void setData(Bitmap bmp) {
		this.image = bmp;
	}
}
