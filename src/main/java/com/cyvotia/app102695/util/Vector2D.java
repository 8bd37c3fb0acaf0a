/*
 * A mutable pair of integer x and y values.
 */
package com.cyvotia.app102695.util;

public final class Vector2D {
    public int x;
    public int y;
}
