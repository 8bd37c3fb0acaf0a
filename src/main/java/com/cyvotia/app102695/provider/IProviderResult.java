/*
 * Holds fetched data of type T alongside a settable integer result code.
 */
package com.cyvotia.app102695.provider;

public interface IProviderResult<T>{
	public T getData();
	public int getResult();
	public void setResult(int result);
}
