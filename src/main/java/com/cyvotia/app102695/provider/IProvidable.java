/*
 * Marks request parameters that can name the URL to fetch.
 */
package com.cyvotia.app102695.provider;

public interface IProvidable {
	
	public String getUrl();	
	
}
