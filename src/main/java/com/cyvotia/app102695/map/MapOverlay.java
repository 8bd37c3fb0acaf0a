/*
 * Lists OverlayItems for a Google Maps view. addOverlay appends an item and calls populate, which
 * makes ItemizedOverlay read size and createItem again.
 */
package com.cyvotia.app102695.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of a map, all drawn with one marker drawable anchored at its bottom centre.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public MapOverlay(Drawable marker) {
		// boundCenterBottom sets the drawable's bounds so the map point sits at its bottom centre.
		super(boundCenterBottom(marker));
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
