/*
 * Tracks connection state, set on create to airplane mode or connected from the airplane-mode
 * check. Later changes come only through setConnectionState, since nothing here watches the
 * network.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {
	
	public static enum State {
		CONNECTED,
		AIRPLANE_MODE,
		DISCONNECTED
	}
	
	private State connectionState = State.CONNECTED;

	@Override
	protected void doOnCreate(Context context) throws Exception {
		if (ConnectionUtils.isAirplaneModeOn(context)) {
			connectionState = State.AIRPLANE_MODE;
		} else {
			connectionState = State.CONNECTED;
		}
	}
	
	public final State getConnectionState() {
		return connectionState;
	}
	
	public final void setConnectionState(State state) {
		this.connectionState = state;
	}

}
