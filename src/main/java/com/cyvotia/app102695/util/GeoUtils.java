/*
 * Joins an address's parts into one space-separated string for a maps query.
 */
package com.cyvotia.app102695.util;

import android.location.Address;

public final class GeoUtils {
	
	/**
	 * Order is feature name, each address line, locality, admin area, then country. Parts that
	 * StringUtils.isNull rejects are skipped.
	 */
	public static final String getAddressForMaps(Address address) {
		StringBuilder builder = new StringBuilder();

		if (!StringUtils.isNull(address.getFeatureName())) {
			builder.append(address.getFeatureName()).append(" ");
		}
		
		// Uses <= because getMaxAddressLineIndex is the last index, and it is -1 when there are no
		// lines.
		for (int idx = 0; idx <= address.getMaxAddressLineIndex(); ++idx) {
			if (!StringUtils.isNull(address.getAddressLine(idx))) {
				builder.append(address.getAddressLine(idx)).append(" ");
			}
		}
		if (!StringUtils.isNull(address.getLocality())) {
			builder.append(address.getLocality()).append(" ");
		}
		if (!StringUtils.isNull(address.getAdminArea())) {
			builder.append(address.getAdminArea()).append(" ");
		}
		if (!StringUtils.isNull(address.getCountryName())) {
			builder.append(address.getCountryName()).append(" ");
		}
		
		// trim removes the trailing space left by the last part.
		return builder.toString().trim();
	}

}
