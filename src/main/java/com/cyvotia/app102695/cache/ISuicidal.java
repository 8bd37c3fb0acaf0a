/*
 * Lets an object report whether it is dead through isDead.
 */
package com.cyvotia.app102695.cache;

public interface ISuicidal {
	public boolean isDead();
}
