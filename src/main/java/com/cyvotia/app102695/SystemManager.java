/*
 * Keeps one shared registry of app subsystems keyed by integer constants, built lazily on the
 * first getInstance call. init registers each subsystem in a fixed order, and addSystem records it
 * both in a sorted map for lookup by key and in a list for lifecycle dispatch. onCreate, onStart,
 * onStop, onPause and onResume pass the call to every registered subsystem in registration order.
 * onDestroy walks a reversed copy that onCreate captures, so later-registered systems are torn
 * down first. An exception from one subsystem goes to ErrorHandler and does not stop the rest.
 */
package com.cyvotia.app102695;

import android.content.Context;

import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.systems.AdSystem;
import com.cyvotia.app102695.systems.AnalyticsSystem;
import com.cyvotia.app102695.systems.CacheSystem;
import com.cyvotia.app102695.systems.ConfigSystem;
import com.cyvotia.app102695.systems.ConnectionSystem;
import com.cyvotia.app102695.systems.DeviceSystem;
import com.cyvotia.app102695.systems.HistorySystem;
import com.cyvotia.app102695.systems.IAppSystem;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.systems.MessageSystem;
import com.cyvotia.app102695.systems.SessionSystem;
import com.cyvotia.app102695.systems.StorageSystem;
import com.cyvotia.app102695.systems.ViewSystem;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * This serves as a Service Locator for service systems that are extensible
 *
 */
public final class SystemManager implements IAppSystem {

    private static final SystemManager instance = new SystemManager();
    /**
     * Becomes true only after init has registered every system; until then each getInstance call
     * runs init.
     */
    private static boolean initialized = false;

    /**
     * Lookup by key; putting an existing key replaces the map entry, while systemSet still gets
     * the new system appended.
     */
    private final Map<Integer, IAppSystem> systemMap = new TreeMap<Integer, IAppSystem>();
    /**
     * Registration order here is the order used by every lifecycle callback except onDestroy.
     */
    private final List<IAppSystem> systemSet = Collections.synchronizedList(new LinkedList<IAppSystem>());

    /**
     * Filled only by onCreate, so an onDestroy before any onCreate destroys nothing.
     */
    private final List<IAppSystem> systemSetReversed = Collections.synchronizedList(new LinkedList<IAppSystem>());

    /**
     * These keys only select entries in systemMap; lifecycle order follows the addSystem call
     * order in init, not these numbers.
     */
    public static final int LOG_SYSTEM = 10;
    public static final int DEVICE_SYSTEM = 20;
    public static final int CONFIG_SYSTEM = 30;
    public static final int STORAGE_SYSTEM = 40;
    public static final int CACHE_SYSTEM = 50;
    public static final int MESSAGE_SYSTEM = 60;
    public static final int HISTORY_SYSTEM = 70;
    public static final int AD_SYSTEM = 80;
    public static final int ANALYTICS_SYSTEM = 90;
    public static final int VIEW_SYSTEM = 100;
    public static final int SESSION_SYSTEM = 110;
    public static final int CONNECTION_SYSTEM = 120;


    private SystemManager() {
    }

    public static final SystemManager getInstance() {
    	// The first caller triggers registration of all twelve systems before the instance is
    	// handed out.
    	if (!SystemManager.initialized) {
    		SystemManager.init();
    	}
    	
    	return instance;
    }
    
    /**
     * Each system is created here but not started; its onCreate runs later, when the manager's
     * onCreate is called with a Context.
     */
    private static final void init() {
        //add the systems here in the order of least dependencies to the most dependencies
        instance.addSystem(LOG_SYSTEM, new LogSystem());
        instance.addSystem(DEVICE_SYSTEM, new DeviceSystem());
        instance.addSystem(CONFIG_SYSTEM, new ConfigSystem());
        instance.addSystem(STORAGE_SYSTEM, new StorageSystem());
        instance.addSystem(CACHE_SYSTEM, new CacheSystem());
        instance.addSystem(MESSAGE_SYSTEM, new MessageSystem());
        instance.addSystem(HISTORY_SYSTEM, new HistorySystem());
        instance.addSystem(AD_SYSTEM, new AdSystem());
        instance.addSystem(ANALYTICS_SYSTEM, new AnalyticsSystem());
        instance.addSystem(VIEW_SYSTEM, new ViewSystem());
        instance.addSystem(SESSION_SYSTEM, new SessionSystem());
        instance.addSystem(CONNECTION_SYSTEM, new ConnectionSystem());
    	
        // Set last, so getInstance keeps calling init until every addSystem call above has
        // completed.
        SystemManager.initialized = true;
    }

    /** Convenience methods **/

    public final LogSystem getLogSystem() {
        // Each getter returns null if nothing is registered under its key, and the cast is
        // unchecked.
        return getSystem(LOG_SYSTEM);
    }

    public final DeviceSystem getDeviceSystem() {
        return getSystem(DEVICE_SYSTEM);
    }
    
    public final ConfigSystem getConfigSystem() {
        return getSystem(CONFIG_SYSTEM);
    }
    
    public final StorageSystem getStorageSystem() {
        return getSystem(STORAGE_SYSTEM);
    }

    public final CacheSystem getCacheSystem() {
        return getSystem(CACHE_SYSTEM);
    }

    public final MessageSystem getMessageSystem() {
        return getSystem(MESSAGE_SYSTEM);
    }

    public final HistorySystem getHistorySystem() {
        return getSystem(HISTORY_SYSTEM);
    }

    public final AdSystem getAdSystem() {
        return getSystem(AD_SYSTEM);
    }

    public final AnalyticsSystem getAnalyticsSystem() {
        return getSystem(ANALYTICS_SYSTEM);
    }

    public final ViewSystem getViewSystem() {
        return getSystem(VIEW_SYSTEM);
    }

    public final SessionSystem getSessionSystem() {
        return getSystem(SESSION_SYSTEM);
    }

    public final ConnectionSystem getConnectionSystem() {
        return getSystem(CONNECTION_SYSTEM);
    }

    /** End Convenience methods **/


    public final void addSystem(int systemKey, IAppSystem system) {
        // Both structures must be updated together: systemMap serves getSystem, systemSet drives
        // the lifecycle loops.
        systemMap.put(systemKey, system);
        systemSet.add(system);
    }

    @SuppressWarnings("unchecked")
    public final <T extends IAppSystem> T  getSystem(int key) {
        // The cast is not checked here; a T that does not match the stored system fails with
        // ClassCastException where the caller uses the result.
        return (T)systemMap.get(key);
    }


    @Override
    public synchronized void onCreate(Context context) {
        // Clearing first keeps a repeated onCreate from stacking duplicate entries in the destroy
        // order.
        systemSetReversed.clear();
        //we add all the system to the reversed list to make onDestroy easier
        //we add it to the reversed list so we do not have to reverse it every
        //time we call onDestroy
        systemSetReversed.addAll(systemSet);
        // For example, with systems registered as LOG, DEVICE, CONFIG, the reversed list is
        // CONFIG, DEVICE, LOG, so onDestroy reaches CONFIG first.
        Collections.reverse(systemSetReversed);

        for (IAppSystem system : systemSet) {
            try {
                // Logs through LogSystem's static logger, which is called before LogSystem's own
                // onCreate on the first pass.
                LogSystem.getLogger().info("Creating " + system.getClass().getSimpleName());
                system.onCreate(context);
            } catch (Exception e) {
                // Catching per system lets the loop go on, so one failing system does not keep the
                // systems after it from being created.
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onDestroy(Context context) {
        // Iterates the snapshot taken in onCreate; systems added after onCreate are not destroyed
        // here.
        for (IAppSystem system : systemSetReversed) {
            try {
                LogSystem.getLogger().info("Destroying " + system.getClass().getSimpleName());
                system.onDestroy(context);
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onStart(Context context) {
        for (IAppSystem system : systemSet) {
            try {
                system.onStart(context);
            } catch (Exception e) {
                // Same per-system isolation as in onCreate: the failure is reported and the next
                // system is still started.
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onStop(Context context) {
        for (IAppSystem system : systemSet) {
            try {
                system.onStop(context);
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onPause(Context context) {
        for (IAppSystem system : systemSet) {
            try {
                system.onPause(context);
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }
        }
    }

    @Override
    public synchronized void onResume(Context context) {
        for (IAppSystem system : systemSet) {
            try {
                system.onResume(context);
            } catch (Exception e) {
                ErrorHandler.handleException(e);
            }
        }
    }
}
