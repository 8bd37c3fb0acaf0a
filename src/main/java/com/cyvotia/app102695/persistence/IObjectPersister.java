/*
 * Contract for writing an object of type E to a stream and reading it back.
 */
package com.cyvotia.app102695.persistence;

import java.io.InputStream;
import java.io.OutputStream;

public interface IObjectPersister<E> {
	public void persist( E objectToPersist, OutputStream outputToPersistTo ) throws Exception; 
	public E restore( InputStream streamToRestoreFrom ) throws Exception;
}
