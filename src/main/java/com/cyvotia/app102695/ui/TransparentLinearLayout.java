/*
 * A LinearLayout whose background alpha comes from a layout attribute or from setAlpha, and is
 * applied each time its children are drawn.
 */
package com.cyvotia.app102695.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app102695.R;

public class TransparentLinearLayout extends LinearLayout {

	/**
	 * Ranges from 0, fully transparent, to 255, fully opaque. It stays 255 when the layout is
	 * built in code.
	 */
	private int alpha = 255;

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TransparentLinearLayout);
		// The default of 255 is fully opaque.
		alpha = a.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);
		a.recycle();		
	}

	public TransparentLinearLayout(Context context) {
		super(context);
	}

	public final int getBackgroundAlpha() {
		return alpha;
	}
	
	/**
	 * Takes effect at the next draw. Nothing here requests a redraw.
	 */
	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Applied on every draw, so a changed alpha or a replaced background picks up the current
		// value.
		getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}

}
