/*
 * Opens a tapped feed entry. The clicked list's adapter is treated as a FeedAdapter, and
 * WebViewActivity is started with that adapter's feed URL as the "url" extra and the tapped
 * position as the "index" extra.
 */
package com.cyvotia.app102695.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app102695.activity.WebViewActivity;
import com.cyvotia.app102695.feed.FeedAdapter;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {
  private Context context;
  public FeedEntryOnClickListener(Context context) {
    this.context = context;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    // The cast throws ClassCastException if the list is backed by another adapter type; the
    // position, not the row id, identifies the entry.
    FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", adapter.getUrl());
    intent.putExtra("index", position);
    context.startActivity(intent);
  }

}
