/*
 * Sets the shared connection system's state from each connectivity broadcast, picking one of three
 * states.
 */
package com.cyvotia.app102695.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.systems.ConnectionSystem;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.ConnectionUtils;

/**
 * Airplane mode wins; otherwise a broadcast that reports no connectivity marks the app
 * DISCONNECTED, and any other marks it CONNECTED.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Looked up through the singleton on each broadcast, so the receiver keeps no fields of
		// its own.
		ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();
		if( ConnectionUtils.isAirplaneModeOn(context) ){
			LogSystem.getLogger().info("Airplane mode on");
			connectionSystem.setConnectionState( ConnectionSystem.State.AIRPLANE_MODE );
		}
		else if( intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) ){
			connectionSystem.setConnectionState( ConnectionSystem.State.DISCONNECTED );
		}
		else{
			// Also reached when the intent has no no-connectivity extra, because the lookup
			// defaults to false.
			connectionSystem.setConnectionState( ConnectionSystem.State.CONNECTED );
		}
	}

}
