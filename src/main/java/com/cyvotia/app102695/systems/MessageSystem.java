/*
 * Routes Android messages to handlers chosen by each message's what code. doOnCreate builds one
 * feed adapter and one album adapter, each with its own load callback, and registers handlers that
 * share them: a load handler and a refresh handler for each adapter, plus an error handler.
 * handleMessage looks up the code and delegates. It needs doOnCreate to have run first, because
 * the map is only created there.
 */
package com.cyvotia.app102695.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.album.AlbumAdapter;
import com.cyvotia.app102695.album.callback.AlbumLoadCallBack;
import com.cyvotia.app102695.feed.FeedAdapter;
import com.cyvotia.app102695.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app102695.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app102695.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app102695.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app102695.message.IMessageHandler;
import com.cyvotia.app102695.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public final class MessageSystem extends BaseSystem {

	/**
	 * Keyed by message code. A code with no entry is reported back as unhandled.
	 */
	private Map<Integer,IMessageHandler> handlers;

	@Override
	protected void doOnCreate(Context context) throws Exception {
		handlers = new TreeMap<Integer, IMessageHandler>();
		
		ThumbnailLoadCallBack feedCallback = new ThumbnailLoadCallBack(context);
		AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);
		// Each adapter instance is shared by its load handler and its refresh handler below, so a
		// reload acts on the same list that a load filled.
		FeedAdapter feedAdapter = new FeedAdapter(context, feedCallback);
		AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallback);
			
		// The same load handler class serves both feed and album. Only the adapter and the target
		// view id differ.
		handlers.put(Messages.FEED_LOADED, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
		handlers.put(Messages.ALBUM_LOADED, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
		handlers.put(Messages.LIST_ADAPTER_RELOAD, new FeedListRefreshHandler(feedAdapter));
		handlers.put(Messages.ALBUM_ADAPTER_RELOAD, new FeedListRefreshHandler(albumAdapter));
		
		handlers.put(Messages.FEED_ERROR, new FeedErrorMessageHandler());
	}

	/**
	 * Returns false when no handler is registered for message.what, so the caller can tell the
	 * message went unhandled.
	 */
	public final boolean handleMessage(BaseActivity context, Message message) {
		IMessageHandler handler = handlers.get(message.what);
		
		boolean handled = false;
		
		if (handler != null) {
			handler.handleMessage(context, message);
			handled = true;
		}
		
		return handled;
	}
}
