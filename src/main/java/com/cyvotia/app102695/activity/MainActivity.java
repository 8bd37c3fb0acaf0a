/*
 * Main screen of the app. onCreate starts SystemManager, applies the theme, places an ad or
 * reclaims its space, wires the album grid, feed list, error retry button and section list, then
 * opens the last history location or the home section. STATUS_MSG messages update the slider text
 * and all other messages go to the message system. Lifecycle calls are forwarded to SystemManager,
 * the back key walks history, and the menu either opens the section drawer or reloads the current
 * page after dropping its cached feed.
 */
package com.cyvotia.app102695.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app102695.config.AppConfig;
import com.cyvotia.app102695.config.Section;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.error.ErrorPageButtonClickListener;
import com.cyvotia.app102695.feed.FeedManager;
import com.cyvotia.app102695.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app102695.message.Messages;
import com.cyvotia.app102695.section.SectionOnClickListener;
import com.cyvotia.app102695.util.DisplayUtils;
import com.cyvotia.app102695.util.StringUtils;

public class MainActivity extends BaseActivity {

	private TextView statusBar;
	private View ad;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup goes to ErrorHandler instead of escaping onCreate, so the
        // screen may be left partly wired.
        try{
	        setContentView(R.layout.main);
	        
	        // Runs after the layout is set and before the config, ad, history and view systems are
	        // read below.
	        SystemManager.getInstance().onCreate(this);
	
	        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
	
	        appConfig.getTheme().apply(this, appConfig.getAppName());
	        
			LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
			statusBar = (TextView) findViewById(R.id.sliderText);
			
			if(SystemManager.getInstance().getAdSystem().isEnabled()){
				String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
				ad = SystemManager.getInstance().getAdSystem().createAd(this, adType);
				
				marker.addView(ad);
				
				SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, adType);
			}else{
				// Without an ad the marker is hidden and the content flipper gets a 32 dip bottom
				// margin instead.
				marker.setVisibility(View.GONE);

				ViewGroup flipperView = (ViewGroup) findViewById(R.id.main_content_flipper);
				// This constructor copies only width and height from the current params; other
				// margins end up zero and only the bottom one is set.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(flipperView.getLayoutParams());
				lp.setMargins(0, 0, 0, DisplayUtils.getDIP(32));
				flipperView.setLayoutParams(lp);
			}
				
	        GridView gridview = (GridView) findViewById(R.id.albumview);
	        gridview.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
	
	        ListView feedListView = (ListView) findViewById(R.id.feedview);
	        
	        feedListView.setOnItemClickListener(new FeedEntryOnClickListener(this));
	
	        Button retry = (Button) findViewById(R.id.btn_errorview);
	        retry.setOnClickListener(new ErrorPageButtonClickListener(this));
	        
	        // ad is still null here when ads are disabled, and the listener receives it as is.
	        SectionOnClickListener onClickListener = new SectionOnClickListener(this, ad);
	        FeedManager.getInstance().loadSections(this, onClickListener);
	        
	        // Resumes at the last visited location if history has one; otherwise opens the home
	        // section, with the view id looked up from its section type.
	        if(SystemManager.getInstance().getHistorySystem().getLast() != null){
	        	SystemManager.getInstance().getHistorySystem().go(this, SystemManager.getInstance().getHistorySystem().getLast());
	        }else{
	        	Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
	        	
	        	int viewId = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
	        	
	        	SystemManager.getInstance().getHistorySystem().go(this, section.getUrl(), section.getSectionName(), viewId);
	        }	        
        }catch(Exception e){
        	ErrorHandler.handleException(e);
        }
    }

	@Override
	protected void handleThreadMessage(Message msg) {
		
		// status bar text change
		if(msg.what == Messages.STATUS_MSG){
			Bundle extras = msg.getData();
			
			String text = extras.getString("text");
			
			// Empty text leaves the previous status text in place.
			if(!StringUtils.isEmpty(text)) this.statusBar.setText(text);
		}else{
			// Every other message code is delegated, together with this activity, to the message
			// system.
			SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
		}
	}
	

	@Override
	protected void onDestroy() {
		// Each lifecycle method forwards to SystemManager first and routes any failure to
		// ErrorHandler, so the super call, which Android requires, still runs.
		try{
			SystemManager.getInstance().onDestroy(this);
		}catch(Exception e){
			ErrorHandler.handleException(e);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		try{
			SystemManager.getInstance().onPause(this);
		}catch(Exception e){
			ErrorHandler.handleException(e);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try{
			SystemManager.getInstance().onResume(this);
		}catch(Exception e){
			ErrorHandler.handleException(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try{
			SystemManager.getInstance().onStart(this);
		}catch(Exception e){
			ErrorHandler.handleException(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try{
			SystemManager.getInstance().onStop(this);
		}catch(Exception e){
			ErrorHandler.handleException(e);
		}
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean didHandleEvent = false;
		
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// goToPrevious reports whether history could move back.
			didHandleEvent = SystemManager.getInstance().getHistorySystem().goToPrevious(this);
		}
		
		// When history moved back, super is skipped so the default back handling does not run;
		// otherwise the key goes to the framework.
		return (didHandleEvent ? false : super.onKeyDown(keyCode, event));
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.mnu_sections:
        	SlidingDrawer drawer = (SlidingDrawer)this.findViewById(R.id.slider);
        	
        	// If the layout has no slider nothing opens, but the item is still reported as
        	// handled.
        	if(drawer != null){
        		drawer.animateOpen();
        	}
            
        	handled = true;
            break;
        case R.id.mnu_refresh:
        	String lastUrl;
        	String lastSection;
        	int lastView;
        	
        	// The refresh target is picked the same way as in onCreate: the last history location,
        	// or else the home section.
        	if(SystemManager.getInstance().getHistorySystem().getLast() != null){
        		lastUrl = SystemManager.getInstance().getHistorySystem().getLast().url;
        		lastSection = SystemManager.getInstance().getHistorySystem().getLast().section;
        		lastView = SystemManager.getInstance().getHistorySystem().getLast().view;
        	}else{
	        	Section section = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
	        	
	        	lastUrl = section.getUrl();
	        	lastSection = section.getSectionName();
	        	lastView = SystemManager.getInstance().getViewSystem().getViewForType(section.getSectionType());
        	}
        	
        	// The cached feed for this url is removed first, and the history system then reloads
        	// the same location.
        	SystemManager.getInstance().getCacheSystem().getFeedCache().remove(lastUrl, true);

        	SystemManager.getInstance().getHistorySystem().reload(this, lastUrl, lastSection, lastView);
        	
			// The ad is refreshed only if one was created in onCreate.
			if(ad != null) SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType());

        	handled = true;
        	break;
        }
        // Unknown items return false so the framework can handle them.
        return handled;
    }
       
}
