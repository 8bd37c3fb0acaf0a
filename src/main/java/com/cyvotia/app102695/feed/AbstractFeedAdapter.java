package com.cyvotia.app102695.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app102695.SystemManager;
import com.cyvotia.app102695.cache.Result;
import com.cyvotia.app102695.error.ErrorHandler;
import com.cyvotia.app102695.event.ICallback;
import com.cyvotia.app102695.feed.components.Feed;
import com.cyvotia.app102695.feed.components.FeedEntry;
import com.cyvotia.app102695.image.cache.ImageCacheRef;
import com.cyvotia.app102695.systems.LogSystem;
import com.cyvotia.app102695.ui.ViewHolder;
import com.cyvotia.app102695.util.StringUtils;
import com.cyvotia.app102695.util.Vector2D;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Base list adapter that loads entry thumbnails through the image cache; C receives the
 * ImageCacheRef when an asynchronous load completes.
 */
public abstract class AbstractFeedAdapter<C extends ICallback<ImageCacheRef>> extends BaseAdapter {

	private List<FeedEntry> entries;
	private boolean canReload = true; // can refresh from the web again now?
	private boolean pendingReload = false; // there is a reload waiting to happen when an auto-check comes in?
	
	// to keep track of requests
	private Set<String> requests = null;
	
    private LayoutInflater inflater;
    private C callback;
    // The url that was loaded to make this feed
    private String url;
    private Feed feed;
    
    protected Context context;

    public AbstractFeedAdapter(Context context, C callback) {
        inflater = LayoutInflater.from(context);
        this.callback = callback;
        // Holds URLs already requested from the image cache, so a redraw does not request the same
        // image again; reset() empties it.
        requests = new TreeSet<String>();
        this.context = context;
    }

	public final List<FeedEntry> getEntries() {
		return entries;
	}
	
	public final void setEntries(List<FeedEntry> entries) {
		this.entries = entries;
	}

	public int getCount() {
		return entries == null ? 0 : entries.size();
	}

	public Object getItem(int i) {
		return entries == null ? null : entries.get(i);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Reset this adapter (forces it to reload thumbnails)
	 */
	public void reset() {
		LogSystem.getLogger().info("Adapter reset");
		if (requests != null) {
			requests.clear();
		}
	}
	
	public View getView(int position, View view, ViewGroup viewGroup) {

	    // entries is not null here: getCount returns 0 when it is, so the list asks for no rows.
	    FeedEntry entry = entries.get(position);
	    ViewHolder holder;

		// A new row gets its holder stored in its tag; recycled rows reuse that holder.
		if (view == null) {
		    view = createView(inflater);
		    holder = new ViewHolder();
		    initViewHolder(view, holder);
			holder.imageView = getImageView(view);
			holder.imageView.setVisibility(View.GONE);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		holder.entry = entry;
		
		// A failure while filling in the text is logged, and the image is still handled below.
		try {
		    updateViewHolder(view, holder, entry);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
		// Get an image if there is any
		String url = entry.getThumbnailUrl();

		// Prefer the thumbnail URL, falling back to the full image URL.
		if (StringUtils.isNull(url)) {
			url = entry.getImageUrl();
		}
		
		if (!StringUtils.isNull(url)) {

			LogSystem.getLogger().debug("Feed entry has image [" + url + "]");
			
			ImageCacheRef thumb = SystemManager.getInstance()
			.getCacheSystem().getImageCache().get(url);
			
			boolean okToDisplay = false;

			// If we have a good thumbnail cached, then we are good
			if (thumb != null && thumb.getThumbnail() != null) {
				
				if (thumb.getThumbnail().isRecycled()) {
					// if it's recycled, make sure it's dropped from the access list, so that later attempts will not fail
					requests.remove(url);
				} else {

					okToDisplay = true;
					
				}

			}
			
			if (okToDisplay) {
				Vector2D vector = thumb.getOriginalDimensions();
				// The check uses width plus height: 40 by 50 gives 90, which is below 100, so the
				// image is not shown.
				int widthPlusHeight = vector.x + vector.y;
				
				if (widthPlusHeight >= 100) {
				    okToDisplay = true;
				} else {
				    okToDisplay = false;
				}
				
				if (!okToDisplay) {
					LogSystem.getLogger().debug("image is too small [" + widthPlusHeight + "], ");
				}
			}
			
			// Clear first, because a recycled row may still show the previous entry's image.
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
			
			if (okToDisplay) {
			    holder.imageView.setImageDrawable(thumb.getThumbnail());
			    holder.imageView.setVisibility(View.VISIBLE);
			} else if (thumb != null && !requests.contains(url)) {
				// Each URL is requested once, until reset() or a recycled bitmap removes it from
				// the set; a missing cache record (thumb null) is only logged.
				LogSystem.getLogger().debug("No image for [" + url + "], last result was [" + Result.decode(thumb.getLastResult()) + "]. Requesting...");

				// If we have a bad thumbnail, then we need to get it from the cache
				// Track it so we don't request it again
				requests.add(url);
				
				// Wait for the request to finish.
				// Each adapter should have it's own callback
				// that has a reference to this adapter
				// so the adapter can be notified here and the view can be updated
				SystemManager.getInstance().getCacheSystem().getImageCache()
					.get(url, callback);
			} else if (thumb == null) {
				LogSystem.getLogger().error("No cache record for [" + url + "].  This should not happen. Check the cache factory for this type.");
			}
		} else {
			LogSystem.getLogger().debug("Feed entry has NO image");
			holder.imageView.setImageBitmap(null);
			holder.imageView.setVisibility(View.GONE);
		}
		
		return view;
	}

	/** Return true if the adapter is allowed to reload the feed */
	public final synchronized boolean isCanReload() {
		return canReload;
	}

	/** Set whether the adapter is allowed to reload the feed */
	protected final synchronized void setCanReload(boolean canReload) {
		this.canReload = canReload;
	}

	/** A reload is waiting to happen after an auto-check comes in */
	public synchronized void markReloadPending() {
		this.pendingReload = true;
	}

	/** Reset the reload pending request */
	public synchronized void clearReloadPending() {
		this.pendingReload = false;
	}	
	
	/** A reload is waiting to happen after an auto-check comes in */
	public boolean isPendingReload() {
		return pendingReload;
	}
	
	/** The XML feed that generated this adapter */
	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
	
	/** The source url to generate this adapter */
	public final String getUrl() {
		return this.url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
	
	public abstract ImageView getImageView(View view);
	
	public abstract View createView(LayoutInflater inflater);
	
	public abstract void initViewHolder(View view, ViewHolder holder);
	
	public abstract void updateViewHolder(View view, ViewHolder holder, FeedEntry entry);

    
}
