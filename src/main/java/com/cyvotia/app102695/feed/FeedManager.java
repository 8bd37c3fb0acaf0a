package com.cyvotia.app102695.feed;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.feed.callback.FeedLoadCallBack;
import com.cyvotia.app102695.message.Messages;
import com.cyvotia.app102695.section.SectionAdapter;
import com.cyvotia.app102695.systems.LogSystem;

/** 
 * This class holds the current instance of the feed loader.
 * If a new feed is loaded, then the previous feed loader is cancelled.
 * @see FeedLoadCallBack
 */
public final class FeedManager {

	private static final FeedManager instance = new FeedManager();
	
	public static final FeedManager getInstance() {
		return instance;
	}

	private FeedLoadCallBack currentCallback;
	
	public final FeedLoadCallBack loadFeed(BaseActivity source, String url, String section) {
		
		LogSystem.getLogger().info("Loading feed [" + url + "]");

		((TextView)source.findViewById(R.id.sliderText)).setText("Loading...");
		
		cancelCurrent();
		
		SystemManager.getInstance().getViewSystem()
				.showView(R.id.loaderview);

		// Set the load callback
        currentCallback = new FeedLoadCallBack(source, url, section, R.id.feedview, Messages.FEED_LOADED);

        SystemManager.getInstance().getCacheSystem()
				.getFeedCache().get(url, currentCallback);

        return currentCallback;
	}
	
	public final void loadAlbum(BaseActivity source, String url, String section) {
		
		LogSystem.getLogger().info("Loading album [" + url + "]");

		((TextView)source.findViewById(R.id.sliderText)).setText("Loading...");
		
		// An album load replaces the current feed or album load as a feed load does.
		cancelCurrent();
		
		SystemManager.getInstance().getViewSystem()
				.showView(R.id.loaderview);

		// Set the load callback
		currentCallback = new FeedLoadCallBack(source, url, section, R.id.albumview, Messages.ALBUM_LOADED);

		SystemManager.getInstance().getCacheSystem()
				.getFeedCache().get(url, currentCallback);

	}
	
	/**
	 * Cancels the last callback, if one exists, and the feed cache's last request, so only the
	 * newest load stays current.
	 */
	private void cancelCurrent() {
		if (this.currentCallback != null) {
			this.currentCallback.cancel();
			SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
		}
	}
	
	/**
	 * Replaces the section list's adapter and click listener each time it is called.
	 */
	public final void loadSections(BaseActivity source, AdapterView.OnItemClickListener listener) {

		ListView sectionList = (ListView) source.findViewById(R.id.section_list);
		SectionAdapter adapter = new SectionAdapter(source);
		sectionList.setAdapter(adapter);
		sectionList.setOnItemClickListener(listener);
		
	}

}
