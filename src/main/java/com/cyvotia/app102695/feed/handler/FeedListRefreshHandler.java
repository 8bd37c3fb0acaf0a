/*
 * Refreshes a feed list on a message: when the adapter allows reloading it is notified at once;
 * otherwise a pending reload is only recorded on the adapter.
 */
package com.cyvotia.app102695.feed.handler;

import android.os.Message;

import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.feed.AbstractFeedAdapter;
import com.cyvotia.app102695.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {

	private AbstractFeedAdapter<?> adapter;
	
	public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter)
	{
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(BaseActivity activity, Message message) {
		
		if ( adapter.isCanReload() ) adapter.notifyDataSetChanged();
		else adapter.markReloadPending();
	}

}
