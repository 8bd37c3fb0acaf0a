/*
 * Ad factory that needs no settings. getExtras returns null and createAd ignores its settings
 * argument, always returning an ImageView with the banner drawable; triggerUpdate does nothing.
 */
package com.cyvotia.app102695.ads.debug;

import android.app.Activity;
import android.widget.ImageView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

    public Object getExtras(Activity activity) {
    	return null;
	}

	public void triggerUpdate(Activity activity, ImageView v) {

	}
	
    public ImageView createAd(Activity activity, Object object) {
        ImageView iv = new ImageView(activity);
    	iv.setImageResource(R.drawable.banner);
    	return iv;
	}
}
