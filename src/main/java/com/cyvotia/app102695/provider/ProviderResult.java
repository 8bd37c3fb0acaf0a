/*
 * Base for provider results: stores an int result code, which is 0 until setResult is called.
 */
package com.cyvotia.app102695.provider;

/**
 * Keeps the result code; subclasses hold the data.
 */
public abstract class ProviderResult<T> implements IProviderResult<T> {
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}
}
