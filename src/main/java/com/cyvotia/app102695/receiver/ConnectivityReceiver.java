package com.cyvotia.app102695.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.systems.ConnectionSystem;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.ConnectionUtils;

/**
 * Any broadcast that is not airplane mode marks the app CONNECTED; the network itself is not
 * checked.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem cS = SystemManager.getInstance().getConnectionSystem();
		if( ConnectionUtils.isAirplaneModeOn(context) ){
			LogSystem.getLogger().info("Airplane mode on");
			cS.setConnectionState( ConnectionSystem.State.AIRPLANE_MODE );
		}
		else{
			cS.setConnectionState( ConnectionSystem.State.CONNECTED );
		}
	}

}
