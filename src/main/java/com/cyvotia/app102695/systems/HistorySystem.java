/*
 * Navigates between feed, album and other views while recording visits in a History. The public go
 * methods add the location before showing it, reload shows it without recording, and goToPrevious
 * and sneakPrevious show an earlier location. The last field holds the location most recently
 * shown or recorded.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.feed.FeedManager;
import com.cyvotia.app102695.feed.callback.FeedLoadCallBack;
import com.cyvotia.app102695.history.History;
import com.cyvotia.app102695.history.HistoryLocation;

public final class HistorySystem extends BaseSystem {
	
	private History history;
	private HistoryLocation last;
	
	public HistorySystem() {
		super();
	}

	@Override
	protected void doOnCreate(Context context) throws Exception {
		history = new History();
	}
	
	/**
	 * Uses History.previous, while sneakPrevious uses peekPrevious; both replay without adding an
	 * entry and return false when there is no history yet or no earlier location.
	 */
	public boolean goToPrevious(BaseActivity source) {
		if (history != null) {
			HistoryLocation loc = history.previous();
			if (loc != null) {
				last = loc;
				go(source, loc.url, loc.section, loc.view, false);
				return true;
			}
		}
		return false;
	}
	
	public boolean sneakPrevious(BaseActivity source) {
		if (history != null) {
			HistoryLocation loc = history.peekPrevious();
			if (loc != null) {
				last = loc;
				go(source, loc.url, loc.section, loc.view, false);
				return true;
			}
		}
		return false;
	}
	
	public final FeedLoadCallBack go(BaseActivity source, HistoryLocation loc) {
		return go(source, loc.url, loc.section, loc.view);
	}
	
	public final FeedLoadCallBack reload(BaseActivity source, String url, String section, int view) {
		return go(source, url, section, view, false);
	}
	
	public final FeedLoadCallBack go(BaseActivity source, String url, String section, int view) {
		return go(source, url, section, view, true);
	}
	
	/**
	 * Only the feed view returns the callback from the feed loader; album loads and all other
	 * views return null.
	 */
	private final FeedLoadCallBack go(BaseActivity source, String url, String section, int view, boolean addToHistory) {
		FeedLoadCallBack callback = null;
		if (addToHistory) {
			last = history.add(url, section, view);
		}
		switch(view) {
		case R.id.feedview:
			callback = FeedManager.getInstance().loadFeed(source, url, section);
			break;
		case R.id.albumview:
			FeedManager.getInstance().loadAlbum(source, url, section);
			break;
		default:
			// Any view id other than the feed and album ids is passed straight to the view system
			// to show.
			SystemManager.getInstance().getViewSystem().showView(view);
			break;
		}
		
		return callback;
	}
	
	public final HistoryLocation getLast() {
		return last;
	}
	
}
