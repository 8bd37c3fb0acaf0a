/*
 * Records app sessions and sends them through a transport from a background thread. doOnCreate
 * restores the stored queue, sets up a URL transport, replaces any existing Sender with a new
 * daemon thread and starts a first session. onSessionStart saves a new session, queues it and
 * wakes the Sender. The Sender drains the queue, destroys each session that the transport reports
 * as sent, and waits on its own monitor when the queue is empty. doOnDestroy stops the thread, and
 * clear destroys the queue.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.session.ISessionTransport;
import com.cyvotia.app102695.session.Session;
import com.cyvotia.app102695.session.SessionQueue;
import com.cyvotia.app102695.session.transport.UrlSessionTransport;

public class SessionSystem extends BaseSystem {

	private Sender sender = null;
	private ISessionTransport transport;

	/**
	 * Filled by onSessionStart callers and drained by the Sender thread.
	 */
	private SessionQueue queue;

    public final ISessionTransport getTransport() {
        return transport;
    }

    public final void setTransport(ISessionTransport transport) {
        this.transport = transport;
    }

    public final void clear(Context context) {
        if (queue != null) {
            // Stays null until doOnCreate, so there is nothing to destroy before that.
            queue.destroy(context);
        }
    }

	@Override
	protected void doOnCreate(final Context context) throws Exception {
		this.queue = new SessionQueue();
        this.queue.restore(context);

        UrlSessionTransport trans = new UrlSessionTransport();
        trans.init(context);
		transport = trans;
		
		// Stops a previous thread so that a second create does not leave two senders draining one
		// queue.
		if (sender != null) {
			sender.finish();
		}

		sender = new Sender(context);
		// As a daemon, this thread does not keep the process alive on its own.
		sender.setDaemon(true);
		sender.start();

        // Must run after the sender is started, since onSessionStart calls sender.wake().
        onSessionStart(context);
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		if (this.sender != null) {
			this.sender.finish();
			this.sender = null;
		}
	}
	
	public void onSessionStart(final Context context) throws Exception {
        Session session = new Session();
        session.start();
        session.save(context);
        // The session is saved before it is queued. It is destroyed only after a send succeeds.
        queue.enqueue(session);
		sender.wake();
	}
	
	private final class Sender extends Thread {
		/**
		 * True from construction, so a finish() made before run begins is kept.
		 */
		private boolean running = true;
		private Context context;
		
		public Sender(Context context) {
			super("Session Sender");
			this.context = context;
		}
		
		@Override
		public void run() {
			while (running) {
				while(!SessionSystem.this.queue.isEmpty() && running){
	                Session session = SessionSystem.this.queue.dequeue();
					if(transport != null){
						try{
							LogSystem.getLogger().info("Recording session " + session.getStartTimeMS());
							boolean sent = transport.send(this.context, session);
							// On a false result the session is already off the queue and is not
							// re-queued, but its saved data is kept.
							if (sent) {
								LogSystem.getLogger().info("Destroying session " + session.getStartTimeMS());
								session.destroy(this.context);
							}
						}catch (Exception e) {
							// Catching here keeps one failed send from ending the loop.
							ErrorHandler.handleException(e);
						}
					}
					else{
						LogSystem.getLogger().error("No transport for session recording");
					}
				}
				
				// The check shares the lock of finish() and wake(), so a finish or a session queued
				// before this block skips the wait.
				synchronized (this) {
					if (running && SessionSystem.this.queue.isEmpty()) {
						try {
							// Returns on finish() or wake(). The outer loop then rechecks running
							// and the queue.
							wait();
						} catch (InterruptedException e) {							
						}
					}
				}
			}
		}
		
		public synchronized void finish() {
			running = false;
			notifyAll();
		}
		
		public synchronized void wake() {
			notifyAll();
		}
	}
	
	public int getSessionQueueSize() {
		return queue.size();
	}
	
	public final boolean isRunning() {
		// True only between doOnCreate and the next finish of that sender.
		return (sender != null) && sender.running;
	}

}
