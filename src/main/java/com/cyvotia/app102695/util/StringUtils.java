/*
 * Two checks for absent text: one treats the literal text null as absent, the other treats
 * whitespace-only text as absent.
 */
package com.cyvotia.app102695.util;

public final class StringUtils {

	/**
	 * True for null, "" and the text "null" (what a JSON null reads as).
	 */
	public static final boolean isNull(String s) {
		return s == null || s.length() == 0 || "null".equals(s);
	}

	/**
	 * True for null or blank text.
	 */
	public static final boolean isEmpty(String s) {
		// For example, "  " is empty here but not null to isNull, while "null" is the other way
		// round.
		return s == null || s.trim().length() == 0;
	}
}
