/*
 * Fills rows of a feed list for the generic feed layout by supplying the four hooks that the base
 * adapter's getView calls. createView inflates a row, initViewHolder looks up its child views once
 * and applies theme colors, updateViewHolder rebinds text and icon visibility for each entry, and
 * getImageView hands back the thumbnail view that the base class fills. Thumbnail loads are
 * reported to the ThumbnailLoadCallBack passed to the constructor.
 */
package com.cyvotia.app102695.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app102695.R;
import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.config.AppConfig;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app102695.ui.ViewHolder;
import com.cyvotia.app102695.util.StringUtils;

/**
 * A list adapter class for generic feed data
 */
public class FeedAdapter extends AbstractFeedAdapter<ThumbnailLoadCallBack> {

	public FeedAdapter(Context context, ThumbnailLoadCallBack callback) {
		super(context, callback);
	}

	public View createView(LayoutInflater inflater) {
		// The row is inflated without a parent, so the root layout parameters in feed_entry are
		// not applied at this point.
		return inflater.inflate(R.layout.feed_entry, null);
	}
	
	public void initViewHolder(View view, ViewHolder holder) {
		// This runs once per newly inflated row. The found views are cached in the holder, so
		// recycled rows skip these lookups.
		holder.row = (ViewGroup)view.findViewById(R.id.list_row);
	    holder.title = (TextView)view.findViewById(R.id.entryTitle);
	    holder.summary = (TextView)view.findViewById(R.id.entryDescription);
	    holder.authorName = (TextView)view.findViewById(R.id.authorName);
	    holder.pubDate = (TextView)view.findViewById(R.id.pubDate);
	    holder.audioIcon = (ImageView)view.findViewById(R.id.entryAudioIcon);
	    holder.geoIcon = (ImageView)view.findViewById(R.id.entryGeoIcon);
	    holder.movieIcon = (ImageView)view.findViewById(R.id.entryMovieIcon);
	    
	    // These colors are applied again in updateViewHolder on every bind, so a theme change also
	    // reaches rows that are already built.
	    holder.summary.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionColor());
	    holder.title.setTextColor(SystemManager.getInstance().getConfigSystem().getAppConfig().getTheme().getDescriptionTitleColor());
	    // resolve the color resource to its color value
	    holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));    
	}

	/**
	 * Each branch sets both VISIBLE and GONE because rows are recycled. If either case were
	 * dropped, a previous entry's icon, author or date could show on this entry.
	 */
	public void updateViewHolder(View view, ViewHolder holder, FeedEntry entry) {
	    String audioUrl = entry.getPlayableAudioUrl();
		String movieUrl = entry.getPlayableVideoUrl();
	    // Only the latitude is checked to decide whether the map icon shows.
	    String geoPoint = entry.getGeoPointLat();
	    
	    AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
	    
	    // The null checks let a layout that lacks one of these views still bind, since
	    // findViewById returns null for ids it does not contain.
	    if (holder.movieIcon != null) {
	        if (!StringUtils.isNull(movieUrl)) {
	            holder.movieIcon.setVisibility(View.VISIBLE);
	        } else {
	            holder.movieIcon.setVisibility(View.GONE);
	        }
	    }
	    
	    if (holder.audioIcon != null) {
	    	if (!StringUtils.isNull(audioUrl)) {
	            holder.audioIcon.setVisibility(View.VISIBLE);
	        } else {
	        	holder.audioIcon.setVisibility(View.GONE);
	        }
	    }
	    
	    if (holder.geoIcon != null) {
	        if (!StringUtils.isNull(geoPoint)) {
	            holder.geoIcon.setVisibility(View.VISIBLE);
	        } else {
	            holder.geoIcon.setVisibility(View.GONE);
	        }
	    }

	    if (holder.title != null) {
		    holder.title.setText(entry.getTitle());
		    holder.title.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
	    }
	    
	    if (holder.summary != null) {
		    holder.summary.setText(entry.getSummary());
		    holder.summary.setTextColor(appConfig.getTheme().getDescriptionColor());
		}
	    
	    if (holder.authorName != null) {
	    	if(!StringUtils.isNull(entry.getAuthorName())) {
	    		holder.authorName.setVisibility(View.VISIBLE);
	    		holder.authorName.setTextColor(appConfig.getTheme().getDescriptionTitleColor());
	    		holder.authorName.setText(entry.getAuthorName());
	    	} else {
	    		holder.authorName.setVisibility(View.GONE);
	    	}
	    }
	    
	    if (holder.pubDate != null) {
	    	if (!StringUtils.isNull(entry.getPubdate())) {
	    		holder.pubDate.setVisibility(View.VISIBLE);
	    		holder.pubDate.setText(entry.getPubdate());
	    	} else {
	    		holder.pubDate.setVisibility(View.GONE);
	    	}
	    }
	}

	public ImageView getImageView(View view) {
		return (ImageView)view.findViewById(R.id.entryIcon);
	}

	
}
