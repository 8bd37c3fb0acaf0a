/*
 * A checked exception whose four constructors pass a message, a cause, both or neither straight to
 * Exception, adding no state of its own.
 */
package com.cyvotia.app102695.error;

public class CyvoTiaException extends Exception {
	private static final long serialVersionUID = 8306828300831427693L;

	public CyvoTiaException() {
		super();
	}

	public CyvoTiaException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public CyvoTiaException(String detailMessage) {
		super(detailMessage);
	}

	public CyvoTiaException(Throwable throwable) {
		super(throwable);
	}

}
