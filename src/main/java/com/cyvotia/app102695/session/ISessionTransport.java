/*
 * Contract for delivering a Session; send reports whether delivery succeeded.
 */
package com.cyvotia.app102695.session;

import android.content.Context;

public interface ISessionTransport {
	
	boolean send(Context context, Session session) throws Exception;

}
