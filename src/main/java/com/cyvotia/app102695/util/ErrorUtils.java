/*
 * Converts a throwable's stack trace to a string, optionally cut to a maximum length.
 */
package com.cyvotia.app102695.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {

	public static final String stackTraceToString(Throwable t, int maxLength) {
		String trace = stackTraceToString(t);
		if (trace != null && trace.length() > maxLength) {
			// For example, a maxLength of 100 on a 300-character trace keeps the first 100
			// characters.
			trace = trace.substring(0, maxLength);
		}
		return trace;
	}
	
	public static final String stackTraceToString(Throwable t) {
		// The message is kept only if flushing throws. Otherwise it is replaced by the full trace.
		String trace = t.getMessage();
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result, true);
        t.printStackTrace(printWriter);
        try {
        	printWriter.flush();
        	// result is typed as Writer, whose flush declares IOException, so the catch is
        	// required.
        	result.flush();
        	trace = result.toString();
        }
        catch(IOException e) {};
        return trace;
	}
}
