/*
 * Accepts regular files whose names start with session_, the prefix used by default Session keys.
 */
package com.cyvotia.app102695.session;

import java.io.File;
import java.io.FileFilter;

public class SessionFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return pathname.isFile() && pathname.getName().startsWith("session_");
	}

}
