/*
 * Ties an AbstractFeedAdapter's reload switch to the list's scroll state, so data changes do not
 * redraw the list mid-scroll. While blocked, the adapter marks a reload as pending, and this
 * listener carries it out once the list is at rest.
 */
package com.cyvotia.app102695.feed;

import android.widget.AbsListView;

/**
 * Holds the adapter's reloads while the list scrolls; when it comes to rest, reloads are allowed
 * again and one that came in meanwhile is carried out.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {

	private AbstractFeedAdapter<?> adapter;

	public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
		this.adapter = adapter;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			adapter.setCanReload(true);
			if (adapter.isPendingReload()) {
				// The flag is cleared before notifying, so the pending reload runs once.
				adapter.clearReloadPending();
				adapter.notifyDataSetChanged();
			}
		} else {
			adapter.setCanReload(false);
		}
	}

	/**
	 * Only state changes matter here, so positions are ignored.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
