/*
 * Binds a freshly loaded feed to a list view when a load message arrives. The bundle carries the
 * feed URL and the list view's id. The URL is looked up in the feed cache of the SystemManager.
 * When a cached feed exists, the adapter receives the feed, the URL and any entries, is attached
 * to the list, and the view id given at construction is shown. Without a cached feed only an error
 * is logged and the error view is shown.
 */
package com.cyvotia.app102695.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.activity.BaseActivity;
import com.cyvotia.app102695.feed.AbstractFeedAdapter;
import com.cyvotia.app102695.feed.FeedListScrollListener;
import com.cyvotia.app102695.feed.cache.FeedCacheRef;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.message.IMessageHandler;
import com.cyvotia.app102695.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
  
  private AbstractFeedAdapter<?> feedAdapter;
  /**
   * Id of the view shown after a successful load; this is separate from the list view id that
   * arrives in each message.
   */
  private int viewId;
  private FeedListScrollListener listener;
  
  public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
    this.feedAdapter = feedAdapter;
    this.viewId = viewId;
  }
  @Override
  public void handleMessage(BaseActivity activity, Message message) {
    Bundle data = message.getData();
    String url = data.getString("url");
    int listView = data.getInt("view");
    
    LogSystem.getLogger().info("Feed [" + url + "] loaded");
    
    AbsListView view = (AbsListView) activity.findViewById(listView);
    
    
    FeedCacheRef feedCacheRef = SystemManager.getInstance().getCacheSystem().getFeedCache().get(url);
    // A new scroll listener wrapping the adapter replaces the list's previous one on every
    // message, even when the cache lookup below then fails.
    listener= new FeedListScrollListener(feedAdapter);
    view.setOnScrollListener(listener);
    if ( feedCacheRef != null && feedCacheRef.getFeed() != null ) {
      feedAdapter.setFeed(feedCacheRef.getFeed());
      feedAdapter.setUrl(url);
      List<FeedEntry> entries = feedCacheRef.getFeed().getEntries();
      // A null or empty entry list leaves the adapter's earlier entries untouched, but the feed
      // and URL are still replaced and the view is still attached and shown.
      if ( entries != null && entries.size() > 0 ) {
        feedAdapter.setEntries(entries);
        feedAdapter.reset();
        feedAdapter.notifyDataSetChanged();
      } else {
        LogSystem.getLogger().warn("No entries for feed [" + url + "]");
      }
      
      // The adapter is attached after its entries are set, so the list reads the new data when it
      // binds.
      view.setAdapter(feedAdapter);
      
      SystemManager.getInstance().getViewSystem().showView(viewId);
    } else {
      LogSystem.getLogger().error("No reference for feed [" + url + "]");
      SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
    }
  }
}
