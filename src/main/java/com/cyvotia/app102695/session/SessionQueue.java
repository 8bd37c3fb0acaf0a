/*
 * Holds pending sessions in a concurrent first-in, first-out queue and mirrors them to the app's
 * files directory. save writes each queued session, restore rebuilds sessions from files named
 * with the session_ prefix, and destroy deletes those files without touching the in-memory queue.
 */
package com.cyvotia.app102695.session;

import android.content.Context;

import com.cyvotia.app102695.error.ErrorHandler;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class SessionQueue {
	
	private Queue<Session> sessions = new ConcurrentLinkedQueue<Session>();
	
	public final Queue<Session> getSessions() {
		return sessions;
	}
	
	public synchronized void enqueue(Session session) {
		sessions.add(session);
	}
	
	public synchronized Session dequeue() {
		return sessions.poll();
	}
	
	public final void save(Context context) {
		if (!sessions.isEmpty()) {
			for (Session session : sessions) {
				try {
					// A failure on one session is reported through ErrorHandler and the loop goes
					// on to the next.
					session.save(context);
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
			}
		}
	}
	
	public final synchronized void restore(Context context) {
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		if (files != null) {
			for (File file : files) {
				try {
					Session session = new Session(file.getName());
					session.restore(context);
					// Restored sessions are appended after any already queued, so each call adds
					// one entry per matching file.
					sessions.add(session);
				} catch (Exception ex) {
					ErrorHandler.handleException(ex);
				}
			}
		}
	}
	
	public final void destroy(Context context) {
		File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
	
	public final boolean isEmpty() {
		return sessions.isEmpty();
	}
	
	public int size() {
		return sessions.size();
	}

}
