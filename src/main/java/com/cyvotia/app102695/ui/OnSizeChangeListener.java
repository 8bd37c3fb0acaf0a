/*
 * Abstract callback for a view's size change. It receives the new width and height followed by the
 * old ones.
 */
package com.cyvotia.app102695.ui;

import android.view.View;

public abstract class OnSizeChangeListener {
	public abstract void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
