/*
 * Holds the text colours and the optional title image name that the loader sets, with black as the
 * default. apply writes the app name and image into an activity's title bar. The hex helper gives
 * the title colour as CSS for HTML pages.
 */
package com.cyvotia.app102695.config;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's look: text colours of the feed rows and entry pages, and an optional title image from
 * the assets.
 */
public class Theme {
	private int descriptionColor = Color.BLACK;
	private int descriptionTitleColor = Color.BLACK;
	private String titleImage;

	/**
	 * Puts the app name, and the title image where one is named, into the main layout's title bar.
	 */
	public void apply(Activity activity, String appName) {
		// The activity's layout must contain titletext and titleimage.
		TextView title = (TextView) activity.findViewById(R.id.titletext);
		title.setText(appName);

		// With no image named, the image view is left untouched.
		if (!StringUtils.isNull(titleImage)) {
			ImageView image = (ImageView) activity.findViewById(R.id.titleimage);
			InputStream in = null;
			try {
				in = activity.getAssets().open(titleImage);
				image.setImageBitmap(BitmapFactory.decodeStream(in));
				// Made visible only after decoding, so a failed open leaves the view as it was.
				image.setVisibility(View.VISIBLE);
			} catch (IOException e) {
				ErrorHandler.handleException(e);
			} finally {
				try {
					// The stream is closed whether or not decoding succeeded.
					if (in != null) { in.close(); }
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
	}

	public final int getDescriptionColor() {
		return descriptionColor;
	}

	public final void setDescriptionColor(int descriptionColor) {
		this.descriptionColor = descriptionColor;
	}

	public final int getDescriptionTitleColor() {
		return descriptionTitleColor;
	}

	public final void setDescriptionTitleColor(int descriptionTitleColor) {
		this.descriptionTitleColor = descriptionTitleColor;
	}

	/**
	 * The title colour as CSS, e.g. "#1a2b3c".
	 */
	public final String getDescriptionTitleColorHTMLRGB() {
		// The mask drops alpha: 0xFF1A2B3C gives 0x1A2B3C, shown as "#1a2b3c". %06x pads with
		// zeros, so 0xFF0000FF gives "#0000ff".
		return String.format("#%06x", descriptionTitleColor & 0xFFFFFF);
	}

	public final void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}
}
