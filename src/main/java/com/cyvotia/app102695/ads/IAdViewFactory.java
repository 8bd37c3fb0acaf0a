/*
 * Describes how an ad view is built: getExtras supplies settings, createAd builds the view from
 * them, and triggerUpdate refreshes it.
 */
package com.cyvotia.app102695.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T, V extends View> {
    public T getExtras(Activity activity);
    public V createAd(Activity activity, T extras);
    public void triggerUpdate(Activity activity, V v);
}
