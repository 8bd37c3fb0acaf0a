/*
 * Startup screen. onCreate initializes the log, config, history, storage and cache systems in that
 * order. If a splash url is configured, it shows the splash layout, requests the start page's feed
 * from the feed cache and starts a SplashTimer thread. Whichever comes first, the FEED_LOADED
 * message or the timer reaching splash.max.ms, wins the compareAndSet on callbackComplete and
 * opens MainActivity; the load path first waits out splash.min.ms. When MainActivity returns, this
 * activity finishes.
 */
package com.cyvotia.app102695.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.config.Section;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;
import com.cyvotia.app102695.history.HistoryLocation;
import com.cyvotia.app102695.message.Messages;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.util.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivity extends BaseActivity{
	/**
	 * Set just before the feed request; both the timer thread and handleThreadMessage measure
	 * elapsed time from it.
	 */
	private long startTime;
	
	/**
	 * Set once, by the load message or the timeout, whichever comes first; only that one goes to
	 * main.
	 */
	private final AtomicBoolean callbackComplete = new AtomicBoolean(false);
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		callbackComplete.set(false);

        try{
	        SystemManager.getInstance().getLogSystem().onCreate(this);
	        SystemManager.getInstance().getConfigSystem().onCreate(this);
	        SystemManager.getInstance().getHistorySystem().onCreate(this);
	        SystemManager.getInstance().getStorageSystem().onCreate(this);
	        SystemManager.getInstance().getCacheSystem().onCreate(this);
	        
        	LogSystem.getLogger().info("Splash Activity Starting");
			String url = SystemManager.getInstance().getConfigSystem().getAppConfig().getSplashUrl();

        	// With no splash url configured, main opens at once with no splash layout.
        	if(!StringUtils.isNull(url)){
		        setContentView(R.layout.splash_screen);
		        
		        startTime = System.currentTimeMillis();
		        
		        // Upper bound in ms, 5000 when the property is absent.
		        int maxTime = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("splash.max.ms", 5000);

		        HistoryLocation lastLoc = SystemManager.getInstance().getHistorySystem().getLast();
		        
		        String startUrl = null;
		        
		        // The start page is the last history location or, on a first run, the home
		        // section.
		        if(lastLoc != null){
		        	startUrl = lastLoc.url;
		        }else{
		        	Section startingSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
		        	
		        	startUrl = startingSection.getUrl();
		        }
		        
		        CancelableLoadCallback callback = new CancelableLoadCallback();
		        
		        SystemManager.getInstance().getCacheSystem().getFeedCache().get(startUrl, callback);
		        
		        SplashTimer splashTimer = new SplashTimer(maxTime, callback);
		        // As a daemon, the timer thread does not keep the VM from exiting.
		        splashTimer.setDaemon(true);
		        splashTimer.start();
        	}else{
        		goToStart();
        	}
        }catch(Exception e){
        	ErrorHandler.handleException(e);
        	// Any setup failure still leads to main, so the app does not stop on the splash
        	// screen.
        	goToStart();
        }
    }

    private void goToStart(){
    	LogSystem.getLogger().info("Splash screen going to main...");
    	Intent main = new Intent(SplashActivity.this, MainActivity.class);
    	// Started for a result so that onActivityResult runs when main finishes and closes the
    	// splash screen too.
    	startActivityForResult(main, 0);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its codes, finishes the splash screen.
		finish();
	}
	
	@Override
	protected void handleThreadMessage(Message msg) {
		// feed load for the start page completed
		if(msg.what == Messages.FEED_LOADED && callbackComplete.compareAndSet(false, true)){
			try{
				// The flag is set above, before sleeping, so the timer thread stops polling and
				// does not start main a second time.
				
		        int minTime = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("splash.min.ms", 3000);

		        long endTime = System.currentTimeMillis();
		        long elapsedTime = endTime - startTime;
		        
		        if(elapsedTime < minTime){
		        	try{
		        		Thread.sleep(minTime - elapsedTime);
		        	}catch(InterruptedException e){
		        		
		        	}
		        }
			}catch(Exception e){
				ErrorHandler.handleException(e);
			}finally{
				// In finally, so main opens even if reading the config fails.
				goToStart();
			}
		}
	}
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Always uses the platform fade animations, whatever arguments are passed.
		super.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	private class CancelableLoadCallback implements ICallback<FeedCacheRef>{

		/**
		 * Set by the timer on timeout so that a late completion posts no message.
		 */
		boolean cancelled = false;
		
		@Override
		public void onComplete(FeedCacheRef object, Integer id) {
			// Only posts a message; the rest of the work happens in handleThreadMessage on the
			// handler's thread.
			if(!cancelled) SplashActivity.this.getMessageHandler().sendEmptyMessage(Messages.FEED_LOADED);
		}

		@Override
		public void onMessage(String message) {
			
		}
		
	}
	
	private final class SplashTimer extends Thread {
		int maxTime;
		CancelableLoadCallback callback;
		
		public SplashTimer(int maxTime, CancelableLoadCallback callback){
			this.maxTime = maxTime;
			
			this.callback = callback;
		}
		
		@Override
		public void run() {
			long checkTime = System.currentTimeMillis();
			
			// Polls every 100 ms until maxTime has passed since startTime or the load path has
			// claimed the flag; with 5000 ms that is about 50 checks.
			while(((checkTime - SplashActivity.this.startTime) < maxTime) && !callbackComplete.get()){
				try {
					Thread.sleep(100);

					checkTime = System.currentTimeMillis();
				} catch (InterruptedException e) {
				}
			}
			
			// if we've timed out
			if(callbackComplete.compareAndSet(false, true)){
				// On timeout the pending start-page request is cancelled through cancelLast, and
				// the callback is marked cancelled before main opens.
				SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();

				callback.cancelled = true;
				
				goToStart();
			}
		}
	}
}
