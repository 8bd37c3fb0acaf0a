/*
 * Caches one feed row's child views together with its entry and url. Code elsewhere sets and reads
 * these fields.
 */
package com.cyvotia.app102695.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app102695.feed.components.FeedEntry;

public final class ViewHolder {
	  public ViewGroup row;
	  public TextView title;
	  public TextView summary;
	  public TextView authorName;
	  public TextView pubDate;
	  public FeedEntry entry;
	  
	  public ImageView imageView;
	  public ImageView audioIcon;
	  public ImageView movieIcon;
	  public ImageView geoIcon;
	  
	  /**
	   * Starts as an empty string rather than null.
	   */
	  public String url = "";
}
